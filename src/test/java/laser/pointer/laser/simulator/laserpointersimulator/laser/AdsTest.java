/*
 * Checks when LaserPointerSimulator shows an interstitial as its navigation steps go by, and how
 * InterstitialAdManager spaces, rotates and reloads its ad units. A shown interstitial is detected
 * as a new log entry under the Ads tag. The 30-second gap between shows is skipped by zeroing the
 * stored times through Launcher.set. The schedule of steps differs between a first play and later
 * plays, chosen by the first_play pref before launch.
 */
package laser.pointer.laser.simulator.laserpointersimulator.laser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Job 15: the interstitial cadence of updateAdState and the rotation of InterstitialAdManager. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private LaserPointerSimulator sim;

    @Before
    public void noAdShownYet() throws Exception {
        // lastShownTime is static, so a show left from an earlier case could otherwise hold back
        // the first one here.
        Launcher.set(InterstitialAdManager.class, "lastShownTime", 0L);
    }

    private List<ShadowLog.LogItem> shown() {
        return ShadowLog.getLogsForTag("Ads");
    }

    /** As if 30 s had passed since the last interstitial. */
    private void gapPassed() throws Exception {
        // Both clocks must be cleared: the simulator's own lastAdTime and the manager's static
        // lastShownTime.
        Launcher.set(sim, "lastAdTime", 0L);
        Launcher.set(InterstitialAdManager.class, "lastShownTime", 0L);
    }

    /** One navigation action, as the buttons count it; true when an interstitial was shown. */
    private boolean step() {
        int before = shown().size();
        // adStep is raised first, as a button would, before updateAdState decides.
        sim.adStep++;
        sim.updateAdState();
        return shown().size() > before;
    }

    @Test
    public void theLaserMenuButtonShowsAnInterstitialAtTheFirstStep() throws Exception {
        sim = (LaserPointerSimulator) Launcher.launch();
        // The laser menu button counts one step, and step 1 shows at once.
        sim.laserMenuView.performClick();
        assertEquals(1, sim.adStep);
        assertEquals(1, shown().size());
    }

    @Test
    public void firstPlayShowsAtStepsOneFourAndNineWhichGoesBackToFour() throws Exception {
        sim = (LaserPointerSimulator) Launcher.launch();
        // First play shows at steps 1, 4 and 9; the gap is cleared after each show, so only the
        // schedule keeps steps 2, 3 and 5 to 8 silent. After showing at 9 the step is set back to
        // 4, so the next show falls five steps later.
        assertTrue(step());
        gapPassed();
        assertFalse(step());
        assertFalse(step());
        assertTrue(step());
        gapPassed();
        for (int i = 5; i <= 8; i++) {
            assertFalse(step());
        }
        assertTrue(step());
        assertEquals(4, sim.adStep);
    }

    @Test
    public void laterPlaysShowAtStepOneAndSixWhichGoesBackToOne() throws Exception {
        // Later plays show at step 1 and then every fifth step, since reaching 6 sets adStep back
        // to 1.
        Launcher.prefs().edit().putBoolean("first_play", false).commit();
        sim = (LaserPointerSimulator) Launcher.launch();
        assertTrue(step());
        gapPassed();
        for (int i = 2; i <= 5; i++) {
            assertFalse(step());
        }
        assertTrue(step());
        assertEquals(1, sim.adStep);
    }

    @Test
    public void theStepGoesBackByOneWithinTheGapOrWithNoAdLoaded() throws Exception {
        Launcher.prefs().edit().putBoolean("first_play", false).commit();
        sim = (LaserPointerSimulator) Launcher.launch();
        assertTrue(step());
        sim.adStep = 0;
        // Without gapPassed the last show is still inside the gap, so step 1 is due yet not shown
        // and adStep drops back by one to 0.
        assertFalse(step());
        assertEquals(0, sim.adStep);

        // Three shows, each after the gap, use up the three loaded units, so a due step with the
        // gap passed still shows nothing and again drops back to 0.
        for (int i = 0; i < 3; i++) {
            gapPassed();
            sim.adController.showInterstitial();
        }
        assertFalse(sim.adController.isAdLoaded());
        gapPassed();
        assertFalse(step());
        assertEquals(0, sim.adStep);
    }

    @Test
    public void theManagerShowsTheFirstLoadedUnitThirtySecondsApartAndReloadsNoneShownWithinThem() throws Exception {
        // A plain Activity is enough to build the manager; it shows only once the gap has passed
        // and takes its units in order, each show's log ending in that unit's id.
        InterstitialAdManager manager = new InterstitialAdManager(Robolectric.buildActivity(Activity.class).get());
        assertTrue(manager.showInterstitial());
        assertFalse(manager.showInterstitial());
        Launcher.set(InterstitialAdManager.class, "lastShownTime", 0L);
        assertTrue(manager.showInterstitial());
        Launcher.set(InterstitialAdManager.class, "lastShownTime", 0L);
        assertTrue(manager.showInterstitial());
        assertTrue(shown().get(0).msg.endsWith("/0000000000"));
        assertTrue(shown().get(1).msg.endsWith("/0000000001"));
        assertTrue(shown().get(2).msg.endsWith("/0000000002"));

        Launcher.set(InterstitialAdManager.class, "lastShownTime", 0L);
        // With all three units shown, nothing is loaded and the call fails.
        assertFalse(manager.showInterstitial());
        assertFalse(manager.isAdLoaded());
        // Zeroed load times make the next call reload the units instead of showing, so it returns
        // false while isAdLoaded turns true; the call after shows the first unit again.
        Launcher.set(manager, "lastLoadTimes", new long[3]);
        assertFalse(manager.showInterstitial());
        assertTrue(manager.isAdLoaded());
        assertTrue(manager.showInterstitial());
        assertTrue(shown().get(3).msg.endsWith("/0000000000"));
    }
}
