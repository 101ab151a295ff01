/*
 * Tool button handler that acts on screenState. State 2 releases everything and restarts the game,
 * and state 1 releases state 0 and rebuilds the menu. Both branches then add one to adStep and
 * call updateAdState. Any other state, or an open dialog, does nothing.
 */
package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.view.View;

class ToolClickListener
    implements android.view.View.OnClickListener
{

    final LaserPointerSimulator simulator;

    ToolClickListener(LaserPointerSimulator laserpointersimulator)
    {
        simulator = laserpointersimulator;
    }

    public void onClick(View view)
    {
        if(simulator.dialogShown)
            return;
        if(simulator.screenState == 2)
        {
            simulator.releaseAll();
            // Everything is released before the game restarts, so startGame begins with no state
            // held from screen 2.
            simulator.startGame();
            simulator.adStep = 1 + simulator.adStep;
            simulator.updateAdState();
        } else
        if(simulator.screenState == 1)
        {
            simulator.releaseState(0);
            simulator.createMenu();
            simulator.adStep = 1 + simulator.adStep;
            simulator.updateAdState();
            return;
        }
    }
}
