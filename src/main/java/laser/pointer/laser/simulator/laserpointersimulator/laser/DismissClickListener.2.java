package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.content.DialogInterface;

/**
 * Dialog button handler that only closes the dialog and leaves the simulator untouched.
 */
class DismissClickListener
    implements DialogInterface.OnClickListener
{

    final LaserPointerSimulator simulator;

    DismissClickListener(LaserPointerSimulator laserpointersimulator)
    {
        simulator = laserpointersimulator;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
