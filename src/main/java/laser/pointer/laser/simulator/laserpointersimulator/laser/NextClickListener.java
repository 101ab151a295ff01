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
     * Moves to the next item and redraws before counting the action, so updateAdState sees the
     * updated screen.
     */
    public void onClick(View view)
    {
        simulator.hideMenuButtons();
        simulator.startGame();
        simulator.adStep = 1 + simulator.adStep;
        simulator.updateAdState();
    }
}
