/*
 * Click handler that, unless a dialog is showing or a touch is active, sets adStep back to zero
 * and then calls openShooter.
 */
package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.view.View;

class ResetCounterClickListener
    implements android.view.View.OnClickListener
{

    final LaserPointerSimulator simulator;

    ResetCounterClickListener(LaserPointerSimulator laserpointersimulator)
    {
        simulator = laserpointersimulator;
    }

    public void onClick(View view)
    {
        if(simulator.dialogShown || simulator.touchActive)
        {
            return;
        } else
        {
            // adStep is cleared before openShooter runs, so the counter is already 0 during that
            // call.
            simulator.adStep = 0;
            simulator.openShooter();
            return;
        }
    }
}
