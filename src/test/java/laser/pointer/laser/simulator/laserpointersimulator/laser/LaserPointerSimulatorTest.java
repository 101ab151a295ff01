/*
 * Drives LaserPointerSimulator through its own views, keys and dialogs under Robolectric, reading
 * private fields by name through Launcher.get and saved values through Launcher.prefs().
 * screenState numbers the screens, 0 the main menu, 1 the pointer list and 2 the laser screen, and
 * each case checks which views the state leaves visible. Dialogs are read after the main looper is
 * idled, and started activities are read back from the shadow's queue of started intents. NATIVE
 * graphics mode lets the ray's bitmap be read pixel by pixel.
 */
package laser.pointer.laser.simulator.laserpointersimulator.laser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bubble.shooter.bubble_shooter.game.bubbleshooter.BubbleShooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 to 12: the simulator as the launcher starts it, driven through its own views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaserPointerSimulatorTest {
    private LaserPointerSimulator sim;

    private void start() throws Exception {
        sim = (LaserPointerSimulator) Launcher.launch();
    }

    private void openLaserScreen(int slot) {
        // The list must be open before a slot view can be clicked.
        sim.laserMenuView.performClick();
        sim.slotViews[slot].performClick();
    }

    private View view(String name) throws Exception {
        // Views are private fields, read by name through Launcher.get.
        return Launcher.get(sim, name);
    }

    private AlertDialog shownDialog() {
        // A dialog posted by a click shows only once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the click lets whatever the button posts, such as a started activity or a
        // finish, take effect before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private String started() {
        Intent intent = shadowOf(sim).getNextStartedActivity();
        // Explicit intents are reported by class name, intents with no component, such as the
        // rating ones, by their data string, and null when nothing was started.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    private void touchLaser(int action) {
        long now = SystemClock.uptimeMillis();
        // The touch lands on touchArea at (1, 1); only the effects of down and up are checked.
        sim.touchArea.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    private void backKey() {
        // Both down and up are sent, as a real key press delivers them.
        sim.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        sim.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void startsOnTheMainMenuAndStoresTheInstallMarkerOnce() throws Exception {
        start();
        assertEquals(0, sim.screenState);
        assertEquals(View.VISIBLE, sim.laserMenuView.getVisibility());
        assertEquals(View.VISIBLE, sim.shooterMenuView.getVisibility());
        // A first install stores the marker as 1, sets the static firstPlay and saves first_play
        // as false, so a later launch is not a first play.
        assertEquals(1, Launcher.prefs().getInt("primera_instalacion", -1));
        assertTrue(LaserPointerSimulator.firstPlay);
        assertFalse(Launcher.prefs().getBoolean("first_play", true));

        // A marker already saved as 7 is left as it is on the next start, and firstPlay stays
        // false.
        Launcher.prefs().edit().putInt("primera_instalacion", 7).commit();
        start();
        assertEquals(7, Launcher.prefs().getInt("primera_instalacion", -1));
        assertFalse(LaserPointerSimulator.firstPlay);
    }

    @Test
    public void pointerListShowsTheSlotsTheLocksOfTheSavedMaskAndTheGems() throws Exception {
        Launcher.prefs().edit().putInt("monedas", 15).commit();
        start();
        sim.laserMenuView.performClick();
        // With 15 gems the list shows every slot; slot 0 has no lock view at all, slots 1 and 2
        // show locks, and slot 2's label reads its price of 80.
        assertEquals(1, sim.screenState);
        assertEquals(View.GONE, sim.laserMenuView.getVisibility());
        for (ImageView slot : sim.slotViews) {
            assertEquals(View.VISIBLE, slot.getVisibility());
        }
        ImageView[] locks = Launcher.get(sim, "lockViews");
        assertNull(locks[0]);
        assertEquals(View.VISIBLE, locks[1].getVisibility());
        assertEquals(View.VISIBLE, locks[2].getVisibility());
        assertEquals("15", sim.coinsText.getText().toString());
        TextView[] labels = Launcher.get(sim, "labelTexts");
        assertEquals("80 x", labels[2].getText().toString());
        assertEquals(View.VISIBLE, view("backView").getVisibility());
        assertEquals(View.VISIBLE, view("menuView").getVisibility());

        // With laser_blocked saved as 2, slot 1 is expected without a lock and slot 2 still
        // locked; buying slot 1 saves that same 2.
        Launcher.prefs().edit().putInt("laser_blocked", 2).commit();
        start();
        sim.laserMenuView.performClick();
        locks = Launcher.get(sim, "lockViews");
        assertNull(locks[1]);
        assertEquals(View.VISIBLE, locks[2].getVisibility());
    }

    @Test
    public void anUnlockedSlotOpensTheLaserScreen() throws Exception {
        start();
        openLaserScreen(0);
        // Screen 2 hides the slots and shows the laser image, with the ray hidden until a touch;
        // colour 0 is selected, so its selected view replaces its button, and both toggles start
        // on.
        assertEquals(2, sim.screenState);
        assertEquals(View.GONE, sim.slotViews[0].getVisibility());
        assertEquals(View.VISIBLE, sim.laserImage.getVisibility());
        assertEquals(View.GONE, sim.rayImage.getVisibility());
        assertEquals(View.VISIBLE, sim.selectedColorViews[0].getVisibility());
        assertEquals(View.GONE, sim.colorViews[0].getVisibility());
        assertEquals(View.VISIBLE, sim.colorViews[1].getVisibility());
        assertEquals(View.VISIBLE, sim.colorViews[2].getVisibility());
        assertEquals(View.VISIBLE, view("soundOnView").getVisibility());
        assertEquals(View.VISIBLE, view("vibraOnView").getVisibility());
    }

    @Test
    public void aLockedSlotWithTooFewGemsOffersTheLaserGame() throws Exception {
        start();
        sim.laserMenuView.performClick();
        // With no gems saved, slot 1, priced 20, brings the offer of 10 gems for a share, with its
        // neutral and negative buttons labelled for two sharing services.
        sim.slotViews[1].performClick();
        AlertDialog dialog = shownDialog();
        assertTrue(message(dialog).contains("Share the app to get 10 gems"));
        assertEquals("Facebook", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Google+", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.dismiss();

        // A result for request 88402 counts as a share: gems become 10, still short of 20, and the
        // message then names the price without offering sharing again.
        sim.onActivityResult(88402, Activity.RESULT_OK, null);
        sim.slotViews[1].performClick();
        dialog = shownDialog();
        assertTrue(message(dialog).contains("20 gems"));
        assertFalse(message(dialog).contains("555"));
        assertFalse(message(dialog).contains("Share"));
        assertEquals("Understood", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The negative button only closes the dialog; nothing is started.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertNull(started());

        sim.slotViews[2].performClick();
        dialog = shownDialog();
        assertTrue(message(dialog).contains("80 gems"));
        // For slot 2 at 80 gems the positive button opens BubbleShooter, and the simulator stays
        // on the list.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(BubbleShooter.class.getName(), started());
        assertEquals(1, sim.screenState);
    }

    @Test
    public void aLockedSlotWithEnoughGemsIsUnlockedOnOk() throws Exception {
        Launcher.prefs().edit().putInt("monedas", 25).commit();
        start();
        sim.laserMenuView.performClick();
        sim.slotViews[1].performClick();
        AlertDialog dialog = shownDialog();
        assertEquals("Unlock this pointer for 20 gems?", message(dialog));
        // With 25 gems the dialog asks to unlock for 20; the negative button cancels and leaves
        // 25.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertEquals(25, LaserPointerSimulator.coins);

        sim.slotViews[1].performClick();
        // OK takes 20 of the 25, leaving 5 on the counter, hides slot 1's lock and saves
        // laser_blocked as 2, after which the slot opens the laser screen.
        press(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(5, LaserPointerSimulator.coins);
        assertEquals("5", sim.coinsText.getText().toString());
        assertEquals(View.GONE, ((ImageView[]) Launcher.get(sim, "lockViews"))[1].getVisibility());
        assertEquals(2, Launcher.prefs().getInt("laser_blocked", 0));
        sim.slotViews[1].performClick();
        assertEquals(2, sim.screenState);
    }

    @Test
    public void firingShowsTheRayWithSoundAndVibrationWhileTheyAreOn() throws Exception {
        start();
        openLaserScreen(0);
        Vibrator vibrator = (Vibrator) sim.getSystemService(Context.VIBRATOR_SERVICE);
        // Down shows the ray, plays its sound through the static SoundManager pool and starts the
        // vibrator; up hides the ray and stops it.
        touchLaser(MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, sim.rayImage.getVisibility());
        assertTrue(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.laser_0_0));
        assertTrue(shadowOf(vibrator).isVibrating());
        touchLaser(MotionEvent.ACTION_UP);
        assertEquals(View.GONE, sim.rayImage.getVisibility());
        assertFalse(shadowOf(vibrator).isVibrating());

        view("soundOnView").performClick();
        view("vibraOnView").performClick();
        // With both toggles off, the ray still shows, but the cleared pool records no sound and
        // the vibrator stays still.
        shadowOf(SoundManager.soundPool).clearPlayed();
        touchLaser(MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, sim.rayImage.getVisibility());
        assertFalse(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.laser_0_0));
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void aColourButtonReloadsTheRayInThatColour() throws Exception {
        start();
        openLaserScreen(0);
        Drawable green = sim.rayImage.getDrawable();
        // Choosing colour 2 replaces the ray drawable; the middle pixel of the bitmap's top row
        // must be strongly blue, over 200, and weak in green, under 150, and the selected and
        // plain views of colours 0 and 2 swap.
        sim.colorViews[2].performClick();
        assertEquals(2, sim.selectedColor);
        assertNotSame(green, sim.rayImage.getDrawable());
        int middle = sim.rayDrawable.getBitmap().getPixel(sim.rayDrawable.getBitmap().getWidth() / 2, 0);
        assertTrue(Color.blue(middle) > 200 && Color.green(middle) < 150);
        assertEquals(View.VISIBLE, sim.selectedColorViews[2].getVisibility());
        assertEquals(View.GONE, sim.colorViews[2].getVisibility());
        assertEquals(View.GONE, sim.selectedColorViews[0].getVisibility());
        assertEquals(View.VISIBLE, sim.colorViews[0].getVisibility());
    }

    @Test
    public void theTogglesFlipSwapTheirImageAndAreSavedAcrossARestart() throws Exception {
        start();
        openLaserScreen(0);
        // Each toggle swaps its on view for its off view and saves its state to sound_on or
        // vibra_on.
        view("soundOnView").performClick();
        view("vibraOnView").performClick();
        assertFalse(sim.soundOn);
        assertEquals(View.GONE, view("soundOnView").getVisibility());
        assertEquals(View.VISIBLE, view("soundOffView").getVisibility());
        assertEquals(View.VISIBLE, view("vibraOffView").getVisibility());
        assertFalse(Launcher.prefs().getBoolean("sound_on", true));
        assertFalse(Launcher.prefs().getBoolean("vibra_on", true));

        // After a restart the off view comes from the saved value, and turning both back on saves
        // true.
        start();
        openLaserScreen(0);
        assertEquals(View.VISIBLE, view("soundOffView").getVisibility());
        view("soundOffView").performClick();
        view("vibraOffView").performClick();
        assertTrue(sim.vibraOn);
        assertEquals(View.VISIBLE, view("soundOnView").getVisibility());
        assertTrue(Launcher.prefs().getBoolean("sound_on", false));
        assertTrue(Launcher.prefs().getBoolean("vibra_on", false));
    }

    @Test
    public void backGoesFromTheLaserToTheListToTheMenuAndTheListIsRebuilt() throws Exception {
        start();
        sim.laserMenuView.performClick();
        // The child count of root on the list is kept to show that going to the laser screen and
        // back twice leaves no extra views behind.
        int listViews = ((ViewGroup) view("root")).getChildCount();
        sim.slotViews[0].performClick();
        view("backView").performClick();
        sim.slotViews[0].performClick();
        view("backView").performClick();
        assertEquals(listViews, ((ViewGroup) view("root")).getChildCount());
        assertEquals(1, sim.screenState);
        assertEquals(View.GONE, sim.laserImage.getVisibility());
        assertEquals(View.VISIBLE, sim.slotViews[0].getVisibility());
        // Back from the list returns to the main menu, hiding the slots and the back button.
        view("backView").performClick();
        assertEquals(0, sim.screenState);
        assertEquals(View.VISIBLE, sim.laserMenuView.getVisibility());
        assertEquals(View.GONE, sim.slotViews[0].getVisibility());
        assertEquals(View.GONE, view("backView").getVisibility());

        // Opening the list again builds new slot views instead of reusing the old ones.
        ImageView oldSlot = sim.slotViews[0];
        sim.laserMenuView.performClick();
        assertEquals(1, sim.screenState);
        assertNotSame(oldSlot, sim.slotViews[0]);
        assertEquals(View.VISIBLE, sim.slotViews[0].getVisibility());
        assertEquals(View.VISIBLE, view("backView").getVisibility());
    }

    @Test
    public void theShooterOpensFromTheMainMenuTheListAndTheLaserScreen() throws Exception {
        start();
        // The shooter opens from the main menu's shooter view, and from menuView on both the list
        // and the laser screen.
        sim.shooterMenuView.performClick();
        assertEquals(BubbleShooter.class.getName(), started());
        sim.laserMenuView.performClick();
        view("menuView").performClick();
        assertEquals(BubbleShooter.class.getName(), started());
        sim.slotViews[0].performClick();
        view("menuView").performClick();
        assertEquals(BubbleShooter.class.getName(), started());
    }

    @Test
    public void theBackKeyOnTheMainMenuAsksToExitCancelOrRate() throws Exception {
        start();
        // Back on the main menu asks before exiting: negative cancels, neutral opens the store
        // listing of the package, and positive finishes the activity.
        backKey();
        AlertDialog dialog = shownDialog();
        assertEquals("Do you want to exit?", message(dialog));
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(sim.isFinishing());

        backKey();
        press(shownDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("market://details?id=" + sim.getPackageName(), started());

        backKey();
        press(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(sim.isFinishing());
    }

    @Test
    public void rateOpensTheWebPageWhereNoStoreAppIsInstalled() throws Exception {
        start();
        String web = "http://play.google.com/store/apps/details?id=" + sim.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // A browser is registered only for the web address, and checkActivities(true) makes
        // startActivity fail for any intent nothing resolves, so the store intent is refused and
        // rating falls back to the web page.
        shadowOf(sim.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        backKey();
        press(shownDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(web, started());
    }

    @Test
    public void backOffTheMainMenuShowsNoDialog() throws Exception {
        start();
        AlertDialog before = (AlertDialog) ShadowDialog.getLatestDialog();
        sim.laserMenuView.performClick();
        // Back on the list shows no new dialog and leaves screenState at 1; the exit question
        // belongs to the main menu.
        backKey();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(1, sim.screenState);
    }

    @Test
    public void aTwitterOrFacebookShareResultAddsTenSavedGems() throws Exception {
        Launcher.prefs().edit().putInt("monedas", 5).commit();
        start();
        sim.laserMenuView.performClick();
        // Both request 88401 with RESULT_OK and request 88402 with RESULT_CANCELED add 10 gems, so
        // 5 becomes 25, shown on the list and marked in already_shared.
        sim.onActivityResult(88401, Activity.RESULT_OK, null);
        sim.onActivityResult(88402, Activity.RESULT_CANCELED, null);
        assertEquals(25, Launcher.prefs().getInt("monedas", 0));
        assertEquals("25", sim.coinsText.getText().toString());
        assertTrue(Launcher.prefs().getBoolean("already_shared", false));

        // onResult with request 88403 adds nothing for either first argument, so the gems stay at
        // 25.
        sim.onResult(2, 88403);
        sim.onResult(1, 88403);
        assertEquals(25, Launcher.prefs().getInt("monedas", 0));
    }
}
