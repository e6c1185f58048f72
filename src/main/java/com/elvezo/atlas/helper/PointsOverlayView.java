/*
 * Draws a yellow filled circle of radius 10 at each point passed to setPoints. Each constructor
 * runs init, so the paint exists before any draw.
 */
package com.elvezo.atlas.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class PointsOverlayView extends View {

    private Paint paint;
    PointF[] points;

    public PointsOverlayView(Context context) {
        super(context);
        init();
    }

    public PointsOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PointsOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        paint=new Paint();
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Keeps the caller's array itself and requests a redraw; passing null removes the dots on the
     * next draw.
     */
    public void setPoints(PointF[] points){
        this.points=points;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Runs after the view's own content has drawn, so the circles sit on top. Coordinates are
        // in this view's pixels.
        super.draw(canvas);
        if(points!=null){
            for(PointF point:points)
            canvas.drawCircle(point.x,point.y,10,paint);
        }
    }
}
