// Stand-in for MPAndroidChart (not served here): only what TunerView_LogViewer uses.
package com.github.mikephil.charting.components;

public class YAxis {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency position;
    private int textColor = 0xFF000000;

    /**
     * The library also has a constructor with no side; this stub does not.
     */
    public YAxis(AxisDependency position) {
        this.position = position;
    }

    public AxisDependency getAxisDependency() {
        return position;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
