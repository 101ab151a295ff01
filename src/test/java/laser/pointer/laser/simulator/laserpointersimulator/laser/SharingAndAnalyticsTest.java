/*
 * Drives ShareManager, BitmapUtils, AnalyticsTracker and the launched LaserPointerSimulator under
 * Robolectric and checks what each gives back. Share results are caught by a callback that records
 * "result/network" strings. Shares to other apps are read from the shadow activity's started
 * intents and toasts. Analytics hits are read from the log, where Tracker writes each hit under
 * the tag GAV3. The last test builds the app from its real launch intent and idles the main looper
 * after taps, so that dialogs and posted work run before the checks.
 */
package laser.pointer.laser.simulator.laserpointersimulator.laser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12 to 14: the share results and the sharing of ShareManager, the analytics hits, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class SharingAndAnalyticsTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test and keeps
     * the callbacks in call order.
     */
    private final List<String> results = new ArrayList<String>();

    private ShareManager recordingManager(Activity activity) {
        // The callback joins the result and the network into one string, so a single list
        // comparison checks both values and their order.
        return new ShareManager(activity, "laser_infotesa", (result, network) -> results.add(result + "/" + network));
    }

    @Test
    public void shareResultsReportEachNetworkAndGooglePlusTheOutcomeToo() {
        ShareManager manager = recordingManager(Robolectric.buildActivity(Activity.class).get());
        // Traced expectation: 88401 and 88402 each give one entry with result 0. The OK on 88403
        // gives 0 and then 2, the cancel on 88403 gives 0 and then 1, and request code 1 adds
        // nothing, so five calls give six entries.
        manager.onActivityResult(88401, Activity.RESULT_OK, null);
        manager.onActivityResult(88402, Activity.RESULT_OK, null);
        manager.onActivityResult(88403, Activity.RESULT_OK, null);
        manager.onActivityResult(88403, Activity.RESULT_CANCELED, null);
        manager.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("0/88401", "0/88402", "0/88403", "2/88403", "0/88403", "1/88403"), results);
    }

    @Test
    public void sharingGoesToTheInstalledAppOrAsksToInstallIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareManager manager = recordingManager(activity);
        ShadowActivity shadow = shadowOf(activity);
        // Robolectric's package manager starts with neither app installed, so both calls are
        // expected to toast and start nothing. The latest toast is the Google Plus one.
        manager.shareToFacebook("Laser", "text");
        manager.shareToGooglePlus("text", "Laser", activity.getPackageName());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("You must install Google Plus before sharing with Google Plus", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivityForResult());

        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.Share");
        // Facebook is only found once its activity also answers ACTION_SEND for text/plain. The
        // share is then expected to name that component directly and to put the app's store link
        // in the text.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(facebook);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(facebook, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        manager.shareToFacebook("Laser", "text");
        ShadowActivity.IntentForResult sent = shadow.getNextStartedActivityForResult();
        assertEquals(88402, sent.requestCode);
        assertEquals(facebook, sent.intent.getComponent());
        assertTrue(sent.intent.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + activity.getPackageName()));

        ComponentName plus = new ComponentName("com.google.android.apps.plus", "com.google.android.apps.plus.Share");
        // No intent filter is added here. The Google Plus share is expected to target the package,
        // which PlusShare.Builder sets, under request code 88403.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(plus);
        manager.shareToGooglePlus("text", "Laser", activity.getPackageName());
        sent = shadow.getNextStartedActivityForResult();
        assertEquals(88403, sent.requestCode);
        assertEquals("com.google.android.apps.plus", sent.intent.getPackage());
    }

    @Test
    public void sampleSizeHalvesWhileBothSidesStayAboveTheRequest() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 2000;
        options.outHeight = 1000;
        // Expected results: 2000x1000 asked down to 500x250 gives 4, a quarter on each side.
        // Asking for the same size gives 1. With a height of 100, already below the requested 250,
        // it gives 1.
        assertEquals(4, BitmapUtils.calculateInSampleSize(options, 500, 250));
        assertEquals(1, BitmapUtils.calculateInSampleSize(options, 2000, 1000));
        options.outHeight = 100;
        assertEquals(1, BitmapUtils.calculateInSampleSize(options, 500, 250));
    }

    @Test
    public void campaignParamsComeFromUtmSourceOrTheReferrerHostOrTheUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AnalyticsTracker tracker = new AnalyticsTracker(activity, activity, "UA-1", "Screen");
        // When utm_source is present it becomes &cs. Without it, a host turns into a referral with
        // that host as source and no campaign name. A URL without a host still gives &cn, and null
        // gives an empty map.
        Map<?, ?> campaign = tracker.buildCampaignParams(Uri.parse("http://ref.example/?utm_source=news&utm_campaign=spring"));
        assertEquals("news", campaign.get("&cs"));
        assertEquals("spring", campaign.get("&cn"));
        Map<?, ?> referral = tracker.buildCampaignParams(Uri.parse("http://ref.example/page?utm_campaign=spring"));
        assertEquals("referral", referral.get("&cm"));
        assertEquals("ref.example", referral.get("&cs"));
        assertFalse(referral.containsKey("&cn"));
        Map<?, ?> url = tracker.buildCampaignParams(Uri.parse("/page?utm_campaign=spring"));
        assertEquals("spring", url.get("&cn"));
        assertFalse(url.containsKey("&cm"));
        assertTrue(tracker.buildCampaignParams(null).isEmpty());
    }

    /**
     * Matches by substring against each logged hit's text, so a part such as "&sc=end" matches
     * whatever else the hit carries.
     */
    private boolean hitSent(String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAV3")) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theAppSendsItsScreenViewSessionAndUnlockHits() throws Exception {
        // This is written before the activity is built, so the app reads it from its first look at
        // the shared preferences.
        Launcher.prefs().edit().putInt("monedas", 20).commit();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The data URI carries the utm query that the start hit's &cd is expected to repeat.
        launch.setData(Uri.parse("http://ref.example/?utm_source=news"));
        ActivityController<LaserPointerSimulator> controller = Robolectric.buildActivity(LaserPointerSimulator.class, launch).setup();
        assertTrue(hitSent("&cd=LaserPointerBrightlane.InstallReferrer.Query.utm_source=news.UriToString.http://ref.example/?utm_source=news"));
        assertTrue(hitSent("&sc=start"));

        LaserPointerSimulator sim = controller.get();
        sim.laserMenuView.performClick();
        sim.slotViews[1].performClick();
        // Idling runs the posted work, so the dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again lets the confirmed unlock run before its event hit is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hitSent("&el=unlock_pointer1"));
        // Stopping the activity is expected to send the session-end hit.
        controller.pause().stop();
        assertTrue(hitSent("&sc=end"));
    }
}
