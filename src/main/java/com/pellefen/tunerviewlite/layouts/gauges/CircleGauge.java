package com.pellefen.tunerviewlite.layouts.gauges;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.AttributeIds;

public class CircleGauge extends View {

	private float progress;
	private float progressRange;
	private int gBackgroundColor;
	private float longAcc;
	private float latAcc;
	private int scaleColor;
	private int textColor;
	private String text = " ";
	private String textDesc = " ";
	private int type;
	private int progressMin;
	private int progressMax;

	private int progressLarge;
	private int progressSmall;
	
	private int progressColor;
	
	private boolean initializing = true;
	
	public CircleGauge(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.circularProgressBarStyle);
	}
	
	public CircleGauge(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, AttributeIds.attrIdsGroup029, defStyle, 0);
		
		// Order matters only for initializing: every setter runs before it is cleared, so no
		// invalidate is issued from the constructor.
		setProgress( a.getFloat(3, 0) );
		setProgressMin( a.getInt(7, 0) );
		setProgressMax( a.getInt(6, 100) );
		setProgressSmall( a.getInt(9, 2) );
		setProgressLarge( a.getInt(5, 10) );
		setProgressRange( a.getFloat(8, 100) ); //number of scale steps spread over the 270 degree arc
		
		setProgressColor(a.getColor(4, Color.GREEN));
		setGBackgroundColor(a.getColor(0, Color.WHITE));
		setType(a.getInt(14, 0));
		setLongAcc(a.getFloat(2, 0));
		setLatAcc(a.getFloat(1, 0));
		
		setText(a.getString(11));
		setTextDesc(a.getString(13));
		setTextColor(a.getInt(12, Color.WHITE));
		
		setScaleColor(a.getInt(10, Color.WHITE));
		
		a.recycle();
		
		initializing = false;
	}

	private void redraw(){
		invalidate();
	}
	
	public float getProgress() {
		return progress;
	}
	
	public int getProgressColor() {
		return progressColor;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Half the smaller side minus 5 pixels keeps the outer stroke and shadow inside the view;
		// e.g. a 200x300 view gives 95.
		float maxDim = Math.min(this.getWidth(), this.getHeight())/2 - 5;
		int centerX = this.getWidth()/2; // get the center X
		int centerY = this.getHeight()/2; // get the center Y
		float gaugeWidth = maxDim;

		float progressLarge = maxDim*0.10f; 
		float progressSmall = maxDim*0.07f; 
		float progressLineThickness = maxDim*0.03f;
		float progressLineThicknessSmall = maxDim*0.01f;

		// width of the progress arc and its inset from the outer circle
		float progressPrimary = maxDim*0.15f;
		// Example: maxDim 100 gives a 15 px wide arc centred 22.5 px inside the outer circle.
		float progressCircleRadius = progressPrimary + progressPrimary*0.5f;

		if (type == 0) {
			// Rotating by -135 degrees puts the arc start, drawn at -90, at the lower left, so the
			// 270 degree sweep ends at the lower right.
			canvas.rotate(-135f, this.getWidth()/2f, this.getHeight()/2f);
			canvas.save();
	
			// paint for the outer circle and the scale lines
			Paint p = new Paint();
			p.setColor(scaleColor);
			p.setStrokeWidth(progressLineThickness);
			p.setAntiAlias(true);
			p.setShadowLayer(15f, 5f, 5f, Color.BLACK);
			p.setStyle(Paint.Style.STROKE);


			// background circle
			Paint pg = new Paint();
			pg.setColor(gBackgroundColor);
			pg.setStyle(Style.FILL);
			pg.setShader(new RadialGradient(centerX, centerY,maxDim, Color.BLACK, gBackgroundColor, TileMode.MIRROR));
			
			RectF rect = new RectF(centerX-maxDim, centerY-maxDim, centerX+maxDim, centerY+maxDim);
	
			canvas.drawArc(rect, -90f, 360f, false, pg);
	
			// draw the outer circle
			canvas.drawCircle(centerX, centerY, maxDim, p);
	
			// paint params for the progress arc
			p = new Paint(); // create new paint object
			p.setColor(progressColor); // set the color property
			p.setStyle(Paint.Style.STROKE); // set paint style (stroke, fill)
			p.setStrokeWidth(progressPrimary); // set paint Width property
			p.setShadowLayer(15f, 5f, 5f, Color.BLACK);
	
			//create the rect for the progress arc, inset inside the outer circle
			RectF rectBmwProgress = new RectF(
					centerX - (maxDim - progressCircleRadius),
					centerY - (maxDim - progressCircleRadius),
					centerX + (maxDim - progressCircleRadius),
					centerY + (maxDim - progressCircleRadius));
			
			//force the progress to be in the correct range and reset to the closer borders
			if(progress < 0) {
				// setProgress already clamps to 0..1, so this only repeats that rule before
				// drawing.
				progress = 0;
			} else if (progress > 1){
				progress = 1;
			}
			
			// main progress arc spans up to 270 degrees
			canvas.drawArc(rectBmwProgress, -90f, 270f * progress, false, p);
			// Undoes the -135 rotation so the text is drawn upright; the save calls are never
			// matched by restore in this branch.
			canvas.rotate(135f, this.getWidth()/2f, this.getHeight()/2f);
			canvas.save();
	
			// paint parameters (for main text)
			p = new Paint();
			p.setColor(textColor);
			p.setTextSize(maxDim*0.4f);
			p.setTextAlign(Align.CENTER);
			p.setStyle(Paint.Style.STROKE);
			p.setShadowLayer(15f, 5f, 5f, Color.BLACK);
			
			//draw Main text indicator (that is a speed or temperature indicator already in text)
			if(text != null) canvas.drawText(text, centerX, centerY+progressLarge, p);
	
			p.setTextSize(maxDim*0.2f);
			//draw Units indicator
			if(textDesc != null) canvas.drawText(textDesc, centerX, centerY+gaugeWidth*0.35f, p);
	
			//rotate the canvas to the progress start position 
			canvas.rotate(-135f, this.getWidth()/2f, this.getHeight()/2f);
	
			canvas.save(); 
	
			// draw the scale indicators
			for(int i = progressMin; i <= progressMax; i++) {
				// Large ticks win over small ticks: with large 10 and small 2, value 20 gets a
				// large tick and value 4 a small one; a large or small of zero throws
				// ArithmeticException here.
				if(i % this.progressLarge == 0) {
					p.setStrokeWidth(progressLineThickness);
					p.setAntiAlias(true); // set anti alias flag
					p.setColor(scaleColor); // set color
	
					// draw main progress line
					p.setShadowLayer(15f, 5f, 5f, Color.BLACK);
					canvas.drawLine(centerX, centerY-maxDim, centerX, centerY-maxDim+progressLarge, p); // draw the ine
	
				} else if(i % this.progressSmall == 0) {
					p.setStrokeWidth(progressLineThicknessSmall);
					p.setAntiAlias(true); // set anti alias flag
					p.setColor(scaleColor); // set color
					p.setShadowLayer(15f, 5f, 5f, Color.BLACK);
					// Small ticks start 10 px inside the rim rather than at it, so they look
					// shorter than the large ticks.
					canvas.drawLine(centerX, centerY-maxDim+10, centerX, centerY-maxDim+progressSmall, p); // draw the ine
					
				}
	
	
				// Each step turns the canvas by 270/progressRange degrees, so with the default
				// range of 100 and min 0 to max 100 the 101 steps cover 270 degrees plus one extra
				// step left on the canvas.
				canvas.rotate(270f / progressRange, centerX, centerY);
			}
		} else if (type == 1) {
			Drawable drawable = getResources().getDrawable(R.drawable.steering_wheel_10g);
			// Type 1 spins the wheel image by progress times 360 degrees, so progress 0.25 turns
			// it a quarter turn clockwise.
			canvas.rotate(progress*360, this.getWidth()/2f, this.getHeight()/2f);
			drawable.setBounds((int)centerX-(int)maxDim, (int)centerY-(int)maxDim, (int)centerX+(int)maxDim, (int)centerY+(int)maxDim);
			
			Paint pg = new Paint();
			pg.setColor(gBackgroundColor);
			pg.setStyle(Style.FILL);
			pg.setShader(new RadialGradient(centerX, centerY,maxDim, Color.BLACK, gBackgroundColor, TileMode.MIRROR));
			
			RectF rect = new RectF(centerX-maxDim, centerY-maxDim, centerX+maxDim, centerY+maxDim);
	
			canvas.drawArc(rect, -90f, 360f, false, pg);
			
			drawable.draw(canvas);
				
		} else if (type == 2) {
			canvas.save();
			
			//background
			Paint p = new Paint();
			p.setColor(gBackgroundColor);
			p.setStyle(Style.FILL);
			p.setShader(new RadialGradient(centerX, centerY,maxDim, Color.BLACK, gBackgroundColor, TileMode.MIRROR));
			canvas.drawCircle(centerX, centerY, maxDim, p);
			
			//lines
			p = new Paint();
			p.setColor(progressColor);
			p.setStrokeWidth(progressLineThickness);
			p.setAntiAlias(true); // set anti alias flag
			p.setStyle(Paint.Style.STROKE);
			
			//border
			canvas.drawCircle(centerX, centerY, maxDim, p);
			
			//internal oval
			canvas.drawCircle(centerX, centerY, maxDim/2f, p);
			
			//vertical separator
			canvas.drawLine(centerX, (this.getHeight() - maxDim*2f)/2f, centerX, this.getHeight() - (this.getHeight() - maxDim*2f)/2f, p);
			
			//horizontal separator
			canvas.drawLine((this.getWidth() - maxDim*2f)/2f, centerY, this.getWidth() - (this.getWidth() - maxDim*2f)/2f, centerY, p);
			
			p = new Paint();
			p.setColor(Color.RED);
			p.setStyle(Paint.Style.FILL);
			// Each unit of latAcc or longAcc moves the dot by a quarter of the diameter, i.e. half
			// the radius, so a value of 2 reaches the border circle; a positive longAcc moves it
			// down.
			canvas.drawCircle( (maxDim*2f)/4f * latAcc + (maxDim*2f)/2f + (this.getWidth() - maxDim*2f)/2f, (maxDim*2f)/4f * longAcc + (maxDim*2f)/2f + (this.getHeight() - maxDim*2f)/2f, maxDim/10f, p);
		}
	}
	
	/**
	 * Restore state of the whole bmw progress bar
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable parcelable) {    
	    if(parcelable instanceof Bundle) {
	        Bundle b = (Bundle)parcelable;
	        float f = b.getFloat("bmw_progress");
	        setProgress(f);
	        
	        int c = b.getInt("bmw_progress_color");
	        // Assigning the field directly skips setProgressColor, so this path does not call
	        // redraw.
	        if(c != progressColor) {
	        	progressColor = c;
	        }

	        super.onRestoreInstanceState(b.getParcelable("saved_state"));
	        return;
	    }
	    super.onRestoreInstanceState(parcelable);   
	}
	
	/**
	 * Save the complete bmw progress state
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
	    Bundle b = new Bundle();
	    b.putParcelable("saved_state", super.onSaveInstanceState());
	    b.putFloat("bmw_progress", progress);
	    b.putInt("bmw_progress_color", progressColor);
	    return b;
	}
	
	/**
	 * Set the new gauge bg color
	 * @param gaugeBgColor - the background color of the gauge
	 */
	public void setGBackgroundColor(int gaugeBgColor) {
		this.gBackgroundColor = gaugeBgColor;
	}
	
	public void setLatAcc(float  acc) {
		this.latAcc = acc;
	}
	
	public void setLongAcc(float  acc) {
		this.longAcc = acc;
	}

	/**
	 * Clamps to 0..1; invalidate is skipped while the constructor is still reading attributes.
	 */
	public void setProgress(float progress) {
		if(progress > 1.0f) {
			this.progress = 1.0f;
		} else if (progress < 0.0f) {
			this.progress = 0;
		} else {
			this.progress = progress;
		}
		if(!initializing) invalidate();
	}
	
	/**
	 * Set the new main progress color
	 * @param progressColor - the new color b which the progress should be redrawn
	 */
	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
		redraw();
	}

	public void setProgressLarge(int large) {
		this.progressLarge = large;
	}
	
	public void setProgressMax(int max) {
		this.progressMax = max;
	}
	
	public void setProgressMin(int min) {
		this.progressMin = min;
	}
	
	public void setProgressRange(float range) {
		this.progressRange = range;
	}
	
	public void setProgressSmall(int small) {
		this.progressSmall = small;
	}
	
	public void setScaleColor(int color) {
		this.scaleColor = color;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public void setTextColor(int color) {
		this.textColor = color;
	}
	
	public void setTextDesc(String text) {
		this.textDesc = text;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
}
