package com.velrelix.wallpaper.lightbulbbestwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts thor the way the tests need it: first offline, then against a seeded remote node. */
class Launch {

    /** The "validation" preferences after a first start that had no network. */
    static SharedPreferences firstStartOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.buildActivity(thor.class).setup().destroy();
        shadowOf(manager).setActiveNetworkInfo(network);
        return prefs();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("validation", Context.MODE_PRIVATE);
    }

    static DatabaseReference node(SharedPreferences prefs) {
        return FirebaseDatabase.getInstance().getReference(prefs.getString("dress", "") + prefs.getString("initial", ""));
    }

    /** The stored settings, with a raman at the quality, so that the random draw opens the ad gates. */
    static Settings stored(SharedPreferences prefs) {
        Settings settings = new Gson().fromJson(prefs.getString("sudhan", ""), Settings.class);
        settings.raman = Long.parseLong(prefs.getString("checking", ""));
        return settings;
    }

    /** Puts a node with a new count and these settings remote, then starts thor, which fetches it. */
    static ActivityController<thor> startWith(Settings settings) {
        SharedPreferences prefs = prefs();
        SettingsNode remote = new SettingsNode();
        remote.hereford = prefs.getLong("praised", 0) + 1;
        remote.swivel = settings;
        node(prefs).setValue(remote);
        return start();
    }

    /** Starts thor and lets the remote read and the ad loads that it posts run. */
    static ActivityController<thor> start() {
        ActivityController<thor> controller = Robolectric.buildActivity(thor.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** An AdRule string: network, id, caps on shows and clicks, num, den, limit, number. */
    static String rule(String network, String id, long shows, long number) {
        return network + "," + id + "," + shows + ",5,0,1,1000," + number;
    }
}
