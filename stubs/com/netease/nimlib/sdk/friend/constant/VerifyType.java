// Stand-in for the IM SDK: part of an in-memory working replacement of the SDK and its server.
package com.netease.nimlib.sdk.friend.constant;

public enum VerifyType {
    VERIFY_REQUEST
}
