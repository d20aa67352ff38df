/*
 * Splash screen. After the MoPub SDK reports it is initialised, a fixed picture zooms in, and when
 * the zoom ends the prompt is written and spoken and the picture becomes tappable. The first tap
 * tries an interstitial one time in three and otherwise opens FireBaseLoader with AutoAds "N".
 * Once an ad has loaded, every tap goes straight to the loader. A long press sets AutoAds "O",
 * which makes the loader read the AUTOAD node and open AdsDisplay.
 */
package com.dortalin.dailysaint;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Locale;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements Animation.AnimationListener
        , MoPubInterstitial.InterstitialAdListener {

    private MoPubInterstitial mInterstitial;
    private Context mContext;
    private String mUsername;

    public ImageButton mImage_view;
    public TextView mImageText;
    public String EndApp;
    public String animRunning;
    /**
     * "0" lets a tap draw for an ad; "1", set once an ad is ready, sends every tap to the loader.
     */
    public String FirstTime;

    TextToSpeech tts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mImage_view = (ImageButton) findViewById(R.id.image_view);
        mImageText = (TextView) findViewById(R.id.imageText);
        // Taps stay off until the zoom has finished.
        mImage_view.setEnabled(false);
        mContext = getApplicationContext();

        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.US);
                }
            }
        });

        GlobalFunctions globals = (GlobalFunctions) getApplicationContext();
        // Each launch starts with AutoAds "N" and an empty ShowRateComplete, so the loader reads
        // the day's MAIN node unless a tap changes the flag.
        globals.setAutoAds("N");
        globals.setShowRateComplete("");

        EndApp = "0";

        mImage_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                GlobalFunctions globals = (GlobalFunctions) getApplicationContext();
                globals.setAutoAds("O");
                Intent i = new Intent(mImage_view.getContext(), FireBaseLoader.class);
                mImage_view.getContext().startActivity(i);

                return true;
            }
        });

        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(
                "YOUR_MOPUB_SDK_AD_UNIT_ID"
        ).build();

        SdkInitializationListener initListener = new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                startZoom();
            }
        };

        // startZoom runs only from the SDK callback, so nothing is shown or tappable before
        // initialisation finishes.
        MoPub.initializeSdk(this, sdkConfiguration, initListener);

        FirstTime = "0";

    }
    public void startZoom() {
        mImage_view.setImageResource(R.drawable.stjoachim);
        Animation animZoom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom);
        animZoom.setAnimationListener(this);
        // 2000 ms replaces whatever duration the zoom resource sets.
        animZoom.setDuration(2000);
        mImage_view.startAnimation(animZoom);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        animRunning = "Y";
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The text, the spoken prompt and enabling the picture all wait for the zoom to end.
        insertText();
        speakOut("Tap for the Daily Saint");
        animRunning = "N";
        mImage_view.setEnabled(true);

    }

    public void insertText() {
        mImageText = (TextView) findViewById(R.id.imageText);
        mImageText.setText("Tap the picture for the Daily Saint");
    }
    private void speakOut(String st) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String utteranceId = hashCode() +
                    "messageID";
            // QUEUE_FLUSH drops any speech still queued before the prompt.
            tts.speak(st, TextToSpeech.QUEUE_FLUSH,null,utteranceId) ;
        } else {
            tts.speak(st, TextToSpeech.QUEUE_FLUSH,null);
        }
    }

    public void process(View v) {
        if (FirstTime.equals("1")) {
            Intent i = new Intent(v.getContext(), FireBaseLoader.class);
            v.getContext().startActivity(i);
        }

        if (FirstTime.equals("0")) {


            Random randomno = new Random();
            int choices = 3;
            // nextInt(3) gives 0, 1 or 2, and only 1 tries an ad; the other values leave FirstTime
            // at "0", so the next tap draws again.
            int idx = randomno.nextInt(choices);

            if (idx == 1) {
                // The previous interstitial is destroyed before a new one replaces it.
                if (mInterstitial != null) {
                    mInterstitial.destroy();
                }
        mInterstitial = new MoPubInterstitial(this, "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
                mInterstitial.setInterstitialAdListener(this);
                mInterstitial.load();


                // load() returns before the ad arrives; when it is not ready yet,
                // onInterstitialLoaded shows it instead.
                if (mInterstitial.isReady()) {

                    FirstTime = "1";
                    mInterstitial.show();
                    GlobalFunctions globals = (GlobalFunctions) getApplicationContext();
                    globals.setAutoAds("Y");

                }
            }
            else{
                GlobalFunctions globals = (GlobalFunctions) getApplicationContext();
                globals.setAutoAds("N");
                Intent i = new Intent(v.getContext(), FireBaseLoader.class);
                v.getContext().startActivity(i);
            }
        }
    }
    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // Shows the ad as soon as it loads. With FirstTime "1", the next tap goes to the loader
        // instead of trying another ad, and AutoAds "Y" makes it load the day's MAIN node.
        FirstTime = "1";
        mInterstitial.show();
        GlobalFunctions globals = (GlobalFunctions) getApplicationContext();
        globals.setAutoAds("Y");
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        // No ad to show: the tap goes straight to the loader, as when no ad was picked.
        GlobalFunctions globals = (GlobalFunctions) getApplicationContext();
        globals.setAutoAds("N");
        Intent i = new Intent(this, FireBaseLoader.class);
        startActivity(i);
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {

    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine and any interstitial with the activity.
        tts.shutdown();
        if (mInterstitial != null) {
            mInterstitial.destroy();
        }
        super.onDestroy();
    }
}
