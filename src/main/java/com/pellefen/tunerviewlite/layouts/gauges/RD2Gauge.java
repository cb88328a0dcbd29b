/*
 * Draws a full circular gauge centred in the view: a background disk, a gradient inner disk, an
 * optional logo, either a red value box or a unit label, a ring of ticks and labels, a red hub and
 * a needle. Here the scale stays put, and the needle angle is progress × scaleDegree degrees from
 * a fixed offset. The constructor reads the settings from the shared styled attribute group. Most
 * setters are private, so layout attributes fix those values, while progress, the tick bounds and
 * the value text can change at runtime. Only progress and progressColor are kept across
 * instance-state save and restore.
 */
package com.pellefen.tunerviewlite.layouts.gauges;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class RD2Gauge extends View {
    private int gBackgroundColor;
    private boolean floatEnabled;
    private String currentLabel;
    /**
     * Fraction in [0, 1], enforced by setProgress, that sets the needle angle.
     */
    private float progress;
    private int progressColor;
    private int progressLarge;
    private int progressMax;
    private int progressMin;
    private float progressRange;
    private int progressSmall;
    private boolean initialized;
    private float divider;
    private int scaleColor;
    private String unit;
    private String value;
    private int innerBackgroundColorSide;
    private int innerBackgroundColorCenter;
    private int needleColor;
    private int needleColorSide;
    private int scaleDirection;
    private float scaleDegree;
    /**
     * When true the value box is drawn and the unit label is skipped; when false only the unit
     * label is drawn.
     */
    private boolean display;
    /**
     * This is read only in text position 4 with gear set, where it lifts the unit label above the
     * centre.
     */
    private boolean displayUp;
    private boolean logo;
    /**
     * Moves the unit label in text positions 0, 1 and 4.
     */
    private boolean gear;
    private boolean led;
    /**
     * Selects one of five unit label placements, 0 to 4; any other value draws no unit label.
     */
    private int textPosition;
    private int ledSide;

    public RD2Gauge(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.circularProgressBarStyle);
    }

    public RD2Gauge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set before the setters run so setProgress does not invalidate a view still under
        // construction; it is cleared at the end.
        this.initialized = true;
        this.value = "-";
        this.unit = "-";
        this.logo = false;
        this.gear = false;
        this.ledSide = 0;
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
        setInnerBackgroundColorSide(obtainStyledAttributes.getColor(7, Color.BLACK));
        setInnerBackgroundColorCenter(obtainStyledAttributes.getColor(6, Color.DKGRAY));
        setNeedleColor(obtainStyledAttributes.getColor(16, Color.RED));
        setNeedLeColorSide(obtainStyledAttributes.getColor(17, Color.RED));
        setScaleDirection(obtainStyledAttributes.getInt(29, 0));
        setScaleDegree(obtainStyledAttributes.getFloat(28, 360.0f));
        String attrValue = obtainStyledAttributes.getString(34);
        // A null string means the attribute is absent, so the "-" placeholder assigned above is
        // passed back in.
        setValue(attrValue != null ? attrValue : this.value);
        String attrUnit = obtainStyledAttributes.getString(33);
        setUnit(attrUnit != null ? attrUnit : this.unit);
        setDisplay(obtainStyledAttributes.getBoolean(3, true));
        setDisplayUp(obtainStyledAttributes.getBoolean(4, false));
        setLogo(obtainStyledAttributes.getBoolean(11, false));
        setTextPosition(obtainStyledAttributes.getInt(31, 0));
        setGear(obtainStyledAttributes.getBoolean(5, false));
        setLED(obtainStyledAttributes.getBoolean(9, false));
        setLEDSide(obtainStyledAttributes.getInt(10, 0));
        obtainStyledAttributes.recycle();
        this.initialized = false;
    }

    private void refresh() {
        invalidate();
    }

    private void setDisplayUp(boolean displayUp) {
        this.displayUp = displayUp;
    }

    private void setDisplay(boolean display2) {
        this.display = display2;
    }

    private void setLEDSide(int ledSide2) {
        this.ledSide = ledSide2;
    }

    private void setLED(boolean led2) {
        this.led = led2;
    }

    private void setGear(boolean gear2) {
        this.gear = gear2;
    }

    private void setTextPosition(int textPosition2) {
        this.textPosition = textPosition2;
    }

    private void setLogo(boolean logo2) {
        this.logo = logo2;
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
        // The dial radius is half the shorter side, by integer division, minus 5 pixels; a 300 ×
        // 400 view gives g = 145.
        float g = (float) ((Math.min(getWidth(), getHeight()) / 2) - 5);
        // Applied before the first save, so the final restore leaves this rotation in place for
        // the hub and needle.
        canvas.rotate((float) this.scaleDirection, (float) (getWidth() / 2), (float) (getHeight() / 2));
        canvas.save();
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        float v1 = 0.3f * g;
        float v2 = 0.1f * g;
        float v3 = 0.22f * g;
        float mh = 0.07f * g;
        float s1 = 0.03f * g;
        float s2 = 0.01f * g;
        float l = 0.2f * g;
        Paint pText = new Paint();
        pText.setColor(Color.WHITE);
        pText.setAntiAlias(true);
        pText.setStyle(Paint.Style.STROKE);
        Paint p = new Paint();
        p.setColor(this.scaleColor);
        p.setStrokeWidth(5.0f);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
        Paint paint = new Paint();
        paint.setColor(this.gBackgroundColor);
        paint.setStyle(Paint.Style.FILL);
        // With useCenter false, a full 360° sweep still fills the whole oval, which gives a solid
        // disk.
        canvas.drawArc(new RectF((float) (centerX - g), (float) (centerY - g), (float) (centerX + g), (float) (centerY + g)), (float) this.scaleDirection, 360.0f, false, paint);
        canvas.drawCircle((float) centerX, (float) centerY, (float) g, p);
        Paint pBackground = new Paint();
        pBackground.setStyle(Paint.Style.FILL_AND_STROKE);
        // The inner disk radius is 70% of g, which is 101.5 for g = 145.
        pBackground.setShader(new RadialGradient((float) centerX, (float) centerY, g - v1, this.innerBackgroundColorCenter, this.innerBackgroundColorSide, Shader.TileMode.MIRROR));
        canvas.drawCircle((float) centerX, (float) centerY, g - v1, pBackground);
        if (this.logo) {
            // The scaleDirection turn is undone here so the logo stays upright, and it is applied
            // again at the end of this block.
            canvas.rotate((float) (-this.scaleDirection), (float) (getWidth() / 2), (float) (getHeight() / 2));
            // The bitmap is decoded from resources on every draw.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ktuner_logo);
            float desiredLength = (float) bitmap.getWidth();
            float desiredHeight = (float) bitmap.getHeight();
            float n = (float) Math.min(getWidth() / 2, getHeight() / 2);
            // Scales the bitmap so its drawn half-width equals 0.45n and keeps its aspect ratio.
            // For a 400 × 100 bitmap and n = 150, div is about 5.93, the half-width 67.5 and the
            // half-height 16.875.
            float div = desiredLength / (0.45f * n);
            float madeToHeight = (float) ((double) (desiredLength / div));
            float madeToLength = (float) ((double) (desiredHeight / div));
            // The rectangle is centred horizontally, with its centre raised 0.4n above the view
            // centre, which is 60 pixels for n = 150.
            canvas.drawBitmap(bitmap, null, new RectF((getWidth() / 2.0f) - madeToHeight, (getHeight() / 2.0f) - madeToLength - (0.4f * n), (getWidth() / 2.0f) + madeToHeight, (getHeight() / 2.0f) + madeToLength - (0.4f * n)), null);
            canvas.rotate((float) this.scaleDirection, (float) (getWidth() / 2), (float) (getHeight() / 2));
        }
        if (this.display) {
            Paint reccpaint = new Paint();
            reccpaint.setColor(Color.RED);
            Paint pValue = new Paint();
            pValue.setColor(Color.WHITE);
            pValue.setAntiAlias(true);
            pValue.setStyle(Paint.Style.STROKE);
            pValue.setTextAlign(Paint.Align.CENTER);
            pValue.setTextSize(g / 2.0f);
            // Both branches undo scaleDirection so their text is upright. The rotation after the
            // if-else applies it again unconditionally, so any new branch must undo it as well.
            canvas.rotate((float) (-this.scaleDirection), (float) (getWidth() / 2), (float) (getHeight() / 2));
            // The red rounded box lies below the centre, from g/4 to g/1.3 down and g/3.7 to each
            // side; with g = 145 it spans about 36 to 112 pixels below centre, and the value
            // baseline at g/1.45 falls inside it.
            canvas.drawRoundRect(new RectF((getWidth() / 2.0f) - (g / 3.7f), (getHeight() / 2.0f) + (g / 4.0f), (getWidth() / 2.0f) + (g / 3.7f), (getHeight() / 2.0f) + (g / 1.3f)), 10.0f, 10.0f, reccpaint);
            canvas.drawText(this.value, (float) (getWidth() / 2), (getHeight() / 2.0f) + (g / 1.45f), pValue);
            pText.setTextAlign(Paint.Align.CENTER);
            pText.setTextSize(g / 12.0f);
            // pText leaves this branch left-aligned at size g/12. The tick loop changes the size
            // but not the alignment, and it centres labels itself by half their measured width.
            pText.setTextAlign(Paint.Align.LEFT);
        } else {
            canvas.rotate((float) (-this.scaleDirection), (float) (getWidth() / 2), (float) (getHeight() / 2));
            pText.setTextAlign(Paint.Align.CENTER);
            pText.setTextSize(g / 12.0f);
            // Offsets are fractions of g from the view centre; with g = 145, position 2 puts the
            // label about 45 pixels above centre. With gear set, positions 0 and 1 drop by g/2,
            // and position 4 goes either g/5 above centre or g/1.1 below it, depending on
            // displayUp.
            switch (this.textPosition) {
                case 0:
                    if (!this.gear) {
                        canvas.drawText(this.unit, ((float) (getWidth() / 2)) - (g / 2.0f), getHeight() / 2.0f, pText);
                        break;
                    } else {
                        canvas.drawText(this.unit, (float) ((getWidth() / 2) - (g / 2.0f)), (getHeight() / 2.0f) + (g / 2.0f), pText);
                        break;
                    }
                case 1:
                    if (!this.gear) {
                        canvas.drawText(this.unit, ((float) (getWidth() / 2)) + (g / 2.0f), getHeight() / 2.0f, pText);
                        break;
                    } else {
                        canvas.drawText(this.unit, (float) ((getWidth() / 2) + (g / 2.0f)), (getHeight() / 2.0f) + (g / 2.0f), pText);
                        break;
                    }
                case 2:
                    canvas.drawText(this.unit, (float) (getWidth() / 2), (getHeight() / 2.0f) - (g / 3.2f), pText);
                    break;
                case 3:
                    canvas.drawText(this.unit, (float) (getWidth() / 2), (getHeight() / 2.0f) + (g / 1.4f), pText);
                    break;
                case 4:
                    if (!this.gear) {
                        canvas.drawText(this.unit, (float) (getWidth() / 2), (getHeight() / 2.0f) + (g / 1.4f), pText);
                        break;
                    } else if (this.displayUp) {
                        canvas.drawText(this.unit, (float) (getWidth() / 2), (getHeight() / 2.0f) - (g / 5.0f), pText);
                        break;
                    } else {
                        canvas.drawText(this.unit, (float) (getWidth() / 2), (getHeight() / 2.0f) + (g / 1.1f), pText);
                        break;
                    }
            }
        }
        // This restores the scaleDirection frame for the tick ring.
        canvas.rotate((float) this.scaleDirection, (float) (getWidth() / 2), (float) (getHeight() / 2));
        // y is the top of the dial, and the first tick points there because no progress rotation
        // is applied.
        float y = (float) (centerY - g);
        int i = this.progressMin;
        while (i <= this.progressMax) {
            // Large ticks take precedence, and progressLarge and progressSmall must be nonzero
            // because a modulo by zero throws. The defaults 10 and 2 give a labelled tick every 10
            // indexes and a short tick at every other even index.
            if (i % this.progressLarge == 0.0f) {
                p.setStrokeWidth(s1);
                pText.setTextSize(1.5f * v2);
                p.setAntiAlias(true);
                p.setColor(this.scaleColor);
                canvas.drawLine((float) centerX, y, (float) centerX, y + v2, p);
                if (this.floatEnabled) {
                    this.currentLabel = String.valueOf(((float) i) / this.divider);
                } else {
                    // Integer mode always divides by 10, not by divider: i = 30 is labelled "3",
                    // while float mode with divider 10 gives "3.0".
                    this.currentLabel = String.valueOf(i / 10);
                }
                canvas.drawText(this.currentLabel, ((float) centerX) - (pText.measureText(this.currentLabel) / 2.0f), y + v3, pText);
            } else if (i % this.progressSmall == 0.0f) {
                p.setStrokeWidth(s2);
                p.setTextSize(15.0f);
                p.setAntiAlias(true);
                p.setColor(this.scaleColor);
                canvas.drawLine((float) centerX, 10.0f + y, (float) centerX, y + mh, p);
            }
            // Each index advances the rotation whether or not it drew a tick, so the defaults give
            // 3.6° per step, and index 100 lands on index 0.
            canvas.rotate(this.scaleDegree / this.progressRange, (float) centerX, (float) centerY);
            i++;
        }
        // This drops the tick rotations; the scaleDirection turn from before the first save
        // remains.
        canvas.restore();
        Paint paint2 = new Paint();
        paint2.setColor(Color.RED);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setShader(new RadialGradient((float) centerX, (float) centerY, 0.15f * g, Color.parseColor("#AA0000"), Color.RED, Shader.TileMode.MIRROR));
        // The hub is drawn before the needle, so the needle line lies over it.
        canvas.drawCircle((float) centerX, (float) centerY, 0.15f * g, paint2);
        Paint pNeedle = new Paint();
        pNeedle.setStrokeWidth(s1);
        // The needle reaches 80% of g, which is 116 for g = 145.
        double radius = (double) (g - l);
        // The angle grows with progress. With scaleDegree 360, progress 0.25 turns the needle 90°
        // past its position at 0, and 1.0 brings it back to that position.
        double degrees = Math.toRadians((double) (this.progress * this.scaleDegree)) - 4.715000152587891d;
        float needleX = (float) (((double) centerX) - (Math.cos(degrees) * radius));
        float needleY = (float) (((double) centerY) - (radius * Math.sin(degrees)));
        // The gradient runs from needleColor at the centre to needleColorSide at the tip.
        pNeedle.setShader(new LinearGradient((float) centerX, (float) centerY, needleX, needleY, this.needleColor, this.needleColorSide, Shader.TileMode.MIRROR));
        canvas.drawLine((float) centerX, (float) centerY, needleX, needleY, pNeedle);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle carries the saved fields; other state is handed to View unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            setProgress(bundle.getFloat("new_progress"));
            int progressColor2 = bundle.getInt("new_progress_color");
            if (progressColor2 != this.progressColor) {
                // Set without a redraw; the setProgress call above has already invalidated the
                // view.
                this.progressColor = progressColor2;
            }
            // The nested View state is what the superclass expects back.
            super.onRestoreInstanceState(bundle.getParcelable("saved_state"));
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Only progress and progressColor are saved, so runtime changes made through setValue or
        // the tick setters are lost.
        bundle.putParcelable("saved_state", super.onSaveInstanceState());
        bundle.putFloat("new_progress", this.progress);
        bundle.putInt("new_progress_color", this.progressColor);
        return bundle;
    }

    private void setDivider(float divider2) {
        this.divider = divider2;
    }

    private void setFloat(boolean floatEnabled2) {
        this.floatEnabled = floatEnabled2;
    }

    private void setGBackgroundColor(int gBackgroundColor2) {
        this.gBackgroundColor = gBackgroundColor2;
    }

    private void setInnerBackgroundColorCenter(int innerBackgroundColorCenter2) {
        this.innerBackgroundColorCenter = innerBackgroundColorCenter2;
    }

    private void setInnerBackgroundColorSide(int innerBackgroundColorSide2) {
        this.innerBackgroundColorSide = innerBackgroundColorSide2;
    }

    private void setNeedleColor(int needleColor2) {
        this.needleColor = needleColor2;
    }

    public void setProgress(float progress2) {
        // 1.2 is stored as 1.0 and -0.5 as 0.0; a redraw follows only after construction has
        // finished.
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

    private void setProgressColor(int progressColor2) {
        this.progressColor = progressColor2;
        // This calls refresh without checking initialized, so it redraws even during construction.
        refresh();
    }

    public void setProgressLarge(int progressLarge2) {
        this.progressLarge = progressLarge2;
    }

    /**
     * The tick bounds take effect on the next draw, because these setters do not invalidate.
     */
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

    private void setScaleColor(int scaleColor2) {
        this.scaleColor = scaleColor2;
    }

    private void setUnit(String unit2) {
        this.unit = unit2;
    }

    /**
     * No redraw is requested, and the value is drawn only when display is true, so new text shows
     * on the next draw in that mode.
     */
    public void setValue(String value2) {
        this.value = value2;
    }
}
