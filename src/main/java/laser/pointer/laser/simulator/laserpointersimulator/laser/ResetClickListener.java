package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.content.DialogInterface;

/**
 * Dialog button handler that hands off to the simulator's openStorePage.
 */
class ResetClickListener
    implements DialogInterface.OnClickListener
{

    final LaserPointerSimulator simulator;

    ResetClickListener(LaserPointerSimulator laserpointersimulator)
    {
        simulator = laserpointersimulator;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        simulator.openStorePage();
    }
}
