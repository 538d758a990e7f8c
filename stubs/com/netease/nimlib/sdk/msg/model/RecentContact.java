// Stand-in for the IM SDK: part of an in-memory working replacement of the SDK and its server.
package com.netease.nimlib.sdk.msg.model;

public class RecentContact {
    private final String contactId;
    private String recentMessageId;
    private String fromAccount;
    private long time;
    private int unreadCount;

    public RecentContact(String contactId) {
        this.contactId = contactId;
    }

    /** The chat's last message; the unread count grows by one when asked. */
    public void update(IMMessage last, boolean unread) {
        recentMessageId = last.getUuid();
        fromAccount = last.getFromAccount();
        time = last.getTime();
        unreadCount += unread ? 1 : 0;
    }

    public void clearUnread() {
        unreadCount = 0;
    }

    public String getContactId() {
        return contactId;
    }

    public String getRecentMessageId() {
        return recentMessageId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public long getTime() {
        return time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
