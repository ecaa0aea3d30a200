package com.calvodex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers for the screens that upload photos.
 */
public class UtilTools {

    /**
     * The picture at a local path, or null when it cannot be read.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The bytes a bitmap takes in memory.
     */
    public static int getImageSize(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    /**
     * Writes the picture at this path as a JPEG of at most 100 KB (lowering the quality step by
     * step) under TheValueOnAll.PICTURE_PARENT and returns the new file's path; the original path
     * when it cannot be written.
     */
    public static String doCompressImage(String path) {
        Bitmap bitmap = getLoacalBitmap(path);
        if (bitmap == null) {
            return path;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > 100 * 1024 && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        File file = new File(TheValueOnAll.PICTURE_PARENT, System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            baos.writeTo(out);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
    }
}
