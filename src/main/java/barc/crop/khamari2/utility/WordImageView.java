package barc.crop.khamari2.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import barc.crop.khamari2.R;

/**
 * An image button whose picture is a plain shape: it writes its content description across the
 * shape, so the button says what it does, and a tap on the word is a tap on the button.
 */
public class WordImageView extends AppCompatImageView {
    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wordPaint.setColor(ContextCompat.getColor(context, R.color.colorText));
        wordPaint.setTextAlign(Paint.Align.CENTER);
        wordPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Half the text size is left free on either side of the word.
        int wordWidth = (int) Math.ceil(wordPaint.measureText(getContentDescription().toString()) + wordPaint.getTextSize());
        setMeasuredDimension(resolveSize(Math.max(wordWidth, getMeasuredWidth()), widthMeasureSpec), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics metrics = wordPaint.getFontMetrics();
        canvas.drawText(getContentDescription().toString(), getWidth() / 2f, (getHeight() - metrics.ascent - metrics.descent) / 2f, wordPaint);
    }
}
