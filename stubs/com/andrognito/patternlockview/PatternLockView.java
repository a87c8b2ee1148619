// Stand-in for the pattern lock library's PatternLockView: a 3x3 grid of dots that turns touches
// into a list of dots and reports it to its listeners.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {

    private static final int SIZE = 3;

    private final Dot[] dots = new Dot[SIZE * SIZE];
    private final List<Dot> pattern = new ArrayList<>();
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float touchX, touchY;
    private boolean drawing = false;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub never reads attrs, so it always draws a fixed 3x3 grid in grey and teal. The
        // library's view reads its XML attributes for the dot count, sizes and colours.
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new Dot(i / SIZE, i % SIZE);
        }
        dotPaint.setColor(Color.GRAY);
        selectedPaint.setColor(Color.rgb(0, 150, 136));
        selectedPaint.setStrokeWidth(8f);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void clearPattern() {
        pattern.clear();
        drawing = false;
        invalidate();
        for (PatternLockViewListener listener : listeners) {
            listener.onCleared();
        }
    }

    private float width() {
        return getWidth() > 0 ? getWidth() : getMeasuredWidth();
    }

    private float height() {
        return getHeight() > 0 ? getHeight() : getMeasuredHeight();
    }

    // Dot (row, col) is centred at (width * (2 * col + 1) / 6, height * (2 * row + 1) / 6).
    private float centreX(Dot dot) {
        return width() * (2 * dot.column + 1) / (2 * SIZE);
    }

    private float centreY(Dot dot) {
        return height() * (2 * dot.row + 1) / (2 * SIZE);
    }

    /**
     * A touch within a tenth of the smaller side from a dot's centre adds that dot, once.
     */
    private void addDotAt(float x, float y) {
        float radius = Math.min(width(), height()) / 10f;
        for (Dot dot : dots) {
            if (!pattern.contains(dot) && Math.hypot(x - centreX(dot), y - centreY(dot)) <= radius) {
                pattern.add(dot);
                List<Dot> progress = new ArrayList<>(pattern);
                for (PatternLockViewListener listener : listeners) {
                    listener.onProgress(progress);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                drawing = true;
                for (PatternLockViewListener listener : listeners) {
                    listener.onStarted();
                }
                addDotAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                addDotAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                addDotAt(touchX, touchY);
                drawing = false;
                List<Dot> complete = new ArrayList<>(pattern);
                for (PatternLockViewListener listener : listeners) {
                    listener.onComplete(complete);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                pattern.clear();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(width(), height()) / 25f;
        for (int i = 1; i < pattern.size(); i++) {
            canvas.drawLine(centreX(pattern.get(i - 1)), centreY(pattern.get(i - 1)),
                    centreX(pattern.get(i)), centreY(pattern.get(i)), selectedPaint);
        }
        if (drawing && !pattern.isEmpty()) {
            Dot last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centreX(last), centreY(last), touchX, touchY, selectedPaint);
        }
        for (Dot dot : dots) {
            canvas.drawCircle(centreX(dot), centreY(dot), radius,
                    pattern.contains(dot) ? selectedPaint : dotPaint);
        }
    }

    public static class Dot {
        private final int row;
        private final int column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }
}
