/*
 * Closes the dialog on any button press; the which argument is ignored, so it can serve positive,
 * negative or neutral buttons alike.
 */
package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener
{
    final LaserPointerSimulator simulator;

    DismissDialogClickListener(LaserPointerSimulator simulator)
    {
        this.simulator = simulator;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
