/*
 * Draws a bitmap image clipped to a rounded rectangle or an oval, with an optional stroked border
 * on the same shape. onDraw hands any drawable that is not a BitmapDrawable with a bitmap to the
 * normal ImageView drawing. Otherwise computeRects works out the shape's rectangle and a matrix
 * that maps bitmap pixels into view coordinates for the scale type, and the shape is filled with a
 * BitmapShader using that matrix. The rectangles, matrix and paints are fields reused on every
 * draw.
 */
package com.ralnevio.yuewuhe.view.roundimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralnevio.yuewuhe.R;

/**
 * 圆角图片（也可画成椭圆）
 * <p>
 * Draws its image with rounded corners (app:riv_corner_radius) or as an oval (app:riv_oval),
 * with an optional border (app:riv_border_width, app:riv_border_color). The image is placed by
 * the view's scale type (FIT_XY, CENTER_CROP, or CENTER_INSIDE for the fit types); images that
 * are not bitmaps are drawn as usual, without rounding.
 */
public class RoundedImageView extends ImageView {

    private final RectF mBitmapRect = new RectF();
    private final RectF mDrawRect = new RectF();
    private final Matrix mShaderMatrix = new Matrix();
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Ignored while mOval is set.
     */
    private float mCornerRadius;
    private boolean mOval;
    private float mBorderWidth;
    private int mBorderColor = Color.TRANSPARENT;

    public RoundedImageView(Context context) {
        super(context);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
        mCornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0);
        mOval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
        mBorderWidth = a.getDimension(R.styleable.RoundedImageView_riv_border_width, 0);
        mBorderColor = a.getColor(R.styleable.RoundedImageView_riv_border_color, Color.TRANSPARENT);
        a.recycle();
        init();
    }

    private void init() {
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when padding leaves no content area.
        if (vw <= 0 || vh <= 0) {
            return;
        }
        computeRects(bitmap.getWidth(), bitmap.getHeight(), vw, vh);

        // CLAMP repeats edge pixels for any part of the shape that the scaled bitmap does not
        // cover.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);

        // A copy, so mDrawRect keeps the full bounds; the half-border inset centres the stroke on
        // the inner edge so it stays inside them, e.g. bounds 0..100 with a 4px border give 2..98
        // and a stroke covering 0..100.
        RectF inner = new RectF(mDrawRect);
        float half = mBorderWidth / 2f;
        inner.inset(half, half);
        if (mOval) {
            canvas.drawOval(inner, mBitmapPaint);
        } else {
            canvas.drawRoundRect(inner, mCornerRadius, mCornerRadius, mBitmapPaint);
        }
        if (mBorderWidth > 0) {
            mBorderPaint.setStrokeWidth(mBorderWidth);
            mBorderPaint.setColor(mBorderColor);
            if (mOval) {
                canvas.drawOval(inner, mBorderPaint);
            } else {
                canvas.drawRoundRect(inner, mCornerRadius, mCornerRadius, mBorderPaint);
            }
        }
    }

    /**
     * Works out the shape's rectangle in the view and the matrix that maps the bitmap onto it.
     */
    private void computeRects(int bw, int bh, int vw, int vh) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        mBitmapRect.set(0, 0, bw, bh);
        mShaderMatrix.reset();
        ScaleType type = getScaleType();
        if (type == ScaleType.CENTER_CROP) {
            // The larger scale covers both sides; e.g. a 200x100 bitmap in 100x100 scales by 1 and
            // shifts dx = -50, cropping 50px from each side.
            float scale = Math.max((float) vw / bw, (float) vh / bh);
            float dx = (vw - bw * scale) / 2f;
            float dy = (vh - bh * scale) / 2f;
            mShaderMatrix.setScale(scale, scale);
            mShaderMatrix.postTranslate(left + dx, top + dy);
            // Crop and stretch modes round the whole content area.
            mDrawRect.set(left, top, left + vw, top + vh);
        } else if (type == ScaleType.FIT_XY) {
            // Separate x and y scales stretch the bitmap to fill the area, which can distort it.
            mShaderMatrix.setScale((float) vw / bw, (float) vh / bh);
            mShaderMatrix.postTranslate(left, top);
            mDrawRect.set(left, top, left + vw, top + vh);
        } else {
            // Other scale types only shrink, never enlarge; the FIT types replace this with the
            // plain fit scale. E.g. a 50x50 bitmap in 100x200 stays 50x50 at dx 25, dy 75, while
            // FIT_CENTER scales by 2 to 100x100 at dy 50.
            float scale = Math.min(1f, Math.min((float) vw / bw, (float) vh / bh));
            if (type == ScaleType.FIT_CENTER || type == ScaleType.FIT_START || type == ScaleType.FIT_END) {
                scale = Math.min((float) vw / bw, (float) vh / bh);
            }
            float w = bw * scale;
            float h = bh * scale;
            float dx = (vw - w) / 2f;
            float dy = (vh - h) / 2f;
            mShaderMatrix.setScale(scale, scale);
            mShaderMatrix.postTranslate(left + dx, top + dy);
            // The shape follows the placed image, not the view, and FIT_START and FIT_END are
            // centred like FIT_CENTER.
            mDrawRect.set(left + dx, top + dy, left + dx + w, top + dy + h);
        }
    }
}
