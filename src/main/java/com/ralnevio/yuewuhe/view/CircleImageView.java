/*
 * Draws whatever image the view holds as a centre-cropped circle, with an optional stroked ring
 * inside the view's padded square. Every image setter and every size change funnel into the same
 * pipeline: updateBitmap converts the current drawable to a bitmap, then setup rebuilds the
 * shader, radii and matrix. onDraw only paints the cached results, so any change that affects
 * geometry must reach setup before the next draw.
 */
package com.ralnevio.yuewuhe.view;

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
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralnevio.yuewuhe.R;

/**
 * 圆形头像
 * <p>
 * Draws its image centre-cropped into a circle, with an optional ring around it
 * (app:civ_border_width, app:civ_border_color).
 */
public class CircleImageView extends ImageView {

    /**
     * ARGB_8888 keeps transparency when a non-bitmap drawable is rendered into a bitmap.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * Drawables without an intrinsic size, such as plain colours, are rendered into a 2x2 bitmap;
     * the shader's CLAMP mode then stretches it over the circle.
     */
    private static final int COLOR_DRAWABLE_SIZE = 2;

    private final RectF mDrawableRect = new RectF();
    private final RectF mBorderRect = new RectF();
    /**
     * One shader matrix is reused: setScale in setup resets it before each translate.
     */
    private final Matrix mShaderMatrix = new Matrix();
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mBorderColor = Color.WHITE;
    private int mBorderWidth;

    private Bitmap mBitmap;
    private float mDrawableRadius;
    private float mBorderRadius;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Border width defaults to 0, which disables the ring; the colour defaults to white.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
        mBorderColor = a.getColor(R.styleable.CircleImageView_civ_border_color, Color.WHITE);
        a.recycle();
        init();
    }

    private void init() {
        // super is called because the override below always forces CENTER_CROP anyway.
        super.setScaleType(ScaleType.CENTER_CROP);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        updateBitmap();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The circle is always filled: any other scale type would leave gaps or distort it.
        super.setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no usable bitmap, for example null or out of memory during conversion, nothing is
        // drawn at all.
        if (mBitmap == null) {
            return;
        }
        // The circles share a centre, since the drawable rectangle is the border rectangle inset
        // on every side.
        canvas.drawCircle(mDrawableRect.centerX(), mDrawableRect.centerY(), mDrawableRadius, mBitmapPaint);
        if (mBorderWidth > 0) {
            canvas.drawCircle(mBorderRect.centerX(), mBorderRect.centerY(), mBorderRadius, mBorderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // All geometry depends on width and height, so it must be recomputed here.
        setup();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Each setter calls super first so that getDrawable already returns the new image when
        // updateBitmap reads it.
        updateBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBitmap();
    }

    private void updateBitmap() {
        // Called for every image change, including a null image, which clears mBitmap so onDraw
        // stops painting.
        mBitmap = toBitmap(getDrawable());
        setup();
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable's own bitmap is used directly without rendering a copy.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            int w = drawable instanceof ColorDrawable ? COLOR_DRAWABLE_SIZE : drawable.getIntrinsicWidth();
            int h = drawable instanceof ColorDrawable ? COLOR_DRAWABLE_SIZE : drawable.getIntrinsicHeight();
            // Intrinsic size is -1 for drawables without one, so non-positive values fall back to
            // the 2x2 size.
            if (w <= 0 || h <= 0) {
                w = COLOR_DRAWABLE_SIZE;
                h = COLOR_DRAWABLE_SIZE;
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, BITMAP_CONFIG);
            Canvas canvas = new Canvas(bitmap);
            // The bounds must match the bitmap, or the drawable would paint at its old bounds.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void setup() {
        // During construction the view has no size yet, so setup stops here before the paints are
        // touched; init reruns it once the fields exist, and onSizeChanged reruns it later.
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            invalidate();
            return;
        }
        BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBitmapPaint.setShader(shader);
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);

        // Example: a 100x120 view with no padding gives size 100, left 0 and top 10, so the square
        // sits vertically centred.
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        mBorderRect.set(left, top, left + size, top + size);
        // Border width 4 gives radius 48; the stroke is centred on that radius and spans 46 to 50,
        // so the ring stays inside the square.
        mBorderRadius = (size - mBorderWidth) / 2f;

        mDrawableRect.set(mBorderRect);
        // Continuing the example, the inset gives (4,14)-(96,106), a 92-pixel square with image
        // radius 46.
        mDrawableRect.inset(mBorderWidth, mBorderWidth);
        mDrawableRadius = Math.min(mDrawableRect.width(), mDrawableRect.height()) / 2f;

        // Centre-crop: scale the bitmap so its short side fills the circle, then centre it.
        float scale;
        float dx = 0;
        float dy = 0;
        int bw = mBitmap.getWidth();
        int bh = mBitmap.getHeight();
        // Cross-multiplying avoids division: a wider-than-target bitmap is scaled to the height
        // and centred horizontally. Example: 200x100 into 92x92 gives 18400 > 9200, so scale is
        // 0.92, the width becomes 184, and dx is -46.
        if (bw * mDrawableRect.height() > mDrawableRect.width() * bh) {
            scale = mDrawableRect.height() / bh;
            dx = (mDrawableRect.width() - bw * scale) * 0.5f;
        } else {
            scale = mDrawableRect.width() / bw;
            dy = (mDrawableRect.height() - bh * scale) * 0.5f;
        }
        mShaderMatrix.setScale(scale, scale);
        // Offsets are rounded to whole pixels before adding the rectangle's origin, which moves
        // the image into the padded, inset square.
        mShaderMatrix.postTranslate((int) (dx + 0.5f) + mDrawableRect.left, (int) (dy + 0.5f) + mDrawableRect.top);
        shader.setLocalMatrix(mShaderMatrix);
        invalidate();
    }
}
