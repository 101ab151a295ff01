/*
 * Drives the laser effect from touches on a view: pressing shows the ray image, plays the selected
 * laser sound and starts vibration as the user settings allow, and lifting hides the ray and stops
 * vibration. The touchActive flag set here is what the button listeners check to ignore clicks
 * during a touch, and menuFlag follows the press state. While a dialog is shown every event is
 * left unhandled.
 */
package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.view.MotionEvent;
import android.view.View;

class LaserTouchListener implements View.OnTouchListener
{
    final LaserPointerSimulator simulator;

    LaserTouchListener(LaserPointerSimulator simulator)
    {
        this.simulator = simulator;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        boolean handled = false;
        if (!this.simulator.dialogShown)
        {
            // Actions other than up and down are not handled and return false.
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                LaserPointerSimulator.menuFlag = false;
                this.simulator.rayImage.setVisibility(View.GONE);
                if (this.simulator.vibraOn)
                    VibrationHelper.cancelVibration(this.simulator.getApplicationContext());
                this.simulator.touchActive = false;
                handled = true;
            }
            else if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                // Each press counts toward pendingAdCount, the same counter the buttons increment.
                this.simulator.pendingAdCount = 1 + this.simulator.pendingAdCount;
                LaserPointerSimulator.menuFlag = true;
                this.simulator.rayImage.setVisibility(View.VISIBLE);
                if (this.simulator.soundOn)
                {
                    // selected and selectedColor must stay within the 3x3 gridValues.
                    int i = SoundManager.gridValues[this.simulator.selected][this.simulator.selectedColor];
                    // The repeat count of 0 plays the sound once.
                    SoundManager.playSound(i, 0);
                }
                if (this.simulator.vibraOn)
                    VibrationHelper.vibrate(this.simulator.getApplicationContext());
                this.simulator.touchActive = true;
                handled = true;
            }
        }
        return handled;
    }
}
