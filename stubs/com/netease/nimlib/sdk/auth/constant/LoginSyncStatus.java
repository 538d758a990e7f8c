// Stand-in for the IM SDK: part of an in-memory working replacement of the SDK and its server.
package com.netease.nimlib.sdk.auth.constant;

public enum LoginSyncStatus {
    BEGIN_SYNC, SYNC_COMPLETED
}
