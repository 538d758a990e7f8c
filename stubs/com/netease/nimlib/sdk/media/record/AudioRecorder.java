// Stand-in for the IM SDK's recorder and player: the microphone and the speaker are devices, not
// rebuilt here; this keeps their files and timing.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
    private final Context context;
    private final RecordType recordType;
    private final IAudioRecordCallback callback;
    private File file;
    private long startTime;

    /**
     * maxDuration is ignored, so onRecordReachedMaxTime never comes here; the SDK stops at that
     * length and calls it.
     */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType;
        this.callback = callback;
    }

    /** Starts a new file under the app's cache folder. */
    public void startRecord() {
        callback.onRecordReady();
        try {
            file = File.createTempFile("audio", ".aac", context.getCacheDir());
        } catch (IOException e) {
            file = null;
            callback.onRecordFail();
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        callback.onRecordStart(file, recordType);
    }

    /** Ends the recording: cancelled, its file is removed; else it is handed on with its length in ms. */
    public void completeRecord(boolean cancel) {
        if (file == null) {
            return;
        }
        File done = file;
        file = null;
        if (cancel) {
            done.delete();
            callback.onRecordCancel();
        } else {
            callback.onRecordSuccess(done, SystemClock.elapsedRealtime() - startTime, recordType);
        }
    }
}
