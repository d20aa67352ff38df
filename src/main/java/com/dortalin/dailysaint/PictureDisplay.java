package com.dortalin.dailysaint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Locale;

/**
 * Screen for the day's saint. It plays the PlayFile audio and speaks the SpeakOut text, then cycles
 * through the loaded images, each with its ImageMessage in its FontColor and brought in by the
 * animation its TransEffect names. Everything it reads comes from GlobalFunctions, so
 * FireBaseLoader must have filled those fields before starting it.
 */
public class PictureDisplay extends Activity implements Animation.AnimationListener {

    public MediaPlayer mediaPlayer;
    public int processCount;
    public String sImage;
    public String inProcess;
    public String sPlaynSpeak;
    public String sSpeakOut;
    public int picSeq = 0;
    public ImageButton mImage_view;
    public TextView mSaintName;
    public TextView mImageMessage;

    TextToSpeech tts;
    public Context mContext;

    public List<String> sImages;
    public List<String> sImageMessages;
    public List<String> sTransEffects;
    public List<String> sFontColors;
    public int resourceFileCount = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_display);

        mImage_view = (ImageButton) findViewById(R.id.image_view);
        mImage_view.setEnabled(false);
        mSaintName = (TextView) findViewById(R.id.SaintName);
        mImageMessage = (TextView) findViewById(R.id.ImageMessage);
        mContext = getApplicationContext();
        inProcess = "";

        GlobalFunctions globals = (GlobalFunctions) getApplicationContext();
        resourceFileCount = globals.getResourceFileCount();
        sImages = globals.getImages();
        sImageMessages = globals.getImageMessages();
        sTransEffects = globals.gettransEffects();
        sFontColors = globals.getFontColors();
        sPlaynSpeak = globals.getPlaynSpeak();
        sSpeakOut = globals.getSpeakOut();
        mSaintName.setText(globals.getSaintName());

        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.US);
                }
            }
        });

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(globals.getPlayFile());
        } catch (Exception e) {
            // No audio to play (missing or unreachable): straight to the end, as in AdsDisplay.
            e.printStackTrace();
            performOnEnd();
            return;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mainProcess();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                performOnEnd();
            }
        });
        mediaPlayer.prepareAsync();
    }

    /**
     * With sPlaynSpeak "Y", audio and speech start together. Any other value speaks first and
     * starts the audio when the utterance is done or fails, or at once when the engine refuses the
     * speech (not yet initialised). The first picture then comes in and starts the
     * slideshow.
     */
    void mainProcess() {
        if (sPlaynSpeak.equals("Y")) {
            mediaPlayer.start();
        } else {
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onDone(String utteranceId) {
                    mediaPlayer.start();
                }

                @Override
                public void onStart(String utteranceId) {}

                @Override
                public void onError(String utteranceId) {
                    mediaPlayer.start();
                }
            });
        }
        if (speakOut(sSpeakOut) == TextToSpeech.ERROR) {
            mediaPlayer.start();
        }
        sImage = sImages.get(0);
        showImageNext(sImage);
    }

    public void process(View v) {
        Intent i = new Intent(this, FireBaseLoader.class);
        startActivity(i);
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
        // As in AdsDisplay: only an end that follows an observed start moves to the next picture,
        // and after the last picture the sequence starts again from the first.
        if (inProcess.equals("")) return;
        inProcess = "";
        picSeq++;
        if (picSeq >= resourceFileCount) {
            picSeq = 0;
            processCount = 1;
        }
        sImage = sImages.get(picSeq);
        showImageNext(sImage);
    }

    private int speakOut(String s) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String utteranceId = hashCode() +
                    "messageID";
            return tts.speak(s, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        } else {
            return tts.speak(s, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /** Shows the message of picture picSeq in its colour. */
    private void showMessage() {
        mImageMessage.setText(sImageMessages.get(picSeq));
        mImageMessage.setTextColor(Color.parseColor(sFontColors.get(picSeq)));
    }

    /**
     * Brings picture picSeq in with the animation its TransEffect names, moveright when no anim
     * resource has that name.
     */
    public void showImageNext(String selectedPath) {
        int effect = getResources().getIdentifier(sTransEffects.get(picSeq), "anim", getPackageName());
        Animation aniTrans = AnimationUtils.loadAnimation(this, effect != 0 ? effect : R.anim.moveright);
        aniTrans.setAnimationListener(this);
        showMessage();

        picture(selectedPath).animate(aniTrans).into(mImage_view);

        // Glide animates only a picture that it did not have in memory, so from the first wrap on
        // the animation is started here.
        if (processCount != 0) {
            mImage_view.startAnimation(aniTrans);
        }
    }

    public void showImageStill(String selectedPath) {
        inProcess = "";
        mImage_view.clearAnimation();
        showMessage();
        picture(selectedPath).into(mImage_view);
    }

    /** The picture at selectedPath, cropped to the button, saintoftheday when it fails to load. */
    private DrawableRequestBuilder<Uri> picture(String selectedPath) {
        return Glide.with(mContext)
                .load(Uri.parse(selectedPath))
                .override(284, 395)
                .centerCrop()
                .error(R.drawable.saintoftheday);
    }

    /** Returns to the first picture and its message, still, and enables taps. */
    public void performOnEnd() {
        picSeq = 0;
        sImage = sImages.get(picSeq);
        showImageStill(sImage);
        mImage_view.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        tts.shutdown();
        super.onDestroy();
    }
}
