/*
 * Checks that Feedback.beep creates a MediaPlayer and leaves it playing.
 */
package com.talreren.dce;

import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
  @Test
  public void beeps() {
    // Robolectric's player plays any source that it is told the length of.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
    AtomicReference<MediaPlayer> player = new AtomicReference<>();
    // The create listener catches the player that beep makes, so the test can ask whether it is
    // playing.
    ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player.set(mediaPlayer));
    Feedback.beep();
    assertTrue(player.get().isPlaying());
  }
}
