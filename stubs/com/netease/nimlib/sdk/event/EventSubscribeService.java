// Stand-in for the IM SDK: part of an in-memory working replacement of the SDK and its server.
package com.netease.nimlib.sdk.event;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;

import java.util.ArrayList;
import java.util.List;

public class EventSubscribeService {
    /** Answers the accounts that could not be subscribed: none. */
    public InvocationFuture<List<String>> subscribeEvent(EventSubscribeRequest request) {
        NimServer server = NimServer.get();
        if (server.current == null) {
            return InvocationFuture.failed(NimServer.NOT_LOGGED_IN);
        }
        NimServer.setOf(server.subscriptions, server.current).addAll(request.getPublishers());
        if (request.isSyncCurrentValue() && !request.getPublishers().isEmpty()) {
            List<Event> states = new ArrayList<>();
            for (String publisher : request.getPublishers()) {
                states.add(server.stateEvent(publisher, publisher.equals(server.current)));
            }
            server.emit(NimServer.EVENTS, states);
        }
        return InvocationFuture.success(new ArrayList<>());
    }

    public InvocationFuture<Event> publishEvent(Event event) {
        NimServer server = NimServer.get();
        if (server.current == null) {
            return InvocationFuture.failed(NimServer.NOT_LOGGED_IN);
        }
        // the server's own config, with the online list, comes only with its login state events
        event.stamp(server.current, server.now(), null);
        server.publish(event);
        return InvocationFuture.success(event);
    }
}
