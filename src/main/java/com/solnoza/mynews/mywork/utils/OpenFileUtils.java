/*
 * Opens a local file in whichever app handles its type. The MIME type is guessed from the
 * extension, the file is shared through a content URI with read permission, and each failure ends
 * in a toast.
 */
package com.solnoza.mynews.mywork.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Opens a downloaded attachment in another app, through the app's FileProvider
 * (authority: package name + ".FileProvider", as the camera screens use).
 */
public class OpenFileUtils {

    public static void openFile(Context context, File file) {
        if (file == null || !file.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = file.getName();
        // Takes the extension after the last dot and lower-cases it, so report.PDF gives pdf; a
        // name with no dot gives an empty extension.
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
            // For an unknown extension, any app may offer to open the file.
            mime = "*/*";
        }
        try {
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths; the catch below handles that.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets a non-activity context start the viewer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, mime);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(context, "无法打开该文件", Toast.LENGTH_SHORT).show();
        }
    }
}
