// Stand-in for the IM SDK: part of an in-memory working replacement of the SDK and its server.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

public class SystemMessageObserver {
    public void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register) {
        NimServer.get().observe(NimServer.SYSTEM, observer, register);
    }

    public void observeUnreadCountChange(Observer<Integer> observer, boolean register) {
        NimServer.get().observe(NimServer.UNREAD, observer, register);
    }
}
