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
        if(simulator.busy)
            return;
        // In mode 2 the laser is turned off and the screen redrawn. Mode 1 drops to mode 0. Any
        // other mode does nothing and counts no action.
        if(simulator.mode == 2)
        {
            simulator.disableLaser();
            simulator.updateScreen();
            simulator.actionCount = 1 + simulator.actionCount;
            simulator.checkActionCount();
        } else
        if(simulator.mode == 1)
        {
            simulator.setMode(0);
            simulator.disableCurrentMode();
            simulator.actionCount = 1 + simulator.actionCount;
            simulator.checkActionCount();
            return;
        }
    }
}
