package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app the way Android's launcher does: the manifest's MAIN/LAUNCHER activity. */
public final class Launcher {
    private Launcher() {
    }

    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Gives null when the manifest has no MAIN/LAUNCHER activity, and the next line then fails
        // with a NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher entry is not an Activity.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // does.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Taps the main menu's shooter button and gives the intent that it starts. */
    public static Intent openShooter(Activity simulator) {
        ((LaserPointerSimulator) simulator).shooterMenuView.performClick();
        // Null when the click started nothing; each call takes the intent off the queue.
        return org.robolectric.Shadows.shadowOf(simulator).getNextStartedActivity();
    }

    /** The default SharedPreferences, which both activities use. */
    public static android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** A private field of the app, read as the views and timers that the tests look at. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object owner, String name) throws ReflectiveOperationException {
        return (T) field(owner, name).get(owner instanceof Class ? null : owner);
    }

    public static void set(Object owner, String name, Object value) throws ReflectiveOperationException {
        field(owner, name).set(owner instanceof Class ? null : owner, value);
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        // A Class owner means a static field; getDeclaredField finds only fields declared on that
        // exact class, not inherited ones.
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
