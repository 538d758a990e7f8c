// Stand-in for the IM SDK: part of an in-memory working replacement of the SDK and its server.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MsgService {
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        NimServer server = NimServer.get();
        String from = server.current;
        if (from == null) {
            return InvocationFuture.failed(NimServer.NOT_LOGGED_IN);
        }
        String to = message.getSessionId();
        // the server refuses a message from an account that the receiver blacklisted
        if (NimServer.setOf(server.blacklists, to).contains(from)) {
            return InvocationFuture.failed(NimServer.FORBIDDEN);
        }
        message.stamp(from, server.now());
        NimServer.listOf(server.history, NimServer.pair(from, to)).add(message);
        server.localChat(from, to).add(message);
        RecentContact mine = recent(server, from, to);
        mine.update(message, false);
        // the receiver sees the sender as the chat
        IMMessage received = message.seenIn(from);
        if (!to.equals(from)) {
            server.localChat(to, from).add(received);
        }
        // in a chat with oneself this is the sender's own contact
        recent(server, to, from).update(received, !(to.equals(server.current) && from.equals(server.chatting)));
        server.deliver(to, received);
        server.emit(NimServer.RECENT, Collections.singletonList(mine));
        return InvocationFuture.success(null);
    }

    private static RecentContact recent(NimServer server, String account, String contact) {
        return server.recentsOf(account).computeIfAbsent(contact, RecentContact::new);
    }

    /**
     * Empty here: the SDK sends a read receipt to that chat's account.
     */
    public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        return InvocationFuture.success(null);
    }

    /** Newest first. */
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        NimServer server = NimServer.get();
        List<RecentContact> contacts = new ArrayList<>(server.recentsOf(server.current).values());
        contacts.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        return InvocationFuture.success(contacts);
    }

    /** Opening a chat reads it; messages in an open chat arrive read. */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        NimServer server = NimServer.get();
        server.chatting = account;
        RecentContact contact = server.recentsOf(server.current).get(account);
        if (contact != null) {
            contact.clearUnread();
        }
    }

    public int getTotalUnreadCount() {
        NimServer server = NimServer.get();
        int total = 0;
        for (RecentContact contact : server.recentsOf(server.current).values()) {
            total += contact.getUnreadCount();
        }
        return total;
    }

    /** Removes the message with that uuid from local history. */
    public void deleteChattingHistory(IMMessage message) {
        NimServer server = NimServer.get();
        server.localChat(server.current, message.getSessionId()).removeIf(m -> m.getUuid().equals(message.getUuid()));
    }

    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        NimServer server = NimServer.get();
        server.localChat(server.current, account).clear();
    }

    public void clearMsgDatabase(boolean clearRecent) {
        NimServer server = NimServer.get();
        server.local.remove(server.current);
        if (clearRecent) {
            server.recents.remove(server.current);
        }
    }

    /** From the server's history of the chat. */
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        // persist is ignored here and pulled messages never reach local history; the SDK saves
        // them when it is true.
        NimServer server = NimServer.get();
        if (server.current == null) {
            return InvocationFuture.failed(NimServer.NOT_LOGGED_IN);
        }
        String chat = anchor.getSessionId();
        List<IMMessage> seen = new ArrayList<>();
        for (IMMessage message : NimServer.listOf(server.history, NimServer.pair(server.current, chat))) {
            seen.add(message.getSessionId().equals(chat) ? message : message.seenIn(chat));
        }
        return InvocationFuture.success(page(seen, anchor.getTime(), limit, false));
    }

    /** From the logged-in account's local history of the chat. */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        NimServer server = NimServer.get();
        return InvocationFuture.success(page(server.localChat(server.current, anchor.getSessionId()), anchor.getTime(), limit, asc));
    }

    /** Up to limit messages older than the anchor's time (0: from the newest), newest first unless asc. */
    private static List<IMMessage> page(List<IMMessage> chat, long anchorTime, int limit, boolean asc) {
        List<IMMessage> page = new ArrayList<>();
        for (int i = chat.size() - 1; i >= 0 && page.size() < limit; i--) {
            if (anchorTime == 0 || chat.get(i).getTime() < anchorTime) {
                page.add(chat.get(i));
            }
        }
        if (asc) {
            Collections.reverse(page);
        }
        return page;
    }
}
