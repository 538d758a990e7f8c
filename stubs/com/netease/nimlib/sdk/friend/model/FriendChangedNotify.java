// Stand-in for the IM SDK: part of an in-memory working replacement of the SDK and its server.
package com.netease.nimlib.sdk.friend.model;

/** Tells that the logged-in account's friends changed. */
public class FriendChangedNotify {
}
