/*
 * Plays one round of the item the loader fetched. It reads the entries FireBaseLoader left in
 * GlobalFunctions and prepares the audio file. Once the audio is prepared, it speaks the SpeakOut
 * text and slides the images in one after another. Each slide's onAnimationEnd loads the next
 * image and wraps to the first, and the chain stops only when playback completes or cannot start.
 * At that point performOnEnd shows the first image still and enables the picture, so a tap or long
 * press reopens FireBaseLoader. Two back presses close the app, and a MoPub banner loads
 * alongside, with only its failure reported, as a toast.
 */
package com.dortalin.dailysaint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.List;
import java.util.Locale;

/**
 * Listens to its own slide animations, whose callbacks drive the image chain, and to the banner,
 * where only onBannerFailed acts.
 */
public class AdsDisplay extends Activity implements  Animation.AnimationListener, MoPubView.BannerAdListener {

    private static final String myTag = "";
    public static final String ANONYMOUS = "anonymous";

    private ShareActionProvider mShareActionProvider;
    private MoPubView moPubView;
    public MediaPlayer mediaPlayer;
    public int mediaPosition;
    /**
     * Stays 0 during the first pass through the images and becomes 1 at the first wrap;
     * showImageRight starts the slide on the view itself only when it is nonzero.
     */
    public int processCount;
    public int idx;

   public String SaintName;
   public String PlayFile;
   public String PlayerDatasource;
   public String sImage;
   /**
    * "1" while a slide runs, set by onAnimationStart; "" makes onAnimationEnd ignore the end,
    * which is how showImageStill stops the chain.
    */
   public String inProcess;
   public String sSaintName;
   public String sSkipAds;
   public String sAutoAds;
   public String sPlaynSpeak;
   public String sSpeakOut;
   public String readytoSpeak;
   public String readytoPlay;
   public String gSplash;
   public String moPubReady;
   private boolean playPause;
    /**
     * Index in sImages of the image on screen, kept below resourceFileCount by onAnimationEnd and
     * reset to 0 by performOnEnd.
     */
    public int picSeq = 0;
    public Boolean gotData = false;
    public ImageButton mImage_view;
    public Button mMoreInfo;
    public TextView mAdName;

    TextToSpeech tts;
    public Context mContext;

    /**
     * "0" until the first back press, then "1", so the next press exits.
     */
    public String EndApp;
    public List<String> sImages;

    public  int resourceFileCount = 5;
    public String uri = "";

    public FirebaseDatabase mFirebaseDatabase;
    public DatabaseReference mDatabaseReference;

    private static final int CHECK_TTS_DATA = 291;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_display);

        moPubReady = "";
        mImage_view = (ImageButton) findViewById(R.id.image_view);
        mImage_view.setEnabled(false);

        mAdName = (TextView) findViewById(R.id.AdName);
        mMoreInfo = (Button) findViewById(R.id.moreinfo);

        moPubView =  (MoPubView) findViewById(R.id.adview);
        moPubView.setAdUnitId("YOUR_MOPUB_BANNER_AD_UNIT_ID");
        moPubView.setBannerAdListener(this);
        moPubView.loadAd();

        mContext = getApplicationContext();

        mAdName.setText("Loading - Please wait...");

        GlobalFunctions globals = (GlobalFunctions) getApplicationContext();
        // Number of children the loader read; it bounds picSeq.
        resourceFileCount = globals.getResourceFileCount();
        sImages = globals.getImages();
        sPlaynSpeak = globals.getPlaynSpeak();
        sAutoAds = globals.getAutoAds();
        sSpeakOut = globals.getSpeakOut();
        inProcess = "";

        sImages = globals.getImages();
        EndApp = "0";

        sSaintName = globals.getSaintName();
        sAutoAds = globals.getAutoAds();
        // The tap prompt is appended to the name, so mAdName shows both.
        sSaintName = sSaintName + "\nTap again for the Daily Saint";

        PlayerDatasource = globals.getPlayFile();

        mAdName.setText(sSaintName);
        // The engine starts asynchronously; US English is set for any status but ERROR.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.US);
                }
                if (status == TextToSpeech.SUCCESS) {
                    readytoSpeak = "Y";
                }
            }
        });

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(PlayerDatasource);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // No audio to play (missing or unreachable): the round goes straight to its end.
            e.printStackTrace();
            performOnEnd();
        }
        // Setting the listeners after prepareAsync still catches the callbacks, because they are
        // delivered later on this thread's looper, after onCreate returns.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                mainProcess();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // The player is released before performOnEnd, which touches only the image and
                // counters.
                mediaPlayer.release();
                performOnEnd();
            }
        });
        // Marks SkipAds "Y" and reloads. The button is disabled until performOnEnd runs, so this
        // only fires after playback ends or could not start.
        mImage_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                GlobalFunctions globals = (GlobalFunctions) getApplicationContext();
                globals.setSkipAds("Y");
                Intent i = new Intent(AdsDisplay.this, FireBaseLoader.class);
                startActivity(i);
                return true;
            }
        });

    }
    /**
     * Both onDone and onError start the audio, so a failed utterance still lets playback begin;
     * the engine calls these off the main thread.
     */
    UtteranceProgressListener utteranceProgressListener =
            new UtteranceProgressListener() {
                @Override
                public void onDone(String utteranceId) {
                    startAudio();
                }
                @Override
                public void onStart(String utteranceId) {}

                @Override
                public void onError(String utteranceId) {
                    startAudio();
                }
            };
    /**
     * With sPlaynSpeak "Y", audio and speech start together. Any other value speaks first and
     * starts the audio from the utterance listener's onDone or onError, or at once when the engine
     * refuses the speech (not yet initialised). sPlaynSpeak must be non-null, and
     * sImages must hold at least one entry, or get(0) throws.
     */
    void mainProcess() {


                if (sPlaynSpeak.equals("Y")) {
                    mediaPlayer.start();
                    speakOut(sSpeakOut);

                } else {
                    tts.setOnUtteranceProgressListener(utteranceProgressListener);
                    if (speakOut(sSpeakOut) == TextToSpeech.ERROR) {
                        startAudio();
                    }
                }

                // The first picture slides in, and each slide's end brings the next one.
                sImage = sImages.get(0);
                showImageRight(sImage);
           }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_menu, menu);
        MenuItem shareItem = menu.findItem(R.id.menu_item_share);
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
        return true;
    }
    /**
     * Opens AutoAdLink, the last value the loader read for that key, in whatever app handles
     * ACTION_VIEW.
     */
    public void moreinfo(View v) {
        GlobalFunctions globals = (GlobalFunctions) getApplicationContext();
        goToUrl(globals.getAutoAdLink());

    }
    /**
     * SpeakOut is set to "N" before the loader runs; the loader replaces it only if the node it
     * reads has a SpeakOut child.
     */
    public void process(View v) {
        GlobalFunctions globals = (GlobalFunctions) getApplicationContext();
        globals.setSpeakOut("N");
        Intent i = new Intent(this, FireBaseLoader.class);
        startActivity(i);
    }
    public void insertText() {

    }
    @Override
    public void onBackPressed() {
        if (EndApp.equals("1")){
            // finishAffinity closes every activity of this task, and System.exit ends the process,
            // so everything held in GlobalFunctions is dropped.
            finishAffinity();
            finish();
            System.exit(0);

        }
        EndApp = "1";
        CharSequence text = "Tap back button again to end the app";
        int duration = Toast.LENGTH_SHORT;
        Toast.makeText(this, text, duration).show();

    }

    @Override
    public void onAnimationStart(Animation animation) {
        inProcess = "1";

    }

    @Override
    public void onAnimationRepeat(Animation animation) {


    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // An end that arrives after showImageStill cleared inProcess is ignored, so no further
        // image is loaded.
        if (inProcess.equals("")) return;
        inProcess = "";
        // With resourceFileCount 3, picSeq goes 1, 2, then 3, which wraps to 0 and sets
        // processCount to 1, so image 0 slides in again.
        picSeq++;
        if (picSeq >= resourceFileCount){
            picSeq = 0;
            processCount = 1;
        }
        // After the wrap above, this test holds whenever resourceFileCount is positive.
        if (picSeq < resourceFileCount) {
            sImage = sImages.get(picSeq);
            showImageRight(sImage);
        }

    }
    /**
     * QUEUE_FLUSH drops any speech still queued. The utterance id is the same on every call from
     * this instance. Returns the engine's answer, ERROR when it could not take the speech.
     */
    private int speakOut(String s) {
        // The four-argument speak that takes an utterance id is the API 21 form; older releases
        // use the three-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String utteranceId = hashCode() +
                    "messageID";
            return tts.speak(s, TextToSpeech.QUEUE_FLUSH, null,utteranceId);
        } else {
            return tts.speak(s, TextToSpeech.QUEUE_FLUSH,null);
        }
    }

    public void showImageRight(String selectedPath) {

        // Glide scales the image to 284 by 395 and center-crops it; a failed load shows the
        // saintoftheday drawable instead.
        int img_w = 284;
        int img_h = 395;

        Animation aniSlide = AnimationUtils.loadAnimation(this,R.anim.moveright);
        aniSlide.setAnimationListener(this);

        Glide.with(mContext)
                .load(Uri.parse(selectedPath))
                .override(img_w, img_h)
                .centerCrop()
                .error(R.drawable.saintoftheday)
                .animate(aniSlide)
                .into(mImage_view);

        // During the first pass the slide is handed only to Glide; from the second pass on the
        // view also starts it directly.
        if (processCount != 0) {
            mImage_view.startAnimation(aniSlide);
        }
    }

    public void showImageStill(String selectedPath) {
        int img_w = 284;
        int img_h = 395;
        inProcess = "";
        // Clearing the animation and inProcess together keeps a pending slide end from loading the
        // next image.
        mImage_view.clearAnimation();
        Glide.with(mContext)
            .load(Uri.parse(selectedPath))
                    .override(img_w, img_h)
                    .centerCrop()
            .error(R.drawable.saintoftheday)
            .into(mImage_view);
    }

    /**
     * Returns to the first image shown still and enables taps, so process() and the long press
     * only work once the audio has finished or could not be played.
     */
    public void performOnEnd(){
        picSeq = 0;
        // Needs at least one entry in sImages, or get(0) throws.
        sImage = sImages.get(picSeq);
        showImageStill(sImage);
        mediaPosition = 0;
        mImage_view.setEnabled(true);
    }
    public void startAudio(){

        // Called from mainProcess or from the utterance listener once the speech ends or fails.
        mediaPlayer.start();
    }
    private void goToUrl (String url) {
        Uri uriUrl = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }
    @Override
    protected void onDestroy() {
        // Releases the speech engine with the activity.
        tts.shutdown();
        super.onDestroy();
    }
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onBannerLoaded(MoPubView banner) {
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        // The toast shows the banner view's resource id, not errorCode.
        showToast("onBannerFailed " + moPubView.getId());
    }

    @Override
    public void onBannerClicked(MoPubView banner) {
    }

    @Override
    public void onBannerExpanded(MoPubView banner) {
    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {
    }

}
