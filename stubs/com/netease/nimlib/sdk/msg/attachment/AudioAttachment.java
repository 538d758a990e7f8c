// Stand-in for the IM SDK: part of an in-memory working replacement of the SDK and its server.
package com.netease.nimlib.sdk.msg.attachment;

/** A voice message's file and its length in milliseconds. */
public class AudioAttachment {
    private final String pathForSave;
    private final long duration;

    public AudioAttachment(String pathForSave, long duration) {
        this.pathForSave = pathForSave;
        this.duration = duration;
    }

    public String getPathForSave() {
        return pathForSave;
    }

    public long getDuration() {
        return duration;
    }
}
