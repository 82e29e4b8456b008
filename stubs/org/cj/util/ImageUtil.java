package org.cj.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the maker's app framework (org.cj): gets a picture from the album or the camera
 * and compresses it to a JPEG of bounded size.
 */
public final class ImageUtil {
    private ImageUtil() {
    }

    public static void pickFromAlbum(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .setType("image/*"), requestCode);
    }

    /** Starts the camera for result (request code 2) and returns the file the photo goes to. */
    public static String takePhoto(Activity activity) {
        File file = newFile(activity.getCacheDir());
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 2);
        return file.getPath();
    }

    /** Writes the image at path, decoded at a size near maxW x maxH, as a new JPEG; null if it can't be read. */
    public static String compressFile(String path, int maxW, int maxH) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= maxW || options.outHeight / (options.inSampleSize * 2) >= maxH) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        File out = newFile(new File(path).getParentFile());
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            return null;
        }
        return out.getPath();
    }

    /** As compressFile, for a picture given by its content address (an album choice). */
    public static String compressUri(Context context, Uri uri, int maxW, int maxH) {
        File copy = newFile(context.getCacheDir());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        String path = compressFile(copy.getPath(), maxW, maxH);
        copy.delete();
        return path;
    }

    private static File newFile(File dir) {
        return new File(dir, "img_" + System.nanoTime() + ".jpg");
    }
}
