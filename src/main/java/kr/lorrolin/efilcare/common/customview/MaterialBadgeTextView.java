/*
 * Shows a count badge: a TextView whose background is rebuilt from its current text and size, a
 * shadowed glowing circle for one character and a shadowed rounded rectangle for longer text.
 * Counts come in through setCount, directly or through setBadgeCount and setCountText, which turn
 * them into text and visibility; text changes that resize the view reach onSizeChanged and then
 * updateBackground. Padding and shadow sizes are fixed once in init from the screen density and
 * text size, and both inner drawables read those outer fields. setHighLightMode turns the view
 * into a small 8dp dot until onTextChanged sees non-blank text and restores wrap_content sizing.
 */
package kr.lorrolin.efilcare.common.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import kr.lorrolin.efilcare.StyleableAttrs;
import kr.lorrolin.efilcare.util.DensityUtil;

public final class MaterialBadgeTextView extends AppCompatTextView {

    private static final int defaultMode = 0;

    private float density;
    /**
     * Shadow blur radius in pixels, set in init; each GlowShape construction overwrites it, and
     * RoundedBadgeDrawable also uses it as its vertical inset.
     */
    private int shadowRadius;
    private int shadowOffsetX;
    private int shadowOffsetY;
    private int backgroundColor;
    /**
     * Twice the shadow radius; it is also added to the left and right padding so the shadow has
     * room on every side.
     */
    private int verticalPadding;
    /**
     * Extra side padding derived from the text size; RoundedBadgeDrawable also insets its
     * rectangle by this amount on the left and right.
     */
    private int horizontalPadding;

    /**
     * True while the view is shown as a bare dot; onTextChanged clears it.
     */
    private boolean highLightMode = false;
    private static float shadowRadiusDp = 3.5f;
    private static final int gradientColor = 0;
    private static final int shadowColor = 0;
    private static final float shadowOffsetXDp = 0f;
    private static float shadowOffsetYDp = 1.75f;


    public static final class DpConverter {
        private DpConverter() {

        }

        /**
         * Scales dp by the display density and rounds to the nearest pixel, e.g. 3.5dp at density
         * 1.5 gives 5.25 + 0.5 = 5.75, truncated to 5; if the metrics cannot be read, dp is
         * rounded unscaled.
         */
        public int toPx(@NonNull Context context, float dp) {
            try {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                dp = dp * displayMetrics.density;
            } catch (Exception e) {
            }
            return (int) (dp + 0.5f);

        }
    }

    /**
     * Oval shape that first paints a radial-gradient ring, shadowRadius wider than the circle, and
     * then the filled circle itself with the drawable's paint.
     */
    private final class GlowShape extends OvalShape {
        private final int size;
        private final RadialGradient gradient;
        private final Paint paint;

        GlowShape(int shadowRadius, int size) {
            this.size = size;
            paint = new Paint();
            // Writes the outer view's shadowRadius, so this shared field changes as a side effect
            // of building a shape.
            MaterialBadgeTextView.this.shadowRadius = shadowRadius;
            gradient = new RadialGradient(this.size / 2
                    , this.size / 2
                    , MaterialBadgeTextView.this.shadowRadius
                    , new int[]{gradientColor, Color.TRANSPARENT}
                    , null
                    , Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }


        @Override
        public void draw(Canvas canvas, Paint paint) {
            int vw = MaterialBadgeTextView.this.getWidth();
            // The centre is taken from the view's size, not from the shape's bounds, and moved
            // down by half a dp.
            float vh = getHeight() + DensityUtil.dpToPx(1f, getContext());
            canvas.drawCircle((float) (vw / 2), vh / 2, (float) (this.size / 2 + shadowRadius), this.paint);
            canvas.drawCircle((float) (vw / 2), vh / 2, (float) (this.size / 2), paint);
        }
    }

    public MaterialBadgeTextView(Context context) {
        this(context, null);
    }

    public MaterialBadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialBadgeTextView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Worked example at density 2 with 40px text: shadowRadius 7, shadowOffsetY 3, verticalPadding
     * 14, horizontalPadding (40 - 10) / 2 = 15, so the padding is 29 on the left and right and 14
     * on the top and bottom.
     */
    private void init(Context context, AttributeSet attrs) {

        setGravity(Gravity.CENTER);

        this.density = getContext().getResources().getDisplayMetrics().density;
        this.shadowRadius = (int) (shadowRadiusDp * this.density);
        this.shadowOffsetY = (int) (shadowOffsetYDp * this.density);
        this.shadowOffsetX = (int) (shadowOffsetXDp * this.density);

        this.verticalPadding = this.shadowRadius * 2;
        this.horizontalPadding = (int) (Math.abs(getTextSize() - (getTextSize() / 4)) / 2);

        setPadding(this.verticalPadding + this.horizontalPadding, this.verticalPadding
                , this.verticalPadding + this.horizontalPadding, this.verticalPadding);

        // Only index 0 is stored, as backgroundColor, which is white when the attribute is unset.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.MaterialBadgeTextView);
        this.backgroundColor = typedArray.getColor(0, Color.WHITE);
        typedArray.getColor(2, Color.TRANSPARENT);
        typedArray.getDimension(3, 0);
        typedArray.getFloat(1, 1f);
        typedArray.getInt(4, defaultMode);
        typedArray.recycle();
    }

    public void setBadgeCount(int count) {
        setCount(count, true);
    }

    /**
     * Unlike the int overload, this keeps the badge visible at zero.
     */
    public void setBadgeCount(String count) {
        setCountText(count, false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width and height are 0 before the first layout, so this is where the background is first
        // built at its real size.
        updateBackground(w, h);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        String value = (text != null) ? text.toString().trim() : "";

        // Leaving dot mode needs real text, so the setText("") in setHighLightMode does not end
        // it.
        if (highLightMode && !"".equals(value)) {
            // Assumes the view already has layout params.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
            highLightMode = false;
        }
    }

    private void updateBackground(int width, int height) {
        // Skips building until the view has been measured; setBackgroundColor relies on this and
        // the next onSizeChanged.
        if (width <= 0 || height <= 0) {
            return;
        }
        if (this.getText() == null) {
            return;
        }
        // A single character gets a circle: with width 40, height 44 and shadowRadius 7, the
        // diameter is 44 - 14 = 30.
        if (this.getText().length() == 1) {

            int size = Math.max(width, height);
            GlowShape circle = new GlowShape(this.shadowRadius, size - (this.shadowRadius * 2));
            ShapeDrawable shapeDrawable = new ShapeDrawable(circle);
            ViewCompat.setLayerType(this, 1, shapeDrawable.getPaint());
            shapeDrawable.getPaint().setShadowLayer(this.shadowRadius, this.shadowOffsetX, this.shadowOffsetY, shadowColor);
            shapeDrawable.getPaint().setColor(backgroundColor);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                this.setBackgroundDrawable(shapeDrawable);
            } else {
                this.setBackground(shapeDrawable);
            }
        } else if (this.getText().length() > 1) {
            RoundedBadgeDrawable roundedBadgeDrawable = new RoundedBadgeDrawable();
            ViewCompat.setLayerType(this, 1, roundedBadgeDrawable.getPaint());
            roundedBadgeDrawable.getPaint().setShadowLayer(this.shadowRadius, this.shadowOffsetX, this.shadowOffsetY, shadowColor);
            roundedBadgeDrawable.getPaint().setColor(this.backgroundColor);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(roundedBadgeDrawable);
            } else {
                setBackgroundDrawable(roundedBadgeDrawable);
            }
        }
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // The color is stored first so that a later onSizeChanged also uses it if this early
        // rebuild is skipped.
        this.backgroundColor = backgroundColor;
        updateBackground(this.getWidth(), this.getHeight());
    }

    public final class RoundedBadgeDrawable extends Drawable {

        private final Paint paint = new Paint();
        private RectF bounds;

        public RoundedBadgeDrawable() {
            this.paint.setAntiAlias(true);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // The corner radius is 40% of the smaller of bounds.right and bounds.bottom, which for
            // bounds starting at 0 are the width and height, e.g. 60 by 30 gives 12.
            float roundness = (float) (bounds.bottom * 0.4);

            if (bounds.right < bounds.bottom) {
                roundness = (float) (bounds.right * 0.4);
            }
            canvas.drawRoundRect(bounds, roundness, roundness, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSPARENT;
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            super.setBounds(left, top, right, bottom);

            // Insets the rectangle horizontally by horizontalPadding and vertically by
            // shadowRadius + 4px so the shadow layer is not clipped; the RectF is created on the
            // first call and reused after that.
            if (bounds == null) {
                bounds =
                        new RectF(left + horizontalPadding, top + shadowRadius + 4, right - horizontalPadding, bottom - shadowRadius - 4);
            } else {
                bounds.set(left + horizontalPadding, top + shadowRadius + 4, right - horizontalPadding, bottom - shadowRadius - 4);
            }
        }

        public Paint getPaint() {
            return this.paint;
        }
    }

    public void setCountText(String count, boolean isHideOnZero) {
        // -1 marks text that could not be parsed, so unparseable input, and the literal "-1",
        // leave the badge unchanged.
        int c = -1;
        try {
            c = Integer.parseInt(count);
        } catch (Exception e) {
        }
        if (c != -1) {
            this.setCount(c, isHideOnZero);

        }
    }

    public void setCount(int count, boolean isHideOnZero) {
        // Maps 1..99 to its digits and anything above to "99+"; zero and negative counts show "0"
        // and are hidden when isHideOnZero is true.
        if (count > 0 && count <= 99) {
            this.setText(String.valueOf(count));
            this.setVisibility(View.VISIBLE);
        } else if (count > 99) {
            this.setText("99+");
            this.setVisibility(View.VISIBLE);
        } else if (count <= 0) {
            this.setText("0");
            if (isHideOnZero) {
                this.setVisibility(View.GONE);
            } else {
                this.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Must be called after the view has layout params; it replaces the glow with a plain oval of
     * backgroundColor.
     */
    public void setHighLightMode(boolean highLightMode) {
        this.highLightMode = true;
        final ViewGroup.LayoutParams params = getLayoutParams();
        // An 8dp square, e.g. 12px at density 1.5.
        params.width = converter.toPx(getContext(), 8f);
        params.height = params.width;
        // The 8dp top and right margins are applied only when the argument is true and the parent
        // is a FrameLayout.
        if (highLightMode && (params instanceof FrameLayout.LayoutParams)) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;

            layoutParams.topMargin = converter.toPx(getContext(), 8f);
            layoutParams.rightMargin = converter.toPx(getContext(), 8f);
        }
        setLayoutParams(params);


        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        ViewCompat.setLayerType(this, 1, shapeDrawable.getPaint());
        shapeDrawable.getPaint().setColor(backgroundColor);
        shapeDrawable.getPaint().setAntiAlias(true);
        if (Build.VERSION.SDK_INT >= 16) {
            this.setBackground(shapeDrawable);
        } else {
            this.setBackgroundDrawable(shapeDrawable);
        }
        setText("");
        this.setVisibility(View.VISIBLE);
    }

    /**
     * Shared instance used by setHighLightMode; DpConverter's constructor is private.
     */
    public static final DpConverter converter = new DpConverter();
}
