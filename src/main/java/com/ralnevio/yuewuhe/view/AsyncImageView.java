package com.ralnevio.yuewuhe.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 异步加载本地图片的ImageView
 * <p>
 * setImagePath decodes a picture file off the UI thread, scaled down to about the requested
 * size, and shows it when ready. Setting a bitmap directly (setImageBitmap(null) to clear it) or
 * leaving the window cancels a load still running, so a late result never replaces it.
 */
public class AsyncImageView extends ImageView {

    private LoadTask mLoadTask;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param path      picture file
     * @param reqWidth  wanted width in pixels, 0 for the full size
     * @param reqHeight wanted height in pixels, 0 for the full size
     */
    public void setImagePath(String path, int reqWidth, int reqHeight) {
        cancelLoad();
        mLoadTask = new LoadTask(reqWidth, reqHeight);
        mLoadTask.execute(path);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        cancelLoad();
        super.setImageBitmap(bm);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelLoad();
        super.onDetachedFromWindow();
    }

    private void cancelLoad() {
        if (mLoadTask != null) {
            mLoadTask.cancel(true);
            mLoadTask = null;
        }
    }

    static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private final class LoadTask extends AsyncTask<String, Void, Bitmap> {

        private final int reqWidth;

        private final int reqHeight;

        LoadTask(int reqWidth, int reqHeight) {
            this.reqWidth = reqWidth;
            this.reqHeight = reqHeight;
        }

        @Override
        protected Bitmap doInBackground(String... paths) {
            try {
                return decodeSampled(paths[0], reqWidth, reqHeight);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (mLoadTask != this) {
                return;
            }
            mLoadTask = null;
            if (bitmap != null) {
                AsyncImageView.super.setImageBitmap(bitmap);
            }
        }
    }
}
