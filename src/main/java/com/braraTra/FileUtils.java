/*
 * Image file helpers: delete a path if it exists, resolve a content or file Uri to a filesystem
 * path, and write a downscaled JPEG copy of an image.
 */
package com.braraTra;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public static void delFile(String path) {
        if (path == null)
            return;
        File file = new File(path);
        if (file.exists())
            file.delete();
    }

    /**
     * 取Uri对应的文件路径
     */
    public static String getPath(Context context, Uri uri) {
        // File Uris already carry the path. Other Uris are queried for the media DATA column,
        // which gives null when the query returns no cursor or no row.
        if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();
        String path = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst())
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            cursor.close();
        }
        return path;
    }

    /**
     * 压缩图片：长边不超过约1280像素，JPEG质量80
     */
    public static File compressFile(String oldPath, String newPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the size is read and no pixels are allocated. An unreadable
        // file leaves both sides at -1, so sample stays 1 and the later decode returns null.
        BitmapFactory.decodeFile(oldPath, options);
        int max = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Doubles the sample size until the long side fits. A 5000-pixel side gives 1, 2, 4 and
        // stops at 4, since 5000/4 = 1250.
        while (max / sample > 1280)
            sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(oldPath, options);
        if (bitmap == null)
            return null;
        File file = new File(newPath);
        File dir = file.getParentFile();
        if (dir != null)
            dir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Recycled in every case, whether the write finished or threw.
            bitmap.recycle();
        }
        return file;
    }
}
