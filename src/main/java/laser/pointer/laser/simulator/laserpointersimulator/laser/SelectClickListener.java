package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.view.View;

class SelectClickListener
    implements android.view.View.OnClickListener
{

    final LaserPointerSimulator simulator;

    SelectClickListener(LaserPointerSimulator laserpointersimulator)
    {
        simulator = laserpointersimulator;
    }

    public void onClick(View view)
    {
        // Ignored while busy, so selected stays as it was.
        if(simulator.dialogShown)
            return;
        simulator.selected = simulator.indexOfSlot(view);
        // Index 0 is never treated as locked. Other indexes are locked when their bit in
        // blockedMask is clear.
        if(simulator.selected > 0 && (simulator.blockedMask & LaserPointerSimulator.blockBits[simulator.selected]) == 0)
        {
            // Locked laser: either not enough score yet, or offer to unlock it
            if(LaserPointerSimulator.coins < LaserPointerSimulator.unlockCosts[simulator.selected])
            {
                // Both branches show the same locked dialog, so alreadyShared has no effect here.
                if(simulator.alreadyShared)
                    simulator.buildShareDialog().show();
                else
                    simulator.buildShareDialog().show();
            } else
            {
                simulator.buildUnlockDialog().show();
            }
        } else
        {
            // The laser is usable, so switch to mode 2 and turn it on. This counts as one action.
            simulator.releaseState(2);
            simulator.showSelector();
            simulator.adStep = 1 + simulator.adStep;
            simulator.updateAdState();
        }
    }
}
