/*
 * Color button handler: unless a dialog is showing, it increments pendingAdCount, maps the clicked
 * view to a color index, and then refreshes the ray image and the color visibility.
 */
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
        if(simulator.dialogShown)
            return;
        // pendingAdCount goes up before the color is applied, and only when not busy.
        simulator.pendingAdCount = 1 + simulator.pendingAdCount;
        // selectedColor must be set before the two updates below, so that they redraw with the new
        // color.
        simulator.selectedColor = simulator.indexOfColor(view);
        simulator.updateRayImage();
        simulator.updateColorVisibility();
    }
}
