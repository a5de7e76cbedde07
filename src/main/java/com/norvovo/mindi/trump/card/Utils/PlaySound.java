/*
 * Keeps one shared SoundPool with twelve game sounds loaded up front and plays them by array
 * index. getInstance creates the pool on first use. Each play method checks the sound setting and
 * fires its sample once, except the clock sound, which can loop and whose stream id is kept so
 * stopLastSeconds can end it. cleanUpIfEnd releases the pool and drops the shared instance.
 */
package com.norvovo.mindi.trump.card.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.norvovo.mindi.trump.card.R;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class PlaySound { // singleton class

    private SoundPool soundPool;
    private int[] soundIds;
    /**
     * Stream id of the clock sound; 0 means none is tracked, which is also what play returns when
     * it fails.
     */
    private int lastSecStreamId = 0;
    private static PlaySound playSound;

    private PlaySound(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //creating a SoundPool
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(2)
                    .build();
        } else {

            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

        }

        // we are initializing the sound resources as they are required by the game
        soundIds = new int[12];
        // load returns the sample id at once and decodes in the background, so a play issued
        // before decoding finishes plays nothing.
        soundIds[0] = soundPool.load(context, R.raw.button_click1, 1);
        soundIds[1] = soundPool.load(context, R.raw.card_dis, 1);
        soundIds[2] = soundPool.load(context, R.raw.cardsound, 1);
        soundIds[3] = soundPool.load(context, R.raw.clock, 1);
        soundIds[4] = soundPool.load(context, R.raw.win_sound, 1);
        soundIds[5] = soundPool.load(context, R.raw.magic_collect, 1);
        soundIds[6] = soundPool.load(context, R.raw.magic_full, 1);
        soundIds[7] = soundPool.load(context, R.raw.hath_coming, 1);
        soundIds[8] = soundPool.load(context, R.raw.user_turns_come, 1);
        soundIds[9] = soundPool.load(context, R.raw.lose_sound, 1);
        soundIds[10] = soundPool.load(context, R.raw.hukum_open, 1);
        soundIds[11] = soundPool.load(context, R.raw.notification, 1);


    }

    public static PlaySound getInstance(Context context) {
        // Builds the pool on the first call only; later calls return it and ignore their context
        // argument.
        if (playSound == null)
            playSound = new PlaySound(context);
        return playSound;
    }

    public void playSoundButtonClick() {
        // Arguments are full left and right volume, priority 1, no repeat and normal speed;
        // nothing plays while the sound setting is off.
        if (PreferenceManager.isSound()) {
            soundPool.play(soundIds[0], 1, 1, 1, 0, 1);
        }
    }

    public void playSoundNotification() {
        if (PreferenceManager.isSound()) {
            soundPool.play(soundIds[11], 1, 1, 1, 0, 1);
        }
    }

    public void playSoundCardDistribute() {
        if (PreferenceManager.isSound()) {
            soundPool.play(soundIds[1], 1, 1, 1, 0, 1);
        }
    }

    public void playSoundCardThrow() {
        if (PreferenceManager.isSound()) {
            soundPool.play(soundIds[2], 1, 1, 1, 0, 1);
        }
    }

    public void magicBoxCollect() {
        if (PreferenceManager.isSound()) {
            soundPool.play(soundIds[5], 1, 1, 1, 0, 1);
        }
    }

    public void magicBoxFull() {
        if (PreferenceManager.isSound()) {
            soundPool.play(soundIds[6], 1, 1, 1, 0, 1);
        }
    }


    public void collectHand() {
        if (PreferenceManager.isSound()) {
            soundPool.play(soundIds[7], 1, 1, 1, 0, 1);
        }
    }

    public void userTurn() {
        if (PreferenceManager.isSound()) {
            soundPool.play(soundIds[8], 1, 1, 1, 0, 1);
        }
    }

    public void playSoundLastSeconds(int loop) {
        if (PreferenceManager.isSound()) {
            // loop 0 plays once, -1 repeats until stopped and n plays n+1 times; a second call
            // overwrites the id, so only the latest clock stream can be stopped.
            lastSecStreamId = soundPool.play(soundIds[3], 1, 1, 1, loop, 1);
        }
    }

    public void stopLastSeconds() {
        try {
            // Runs even with sound off, and resets the id so a repeated call does nothing.
            if (lastSecStreamId != 0) {
                soundPool.stop(lastSecStreamId);
                lastSecStreamId = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void winSound() {
        if (PreferenceManager.isSound()) {
            soundPool.play(soundIds[4], 1, 1, 1, 0, 1);
        }
    }


    public void loseSound() {
        if (PreferenceManager.isSound()) {
            soundPool.play(soundIds[9], 1, 1, 1, 0, 1);
        }
    }

    public void hukamOpen() {
        if (PreferenceManager.isSound()) {
            soundPool.play(soundIds[10], 1, 1, 1, 0, 1);
        }
    }

    /**
     * After this the pool and the sample ids are gone, so no play or stop method may run on this
     * instance again; the next getInstance makes a new one.
     */
    public final void cleanUpIfEnd() {

        soundIds = null;
        soundPool.release();
        soundPool = null;
        playSound = null;
    }
}
