/*
 * Dialog button handler that closes the simulator activity by calling finish, whichever button
 * index it receives.
 */
package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.content.DialogInterface;

class ExitClickListener
    implements DialogInterface.OnClickListener
{

    final LaserPointerSimulator simulator;

    ExitClickListener(LaserPointerSimulator laserpointersimulator)
    {
        simulator = laserpointersimulator;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        simulator.finish();
    }
}
