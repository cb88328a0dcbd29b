// Stand-in for MPAndroidChart (not served here): only what TunerView_LogViewer uses.
package com.github.mikephil.charting.components;

public class Description {
    private int textColor = 0xFF000000;
    /**
     * Empty by default here, while MPAndroidChart's starts as "Description Label".
     */
    private String text = "";

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
