/*
 * Resolves a picked file's Uri to a readable filesystem path. A file Uri returns its own path.
 * Document Uris from the external storage, downloads and media providers, and plain content Uris,
 * are looked up through the _data column. When that yields nothing readable, copyToCache copies
 * the content into the app cache folder, and the Uri's own path is the last resort.
 */
package com.belvenor.customview;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把选择文件返回的 Uri（file:// 或 content://）转成本地文件路径；查不到路径时把内容复制到缓存目录。
 */
public class FileChooseUtil {

    private final Context context;

    private FileChooseUtil(Context context) {
        // Keeps the application context, so the helper holds no activity.
        this.context = context.getApplicationContext();
    }

    public static FileChooseUtil getInstance(Context context) {
        return new FileChooseUtil(context);
    }

    public String getChooseFileResultPath(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids are split at ':' into type and id; for example, image:42 becomes image
            // and 42.
            String[] split = docId.split(":");
            String authority = uri.getAuthority();
            // Only the primary volume is mapped to a path; other volumes leave path null and go to
            // the copy.
            if ("com.android.externalstorage.documents".equals(authority) && "primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                path = Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.downloads.documents".equals(authority) && docId.matches("\\d+")) {
                path = dataColumn(ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri content = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Files.getContentUri("external");
                // The media row is found by its _id; types other than image, video and audio use
                // the general files table.
                path = dataColumn(content, "_id=?", new String[]{split[1]});
            }
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            path = dataColumn(uri, null, null);
        }
        // A found path is used only if the file is readable here; otherwise the content is copied.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        String copy = copyToCache(uri);
        // If copying also fails, uri.getPath() is returned as is.
        return copy != null ? copy : uri.getPath();
    }

    private String dataColumn(Uri uri, String selection, String[] args) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                // getColumnIndex returns -1 when the result has no _data column.
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception ignored) {
            // providers without a _data column
        }
        return null;
    }

    private String copyToCache(Uri uri) {
        // Used when the provider gives no display name.
        String name = "file_" + System.currentTimeMillis();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (Exception ignored) {
            // keep the generated name
        }
        // A cache file with the same display name is overwritten.
        File out = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // openInputStream can return null; then no path is returned.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
