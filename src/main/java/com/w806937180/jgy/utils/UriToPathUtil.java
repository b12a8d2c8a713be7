/*
 * getImageAbsolutePath picks a route by scheme. queryData returns null instead of throwing, so the
 * caller can fall back to copyToCache. Null input and other schemes give null.
 */
package com.w806937180.jgy.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Finds the file behind an image Uri: a file:// Uri is its path; a content:// Uri gives the
 * media DATA column, or else its bytes are copied into the cache directory.
 */
public class UriToPathUtil {

    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String path = queryData(context, uri);
            return path != null ? path : copyToCache(context, uri);
        }
        return null;
    }

    private static String queryData(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // Try-with-resources closes the cursor even on the early return; query may itself return
        // null, which is checked next.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex gives -1 when the provider has no such column, which also leads
                // to the copy fallback.
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            // A provider without a DATA column: fall back to copying.
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // Each copy is named by the current millisecond, so repeated calls create separate files.
        File file = new File(context.getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // The output file already exists at this point even when the provider gives no stream.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // read returns up to 8192 bytes per round and -1 at end of stream; only the n bytes
            // read are written.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
