package com.dortalin.dailysaint;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for the tests: a local database file, the audio's media info, the looper. */
class AppHost {
    static final String TODAY = new SimpleDateFormat("'MAIN'Mdd").format(new Date());
    static String PIC1, PIC2;
    private static int round;

    /** Writes the database with an AUTOAD and today's MAIN node; keys "10" and "9" sort by value. */
    static void database() throws Exception {
        // Frames come as the clock moves on, so that slides take their time as on a phone.
        ShadowChoreographer.setPaused(true);
        // Pictures new to Glide in each round: it animates only a picture that is not in memory.
        round++;
        PIC1 = new File("src/main/res/drawable/stjoachim.png").toURI() + "?" + round;
        PIC2 = new File("src/main/res/drawable/saintoftheday.png").toURI() + "?" + round;
        String children = "{\"10\": {\"Image\": \"" + PIC2 + "\", \"ImageMessage\": \"Second\","
                + " \"TransEffect\": \"zoom\", \"FontColor\": \"#0000AA\"},"
                + " \"9\": {\"SaintName\": \"%s\", \"PlayFile\": \"%s.mp3\", \"PlaynSpeak\": \"%s\","
                + " \"SpeakOut\": \"%s\", \"AutoAdLink\": \"https://example.com/more\", \"Image\": \"" + PIC1
                + "\", \"ImageMessage\": \"First\", \"TransEffect\": \"none\", \"FontColor\": \"#AA0000\"}}";
        String json = "{\"AUTOAD\": " + String.format(children, "Saint Ad", "ad", "Y", "Ad words")
                + ", \"" + TODAY + "\": " + String.format(children, "Saint Joachim", "main", "N", "Main words") + "}";
        File file = File.createTempFile("database", ".json");
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        System.setProperty("firebase.database.file", file.getPath());
        for (String audio : new String[] {"ad.mp3", "main.mp3"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(5000, 10));
        }
    }

    static GlobalFunctions app() {
        return (GlobalFunctions) RuntimeEnvironment.getApplication();
    }

    /** Runs the loader with the given AutoAds and returns the intent of the screen it starts. */
    static Intent load(String autoAds) throws Exception {
        database();
        app().setAutoAds(autoAds);
        Robolectric.buildActivity(FireBaseLoader.class).setup();
        idle(100);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Idles the main looper frame by frame: a paused Choreographer draws one frame per idle. */
    static void idle(long millis) {
        Duration frame = ShadowChoreographer.getFrameDelay();
        for (long done = 0; done < millis; done += frame.toMillis()) {
            shadowOf(Looper.getMainLooper()).idleFor(frame);
        }
    }

    /** Idles the main looper, letting the background threads work, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(50);
        }
    }
}
