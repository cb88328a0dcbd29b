/*
 * Draws a circular dial whose centre sits just past the right edge and just above the bottom of
 * the view, so only part of it shows. The dial has a ring of ticks and labels, value and unit
 * text, a glow in one corner and a short fixed needle mark. Settings come from styled attributes
 * in the constructor and from the public setters, and onDraw reads them all on every pass.
 * Progress is a fraction from 0 to 1 that turns the whole scale under the needle, while the needle
 * itself does not move. Only progress and progressColor are carried across an instance-state save
 * and restore.
 */
package com.pellefen.tunerviewlite.layouts.gauges;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.pellefen.tunerviewlite.AttributeIds;
import com.pellefen.tunerviewlite.R;

public class QuarterGauge extends View {
    private int gBackgroundColor;
    private boolean floatEnabled;
    private String currentLabel;
    /**
     * Fraction of the scale, held in [0, 1] by setProgress; onDraw multiplies it by scaleDegree to
     * get how far the scale turns.
     */
    private float progress;
    private int progressColor;
    private int progressLarge;
    private int progressMax;
    private int progressMin;
    /**
     * Number of loop steps that share scaleDegree; each step turns the canvas by scaleDegree /
     * progressRange degrees.
     */
    private float progressRange;
    private int progressSmall;
    /**
     * Stays true while the constructor runs its setters, so setProgress does not invalidate a view
     * that is still being built; the constructor clears it as its last step.
     */
    private boolean initialized = true;
    /**
     * In integer mode this is cast to int before dividing, so there it must be at least 1 or the
     * label division throws.
     */
    private float divider;
    private int scaleColor;
    private String unit;
    private String value;
    private int textColor;
    private int innerBackgroundColorSide;
    private int innerBackgroundColorCenter;
    private int needleColor;
    private int needleColorSide;
    /**
     * Degrees the whole drawing is turned about the view's bottom-right corner before anything
     * else is drawn.
     */
    private int scaleDirection;
    private float scaleDegree;

    public QuarterGauge(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.circularProgressBarStyle);
    }

    public QuarterGauge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        value = "-";
        unit = "-";
        // Each index picks one entry of the shared attribute group, and the second argument of
        // each getter is used when the layout leaves that entry unset.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, AttributeIds.attrIdsGroup144, defStyle, 0);
        setProgress(obtainStyledAttributes.getFloat(18, 0.0f));
        setProgressMin(obtainStyledAttributes.getInt(24, 0));
        setProgressMax(obtainStyledAttributes.getInt(23, 100));
        setProgressSmall(obtainStyledAttributes.getInt(26, 2));
        setProgressLarge(obtainStyledAttributes.getInt(22, 10));
        setProgressRange(obtainStyledAttributes.getFloat(25, 100.0f));
        setFloat(obtainStyledAttributes.getBoolean(21, false));
        setDivider(obtainStyledAttributes.getFloat(20, 10.0f));
        setProgressColor(obtainStyledAttributes.getColor(19, Color.GREEN));
        setScaleColor(obtainStyledAttributes.getColor(27, Color.WHITE));
        setGBackgroundColor(obtainStyledAttributes.getColor(2, Color.WHITE));
        setInnerBackgroundColorSide(obtainStyledAttributes.getColor(7, Color.parseColor("#60000000")));
        setInnerBackgroundColorCenter(obtainStyledAttributes.getColor(6, Color.DKGRAY));
        setNeedleColor(obtainStyledAttributes.getColor(16, Color.RED));
        setNeedLeColorSide(obtainStyledAttributes.getColor(17, Color.RED));
        setScaleDirection(obtainStyledAttributes.getInt(29, 0));
        setScaleDegree(obtainStyledAttributes.getFloat(28, 360.0f));
        // getString returns null when the attribute is absent. In that case the "-" default set
        // above is kept.
        String attrValue = obtainStyledAttributes.getString(34);
        if (attrValue != null) {
            setValue(attrValue);
        }
        String attrUnit = obtainStyledAttributes.getString(33);
        if (attrUnit != null) {
            setUnit(attrUnit);
        }
        setTextColor(obtainStyledAttributes.getColor(30, Color.WHITE));
        obtainStyledAttributes.recycle();
        // From here on setProgress redraws the view.
        this.initialized = false;
    }

    /**
     * Only setProgressColor calls this, so the other setters change fields without asking for a
     * redraw.
     */
    private void refresh() {
        invalidate();
    }

    private void setNeedLeColorSide(int needleColorSide) {
        this.needleColorSide = needleColorSide;
    }

    private void setScaleDegree(float scaleDegree) {
        this.scaleDegree = scaleDegree;
    }

    private void setScaleDirection(int scaleDirection) {
        this.scaleDirection = scaleDirection;
    }

    public float getProgress() {
        return this.progress;
    }

    public int getProgressColor() {
        return this.progressColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dial radius m is 86% of the shorter side; for a 200 × 300 view, g is 200 and m is
        // 172.
        float g = Math.min((float) getWidth(), (float) getHeight());
        float m = g - (0.14f * g);
        // This rotation comes before the first save, so later restores keep it and every later
        // step, the needle included, is drawn in the turned frame.
        canvas.rotate((float) this.scaleDirection, (float) getWidth(), (float) getHeight());
        canvas.save();
        // The dial is centred near the bottom-right corner of the view
        int centerX = (int) (((double) getMeasuredWidth()) + (((double) m) * 0.1d));
        int centerY = (int) (((double) getMeasuredHeight()) - (((double) m) * 0.1d));
        float v1 = 0.3f * m;
        float v2 = 0.1f * m;
        float v3 = 0.2f * m;
        float mh = 0.07f * m;
        float s1 = 0.017f * m;
        float s2 = 0.01f * m;
        float r = 0.08f * m;
        // y is the top of the dial circle. Ticks hang down from it and the corner knob is placed
        // relative to it.
        float y = ((float) centerY) - m;
        Paint pText = new Paint();
        pText.setColor(this.scaleColor);
        pText.setAntiAlias(true);
        pText.setStyle(Paint.Style.STROKE);
        Paint p = new Paint();
        p.setColor(this.scaleColor);
        p.setStrokeWidth(5.0f);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
        Paint pKnob = new Paint();
        pKnob.setColor(Color.RED);
        pKnob.setAntiAlias(true);
        pKnob.setStyle(Paint.Style.FILL);
        // The knob and its glow sit in the top-right corner of the dial's bounding square, inset
        // by 0.12m. They are drawn first, so the dial disk below is painted over the part of the
        // glow that overlaps it.
        pKnob.setShader(new RadialGradient((((float) centerX) + m) - r, y + r, r, Color.DKGRAY, this.progressColor, Shader.TileMode.CLAMP));
        canvas.drawCircle((((float) centerX) + m) - (m * 0.12f), y + (m * 0.12f), r, pKnob);
        pKnob.setShader(new RadialGradient((((float) centerX) + m) - (m * 0.12f), y + (m * 0.12f), v3, this.progressColor, Color.parseColor("#00000000"), Shader.TileMode.CLAMP));
        canvas.drawCircle((((float) centerX) + m) - (m * 0.12f), y + (m * 0.12f), 0.5f * m, pKnob);
        Paint paint = new Paint();
        paint.setColor(this.gBackgroundColor);
        paint.setStyle(Paint.Style.FILL);
        // With useCenter and a 360° sweep the whole disk is filled, so the start angle does not
        // change the shape.
        canvas.drawArc(new RectF(((float) centerX) - m, y, ((float) centerX) + m, ((float) centerY) + m), (float) this.scaleDirection, 360.0f, true, paint);
        canvas.drawCircle((float) centerX, (float) centerY, m, p);
        p.setColor(this.needleColor);
        p.setStrokeWidth(s1 * 2.0f);
        // This ring sits a fixed 10 pixels outside the dial edge, whatever the dial's size.
        canvas.drawCircle((float) centerX, (float) centerY, m + 10.0f, p);
        p.setStrokeWidth(s1);
        canvas.drawCircle((float) centerX, (float) centerY, m * 0.12f, p);
        Paint pBackground = new Paint();
        pBackground.setStyle(Paint.Style.FILL_AND_STROKE);
        // The gradient disk covers 70% of the radius, which leaves the outer band for ticks and
        // labels.
        float innerInvalidateRadius = m - v1;
        pBackground.setShader(new RadialGradient((float) centerX, (float) centerY, innerInvalidateRadius, this.innerBackgroundColorCenter, this.innerBackgroundColorSide, Shader.TileMode.MIRROR));
        canvas.drawCircle((float) centerX, (float) centerY, innerInvalidateRadius, pBackground);
        // A second save keeps the 45° text turn separate, so it is undone before the scale
        // rotation below.
        canvas.save();
        canvas.rotate(45.0f, (float) getWidth(), (float) getHeight());
        Paint pValue = new Paint();
        pValue.setColor(this.textColor);
        pValue.setAntiAlias(true);
        pValue.setStyle(Paint.Style.STROKE);
        pValue.setTextAlign(Paint.Align.CENTER);
        pValue.setTextSize(m * 0.35f);
        pValue.setShadowLayer(15.0f, 5.0f, 5.0f, Color.BLACK);
        // Value and unit are centred on x = view width at 65% and 75% of the view height, in the
        // frame turned 45° about the bottom-right corner.
        canvas.drawText(this.value, 1.0f * ((float) getMeasuredWidth()), 0.65f * ((float) getMeasuredHeight()), pValue);
        pValue.setTextSize(r);
        canvas.drawText(this.unit, 1.0f * ((float) getMeasuredWidth()), 0.75f * ((float) getMeasuredHeight()), pValue);
        canvas.restore();
        // The scale turns under a fixed needle
        canvas.rotate((-this.scaleDegree * this.progress) + 45.0f, (float) centerX, (float) centerY);
        // With progress 0.5 and scaleDegree 360 the scale turns by -135°, that is -180 plus the
        // fixed 45, and each index then advances from there.
        int i = this.progressMin;
        while (i <= this.progressMax) {
            // The large check runs first, so an index divisible by both counts as large. Both
            // divisors must be nonzero, because a modulo by zero throws ArithmeticException. With
            // the defaults 10 and 2, i = 10 is large, i = 4 is small and i = 5 draws nothing.
            if (i % this.progressLarge == 0.0f) {
                p.setStrokeWidth(s1);
                pText.setTextSize(v2);
                p.setAntiAlias(true);
                p.setColor(this.scaleColor);
                canvas.drawLine((float) centerX, y, (float) centerX, y + v2, p);
                if (this.floatEnabled) {
                    this.currentLabel = String.valueOf(((float) i) / this.divider);
                } else {
                    // Integer mode truncates both divider and quotient: with divider 10, i = 30 is
                    // labelled "3", whereas float mode gives "3.0".
                    this.currentLabel = String.valueOf(i / ((int) this.divider));
                }
                // pText keeps the default left alignment, so the label is centred on the tick by
                // subtracting half its measured width.
                canvas.drawText(this.currentLabel, ((float) centerX) - (pText.measureText(this.currentLabel) / 2.0f), y + v3, pText);
            } else if (i % this.progressSmall == 0.0f) {
                p.setStrokeWidth(s2);
                p.setTextSize(15.0f);
                p.setAntiAlias(true);
                p.setColor(this.scaleColor);
                canvas.drawLine((float) centerX, 10.0f + y, (float) centerX, y + mh, p);
            }
            // The step runs for every index, drawn or not, so with the defaults each index is 3.6°
            // on and the tick at 100 lands on the tick at 0.
            canvas.rotate(this.scaleDegree / this.progressRange, (float) centerX, (float) centerY);
            i++;
        }
        // This undoes the progress and tick rotations but keeps the scaleDirection turn made
        // before the first save, so the needle stays fixed while the scale moves.
        canvas.restore();
        Paint pNeedle = new Paint();
        pNeedle.setStrokeWidth(s1 * 2.0f);
        pNeedle.setStrokeCap(Paint.Cap.ROUND);
        // Here the needle angle is a constant and does not depend on progress.
        double degrees = Math.toRadians(45.0d) - 4.715000152587891d;
        double d = (double) m;
        float needleX = (float) (((double) centerX) - (Math.cos(degrees) * d));
        float needleY = (float) (((double) centerY) - (Math.sin(degrees) * d));
        pNeedle.setShader(new LinearGradient((float) centerX, (float) centerY, needleX, needleY, this.needleColorSide, this.needleColor, Shader.TileMode.MIRROR));
        float tail = v3 * 0.35f;
        // Only a short stroke is drawn, ending on the point at radius m and running tail × √2 back
        // along a diagonal; with m = 172, tail is about 12.
        canvas.drawLine(needleX - tail, needleY + tail, needleX, needleY, pNeedle);
        Paint paint2 = new Paint();
        paint2.setColor(Color.BLACK);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setShader(new RadialGradient((float) centerX, (float) centerY, m * 0.15f, Color.DKGRAY, Color.BLACK, Shader.TileMode.MIRROR));
        // The hub goes on last so it sits over the scale and rings. Its gradient radius of 0.15m
        // is wider than the 0.1m disk, so only the inner two thirds of the gradient show.
        canvas.drawCircle((float) centerX, (float) centerY, v2, paint2);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // onSaveInstanceState returns a Bundle; any other state goes straight to View.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            setProgress(bundle.getFloat("new_progress"));
            int progressColor2 = bundle.getInt("new_progress_color");
            if (progressColor2 != this.progressColor) {
                // The colour is set directly, without the redraw setProgressColor would ask for;
                // the setProgress call above has already invalidated.
                this.progressColor = progressColor2;
            }
            // The superclass must get back its own nested state, not the Bundle itself.
            super.onRestoreInstanceState(bundle.getParcelable("saved_state"));
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Only these two values are saved; anything set through the other setters is not.
        bundle.putParcelable("saved_state", super.onSaveInstanceState());
        bundle.putFloat("new_progress", this.progress);
        bundle.putInt("new_progress_color", this.progressColor);
        return bundle;
    }

    public void setDivider(float divider2) {
        this.divider = divider2;
    }

    public void setFloat(boolean floatEnabled2) {
        this.floatEnabled = floatEnabled2;
    }

    public void setGBackgroundColor(int gBackgroundColor2) {
        this.gBackgroundColor = gBackgroundColor2;
    }

    public void setInnerBackgroundColorCenter(int innerBackgroundColorCenter2) {
        this.innerBackgroundColorCenter = innerBackgroundColorCenter2;
    }

    public void setInnerBackgroundColorSide(int innerBackgroundColorSide2) {
        this.innerBackgroundColorSide = innerBackgroundColorSide2;
    }

    public void setNeedleColor(int needleColor2) {
        this.needleColor = needleColor2;
    }

    public void setProgress(float progress2) {
        // This clamps to [0, 1]: 1.4 becomes 1.0 and -0.2 becomes 0.0.
        if (progress2 > 1.0f) {
            this.progress = 1.0f;
        } else if (progress2 < 0.0f) {
            this.progress = 0.0f;
        } else {
            this.progress = progress2;
        }
        if (!this.initialized) {
            invalidate();
        }
    }

    public void setProgressColor(int progressColor2) {
        this.progressColor = progressColor2;
        // Unlike the other setters this always redraws, even during construction.
        refresh();
    }

    public void setProgressLarge(int progressLarge2) {
        this.progressLarge = progressLarge2;
    }

    public void setProgressMax(int progressMax2) {
        this.progressMax = progressMax2;
    }

    public void setProgressMin(int progressMin2) {
        this.progressMin = progressMin2;
    }

    public void setProgressRange(float progressRange2) {
        this.progressRange = progressRange2;
    }

    public void setProgressSmall(int progressSmall2) {
        this.progressSmall = progressSmall2;
    }

    public void setScaleColor(int scaleColor2) {
        this.scaleColor = scaleColor2;
    }

    public void setTextColor(int textColor2) {
        this.textColor = textColor2;
    }

    public void setUnit(String unit2) {
        this.unit = unit2;
    }

    /**
     * This does not redraw; the new text appears on the next draw, for example one triggered by
     * setProgress.
     */
    public void setValue(String value2) {
        this.value = value2;
    }
}
