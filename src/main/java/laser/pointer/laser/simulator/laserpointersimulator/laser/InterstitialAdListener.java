/*
 * Ad listener that keeps flags for one interstitial: loaded becomes true when the ad finishes
 * loading and false when it is closed, and firstLoad turns false after the first successful load.
 * Failed loads, opens and leaving the app change nothing. InterstitialAdManager.createAds attaches
 * one listener to each interstitial.
 */
package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdListener extends com.google.android.gms.ads.AdListener
{

    private AdView adView;
    private InterstitialAd interstitialAd;
    private Activity activity;
    private boolean loaded;
    private boolean firstLoad;

    public InterstitialAdListener(Activity activity, InterstitialAd interstitialAd)
    {
        loaded = false;
        firstLoad = true;
        this.activity = activity;
        this.interstitialAd = interstitialAd;
        adView = null;
    }

    public void onAdClosed()
    {
        loaded = false;
    }

    public void onAdFailedToLoad(int i)
    {
    }

    public void onAdLeftApplication()
    {
    }

    public void onAdLoaded()
    {
        firstLoad = false;
        loaded = true;
    }

    public void onAdOpened()
    {
    }
}
