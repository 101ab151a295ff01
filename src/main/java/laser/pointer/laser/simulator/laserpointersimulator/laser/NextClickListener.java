package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.view.View;

class NextClickListener
    implements android.view.View.OnClickListener
{

    final LaserPointerSimulator simulator;

    NextClickListener(LaserPointerSimulator laserpointersimulator)
    {
        simulator = laserpointersimulator;
    }

    /**
     * Moves to the next item and redraws before counting the action, so checkActionCount sees the
     * updated screen.
     */
    public void onClick(View view)
    {
        simulator.nextItem();
        simulator.updateScreen();
        simulator.actionCount = 1 + simulator.actionCount;
        simulator.checkActionCount();
    }
}
