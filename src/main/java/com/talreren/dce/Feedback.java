package com.talreren.dce;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.talreren.internal.ContextProvider;

import res.Sounds;

/**
 * The helper class for audio/vibrate feedback.
 */
public class Feedback {
    /**
     * One player is shared by both beep overloads. It is created on the first beep and kept
     * afterwards.
     */
    private static MediaPlayer mediaPlayer;

    /**
     * play beep
     *
     * @param context context
     * @deprecated use {@link #beep()}.
     */
    @Deprecated
    public static void beep(Context context) {
        if (mediaPlayer == null) {
            // The application context is used so the cached player does not hold on to an
            // Activity.
            mediaPlayer = MediaPlayer.create(context.getApplicationContext(), Sounds.BEEP);
        }
        // Rewinding first makes a repeated beep restart from the beginning instead of resuming
        // where the last one ended.
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    /**
     * @param context context
     * @deprecated use {@link #vibrate()}.
     */
    @Deprecated
    public static void vibrate(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
    }

    /**
     * Causes the device to vibrate
     */
    public static void vibrate() {
        ((Vibrator) ContextProvider.appContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
    }

    /**
     * Play beep.
     */
    public static void beep() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(ContextProvider.appContext, Sounds.BEEP);
        }
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

}
