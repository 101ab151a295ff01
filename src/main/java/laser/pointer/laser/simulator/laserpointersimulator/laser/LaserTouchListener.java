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
        if (!this.simulator.inputBlocked)
        {
            // Action 1 is ACTION_UP and 0 is ACTION_DOWN; other actions are not handled and return
            // false.
            if (event.getAction() == 1)
            {
                LaserPointerSimulator.colorsLoaded = false;
                // Visibility 8 is GONE; 0 below is VISIBLE.
                this.simulator.laserView.setVisibility(8);
                if (this.simulator.vibrationEnabled)
                    VibrationHelper.cancelVibration(this.simulator.getApplicationContext());
                this.simulator.laserActive = false;
                handled = true;
            }
            else if (event.getAction() == 0)
            {
                this.simulator.interactionCount = 1 + this.simulator.interactionCount;
                LaserPointerSimulator.colorsLoaded = true;
                this.simulator.laserView.setVisibility(0);
                if (this.simulator.soundEnabled)
                {
                    // soundRow and soundColumn must stay within the 3x3 gridValues.
                    int i = SoundManager.gridValues[this.simulator.soundRow][this.simulator.soundColumn];
                    SoundManager.playSound(i, 0);
                }
                if (this.simulator.vibrationEnabled)
                    VibrationHelper.vibrate2(this.simulator.getApplicationContext());
                this.simulator.laserActive = true;
                handled = true;
            }
        }
        return handled;
    }
}
