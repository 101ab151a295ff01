/*
 * Sends analytics hits for screen views, taking campaign attribution from the data URI of the
 * activity's intent, and for events. The constructor stores the context, activity and names, then
 * calls initTracker, which trackScreenView needs because it uses the resulting tracker. sendEvent
 * goes through EasyTracker, so it does not use that tracker. Both hit methods catch every
 * exception: sendEvent reports the failure as false, and trackScreenView drops it silently.
 */
package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.Map;

public class AnalyticsTracker
{

    private Context context;
    private Tracker tracker;
    private Activity activity;
    /**
     * These initial values are always overwritten, because the only constructor assigns both
     * fields from its arguments.
     */
    private String trackingId = "UA-00000000-0";
    private String screenName = "Laser Pointer Brightlane Screen Label";

    public AnalyticsTracker(Context context, Activity activity, String trackingId, String screenName)
    {
        this.context = context;
        this.activity = activity;
        this.trackingId = trackingId;
        this.screenName = screenName;
        initTracker();
    }

    /**
     * Returns an empty map for a null URI, so the app view is still sent. A URI with a utm_source
     * query parameter is parsed for its campaign fields. A URI with a host but no utm_source is
     * recorded as medium "referral" with the host as source. Any other URI is parsed anyway.
     */
    Map buildCampaignParams(Uri uri)
    {
        MapBuilder mapbuilder = new MapBuilder();
        if(uri == null)
            return mapbuilder.build();
        if(uri.getQueryParameter("utm_source") != null)
            mapbuilder.setCampaignParamsFromUrl(uri.toString());
        else
        if(uri.getAuthority() != null)
        {
            mapbuilder.set("&cm", "referral");
            mapbuilder.set("&cs", uri.getAuthority());
        } else
        {
            mapbuilder.setCampaignParamsFromUrl(uri.toString());
        }
        return mapbuilder.build();
    }

    public void initTracker()
    {
        // The tracker is looked up by trackingId, so the id must be set before this runs, as the
        // constructor does.
        tracker = GoogleAnalytics.getInstance(context).getTracker(trackingId);
    }

    public boolean sendEvent(String category, String action, String label, Long value)
    {
        try
        {
            // The event carries only what the caller passed. Any exception here makes the method
            // return false.
            EasyTracker.getInstance(context).send(MapBuilder.createEvent(category, action, label, value).build());
        }
        catch(Exception exception)
        {
            return false;
        }
        return true;
    }

    public void trackScreenView()
    {
        try
        {
            // The screen name is the default label unless the intent carries a URI. In that case
            // the label is replaced by the query and the full URI string. A URI with no query puts
            // the text "null" into the label.
            tracker.set("&cd", screenName);
            Uri uri = activity.getIntent().getData();
            if(uri != null)
            {
                tracker.set("&cd", null);
                tracker.set("&cd", (new StringBuilder("LaserPointerBrightlane.InstallReferrer.Query.")).append(uri.getQuery()).append(".UriToString.").append(uri.toString()).toString());
            }
            // The app view carries the campaign data of the intent's URI, if there is one.
            tracker.send(MapBuilder.createAppView().setAll(buildCampaignParams(uri)).build());
        }
        catch(Exception exception)
        {
        }
    }
}
