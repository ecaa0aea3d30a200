/*
 * Helpers for uploads: guess a file's MIME type from its name, wrap the file in an OkHttp request
 * body with that type, and return the external storage root path.
 */
package com.calvodex.api;

import android.os.Environment;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TrivialUtil {

  public static String guessMimeType(String path) {
    FileNameMap fileNameMap = URLConnection.getFileNameMap();
    String contentTypeFor = null;
    try {
      // The name is URL-encoded before lookup, so "a b.jpg" is looked up as "a+b.jpg". The
      // extension still decides the type.
      contentTypeFor = fileNameMap.getContentTypeFor(URLEncoder.encode(path, "UTF-8"));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    // A name with no known type falls back to the generic binary type instead of returning null.
    if (contentTypeFor == null) {
      contentTypeFor = "application/octet-stream";
    }
    return contentTypeFor;
  }

  @NonNull
  public static RequestBody guessRequestBody(File file) {
    return RequestBody.create(MediaType.parse(TrivialUtil.guessMimeType(file.getName())), file);
  }

  @NonNull
  public static String rootPath() {
    return Environment.getExternalStorageDirectory().getAbsolutePath();
  }
}
