/*
 * Dialog button handler that ignores the dialog and the button index and only calls unlockPointer
 * on the simulator passed to its constructor.
 */
package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener
{
    final LaserPointerSimulator simulator;

    ConfirmClickListener(LaserPointerSimulator simulator)
    {
        this.simulator = simulator;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        this.simulator.unlockPointer();
    }
}
