/*
 * Holds a static factory for RelativeLayout parameters. Each call builds a new object, so rules
 * added to one view's parameters do not affect other views.
 */
package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.widget.RelativeLayout;

public class LayoutUtils
{

    /**
     * Fills the parent in both directions.
     */
    public static RelativeLayout.LayoutParams fullScreenParams()
    {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }
}
