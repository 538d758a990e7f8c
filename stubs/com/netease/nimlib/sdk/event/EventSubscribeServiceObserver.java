// Stand-in for the IM SDK: part of an in-memory working replacement of the SDK and its server.
package com.netease.nimlib.sdk.event;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.event.model.Event;

import java.util.List;

public class EventSubscribeServiceObserver {
    public void observeEventChanged(Observer<List<Event>> observer, boolean register) {
        NimServer.get().observe(NimServer.EVENTS, observer, register);
    }
}
