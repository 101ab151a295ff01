package laser.pointer.laser.simulator.laserpointersimulator.laser;

public class LayoutUtils
{

    /**
     * -1 is MATCH_PARENT, so this fills the parent in both directions.
     */
    public static android.widget.RelativeLayout.LayoutParams fullScreenParams()
    {
        return new android.widget.RelativeLayout.LayoutParams(-1, -1);
    }
}
