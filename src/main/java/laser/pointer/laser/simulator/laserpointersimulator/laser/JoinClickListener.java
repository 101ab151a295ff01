/*
 * Dialog button handler that records a click event, then asks the simulator's share manager to
 * share to Google+ with the stored profile, the "JOIN_ME" tag and the app's package name.
 * sendEvent catches its own exceptions, so a failed event still lets the share run.
 */
package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.content.DialogInterface;

class JoinClickListener
    implements DialogInterface.OnClickListener
{

    final LaserPointerSimulator simulator;
    private final String profile;

    JoinClickListener(LaserPointerSimulator laserpointersimulator, String s)
    {
        simulator = laserpointersimulator;
        profile = s;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        simulator.tracker.sendEvent("ui_action", "click_button", "dialog_button_gplus", null);
        simulator.shareManager.shareToGooglePlus(profile, "JOIN_ME", simulator.getPackageName());
    }
}
