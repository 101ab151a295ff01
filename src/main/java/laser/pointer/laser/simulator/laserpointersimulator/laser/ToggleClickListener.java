/*
 * View click handler that calls setSoundOn(true) and counts the click in pendingAdCount, ignoring
 * clicks while a dialog is shown or a touch is active; it only ever passes true.
 */
package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.view.View;

class ToggleClickListener implements View.OnClickListener
{
    final LaserPointerSimulator simulator;

    ToggleClickListener(LaserPointerSimulator simulator)
    {
        this.simulator = simulator;
    }

    public void onClick(View view)
    {
        if ((!this.simulator.dialogShown) && (!this.simulator.touchActive))
        {
            this.simulator.pendingAdCount = 1 + this.simulator.pendingAdCount;
            this.simulator.setSoundOn(true);
        }
    }
}
