/*
 * Wraps three interstitial ad SDKs (Google Mobile Ads, Facebook Audience Network and Unity Ads)
 * behind static methods, and picks one on each call by comparing the lowercased networkType with
 * three type strings read from the "validation" SharedPreferences. init must run first so those
 * strings and the dash and empty helpers exist, and setNetworkType must run before any load, show
 * or readiness check. Two slots are kept: loadAd fills a slot that shows itself once loaded, while
 * loadAdAlt preloads a second slot that isAdReady checks and showAd shows later. A show can first
 * go through the malaysian activity, whose result comes back through onActivityResult before
 * showLoadedAd runs. Per-day counters keyed by date and placement record show requests under
 * "answered" and clicks or finished views under "blanks".
 */
package com.velrelix.wallpaper.lightbulbbestwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * All state is static, so every activity shares one pair of slots, and each new load replaces the
 * earlier reference in its own slot.
 */
public class AdManager {
    /**
     * Key of the latest loadAd call; the auto-show slot's callbacks read it only when they fire,
     * so a later loadAd changes which counter a pending callback bumps.
     */
    public static String placementKey;
    /**
     * Set by showAdNow and showAd to the raw key, before the date prefix is added.
     */
    public static String answerKey;
    /**
     * Captured only in showAd and used for toasts in isAdReady, showAd and showLoadedAd.
     */
    private static Context appContext;
    /**
     * Activity of the latest load call of either kind; load callbacks and showAdNow use it for
     * toasts and to build the intent.
     */
    private static Context toastContext;
    /**
     * Activity of the latest load call; isAdReady and showAd compare its class name with the
     * caller's, and the Unity show calls run on it.
     */
    private static Activity currentActivity;
    /**
     * Activity passed to showAd; it starts the malaysian activity, so its own onActivityResult
     * receives the outcome.
     */
    private static Activity lineupActivity;
    /**
     * Shared handle to the "validation" file, reassigned by most methods before use; a callback
     * reads whatever handle is current when it fires.
     */
    private static SharedPreferences prefs;
    /**
     * Number of load calls since the class was loaded; isAdReady only tests whether it is still
     * zero.
     */
    private static int requestCount;
    /**
     * Key of the latest loadAd or loadAdAlt call.
     */
    public static String lastPlacement;
    /**
     * Key of the latest loadAdAlt call, read by the preloaded slot's callbacks to name the blanks
     * counter.
     */
    public static String adPlacement;

    // true when the ad to show was loaded and shown from its own load callback
    private static boolean fromCallback;

    /**
     * Tags the startActivityForResult calls so onActivityResult can tell this result apart from
     * the host activity's other results.
     */
    private static int requestCode;

    /**
     * Runs its body only once, because facebookType stays null until the first call. Each type
     * string defaults to empty when its pref is missing. The request code is parsed from a pref,
     * with the operation string as fallback; if neither holds an integer, Integer.parseInt throws
     * NumberFormatException, which reaches the caller because there is no try here.
     */
    public static void init(Activity a){
        if(facebookType == null){
            prefs = a.getSharedPreferences("validation", Context.MODE_PRIVATE);
            requestCount = 0;
            // empty and dash are set here, not where they are declared, so every date-keyed method
            // needs init first; String.replace with a null target throws NullPointerException.
            empty = "";
            errorSuffix = prefs.getString("governors", empty);
            operation = prefs.getString("operation", empty);
            facebookType = prefs.getString("term", empty);
            admobType = prefs.getString("mansfield", empty);
            unityType = prefs.getString("survey", empty);
            requestCode = Integer.parseInt(prefs.getString("sumeetsumit", operation));
            dash = "-";
        }
    }

    public static long getAnswered(Activity a, String key){
        // java.sql.Date.toString gives yyyy-mm-dd, and stripping the dashes leaves yyyymmdd, so
        // key "home" reads "answered" + yyyymmdd + "home"; it returns 0 when nothing was counted
        // today.
        String answeredKey = "answered" + new Date(System.currentTimeMillis()).toString().replace(dash, empty) + key;
        prefs = a.getSharedPreferences("validation", Context.MODE_PRIVATE);
        return prefs.getLong(answeredKey, 0);
    }

    public static long getBlanks(Activity a, String key){
        // Same key scheme with the "blanks" prefix, which the click, leave-application and Unity
        // finish callbacks increment.
        String blanksKey = "blanks" + new Date(System.currentTimeMillis()).toString().replace(dash, empty) + key;
        prefs = a.getSharedPreferences("validation", Context.MODE_PRIVATE);
        return prefs.getLong(blanksKey, 0);
    }

    // Counts a call for the key and returns true after the first num calls, every den-th call, while under the limit
    public static Boolean shouldShow(Activity a, String key, Long num, Long den,Long limit){
        prefs = a.getSharedPreferences("validation", Context.MODE_PRIVATE);
        // The "feat" counter grows on every call, including calls that return false, and apply
        // writes it asynchronously while the in-memory value updates at once.
        SharedPreferences.Editor editor = prefs.edit();
        String featureKey = "feat" + key;
        Long featurePoints = prefs.getLong(featureKey, 0) + 1;
        editor.putLong(featureKey, featurePoints);
        editor.apply();
        prefs =a.getSharedPreferences("validation", Context.MODE_PRIVATE);
        Long extensiveCount = prefs.getLong("extensive" + key, 0);
        // With num 2 and den 3: counts 1 and 2 fail featurePoints > num; count 3 gives temp 0 and
        // returns true; counts 4 and 5 give 1 and 2; count 6 gives 3 and returns true again. den
        // must be nonzero, or the modulo throws ArithmeticException.
        Long temp = featurePoints - num - 1;
        if(featurePoints > num && temp % den == 0 && extensiveCount < limit)
            return true;
        return false;
    }

    /**
     * Checks only the preloaded slot filled by loadAdAlt. It returns false when no load has
     * happened yet, when the caller's class differs from the loading activity's class, or when the
     * slot is null or not loaded.
     */
    public static boolean isAdReady(Activity a){
        if(currentActivity == null){
            return false;
        }

        if(a==null)
            return false;

        prefs =a.getSharedPreferences("validation", Context.MODE_PRIVATE);

        // getLocalClassName compares classes, not instances, so a new instance of the same
        // activity class still passes.
        if(!currentActivity.getLocalClassName().equals(a.getLocalClassName()))
            return false;

        try {
            if(requestCount == 0)
               return false;
            if(networkType.equals(admobType)) {
                if (admobInterstitial == null)
                    return false;
                return admobInterstitial.isLoaded();
            } else if(networkType.equals(facebookType)) {
                if (facebookAd == null)
                   return false;
                return facebookAd.isAdLoaded();
            }
            else if(networkType.equals(unityType)){
                // The Alt placement is empty until loadAdAlt has parsed a two-part id.
                return UnityAds.isReady(unityPlacementAlt);
            }
            else if (prefs.getBoolean("adripathi",false))
                Toast.makeText(appContext, prefs.getString("from",empty), Toast.LENGTH_LONG).show();

            return false;
        }catch (Exception e){
            Log.e("footjob",e.getMessage()+errorSuffix);
            if (prefs.getBoolean("adripathi",false))
                Toast.makeText(appContext,e.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Loads an ad into the loadAd slot and shows it as soon as it loads. randomNumber is passed on
     * to showAdNow, so a nonzero randomNumber starts an activity first. All exceptions are caught
     * and shown as a toast when the toast flag pref is set.
     */
    public static void loadAd(String id, final Activity a, final Long randomNumber,final String key){
        prefs =a.getSharedPreferences("validation", Context.MODE_PRIVATE);
        try {
            // The activity and key are stored before the SDK call because the callbacks run later
            // and read them from these static fields.
            currentActivity = a;
            toastContext = a;
            placementKey = key;
            lastPlacement = placementKey;
            requestCount++;
            if (networkType.equals(admobType)) {
                // A fresh AdMob object replaces any earlier one in this slot on every call.
                loadingAdmobInterstitial = new com.google.android.gms.ads.InterstitialAd(a);
                loadingAdmobInterstitial.setAdUnitId(id);
                adRequest = new AdRequest.Builder().build();
                loadingAdmobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (loadingAdmobInterstitial != null) {
                            // Goes through showAdNow so the answered counters are bumped and the
                            // randomNumber branch applies; currentActivity is read when the
                            // callback fires, so it names the latest loading activity.
                            showAdNow(currentActivity, randomNumber, key);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int err) {
                        System.out.println(err + errorSuffix);
                        if (prefs.getBoolean("adripathi",false))
                            Toast.makeText(toastContext, err + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication(){
                        // Counts one blank for the placement of the latest loadAd call and one for
                        // a second suffix read from prefs; this local key hides the method's key
                        // parameter.
                        SharedPreferences.Editor editor = prefs.edit();
                        String date  = new Date(System.currentTimeMillis()).toString();
                        String key = "blanks" + date.replace(dash,empty)+placementKey;
                        editor.putLong(key,1 + prefs.getLong(key,0));
                        key = "blanks" + date.replace(dash,empty)+prefs.getString("satyendra",empty);
                        editor.putLong(key,1 + prefs.getLong(key,0));
                        editor.apply();
                        prefs =currentActivity.getSharedPreferences("validation", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

                loadingAdmobInterstitial.loadAd(adRequest);

            } else if (networkType.equals(facebookType)) {
                facebookInterstitial = new InterstitialAd(a, id);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("adripathi",false))
                            Toast.makeText(toastContext,  adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookInterstitial != null) {
                            // This network calls show directly, so the answered counters and the
                            // randomNumber branch in showAdNow are not used here.
                            facebookInterstitial.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Same two-counter blanks update as the AdMob leave-application callback,
                        // triggered here by a click.
                        SharedPreferences.Editor editor = prefs.edit();
                        String date  = new Date(System.currentTimeMillis()).toString();
                        String key1 = "blanks" + date.replace(dash,empty)+placementKey;
                        editor.putLong(key1,1 + prefs.getLong(key1,0));
                        key1 = "blanks" + date.replace(dash,empty)+prefs.getString("satyendra",empty);
                        editor.putLong(key1,1 + prefs.getLong(key1,0));
                        editor.apply();
                        prefs =currentActivity.getSharedPreferences("validation", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });

                facebookInterstitial.loadAd();
            } else if(networkType.equals(unityType)){
                // id holds "gameId#placementId"
                String[] parts = id.split("#");
                unityGameId = "";unityPlacement = "";
                if(parts.length == 2) {
                    unityGameId = parts[0];
                    unityPlacement = parts[1];
                    // initialize runs only when the placement is not ready yet, and its listener
                    // shows the placement once the SDK reports it ready.
                    if(!UnityAds.isReady(unityPlacement)){
                        UnityAds.initialize(currentActivity, unityGameId,new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                // The name is matched so that other placements becoming ready do
                                // not trigger a show.
                                if(s.equals(unityPlacement)) {
                                    UnityAds.show(currentActivity, unityPlacement);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {
                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // COMPLETED and ERROR both add a blank to the two counters;
                                // SKIPPED adds nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date  = new Date(System.currentTimeMillis()).toString();
                                    String key1 = "blanks" + date.replace(dash,empty)+placementKey;
                                    editor.putLong(key1,1 + prefs.getLong(key1,0));
                                    key1 = "blanks" + date.replace(dash,empty)+prefs.getString("satyendra",empty);
                                    editor.putLong(key1,1 + prefs.getLong(key1,0));
                                    editor.apply();
                                    prefs =currentActivity.getSharedPreferences("validation", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date  = new Date(System.currentTimeMillis()).toString();
                                    String key1 = "blanks" + date.replace(dash,empty)+placementKey;
                                    editor.putLong(key1,1 + prefs.getLong(key1,0));
                                    key1 = "blanks" + date.replace(dash,empty)+prefs.getString("satyendra",empty);
                                    editor.putLong(key1,1 + prefs.getLong(key1,0));
                                    editor.apply();
                                    prefs =currentActivity.getSharedPreferences("validation", Context.MODE_PRIVATE);
                                }

                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("adripathi",false))
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                            }
                        },prefs.getBoolean("adripathi",false));
                    }
                } else {
                    if (prefs.getBoolean("adripathi",false))
                        Toast.makeText(toastContext, prefs.getString("from",empty), Toast.LENGTH_LONG).show();
                }
            }
        }catch (Exception e){
            System.out.println(e.getMessage());
            if (prefs.getBoolean("adripathi",false))
                Toast.makeText(toastContext,e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Preloads without showing: every onAdLoaded here is empty, and showAd shows the ad later.
     * Callbacks name counters from adPlacement, so placementKey keeps the latest loadAd key.
     */
    public static void loadAdAlt(String id, final Activity a,final String key){
        prefs =a.getSharedPreferences("validation", Context.MODE_PRIVATE);
        try {
            currentActivity = a;
            toastContext = a;
            lastPlacement = key;
            adPlacement   = key;
            requestCount++;
            if (networkType.equals(admobType)) {
                // Fills the public preloaded AdMob slot that isAdReady and showLoadedAd read when
                // fromCallback is false.
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(a);
                admobInterstitial.setAdUnitId(id);
                adRequest = new AdRequest.Builder().build();
                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int err) {
                        Log.e("footjob",err + errorSuffix);
                        if (prefs.getBoolean("adripathi",false))
                            Toast.makeText(toastContext, err + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication(){
                        SharedPreferences.Editor editor = prefs.edit();
                        String date  = new Date(System.currentTimeMillis()).toString();
                        String key = "blanks" + date.replace(dash,empty)+adPlacement;
                        editor.putLong(key,1 + prefs.getLong(key,0));
                        key = "blanks" + date.replace(dash,empty)+prefs.getString("satyendra",empty);
                        editor.putLong(key,1 + prefs.getLong(key,0));
                        editor.apply();
                        prefs =currentActivity.getSharedPreferences("validation", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

                admobInterstitial.loadAd(adRequest);

            } else if (networkType.equals(facebookType)) {
                facebookAd = new InterstitialAd(a, id);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("footjob",adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("adripathi",false))
                            Toast.makeText(toastContext,  adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String date  = new Date(System.currentTimeMillis()).toString();
                        String key1 = "blanks" + date.replace(dash,empty)+adPlacement;
                        editor.putLong(key1,1 + prefs.getLong(key1,0));
                        key1 = "blanks" + date.replace(dash,empty)+prefs.getString("satyendra",empty);
                        editor.putLong(key1,1 + prefs.getLong(key1,0));
                        editor.apply();
                        prefs =currentActivity.getSharedPreferences("validation", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });

                facebookAd.loadAd();
            } else if(networkType.equals(unityType)){
                // id holds "gameId#placementId"
                String[] parts = id.split("#");
                unityGameIdAlt = "";unityPlacementAlt = "";
                // Unlike loadAd, an id without exactly two parts is passed over here with no
                // toast.
                if(parts.length == 2) {
                    unityGameIdAlt = parts[0];
                    unityPlacementAlt = parts[1];
                    if(!UnityAds.isReady(unityPlacementAlt)){
                        UnityAds.initialize(currentActivity, unityGameIdAlt,new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date  = new Date(System.currentTimeMillis()).toString();
                                    String key1 = "blanks" + date.replace(dash,empty)+adPlacement;
                                    editor.putLong(key1,1 + prefs.getLong(key1,0));
                                    key1 = "blanks" + date.replace(dash,empty)+prefs.getString("satyendra",empty);
                                    editor.putLong(key1,1 + prefs.getLong(key1,0));
                                    editor.apply();
                                    prefs =currentActivity.getSharedPreferences("validation", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date  = new Date(System.currentTimeMillis()).toString();
                                    String key1 = "blanks" + date.replace(dash,empty)+adPlacement;
                                    editor.putLong(key1,1 + prefs.getLong(key1,0));
                                    key1 = "blanks" + date.replace(dash,empty)+prefs.getString("satyendra",empty);
                                    editor.putLong(key1,1 + prefs.getLong(key1,0));
                                    editor.apply();
                                    prefs =currentActivity.getSharedPreferences("validation", Context.MODE_PRIVATE);
                                }

                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("adripathi",false))
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                            }
                        },prefs.getBoolean("adripathi",false));
                    }
                }
            } else {
                if (prefs.getBoolean("adripathi",false))
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("validation", Context.MODE_PRIVATE).getString("from",empty), Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            System.out.println(e.getMessage());
            Log.e("footjob",e.getMessage()+errorSuffix);
            if (prefs.getBoolean("adripathi",false))
                Toast.makeText(toastContext,e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets fromCallback so showLoadedAd picks loadAd's slot, then counts an answered show for the
     * key and for the pref-read second suffix. A nonzero randomNumber stores the "ingram" value
     * under "restore" and starts the malaysian activity with randomNumber as "abnormal" and the
     * "fees" string; the ad then appears only if that activity returns RESULT_OK. Zero shows at
     * once.
     */
    public static void showAdNow(Activity a, final long randomNumber, String key){
        prefs =a.getSharedPreferences("validation", Context.MODE_PRIVATE);
        fromCallback = true;
        try {
            answerKey = key;
            SharedPreferences.Editor editor = prefs.edit();
            String date  = new Date(System.currentTimeMillis()).toString();
            key =  "answered" + date.replace(dash,empty) + key;
            editor.putLong(key,1 + prefs.getLong(key,0));
            key =  "answered" + date.replace(dash,empty) + prefs.getString("satyendra",empty);
            editor.putLong(key,1 + prefs.getLong(key,0));
            editor.apply();
            prefs =a.getSharedPreferences("validation", Context.MODE_PRIVATE);
            if (randomNumber != 0) {
                prefs.edit().putString("restore", prefs.getString("ingram", empty)).apply();
                // The intent is built from toastContext but started from currentActivity; both
                // hold the activity of the latest load call.
                Intent lineup = new Intent(toastContext, malaysian.class);
                lineup.putExtra("abnormal", randomNumber);
                lineup.putExtra("fees", prefs.getString("fees", empty));
                currentActivity.startActivityForResult(lineup, requestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            if (prefs.getBoolean("adripathi",false))
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Clears fromCallback so showLoadedAd picks the preloaded slot. The counting and randomNumber
     * branch match showAdNow, except that "restore" is not written before the activity starts, and
     * the activity is started from the caller.
     */
    public static void showAd(Activity a, long randomNumber,String key){
        prefs =a.getSharedPreferences("validation", Context.MODE_PRIVATE);
        fromCallback = false;
        try {
            lineupActivity = a;
            appContext = a.getApplicationContext();
            // Before any load currentActivity is null, so this throws NullPointerException, which
            // is caught and logged below.
            if(!currentActivity.getLocalClassName().equals(lineupActivity.getLocalClassName())) {
                if (prefs.getBoolean("adripathi",false))
                    Toast.makeText(appContext, prefs.getString("shifted",empty), Toast.LENGTH_LONG).show();
                return;
            }
            answerKey = key;
            SharedPreferences.Editor editor = prefs.edit();
            String date  = new Date(System.currentTimeMillis()).toString();
            key =  "answered" + date.replace(dash,empty) + key;
            editor.putLong(key,1 + prefs.getLong(key,0));
            key =  "answered" + date.replace(dash,empty) + prefs.getString("satyendra",empty);
            editor.putLong(key,1 + prefs.getLong(key,0));
            editor.apply();
            prefs =a.getSharedPreferences("validation", Context.MODE_PRIVATE);
            if (randomNumber != 0) {
                Intent lineup = new Intent(appContext, malaysian.class);
                lineup.putExtra("abnormal", randomNumber);
                lineup.putExtra("fees", prefs.getString("fees", empty));
                lineupActivity.startActivityForResult(lineup, requestCode);
            } else {
                showLoadedAd();
            }
        }
        catch (Exception e){
            Log.e("footjob", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("adripathi",false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public static void setNetworkType(String n){
        // Only this side is lowercased; the stored type strings are compared as read, so "AdMob"
        // becomes "admob" and matches only a lowercase stored value.
        networkType = n.toLowerCase();
    }

    /**
     * Shows only for this class's request code with RESULT_OK; a cancel or any other code leaves
     * the ad unshown. The host activity's own onActivityResult has to pass its arguments here for
     * the malaysian route to finish.
     */
    static void onActivityResult(int req, int res, Intent i){
        if(req == requestCode && res == Activity.RESULT_OK){
            showLoadedAd();
        }
    }

    /**
     * AdMob references are only dropped, since that SDK object has no destroy call here; Facebook
     * ads are destroyed but their references stay set; Unity needs nothing. The toast flag is read
     * from whatever prefs handle was set last.
     */
    public static void destroyAd(Activity a){
        try{
            if(networkType != null) {
                if (networkType.equals(admobType)) {
                    if (admobInterstitial != null){
                        admobInterstitial = null;
                    }
                    if(loadingAdmobInterstitial != null){
                        loadingAdmobInterstitial = null;
                    }
                } else if (networkType.equals(facebookType)) {
                    if (facebookAd != null) {
                        facebookAd.destroy();
                    }
                    if(facebookInterstitial != null){
                        facebookInterstitial.destroy();
                    }
                }
                else if(!networkType.equals(unityType)){
                    if (prefs.getBoolean("adripathi",false))
                        Toast.makeText(a, prefs.getString("from",empty), Toast.LENGTH_LONG).show();
                }
            }
        }catch (Exception e){
            Log.e("footjob",e.getMessage());
            if (prefs.getBoolean("adripathi",false))
                Toast.makeText(a,e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * fromCallback chooses the slot: true means loadAd's slot, false means loadAdAlt's. Just
     * before each show the "liable" value is stored under "restore". If the chosen AdMob or
     * Facebook slot is null, nothing is shown and no toast appears.
     */
    static void showLoadedAd() {
        try {
            String s = prefs.getString("liable", empty);
            if (networkType.equals(admobType)) {
                if (fromCallback) {
                    if (loadingAdmobInterstitial != null) {
                        prefs.edit().putString("restore", s).apply();
                        loadingAdmobInterstitial.show();
                    }
                } else if (admobInterstitial != null) {
                    prefs.edit().putString("restore", s).apply();
                    admobInterstitial.show();
                }
            } else if (networkType.equals(facebookType)) {
                if (fromCallback) {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("restore", s).apply();
                        facebookInterstitial.show();
                    }
                } else if (facebookAd != null) {
                    prefs.edit().putString("restore", s).apply();
                    facebookAd.show();
                }
            } else if (networkType.equals(unityType)) {
                if (fromCallback) {
                    // Unity shows by placement name, with no readiness check at this point.
                    prefs.edit().putString("restore", s).apply();
                    UnityAds.show(currentActivity, unityPlacement);
                } else {
                    prefs.edit().putString("restore", s).apply();
                    UnityAds.show(currentActivity, unityPlacementAlt);
                }
            }
            else if (prefs.getBoolean("adripathi",false))
                Toast.makeText(appContext, prefs.getString("from",empty), Toast.LENGTH_LONG).show();
        }catch (Exception e){
            Log.e("footjob",e.getMessage());
            if (prefs.getBoolean("adripathi",false))
                Toast.makeText(appContext,e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Public preloaded AdMob slot, filled by loadAdAlt.
     */
    public static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * AdMob slot filled by loadAd; its load callback shows it.
     */
    private static com.google.android.gms.ads.InterstitialAd loadingAdmobInterstitial;
    /**
     * facebookAd is loadAdAlt's slot and facebookInterstitial is loadAd's.
     */
    private static InterstitialAd facebookAd,facebookInterstitial;
    /**
     * The plain pair comes from loadAd's id and the Alt pair from loadAdAlt's; each pair is reset
     * to empty before its id is parsed.
     */
    public static String unityGameId = "",unityPlacement = "", unityGameIdAlt = "", unityPlacementAlt = "";
    /**
     * All set once in init; errorSuffix is added to logged error messages.
     */
    private static String dash,operation,errorSuffix,empty;
    private static AdRequest adRequest;
    /**
     * networkType comes from setNetworkType; the other three come from prefs in init and are empty
     * when their pref is missing, in which case an empty networkType matches the first empty one
     * in the admob, facebook, unity order.
     */
    private static String networkType,admobType,facebookType,unityType;

}
