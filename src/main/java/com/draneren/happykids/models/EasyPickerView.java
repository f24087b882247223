/*
 * A custom view that draws strings as a vertical column centred on one chosen row. A finger drag
 * changes that row: onTouchEvent turns the vertical distance from the touch-down point into a row
 * offset, clamps it to the list, redraws and notifies the listener. onDraw then shifts each row by
 * its distance from the current index times the row height.
 */
package com.draneren.happykids.models;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A vertical picker: the rows of setDataList are drawn around the current one, and a vertical
 * drag moves the current row by one per row height. The listener hears every row that the drag
 * passes and the row that it ends on.
 */
public class EasyPickerView extends View {

    public interface OnScrollChangedListener {
        void onScrollChanged(int curIndex);

        void onScrollFinished(int curIndex);
    }

    private ArrayList<String> dataList = new ArrayList<>();
    private OnScrollChangedListener listener;
    /**
     * The row drawn in the middle, in black. Move handling keeps it between 0 and the last index,
     * and setDataList resets it to 0.
     */
    private int curIndex = 0;
    /**
     * The row and y at touch-down. Every move is measured from these rather than from the previous
     * move, so rounding does not build up.
     */
    private int startIndex;
    private float downY;
    private final float rowHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EasyPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 40 dp and 18 sp converted to pixels; at density 2 a row is 80 px tall.
        rowHeight = 40 * getResources().getDisplayMetrics().density;
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDataList(ArrayList<String> dataList) {
        this.dataList = dataList;
        curIndex = 0;
        invalidate();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                startIndex = curIndex;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up brings the later rows to the middle.
                int index = Math.max(0, Math.min(dataList.size() - 1, startIndex + Math.round((downY - event.getY()) / rowHeight)));
                // With rowHeight 80 and startIndex 2, dragging up 130 px gives round(1.625) = 2
                // and so index 4, or the last row in a shorter list. On an empty list the clamp
                // gives 0. The listener hears only real changes.
                if (index != curIndex) {
                    curIndex = index;
                    invalidate();
                    if (listener != null)
                        listener.onScrollChanged(curIndex);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The final row is reported on release even when the drag never changed it.
                if (listener != null)
                    listener.onScrollFinished(curIndex);
                break;
        }
        // Returning true for every event keeps the later move and up events coming to this view
        // after the down.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Baseline that centres the text vertically. Ascent is negative, so subtracting half of
        // ascent plus descent moves the baseline down around the middle.
        float middle = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < dataList.size(); i++) {
            paint.setColor(i == curIndex ? Color.BLACK : Color.GRAY);
            // Row i sits (i - curIndex) row heights from the middle, so earlier rows go above it.
            // Every row is drawn, even rows outside the view.
            canvas.drawText(dataList.get(i), getWidth() / 2f, middle + (i - curIndex) * rowHeight, paint);
        }
    }
}
