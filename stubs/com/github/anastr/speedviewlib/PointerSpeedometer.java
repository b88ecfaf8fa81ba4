/*
 * Draws an arc, a needle at the speed and the rounded speed with its unit. speedTo clamps the
 * value to between 0 and the maximum and moves the needle at once. The library's speedTo animates
 * the needle instead.
 */
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for speedviewlib's PointerSpeedometer, which no registry serves here: a small gauge
 * that draws its arc, a needle at the speed, and the speed with its unit.
 */
public class PointerSpeedometer extends View {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float maxSpeed = 100f;
    private float speed;
    private float unitTextSize = 15f;
    private String unit = "";
    private int pointerColor = Color.RED;
    private int speedometerColor = Color.GREEN;

    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUnitTextSize(float size) {
        unitTextSize = size;
        invalidate();
    }

    public void setMaxSpeed(float max) {
        maxSpeed = max;
        invalidate();
    }

    public void setPointerColor(int color) {
        pointerColor = color;
        invalidate();
    }

    public void setSpeedometerColor(int color) {
        speedometerColor = color;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    /**
     * Moves the needle to the speed, held between 0 and the maximum.
     */
    public void speedTo(float value) {
        speed = Math.max(0f, Math.min(maxSpeed, value));
        invalidate();
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float stroke = 12 * density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - stroke;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(speedometerColor);
        canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), START_ANGLE, SWEEP_ANGLE, false, paint);

        double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * speed / maxSpeed);
        paint.setStrokeWidth(4 * density);
        paint.setColor(pointerColor);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(angle) * radius * 0.8f, cy + (float) Math.sin(angle) * radius * 0.8f, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(unitTextSize * 2 * density);
        canvas.drawText(String.valueOf(Math.round(speed)), cx, cy + radius / 2, paint);
        paint.setTextSize(unitTextSize * density);
        canvas.drawText(unit, cx, cy + radius / 2 + unitTextSize * 1.5f * density, paint);
    }
}
