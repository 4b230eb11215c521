/*
 * A RelativeLayout that clips itself and its children to a rounded rectangle. onLayout records the
 * current size in bounds. draw first opens a layer with a white rounded rectangle, then a second
 * layer drawn with SRC_IN, so children only appear inside the rounded shape. The radius defaults
 * to 20 and setRectRadius changes it.
 */
package com.pelmevo.gamesdk.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 圆角布局
 */
public class RoundRelativeLayout extends RelativeLayout {
    private Context context;
    private final RectF bounds = new RectF();
    private final Paint xferPaint = new Paint();
    private final Paint maskPaint = new Paint();
    /**
     * Pixel radius shared by both corner axes of the mask.
     */
    private float radius = 20;

    public RoundRelativeLayout(Context context) {
        super(context);
        initPaints(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void setBounds(int width, int height) {
        bounds.set(0, 0, width, height);
    }


    private void initPaints(Context context) {
        this.context = context;

        xferPaint.setAntiAlias(true);
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.WHITE);
    }


    // 先画圆角遮罩，再用 SRC_IN 图层叠加子视图内容
    private void drawRoundMask(Canvas canvas) {
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, radius, radius, maskPaint);
        canvas.saveLayer(bounds, xferPaint, Canvas.ALL_SAVE_FLAG);

    }


    @Override
    public void draw(Canvas canvas) {
        drawRoundMask(canvas);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Updating bounds after every layout keeps the mask the same size as the view.
        setBounds(getWidth(), getHeight());
    }

    public void setRectRadius(float radius) {
        this.radius = radius;
        // Invalidating redraws the mask with the new radius right away.
        invalidate();
    }
}
