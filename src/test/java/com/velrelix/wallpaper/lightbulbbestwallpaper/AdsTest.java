/*
 * Drives thor's ad flow under Robolectric with the ad networks replaced by local classes, counting
 * shows by the log entries under each network's tag and counts through AdManager's getAnswered and
 * getBlanks. Each test starts from an offline first start, then seeds a remote node whose settings
 * carry a settings ad rule in sanchay21 and a browsing ad rule in sanchay22, and starts thor so it
 * fetches that node and loads ads. Counter keys and network names come from preferences the first
 * start wrote.
 */
package com.velrelix.wallpaper.lightbulbbestwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Gallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private SharedPreferences prefs;
    /**
     * The keys under which AdManager counts the settings ad, the browsing ad and both ads
     * together, read once per test from preferences.
     */
    private String settingsAd;
    private String browsingAd;
    private String shared;

    /**
     * Begins each test from what an offline first start leaves, so stored settings and the keys
     * read below exist before any remote node is seeded.
     */
    @Before
    public void firstStart() {
        prefs = Launch.firstStartOffline();
        settingsAd = prefs.getString("uranium", "");
        browsingAd = prefs.getString("graphs", "");
        shared = prefs.getString("satyendra", "");
    }

    /**
     * Takes the stored settings, with raman already raised to the threshold by Launch.stored, and
     * swaps in the two rules; an empty rule loads no ad for that slot.
     */
    private Settings rules(String settingsRule, String browsingRule) {
        Settings settings = Launch.stored(prefs);
        settings.sanchay21 = settingsRule;
        settings.sanchay22 = browsingRule;
        return settings;
    }

    /**
     * Runs every task queued on the main looper, where ad loads report back and posted shows run.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The tests take each log entry under a network's tag as one show, counted over the whole
     * test.
     */
    private int shows(String tag) {
        return ShadowLog.getLogsForTag(tag).size();
    }

    /**
     * Building adapter views is what counts as browsing; i % count keeps each requested position
     * in range when views exceeds the number of wallpapers.
     */
    private void browse(thor activity, int views) {
        Gallery gallery = activity.findViewById(R.id.maadhav);
        for (int i = 0; i < views; i++) {
            gallery.getAdapter().getView(i % gallery.getAdapter().getCount(), null, gallery);
        }
        idle();
    }

    @Test
    public void settingsAdLoadsAndShowsOnEachNetwork() {
        // Launch.rule with 5 and 0 gives caps of 5 shows and 5 clicks, num 0, den 1, limit 1000
        // and number 0, so the settings ad shows at once during start.
        thor activity = Launch.startWith(rules(Launch.rule(prefs.getString("mansfield", ""), "admob-unit", 5, 0), "")).get();
        assertEquals(1, shows("AdMob"));
        assertEquals(1, AdManager.getAnswered(activity, settingsAd));
        assertEquals(1, AdManager.getAnswered(activity, shared));

        // startWith raises the remote count one past the stored one each time, so every start
        // fetches and applies the new rule.
        Launch.startWith(rules(Launch.rule(prefs.getString("term", ""), "facebook-placement", 5, 0), ""));
        assertEquals(1, shows("FacebookAds"));

        // A Unity id takes the form game#placement, and its finished play is counted by getBlanks,
        // not getAnswered.
        activity = Launch.startWith(rules(Launch.rule(prefs.getString("survey", ""), "game#settings-placement", 5, 0), "")).get();
        assertEquals(1, shows("UnityAds"));
        assertEquals(1, AdManager.getBlanks(activity, settingsAd));
        assertEquals(1, AdManager.getBlanks(activity, shared));
    }

    @Test
    public void browsingShowsThePreloadedAdUntilTodaysCap() {
        // The browsing rule caps today's shows at 1.
        Settings settings = rules("", Launch.rule(prefs.getString("mansfield", ""), "browse-unit", 1, 0));
        settings.carbs = 0;
        settings.maria = 0;
        thor activity = Launch.startWith(settings).get();
        assertTrue(AdManager.isAdReady(activity));

        // Three views trigger one show of the ad that was preloaded at start.
        browse(activity, 3);
        assertEquals(1, shows("AdMob"));
        assertEquals(1, AdManager.getAnswered(activity, browsingAd));
        assertEquals(1, AdManager.getAnswered(activity, shared));

        // Reloading makes an ad ready again, yet browsing shows nothing more because today's cap
        // of 1 is reached.
        AdManager.loadAdAlt("browse-unit", activity, browsingAd);
        idle();
        assertTrue(AdManager.isAdReady(activity));
        browse(activity, 3);
        assertEquals(1, shows("AdMob"));
    }

    @Test
    public void finishedPlayOfAPreloadedUnityAdCountsUnderItsPlacement() {
        thor activity = Launch.startWith(rules("", Launch.rule(prefs.getString("survey", ""), "game#browse-placement", 5, 0))).get();
        assertTrue(AdManager.isAdReady(activity));
        // Number 0 shows the preloaded ad straight away, with no screen before it.
        AdManager.showAd(activity, 0, browsingAd);
        assertEquals(1, shows("UnityAds"));
        assertEquals(1, AdManager.getBlanks(activity, browsingAd));
        assertEquals(1, AdManager.getBlanks(activity, shared));
    }

    @Test
    public void readinessQueryKeepsAPendingUnitySettingsAd() {
        thor activity = Launch.startWith(rules("", Launch.rule(prefs.getString("survey", ""), "game#browse-ready", 5, 0))).get();
        // A settings ad still loading when readiness is asked must survive the query and show once
        // the looper runs.
        AdManager.loadAd("game#settings-pending", activity, 0L, settingsAd);
        AdManager.isAdReady(activity);
        idle();
        assertEquals(1, shows("UnityAds"));
    }

    @Test
    public void laterResumePreloadsAgainAndDestroyReleases() {
        ActivityController<thor> controller =
                Launch.startWith(rules("", Launch.rule(prefs.getString("mansfield", ""), "resume-unit", 5, 0)));
        thor activity = controller.get();
        // Showing the preloaded ad uses it up; only a later resume preloads another.
        AdManager.showAd(activity, 0, browsingAd);
        assertFalse(AdManager.isAdReady(activity));

        controller.pause().resume();
        idle();
        assertTrue(AdManager.isAdReady(activity));

        // Destroy releases the static AdMob interstitial, leaving it null.
        controller.pause().stop().destroy();
        assertNull(AdManager.admobInterstitial);
    }

    @Test
    public void lineupScreenComesFirstAndOnlyItsOkShowsTheAd() {
        long number = 1500;
        // A nonzero number, here 1500, routes the ad through the malaysian screen, which waits
        // that many milliseconds.
        thor activity = Launch.startWith(rules(Launch.rule(prefs.getString("mansfield", ""), "lineup-unit", 5, number), "")).get();
        ShadowActivity.IntentForResult lineup = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(malaysian.class.getName(), lineup.intent.getComponent().getClassName());
        // The request code is parsed from a stored string, so thor and the test agree on it.
        assertEquals(Integer.parseInt(prefs.getString("sumeetsumit", "")), lineup.requestCode);
        assertEquals(number, lineup.intent.getLongExtra("abnormal", 0));
        assertEquals(prefs.getString("beth", ""), lineup.intent.getStringExtra("fees"));

        // left is backed out before its delay, waited is left to run the full 1500 ms; only waited
        // finishes with RESULT_OK.
        malaysian left = Robolectric.buildActivity(malaysian.class, lineup.intent).setup().get();
        left.onBackPressed();
        malaysian waited = Robolectric.buildActivity(malaysian.class, lineup.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(number));
        assertTrue(waited.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(waited).getResultCode());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());

        // Only an OK result from that screen shows the ad; a canceled one shows nothing.
        shadowOf(activity).receiveResult(lineup.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals(0, shows("AdMob"));
        shadowOf(activity).receiveResult(lineup.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, shows("AdMob"));
    }

    @Test
    public void debugSwitchLoadsNoAdAndShowsErrorsAsToasts() {
        Settings settings = rules(Launch.rule(prefs.getString("mansfield", ""), "debug-unit", 5, 0), "");
        // An exclusion equal to the "boys" string sets "adripathi" and stops the settings ad from
        // loading, so no "feat" entry is written for its key.
        settings.exclusion = prefs.getString("boys", "");
        thor activity = Launch.startWith(settings).get();
        assertTrue(prefs.getBoolean("adripathi", false));
        assertFalse(prefs.contains("feat" + settingsAd));
        assertEquals(0, shows("AdMob"));

        AdManager.setNetworkType(prefs.getString("mansfield", ""));
        // With that switch on, a load error shows as a toast ending in the "governors" string,
        // here from an empty ad id.
        AdManager.loadAd("", activity, 0L, settingsAd);
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(prefs.getString("governors", "")));

        // An unknown network name makes loadAdAlt toast the "from" string.
        AdManager.setNetworkType("no such network");
        AdManager.loadAdAlt("debug-unit", activity, browsingAd);
        assertEquals(prefs.getString("from", ""), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrMalformedRulesLoadNoAd() {
        // An empty rule, one with 3 values instead of 8, and one with "five" where a number
        // belongs all leave AdRule with zero caps.
        for (String rule : new String[]{"", "admob,unit,5", "admob,unit,five,5,0,1,1000,0"}) {
            Launch.startWith(rules(rule, rule));
            assertFalse(prefs.contains("feat" + settingsAd));
            assertEquals(0, shows("AdMob"));
        }
    }

    @Test
    public void shouldShowSkipsNumThenEveryDenthUntilTheLimit() {
        // A created thor serves as the Context whose preferences shouldShow reads and writes.
        thor activity = Robolectric.buildActivity(thor.class).create().get();
        String key = prefs.getString("interval", "");
        // Resets the count shouldShow keeps under "extensive" plus the key.
        prefs.edit().putLong("extensive" + key, 0).apply();
        // With num 2 and den 3, calls 1 and 2 are skipped, then every third call shows: calls 3
        // and 6.
        boolean[] expected = {false, false, true, false, false, true};
        for (boolean show : expected) {
            assertEquals(show, AdManager.shouldShow(activity, key, 2L, 3L, 5L));
        }
        // With the stored count at the limit of 5, calls 7 to 9 all return false.
        prefs.edit().putLong("extensive" + key, 5).apply();
        for (int call = 7; call <= 9; call++) {
            assertFalse(AdManager.shouldShow(activity, key, 2L, 3L, 5L));
        }
    }
}
