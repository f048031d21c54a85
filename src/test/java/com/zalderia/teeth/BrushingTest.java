/*
 * Robolectric tests for the brushing flow. Start leads to Animate, then to VideoPlay, where one
 * button pauses and resumes the video and the hour's audio together. The video's end leads to
 * EndActivity with the phrase. Each test begins from a VideoPlay built in openVideo, whose private
 * mediaPlayer field is read by reflection, so renaming that field breaks them all. Expected
 * phrases and tracks are computed from WhatTime and TimeKnowEnd, so the tests hold at any hour.
 */
package com.zalderia.teeth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.VideoView;

import com.zalderia.teeth.Activity.Animate;
import com.zalderia.teeth.Activity.EndActivity;
import com.zalderia.teeth.Activity.VideoPlay;
import com.zalderia.teeth.Common.Time.TimeKnowEnd;
import com.zalderia.teeth.Common.Time.WhatTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Jobs 7, 8 and 9: Start, Animate, the brushing video and the end phrase. */
@RunWith(RobolectricTestRunner.class)
public class BrushingTest {
    private ActivityController<VideoPlay> controller;
    private VideoPlay play;
    private VideoView video;
    private MediaPlayer audio;

    /** The host's part: the media player knows the two audio tracks. */
    @Before
    public void openVideo() {
        // ShadowMediaPlayer needs media info for a source before it can prepare it; both tracks
        // are registered, 60 s long with no preparation delay, so whichever one the hour picks can
        // load.
        for (int raw : new int[]{R.raw.day, R.raw.evening}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source(raw)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        controller = Robolectric.buildActivity(VideoPlay.class).setup();
        play = controller.get();
        video = play.findViewById(R.id.videoView);
        audio = ReflectionHelpers.getField(play, "mediaPlayer");
    }

    @Test
    public void startOpensAnimateWhichOpensVideoPlay() {
        MainActivity main = AppHost.launch(false).get();
        main.findViewById(R.id.textViewStart).performClick();
        Intent animate = AppHost.nextStarted(main);
        assertEquals(Animate.class.getName(), animate.getComponent().getClassName());

        Activity animation = Robolectric.buildActivity(Animate.class, animate).setup().get();
        // Two seconds covers the 1500 ms rotation, so its end action has already started
        // VideoPlay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(VideoPlay.class.getName(), AppHost.nextStarted(animation).getComponent().getClassName());
    }

    @Test
    public void videoPlaysWithTheHoursAudioAndTheButtonPausesAndResumesBoth() {
        int hour = new WhatTime().timeHour();
        // A goodDay phrase selects the day track and any other phrase the evening track; RulesTest
        // expects goodDay for hours 6 to 18.
        int track = new TimeKnowEnd().getPhrase(hour) == R.string.goodDay ? R.raw.day : R.raw.evening;
        assertEquals(DataSource.toDataSource(source(track)), shadowOf(audio).getDataSource());
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/raw/teethvideo"));
        ImageView button = play.findViewById(R.id.startstop);

        // The first click must pause the video and the audio and show ic_polygon; the second
        // restores playing and ic_pause, so the button toggles on every click.
        button.performClick();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
        assertFalse(audio.isPlaying());
        assertEquals(R.drawable.ic_polygon, shadowOf(button.getDrawable()).getCreatedFromResId());

        button.performClick();
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertTrue(audio.isPlaying());
        assertEquals(R.drawable.ic_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void repeatAndBackOpenTheMainScreenAndTheClosedScreenReleasesTheAudio() {
        play.findViewById(R.id.repeat).performClick();
        assertEquals(MainActivity.class.getName(), AppHost.nextStarted(play).getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, audio.getCurrentPosition());
        // Back also starts MainActivity rather than only closing; the repeat intent was consumed
        // above, so this call returns the second one.
        play.onBackPressed();
        assertEquals(MainActivity.class.getName(), AppHost.nextStarted(play).getComponent().getClassName());
        // Driving the lifecycle through destroy must release the player, and END is the state
        // ShadowMediaPlayer reaches after release().
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(audio).getState());
    }

    @Test
    public void videoEndStopsTheAudioAndEndActivitySaysThePhrase() {
        // Calls the completion listener VideoPlay registered on the view directly; passing a null
        // MediaPlayer means that listener must not use its argument.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(audio).getState());
        Intent end = AppHost.nextStarted(play);
        // The expected text comes from the same string id TimeKnowEnd gives for the current hour,
        // and VideoPlay must send it as the String extra "phrase".
        String phrase = play.getString(new TimeKnowEnd().getPhrase(new WhatTime().timeHour()));
        assertEquals(phrase, end.getStringExtra("phrase"));

        EndActivity endActivity = Robolectric.buildActivity(EndActivity.class, end).setup().get();
        assertEquals(phrase, AppHost.text(endActivity, R.id.textViewHello));
        // PorterDuffColorFilter compares by color and mode, so a new filter for opaque white with
        // SRC_ATOP matches the one set on the icon.
        assertEquals(new PorterDuffColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) endActivity.findViewById(R.id.imageRepeat)).getColorFilter());
        endActivity.findViewById(R.id.repeatPhrase).performClick();
        assertEquals(MainActivity.class.getName(), AppHost.nextStarted(endActivity).getComponent().getClassName());
        endActivity.onBackPressed();
        assertEquals(MainActivity.class.getName(), AppHost.nextStarted(endActivity).getComponent().getClassName());
    }

    @Test
    public void videoErrorShowsTheToastAndOpensNothing() {
        // Returning true marks the error as handled, so MediaPlayer calls no completion listener
        // afterwards; the toast and the null next intent show that no screen was opened.
        assertTrue(shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.nextStarted(play));
    }

    private String source(int raw) {
        // The android.resource URI form VideoPlay is expected to use: the package name, then the
        // numeric raw id rather than the resource name.
        return "android.resource://com.zalderia.teeth/" + raw;
    }
}
