// Stand-in for the WeChat SDK sample helper code (net.sourceforge.simcpux), which no registry serves.
package net.sourceforge.simcpux;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import java.io.ByteArrayOutputStream;

/** Helpers of the WeChat sample. */
public class Util {

    /** The bitmap as PNG bytes; recycles it when needRecycle is set. */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
