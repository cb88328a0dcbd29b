// Stand-in for MPAndroidChart (not served here): only what TunerView_LogViewer uses.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private final String label;
    /**
     * Gray is this stub's default; the library's default line, circle and highlight colours are
     * not gray.
     */
    private int color = 0xFF808080;
    private int circleColor = 0xFF808080;
    private boolean drawCircles = true;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private boolean drawHorizontalHighlight = true;
    private boolean drawVerticalHighlight = true;
    private int highLightColor = 0xFF808080;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
        this.label = label;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        drawHorizontalHighlight = enabled;
    }

    public void setDrawVerticalHighlightIndicator(boolean enabled) {
        drawVerticalHighlight = enabled;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    @Override public int getEntryCount() { return entries.size(); }
    @Override public Entry getEntryForIndex(int index) { return entries.get(index); }
    @Override public String getLabel() { return label; }
    @Override public int getColor() { return color; }
    @Override public int getCircleColor() { return circleColor; }
    @Override public boolean isDrawCirclesEnabled() { return drawCircles; }
    @Override public YAxis.AxisDependency getAxisDependency() { return axisDependency; }
    @Override public boolean isHorizontalHighlightIndicatorEnabled() { return drawHorizontalHighlight; }
    @Override public boolean isVerticalHighlightIndicatorEnabled() { return drawVerticalHighlight; }
    @Override public int getHighLightColor() { return highLightColor; }
}
