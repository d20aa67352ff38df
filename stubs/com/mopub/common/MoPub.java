// Stand-in for the MoPub ad SDK (not served by any registry): only the members the app calls.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {
    /** Reports on the main looper that initialisation finished, as the SDK does. */
    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationFinished();
            }
        });
    }
}
