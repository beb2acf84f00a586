/*
 * Shows a gallery of bundled images with a large preview, and lets the user set the selected one
 * as wallpaper, share it, or save it to Downloads. On creation it decodes a bundled raw resource
 * into the "validation" preferences and reads dozens of string values from them; it then compares
 * a cached Settings JSON ("sudhan", version "praised") with a Firebase Realtime Database node and
 * refreshes the cache when the versions differ. applySettings then uses those settings to decide
 * whether AdManager loads ads for two placements. Picking a gallery item starts a BitmapTask that
 * decodes the full image off the UI thread, while ImageAdapter counts thumbnail views and calls
 * showInterstitialAd at thresholds from the settings. loadPreferencesFromRaw must run before any
 * preference read, and the permission callback uses permissionRequest to resume the action that
 * asked for storage access.
 */
package com.velrelix.wallpaper.lightbulbbestwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * The activity is its own gallery selection listener and button click listener, so every click and
 * selection goes through onClick and onItemSelected below.
 */
public class thor extends Activity
        implements
        AdapterView.OnItemSelectedListener,
        View.OnClickListener {

    Settings mLocalConfig;
    /**
     * Holds the decode task for the latest selection. onPostExecute clears it through setLoadTask,
     * so a non-null value means a decode may still be pending.
     */
    private BitmapTask loadTask;
    /**
     * Both lists are filled by collectResourceIds. The adapter sizes the gallery from thumbIds,
     * but decoding, sharing and saving index imageIds by gallery position, so a position is only
     * valid if the two lists line up.
     */
    private ArrayList<Integer> thumbIds;
    private ArrayList<Integer> imageIds;
    private Gallery gallery;
    private ImageView previewView;
    /**
     * The bitmap currently shown in previewView. BitmapTask recycles it before it installs a
     * replacement.
     */
    private Bitmap currentBitmap;

    /**
     * After each apply(), prefs is fetched again by the same name, so later reads go through the
     * field rather than a stale local.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String empty;
    String operation;
    String carers;
    String economies;
    String anchor;
    String thinkpad;
    String restore;
    String settingsPlacement;
    String browsingPlacement;
    String Antenna;
    /**
     * A value in 1..quality drawn once per onCreate. applySettings compares it with
     * settings.raman.
     */
    long randomChoice;
    String nasdaq;
    String accrued;
    String tanned;
    String shrek;
    String prisons;
    /**
     * Incremented in every onResume; onCreate resets it to zero so the first resume after creation
     * counts as 1.
     */
    long resumeCount;

    String dateColumn; String mimeTypeColumn; String quarterly; String resourceType; String quotes; String fees;
    Long localCount;
    Long remoteCount;
    /**
     * When true, onItemSelected starts no decode task.
     */
    boolean testing;
    /**
     * Passed as the request code to requestPermissions. onRequestPermissionsResult ignores it and
     * decides the follow-up action from permissionRequest.
     */
    int requestCode;
    /**
     * Set to 1 before asking for permission to save and to 2 before asking for permission to
     * share, so the permission result knows which action to resume.
     */
    int permissionRequest;

    /**
     * Parsed from the "checking" preference. It serves as the default settings version, written
     * both locally and remotely, and as the minimum version for which cached settings are applied
     * without a fresh fetch.
     */
    long threshold;
    long artisanLimit;

    /**
     * Zero until the adapter shows its first interstitial. It selects whether settings.carbs or
     * settings.maria is the view-count threshold.
     */
    long  adCounter;
    String liable;
    String ingram;
    String boys;
    String exclusion;
    String errorSuffix;
    String basePath;
    /**
     * Parsed from the same "checking" key as threshold, so both hold the same number. It bounds
     * the random draws and is passed to the PNG compressor, which is lossless and ignores it.
     */
    int quality;

    FirebaseDatabase database;
    DatabaseReference myRef;
    DatabaseReference settingsRef;
    Settings settings;
    /**
     * fetched holds the remote node read by fetchRemoteConfig; cache holds the locally stored
     * settings together with their version.
     */
    SettingsNode fetched;
    SettingsNode cache;

    private static final String TAG = "ContentValues";
     String selectedName;
     String shape;
     String mediaType;
     String cacheFolder;
     String jakarta;
     String s0;
     String separator;
     String shareExtension;
     String clifton;
    /**
     * Number of getView calls since the last interstitial from the adapter. showInterstitialAd is
     * triggered when it passes a threshold, and the count then resets to zero.
     */
    int viewCount = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        resumeCount = 0;
        adCounter = 0;
        prefs = getSharedPreferences("validation",MODE_PRIVATE);
        editor = prefs.edit();
        // Must come first, because every preference read below takes its value from what this
        // stores.
        loadPreferencesFromRaw();
        empty = "";
        operation = prefs.getString("operation", empty);
        carers = prefs.getString("carers", empty);
        economies = prefs.getString("economies", empty);
        anchor = prefs.getString("saab", empty);
        thinkpad = prefs.getString("peek", empty);
        restore = prefs.getString("yogisa", empty);
        settingsPlacement=prefs.getString("uranium", empty);
        browsingPlacement=prefs.getString("graphs", empty);
        Antenna=prefs.getString("shriyans", empty);
        nasdaq=prefs.getString("interval", empty);
        accrued=prefs.getString("accrued", empty);
        tanned=prefs.getString("tanned", empty);
        shrek=prefs.getString("shrek", empty);
        prisons=prefs.getString("shantanu", empty);
        basePath = prefs.getString("dress", empty);
        liable = prefs.getString("liable", empty);
        ingram = prefs.getString("ingram", empty);
        boys = prefs.getString("boys", empty);
        exclusion = prefs.getString("develops", empty);
        errorSuffix = prefs.getString("governors", empty);
        mediaType = prefs.getString("provincial", empty);
        cacheFolder = prefs.getString("kanhaiya", empty);
        s0 = prefs.getString("stopped", empty);
        jakarta = prefs.getString("jakarta", empty);
        this.fees = prefs.getString("perfume", empty);
        separator = prefs.getString("direction", empty);
        shareExtension = prefs.getString("chin", empty);
        clifton = prefs.getString("clifton", empty);
        shape = prefs.getString("shape", empty);
        dateColumn = prefs.getString("balvindrabalvinder", empty);
        mimeTypeColumn = prefs.getString("lawyers", empty);
        quarterly = prefs.getString("denise", empty);
        resourceType = prefs.getString("madanagopala", empty);
        quotes = prefs.getString("quotes", empty);

        // The stored value must be a decimal number; otherwise Long.parseLong throws, and nothing
        // in onCreate catches it here.
        threshold = Long.parseLong(prefs.getString("checking",operation));
        artisanLimit = Long.parseLong(prefs.getString("artisan",operation));
        // Reads the same key as threshold, so quality equals threshold numerically.
        quality = Integer.parseInt(prefs.getString("checking",operation));

        viewCount = 0; AdManager.init(this);

        // nextInt(quality) yields 0..quality-1, and the +1 shifts this to 1..quality. For example,
        // quality 100 gives 1..100. quality must be positive or nextInt throws.
        randomChoice = new Random().nextInt(quality) + 1;
        // The counters below are reset on every launch, "weird" counts launches cumulatively, and
        // each placement gets its own random draw stored under "extensive" plus the placement's
        // string.
        editor = prefs.edit();
        editor.putString("restore", restore);
        editor.putLong("weird", prefs.getLong("weird",0)+1);
        editor.putLong("advised", 0);
        editor.putLong("charleston", 0);
        editor.putLong("electric", 0);
        editor.putLong("extensive"+anchor, new Random().nextInt(quality) + 1);
        editor.putLong("extensive"+thinkpad, new Random().nextInt(quality) + 1);
        editor.putLong("extensive"+settingsPlacement, new Random().nextInt(quality) + 1);
        editor.putLong("extensive"+browsingPlacement, new Random().nextInt(quality) + 1);
        editor.putLong("extensive"+nasdaq, new Random().nextInt(quality) + 1);
        editor.putLong("extensive"+accrued, new Random().nextInt(quality) + 1);
        editor.putLong("extensive"+shrek, new Random().nextInt(quality) + 1);
        editor.putLong("extensive"+prisons, new Random().nextInt(quality) + 1);
        // Ads are enabled by default on each launch. applySettings may turn "stark" off, and
        // "adripathi" is turned on only when the settings' exclusion matches boys.
        editor.putBoolean("stark",true);
        editor.putBoolean("adripathi",false);
        editor.putString("fees", prefs.getString("beth", empty));
        editor.apply();
        prefs = getSharedPreferences("validation",MODE_PRIVATE);
        // The views are built before any network work, so the gallery appears whether or not the
        // settings check ever completes.
        setupViews();
        Gson gson = new Gson();
        String storedJson = prefs.getString("sudhan", "");
        cache = new SettingsNode();

        localCount = 0L;
        // An empty string means no cached settings. Otherwise the cached Settings and their stored
        // version are loaded, and localCount becomes that version.
        if (!(storedJson.equals(""))) {
            cache.swivel = gson.fromJson(storedJson, Settings.class);
            localCount = prefs.getLong("praised", 0);
            cache.hereford = localCount;
        }
        // A local version of 0 means no usable cache. Defaults are written, and the local version
        // is then taken to be threshold so the comparisons below treat the defaults as current.
        if (localCount==0L) {
            saveDefaultSettings();
            localCount = threshold;
        }
        // Without a connection, the cached settings are applied only if their version is at least
        // threshold.
        if (isNetworkAvailable()) {
            try {
                if (isPlayServicesAvailable(this)) {

                    remoteCount = null;
                    database = FirebaseDatabase.getInstance();
                    myRef = database.getReference(basePath + prefs.getString("initial", empty)).child("hereford");
                    remoteLoaded = false;

                    // Only the version child is read first, so the full node is downloaded only
                    // when the remote and local versions differ.
                    FirebaseDatabase.getInstance().getReference(basePath + prefs.getString("initial", empty)).child("hereford").addListenerForSingleValueEvent(new ValueEventListener() {
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            remoteLoaded = true;
                            remoteCount = dataSnapshot.getValue(Long.class);

                            // A null value means the remote node does not exist yet.
                            // uploadDefaults creates it with version threshold, and the comparison
                            // continues as if that were the remote version.
                            if (remoteCount == null) {
                                uploadDefaults();
                                remoteCount = threshold;
                            }

                            // Long.equals compares values; == on two boxed Longs would compare
                            // object identity and could fail for equal versions.
                            if (remoteCount.equals(localCount)) {
                                applySettings();
                            }
                            else {
                                // When the remote version is 999 and the local version is at least
                                // threshold, the cached settings are applied without a fetch.
                                if (remoteCount == 999 && localCount >= threshold) {
                                    applySettings();
                                }
                                else {

                                    // Any other mismatch downloads the whole node.
                                    // fetchRemoteConfig stores it as the new cache and then
                                    // applies it.
                                    fetchRemoteConfig();
                                }
                            }
                        }

                        // If the read fails, the error is shown only when "adripathi" is set, and
                        // the cached settings are still applied under the same threshold rule as
                        // offline.
                        public void onCancelled(DatabaseError databaseError) {
                            remoteLoaded = true;
                            SharedPreferences prefs = getSharedPreferences("validation",MODE_PRIVATE);

                            if (prefs.getBoolean("adripathi",false)) {
                                Toast.makeText(thor.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            if (localCount >= threshold) {
                                applySettings();
                            }
                        }
                    });
                } else {

                    // Play services are unavailable, so the same fallback as offline is used.
                    SharedPreferences prefs = getSharedPreferences("validation",MODE_PRIVATE);

                    if (prefs.getBoolean("adripathi",false)) {
                        Toast.makeText(this, "behind", Toast.LENGTH_LONG).show();
                    }

                    if (localCount >= threshold) {
                        applySettings();
                    }
                }
            } catch (Exception e) {

                // Any exception during the Firebase setup leads to the same cached-settings
                // fallback.
                SharedPreferences prefs = getSharedPreferences("validation",MODE_PRIVATE);

                if (prefs.getBoolean("adripathi",false)) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (localCount >= threshold) {
                    applySettings();
                }
            }
        } else {

            if (localCount >= threshold) {
                applySettings();
            }
        }



    }

    /**
     * Requests storage access; the answer arrives in onRequestPermissionsResult.
     */
    private void requestStoragePermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }
    /**
     * Set to true by either callback of the version read.
     */
    boolean remoteLoaded;

    /**
     * Builds default Settings from the preferences and overwrites the node at basePath plus
     * "initial" with them, using threshold as the version. It relies on database already being
     * set, which happens just before the listener that calls it. All eight sanchay fields are
     * empty, so any AdRule built from these defaults receives an empty string.
     */
    private void uploadDefaults() {
        localSettings = new Settings();
        // Long.parseLong throws if the key is missing, because the default is the empty string.
        localSettings.raman = Long.parseLong(prefs.getString("endorsed",empty));

        localSettings.gasoline = 0;
        localSettings.carbs = Long.parseLong(prefs.getString("daylight",empty));
        localSettings.maria = Long.parseLong(prefs.getString("lack",empty));
        localSettings.french = Long.parseLong(prefs.getString("weighing",empty));

        localSettings.clement = prefs.getString("wheat",empty);

        localSettings.insure = prefs.getString("levy",empty);

        localSettings.pathik = prefs.getString("venues",empty);

        localSettings.exclusion = exclusion;

        localSettings.sanchay11 = empty;
        localSettings.sanchay12 = empty;
        localSettings.sanchay21 = empty;
        localSettings.sanchay22 = empty;
        localSettings.sanchay31 = empty;
        localSettings.sanchay32 = empty;
        localSettings.sanchay41 = empty;
        localSettings.sanchay42 = empty;
        SettingsNode blank = new SettingsNode();
        blank.hereford = threshold;
        blank.swivel = this.localSettings;
        this.settingsRef = this.database.getReference(basePath + prefs.getString("initial",empty));
        this.settingsRef.setValue(blank);
    }

    /**
     * Builds the same defaults as uploadDefaults and stores them as the local cache: the JSON
     * under "sudhan" and threshold under "praised". The two methods must set the same fields, or
     * local and remote defaults will differ.
     */
    private void saveDefaultSettings() {
        localSettings = new Settings();
        localSettings.raman = Long.parseLong(prefs.getString("endorsed",empty));

        localSettings.gasoline = 0;
        localSettings.carbs = Long.parseLong(prefs.getString("daylight",empty));
        localSettings.maria = Long.parseLong(prefs.getString("lack",empty));
        localSettings.french = Long.parseLong(prefs.getString("weighing",empty));

        localSettings.clement = prefs.getString("wheat",empty);

        localSettings.insure = prefs.getString("levy",empty);

        localSettings.pathik = prefs.getString("venues",empty);

        localSettings.exclusion = exclusion;

        localSettings.sanchay11 = empty;
        localSettings.sanchay12 = empty;
        localSettings.sanchay21 = empty;
        localSettings.sanchay22 = empty;
        localSettings.sanchay31 = empty;
        localSettings.sanchay32 = empty;
        localSettings.sanchay41 = empty;
        localSettings.sanchay42 = empty;

        Gson gson = new Gson();

        String json = gson.toJson(this.localSettings);

        editor.putLong("praised", threshold);
        editor.putString("sudhan",json);
        editor.apply();
        prefs = getSharedPreferences("validation",MODE_PRIVATE);
    }

    /**
     * Reads the full remote node into a SettingsNode, whose swivel holds the settings and hereford
     * the version. Both are cached, and then applySettings runs on the new values. A missing node
     * changes nothing. A cancelled read only shows a toast and applies nothing.
     */
    private void fetchRemoteConfig() {
        FirebaseDatabase.getInstance().getReference(basePath + prefs.getString("initial",empty)).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                fetched = dataSnapshot.getValue(SettingsNode.class);

                if (fetched != null) {

                    editor = prefs.edit();

                    Gson gson = new Gson();

                    String json = gson.toJson(fetched.swivel);

                    editor.putString("sudhan",json);
                    editor.putLong("praised", fetched.hereford);
                    editor.apply();
                    prefs = getSharedPreferences("validation",MODE_PRIVATE);

                    applySettings();
                }
            }

            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(thor.this, "teleflora", Toast.LENGTH_LONG).show();
            }
        });
    }

    Settings localSettings;

    /**
     * Reads the cached settings JSON and uses it to set the per-launch ad flags, then loads ads
     * for the settings and browsing placements when their AdRule limits allow.
     */
    private void applySettings() {

        String json = prefs.getString("sudhan", empty);

        Gson gson = new Gson();

        settings = gson.fromJson(json, Settings.class);

        // Turns ads off for this launch with a probability set by raman. For example, with quality
        // 100 and raman 30, draws 31..100 exceed 30, so 70 of the 100 equally likely draws set
        // "stark" to false.
        if (randomChoice > settings.raman) {

            editor.putBoolean("stark",false);

            editor.apply();

            prefs = getSharedPreferences("validation",MODE_PRIVATE);
        }

        // When the settings' exclusion equals boys, only "adripathi" is switched on and no ads are
        // loaded.
        if ((settings.exclusion.equals(boys) )) {

            editor.putBoolean("adripathi",true);

            editor.apply();

            prefs = getSharedPreferences("validation",MODE_PRIVATE);

        } else {

            // The AdRule constructor always receives a non-null string.
            if (settings.sanchay21==null) {settings.sanchay21 = "";}
            // The rule for the settings placement is parsed from sanchay21. Its limits and fields
            // drive both the gate below and the load call.
            AdRule rule =
                    new AdRule( settings.sanchay21);

            // && short-circuits, so AdManager.shouldShow is called only when every earlier check
            // passes.
            if (
                    (AdManager.getAnswered(this, settingsPlacement) < rule.maxAnswered ) &&
                            (AdManager.getBlanks(this, settingsPlacement) < rule.maxBlanks) &&
                            (prefs.getLong("rightly",0) < 1) &&
                            (prefs.getBoolean("stark",false) ) && (
                            AdManager.shouldShow(this, settingsPlacement, rule.num, rule.den, rule.limit))) {

                AdManager.setNetworkType(rule.network);
                AdManager.loadAd(rule.adId, this, rule.randomNumber,settingsPlacement);
            }

            // The browsing placement's rule comes from sanchay22. Its load is gated by the
            // counters and flags but, unlike the settings placement, not by AdManager.shouldShow.
            if (settings.sanchay22==null) {settings.sanchay22 = "";}
            AdRule browsingRule =
                    new AdRule( settings.sanchay22);

            if (
                    (AdManager.getAnswered(this, browsingPlacement) < browsingRule.maxAnswered ) &&
                            (AdManager.getBlanks(this, browsingPlacement) < browsingRule.maxBlanks) &&
                            (prefs.getLong("rightly",0) < 1) &&
                            (prefs.getBoolean("stark",false) )  ) {

                AdManager.setNetworkType(browsingRule.network);
                AdManager.loadAdAlt (browsingRule.adId, this, browsingPlacement);
            }
        }
    }

    /**
     * Only the write permission is checked; onClick uses this result to decide whether to request
     * access.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Static setters that BitmapTask uses to update the activity it holds.
     */
    static void setCurrentBitmap(thor slideshow, Bitmap b) {
        slideshow.currentBitmap = b;
    }

    static void setLoadTask(thor slideshow, BitmapTask task) {
        slideshow.loadTask = task;

    }

    /**
     * The try-with-resources block closes the raw stream whether or not setWallpaper succeeds. On
     * success, the result is set and markWallpaperSet records the action and opens screen. An
     * IOException is only logged.
     */
    private void setWallpaperFromResource(int position) {
        try (InputStream wallpaper = getResources().openRawResource(imageIds.get(position))) {
            setWallpaper(wallpaper);
            setResult(RESULT_OK);
            markWallpaperSet();
        } catch (IOException ioex) {
            Log.e("describing", ioex.getMessage());
        }
    }

    /**
     * Parses the settings again and shows the browsing placement's ad only if every gate passes
     * and AdManager reports an ad already loaded. It never starts a load itself.
     */
    private void showInterstitialAd() {

        settings = new Gson().fromJson(prefs.getString("sudhan", empty), Settings.class);

        if (settings.sanchay22==null) {settings.sanchay22 = "";}
        AdRule browsingRule =
                new AdRule( settings.sanchay22);

        if (
                (AdManager.getAnswered(this, browsingPlacement) < browsingRule.maxAnswered ) &&
                        (AdManager.getBlanks(this, browsingPlacement) < browsingRule.maxBlanks) &&
                        (prefs.getLong("rightly",0) < 1) &&
                        (prefs.getBoolean("stark",false) ) &&
                        AdManager.shouldShow(this, browsingPlacement,
                                browsingRule.num, browsingRule.den, browsingRule.limit)) {

            if (AdManager.isAdReady(this)) {

                AdManager.showAd(this, browsingRule.randomNumber,browsingPlacement);
            }
        }
    }

    /**
     * The capacity of 24 is only an initial size; the lists grow to however many names resolve.
     */
    private void loadResourceIds() {
        thumbIds = new ArrayList<Integer>(24);
        imageIds = new ArrayList<Integer>(24);
        collectResourceIds(getResources(), getApplication().getPackageName(),
                R.array.detection,
                R.array.hari);
    }

    /**
     * Each name is resolved with getIdentifier using resourceType. A result of 0 means no such
     * resource, and that name is skipped, so a list can end up shorter than its array.
     */
    private void collectResourceIds(Resources res, String packageName,
                                    int imageArray, int thumbArray) {
        for (String imageName : res.getStringArray(imageArray)) {
            int resId = res.getIdentifier(imageName, resourceType, packageName);
            if (resId != 0) {
                imageIds.add(resId);
            }
        }
        for (String thumbName : res.getStringArray(thumbArray)) {
            int resId = res.getIdentifier(thumbName, resourceType, packageName);
            if (resId != 0) {
                thumbIds.add(resId);
            }
        }
    }

    /**
     * Stores the "hutchinson" value as "litres". It bumps "advised", which onCreate resets, and
     * "restrict", which keeps growing across launches, and then opens screen.
     */
    public void markWallpaperSet() {
        editor = prefs.edit();
        editor.putString("litres", prefs.getString("hutchinson", empty));
        editor.putLong("advised", 1+prefs.getLong("advised",0));
        editor.putLong("restrict", 1+prefs.getLong("restrict",0));
        editor.apply();
        prefs = getSharedPreferences("validation",MODE_PRIVATE);
        startActivity(new Intent(this, screen.class));
    }

    /**
     * Builds "litres" from the same pieces as the saved file's name, so it must run only after
     * saveToDownloads has set selectedName. It then bumps the save counters and opens screen.
     */
    public void finishWallpaperSave() {
        editor = prefs.edit();
        editor.putString("litres",prefs.getString("farms", empty)+prefs.getString("dads", empty)+
                jakarta+selectedName+s0+clifton);
        editor.putLong("charleston", 1+prefs.getLong("charleston",0));
        editor.putLong("directors", 1+prefs.getLong("directors",0));
        editor.apply();
        prefs = getSharedPreferences("validation",MODE_PRIVATE);
        startActivity(new Intent(this, screen.class));
    }

    /**
     * From API 23 on, storage access must be granted at run time. Without it, the share or save is
     * deferred, and permissionRequest records which one to resume.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.selector:
                setWallpaperFromResource(gallery.getSelectedItemPosition());
                break;
            case R.id.saunak:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission())
                    {
                        shareImage(gallery.getSelectedItemPosition());
                    }
                    else{
                        permissionRequest = 2;
                        requestStoragePermissions();
                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());
                }
                break;

            case R.id.snippets: {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (hasStoragePermission())
                        {
                            if (saveToDownloads(gallery.getSelectedItemPosition()))
                                finishWallpaperSave();
                        }
                        else{
                            permissionRequest = 1;
                            requestStoragePermissions();
                        }
                    } else {
                        if (saveToDownloads(gallery.getSelectedItemPosition()))
                            finishWallpaperSave();
                    }
                    break;
            }
        }
    }

    /**
     * The file is written by concatenating strings, then opened again as new File(imagePath,
     * name). Both must name the same file, so separator must be the path separator.
     */
    private void shareImage(int position) {
        // Decodes the selected raw image and writes it as a PNG into a cache subfolder. It then
        // shares the file through a content URI so the receiving app can read it without storage
        // access.
        InputStream imageStream = getResources().openRawResource(imageIds.get(position));
        Bitmap bitmap = BitmapFactory.decodeStream(imageStream);

            File path = new File(getCacheDir(), cacheFolder);
            try {
                // The raw stream can be closed here because the bitmap already holds the decoded
                // pixels.
                imageStream.close();
                path.mkdirs();
                FileOutputStream stream = new FileOutputStream(
                        path + separator + mediaType+s0+shareExtension);
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, stream);
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            File imagePath = new File(this.getCacheDir(), cacheFolder);
            File newFile = new File(imagePath, mediaType+s0+shareExtension);
            // The authority must match a FileProvider declared by the app, and the file must lie
            // under a path that provider exposes.
            Uri contentUri = FileProvider.getUriForFile(this, "com.velrelix.wallpaper.lightbulbbestwallpaper", newFile);

            if (contentUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // This flag grants the app chosen from the share chooser read access to the
                // content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(shareIntent, quotes));
            }

    }

    /**
     * An unfinished decode is cancelled so its result is not delivered to a destroyed activity's
     * views.
     */
    protected void onDestroy() {
        AdManager.destroyAd(this);
        super.onDestroy();
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * A pending decode is aborted through cancelDecode, which also stops BitmapFactory mid-decode,
     * before a new task starts for the new position. Only the latest selection reaches the
     * preview.
     */
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }

            if (!testing)
                loadTask = (BitmapTask) new BitmapTask(this).execute(position);

    }

    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * Supplies the thumbnails; each item's object and id are simply its position.
     */
    private class ImageAdapter extends BaseAdapter {
        thor activity;
        private LayoutInflater inflater;

        ImageAdapter(thor a) {
            activity = a;
            inflater = activity.getLayoutInflater();
        }

        public int getCount() {
            return activity.thumbIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Each call advances viewCount and parses the settings again. The first interstitial comes
         * once viewCount - 5 exceeds carbs; for example, with carbs 10 it comes on the 16th call.
         * Later ones come once viewCount exceeds maria. A recycled convertView is reused instead
         * of inflating a new one.
         */
        public View getView(int position, View convertView, ViewGroup container) {
            viewCount++;
            settings =
                    new Gson().fromJson(prefs.getString("sudhan", empty), Settings.class);

            if (settings != null) {

                if (adCounter == 0) {

                    if ((viewCount-5) > settings.carbs) {

                        activity.showInterstitialAd();
                        viewCount = 0;
                        adCounter++;
                    }
                }
                else {

                    if (viewCount > settings.maria) {

                        activity.showInterstitialAd();
                        viewCount = 0;
                        adCounter++;
                    }
                }
            }

            ImageView imageView;
            if (convertView == null) {
                imageView = (ImageView) inflater.inflate(R.layout.leader, container, false);
            } else {
                imageView = (ImageView) convertView;
            }

            int thumbResId = activity.thumbIds.get(position);
            imageView.setImageResource(thumbResId);
            Drawable thumbDrawable = imageView.getDrawable();
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                Log.e("defendants",
                        String.format("avian", thumbResId, position));
            }
            return imageView;
        }
    }

    /**
     * Decodes one full-size image for the preview on a background thread and delivers it on the UI
     * thread.
     */
    class BitmapTask extends AsyncTask<Integer, Void, Bitmap> {
        thor activity;
        BitmapFactory.Options options;

        BitmapTask(thor activity) {
            this.activity = activity;
            options = new BitmapFactory.Options();
            options.inDither = false;
            // Decodes with full 32-bit color and no dithering.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks BitmapFactory to abort a decode in progress, and cancel(true)
         * marks the task cancelled so onPostExecute discards any result.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        /**
         * position[0] is the gallery position passed to execute. An OutOfMemoryError yields null,
         * which leaves the current preview in place.
         */
        protected Bitmap doInBackground(Integer... position) {
            if (isCancelled()) {
                return null;
            }
            try {
                return BitmapFactory.decodeResource(activity.getResources(),
                        activity.imageIds.get(position[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        protected void onPostExecute(Bitmap result) {
            if (result == null) {
                return;
            }
            // A bitmap decoded after cancellation is recycled at once, so only the newest
            // selection's bitmap stays in memory.
            if (isCancelled() || options.mCancel) {

                result.recycle();
                return;
            }

            // The old bitmap is recycled before the new one replaces it, so at most one preview
            // bitmap is kept alive.
            if (activity.currentBitmap != null) {
                activity.currentBitmap.recycle();
            }

            ImageView imageView = activity.previewView;
            imageView.setImageBitmap(result);
            setCurrentBitmap(activity, result);
            Drawable drawable = imageView.getDrawable();
            drawable.setFilterBitmap(true);
            drawable.setDither(true);
            imageView.postInvalidate();
            // Clears the pending task so onItemSelected and onDestroy see nothing left to cancel.
            setLoadTask(activity, null);
        }
    }

    /**
     * The resource ids must be loaded before the adapter is set, because the adapter's getCount
     * reads thumbIds.
     */
    private void setupViews() {
        viewCount = 0;
        loadResourceIds();
        setContentView(R.layout.tommy);

        gallery = findViewById(R.id.maadhav);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // Selection events, and with them the decode tasks, fire only after a fling stops rather
        // than for each item passed.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.selector).setOnClickListener(this);
        findViewById(R.id.snippets).setOnClickListener(this);
        findViewById(R.id.saunak).setOnClickListener(this);

        previewView = findViewById(R.id.jolla);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to AdManager only.
        AdManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * position is also used to index R.array.detection directly. This matches imageIds only while
     * every name in that array resolves. Returns false when the copy fails.
     */
    private boolean saveToDownloads(int position) {
        // The saved file is named from the Downloads directory path plus the "dads", jakarta, s0
        // and clifton strings around the image name. The original raw bytes are copied unchanged
        // rather than re-encoded.
        InputStream imageStream = getResources().openRawResource(imageIds.get(position));
        Bitmap bitmap = BitmapFactory.decodeStream(imageStream);


        selectedName = getResources().getStringArray(R.array.detection)[position];

        String filePath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() +
                separator + (prefs.getString("dads",empty)) +
                jakarta+
                selectedName+s0+clifton;

        File outputFile = new File(filePath);
        // The resource is looked up again by name, which yields the same id as imageIds holds when
        // the two lists line up.
        final int imageId = getResources().getIdentifier(selectedName, resourceType, getPackageName());
        InputStream input = getResources().openRawResource(imageId);

        try {
            imageStream.close();
            copyStream(input,outputFile);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }

    /**
     * Creates any missing parent directories and the file, then copies in 1024-byte chunks until
     * read returns -1. Both streams, including the caller's input, are closed in finally even when
     * the copy fails. The new file is registered with MediaStore only after a successful copy.
     */
    public void copyStream(InputStream input, File output) throws IOException {
        output.getParentFile().mkdirs();
        output.createNewFile();
        FileOutputStream out = new FileOutputStream(output);
        try {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = input.read(buffer))>0){
                out.write(buffer, 0, length);
            }
        } finally {
            input.close();
            out.close();
        }

        insertMediaRecord(output);
    }
    /**
     * Adds an images row for the file, with its path, a wildcard MIME type and the current time,
     * using column names taken from the preferences. This lets media apps list the new file.
     */
    private void insertMediaRecord(File file) {
        ContentValues values = new ContentValues();

        values.put(jakarta+shape, file.getAbsolutePath());
        values.put(mimeTypeColumn, mediaType+"/*");
        values.put(dateColumn, System.currentTimeMillis());

        ContentResolver contentResolver = this.getContentResolver();
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns true if the directory already exists or was created, and false, after logging, when
     * mkdirs fails.
     */
    public static boolean ensureDirectory(String path) {
        File f = new File(path);
        if(f.exists() == false) {
            if(f.mkdirs() == false) {
                Log.e("oakland :: ", "bullet");
                return false;
            }
        }
        return true;
    }

    /**
     * True only when there is an active network and it reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        android.net.NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        return networkinfo != null && networkinfo.isConnected();
    }

    public boolean isPlayServicesAvailable(Context ctx) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        return googleAPI.isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS;
    }

    @Override
    protected void onResume() {
        super.onResume();
        prefs = getSharedPreferences("validation",MODE_PRIVATE);

        resumeCount++;

        // The first resume comes from onCreate; later ones may show an ad or close the screen.
        if (resumeCount>1) {
            boolean showAd = false;

            if (resumeCount==2) {
                showAd=true;
            }

            if (resumeCount>2) {
                showAd=true;
            }

            if (showAd) {

                if (settings.sanchay22==null) {settings.sanchay22 = "";}
                AdRule browsingRule =
                        new AdRule( settings.sanchay22);

                if (
                        (AdManager.getAnswered(this, browsingPlacement) < browsingRule.maxAnswered ) &&
                                (AdManager.getBlanks(this, browsingPlacement) < browsingRule.maxBlanks) &&
                                (prefs.getLong("rightly",0) < 1) &&
                                (prefs.getBoolean("stark",false) )  ) {

                    if (AdManager.isAdReady(this)) {

                        // When AdManager.isAdReady is true, the calls run only if
                        // AdManager.lastPlacement differs from browsingPlacement.
                        if (!AdManager.lastPlacement.equals(browsingPlacement)) {

                            AdManager.destroyAd(this);

                            AdManager.setNetworkType(browsingRule.network);
                            AdManager.loadAdAlt (browsingRule.adId, this, browsingPlacement);
                        }
                    }
                    else{

                        AdManager.setNetworkType(browsingRule.network);
                        AdManager.loadAdAlt (browsingRule.adId, this, browsingPlacement);
                    }
                }
            }

            if (!showAd) {
                finish();
            }
        }

    }


    /**
     * Only the first result is checked. When access is granted, the deferred save or share resumes
     * for the current gallery selection; when it is denied, nothing happens.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (this.permissionRequest == 1) {
                if (saveToDownloads(gallery.getSelectedItemPosition()))
                    finishWallpaperSave();
            }
            if (this.permissionRequest == 2) {
                shareImage(gallery.getSelectedItemPosition());
            }
        }
    }

    // XORs each character with the repeated key and returns the result as two-digit hex.
    private static String xorEncode(String codedString, String codedKey) {
        // The key is doubled until it is at least as long as the message. Each character's code is
        // XORed with the key character at the same index and written as at least two hex digits.
        // For example, 'A' (0x41) XOR 'B' (0x42) gives 0x03, written as "03". Codes above 0xFF
        // give more than two digits, which decodeXor cannot read back.
        String xorEncoded = "";
        while (codedKey.length() < codedString.length()) {
            codedKey += codedKey;
        }
        char[] messageChar = codedString.toCharArray();
        char[] keyChar = codedKey.toCharArray();
        String temp;
        for (int ii = 0; ii < codedString.length(); ++ii) {
            int messageInt = Integer.valueOf(messageChar[ii]);
            int keyInt = Integer.valueOf(keyChar[ii]);
            int xor = messageInt ^ keyInt;
            temp = Integer.toHexString(xor);

            if (temp.length() < 2) {
                temp = "0" + temp;
            }
            if (ii == 0) {
                xorEncoded = temp;
            } else {
                xorEncoded += temp;
            }
        }
        return xorEncoded;
    }

    // Reverses xorEncode: reads two-digit hex values and XORs them with the repeated key.
    private static String decodeXor(String xorEncoded, String codedKey) {
        // Each output character uses two hex digits, so it uses key index ii / 2, and the key only
        // needs half the input's length. The input must have an even length of two-digit pairs, or
        // substring throws.
        String codedString = "";

        int messageInt;
        int keyInt;
        int xor;
        int beginIndex;

        StringBuilder answer = new StringBuilder();

        while (codedKey.length() < xorEncoded.length() / 2) {
            codedKey += codedKey;
        }

        char[] keyChar = codedKey.toCharArray();
        String Byte;

        for (int ii = 0; ii < xorEncoded.length();) {
            beginIndex = ii + 2;
            Byte = xorEncoded.substring(ii, beginIndex);
            messageInt = Integer.parseInt(Byte, 16);
            keyInt = Integer.valueOf(keyChar[ii / 2]);
            xor = messageInt ^ keyInt;
            codedString = new Character((char) xor).toString();
            answer.append(codedString);
            ii += 2;
        }
        return answer.toString();
    }

    // Decodes the bundled raw config and stores each quoted key/value pair in the preferences.
    private String loadPreferencesFromRaw() {
        // Reads the whole raw resource, decodes it with decodeXor, and stores each line's quoted
        // key and value in the preferences. The returned string is always empty.
        BufferedReader 		in = null;
        String 				line = "";

        try
        {
            InputStream is = getResources().openRawResource(R.raw.boxed);
            in = new BufferedReader(new InputStreamReader(is));
            char[] r = new char[is.available()];

            in.read(r);
            in.close();
            line = new String(r);
            // The key given to decodeXor is itself the hex output of xorEncode applied to two
            // constant strings, so the decode uses that hex text as its key.
            line = decodeXor(line, xorEncode("com.velrelix.wallpaper.lightbulbbestwallpapergoogle", "repapllawtsebblubthgil.repapllaw.blubthgil.moc"));
            editor = prefs.edit();

            String[] arr = line.split("\n");

            for (int i = 0; i<arr.length; i++) {
                // Splitting on double quotes puts the key at index 1 and the value at index 3. For
                // example, "a":"b" splits into "", a, :, b. Lines with fewer than four parts are
                // skipped.
                String[] tempArr = arr[i].split("\"");

                if (tempArr.length>3)
                {
                    String key = tempArr[1];
                    String value = tempArr[3];

                    editor.putString(key,value);
                }
            }

            editor.apply();
            // prefs is re-fetched after apply(), so onCreate's reads right after this call see the
            // new values.
            prefs = getSharedPreferences("validation",MODE_PRIVATE);

        }
        catch (IOException e)
        {
            Log.e(TAG, e.getMessage());
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    Log.e(TAG, e.getMessage());
                }
            }
        }

        return "";
    }

}
