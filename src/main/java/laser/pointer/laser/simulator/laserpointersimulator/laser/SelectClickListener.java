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
        // Ignored while busy, so selectedLaser stays as it was.
        if(simulator.busy)
            return;
        simulator.selectedLaser = simulator.getLaserIndex(view);
        // Index 0 is never treated as locked. Other indexes are locked when their bit in
        // unlockedLasers is clear.
        if(simulator.selectedLaser > 0 && (simulator.unlockedLasers & LaserPointerSimulator.laserBits[simulator.selectedLaser]) == 0)
        {
            // Locked laser: either not enough score yet, or offer to unlock it
            if(LaserPointerSimulator.score < LaserPointerSimulator.requiredScores[simulator.selectedLaser])
            {
                // Both branches show the same locked dialog, so offerAvailable has no effect here.
                if(simulator.offerAvailable)
                    simulator.createLockedDialog().show();
                else
                    simulator.createLockedDialog().show();
            } else
            {
                simulator.createUnlockDialog().show();
            }
        } else
        {
            // The laser is usable, so switch to mode 2 and turn it on. This counts as one action.
            simulator.setMode(2);
            simulator.enableLaser();
            simulator.actionCount = 1 + simulator.actionCount;
            simulator.checkActionCount();
        }
    }
}
