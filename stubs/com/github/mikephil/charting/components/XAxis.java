// Stand-in for MPAndroidChart (not served here): only what TunerView_LogViewer uses.
package com.github.mikephil.charting.components;

public class XAxis {
    private int textColor = 0xFF000000;

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
