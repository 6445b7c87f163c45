// Stand-in for the PinLockView library's IndicatorDots (com.andrognito.pinlockview), which no registry
// here serves: one dot per PIN digit, filled for each digit entered.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorDots extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dot;
    private int filled;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        dot = 16 * context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(dot / 8);
    }

    /**
     * The type is ignored and only a redraw is requested, unlike the PinLockView library, where it
     * chooses how the dots are shown.
     */
    public void setIndicatorType(int type) {
        invalidate();
    }

    void setFilled(int count) {
        filled = count;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) (dot * 2 * PinLockView.PIN_LENGTH), (int) (dot * 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < PinLockView.PIN_LENGTH; i++) {
            paint.setStyle(i < filled ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(dot + i * dot * 2, dot, dot / 2, paint);
        }
    }
}
