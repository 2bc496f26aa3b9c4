/*
 * Decodes image files at a reduced power-of-two sample size, chosen from the file's bounds and a
 * target size, and reads a photo's EXIF rotation. decodeSampledFile reads only the dimensions
 * first, then decodes with the computed sample size. The rotation readers all delegate to
 * readPictureDegree.
 */
package com.ralnevio.yuewuhe.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.ralnevio.yuewuhe.core.image.ImageSize;

import java.io.IOException;

/**
 * 图片解码工具类
 */
public class BitmapUtils {

    /**
     * 按目标尺寸采样解码图片文件，解码后的宽高不小于目标尺寸的一半，用于拍照后生成上传/显示用的图片
     *
     * @param path 图片文件路径
     * @param size 目标尺寸，宽或高为0表示该方向不限制
     * @return 解码失败时为null
     */
    public static Bitmap decodeSampledFile(String path, ImageSize size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass returns no bitmap and only fills outWidth and outHeight. If the file can't be
        // read they are not positive, and the sample size stays 1.
        BitmapFactory.decodeFile(path, options);
        int reqWidth = size == null ? 0 : size.getWidth();
        int reqHeight = size == null ? 0 : size.getHeight();
        // A null size counts as no limit in either direction, which means a full-size decode.
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 采样率取2的幂，保证采样后的宽高都不小于目标宽高
     */
    private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Unreadable bounds, or no target in either direction, keep the full size.
        if (width <= 0 || height <= 0 || (reqWidth <= 0 && reqHeight <= 0)) {
            return inSampleSize;
        }
        // The sample doubles while both halved sides still meet their targets. For example,
        // 4000x3000 with a 1000x750 target gives 4, because halving again to 500x375 falls short.
        while (fits(width / (inSampleSize * 2), reqWidth) && fits(height / (inSampleSize * 2), reqHeight)) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    private static boolean fits(int sampled, int required) {
        if (required <= 0) {
            // 该方向不限制时只按另一方向缩小
            return true;
        }
        return sampled >= required;
    }

    /**
     * 读取照片EXIF中的旋转角度
     *
     * @return 0、90、180或270，读取失败为0
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag reads as ORIENTATION_NORMAL, so the degree stays 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                // Flipped and transposed orientations also fall through here and report 0.
                default:
                    break;
            }
        } catch (IOException e) {
            // A file that can't be opened reports 0, the same as an unrotated photo.
            degree = 0;
        }
        return degree;
    }

    /**
     * 同 {@link #readPictureDegree(String)}
     */
    public static int readDegree(String path) {
        return readPictureDegree(path);
    }

    /**
     * 同 {@link #readPictureDegree(String)}
     */
    public static int readImageRotation(String path) {
        return readPictureDegree(path);
    }

    /**
     * 同 {@link #readPictureDegree(String)}
     */
    public static int getImageRotation(String path) {
        return readPictureDegree(path);
    }
}
