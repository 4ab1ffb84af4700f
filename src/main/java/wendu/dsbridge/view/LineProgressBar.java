/*
 * Draws a thin horizontal bar whose filled width follows a clamped 0..100 progress value, in the
 * paint's colour (black until setColor).
 */
package wendu.dsbridge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 细线进度条：按 progress(0..100) 从左向右填充
 */
public class LineProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public LineProgressBar(Context context) {
        this(context, null);
    }

    public LineProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 150 stores 100 and -5 stores 0; the draw width
        // therefore never exceeds the view.
        this.progress = Math.max(0, Math.min(100, progress));
        // Each setter invalidates so that onDraw runs again with the new value.
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The float divisor keeps fractions: a 333-pixel-wide view at 50 fills 166.5 pixels, where
        // integer division would give 166.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
