package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.view.View;

class PickClickListener
    implements android.view.View.OnClickListener
{

    final LaserPointerSimulator simulator;

    PickClickListener(LaserPointerSimulator laserpointersimulator)
    {
        simulator = laserpointersimulator;
    }

    public void onClick(View view)
    {
        if(simulator.busy)
            return;
        // changeCount goes up before the color is applied, and only when not busy.
        simulator.changeCount = 1 + simulator.changeCount;
        simulator.selectedColor = simulator.getColorIndex(view);
        simulator.applyColor();
        simulator.updateButtons();
    }
}
