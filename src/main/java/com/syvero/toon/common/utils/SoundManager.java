package com.syvero.toon.common.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * The app's short prompt sounds: a brief tone when a chat message has been sent, played only
 * while the phone's ringer is on normal.
 */
public final class SoundManager {

    private static final int TONE_VOLUME = 60;

    private static final int TONE_MILLIS = 120;

    private static final SoundManager INSTANCE = new SoundManager();

    private ToneGenerator mToneGenerator;

    private SoundManager() {
    }

    public static SoundManager getInstance() {
        return INSTANCE;
    }

    public synchronized void playPromitSendMsgVoice(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null || audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        if (mToneGenerator == null) {
            mToneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, TONE_VOLUME);
        }
        mToneGenerator.startTone(ToneGenerator.TONE_PROP_ACK, TONE_MILLIS);
    }
}
