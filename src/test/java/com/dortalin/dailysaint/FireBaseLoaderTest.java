/*
 * Checks what FireBaseLoader reads from the database AppHost writes, which holds an AUTOAD node
 * and today's MAIN node, each with children keyed "10" and "9".
 */
package com.dortalin.dailysaint;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FireBaseLoaderTest {
    @Test
    public void autoAdNodeFillsGlobalsAndStartsTheAdRound() throws Exception {
        Intent next = AppHost.load("O");
        GlobalFunctions app = AppHost.app();
        assertEquals(AdsDisplay.class.getName(), next.getComponent().getClassName());
        assertEquals("Saint Ad", app.getSaintName());
        assertEquals("ad.mp3", app.getPlayFile());
        assertEquals("Y", app.getPlaynSpeak());
        assertEquals("Ad words", app.getSpeakOut());
        assertEquals("https://example.com/more", app.getAutoAdLink());
        // "9" sorts before "10" by value in DataSnapshot.compareKeys, so PIC1 and its fields come
        // first. A text order would put "10" first.
        assertEquals(Arrays.asList(AppHost.PIC1, AppHost.PIC2), app.getImages());
        assertEquals(Arrays.asList("First", "Second"), app.getImageMessages());
        assertEquals(Arrays.asList("none", "zoom"), app.gettransEffects());
        assertEquals(Arrays.asList("#AA0000", "#0000AA"), app.getFontColors());
        // Two children give a count of 2.
        assertEquals(2, app.getResourceFileCount());
    }

    @Test
    public void afterAnAdTodaysMainNodeStartsThePicture() throws Exception {
        // AutoAds "Y" is expected to load today's MAIN node, open PictureDisplay and reset AutoAds
        // to "N".
        Intent next = AppHost.load("Y");
        assertEquals(PictureDisplay.class.getName(), next.getComponent().getClassName());
        assertEquals("Saint Joachim", AppHost.app().getSaintName());
        assertEquals("N", AppHost.app().getAutoAds());
    }

    @Test
    public void zsuppressStripsLeadingZeros() {
        FireBaseLoader loader = new FireBaseLoader();
        assertEquals("3", loader.zsuppress("03"));
        assertEquals("10", loader.zsuppress("10"));
        // All zeros strip to an empty string, and null passes through as null.
        assertEquals("", loader.zsuppress("00"));
        assertNull(loader.zsuppress(null));
    }
}
