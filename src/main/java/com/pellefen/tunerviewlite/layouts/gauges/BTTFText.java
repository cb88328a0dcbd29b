/*
 * Custom View that draws the value string in the LiquidCrystal.otf asset font, sized from the view
 * and aligned according to align. The constructor reads attributes from
 * AttributeIds.attrIdsGroup145 through the setters, and onDraw renders the stored fields.
 */
package com.pellefen.tunerviewlite.layouts.gauges;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.pellefen.tunerviewlite.AttributeIds;
import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.TunerView2;

public class BTTFText extends View {
	private boolean initializing = true;
	private int align, font, textColor;
	private String value, unit;

	public BTTFText(Context context, AttributeSet attr) {
		this(context, attr, R.attr.circularProgressBarStyle);
	}

	public BTTFText(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		// These are defaults. value keeps "-" when its attribute is absent, while unit is
		// overwritten even with null.
		value = "-";
		unit = "-";
		final TypedArray a = context.obtainStyledAttributes(attr,
				AttributeIds.attrIdsGroup145, defStyle, 0);
		setTextColor(a.getColor(2, Color.WHITE));
		if (a.getString(4) != null) {
			setValue(a.getString(4));
		}
		setUnit(a.getString(3));
		setAlign(a.getInt(0, 0));
		setFont(a.getInt(1, 0));
		a.recycle();
		initializing = false;
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Half the shorter side minus 5 px; integer division runs before the subtraction.
		float radSize = (float) ((Math.min(getWidth(), getHeight()) / 2) - 5);
		canvas.save();
		int mCenterX = getWidth() / 2;
		int mCenterY = getHeight() / 2;
		// Font
	    Typeface myTypeface = Typeface.createFromAsset(TunerView2.appContext.getAssets(), "LiquidCrystal.otf");


		Paint TextPaint2 = new Paint();
		// Text big
		TextPaint2.setColor(this.textColor);
		TextPaint2.setAntiAlias(true);
		TextPaint2.setStyle(Style.STROKE);
		// 0, 1 and 2 map to left, center and right. Other values keep Paint's default LEFT.
		if (align == 0){
			TextPaint2.setTextAlign(Paint.Align.LEFT);
		} else if (align == 1){
			TextPaint2.setTextAlign(Paint.Align.CENTER);
		} else if (align == 2){
			TextPaint2.setTextAlign(Paint.Align.RIGHT);
		}
		TextPaint2.setTypeface(myTypeface);
		// Dividing by 0.45 makes the text about 2.2 × radSize, e.g. a 100x100 view gives radSize
		// 45 and size 100.
		TextPaint2.setTextSize(radSize / 0.45f);
		TextPaint2.setShadowLayer(15.0f, 5.0f, 5.0f, Color.BLACK);
		// The x anchor is always the horizontal center, so align only decides which end of the
		// text sits there. The baseline is at height/1.1.
		canvas.drawText(this.value, getWidth() / 2.00f, getHeight() / 1.1f, TextPaint2);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// Only the superclass state is saved, wrapped in a Bundle; value and the other fields come
		// from the constructor again.
		Bundle bundle = new Bundle();
		bundle.putParcelable("saved_state", super.onSaveInstanceState());
		return bundle;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			super.onRestoreInstanceState(bundle.getParcelable("saved_state"));
			return;
		}
		super.onRestoreInstanceState(state);
	}

	public void setAlign(int align){
		this.align = align;
	}
	public void setFont(int font){
		this.font = font;
	}
	public void setTextColor(int textColor){
		this.textColor = textColor;
	}
	public void setUnit(String unit){
		this.unit = unit;
	}
	public void setValue(String value){
		this.value = value;
	}
}
