/*
 * Keeps a list of strings and a selected index, and draws at most two items on each side of the
 * selection. A vertical drag is measured from where it began and turned into an index. The index
 * is clamped into the list after each change, so it stays in range whenever the list is not empty.
 * selecting fires only when the index changes, and endSelect fires when the touch ends.
 */
package com.welranex.capp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A vertical wheel of text items drawn around the selected one. A vertical drag moves the
 * selection one item per item height, calling selecting while it moves and endSelect where it
 * settles. setDefault selects an item without calling the listener.
 */
public class WheelView extends View {

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    /**
     * onDraw shows at most 2 * 2 + 1 = 5 items.
     */
    private static final int ITEMS_EACH_SIDE = 2;

    private final ArrayList<String> data = new ArrayList<String>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 40 dp per item, in pixels. Dragging one item height moves the selection by one.
     */
    private final float itemHeight;
    private OnSelectListener listener;
    private int selected;
    /**
     * Each move is measured from this start index and downY, not from the last move, so rounding
     * never adds up across moves.
     */
    private int dragStartSelected;
    private float downY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /** Replaces the items, keeping the selection where it still fits. */
    public void setData(ArrayList<String> list) {
        data.clear();
        data.addAll(list);
        // Clamp into range. With an empty list, size - 1 is -1 and max lifts the result to 0.
        // Keeping 7 in a new 3-item list gives 2.
        selected = Math.max(0, Math.min(selected, data.size() - 1));
        invalidate();
    }

    /** Replaces the items and goes back to the first one. */
    public void resetData(ArrayList<String> list) {
        setData(list);
        // Set after setData has already invalidated, so the next frame draws item 0.
        selected = 0;
    }

    /**
     * An out-of-range index is ignored, not clamped, and the listener is never told.
     */
    public void setDefault(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Baseline that puts the text's vertical middle on the view centre: ascent is negative, so
        // subtracting half of descent + ascent moves the baseline down.
        float centerY = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        // Runs from selected - 2 to selected + 2, cut to the list. With an empty list the upper
        // bound is -1, so nothing is drawn.
        for (int i = Math.max(0, selected - ITEMS_EACH_SIDE); i <= Math.min(data.size() - 1, selected + ITEMS_EACH_SIDE); i++) {
            paint.setColor(i == selected ? Color.rgb(33, 33, 33) : Color.rgb(158, 158, 158));
            // Each item sits its distance from the selection times itemHeight above or below the
            // centre line.
            canvas.drawText(data.get(i), getWidth() / 2f, centerY + (i - selected) * itemHeight, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items there is nothing to select, but the event is still consumed.
        if (data.isEmpty()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragStartSelected = selected;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging down moves to earlier items. Example: start at 5 with itemHeight 80 px
                // and the finger 130 px lower, 130 / 80 = 1.625 rounds to 2, giving index 3.
                int index = dragStartSelected - Math.round((event.getY() - downY) / itemHeight);
                index = Math.max(0, Math.min(index, data.size() - 1));
                if (index != selected) {
                    selected = index;
                    invalidate();
                    if (listener != null) {
                        listener.selecting(selected, data.get(selected));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Fires on every up or cancel, even after a tap that changed nothing. The empty
                // check above keeps data.get in range.
                if (listener != null) {
                    listener.endSelect(selected, data.get(selected));
                }
                break;
        }
        // Returning true keeps the gesture, so MOVE and UP events keep coming to this view.
        return true;
    }
}
