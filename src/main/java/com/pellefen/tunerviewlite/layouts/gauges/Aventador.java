/*
 * A custom Android View that draws a central dial and four smaller side arc scales, with needles,
 * progress arcs and text. All settings are read from styled XML attributes in the constructor.
 * Most multi-gauge settings arrive as semicolon-separated strings with five entries: entry 0 feeds
 * the central dial, entries 1 and 2 the scales pivoted right of center, and entries 3 and 4 those
 * pivoted left. Setters only store fields; onDraw reads them all and picks layers by type (0 dial,
 * 1 rotating wheel image, 2 acceleration crosshair). Instance state keeps only the five progress
 * fractions, in the same string format setProgress parses.
 */
package com.pellefen.tunerviewlite.layouts.gauges;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.pellefen.tunerviewlite.AttributeIds;
import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.TunerView2;

public class Aventador extends View {

    /**
     * Selects the drawing mode in onDraw: 0 draws the full dial, 1 the rotating wheel image, 2 the
     * crosshair with a dot; the side scales and their arcs are drawn for every value.
     */
    private int type;
    /**
     * Total sweep in degrees of the central scale; the outline arc, the progress arc and the tick
     * spacing all scale with it.
     */
    private float scaleDegree;
    /**
     * Degrees the canvas is rotated by before the central scale outline and ticks are drawn.
     */
    private int scaleDirection;
    /**
     * Fraction (0..1 expected) of scaleDegree at which the red marker line is drawn in type 0.
     */
    private float maxIndicator;

    private int scaleColor;
    private int gBackgroundColor;
    private int innerBackgroundColorSide;
    private int innerBackgroundColorCenter;
    private int needleColor;
    private int needleColorSide;

    /**
     * Fill fractions for the four dashed side arcs; setProgress clamps each to [0,1], and onDraw
     * multiplies them by 40 degrees.
     */
    private float progressTopLeft, progressBottomRight, progressBottomLeft, progressRight;
    private String valueFirst = "-", valueSecond = "-", valueThird ="-" , valueFourth = "-", valueFifth = "-";
    private String unitFirst = "-", unitSecond = "-", unitThird = "-", unitFourth = "-", unitFifth = "-";

    /**
     * Fraction of the central scale filled by the arc and needle in type 0, and the share of a
     * full turn in type 1; clamped to [0,1] by setProgress.
     */
    private float progress;
    /**
     * Per-gauge flags from setFloat: when true, tick labels are i / divider as floats and the
     * corner min/max labels are shown divided by 10.
     */
    private boolean boolFirst, boolSecond, boolThird, boolFourth, boolFifth;
    /**
     * offset shifts the side pivots and start angles; longAcc and latAcc place the dot in type 2,
     * one unit being radiusInd / 2.
     */
    private float offset, longAcc, latAcc;
    private int textColor;
    /**
     * Applied with setAlpha to the scale, text and tick paints; the attribute default of 0 leaves
     * those paints fully transparent.
     */
    private int alpha;

    /**
     * Integer scale bounds and tick steps per gauge: every integer from min to max is stepped
     * through, a large tick where i % large is 0, else a small tick where i % small is 0, so large
     * and small must be nonzero.
     */
    private int minFirst;
    private int largeFirst;
    private int maxFirst;
    private int minSecond;
    private int largeSecond;
    private int maxSecond;
    private int minThird;
    private int largeThird;
    private int maxThird;
    private int smallThird;
    private int minFourth;
    private int largeFourth;
    private int maxFourth;
    private int smallFourth;
    private int minFifth;
    private int largeFifth;
    private int maxFifth;
    private int smallFifth;

    /**
     * Number of units the sweep is divided into: each integer step rotates by sweep / range
     * degrees, so range should equal max - min for the last tick to land at the end of the sweep.
     */
    private float rangeFirst;
    private float rangeSecond;
    private float rangeThird;
    private float rangeFourth;
    private float rangeFifth;

    private int smallSecond;
    private int smallFirst;


    /**
     * Divisors for tick labels: floats when the matching bool flag is set, otherwise truncated to
     * int before integer division.
     */
    private float dividerFirst;
    private float dividerSecond;
    private float dividerThird;
    private float dividerFourth;
    private float dividerFifth;
    private int progressColorA;
    private int progressColorB;
    private int progressColorC;
    private int progressColorD;
    private int progressColorE;

    /**
     * Scratch string for the tick label being built in the tick loops; overwritten per large tick.
     */
    private String tickLabel;

    private boolean gear = false;
    /**
     * True while the constructor runs so setProgress skips invalidate(); it is cleared as the last
     * constructor step.
     */
    private boolean constructed = true;

    public Aventador(Context context, AttributeSet attrs) {
        // Delegates with the circularProgressBarStyle theme attribute as the default style.
        this(context, attrs, R.attr.circularProgressBarStyle);
    }

    public Aventador(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Load the styled attributes and set their properties
        TypedArray attributes = context.obtainStyledAttributes(attrs, AttributeIds.attrIdsGroup141, defStyleAttr, 0);

        // TypedArray.getString returns null for an absent attribute, so each string attribute read
        // here must be present and hold five ';'-separated entries, or split/parse throws.
        setProgress(attributes.getString(15));
        setProgressMin(attributes.getString(21));
        setProgressMax(attributes.getString(20));
        setProgressSmall(attributes.getString(23));
        setProgressLarge(attributes.getString(19));
        setProgressRange(attributes.getString(22));
        setFloat(attributes.getString(18));
        setDivider(attributes.getString(17));
        setProgressColor(attributes.getString(16));

        // Colors fall back to white (-1 as ARGB) when the attribute is absent.
        setScaleColor(attributes.getColor(24, -1));
        setGBackgroundColor(attributes.getColor(2, -1));
        setInnerBackgroundColorSide(attributes.getColor(5, Color.parseColor("#60000000")));
        setInnerBackgroundColorCenter(attributes.getColor(4, Color.DKGRAY));
        setNeedleColor(attributes.getColor(12, Color.YELLOW));
        setNeedLeColorSide(attributes.getColor(13, Color.YELLOW));
        setScaleDirection(attributes.getInt( 26, 0));
        setScaleDegree(attributes.getFloat(25, 360));
        setValue(attributes.getString(30));
        setUnit(attributes.getString(29));
        setGear(attributes.getBoolean(3, false));
        setMaxIndicator(attributes.getFloat(9, 0f));

        setTextColor(attributes.getColor(27, Color.WHITE));
        setType(attributes.getInt(28, 0));

        setLongAcc(attributes.getFloat(8,0));
        setLatAcc(attributes.getFloat(6,0));
        setOffset(attributes.getFloat(14,1));
        // alpha defaults to 0 here, which makes every paint that calls setAlpha(alpha) invisible
        // unless the attribute is set.
        setmAlpha(attributes.getInt(0,0));

        attributes.recycle();
        // From here on setProgress calls trigger a redraw.
        constructed = false;
    }

    /**
     * Requests a redraw; used by setProgressColor, which unlike setProgress invalidates even
     * during construction.
     */
    private void invalidateView() {

        invalidate();
    }

    private void setGear(boolean aBoolean) {
        gear = aBoolean;
    }

    private void setNeedLeColorSide(int color) {
        needleColorSide = color;
    }

    private void setScaleDegree(float scaleDegree) {

        this.scaleDegree = scaleDegree;

    }
    private void setScaleDirection(int scaleDirection) {

        this.scaleDirection = scaleDirection;

    }

    /**
     * Draws in layers on one canvas, tracking every rotate so it can undo it. Sizes derive from
     * radiusInd so the gauge scales with the view, for example a 400x300 view gives radius 150 and
     * radiusInd 138.
     */
    @Override
    protected void onDraw(final Canvas canvas) {

        // Math.min of ints divided by 2 uses integer division before the float conversion, so a
        // 301-pixel side gives radius 150, not 150.5.
        float radius = Math.min(getWidth(), getHeight()) / 2;
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        // Shrinks the drawing radius to 92% to leave room for stroke widths at the edge.
        float radiusInd = radius - radius * 0.08f;

        float offsetX = radiusInd * 0.3f;
        float offsetValueWritting = radiusInd * 0.1f;
        float offseRpm = radiusInd * 0.22f;
        float offsetScale = radiusInd * 0.07f;
        float offsetScaleTen = radiusInd * 0.03f;
        float offsetScale5 = radiusInd * 0.01f;
        float offsetScaleX = radiusInd * 0.08f;
        float offsetScaleOpt = offsetScaleX * 0.9f;

        float offsetScaleInd = radiusInd * 0.2f;

        // Horizontal shift of the side ovals and pivots, truncated to int; with radius 150 and
        // offset 1 it is 150, with offset 0.5 it is 75.
        int offsetOffsetAngle = (int) (radius * offset) ;

        Paint paintN;

        paintN = new Paint();
        paintN.setColor(scaleColor);
        float cs = 0.25f * offsetScaleX;
        paintN.setStrokeWidth(cs);
        paintN.setAntiAlias(true);
        paintN.setStyle(Style.STROKE);
        paintN.setAlpha(alpha);
        // MIRROR tiling with a gradient radius of only cs pixels makes the stroke color alternate
        // between scaleColor and black in rings every cs pixels out from the center.
        paintN.setShader(new RadialGradient(centerX, centerY, cs, scaleColor,  Color.BLACK, Shader.TileMode.MIRROR));//last parameter can be CLAMP,REPEAT,MIRROR

        Paint progressPaint = new Paint();
        progressPaint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        // The gradient reaches innerBackgroundColorSide at radiusInd - offsetX (0.7 radiusInd) and
        // then mirrors back.
        progressPaint.setShader(new RadialGradient(centerX, centerY, radiusInd - offsetX, innerBackgroundColorCenter, innerBackgroundColorSide, Shader.TileMode.MIRROR));

        Paint paint = new Paint();
        paint.setColor(scaleColor);
        paint.setStrokeWidth(0.5f * offsetScaleX);
        paint.setAntiAlias(true);

        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setShader(new RadialGradient(centerX,  centerY,  centerX, scaleColor,  Color.BLACK, Shader.TileMode.REPEAT));

        // These two horizontal lines are drawn before any rotation, so scaleDirection does not
        // affect them; they run from x=20 to radiusInd and from width - radiusInd to width - 20.
        canvas.drawLine(20,  centerY, radiusInd, centerY , paint);
        canvas.drawLine(getWidth() - radiusInd,  centerY, getWidth() - 20, centerY , paint);

        // Rotation is applied before save(), so the restore() near the end returns to this rotated
        // frame, not the unrotated one.
        canvas.rotate(scaleDirection, centerX, centerY);

        canvas.save();

        paint = new Paint();
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setAlpha(alpha);
        paint.setStyle(Style.FILL_AND_STROKE);

        if(TunerView2.typefaceEthno != null)
            paint.setTypeface(TunerView2.typefaceEthno);

        Paint paintInd = new Paint();
        paintInd.setColor(scaleColor);
        paintInd.setStrokeWidth(1.5f * offsetScaleX);
        paintInd.setAntiAlias(true);
        paintInd.setAlpha(alpha);
        paintInd.setStyle(Style.STROKE);

        Paint paint3 = new Paint();
        paint3.setColor(gBackgroundColor);
        paint3.setStyle(Style.FILL);
        RectF rimOval = new RectF(centerX - radiusInd, centerY - radiusInd , centerX + radiusInd , centerY + radiusInd );
        // rimOval2 and rimOval3 are 1.5 radiusInd ovals shifted right and left by
        // offsetOffsetAngle; the side scale ticks are drawn against rimOval2's top edge.
        RectF rimOval2 = new RectF(centerX - radiusInd *1.5f + offsetOffsetAngle, centerY - radiusInd *1.5f , centerX + radiusInd *1.5f + offsetOffsetAngle , centerY + radiusInd *1.5f );
        RectF rimOval3 = new RectF(centerX - radiusInd *1.5f - offsetOffsetAngle, centerY - radiusInd *1.5f , centerX + radiusInd *1.5f - offsetOffsetAngle , centerY + radiusInd *1.5f );

        if(type == 0) {
            // With FILL style and useCenter false, a 360-degree arc fills the whole oval, giving
            // the background disc.
            canvas.drawArc(rimOval, scaleDirection, 360, false, paint3);
            // The outline starts at -90 (top) and sweeps clockwise by scaleDegree.
            canvas.drawArc(rimOval, -90, scaleDegree, false, paintN);
        }
        // Thin solid arcs of 40 degrees each, two on the right oval and two on the left oval,
        // frame the four side scales.
        paintInd.setStrokeWidth(0.25f * offsetScaleX);
        canvas.drawArc(rimOval2, -45, 40, false, paintInd);
        canvas.drawArc(rimOval2, 5, 40, false, paintInd);
        canvas.drawArc(rimOval3, 135, 40, false, paintInd);
        canvas.drawArc(rimOval3, 185, 40, false, paintInd);


        if(type == 0) {
            // Inner gradient disc of radius radiusInd - 1.2 offsetX = 0.64 radiusInd, drawn after
            // the ring arcs so it covers their inner part.
            canvas.drawCircle(centerX, centerY, radiusInd - offsetX*1.2f, progressPaint);
            canvas.drawCircle(centerX, centerY, radiusInd / 1.6f, paintN);
            canvas.drawCircle(centerX, centerY, radiusInd * 1.05f, paintN);
        }

        paint3 = new Paint();
        paint3.setColor(textColor);
        paint3.setAntiAlias(true);
        paint3.setStyle(Style.FILL_AND_STROKE);
        paint3.setTextAlign(Align.CENTER);
        paint3.setTextSize(radiusInd * 0.5f);
        paint3.setAlpha(alpha);

        if(TunerView2.typefaceEthno != null)
            paint3.setTypeface(TunerView2.typefaceEthno);

        // Undoes the scaleDirection rotation so the center text below stays upright.
        canvas.rotate(-scaleDirection, centerX, centerY);

        if(type == 0) {

            // Gear label "0" is shown as "N"; any other first gear label is drawn as given.
            String infoText= GaugeSettings.gearLabels[0].equals("0")?"N":GaugeSettings.gearLabels[0];

            float extraDistance;

            // With unit "rpm" the large center text is the gear label; otherwise valueFirst is
            // drawn at half that size, 0.25 radiusInd, slightly lower.
            if (unitFirst.equals("rpm")) {
                extraDistance = offsetValueWritting;
            } else {
                paint3.setTextSize(radiusInd * 0.25f);
                extraDistance = 0.06f * radiusInd;
                infoText = valueFirst;
            }

            canvas.drawText(infoText, centerX, centerY + extraDistance, paint3);

            paint3.setTextAlign(Align.CENTER);
            paint3.setTextSize(offsetScaleX);

            if(unitFirst.equals("rpm")) {
                // An "rpm" scale is labeled "RPM x 1000" since its tick labels show i / 1000.
                canvas.drawText("RPM x 1000", centerX, centerY - 0.4f * radiusInd, paint3);
            }else {
                canvas.drawText(unitFirst, centerX, centerY - 0.4f * radiusInd, paint3);
            }

            Path path = new Path();
            // Text follows this arc from 90 degrees (bottom) sweeping 48 degrees counterclockwise;
            // right alignment places it at the arc's far end.
            path.addArc(rimOval, 90, -48);

            paint.setTextAlign(Align.RIGHT);
            paint.setTextSize(2.6f * offsetValueWritting);
            canvas.drawTextOnPath(GaugeSettings.topLabels[0], path, 0, 0, paint);

            Path pathBtm = new Path();
            pathBtm.addArc(rimOval, 40, -45);

            paint.setTextAlign(Align.LEFT);
            paint.setTextSize(1f * offsetValueWritting);
            canvas.drawTextOnPath(GaugeSettings.bottomLabels, pathBtm, 0, 0, paint);

            paint.setTextAlign(Align.CENTER);
            paint.setTextSize(radiusInd / 10);

        }

        // Corner min/max labels for each side gauge sit at fixed multiples of radiusInd measured
        // from the top edge, not from centerY; those for the second and third gauges are
        // right-aligned left of center, those for the fourth and fifth are left-aligned right of
        // center.
        paint.setTextAlign(Align.RIGHT);
        if(boolSecond) {
            // With the flag set the label is the bound over 10, for example maxSecond 150 gives
            // "15.0"; otherwise the integer "150".
            canvas.drawText(String.valueOf((maxSecond) / 10f), centerX - radiusInd * 1.55f, radiusInd * 1.28f, paint);
            canvas.drawText(String.valueOf((minSecond) / 10f), centerX - radiusInd * 1.2f, radiusInd * 2.12f, paint);
        }else {
            canvas.drawText(String.valueOf((maxSecond)), centerX - radiusInd * 1.55f, radiusInd * 1.28f, paint);
            canvas.drawText(String.valueOf((minSecond)), centerX - radiusInd * 1.2f, radiusInd * 2.12f, paint);
        }

        paint.setTextSize(radiusInd/14);
        // Value text uses radiusInd / 14 and unit text radiusInd / 22, placed 0.1 radiusInd below
        // the value.
        canvas.drawText(String.valueOf(valueSecond), centerX - 1.45f * radiusInd, radiusInd * 1.7f, paint);
        paint.setTextSize(radiusInd/22);
        canvas.drawText(String.valueOf(unitSecond), centerX - 1.45f * radiusInd, radiusInd * 1.8f, paint);

        paint.setTextSize(radiusInd/10);

        if(boolThird) {
            canvas.drawText(String.valueOf((maxThird) / 10f), centerX - radiusInd * 1.2f, offsetValueWritting, paint);
            canvas.drawText(String.valueOf((minThird) / 10f), centerX - radiusInd * 1.55f, radiusInd * 0.97f, paint);
        }else {
            canvas.drawText(String.valueOf((maxThird)), centerX - radiusInd * 1.2f, offsetValueWritting, paint);
            canvas.drawText(String.valueOf((minThird)), centerX - radiusInd * 1.55f, radiusInd * 0.97f, paint);
        }

        paint.setTextSize(radiusInd/14);
        canvas.drawText(String.valueOf(valueThird), centerX - 1.45f * radiusInd, radiusInd * 0.45f, paint);
        paint.setTextSize(radiusInd/22);
        canvas.drawText(String.valueOf(unitThird), centerX - 1.45f * radiusInd, radiusInd * 0.55f, paint);

        paint.setTextAlign(Align.LEFT);
        paint.setTextSize(radiusInd/10);

        if(boolFifth) {
            canvas.drawText(String.valueOf(maxFifth / 10f), radiusInd * 1.2f + centerX, offsetValueWritting, paint);
            canvas.drawText(String.valueOf(minFifth / 10f), centerX + radiusInd * 1.55f, radiusInd * 0.97f, paint);
        }else {
            canvas.drawText(String.valueOf(maxFifth), radiusInd * 1.2f + centerX, offsetValueWritting, paint);
            canvas.drawText(String.valueOf(minFifth), centerX + radiusInd * 1.55f, radiusInd * 0.97f, paint);
        }

        paint.setTextSize(radiusInd/14);
        canvas.drawText(String.valueOf(valueFifth), centerX + 1.45f * radiusInd, radiusInd * 0.45f, paint);
        paint.setTextSize(radiusInd/22);
        canvas.drawText(String.valueOf(unitFifth), centerX + 1.45f * radiusInd, radiusInd * 0.55f, paint);

        paint.setTextSize(radiusInd/10);

        if(boolFourth) {
            canvas.drawText(String.valueOf(maxFourth / 10f), radiusInd * 1.55f + centerX, radiusInd * 1.28f, paint);
            canvas.drawText(String.valueOf(minFourth / 10f), radiusInd * 1.2f + centerX, radiusInd * 2.12f, paint);
        }else {
            canvas.drawText(String.valueOf(maxFourth), radiusInd * 1.55f + centerX, radiusInd * 1.28f, paint);
            canvas.drawText(String.valueOf(minFourth), radiusInd * 1.2f + centerX, radiusInd * 2.12f, paint);
        }

        paint.setTextSize(radiusInd/14);
        canvas.drawText(String.valueOf(valueFourth), centerX + 1.45f * radiusInd, radiusInd * 1.7f, paint);
        paint.setTextSize(radiusInd/22);
        canvas.drawText(String.valueOf(unitFourth), centerX + 1.45f * radiusInd, radiusInd * 1.8f, paint);




        Paint redRPMIndicator = new Paint();
        redRPMIndicator.setColor(innerBackgroundColorSide);
        redRPMIndicator.setStyle(Paint.Style.STROKE);
        redRPMIndicator.setStrokeWidth(4 * offsetScaleX);
        // The progress ring rectangle is inset by 2.5 offsetScaleOpt = 0.18 radiusInd on each
        // side, and its 4 offsetScaleX stroke (0.32 radiusInd) straddles that edge.
        RectF indicatorRect = new RectF(centerX - (radiusInd-offsetScaleOpt*2.5f), centerY - (radiusInd-offsetScaleOpt*2.5f), centerX + (radiusInd-offsetScaleOpt*2.5f), centerY + (radiusInd-offsetScaleOpt*2.5f));

        if(type == 0) {
            // The logo is decoded from resources on every draw and scaled to 0.45 r half-width;
            // with r = 150 it is drawn 135 px wide, keeping its aspect ratio, and shifted down by
            // 37.5 px.
            Bitmap bmpLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ktuner_logo);
            float widthLogo = (float) bmpLogo.getWidth();
            float heightLogo = (float) bmpLogo.getHeight();
            float r = Math.min(getWidth() / 2, getHeight() / 2);
            float scaleR = widthLogo / (r * 0.45f);
            float widthDrawLogo = widthLogo / scaleR;
            float heightDrawLogo = heightLogo / scaleR;
            float offsetLogoY = r * 0.25f;

            RectF dstRect = new RectF(getWidth() / 2.0f - widthDrawLogo, getHeight() / 2.0f - heightDrawLogo + offsetLogoY, getWidth() / 2.0f + widthDrawLogo, getHeight() / 2.0f + heightDrawLogo + offsetLogoY);
            canvas.drawBitmap(bmpLogo, null, dstRect, null);

            paint.setTextAlign(Align.LEFT);

            // This rotation is not undone before the side arcs and first-scale ticks, so in type 0
            // those are drawn in the scaleDirection-rotated frame; restore() later discards it.
            canvas.rotate(scaleDirection, centerX, centerY);
            // Full-sweep background ring in innerBackgroundColorSide, drawn solid because the dash
            // effect is set only afterwards.
            canvas.drawArc(indicatorRect, -90, scaleDegree, false, redRPMIndicator);

        }

        // Dashed arc ovals for the side progress use 1.3 radiusInd, inside the 1.5 radiusInd
        // outline arcs, with the same horizontal shift.
        RectF rimOvalAngle = new RectF(centerX - radiusInd*1.3f + offsetOffsetAngle, centerY - radiusInd*1.3f , centerX + radiusInd*1.3f + offsetOffsetAngle , centerY + radiusInd*1.3f );
        RectF rimOvalAngle2 = new RectF(centerX - radiusInd*1.3f - offsetOffsetAngle, centerY - radiusInd*1.3f , centerX + radiusInd*1.3f - offsetOffsetAngle , centerY + radiusInd*1.3f );

        redRPMIndicator.setPathEffect(new DashPathEffect(new float[]{offsetScaleTen*1.5f, offsetScale5}, 0));

        canvas.drawArc(rimOvalAngle, -45, 40, false, redRPMIndicator);
        canvas.drawArc(rimOvalAngle, 5, 40, false, redRPMIndicator);

        // Left arcs use negative sweeps, so they fill counterclockwise from 175 and 225 degrees,
        // mirroring the right arcs.
        canvas.drawArc(rimOvalAngle2, 175, -40, false, redRPMIndicator);
        canvas.drawArc(rimOvalAngle2, 225, -40, false, redRPMIndicator);

        Paint orangeProgressIndicator = new Paint();
        orangeProgressIndicator.setColor(progressColorA);
        orangeProgressIndicator.setStyle(Paint.Style.STROKE);
        orangeProgressIndicator.setStrokeWidth(4 * offsetScaleX);

        if(type == 0) {
            // The central fill sweeps progress * scaleDegree clockwise from the top; progress 0.5
            // with scaleDegree 270 gives 135 degrees.
            canvas.drawArc(indicatorRect, -90, progress * scaleDegree, false, orangeProgressIndicator);
        }

        // The dash effect is added after the solid central arc so only the side arcs are dashed.
        orangeProgressIndicator.setPathEffect(new DashPathEffect(new float[]{offsetScaleTen*1.5f, offsetScale5}, 0));

        orangeProgressIndicator.setColor(progressColorB);
        // Each side arc fills fraction * 40 degrees, matching the 40-degree frame; progressTopLeft
        // 0.5 fills 20 degrees from -45.
        canvas.drawArc(rimOvalAngle, -45, progressTopLeft * 40, false, orangeProgressIndicator);
        orangeProgressIndicator.setColor(progressColorC);
        canvas.drawArc(rimOvalAngle, 5, progressRight * 40, false, orangeProgressIndicator);

        orangeProgressIndicator.setColor(progressColorE);
        canvas.drawArc(rimOvalAngle2, 175, progressBottomLeft * -40, false, orangeProgressIndicator);
        orangeProgressIndicator.setColor(progressColorD);
        canvas.drawArc(rimOvalAngle2, 225, progressBottomRight * -40, false, orangeProgressIndicator);

        paint.setTextAlign(Align.LEFT);

        float angle = 0;

        if(type == 0) {

            // Each integer from minFirst to maxFirst advances the canvas by scaleDegree /
            // rangeFirst, so tick i lands at (i - minFirst) * scaleDegree / rangeFirst degrees.
            // Example: 0..8000, range 8000, 270 degrees, large 1000, small 500 gives nine labeled
            // ticks, eight small ones and a final tick at 270.
            for (int i = minFirst; i <= maxFirst; i++) {
                // The large test comes first, so a value divisible by both steps gets only the
                // large tick and label.
                if ((i % largeFirst) == 0) {

                    paintInd.setStrokeWidth(0.6f * offsetScaleTen);
                    paintInd.setAntiAlias(true);
                    paintInd.setColor(scaleColor);

                    canvas.drawLine(centerX, rimOval.top, centerX, rimOval.top + 0.7f * offsetValueWritting, paintInd);
                    if (boolFirst)
                        tickLabel = String.valueOf(i / dividerFirst);
                    else {
                        // Integer division truncates: for "rpm", i = 1000 gives "1"; for other
                        // units the float divider is cast to int first, so a divider below 1
                        // becomes 0 and throws ArithmeticException.
                        tickLabel = String.valueOf(unitFirst.equals("rpm") ? i / 1000 : i / (int) dividerFirst);

                    }

                    // "rpm" and "(Gear)" scales get labels at double size, drawn farther from the
                    // rim.
                    if (unitFirst.equals("rpm") || unitFirst.equals("(Gear)")) {
                        paint.setTextSize(offsetValueWritting * 1.8f);
                        canvas.drawText(tickLabel, centerX - paint.measureText(tickLabel) / 2, offseRpm * 1.3f + rimOval.top, paint);
                    } else {
                        paint.setTextSize(offsetValueWritting * 0.9f);
                        canvas.drawText(tickLabel, centerX - paint.measureText(tickLabel) / 2, offseRpm * 1f + rimOval.top, paint);

                    }

                } else if ((i % smallFirst) == 0) {
                    paintInd.setStrokeWidth(offsetScale5);
                    paintInd.setTextSize(15);
                    paintInd.setAntiAlias(true);
                    paintInd.setColor(scaleColor);
                    canvas.drawLine(centerX, rimOval.top + 10, centerX, rimOval.top + 0.8f * (offsetScale), paintInd);

                }
                canvas.rotate(scaleDegree / rangeFirst, centerX, centerY);
                angle += scaleDegree / rangeFirst;
            }
            // Rotates back by the accumulated angle so the side scales start from the same frame
            // the loop started from.
            canvas.rotate(-angle, centerX, centerY);
        }

        // Side scales rotate around pivots shifted by the offset
        float pivotRightX = centerX + offsetOffsetAngle;
        // Right-side scales turn around a pivot shifted right by offsetOffsetAngle, left-side ones
        // around a pivot shifted left.
        float pivotLeftX = centerX - offsetOffsetAngle;

        // Large ranges are scaled down by 100 before the ticks are drawn
        int minSecond = this.minSecond, maxSecond = this.maxSecond, smallSecond = this.smallSecond, largeSecond = this.largeSecond;
        float rangeSecond = this.rangeSecond;
        // Ranges above 1000 are divided by 100 to cut the loop from thousands of steps to tens;
        // for example 0..5000, range 5000, large 1000, small 250 becomes 0..50, range 50, large
        // 10, small 2. Math.max keeps the steps at least 1 so the modulo cannot divide by zero.
        if(rangeSecond > 1000) {
            minSecond = minSecond / 100;
            maxSecond = maxSecond / 100;
            smallSecond = Math.max(1, smallSecond / 100);
            largeSecond = Math.max(1, largeSecond / 100);
            rangeSecond /=100;

        }

        angle = 0;

        // Start angle is 45 + 45 offset, 90 degrees with offset 1, and the scale then spans 40
        // degrees clockwise in 40 / rangeSecond steps.
        canvas.rotate(45 + offset * 45, pivotRightX, centerY);

        for (int i = minSecond; i <= maxSecond; i++) {

            if ((i % largeSecond) == 0) {
                paintInd.setStrokeWidth(0.6F * offsetScaleTen);
                paint.setTextSize(1.2f * offsetValueWritting);
                paintInd.setAntiAlias(true);
                paintInd.setColor(scaleColor);
                canvas.drawLine(centerX, rimOval2.top, centerX, rimOval2.top + 0.8f * offsetValueWritting, paintInd);
                if (boolSecond)
                    tickLabel = String.valueOf(i / dividerSecond);
                else {
                    tickLabel = String.valueOf(unitSecond.equals("rpm") ? i / 1000 : i / (int) dividerSecond);

                }

            } else if ((i % smallSecond) == 0) {
                paintInd.setStrokeWidth(offsetScale5);
                paintInd.setTextSize(15);
                paintInd.setAntiAlias(true);
                paintInd.setColor(scaleColor);
                canvas.drawLine(centerX, rimOval2.top + 10, centerX, rimOval2.top + 0.8f * (offsetScale), paintInd);

            }
            angle += 40 / rangeSecond;
            canvas.rotate(40 / rangeSecond, pivotRightX, centerY);
        }
        canvas.rotate(-angle-  (45 + offset * 45), pivotRightX, centerY);

        int minThird = this.minThird, maxThird = this.maxThird, smallThird = this.smallThird, largeThird = this.largeThird;
        float rangeThird = this.rangeThird;
        if(rangeThird > 1000) {
            minThird = minThird / 100;
            maxThird = maxThird / 100;
            smallThird = Math.max(1, smallThird / 100);
            largeThird = Math.max(1, largeThird / 100);
            rangeThird /=100;
        }

        angle = 0;

        // Third scale starts 50 degrees past the second, 140 with offset 1, and again spans 40
        // degrees.
        canvas.rotate(95 + offset * 45, pivotRightX, centerY);
        for (int i = minThird; i <= maxThird; i++) {

            if ((i % largeThird) == 0) {
                paintInd.setStrokeWidth( 0.6f * offsetScaleTen);
                paint.setTextSize(1.2f * offsetValueWritting);
                paintInd.setAntiAlias(true);
                paintInd.setColor(scaleColor);
                canvas.drawLine(centerX, rimOval2.top, centerX, rimOval2.top + 0.8f * offsetValueWritting, paintInd);
                if (boolThird)
                    tickLabel = String.valueOf(i / dividerThird);
                else {
                    tickLabel = String.valueOf(unitThird.equals("rpm") ? i / 1000 : i / (int) dividerThird);

                }


            } else if ((i % smallThird) == 0) {
                paintInd.setStrokeWidth(offsetScale5);
                paintInd.setTextSize(15);
                paintInd.setAntiAlias(true);
                paintInd.setColor(scaleColor);
                canvas.drawLine(centerX, rimOval2.top + 10, centerX, rimOval2.top + 0.8F * (offsetScale), paintInd);

            }
            angle += 40 / rangeThird;
            canvas.rotate(40 / rangeThird, pivotRightX, centerY);
        }
        canvas.rotate(-angle - (95 + offset * 45), pivotRightX, centerY);

        int minFifth = this.minFifth, maxFifth = this.maxFifth, smallFifth = this.smallFifth, largeFifth = this.largeFifth;
        float rangeFifth = this.rangeFifth;
        if(rangeFifth > 1000) {
            minFifth = minFifth / 100;
            maxFifth = maxFifth / 100;
            smallFifth = Math.max(1, smallFifth / 100);
            largeFifth = Math.max(1, largeFifth / 100);
            rangeFifth /=100;
        }


        angle = 0;

        // Left-side scales start at 265 - 45 offset (220 with offset 1) and step by negative
        // angles, so they run counterclockwise.
        canvas.rotate(265 -  offset * 45, pivotLeftX, centerY);
        for (int i = minFifth; i <= maxFifth; i++) {

            if ((i % largeFifth) == 0) {
                paintInd.setStrokeWidth( 0.6f * offsetScaleTen);
                paint.setTextSize(1.2f * offsetValueWritting);
                paintInd.setAntiAlias(true);
                paintInd.setColor(scaleColor);
                canvas.drawLine(centerX, rimOval2.top, centerX, rimOval2.top + 0.8f * offsetValueWritting, paintInd);
                if (boolFifth)
                    tickLabel = String.valueOf(i / dividerFifth);
                else {
                    tickLabel = String.valueOf(unitFifth.equals("rpm") ? i / 1000 : i / (int) dividerFifth);

                }


            } else if ((i % smallFifth) == 0) {
                paintInd.setStrokeWidth(offsetScale5);
                paintInd.setTextSize(15);
                paintInd.setAntiAlias(true);
                paintInd.setColor(scaleColor);
                canvas.drawLine(centerX, rimOval2.top + 10, centerX, rimOval2.top + 0.8f * (offsetScale), paintInd);

            }
            // Negative step per unit, e.g. range 50 gives -0.8 degrees per unit.
            angle += -40 / rangeFifth;
            canvas.rotate(-40 / rangeFifth, pivotLeftX, centerY);
        }
        canvas.rotate(-angle - (265  -  offset * 45), pivotLeftX, centerY);

        int minFourth = this.minFourth, maxFourth = this.maxFourth, smallFourth = this.smallFourth, largeFourth = this.largeFourth;
        float rangeFourth = this.rangeFourth;
        if(rangeFourth > 1000) {
            minFourth = minFourth / 100;
            maxFourth = maxFourth / 100;
            smallFourth = Math.max(1, smallFourth / 100);
            largeFourth = Math.max(1, largeFourth / 100);
            rangeFourth /=100;
        }

        // Fourth scale starts at 315 - 45 offset (270 with offset 1), stepping counterclockwise
        // like the fifth.
        canvas.rotate(315  -  offset * 45, pivotLeftX, centerY);
        for (int i = minFourth; i <= maxFourth; i++) {

            if ((i % largeFourth) == 0) {
                paintInd.setStrokeWidth(0.6f * offsetScaleTen);
                paint.setTextSize(1.2f * offsetValueWritting);
                paintInd.setAntiAlias(true);
                paintInd.setColor(scaleColor);
                canvas.drawLine(centerX, rimOval2.top, centerX, rimOval2.top + 0.8f * offsetValueWritting, paintInd);
                if (boolFourth)
                    tickLabel = String.valueOf(i / dividerFourth);
                else {
                    tickLabel = String.valueOf(unitFourth.equals("rpm") ? i / 1000 : i / (int) dividerFourth);

                }


            } else if ((i % smallFourth) == 0) {
                paintInd.setStrokeWidth(offsetScale5);
                paintInd.setTextSize(15);
                paintInd.setAntiAlias(true);
                paintInd.setColor(scaleColor);
                canvas.drawLine(centerX, rimOval2.top + 10, centerX, rimOval2.top + 0.8f * (offsetScale), paintInd);

            }
            // No matching reverse rotation follows; restore() on the next line resets the matrix
            // instead.
            canvas.rotate(-40 / rangeFourth, pivotLeftX, centerY);
        }

        // Returns to the frame saved after the initial scaleDirection rotation, dropping every
        // rotation made since.
        canvas.restore();
        canvas.save();



        if(type == 0) {

            // Needle runs between these two radii; with radiusInd 138 (offsetScaleInd 27.6) they
            // are about 134.6 and 92 px from the center.
            double outerLength = (radiusInd - offsetScaleInd) / 0.82;
            double innerLength = (radiusInd - offsetScaleInd) / 1.2;

            Paint redIndicator = new Paint();
            redIndicator.setStrokeWidth(0.9f * offsetScaleTen);
            redIndicator.setStrokeCap(Cap.ROUND);
            redIndicator.setColor(Color.RED);
            redIndicator.setShadowLayer(15, 5, 5, Color.BLACK);
            // Both endpoints use the same angle derived from maxIndicator * scaleDegree, differing
            // only in length, so the red marker is a radial segment; the shadow layer draws it
            // offset by 5 px in black.
            canvas.drawLine((float) (centerX - Math.cos(Math.toRadians(maxIndicator * scaleDegree) - 4.715f) * innerLength), (float) (centerY - Math.sin(Math.toRadians(maxIndicator * scaleDegree) - 4.715f) * innerLength),
                    (float) (centerX - Math.cos(Math.toRadians(maxIndicator * scaleDegree) - 4.715f) * outerLength), (float) (centerY - Math.sin(Math.toRadians(maxIndicator * scaleDegree) - 4.715f) * outerLength), redIndicator);

            Paint orangeIndicator = new Paint();
            orangeIndicator.setStrokeWidth(1.25f * offsetScaleTen);
            orangeIndicator.setStrokeCap(Cap.ROUND);
            orangeIndicator.setColor(progressColorA);

            // The progress needle is built the same way from progress * scaleDegree, so it lines
            // up with the end of the central progress arc.
            canvas.drawLine((float) (centerX - Math.cos(Math.toRadians(progress * scaleDegree) - 4.715f) * innerLength), (float) (centerY - Math.sin(Math.toRadians(progress * scaleDegree) - 4.715f) * innerLength),
                    (float) (centerX - Math.cos(Math.toRadians(progress * scaleDegree) - 4.715f) * outerLength), (float) (centerY - Math.sin(Math.toRadians(progress * scaleDegree) - 4.715f) * outerLength), orangeIndicator);

        }

        if (type == 1) {

            // The whole wheel image turns by 360 * progress degrees; progress 0.25 gives a quarter
            // turn.
            canvas.rotate(360 * progress, centerX, centerY);

            Drawable d = getResources().getDrawable(R.drawable.steering_wheel_10g);
            d.setBounds((int) rimOval.left, (int) rimOval.top, (int) rimOval.right, (int) rimOval.bottom);

            Paint paintTransparent = new Paint();
            paintTransparent.setColor(Color.parseColor("#10000000"));
            paintTransparent.setStyle(Paint.Style.FILL);
            paintTransparent.setShader(new RadialGradient(centerX, centerY, radiusInd, Color.BLACK, gBackgroundColor, Shader.TileMode.MIRROR));//last parameter can be CLAMP,REPEAT,MIRROR

            // A gradient disc from black at the center to gBackgroundColor at radiusInd is filled
            // behind the wheel drawable.
            canvas.drawArc(new RectF(rimOval), -90, 360, false, paintTransparent);

            d.draw(canvas);

        }
        if(type == 2) {

            canvas.save();

            progressPaint = new Paint();
            progressPaint.setColor(gBackgroundColor);
            progressPaint.setStyle(android.graphics.Paint.Style.FILL);
            progressPaint.setShader(new RadialGradient(centerX, centerY, radiusInd, innerBackgroundColorCenter, gBackgroundColor, Shader.TileMode.MIRROR));

            paintInd = new Paint();
            paintInd.setColor(scaleColor);
            paintInd.setStrokeWidth(5);
            paintInd.setAntiAlias(true);
            paintInd.setStyle(Style.STROKE);

            float diameter = radiusInd * 2;

            canvas.drawCircle(centerX, centerY, radiusInd, paintN);
            canvas.drawCircle(centerX, centerY, radiusInd/2, paintInd);
            // Each crosshair line is centered and one diameter long, since (height - diameter) / 2
            // is the margin on either side.
            canvas.drawLine(centerX,(getHeight() - diameter)/2,centerX, getHeight() - (getHeight() - diameter)/2 , paintInd);
            canvas.drawLine((getWidth() - diameter)/2, centerY, getWidth() - (getWidth() - diameter)/2 , centerY, paintInd);

            Paint paintCircle = new Paint();
            paintCircle.setColor(progressColorA);
            paintCircle.setStyle(android.graphics.Paint.Style.FILL);
            paintCircle.setShader(new RadialGradient(centerX, centerY, radiusInd/8, progressColorA,  Color.BLACK, Shader.TileMode.MIRROR));

            // The x term simplifies to centerX + latAcc * radiusInd / 2, and y to centerY +
            // longAcc * radiusInd / 2; latAcc 1 puts the dot on the inner circle, 2 on the outer
            // one, and positive longAcc moves it down.
            canvas.drawCircle(diameter/4 * latAcc + diameter/2 + (getWidth() - diameter)/2, longAcc * (diameter/4) + diameter/2 + (getHeight() - diameter)/2, radiusInd / 10, paintCircle);

        }
    }
    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // Only Bundles produced by onSaveInstanceState are unpacked; the progress string is
        // reapplied before the superclass state.
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            setProgress(bundle.getString("new_progress"));
            super.onRestoreInstanceState(bundle.getParcelable("saved_state"));
            return;
        }
        super.onRestoreInstanceState(state);
    }
    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("saved_state", super.onSaveInstanceState());
        // Order is progress;topLeft;right;bottomRight;bottomLeft, the same order setProgress
        // reads, so the saved string round-trips through it.
        bundle.putString("new_progress", progress + ";" + progressTopLeft + ";" + progressRight + ";" + progressBottomRight + ";" + progressBottomLeft);
        return bundle;
    }

    public void setDivider(String dividers) {
        // Needs at least five ';'-separated entries; fewer throws ArrayIndexOutOfBoundsException
        // and non-numbers throw NumberFormatException.
        String[] split = dividers.split(";");
        dividerFirst = Float.parseFloat(split[0]);
        dividerSecond = Float.parseFloat(split[1]);
        dividerThird = Float.parseFloat(split[2]);
        dividerFourth = Float.parseFloat(split[3]);
        dividerFifth = Float.parseFloat(split[4]);
    }

    public void setFloat(String booleans) {
        // Boolean.parseBoolean yields true only for "true" in any letter case; any other entry,
        // including blank, gives false.
        String[] split = booleans.split(";");
        boolFirst = Boolean.parseBoolean(split[0]);
        boolSecond = Boolean.parseBoolean(split[1]);
        boolThird = Boolean.parseBoolean(split[2]);
        boolFourth = Boolean.parseBoolean(split[3]);
        boolFifth = Boolean.parseBoolean(split[4]);
    }

    public void setGBackgroundColor(int color) {
        gBackgroundColor = color;
    }

    public void setInnerBackgroundColorCenter(int color) {
        innerBackgroundColorCenter = color;
    }

    public void setInnerBackgroundColorSide(int color) {
        innerBackgroundColorSide = color;
    }

    public void setLatAcc(float latAcc) {
        this.latAcc = latAcc;
    }

    public void setLongAcc(float longAcc) {
        this.longAcc = longAcc;
    }

    public void setMaxIndicator(float maxIndicator) {
        this.maxIndicator = maxIndicator;
    }

    public void setNeedleColor(int needleColor) {
        this.needleColor = needleColor;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setProgress(String progress) {
        // Parses five ';'-separated fractions and clamps each to [0,1]; "1.3;0.5;-2;0;1" stores 1,
        // 0.5, 0, 0, 1. NaN passes both comparisons and is stored as is, and fewer than five
        // entries throw.
        String[] split = progress.split(";");

        this.progress = Float.parseFloat(split[0]);
        this.progressTopLeft = Float.parseFloat(split[1]);
        this.progressRight = Float.parseFloat(split[2]);
        this.progressBottomRight = Float.parseFloat(split[3]);
        this.progressBottomLeft = Float.parseFloat(split[4]);

        if(Float.parseFloat(split[0]) > 1)
            this.progress = 1;
        else
        if(Float.parseFloat(split[0]) < 0)
            this.progress = 0;
        else this.progress = Float.parseFloat(split[0]);

        if(Float.parseFloat(split[1]) > 1)
            this.progressTopLeft = 1;
        else
        if(Float.parseFloat(split[1]) < 0)
            this.progressTopLeft = 0;
        else this.progressTopLeft = Float.parseFloat(split[1]);

        if(Float.parseFloat(split[2]) > 1)
            this.progressRight = 1;
        else
        if(Float.parseFloat(split[2]) < 0)
            this.progressRight = 0;
        else this.progressRight = Float.parseFloat(split[2]);

        if(Float.parseFloat(split[3]) > 1)
            this.progressBottomRight = 1;
        else
        if(Float.parseFloat(split[3]) < 0)
            this.progressBottomRight = 0;
        else this.progressBottomRight = Float.parseFloat(split[3]);

        if(Float.parseFloat(split[4]) > 1)
            this.progressBottomLeft = 1;
        else
        if(Float.parseFloat(split[4]) < 0)
            this.progressBottomLeft = 0;
        else this.progressBottomLeft = Float.parseFloat(split[4]);

        // Redraws only after construction, since the constructor calls this before the other
        // settings are loaded.
        if(!constructed)
            invalidate();
    }

    public void setProgressColor(String colors) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for an unknown string. Entries map to the central arc and
        // needle, top-left, right, bottom-right and bottom-left arcs in that order.
        String[] split = colors.split(";");
        progressColorA = Color.parseColor(split[0]);
        progressColorB = Color.parseColor(split[1]);
        progressColorC = Color.parseColor(split[2]);
        progressColorD = Color.parseColor(split[3]);
        progressColorE = Color.parseColor(split[4]);
        invalidateView();
    }


    public void setProgressLarge(String larges) {
        // Large tick steps; a 0 for the central gauge, or for a side gauge whose range is not
        // above 1000, makes the modulo in onDraw throw.
        String[] split = larges.split(";");
        largeFirst = Integer.parseInt(split[0]);
        largeSecond = Integer.parseInt(split[1]);
        largeThird = Integer.parseInt(split[2]);
        largeFourth = Integer.parseInt(split[3]);
        largeFifth = Integer.parseInt(split[4]);
    }

    public void setProgressMax(String maxes) {
        String[] split = maxes.split(";");
        maxFirst = Integer.parseInt(split[0]);
        maxSecond = Integer.parseInt(split[1]);
        maxThird = Integer.parseInt(split[2]);
        maxFourth = Integer.parseInt(split[3]);
        maxFifth = Integer.parseInt(split[4]);
    }

    public void setProgressMin(String mins) {
        String[] split = mins.split(";");
        minFirst = Integer.parseInt(split[0]);
        minSecond = Integer.parseInt(split[1]);
        minThird = Integer.parseInt(split[2]);
        minFourth = Integer.parseInt(split[3]);
        minFifth = Integer.parseInt(split[4]);
    }

    public void setProgressRange(String ranges) {
        // Ranges above 1000 for side gauges are divided by 100 in onDraw together with their
        // bounds and steps.
        String[] split = ranges.split(";");
        rangeFirst = Float.parseFloat(split[0]);
        rangeSecond = Float.parseFloat(split[1]);
        rangeThird = Float.parseFloat(split[2]);
        rangeFourth = Float.parseFloat(split[3]);
        rangeFifth = Float.parseFloat(split[4]);
    }

    public void setProgressSmall(String smalls) {
        // Small tick steps; a side step below 100 becomes 1 when that gauge's range is scaled down
        // in onDraw.
        String[] split = smalls.split(";");
        smallFirst = Integer.parseInt(split[0]);
        smallSecond = Integer.parseInt(split[1]);
        smallThird = Integer.parseInt(split[2]);
        smallFourth = Integer.parseInt(split[3]);
        smallFifth = Integer.parseInt(split[4]);
    }

    public void setScaleColor(int color) {
        this.scaleColor = color;
    }

    public void setTextColor(int textColor1) {
        textColor = textColor1;
    }


    public void setType(int type1) {
        type = type1;
    }

    public void setUnit(String units) {
        // Unit "rpm" on the first gauge switches the center text, header and tick labels; "(Gear)"
        // only enlarges the tick labels.
        String[] split = units.split(";");
        unitFirst = split[0];
        unitSecond = split[1];
        unitThird = split[2];
        unitFourth = split[3];
        unitFifth = split[4];
    }

    public void setValue(String values) {
        // Values are drawn as given; valueFirst appears only when the first unit is not "rpm".
        String[] split = values.split(";");
        valueFirst = split[0];
        valueSecond = split[1];
        valueThird = split[2];
        valueFourth = split[3];
        valueFifth = split[4];
    }

    public void setmAlpha(int alpha) {
        this.alpha = alpha;
    }
}
