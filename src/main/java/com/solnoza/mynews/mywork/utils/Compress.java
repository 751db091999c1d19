package com.solnoza.mynews.mywork.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.solnoza.mynews.NimApplication;
import com.solnoza.mynews.mywork.Dto.ImageDto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Shrinks pictures before they are uploaded: at most MAX_SIDE pixels on the longer side, JPEG,
 * quality lowered until the file is at most MAX_BYTES. Each result is a new file in the cache
 * directory ("compress"), and its path is what the callers upload.
 */
public class Compress {
    private static final int MAX_SIDE = 1280;
    private static final int MAX_BYTES = 300 * 1024;
    private static Compress instance;

    public static synchronized Compress getInstance() {
        if (instance == null) {
            instance = new Compress();
        }
        return instance;
    }

    /**
     * Compresses the picture at path. Returns the new file's path, or the original path when the
     * file cannot be decoded (so the caller still uploads the original).
     */
    public String compressImage(Context context, String path) {
        Bitmap bitmap = decode(path);
        if (bitmap == null) {
            return path;
        }
        String out = save(context, bitmap);
        return out == null ? path : out;
    }

    /**
     * Compresses a bitmap (a video's first frame). Returns the file's path, or "" on failure.
     */
    public String compressImage(Bitmap bitmap) {
        String out = save(NimApplication.getInstance(), bitmap);
        return out == null ? "" : out;
    }

    public String compressImageContext(Context context, Bitmap bitmap) {
        String out = save(context, bitmap);
        return out == null ? "" : out;
    }

    /**
     * Compresses the picture and returns its path with the compressed width and height, or null
     * when it cannot be decoded or written.
     */
    public ImageDto compressImageDto(Context context, String path) {
        Bitmap bitmap = decode(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        String out = save(context, bitmap);
        if (out == null) {
            return null;
        }
        ImageDto dto = new ImageDto();
        dto.setUrl(out);
        dto.setWidth(width);
        dto.setHeight(height);
        return dto;
    }

    private Bitmap decode(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        int degree = readDegree(path);
        if (degree != 0) {
            matrix.postRotate(degree);
        }
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1f) {
            matrix.postScale(scale, scale);
        }
        if (matrix.isIdentity()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private int readDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private String save(Context context, Bitmap bitmap) {
        if (bitmap == null || context == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        while (bos.size() > MAX_BYTES && quality > 30) {
            quality -= 10;
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        File dir = new File(context.getCacheDir(), "compress");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + "_" + Math.abs(bitmap.hashCode()) + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bos.writeTo(fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
