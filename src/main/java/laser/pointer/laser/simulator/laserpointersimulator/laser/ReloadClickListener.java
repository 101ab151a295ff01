package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.view.View;

class ReloadClickListener
    implements android.view.View.OnClickListener
{

    final LaserPointerSimulator simulator;

    ReloadClickListener(LaserPointerSimulator laserpointersimulator)
    {
        simulator = laserpointersimulator;
    }

    public void onClick(View view)
    {
        // Ignored while busy or paused. Otherwise changeCount goes up and reload runs with false.
        if(simulator.busy || simulator.paused)
        {
            return;
        } else
        {
            simulator.changeCount = 1 + simulator.changeCount;
            simulator.reload(false);
            return;
        }
    }
}
