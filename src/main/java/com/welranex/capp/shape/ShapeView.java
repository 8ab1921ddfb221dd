/*
 * Draws a radar chart. Each expression defines one spoke from the centre. Each spoke is split into
 * pointCount evenly spaced points, and the points with the same index on every spoke are joined
 * into rings. Rings are filled alternately, then spokes are drawn, then a polygon through one
 * value point per spoke, then a coloured dot at each value. All geometry is recomputed on every
 * onDraw from the current width and height, so setters only change fields.
 */
package com.welranex.capp.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.welranex.capp.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ShapeView extends View{

    /**
     * Overwritten at the start of every onDraw from the view width.
     */
    private float lineLength = 400f;
    /**
     * Each entry is "<slope>x@<signs>" or "<n>@<signs>"; see computePointXY for how one becomes a
     * point.
     */
    private String[] expressions = {"180@++", "37/115x@++", "72/55x@+-", "72/55x@--", "37/115x@-+"};

    private int pointCount = 6;
    /**
     * Fractions of lineLength, one per spoke in expression order; the arrays values, expressions
     * and colors are indexed together.
     */
    private Float[] values = {0.8f, 0.6f, 0.6f, 0.7f, 0.9f};
    private Integer[] colors = {Color.argb(255,215,125,230), Color.argb(255,99,209,154), Color.argb(255,249,168,37), Color.argb(255,160,160,160), Color.argb(255,97,196,251)};

    private float r = 10;
    private int frameColor = Color.rgb(224,224,224);
    private int fillColor = Color.rgb(222,222,222) ;

    /**
     * Its alpha of 120 matches the default of valueFillAlpha below.
     */
    private int valueFillColor = Color.argb(120,255,196,0);

    private float frameBorderWidth = 10f;

    private int valueFillAlpha = 120;

    private DensityUtil densityUtil;

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot radius and ring border width are set through densityUtil here, replacing the field
        // initialisers.
        densityUtil = new DensityUtil(context);
        r = densityUtil.px2dip(18f);
        frameBorderWidth = densityUtil.px2dip(10f);
    }

    public ShapeView(Context context) {
        super(context);
        densityUtil = new DensityUtil(context);
        r = densityUtil.px2dip(18f);
        frameBorderWidth = densityUtil.px2dip(10f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The spoke length scales with width, so the chart grows with the view; for a 400-wide
        // view this gives about 210 before the margin is subtracted.
        lineLength = this.getWidth() * (float)Math.sqrt(0.27587901701323253);
        lineLength = lineLength - densityUtil.px2dip(30f);

        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();

        // 这里是画折线，每画一条线保存为一个 List<Point>
        List<List<Point>> allLinePoints = computeAllLinePoints(expressions, pointCount);
        // 把各条线上同一序号的点归为一组，每组连成一圈
        List<List<Point>> allConnectionPoints = new ArrayList<List<Point>>();
        // Ring i collects the i-th point of every spoke, so ring 0 has all points at the centre
        // and the last ring is the outer boundary.
        for(int i=0; i<pointCount; i++){
            List<Point> connectionPoints = new ArrayList<Point>();
            for(int j=0; j<allLinePoints.size(); j++){
                connectionPoints.add(allLinePoints.get(j).get(i));
            }
            allConnectionPoints.add(i, connectionPoints);
        }

        List<Point> valueList = new ArrayList<Point>();
        for(int i=0; i<values.length; i++){
            // A value of 0.8 with lineLength 200 puts the point 160 along that spoke.
            Point p = computePointXY(lineLength * values[i], expressions[i]);
            valueList.add(p);
        }

        // Outer rings are drawn first so each smaller ring's fill paints over the inside of the
        // larger one, leaving alternating bands.
        for(int i=allConnectionPoints.size()-1; i>=0; i--){
            // Stroke uses fillColor (passed as lineColor) and fill uses frameColor, or white for
            // odd rings.
            connectLinePoints(allConnectionPoints.get(i), i, frameColor, frameBorderWidth, paint, canvas, fillColor, true);
        }

        // Each spoke is drawn from its first point (the centre) to its last (the outer tip).
        for(int i=0; i<allLinePoints.size();i++){
            List<Point> linePointList = allLinePoints.get(i);
            Point p1 = linePointList.get(0);
            Point p2 = linePointList.get(linePointList.size()-1);
            connectPoints(p1, p2, paint, canvas);
        }

        // 连值所有点
        connectLinePoints(valueList, -1, valueFillColor, 0, paint, canvas, -1, true);

        // Dots are drawn last so they sit above the value polygon; values must not outnumber
        // colors or expressions.
        for(int i=0; i<valueList.size(); i++){
            paintCircle(valueList.get(i), r, colors[i], paint, canvas);
        }
    }
    /**
     * add(0, …) stores the spokes in reverse expression order; ring polygons are closed loops, so
     * only their winding is reversed.
     */
    protected List<List<Point>> computeAllLinePoints(String[] expressionArray, int pointCount){
        List<List<Point>> allLinePoints = new ArrayList<List<Point>>();
        for(int i=0; i<expressionArray.length; i++){
            List<Point> pointList = computeLinePoints(lineLength, expressionArray[i], pointCount);
            allLinePoints.add(0, pointList);
        }
        return allLinePoints;
    }

    protected List<Point> computeLinePoints(float lineLength, String expression, int pointCount){
        List<Point> pointList = new ArrayList<Point>();
        for(int i=0; i<pointCount; i++){
            // Points sit at equal steps from the centre: with pointCount 6 and length 200 they are
            // at 0, 40, 80, 120, 160, 200.
            Point p = computePointXY(lineLength*i/(pointCount-1), expression);
            pointList.add(i, p);
        }
        return pointList;
    }

    /**
     * The part after "@" must have two characters, the signs applied to x and y.
     */
    protected Point computePointXY(float lineLength, String allExpression){
        String commandArray[] = allExpression.split("@");
        String expression = commandArray[0];
        char xp = commandArray[1].charAt(0);
        char yp = commandArray[1].charAt(1);

        // For "k x" the point lies on the line y = kx at distance lineLength: x = L/√(1+k²), y =
        // kx. With "72/55x@+-" and L = 100, k ≈ 1.309, x ≈ 60.7, y ≈ -79.5.
        if(expression.endsWith("x")){
            float varFloat;
            String varString = expression.substring(0, expression.length()-1);
            // The slope may be written as a fraction "a/b" or as a plain number.
            if(varString.contains("/")){
                String[] array = varString.split("/");
                varFloat = Float.valueOf(array[0]) / Float.valueOf(array[1]);
            }else{
                varFloat = Float.valueOf(varString);
            }
            float computeValue = lineLength*lineLength / (1 + varFloat*varFloat);
            float x = (float)Math.sqrt(Double.valueOf(String.valueOf(computeValue)));
            float y = x * varFloat;
            if(xp == '-') x = 0 - x;
            if(yp == '-') y = 0 - y;
            return transformXY(new Point(x, y));
        }else{
            // Any expression not ending in "x" gives a point straight up from the centre; its
            // numeric part and signs are not read.
            return transformXY(new Point(0, lineLength));
        }
    }


    // 将数学坐标系转换为与View对应的坐标系，即原点位于左上角
    protected Point transformXY(Point point){
        float w = this.getWidth();
        float h = this.getHeight();
        point.setX(w/2 + point.getX());
        // Y is flipped because screen y grows downward, and the whole chart is shifted down by a
        // twentieth of the width.
        point.setY(h/2 - point.getY() + this.getWidth()/20);
        return point;
    }

    /**
     * Builds a closed path through the points, strokes it, then optionally fills the same path; a
     * lineColor of -1 keeps whatever colour the paint already has.
     */
    protected void connectLinePoints(List<Point> points, int index, int color, float gWidth, Paint paint, Canvas canvas,
                                     int lineColor, boolean fill){
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(gWidth);
        paint.setAntiAlias(true);
        if(lineColor != -1){
            paint.setColor(lineColor);
        }
        Path path = new Path();
        Point first = points.get(0);
        path.moveTo(first.getX(), first.getY());
        for(int i = 1; i<points.size(); i++){
            path.lineTo(points.get(i).getX(), points.get(i).getY());
        }
        path.close();
        canvas.drawPath(path, paint);

        if(fill == true){
            // The reset clears the stroke width, so the fill is drawn with default paint settings
            // plus the chosen colour.
            paint.reset();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The value polygon passes index -1, and -1 % 2 is -1, so the index != -1 test is what
            // keeps it from being filled white.
            if(index%2 != 0 && index != -1){
                paint.setColor(Color.WHITE);
            }else{
                if(color!=-1) paint.setColor(color);
            }

            canvas.drawPath(path, paint);
        }
        // Leaves the shared Paint clean, because later calls set only the attributes they need.
        paint.reset();
    }

    /**
     * Spokes use frameColor with a fixed width from densityUtil.
     */
    protected void connectPoints(Point p1, Point p2, Paint paint, Canvas canvas){
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(densityUtil.px2dip(6f));
        paint.setColor(frameColor);

        Path path = new Path();
        path.moveTo(p1.getX(), p1.getY());
        path.lineTo(p2.getX(), p2.getY());
        path.close();
        canvas.drawPath(path, paint);
    }

    protected void paintCircle(Point point, float r, int color, Paint paint, Canvas canvas){
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(0);
        paint.setColor(color);
        canvas.drawCircle(point.getX(), point.getY(), r, paint);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse.
     */
    private int hex2ColorInt(String hex){
        return Color.parseColor(hex);
    }

    private int colorIntAlpha(int color, int alpha){
        // Keeps the RGB bits and replaces the top byte: alpha 128 on 0x78FFC400 gives 0x80FFC400.
        return color & 0x00FFFFFF | alpha << 24;
    }

    /**
     * Takes effect at the next draw; no redraw is requested here.
     */
    public void setInnerPointCount(int count){
        this.pointCount = count;
    }


    public void setLineLength(float lineLength){
        this.lineLength = lineLength;
    }

    /**
     * Replaces all spokes; no redraw is requested, so the change shows at the next draw.
     */
    public void setExpression(String expression){
        this.expressions = expression.split(",");
    }

    /**
     * One spoke per value; a value that fails Float.valueOf throws and leaves the old values in
     * place.
     */
    public void setValues(String values){
        String[] valuesStringArray = values.split(",");
        List<Float> valList = new ArrayList<>();
        for(String val : valuesStringArray){
            valList.add(Float.valueOf(val));
        }
        this.values = valList.toArray(new Float[]{});
        this.invalidate();
    }

    /**
     * Dot colours are taken in value order; no redraw is requested.
     */
    public void setColors(String colors){
        String[] colorsStringArray = colors.split(",");
        List<Integer> colorList = new ArrayList<Integer>();
        for(String colorHex : colorsStringArray){
            colorList.add(hex2ColorInt(colorHex));
        }
        this.colors = colorList.toArray(new Integer[]{});
    }

    public void setR(float r){
        this.r = r;
    }

    public void setFrameColor(String hexColor){
        this.frameColor = hex2ColorInt(hexColor);
    }

    public void setFillColor(String hexColor){
        this.fillColor = hex2ColorInt(hexColor);
    }

    public void setValueFillColor(String hexColor){
        this.valueFillColor = hex2ColorInt(hexColor);
    }

    public void setValueFillAlpha(float alpha){
        // convert alpha value to int 0-255;
        this.valueFillAlpha = Math.round(alpha * 255);
        // The alpha is merged into the current valueFillColor, so it must be set after
        // valueFillColor to last; 0.5 rounds to 128.
        this.valueFillColor = colorIntAlpha(this.valueFillColor, this.valueFillAlpha);
        // postInvalidate is used here so the redraw can be requested from a non-UI thread.
        postInvalidate();
    }

}
