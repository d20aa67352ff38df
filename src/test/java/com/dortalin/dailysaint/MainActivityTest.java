/*
 * Runs the MainActivity start screen under Robolectric, advancing it only through AppHost.idle.
 * The tests check when the picture becomes tappable and which screen, if any, a tap or long press
 * starts, using the started intents and the AutoAds value in GlobalFunctions.
 */
package com.dortalin.dailysaint;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity ready() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 2500 ms is past the point where the first test expects the prompt and an enabled
        // picture.
        AppHost.idle(2500);
        return activity;
    }

    private String nextScreen() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns null when nothing was started, which is how the tap test tells its two outcomes
        // apart.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void startZoomsThenPromptsAndEnablesThePicture() {
        // A paused Choreographer draws a frame only when the looper is idled, so the 1500 ms and
        // 1000 ms steps below are real animation time.
        ShadowChoreographer.setPaused(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(1500);
        // At 1500 ms the picture is still disabled and the prompt is empty; both are expected only
        // after another 1000 ms.
        assertFalse(activity.mImage_view.isEnabled());
        assertEquals("", activity.mImageText.getText().toString());
        AppHost.idle(1000);
        assertEquals("Tap the picture for the Daily Saint", activity.mImageText.getText().toString());
        assertEquals("Tap for the Daily Saint",
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        assertTrue(activity.mImage_view.isEnabled());
    }

    @Test
    public void tapStartsTheLoaderOrShowsAnAdFirst() {
        boolean straight = false, afterAd = false;
        // The same setup is expected to yield either a straight start or an ad first. Fresh
        // activities are tried up to 60 times until both outcomes have been seen.
        for (int i = 0; i < 60 && !(straight && afterAd); i++) {
            MainActivity activity = ready();
            activity.mImage_view.performClick();
            if (nextScreen() != null) {
                assertEquals("N", AppHost.app().getAutoAds());
                straight = true;
                continue;
            }
            AppHost.idle(10);
            // In the ad-first case, the first tap sets FirstTime to "1" and AutoAds to "Y", and
            // only the second tap starts the loader.
            assertEquals("1", activity.FirstTime);
            assertEquals("Y", AppHost.app().getAutoAds());
            activity.mImage_view.performClick();
            assertEquals(FireBaseLoader.class.getName(), nextScreen());
            afterAd = true;
        }
        assertTrue(straight && afterAd);
    }

    @Test
    public void longPressLoadsTheAutoAdNode() {
        ready().mImage_view.performLongClick();
        // "O" is the AutoAds value that makes the loader choose the AUTOAD node.
        assertEquals("O", AppHost.app().getAutoAds());
        assertEquals(FireBaseLoader.class.getName(), nextScreen());
    }
}
