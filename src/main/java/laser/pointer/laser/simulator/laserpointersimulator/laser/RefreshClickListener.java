/*
 * As a click handler, it calls openShooter on every click without the dialogShown or touchActive
 * checks that ResetCounterClickListener makes. It also leaves adStep unchanged.
 */
package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.view.View;

/**
 * Button handler that only delegates to the simulator's openShooter.
 */
class RefreshClickListener
    implements android.view.View.OnClickListener
{

    final LaserPointerSimulator simulator;

    RefreshClickListener(LaserPointerSimulator laserpointersimulator)
    {
        simulator = laserpointersimulator;
    }

    public void onClick(View view)
    {
        simulator.openShooter();
    }
}
