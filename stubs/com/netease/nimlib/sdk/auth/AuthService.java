// Stand-in for the IM SDK: part of an in-memory working replacement of the SDK and its server.
package com.netease.nimlib.sdk.auth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AuthService {
    /** An account's token is the one it first logged in with. */
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        NimServer server = NimServer.get();
        String account = info.getAccount();
        String token = info.getToken();
        // Any non-empty account can log in. The token it first succeeds with becomes its only
        // accepted one, so a later login with another token fails with 302. The real SDK has the
        // IM server check the token instead.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)
                || !token.equals(server.tokens.getOrDefault(account, token))) {
            return InvocationFuture.failed(NimServer.BAD_TOKEN);
        }
        server.tokens.put(account, token);
        server.current = account;
        // the data sync follows the login's answer
        new Handler(Looper.getMainLooper()).post(() -> sync(server, account));
        return InvocationFuture.success(info);
    }

    private static void sync(NimServer server, String account) {
        server.emit(NimServer.LOGIN_SYNC, LoginSyncStatus.BEGIN_SYNC);
        List<IMMessage> messages = server.offlineMessages.remove(account);
        if (messages != null) {
            server.emit(NimServer.RECEIVE, messages);
            // the chats that they changed come in one batch
            Map<String, RecentContact> changed = new LinkedHashMap<>();
            for (IMMessage message : messages) {
                changed.put(message.getSessionId(), server.recentsOf(account).get(message.getSessionId()));
            }
            server.emit(NimServer.RECENT, new ArrayList<>(changed.values()));
        }
        List<SystemMessage> systemMessages = server.offlineSystemMessages.remove(account);
        if (systemMessages != null) {
            for (SystemMessage message : systemMessages) {
                server.receive(message);
            }
        }
        server.emit(NimServer.LOGIN_SYNC, LoginSyncStatus.SYNC_COMPLETED);
        server.publish(server.stateEvent(account, true));
    }

    public void logout() {
        NimServer server = NimServer.get();
        if (server.current != null) {
            server.publish(server.stateEvent(server.current, false));
        }
        server.current = null;
        server.chatting = null;
    }
}
