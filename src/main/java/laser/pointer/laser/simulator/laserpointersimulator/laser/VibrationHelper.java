/*
 * Starts and stops device vibration through the system Vibrator, swallowing any exception so
 * callers need no checks of their own.
 */
package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.content.Context;
import android.os.Vibrator;

public class VibrationHelper
{

    /**
     * Off 0 ms, on 100 ms, off 0 ms; with repeat index 0 the pattern loops, so vibration continues
     * until cancelVibration is called.
     */
    private static final long[] pattern = { 0, 100, 0};
    
    public static void vibrate(Context context)
    {
        try
        {
            ((Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(pattern, 0);
            return;
        }
        catch (Exception e)
        {
        }
    }

    public static void cancelVibration(Context context)
    {
        try
        {
            ((Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
            return;
        }
        catch (Exception e)
        {
        }
    }
}
