/*
 * Draws a scrolling line chart of a value history held in a shared Integer array that drawValues()
 * hands out. Each onDraw drops the oldest entry, appends the current progress, writes the shifted
 * array back into that shared buffer and then plots it left to right, so every redraw is also one
 * sampling step. Y positions map values between progressMin*1000 and progressMax*1000 onto the
 * view height, and four dashed grid lines split that range into quarters, labelled in the unscaled
 * min..max units. The constructor reads attributes first and clears initializing last, so
 * setProgress only invalidates once construction is done.
 */
package com.pellefen.tunerviewlite.layouts.gauges;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.AttributeIds;
import com.pellefen.tunerviewlite.GaugeSettings;

public class Graph1 extends View {

	//some default values better to move somewhere in the STATIC constants
	private int progress = 9800;
	private int progressMin = 0;
	private int progressMax = 10000;
	
	private int progressColor;
	
	/**
	 * Stays true while the constructor applies styled attributes, so setProgress does not call
	 * invalidate on a half-built view.
	 */
	private boolean initializing = true;
	
	private Paint paint;
		
	private int strokeWidth = 10;
	
	private int viewHeight;
	private int stepWidth;
	
	public Graph1(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.circularProgressBarStyle);
	}
	
	public Graph1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attribute indices follow AttributeIds.attrIdsGroup058: 0 progress, 1 color, 2 max, 3
		// min, 4 stroke width; absent attributes fall back to the defaults given here.
		TypedArray a = context.obtainStyledAttributes(attrs, AttributeIds.attrIdsGroup058, defStyle, 0);
		
		setProgressColor(a.getColor(1, Color.CYAN));
		
		setProgress( a.getInt(0, 0) );
		setProgressMax( a.getInt(2, 10000) );
		setProgressMin( a.getInt(3, 0) );
		
		setStrokeWidth( (int)a.getDimension(4, 5.0f) ); 
			
		a.recycle();
		
		//init the paint object
		setupPaint();
				
		initializing = false;
	}

	private void setupPaint(){
		
		paint = new Paint();
		paint.setColor(progressColor); 
		paint.setStyle(Paint.Style.STROKE); 
		paint.setStrokeWidth(strokeWidth); 
		paint.setAntiAlias(true);
		
    	invalidate();
	}
	
	private void setProgressColor(int color){
		progressColor = color;
		setupPaint();
	}
	
	private void setStrokeWidth(int strokeWidth){
		this.strokeWidth = strokeWidth;
		setupPaint();
	}
	
	/**
	 * The history buffer onDraw draws and shifts; Graph3 and Graph4 return their own.
	 */
	Integer[] drawValues() {
		return GaugeSettings.graph1Values;
	}
	
	public int getProgress() {
		return progress;
	}
	
	public int getProgressColor() {
		return progressColor;
	}
	
	public int getProgressMax() {
		return progressMax;
	}
	
	public int getProgressMin() {
		return progressMin;
	}
		
	@Override
	protected void onDraw(Canvas canvas) {
		viewHeight = this.getHeight();
		
		int dim = Math.min(this.getWidth(), this.getHeight());
		
		int dimX = this.getWidth(); 
				
		int numOfSteps = 1000;
		
		int step = (progressMax*numOfSteps - progressMin*numOfSteps);
					
		// Example: min 0, max 10000 and height 210 give step 10000000 and stepSize 10000000/200 =
		// 50000, so a stored value of 5000000 lands at y = 210 - 100 = 110. The height must exceed
		// 10 and step must be at least viewHeight - 10, otherwise stepSize is zero and the
		// divisions below throw ArithmeticException.
		int stepSize = (int) Math.floor(step/(viewHeight - 10));
		
		Integer[] drawValues = drawValues();
		
		Integer[] shiftedResult = new Integer[drawValues.length];
		// Copies entries 1..n-1 into slots 0..n-2, dropping the oldest; the buffer needs at least
		// one element and no null entries, since the loop below unboxes each one.
		System.arraycopy(drawValues, 1, shiftedResult, 0, drawValues.length-1);
		
		canvas.save();
			
		//redefine the paint object
		paint = new Paint();
		paint.setColor(progressColor); 
		paint.setStyle(Paint.Style.STROKE); 
		paint.setStrokeWidth(strokeWidth); 
		paint.setAntiAlias(true);
	
		Path pth = new Path();
		pth.moveTo(0, viewHeight-(shiftedResult[0] - progressMin*numOfSteps)/stepSize);
			
		stepWidth = dimX/drawValues.length;
		
		// progress is stored as is, without the times-1000 scaling, so it must already be in the
		// scaled units the Y formula divides by stepSize.
		shiftedResult[drawValues.length-1] = progress;
		
		//move the values back
		System.arraycopy(shiftedResult, 0, drawValues, 0, shiftedResult.length);
		
		int curX = 0;
		for(int d : shiftedResult) {
			 pth.lineTo(curX, viewHeight-(d - progressMin*numOfSteps)/stepSize);
			 curX += stepWidth;
		}
		
		Paint p1 = new Paint();
		p1.setColor(Color.WHITE);
		p1.setStyle(Paint.Style.STROKE);
		p1.setAntiAlias(true);
		p1.setPathEffect(new DashPathEffect(new float[] { 5f, 5f }, 0f));
		
		Paint p2 = new Paint();
		p2.setColor(Color.WHITE);
		p2.setStyle(Paint.Style.STROKE);
		p2.setAntiAlias(true);
		
		Path limitLine = new Path();
		limitLine.moveTo(0, viewHeight);
		limitLine.lineTo(dimX, viewHeight);
		
		// axisStep is the label spacing in unscaled units and axisY the same quarter in scaled
		// units; with min 0 and max 10000 the labels read 0.0, 2500.0, 5000.0 and 7500.0.
		float axisStep = ((float)(progressMax - progressMin))/4;
		int axisY = (progressMax*numOfSteps - progressMin*numOfSteps)/4; 
		
		Path line1 = new Path();
		line1.moveTo(0, viewHeight - axisY/stepSize);
		line1.lineTo(dimX, viewHeight - axisY/stepSize);
		
		Path line2 = new Path();
		line2.moveTo(0, viewHeight - axisY*2/stepSize);
		line2.lineTo(dimX, viewHeight - axisY*2/stepSize);
		
		Path line3 = new Path();
		line3.moveTo(0, viewHeight - axisY*3/stepSize);
		line3.lineTo(dimX, viewHeight - axisY*3/stepSize);
		
		Path line4 = new Path();
		line4.moveTo(0, viewHeight - axisY*4/stepSize);
		line4.lineTo(dimX, viewHeight - axisY*4/stepSize);
			
		Path line5 = new Path();
		line5.moveTo(0, 0);
		line5.lineTo(0, viewHeight);
		
		Path line6 = new Path();
		line6.moveTo(dimX, 0);
		line6.lineTo(dimX, viewHeight);
		
		Paint pText = new Paint();
		pText.setStyle(Style.FILL_AND_STROKE);
		pText.setColor(Color.WHITE);
		pText.setTextSize(dim*0.1f);
		
		canvas.drawPath(pth, paint);
		canvas.drawPath(limitLine, p1);
		canvas.drawPath(line1, p1);
		canvas.drawPath(line2, p1);
		canvas.drawPath(line3, p1);
		canvas.drawPath(line4, p1);
		canvas.drawPath(line5, p2);
		canvas.drawPath(line6, p2);
		
		// hOffset 20 and vOffset -20 place each label 20 px in from the left end and 20 px above
		// its line.
		canvas.drawTextOnPath(String.valueOf((float)progressMin), limitLine, 20, -20, pText);
		canvas.drawTextOnPath(String.valueOf(progressMin+axisStep), line1, 20, -20, pText);
		canvas.drawTextOnPath(String.valueOf(progressMin+axisStep*2), line2, 20, -20, pText);
		canvas.drawTextOnPath(String.valueOf(progressMin+axisStep*3), line3, 20, -20, pText);
		canvas.restore();
	}
	
	/**
	 * Restore state of the whole bmw progress bar
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable parcelable) {    
	    if(parcelable instanceof Bundle) {
	        Bundle b = (Bundle)parcelable;
	        int f = (int) b.getFloat("progressG");
	        setProgress(f);
	        
	        int c = b.getInt("progressG_color");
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
	    b.putFloat("progressG", progress);
	    b.putInt("progressG_color", progressColor);
	    b.putFloat("progressG_min", progressMin);
	    b.putFloat("progressG_max", progressMax);
	    return b;
	}
	
	public void setProgress(int progress) {
		if (progress == 1) {
			this.progress = (int)1;
		} else {
			this.progress = progress;
		}
		if(!initializing) invalidate();
	}
	
	public void setProgressMax(int max) {
		this.progressMax = max;
	}
	
	public void setProgressMin(int min) {
		this.progressMin = min;
	}
}
