// Stand-in for AdMob's interstitial ad, an ad service that can't be had here: a load reports to
// its listener on the main looper (loaded, or an error when the ad id is empty); a show of a
// loaded ad logs it and reports it opened. No real ad is fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    // 1: an invalid request
                    listener.onAdFailedToLoad(1);
                } else {
                    loaded = true;
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** An interstitial shows once; after that it is no longer loaded. */
    public void show() {
        if (loaded) {
            loaded = false;
            Log.i("AdMob", "shown " + adUnitId);
            listener.onAdOpened();
        }
    }
}
