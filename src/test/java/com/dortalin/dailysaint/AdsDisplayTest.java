/*
 * Runs AdsDisplay under Robolectric on the AUTOAD node that AppHost.load("O") writes and loads:
 * "Saint Ad", the words "Ad words", PlaynSpeak "Y", two pictures, and ad.mp3, which is registered
 * with a 5000 ms duration. Each test first calls load, which fills GlobalFunctions and registers
 * the audio, and only then builds the activity from the intent the loader started. Time moves only
 * when AppHost.idle or idleUntil runs the main looper. The checks read the player state from
 * ShadowMediaPlayer, the words from the TextToSpeech shadow and the started screens from the
 * application shadow.
 */
package com.dortalin.dailysaint;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsDisplayTest {
    /**
     * Loads with AutoAds "O", which the loader test shows leads to AdsDisplay. setup() then takes
     * the activity through create, start and resume.
     */
    private AdsDisplay open() throws Exception {
        Intent next = AppHost.load("O");
        return Robolectric.buildActivity(AdsDisplay.class, next).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns. Successive calls therefore see the
     * started screens in order, which tapAndLongPressStartTheLoader relies on.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void playsSpeaksSlidesAndEnablesThePictureAtTheEnd() throws Exception {
        AdsDisplay activity = open();
        assertEquals("Saint Ad\nTap again for the Daily Saint", activity.mAdName.getText().toString());
        // 100 ms of frames is enough for the player to be prepared and the speech to be issued
        // before the checks.
        AppHost.idle(100);
        assertEquals("Ad words", shadowOf(activity.tts).getLastSpokenText());
        MediaPlayer player = activity.mediaPlayer;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertFalse(activity.mImage_view.isEnabled());
        // idleUntil gives up after 300 rounds of a 10 ms sleep plus 50 ms of frames, so a slide
        // that never moves fails on the next assert rather than hanging.
        AppHost.idleUntil(() -> activity.picSeq == 1);
        assertEquals(1, activity.picSeq);
        // 5000 ms is the duration AppHost gave ad.mp3, so the audio completes. The round is then
        // expected to be back on picture 0 with the picture tappable.
        AppHost.idle(5000);
        assertTrue(activity.mImage_view.isEnabled());
        assertEquals(0, activity.picSeq);
        assertNotNull(activity.mImage_view.getDrawable());
    }

    @Test
    public void withoutPlaynSpeakTheAudioStartsWhenTheSpeechIsDone() throws Exception {
        Intent next = AppHost.load("O");
        // Set after load and before building, because the activity reads the globals when it is
        // created. This overrides the "Y" from the AUTOAD node.
        AppHost.app().setPlaynSpeak("N");
        AdsDisplay activity = Robolectric.buildActivity(AdsDisplay.class, next).setup().get();
        MediaPlayer player = activity.mediaPlayer;
        // With "N" the audio is expected to wait for the shadow engine to report the utterance
        // done, so the test polls for STARTED instead of idling a fixed time.
        AppHost.idleUntil(() -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals("Ad words", shadowOf(activity.tts).getLastSpokenText());
        assertNotNull(shadowOf(activity.tts).getUtteranceProgressListener());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
    }

    @Test
    public void withoutPlaynSpeakTheAudioStartsWhenTheEngineRefusesTheSpeech() throws Exception {
        Intent next = AppHost.load("O");
        AppHost.app().setPlaynSpeak("N");
        AdsDisplay activity = Robolectric.buildActivity(AdsDisplay.class, next).setup().get();
        activity.tts.shutdown(); // speak answers ERROR, and no utterance ever ends
        AppHost.idle(100);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).getState());
    }

    @Test
    public void unreachableAudioEndsTheRoundWithThePictureTappable() throws Exception {
        Intent next = AppHost.load("O");
        // Registered after load, which added the media info, so that setting the data source
        // throws while the activity is being created.
        ShadowMediaPlayer.addException(DataSource.toDataSource("ad.mp3"), new IOException("unreachable"));
        AdsDisplay activity = Robolectric.buildActivity(AdsDisplay.class, next).setup().get();
        assertTrue(activity.mImage_view.isEnabled());
        assertEquals(0, activity.picSeq);
    }

    @Test
    public void moreInfoOpensTheAdLink() throws Exception {
        AdsDisplay activity = open();
        // Expects a view intent for the AutoAdLink value from the database.
        activity.mMoreInfo.performClick();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/more", browser.getDataString());
    }

    @Test
    public void tapAndLongPressStartTheLoader() throws Exception {
        AdsDisplay activity = open();
        // Idles past the 5000 ms audio so that the round has ended before the taps.
        AppHost.idle(5100);
        activity.mImage_view.performClick();
        assertEquals(FireBaseLoader.class.getName(), nextStarted().getComponent().getClassName());
        activity.mImage_view.performLongClick();
        // The long press is expected to set SkipAds to "Y" before it starts the loader again.
        assertEquals("Y", AppHost.app().getSkipAds());
        assertEquals(FireBaseLoader.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void firstBackOnlyWarns() throws Exception {
        AdsDisplay activity = open();
        // One back press only shows the warning toast and leaves the activity running.
        activity.onBackPressed();
        assertEquals("Tap back button again to end the app", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void optionsMenuHasShare() throws Exception {
        AdsDisplay activity = open();
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals("Share", menu.findItem(R.id.menu_item_share).getTitle().toString());
    }
}
