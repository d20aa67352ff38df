/*
 * Runs PictureDisplay on today's MAIN node, loaded with AutoAds "Y": "Saint Joachim", main.mp3 of
 * 5000 ms, PlaynSpeak "N" and "Main words". Because PlaynSpeak is not "Y", mainProcess registers
 * the utterance listener and speaks first. The player starts from onDone, or at once when speak
 * answers ERROR. The slideshow then steps picSeq in onAnimationEnd until completion calls
 * performOnEnd.
 */
package com.dortalin.dailysaint;

import android.content.Intent;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PictureDisplayTest {
    @Test
    public void showsTheSaintPictureByPictureThenTapLoadsAgain() throws Exception {
        PictureDisplay activity = Robolectric.buildActivity(PictureDisplay.class, AppHost.load("Y")).setup().get();
        assertEquals("Saint Joachim", activity.mSaintName.getText().toString());
        // Starting waits for the utterance callback, so the test polls for STARTED.
        AppHost.idleUntil(() -> shadowOf(activity.mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals("Main words", shadowOf(activity.tts).getLastSpokenText());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).getState());
        // showMessage ran for picSeq 0, giving the first message in "#AA0000".
        assertEquals("First", activity.mImageMessage.getText().toString());
        assertEquals(Color.parseColor("#AA0000"), activity.mImageMessage.getCurrentTextColor());
        assertFalse(activity.mImage_view.isEnabled());

        // The first picture's animation end moves picSeq to 1, and showImageNext shows "Second" in
        // "#0000AA".
        AppHost.idleUntil(() -> activity.picSeq == 1);
        assertEquals("Second", activity.mImageMessage.getText().toString());
        assertEquals(Color.parseColor("#0000AA"), activity.mImageMessage.getCurrentTextColor());

        // Completion of the 5000 ms audio calls performOnEnd, which goes back to picture 0, still,
        // and enables the picture. The tap is then expected to start FireBaseLoader, as process
        // does.
        AppHost.idle(5000);
        assertTrue(activity.mImage_view.isEnabled());
        assertEquals("First", activity.mImageMessage.getText().toString());
        activity.mImage_view.performClick();
        assertEquals(FireBaseLoader.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void audioStartsWhenTheEngineRefusesTheSpeech() throws Exception {
        PictureDisplay activity = Robolectric.buildActivity(PictureDisplay.class, AppHost.load("Y")).setup().get();
        // With speak answering ERROR, mainProcess starts the player itself.
        activity.tts.shutdown(); // speak answers ERROR, and no utterance ever ends
        AppHost.idle(100);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).getState());
    }

    @Test
    public void unreachableAudioEndsWithTheFirstPictureTappable() throws Exception {
        Intent next = AppHost.load("Y");
        // setDataSource throws in onCreate, and the catch calls performOnEnd and returns before
        // prepareAsync. The first picture is shown still and can be tapped without any audio.
        ShadowMediaPlayer.addException(DataSource.toDataSource("main.mp3"), new IOException("unreachable"));
        PictureDisplay activity = Robolectric.buildActivity(PictureDisplay.class, next).setup().get();
        assertTrue(activity.mImage_view.isEnabled());
        assertEquals("First", activity.mImageMessage.getText().toString());
    }
}
