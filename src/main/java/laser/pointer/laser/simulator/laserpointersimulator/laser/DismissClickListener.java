/*
 * Dialog button handler that only dismisses the dialog whose button was clicked, whichever button
 * index it receives.
 */
package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.content.DialogInterface;

class DismissClickListener
  implements DialogInterface.OnClickListener
{
    final LaserPointerSimulator simulator;
  DismissClickListener(LaserPointerSimulator simulator)
  {
      this.simulator = simulator;
  }

  public void onClick(DialogInterface dialog, int which)
  {
      dialog.dismiss();
  }
}
