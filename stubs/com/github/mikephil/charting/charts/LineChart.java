// Stand-in for MPAndroidChart (not served here): only what TunerView_LogViewer uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.Locale;

/**
 * Draws each data set of its LineData as a line against its own left or right axis, each axis
 * auto-scaled to the min/max of the sets on it, with axis labels, legend and description. A touch
 * highlights the entry of each set nearest to the touched x.
 */
public class LineChart extends View {
    private static final int TICKS = 5;

    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private boolean autoScaleMinMax;
    private float highlightX = Float.NaN;

    // Set by onDraw: plot area and x range, used to map a touch back to an x value.
    private float left, right, top, bottom, xMin, xMax;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float sp = getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(10 * sp);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    /** The whole x range is always shown, so the axes are scaled to all entries either way. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        // onDraw never reads this flag, whereas the library uses it to refit the y axes to the
        // entries in view after a zoom or drag.
        autoScaleMinMax = enabled;
    }

    public boolean isAutoScaleMinMaxEnabled() {
        return autoScaleMinMax;
    }

    public void setData(LineData data) {
        this.data = data;
        highlightX = Float.NaN;
    }

    public LineData getData() {
        return data;
    }

    /** Returns {min, max} of x (axis null) or of y over the sets on the given axis, or null. */
    private float[] range(YAxis.AxisDependency axis) {
        float min = Float.POSITIVE_INFINITY, max = Float.NEGATIVE_INFINITY;
        for (ILineDataSet set : data.getDataSets()) {
            if (axis != null && set.getAxisDependency() != axis) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float v = axis == null ? e.getX() : e.getY();
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        if (min > max) return null;
        if (min == max) { min -= 1; max += 1; }
        return new float[] {min, max};
    }

    private static String label(float v) {
        return Math.abs(v) >= 100 || v == Math.rint(v) ? String.format(Locale.US, "%.0f", v) : String.format(Locale.US, "%.2f", v);
    }

    private float labelWidth(float[] r) {
        return r == null ? 0 : Math.max(textPaint.measureText(label(r[0])), textPaint.measureText(label(r[1])));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, where the library draws its no-data text.
        if (data == null) return;
        float[] xr = range(null);
        float[] lr = range(YAxis.AxisDependency.LEFT);
        float[] rr = range(YAxis.AxisDependency.RIGHT);
        float lineH = textPaint.getTextSize() * 1.4f;
        float pad = textPaint.getTextSize() / 2;
        left = getPaddingLeft() + labelWidth(lr) + pad * 2;
        right = getWidth() - getPaddingRight() - labelWidth(rr) - pad * 2;
        top = getPaddingTop() + lineH + pad;
        bottom = getHeight() - getPaddingBottom() - lineH * 2;
        if (xr == null || right <= left || bottom <= top) return;
        xMin = xr[0];
        xMax = xr[1];

        // Axis lines, y labels and x labels.
        linePaint.setColor(xAxis.getTextColor());
        // The x labels go below the plot here; the library's default puts them above it.
        canvas.drawLine(left, bottom, right, bottom, linePaint);
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int t = 0; t <= TICKS; t++) {
            float v = xMin + (xMax - xMin) * t / TICKS;
            canvas.drawText(label(v), left + (right - left) * t / TICKS, bottom + lineH, textPaint);
        }
        drawYAxis(canvas, axisLeft, lr, left, Paint.Align.RIGHT, left - pad);
        drawYAxis(canvas, axisRight, rr, right, Paint.Align.LEFT, right + pad);

        // Lines, circles and highlight of each set against its own axis.
        for (ILineDataSet set : data.getDataSets()) {
            float[] yr = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? lr : rr;
            if (set.getEntryCount() == 0 || yr == null) continue;
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) path.moveTo(px(e.getX()), py(e.getY(), yr)); else path.lineTo(px(e.getX()), py(e.getY(), yr));
            }
            linePaint.setColor(set.getColor());
            canvas.drawPath(path, linePaint);
            if (set.isDrawCirclesEnabled()) {
                linePaint.setColor(set.getCircleColor());
                linePaint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    canvas.drawCircle(px(e.getX()), py(e.getY(), yr), linePaint.getStrokeWidth() * 2, linePaint);
                }
                linePaint.setStyle(Paint.Style.STROKE);
            }
            if (!Float.isNaN(highlightX)) {
                Entry near = set.getEntryForIndex(0);
                for (int i = 1; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    if (Math.abs(e.getX() - highlightX) < Math.abs(near.getX() - highlightX)) near = e;
                }
                linePaint.setColor(set.getHighLightColor());
                if (set.isVerticalHighlightIndicatorEnabled()) canvas.drawLine(px(near.getX()), top, px(near.getX()), bottom, linePaint);
                if (set.isHorizontalHighlightIndicatorEnabled()) canvas.drawLine(left, py(near.getY(), yr), right, py(near.getY(), yr), linePaint);
            }
        }

        // Legend: a colour box and the label of each set, top left.
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(legend.getTextColor());
        float lx = left;
        float box = textPaint.getTextSize() * 0.8f;
        for (ILineDataSet set : data.getDataSets()) {
            linePaint.setColor(set.getColor());
            linePaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(lx, top - pad - box, lx + box, top - pad, linePaint);
            linePaint.setStyle(Paint.Style.STROKE);
            String text = String.valueOf(set.getLabel());
            canvas.drawText(text, lx + box + pad / 2, top - pad, textPaint);
            lx += box + pad / 2 + textPaint.measureText(text) + pad * 2;
        }

        // Description, bottom right.
        if (description.getText() != null && description.getText().length() > 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setColor(description.getTextColor());
            canvas.drawText(description.getText(), right, getHeight() - getPaddingBottom() - pad, textPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] yr, float x, Paint.Align align, float textX) {
        if (yr == null) return;
        linePaint.setColor(axis.getTextColor());
        canvas.drawLine(x, top, x, bottom, linePaint);
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(align);
        for (int t = 0; t <= TICKS; t++) {
            float v = yr[0] + (yr[1] - yr[0]) * t / TICKS;
            canvas.drawText(label(v), textX, py(v, yr) + textPaint.getTextSize() / 3, textPaint);
        }
    }

    private float px(float x) {
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    private float py(float y, float[] yr) {
        return bottom - (y - yr[0]) / (yr[1] - yr[0]) * (bottom - top);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || right <= left) return super.onTouchEvent(event);
        // A touch here only moves the highlight; the library's chart also pans and zooms on drag
        // and pinch gestures.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            highlightX = xMin + (event.getX() - left) / (right - left) * (xMax - xMin);
            invalidate();
        }
        return true;
    }
}
