// Stand-in for the IM SDK's server and this device's client: one server held in memory for the
// whole process, with many accounts. The services of this stand-in keep their state here.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.NimOnlineStateEvent;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NimServer {
    public static final int NOT_LOGGED_IN = 1000;
    public static final int BAD_TOKEN = 302;
    public static final int NOT_FOUND = 404;
    public static final int FORBIDDEN = 403;

    // kinds of observers
    public static final String LOGIN_SYNC = "loginSync";
    public static final String RECEIVE = "receiveMessage";
    public static final String RECENT = "recentContact";
    public static final String SYSTEM = "systemMessage";
    public static final String UNREAD = "systemUnread";
    public static final String FRIENDS = "friendChanged";
    public static final String BLACKLIST = "blackList";
    public static final String EVENTS = "event";

    private static NimServer server = new NimServer();

    /** The account signed in on this device, or null. */
    public String current;
    /** The chat that the client has open (setChattingAccount). */
    public String chatting;
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, Set<String>> friends = new HashMap<>();
    public final Map<String, Set<String>> blacklists = new HashMap<>();
    /** The server's history of each pair of accounts. */
    public final Map<String, List<IMMessage>> history = new HashMap<>();
    /** Each account's local history, per chat. */
    public final Map<String, Map<String, List<IMMessage>>> local = new HashMap<>();
    public final Map<String, Map<String, RecentContact>> recents = new HashMap<>();
    public final Map<String, List<SystemMessage>> systemMessages = new HashMap<>();
    /** What reached an account while it was offline. */
    public final Map<String, List<IMMessage>> offlineMessages = new HashMap<>();
    public final Map<String, List<SystemMessage>> offlineSystemMessages = new HashMap<>();
    /** The publishers that each account subscribed to. */
    public final Map<String, Set<String>> subscriptions = new HashMap<>();
    private final Map<String, List<Observer<?>>> observers = new HashMap<>();
    private long lastTime;
    private long lastId;

    public static NimServer get() {
        return server;
    }

    /** A fresh server and client, as after a reinstall (for tests). */
    public static void reset() {
        server = new NimServer();
    }

    /** A strictly growing clock, so that messages keep their order. */
    public long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    public long nextId() {
        return ++lastId;
    }

    public static <T> Set<T> setOf(Map<String, Set<T>> map, String account) {
        return map.computeIfAbsent(account, k -> new LinkedHashSet<>());
    }

    public static <T> List<T> listOf(Map<String, List<T>> map, String key) {
        return map.computeIfAbsent(key, k -> new ArrayList<>());
    }

    public List<IMMessage> localChat(String account, String chat) {
        return listOf(local.computeIfAbsent(account, k -> new HashMap<>()), chat);
    }

    public Map<String, RecentContact> recentsOf(String account) {
        return recents.computeIfAbsent(account, k -> new LinkedHashMap<>());
    }

    public static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    public void observe(String kind, Observer<?> observer, boolean register) {
        List<Observer<?>> list = listOf(observers, kind);
        if (register) {
            list.add(observer);
        } else {
            list.remove(observer);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void emit(String kind, T event) {
        for (Observer<?> observer : new ArrayList<>(listOf(observers, kind))) {
            ((Observer<T>) observer).onEvent(event);
        }
    }

    /** A logged-in receiver gets the message at once, any other at its next login. */
    public void deliver(String account, IMMessage message) {
        if (account.equals(current)) {
            emit(RECEIVE, Collections.singletonList(message));
        } else {
            listOf(offlineMessages, account).add(message);
        }
    }

    public void deliver(SystemMessage message) {
        listOf(systemMessages, message.getTargetId()).add(message);
        if (message.getTargetId().equals(current)) {
            receive(message);
        } else {
            listOf(offlineSystemMessages, message.getTargetId()).add(message);
        }
    }

    public void receive(SystemMessage message) {
        emit(SYSTEM, message);
        unreadChanged();
    }

    public void unreadChanged() {
        int unread = 0;
        for (SystemMessage message : listOf(systemMessages, current)) {
            unread += message.isUnread() ? 1 : 0;
        }
        emit(UNREAD, unread);
    }

    /** The publisher's online state: one client type while it is logged in, none otherwise. */
    public static String onlineConfig(boolean online) {
        return online ? "{\"online\":[1]}" : "{\"online\":[]}";
    }

    public Event stateEvent(String publisher, boolean online) {
        Event event = new Event(NimOnlineStateEvent.EVENT_TYPE, online ? 1 : 2, 0);
        event.stamp(publisher, now(), onlineConfig(online));
        return event;
    }

    /** Hands the event to the logged-in account when it subscribed to the publisher. */
    public void publish(Event event) {
        if (current != null && setOf(subscriptions, current).contains(event.getPublisherAccount())) {
            emit(EVENTS, Collections.singletonList(event));
        }
    }
}
