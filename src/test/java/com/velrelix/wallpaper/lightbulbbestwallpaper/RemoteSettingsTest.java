/*
 * Seeds or clears the remote node, stores local settings and a count as an earlier fetch would
 * have, then starts thor and checks what ends up under "sudhan" and "praised" and whether
 * "adripathi" is set. The local count "praised" is compared with the remote hereford, and the
 * threshold read from "checking" serves as the local count in most cases.
 */
package com.velrelix.wallpaper.lightbulbbestwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Which settings apply after the remote count is read. Settings whose exclusion equals "boys" set
 * "adripathi" when they apply, which tells applied settings from settings that did not apply.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {
    private SharedPreferences prefs;
    /**
     * The number stored under "checking"; it is both the usual local count and the raman that
     * Launch.stored sets.
     */
    private long threshold;

    @Before
    public void firstStart() {
        prefs = Launch.firstStartOffline();
        threshold = Long.parseLong(prefs.getString("checking", ""));
    }

    /** Stores settings locally, as a fetch of an earlier start would have, and returns their JSON. */
    private String storeLocal(String exclusion, long count) {
        Settings local = Launch.stored(prefs);
        local.exclusion = exclusion;
        String json = new Gson().toJson(local);
        // "praised" is the count thor compares with the remote hereford on its next start.
        prefs.edit().putString("sudhan", json).putLong("praised", count).apply();
        return json;
    }

    /**
     * A node whose settings differ from the stored ones only in exclusion.
     */
    private SettingsNode remote(long count, String exclusion) {
        SettingsNode node = new SettingsNode();
        node.hereford = count;
        node.swivel = Launch.stored(prefs);
        node.swivel.exclusion = exclusion;
        return node;
    }

    /**
     * The listener runs when the main looper idles; read[0] stays null when no node exists,
     * because the snapshot then holds no value.
     */
    private SettingsNode readRemote() {
        SettingsNode[] read = new SettingsNode[1];
        Launch.node(prefs).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(SettingsNode.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return read[0];
    }

    @Test
    public void noNodeUploadsTheDefaultsAndAppliesLocalSettings() {
        Launch.node(prefs).setValue(null);
        String local = storeLocal(prefs.getString("boys", ""), threshold);
        Launch.start();
        SettingsNode uploaded = readRemote();
        assertEquals(threshold, uploaded.hereford);
        assertEquals(Long.parseLong(prefs.getString("endorsed", "")), uploaded.swivel.raman);
        assertEquals(prefs.getString("develops", ""), uploaded.swivel.exclusion);
        assertEquals(local, prefs.getString("sudhan", ""));
        assertTrue(prefs.getBoolean("adripathi", false));
    }

    @Test
    public void equalCountOr999KeepsTheLocalSettings() {
        for (long count : new long[]{threshold, 999}) {
            Launch.node(prefs).setValue(remote(count, prefs.getString("develops", "")));
            String local = storeLocal(prefs.getString("boys", ""), threshold);
            Launch.start();
            assertEquals(local, prefs.getString("sudhan", ""));
            assertEquals(threshold, prefs.getLong("praised", 0));
            assertTrue(prefs.getBoolean("adripathi", false));
        }
    }

    @Test
    public void otherCountFetchesStoresAndAppliesTheRemoteSettings() {
        SettingsNode node = remote(threshold + 1, prefs.getString("boys", ""));
        Launch.node(prefs).setValue(node);
        Launch.start();
        assertEquals(new Gson().toJson(node.swivel), prefs.getString("sudhan", ""));
        assertEquals(threshold + 1, prefs.getLong("praised", 0));
        assertTrue(prefs.getBoolean("adripathi", false));
    }

    @Test
    public void offlineAppliesLocalSettingsOnlyFromTheThreshold() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        Launch.node(prefs).setValue(null);

        storeLocal(prefs.getString("boys", ""), threshold - 1);
        Launch.start();
        assertFalse(prefs.getBoolean("adripathi", false));
        assertNull(readRemote());

        storeLocal(prefs.getString("boys", ""), threshold);
        Launch.start();
        assertTrue(prefs.getBoolean("adripathi", false));
    }
}
