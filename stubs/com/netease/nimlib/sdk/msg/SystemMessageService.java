// Stand-in for the IM SDK: part of an in-memory working replacement of the SDK and its server.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SystemMessageService {
    /** The logged-in account's system messages, newest first. */
    public List<SystemMessage> querySystemMessagesBlock(int offset, int limit) {
        List<SystemMessage> all = new ArrayList<>(mine());
        Collections.reverse(all);
        return new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())));
    }

    public void setSystemMessageRead(long messageId) {
        for (SystemMessage message : mine()) {
            if (message.getMessageId() == messageId && message.isUnread()) {
                message.setUnread(false);
                NimServer.get().unreadChanged();
            }
        }
    }

    public void deleteSystemMessage(long messageId) {
        for (SystemMessage message : mine()) {
            if (message.getMessageId() == messageId) {
                mine().remove(message);
                if (message.isUnread()) {
                    NimServer.get().unreadChanged();
                }
                return;
            }
        }
    }

    private static List<SystemMessage> mine() {
        NimServer server = NimServer.get();
        return NimServer.listOf(server.systemMessages, server.current);
    }
}
