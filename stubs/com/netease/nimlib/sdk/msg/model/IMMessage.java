// Stand-in for the IM SDK: part of an in-memory working replacement of the SDK and its server.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.UUID;

public class IMMessage {
    private final String uuid;
    private final String sessionId;
    private final MsgTypeEnum msgType;
    private final String content;
    private final AudioAttachment attachment;
    private String fromAccount;
    private long time;

    public IMMessage(String sessionId, MsgTypeEnum msgType, String content, AudioAttachment attachment, long time) {
        this(UUID.randomUUID().toString(), sessionId, msgType, content, attachment);
        this.time = time;
    }

    private IMMessage(String uuid, String sessionId, MsgTypeEnum msgType, String content, AudioAttachment attachment) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
    }

    /** The server stamps the sender and the time of a sent message. */
    public void stamp(String fromAccount, long time) {
        this.fromAccount = fromAccount;
        this.time = time;
    }

    /** The same message as the other side of the chat sees it. */
    public IMMessage seenIn(String sessionId) {
        IMMessage copy = new IMMessage(uuid, sessionId, msgType, content, attachment);
        copy.stamp(fromAccount, time);
        return copy;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    /** Null for a text message. */
    public AudioAttachment getAttachment() {
        return attachment;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public long getTime() {
        return time;
    }
}
