/*
 * Tests the sleep-sound path from the grid screen to the player. Robolectric's media player shadow
 * gives every data source a 60 s length, so looping can be checked. Virtual time on the main
 * looper drives playback, the countdown and its end. The player's media field and the notification
 * manager shadow are read directly to check whether sound is playing and whether the ongoing
 * notification is present. That notification appears while playing and is gone after a pause,
 * after the countdown ends and after Back.
 */
package com.draneren.happykids;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SleepTest {

    @Before
    public void setUp() throws Exception {
        // Clears the app's static state so the player starts without leftovers from earlier tests.
        TestSupport.resetApp();
        // Each data source gets a 60000 ms duration and no preparation delay, so playback starts
        // at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** A card of the sound grid opens the player, which loops, plays, pauses, times out (not on an empty minutes field), minimizes and stops with its countdown on Back. */
    @Test
    public void sleeperPlaysLoopsTimesOutAndStops() {
        SleepActivity sleep = Robolectric.buildActivity(SleepActivity.class).setup().get();
        // Idling the looper lets the grid lay out its cards before getChildAt(0) is read.
        ShadowLooper.idleMainLooper();
        RecyclerView grid = sleep.findViewById(R.id.recycle_a);
        assertEquals(4, grid.getAdapter().getItemCount());
        View card = grid.getChildAt(0);
        assertEquals("Yağmur", ((TextView) card.findViewById(R.id.title)).getText().toString());
        card.performClick();
        Intent intent = shadowOf(sleep).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        // The card passes its sound asset path and its image name to the player as the "file" and
        // "image" extras.
        assertEquals("musics/yagmur.wav", intent.getStringExtra("file"));
        assertEquals("yagmur.png", intent.getStringExtra("image"));

        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals("Yağmur", ((TextView) play.findViewById(R.id.tx_title)).getText().toString());
        assertTrue(play.media.isPlaying());
        assertEquals(1, notifications.size());
        // While playing, there is exactly one notification and it has the ongoing flag set.
        assertTrue((notifications.getAllNotifications().get(0).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        // After 61 s, past the 60 s length, the sound still plays, so the player loops.
        assertTrue(play.media.isPlaying());

        View playPause = play.findViewById(R.id.playPause);
        playPause.performClick();
        assertFalse(play.media.isPlaying());
        // Pausing removes the notification and playing again brings it back.
        assertEquals(0, notifications.size());
        playPause.performClick();
        assertTrue(play.media.isPlaying());
        assertEquals(1, notifications.size());

        play.findViewById(R.id.setTime).performClick();
        View input = play.findViewById(R.id.input_timer);
        assertEquals(View.VISIBLE, input.getVisibility());
        play.findViewById(R.id.start_timer).performClick();
        // With an empty minutes field, start_timer leaves the input visible and starts no
        // countdown.
        assertEquals(View.VISIBLE, input.getVisibility());
        ((EditText) play.findViewById(R.id.timerSet)).setText("2");
        play.findViewById(R.id.start_timer).performClick();
        assertEquals(View.GONE, input.getVisibility());
        TextView timerText = play.findViewById(R.id.timerText);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // 2 minutes is 120 s; after 30 s, 90 s remain, shown as hh:mm:ss "00:01:30".
        assertEquals("00:01:30", timerText.getText().toString());
        assertTrue(play.media.isPlaying());
        // 91 more seconds pass the remaining 90, so the countdown reaches zero, stops playback and
        // removes the notification.
        ShadowLooper.idleMainLooper(91, TimeUnit.SECONDS);
        assertEquals("00:00:00", timerText.getText().toString());
        assertFalse(play.media.isPlaying());
        assertEquals(0, notifications.size());

        playPause.performClick();
        play.findViewById(R.id.minimizeApp).performClick();
        // Minimizing moves the task to the back without finishing the player, and the sound keeps
        // playing.
        assertTrue(shadowOf(play).isTaskMovedToBack());
        assertFalse(play.isFinishing());
        assertTrue(play.media.isPlaying());

        // A 1-minute timer, then after 5 s a 3-minute one, each followed by 5 s of time.
        for (String minutes : new String[]{"1", "3"}) {
            play.findViewById(R.id.setTime).performClick();
            ((EditText) play.findViewById(R.id.timerSet)).setText(minutes);
            play.findViewById(R.id.start_timer).performClick();
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        }
        ShadowLooper.idleMainLooper(65, TimeUnit.SECONDS);
        // The 3-minute timer has run 5 + 65 = 70 s, leaving 110 s, which is "00:01:50". The
        // 1-minute timer, started 75 s earlier, would have ended, yet the sound still plays, so
        // the second timer replaced the first.
        assertEquals("00:01:50", timerText.getText().toString());
        assertTrue(play.media.isPlaying());
        // Back removes the notification, finishes the player and clears its media field.
        play.onBackPressed();
        assertEquals(0, notifications.size());
        assertTrue(play.isFinishing());
        assertNull(play.media);
        ShadowLooper.idleMainLooper(181, TimeUnit.SECONDS);
        // 181 s later the text is unchanged, so Back also stopped the countdown.
        assertEquals("00:01:50", timerText.getText().toString());
    }
}
