// Stand-in for the IM SDK's recorder and player: the microphone and the speaker are devices, not
// rebuilt here; this keeps their files and timing.
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AAC
}
