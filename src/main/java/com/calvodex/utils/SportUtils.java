/*
 * Image helpers: one resolves a picked image's content Uri to a file path through the MediaStore
 * DATA column. The other two write a Bitmap to disk as JPEG at quality 20 or 100. Both writers
 * build the path as parent + fileName with no separator added, so parent must end with one. Any
 * existing file at that path is deleted before writing.
 */
package com.calvodex.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SportUtils {

    /**
     * Returns the absolute file path of the image in the Intent's data Uri. A NullPointerException
     * anywhere in the lookup, such as a null Intent, Uri or cursor, makes it return null.
     */
    public static String initPA(Intent data, Context activity) {
        String path= null;
        ContentResolver resolver = activity.getContentResolver();
        try{
            Uri originalUri = data.getData();        //获得图片的uri
            Bitmap bitmap = null;
            try {
                bitmap=MediaStore.Images.Media.getBitmap(resolver, originalUri);
            } catch (IOException e) {
                e.printStackTrace();
            }

            //得到文件的绝对路径
            String[] proj = {MediaStore.Images.Media.DATA};
            // The path comes from the first row's DATA column. getColumnIndexOrThrow raises
            // IllegalArgumentException if the provider lacks that column.
            Cursor actualimagecursor = activity.getContentResolver().query(originalUri, proj, null, null, null);
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            actualimagecursor.moveToFirst();
            path = actualimagecursor.getString(actual_image_column_index);
            Log.e("path>>", path);
        }catch(NullPointerException nullPointer){
            return null;
        }
        return path;
    }

    public static File saveBitmap(Bitmap bitmap, String parent, String fileName) throws IOException {
        File file = new File(parent + fileName);
        // Deleting first ensures the new JPEG fully replaces any earlier file of the same name.
        if (file.exists()){
            file.delete();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 20 trades image detail for a much smaller file; OriginalBitmap below is
        // identical except for quality 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG,20,baos);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // Write failures are caught and turned into a null return, so callers must check for
            // null as well as handle the declared IOException.
            return null;
        }
    }

    public static File OriginalBitmap(Bitmap bitmap, String parent, String fileName) throws IOException {
        File file = new File(parent + fileName);
        if (file.exists()){
            file.delete();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Maximum JPEG quality keeps as much detail as JPEG allows, at the cost of size.
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,baos);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
