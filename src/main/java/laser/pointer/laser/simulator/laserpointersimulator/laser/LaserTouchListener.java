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
            // Action 1 is ACTION_UP and 0 is ACTION_DOWN; other actions are not handled and return
            // false.
            if (event.getAction() == 1)
            {
                LaserPointerSimulator.menuFlag = false;
                // Visibility 8 is GONE; 0 below is VISIBLE.
                this.simulator.rayImage.setVisibility(8);
                if (this.simulator.vibraOn)
                    VibrationHelper.cancelVibration(this.simulator.getApplicationContext());
                this.simulator.touchActive = false;
                handled = true;
            }
            else if (event.getAction() == 0)
            {
                this.simulator.pendingAdCount = 1 + this.simulator.pendingAdCount;
                LaserPointerSimulator.menuFlag = true;
                this.simulator.rayImage.setVisibility(0);
                if (this.simulator.soundOn)
                {
                    // selected and selectedColor must stay within the 3x3 gridValues.
                    int i = SoundManager.gridValues[this.simulator.selected][this.simulator.selectedColor];
                    SoundManager.playSound(i, 0);
                }
                if (this.simulator.vibraOn)
                    VibrationHelper.vibrate2(this.simulator.getApplicationContext());
                this.simulator.touchActive = true;
                handled = true;
            }
        }
        return handled;
    }
}
