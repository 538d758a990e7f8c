// Stand-in for the IM SDK's recorder and player: the microphone and the speaker are devices, not
// rebuilt here; this keeps their files and timing.
package com.netease.nimlib.sdk.media.player;

import android.content.Context;

import java.io.File;

public class AudioPlayer {
    private String path;
    private boolean playing;

    public AudioPlayer(Context context) {
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    /** Plays the file it was given, when there is one, until stop(). */
    public void start(int streamType) {
        playing = path != null && new File(path).isFile();
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
