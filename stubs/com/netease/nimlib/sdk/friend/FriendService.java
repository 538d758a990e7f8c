// Stand-in for the IM SDK: part of an in-memory working replacement of the SDK and its server.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendService {
    /** Leaves the target a verification request, its postscript as the content. */
    public InvocationFuture<Void> addFriend(AddFriendData data) {
        NimServer server = NimServer.get();
        if (server.current == null) {
            return InvocationFuture.failed(NimServer.NOT_LOGGED_IN);
        }
        if (data.getAccount().equals(server.current)) {
            return InvocationFuture.failed(NimServer.FORBIDDEN);
        }
        // Always leaves a verification request, whereas the real SDK can also add the friend at
        // once when asked for a direct add.
        server.deliver(notice(server, data.getAccount(), data.getMsg(), AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST));
        return InvocationFuture.success(null);
    }

    public InvocationFuture<Void> ackAddFriendRequest(String account, boolean agree) {
        NimServer server = NimServer.get();
        SystemMessage request = null;
        for (SystemMessage message : NimServer.listOf(server.systemMessages, server.current)) {
            if (message.getFromAccount().equals(account) && message.getStatus() == SystemMessageStatus.init
                    && ((AddFriendNotify) message.getAttachObject()).getEvent() == AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST) {
                request = message;
            }
        }
        if (request == null) {
            return InvocationFuture.failed(NimServer.NOT_FOUND);
        }
        // Sets the passed or declined status on the request itself, whereas with the real SDK the
        // app sets that status on the system message.
        request.setStatus(agree ? SystemMessageStatus.passed : SystemMessageStatus.declined);
        if (agree) {
            NimServer.setOf(server.friends, server.current).add(account);
            NimServer.setOf(server.friends, account).add(server.current);
            server.emit(NimServer.FRIENDS, new FriendChangedNotify());
        }
        server.deliver(notice(server, account, "",
                agree ? AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND : AddFriendNotify.Event.RECV_REJECT_ADD_FRIEND));
        return InvocationFuture.success(null);
    }

    public InvocationFuture<Void> deleteFriend(String account) {
        NimServer server = NimServer.get();
        if (!NimServer.setOf(server.friends, server.current).remove(account)) {
            return InvocationFuture.failed(NimServer.NOT_FOUND);
        }
        NimServer.setOf(server.friends, account).remove(server.current);
        server.emit(NimServer.FRIENDS, new FriendChangedNotify());
        return InvocationFuture.success(null);
    }

    public List<String> getFriendAccounts() {
        NimServer server = NimServer.get();
        return new ArrayList<>(NimServer.setOf(server.friends, server.current));
    }

    public boolean isMyFriend(String account) {
        NimServer server = NimServer.get();
        return NimServer.setOf(server.friends, server.current).contains(account);
    }

    public InvocationFuture<Void> addToBlackList(String account) {
        NimServer server = NimServer.get();
        NimServer.setOf(server.blacklists, server.current).add(account);
        server.emit(NimServer.BLACKLIST, new BlackListChangedNotify(Collections.singletonList(account), Collections.emptyList()));
        return InvocationFuture.success(null);
    }

    public InvocationFuture<Void> removeFromBlackList(String account) {
        NimServer server = NimServer.get();
        NimServer.setOf(server.blacklists, server.current).remove(account);
        server.emit(NimServer.BLACKLIST, new BlackListChangedNotify(Collections.emptyList(), Collections.singletonList(account)));
        return InvocationFuture.success(null);
    }

    public List<String> getBlackList() {
        NimServer server = NimServer.get();
        return new ArrayList<>(NimServer.setOf(server.blacklists, server.current));
    }

    /** A friend notification from the logged-in account to another. */
    private static SystemMessage notice(NimServer server, String target, String content, AddFriendNotify.Event event) {
        return new SystemMessage(server.nextId(), server.now(), server.current, target, content, new AddFriendNotify(event));
    }
}
