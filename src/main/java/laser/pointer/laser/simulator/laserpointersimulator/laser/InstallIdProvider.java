package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.content.Context;
import android.content.pm.PackageManager;

public class InstallIdProvider
{
    /**
     * The versionCode of the installed app, kept as the install marker; -1 if the package cannot
     * be read.
     */
    public static int getInstallId(Context context)
    {
        try
        {
            // The versionCode, read with no flags, serves as the marker.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // An unknown package name gives -1 instead of an exception.
            return -1;
        }
    }
}
