/*
 * Draws one straight line in the accent colour, 1 dp wide, from the view's top-left corner to its
 * bottom-right corner. The size is read in a posted runnable after the first layout, and then a
 * redraw is requested. Until that runs, both sizes are 0 and the line has zero length.
 */
package com.lin.xhsprocamera.Style;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lin.xhsprocamera.R;
import com.lin.xhsprocamera.Util.DpUtil;

public class XieLineLeft extends View {


    private Paint mPaint;
    private int mWidth;
    private int mHeight;

    public XieLineLeft(Context context) {
        this(context, null);
    }

    public XieLineLeft(final Context context, AttributeSet attrs) {
        super(context, attrs);



        mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.colorAccent));
        mPaint.setStrokeWidth(DpUtil.dip2px(context,1));
        mPaint.setAntiAlias(true);

        post(new Runnable() {
            @Override
            public void run() {
                // The size is read once; later size changes don't update these fields.
                mWidth = getWidth();
                mHeight = getHeight();

                postInvalidate();

            }
        });


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        canvas.drawLine(0,0,mWidth,mHeight,mPaint);

    }
}
