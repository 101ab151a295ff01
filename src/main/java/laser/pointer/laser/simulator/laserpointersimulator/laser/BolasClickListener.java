/*
 * Dialog button handler that records a button-click analytics event through the simulator's
 * tracker and then calls openShooter on the LaserPointerSimulator it was built with.
 */
package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.content.DialogInterface;

class BolasClickListener
  implements DialogInterface.OnClickListener
{
    final LaserPointerSimulator simulator;
  BolasClickListener(LaserPointerSimulator simulator)
  {
      this.simulator = simulator;
  }

  public void onClick(DialogInterface dialog, int which)
  {
      this.simulator.tracker.sendEvent("ui_action", "click_button", "dialog_button_bolas", null);
      this.simulator.openShooter();
  }
}
