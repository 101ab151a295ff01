/*
 * Dialog button handler that logs a Facebook-button analytics event and then passes the subject
 * and text captured at construction to the simulator's ShareManager, whose shareToFacebook first
 * checks that the app is installed.
 */
package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.content.DialogInterface;

class ShareClickListener
  implements DialogInterface.OnClickListener
{
  ShareClickListener(LaserPointerSimulator simulator, String subject, String text)
  {
    this.simulator = simulator;
    this.subject = subject;
    this.text = text;
  }

  private final String subject;
  private final String text;
final LaserPointerSimulator simulator;

  public void onClick(DialogInterface dialog, int which)
  {
      this.simulator.tracker.sendEvent("ui_action", "click_button", "dialog_button_facebook", null);
      this.simulator.shareManager.shareToFacebook(this.subject, this.text);
  }
}
