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
        // Ignored while busy or paused. Otherwise pendingAdCount goes up and sound is set off.
        if(simulator.dialogShown || simulator.touchActive)
        {
            return;
        } else
        {
            simulator.pendingAdCount = 1 + simulator.pendingAdCount;
            simulator.setSoundOn(false);
            return;
        }
    }
}
