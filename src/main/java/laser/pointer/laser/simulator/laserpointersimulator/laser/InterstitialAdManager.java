/*
 * Rotates three interstitial ads under 30-second throttles. The constructor creates the ads,
 * attaches their listeners and loads slot 0. showInterstitial shows the first loaded slot, stamps
 * it, then reloads the first slot whose stamp is old enough. A static timestamp limits showings to
 * one per 30 s across every instance.
 */
package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdManager
{

    private static final String adUnitIds[] = {
        "ca-app-pub-0000000000000000/0000000000", "ca-app-pub-0000000000000000/0000000001", "ca-app-pub-0000000000000000/0000000002"
    };
    private static final String testDeviceId = null;
    /**
     * Being static, this timestamp is shared by every manager instance and resets only when the
     * class is reloaded.
     */
    private static long lastShownTime = 0L;
    private final long intervalMillis = 30000L;
    private Activity activity;
    private InterstitialAd ads[];
    private long lastLoadTimes[];

    public InterstitialAdManager(Activity activity)
    {
        // Both arrays are sized 3 to match adUnitIds, and createAds fills them by index.
        ads = new InterstitialAd[3];
        lastLoadTimes = new long[3];
        this.activity = activity;
        createAds();
        // All stamps start at 0, so this first load passes the 30 s check: the current time minus
        // 0 is far above 30000.
        loadAd(0);
    }

    /**
     * A null device id gives a plain request. Otherwise the request is marked for that test
     * device.
     */
    private AdRequest buildRequest(String testDevice)
    {
        if(testDevice == null)
            return (new com.google.android.gms.ads.AdRequest.Builder()).build();
        else
            return (new com.google.android.gms.ads.AdRequest.Builder()).addTestDevice(testDevice).build();
    }

    private boolean loadAd(int i)
    {
        // A slot is refused if it was stamped less than 30 s ago.
        if(System.currentTimeMillis() - lastLoadTimes[i] < intervalMillis)
        {
            return false;
        } else
        {
            ads[i].loadAd(buildRequest(testDeviceId));
            return true;
        }
    }

    private boolean showAd(int i)
    {
        if(ads[i].isLoaded())
        {
            ads[i].show();
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * True when one of the three interstitials has loaded and can be shown.
     */
    public boolean isAdLoaded()
    {
        for(int i = 0; i < ads.length; i++)
        {
            if(ads[i].isLoaded())
                return true;
        }
        return false;
    }

    public boolean showInterstitial()
    {
        // Returns false without trying if any ad or unit id is missing, or if less than 30 s has
        // passed since the last show.
        if(ads == null || lastLoadTimes == null || ads[0] == null || ads[1] == null || ads[2] == null || adUnitIds[0] == null || adUnitIds[1] == null || adUnitIds[2] == null || System.currentTimeMillis() - lastShownTime < intervalMillis)
            return false;
        boolean flag = false;
        try
        {
            // Show the first loaded ad, then start loading the first one not shown recently
            for(int i = 0; i < ads.length; i++)
            {
                if(!showAd(i))
                    continue;
                // Stamping the shown slot makes loadAd refuse it for 30 s. For example, if slot 0
                // is shown now, the loop below skips slot 0 and loads slot 1 if its stamp is 0 or
                // older than 30 s.
                lastLoadTimes[i] = System.currentTimeMillis();
                flag = true;
                break;
            }

            for(int j = 0; j < ads.length && !loadAd(j); j++) { }
            if(flag)
                lastShownTime = System.currentTimeMillis();
        }
        catch(Exception exception)
        {
            return false;
        }
        return flag;
    }

    /**
     * Each ad gets its own listener object, so the flags kept by the listeners are per slot.
     */
    public void createAds()
    {
        for(int i = 0; i < ads.length; i++)
        {
            ads[i] = new InterstitialAd(activity);
            ads[i].setAdUnitId(adUnitIds[i]);
            ads[i].setAdListener(new InterstitialAdListener(activity, ads[i]));
        }

    }
}
