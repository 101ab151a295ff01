/*
 * Loads asset images scaled down for display: decodeSampledBitmap reads only the image bounds,
 * asks calculateInSampleSize for a power-of-two reduction factor, then decodes the asset again at
 * that factor.
 */
package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapUtils
{
    /**
     * Doubles the sample size while both halved sides still reach the request, for example
     * 2000x1000 against 500x250 gives 4.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        int sampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        // An image no larger than the request on both sides keeps factor 1. For 1000x1000 against
        // 300x300 the halves are 500, so 500/1 passes and gives 2, while 500/2 = 250 fails and
        // stops the loop.
        if ((height > reqHeight) || (width > reqWidth))
        {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / sampleSize >= reqHeight) && (halfWidth / sampleSize >= reqWidth))
                sampleSize *= 2;
        }
        return sampleSize;
    }

    public static Bitmap decodeSampledBitmap(Resources resources, String fileName, int reqWidth, int reqHeight)
    {
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            InputStream stream = resources.getAssets().open(fileName);
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            // The first decode consumed the stream, so the asset is opened again for the real
            // decode.
            stream = resources.getAssets().open(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            return bitmap;
        }
        catch (Exception e)
        {
        }
        // Any failure, such as a missing asset, gives null instead of an exception.
        return null;
    }
}
