// Stand-in for the com.youyi view SDK (not served by any registry): a corner label, a filled
// triangle in the top-left corner with white text along its diagonal (rotated -45°).
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class YYConerTextView extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private String mText = "";

    public YYConerTextView(Context context) {
        this(context, null);
    }

    public YYConerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setColor(0xFFE64A5C);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    public void setSlantedBackgroundColor(int color) {
        mBgPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(60 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = Math.min(getWidth(), getHeight());
        if (s <= 0) {
            return;
        }
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(s, 0);
        mPath.lineTo(0, s);
        mPath.close();
        canvas.drawPath(mPath, mBgPaint);

        // The text runs along the line x + y = 0.6 s, whose part inside the triangle is 0.6 s * sqrt(2) long.
        float c = 0.3f * s;
        float room = 0.6f * s * 1.414f * 0.8f;
        CharSequence text = TextUtils.ellipsize(mText, mTextPaint, room,
                TextUtils.TruncateAt.END);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.save();
        canvas.rotate(-45, c, c);
        canvas.drawText(text, 0, text.length(), c, c - (fm.ascent + fm.descent) / 2, mTextPaint);
        canvas.restore();
    }
}
