/*
 * Sends share intents to social apps and reports back through a ShareResultListener. share and
 * shareToFacebook pick a target by request code, 88401 for Twitter and 88402 for Facebook;
 * shareToApp builds a plain-text send intent, finds an installed activity by package-name
 * substring and starts it for a result under that code. shareToGooglePlus instead builds a
 * PlusShare intent under 88403. The hosting activity must forward onActivityResult here so those
 * codes become listener callbacks.
 */
package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Manages facebook and twitter.
 * 
 * 
 */
public class ShareManager
{
    private Activity activity;
    private ShareResultListener listener;
    /**
     * Static and overwritten by each constructor, so the latest instance decides the name of the
     * icon copy on external storage, its only use.
     */
    private static String appName;

    public ShareManager(Activity activity, String appName, ShareResultListener listener)
    {
        this.activity = activity;
        ShareManager.appName = appName;
        this.listener = listener;
    }

    /**
     * Extracts your application icon to share
     * 
     * @return The icon file
     */
    public static File extractIconFile(Activity activity)
    {
        // Any failure to open the launcher icon asset leaves null, which buildShareIntent treats
        // as sharing without an attachment.
        File iconFile = null;
        try
        {
            iconFile = copyStreamToFile(activity.getResources().getAssets().open("ic_launcher.png"));
        }
        catch (Exception e)
        {
        }
        return iconFile;
    }

    private static File copyStreamToFile(InputStream is)
    {
        try
        {
            // The icon is copied to external storage once; an existing file is reused as it
            // stands.
            File f = new File(Environment.getExternalStorageDirectory(), appName + ".png");
            if (!f.exists())
            {
                f.createNewFile();
                OutputStream out = new FileOutputStream(f);
                byte[] buffer = new byte[1024];
                int len;
                // Copies in 1 KB chunks until read returns -1 at end of stream or a zero-length
                // read.
                while ((len = is.read(buffer)) > 0)
                {
                    out.write(buffer, 0, len);
                }
                out.close();
            }
            // The input stream is closed on both paths, including when an existing file is reused
            // without reading it.
            is.close();
            return f;
        }
        catch (IOException e)
        {
            // IO errors are printed and reported to the caller as a null file.
            System.out.println(e.getMessage());
        }
        return null;
    }

    private void shareToApp(String subject, String body, String packageName, int reason)
    {
        try
        {
            Intent i = buildShareIntent(subject, body, reason);
            // A null intent means buildShareIntent failed, and nothing is started.
            if (i != null)
            {
                PackageManager pm = activity.getPackageManager();
                List<ResolveInfo> resInfo = pm.queryIntentActivities(i, 0);
                // The first resolved activity whose lowercased package name contains the target
                // string is used; if none matches, the loop ends and no share starts, with no
                // message shown.
                for (ResolveInfo ri : resInfo)
                {
                    if (ri.activityInfo.applicationInfo.packageName.toLowerCase().contains(packageName))
                    {
                        ActivityInfo info = ri.activityInfo;
                        ComponentName name = new ComponentName(info.applicationInfo.packageName, info.name);
                        i.addCategory(Intent.CATEGORY_LAUNCHER);
                        i.setComponent(name);
                        // The share reason doubles as the request code so onActivityResult can
                        // tell which network returned.
                        activity.startActivityForResult(i, reason);
                        break;
                    }
                }
            }
        }
        catch (Exception exce)
        {
            // Any exception while resolving or launching shows an error dialog with the title and
            // text from string resources.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.share_manager_title_err));
            builder.setMessage(activity.getResources().getString(R.string.share_manager_text_err));
            builder.create().show();
        }
    }

    private Intent buildShareIntent(String subject, String text, int reason)
    {
        Intent intent = null;
        try
        {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");

            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

            // Example: text "Hi" becomes a line break, "Hi" and two line breaks, followed by this
            // package's store link, a space and two more line breaks.
            String shareBody = "\n" + text + "\n\n";

            text = shareBody + "https://play.google.com/store/apps/details?id=" + activity.getPackageName() + " \n\n";
            intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
            // the icon is not attached when sharing to Facebook
            if (reason != 88402)
            {
                // For reasons other than Facebook, the launcher icon is copied out and attached as
                // a file URI when the copy succeeds.
                File extrFile = ShareManager.extractIconFile(activity);
                if (extrFile != null)
                {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(extrFile));
                }
            }
        }
        catch (Exception e)
        {
            // Failures while building yield null rather than a partly filled intent.
            intent = null;
        }

        return intent;
    }

    String buildNotInstalledMessage(String softwareName)
    {
        String iniMsg = activity.getResources().getString(R.string.must_install);
        String endMsg = activity.getResources().getString(R.string.before_sharing);
        // With the two string resources A and B and the name Facebook the result is A, Facebook,
        // B, Facebook, so the name appears twice.
        return iniMsg + softwareName + endMsg + softwareName;
    }

    /**
     * Checks result of the share interaction. To be called from the onActivityResult in the main activity of the app
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            // Twitter and Facebook only report that the user came back (0); their result code is
            // not inspected.
            if (requestCode == 88401)
            {
                listener.onResult(0, 88401);
            }
            else if (requestCode == 88402)
            {
                listener.onResult(0, 88402);
            }
            else if (requestCode == 88403)
            {
                // Google+ reports 0 and then a second callback: 2 for RESULT_OK, 1 for anything
                // else, including a cancel.
                listener.onResult(0, 88403);
                if (resultCode == Activity.RESULT_OK)
                {
                    listener.onResult(2, 88403);
                }
                else
                {
                    listener.onResult(1, 88403);
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Shares text to Facebook
     */
    public void shareToFacebook(String imgUrl, String text)
    {
        // The install check runs first; when it fails, a long toast names the missing app and no
        // intent is built.
        if (!isPackageInstalled("com.facebook.katana"))
        {
            Toast.makeText(activity, buildNotInstalledMessage("Facebook"), Toast.LENGTH_LONG).show();
        }
        else
        {
            // imgUrl is forwarded as the subject of the send intent.
            share(imgUrl, text, 88402);
        }
    }

    /**
     * Shares text to the target indicated in reason
     */
    public void share(String imgUrl, String text, int reason)
    {
        // Codes other than 88401 and 88402 are ignored without any message.
        if (reason == 88401)
        {
            shareToApp(imgUrl, text, "com.twitter.android", reason);
        }
        else if (reason == 88402)
        {
            shareToApp(imgUrl, text, "com.facebook.katana", reason);
        }
    }

    /**
     * Shares to google plus. It is needed to have google play services lib.
     */
    public void shareToGooglePlus(String subject, String imgUrl, String link)
    {
        if (!isPackageInstalled("com.google.android.apps.plus"))
        {
            Toast.makeText(activity, buildNotInstalledMessage("Google Plus"), Toast.LENGTH_LONG).show();
        }
        else
        {
            // subject becomes the post text and imgUrl the call-to-action label; the full store
            // URL built from link serves as both the action URL and the content URL, and its path
            // part alone as both deep-link ids.
            shareViaPlus(subject, imgUrl, "https://play.google.com/store/apps/details?id=" + link,
                "/store/apps/details?id=" + link, "https://play.google.com/store/apps/details?id=" + link, "/store/apps/details?id=" + link);
        }
    }

    /**
     * Share to google plus. On failure it raises "Please, make sure you have installed Google+ and your internet connection is
     * working fine" Toast
     */
    public void shareViaPlus(String text, String callTextLink, String callUrlLink, String callLinkId, String ctxContLink, String ctxContLinkId)
    {
        try
        {
            PlusShare.Builder builder = new PlusShare.Builder(activity);

            builder.addCallToAction(callTextLink, Uri.parse(callUrlLink), callLinkId);
            builder.setContentUrl(Uri.parse(ctxContLink));
            builder.setContentDeepLinkId(ctxContLinkId, null, null, null);

            builder.setText(text);

            // The result comes back through onActivityResult under request code 88403.
            activity.startActivityForResult(builder.getIntent(), 88403);
        }
        catch (Exception e)
        {
            Toast.makeText(activity, "Please, make sure you have installed Google+ and your internet connection is working fine", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Determines if the software in question is installed in the device
     */
    boolean isPackageInstalled(String packagename)
    {
        boolean req = false;
        PackageManager pm = activity.getPackageManager();
        try
        {
            // getPackageInfo throws NameNotFoundException when the package is absent, which yields
            // false.
            PackageInfo info = pm.getPackageInfo(packagename, 0);

            // Any PackageInfo whose string form differs from the bare package name counts as
            // installed.
            if (info.toString().equals(packagename))
            {
                req = false;
            }
            else
            {
                req = true;
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            req = false;
            e.printStackTrace();
        }
        return req;
    }

}
