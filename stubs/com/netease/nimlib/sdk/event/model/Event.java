// Stand-in for the IM SDK: part of an in-memory working replacement of the SDK and its server.
package com.netease.nimlib.sdk.event.model;

public class Event {
    private final int eventType;
    private final int eventValue;
    private final long expiry;
    private String config;
    private boolean syncSelfEnable;
    private boolean broadcastOnlineOnly;
    private String publisherAccount;
    private long publishTime;
    private String nimConfig;

    public Event(int eventType, int eventValue, long expiry) {
        this.eventType = eventType;
        this.eventValue = eventValue;
        this.expiry = expiry;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setSyncSelfEnable(boolean syncSelfEnable) {
        this.syncSelfEnable = syncSelfEnable;
    }

    public void setBroadcastOnlineOnly(boolean broadcastOnlineOnly) {
        this.broadcastOnlineOnly = broadcastOnlineOnly;
    }

    /** The server stamps publisher, time and its own config on a published event. */
    public void stamp(String publisherAccount, long publishTime, String nimConfig) {
        this.publisherAccount = publisherAccount;
        this.publishTime = publishTime;
        this.nimConfig = nimConfig;
    }

    public int getEventType() {
        return eventType;
    }

    public String getPublisherAccount() {
        return publisherAccount;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getNimConfig() {
        return nimConfig;
    }
}
