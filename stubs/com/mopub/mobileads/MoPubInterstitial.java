// Stand-in for the MoPub ad SDK (not served by any registry): only the members the app calls.
// It serves no ad: load reports loaded, show reports shown then dismissed, on the main looper.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);
        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
        void onInterstitialShown(MoPubInterstitial interstitial);
        void onInterstitialClicked(MoPubInterstitial interstitial);
        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onInterstitialLoaded(MoPubInterstitial.this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Drops any report not yet made: a destroyed interstitial calls its listener no more. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public void show() {
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialShown(MoPubInterstitial.this);
                listener.onInterstitialDismissed(MoPubInterstitial.this);
            }
        });
    }
}
