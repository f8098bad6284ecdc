package sunny.huahua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Picks a picture and reads it in at the size of the view
 */
public class ImageUtil {

    public static void startImagePicker(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The picture behind the uri, or null when it can't be opened
     */
    public static ParcelFileDescriptor openUriDescriptor(Context context, Uri uri) {
        try {
            return context.getContentResolver().openFileDescriptor(uri, "r");
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * Decodes the picture, scaled down by powers of two as long as it still covers width x height;
     * null when it isn't a picture
     */
    public static Bitmap decodeScaledBitmap(ParcelFileDescriptor image, int width, int height) {
        Bitmap bitmap = null;
        try {
            FileInputStream in = new FileInputStream(image.getFileDescriptor());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                int sample = 1;
                while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
                    sample *= 2;
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
                in.getChannel().position(0);
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            image.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
