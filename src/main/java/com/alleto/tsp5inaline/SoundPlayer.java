package com.alleto.tsp5inaline;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * The game's sounds, as short tones (it has no sound files), on the music stream that the volume
 * keys set. None plays while the sound is off or after release.
 */
public class SoundPlayer {

    private final GameContext context;
    private ToneGenerator tones = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);

    public SoundPlayer(GameContext context) {
        this.context = context;
    }

    public void playBack() {
        play(ToneGenerator.TONE_PROP_NACK);
    }

    public void playSelect() {
        play(ToneGenerator.TONE_PROP_BEEP);
    }

    public void playMove() {
        play(ToneGenerator.TONE_PROP_BEEP2);
    }

    public void release() {
        tones.release();
        tones = null;
    }

    private void play(int tone) {
        if (context.audioOn && tones != null) {
            tones.startTone(tone, 120);
        }
    }
}
