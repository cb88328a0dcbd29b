package com.pellefen.tunerviewlite.layouts.gauges;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RadialGradient;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.view.View;

import com.pellefen.tunerviewlite.AttributeIds;
import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.TunerView2;

/**
 * Square digital readout: the value in the LCD font with its unit below it, and under a dividing
 * line the lowest and highest values seen, framed by lines in linesColor on gBackgroundColor.
 */
public class SquareDigital extends View {
	private int gBackgroundColor, linesColor, textColor;
	/**
	 * min and max show "-" until setMin and setMax are called.
	 */
	private String value, unit, min = "-", max = "-";

	public SquareDigital(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.circularProgressBarStyle);
	}

	public SquareDigital(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Same attribute indices as TenGenCircle; the scale colour (27) is used for the lines.
		TypedArray a = context.obtainStyledAttributes(attrs, AttributeIds.attrIdsGroup144, defStyle, 0);
		setGBackgroundColor(a.getColor(2, Color.DKGRAY));
		setLinesColor(a.getColor(27, Color.WHITE));
		setTextColor(a.getColor(30, Color.WHITE));
		String s = a.getString(34);
		setValue(s == null ? "-" : s);
		s = a.getString(33);
		setUnit(s == null ? "-" : s);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		float line = Math.min(w, h) * 0.02f;

		Paint p = new Paint();
		p.setStyle(Style.FILL);
		// The radius is the longer side, so even the corners are only part way to black.
		p.setShader(new RadialGradient(w / 2, h / 2, Math.max(w, h), gBackgroundColor, Color.BLACK, TileMode.CLAMP));
		canvas.drawRect(0, 0, w, h, p);

		// frame, a line over the min/max row and one between min and max
		p = new Paint();
		p.setColor(linesColor);
		p.setAntiAlias(true);
		p.setStyle(Style.STROKE);
		p.setStrokeWidth(line);
		// Inset by half the stroke so the whole frame line stays inside the view.
		canvas.drawRect(line / 2, line / 2, w - line / 2, h - line / 2, p);
		// The dividing line sits at 72% of the height; the min/max row fills the rest.
		canvas.drawLine(0, h * 0.72f, w, h * 0.72f, p);
		canvas.drawLine(w / 2, h * 0.72f, w / 2, h, p);

		p = new Paint();
		p.setColor(textColor);
		p.setAntiAlias(true);
		p.setTextAlign(Paint.Align.CENTER);
		p.setShadowLayer(15f, 5f, 5f, Color.BLACK);
		p.setTypeface(TunerView2.typefaceLcd);
		p.setTextSize(Math.min(h * 0.38f, w * 0.3f));
		// a long value shrinks to fit 90% of the width
		p.setTextSize(p.getTextSize() * Math.min(1f, w * 0.9f / Math.max(1f, p.measureText(value))));
		canvas.drawText(value, w / 2, h * 0.46f, p);
		// Only the value uses the LCD font; the unit and the min/max row use the default typeface.
		p.setTypeface(null);
		p.setTextSize(h * 0.12f);
		canvas.drawText(unit, w / 2, h * 0.64f, p);

		p.setTextSize(h * 0.08f);
		canvas.drawText("min", w / 4, h * 0.8f, p);
		canvas.drawText("max", w * 3 / 4, h * 0.8f, p);
		p.setTextSize(h * 0.12f);
		canvas.drawText(min, w / 4, h * 0.94f, p);
		canvas.drawText(max, w * 3 / 4, h * 0.94f, p);
	}

	public void setGBackgroundColor(int color) {
		this.gBackgroundColor = color;
		invalidate();
	}

	public void setLinesColor(int color) {
		this.linesColor = color;
		invalidate();
	}

	public void setMax(String max) {
		this.max = max;
		invalidate();
	}

	public void setMin(String min) {
		this.min = min;
		invalidate();
	}

	public void setTextColor(int color) {
		this.textColor = color;
		invalidate();
	}

	public void setUnit(String unit) {
		this.unit = unit;
		invalidate();
	}

	public void setValue(String value) {
		this.value = value;
		invalidate();
	}
}
