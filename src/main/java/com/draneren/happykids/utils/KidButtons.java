/*
 * Lays a row of child image buttons along a curved strip that the user drags sideways to pick one.
 * The fractional currentButtonIndex plus the live drag shift set every button's position, and
 * onDraw recomputes it on each invalidate. Touch handling turns horizontal drags into that shift.
 * On release the index snaps to a whole button, the parent fragment is told the choice, and a 10
 * ms timer eases the index there on the main thread. goTo runs the same easing without notifying
 * the parent.
 */
package com.draneren.happykids.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.draneren.happykids.fragments.MainFragment;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class KidButtons extends RelativeLayout {

    /**
     * Receives the chosen index on release, so it must be set before the first ACTION_UP.
     */
    public MainFragment parent;
    /**
     * Buttons in display order; a button's position in this list is the index the strip scrolls
     * through.
     */
    public ArrayList<CustomImageButton> childButtons = new ArrayList<>();

    public KidButtons(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public KidButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public KidButtons(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /**
     * Fractional position of the centred button; 1.5 means halfway between buttons 1 and 2.
     */
    public float currentButtonIndex = 0f;
    /**
     * X where the current gesture began, captured while intercepting ACTION_DOWN.
     */
    private float touchBeginX = -1;
    /**
     * Pixels per index step, refreshed on each draw; a drag of this length moves the strip by one
     * button.
     */
    private float indexedLength = 0f;
    private boolean lockTouch = false;

    /**
     * Drag offset in index units, added to the index while drawing and folded into it on release.
     */
    private float shift = 0;
    // The running snap, which a new one cancels so that only one pulls the index.
    private Timer snapTimer;
    // Each tick changes the index and redraws on the UI thread, whether or not the fragment is
    // still attached.
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN passes through so the buttons still get taps, but the first move is
        // intercepted, which routes the rest of the gesture to onTouchEvent.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchBeginX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                return true;
        }
        return false;
    }

    private ScrollView scrollView;
    public void setScrollView(ScrollView scrollView){
        this.scrollView = scrollView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops the enclosing scroll view from taking over the gesture; setScrollView must have
        // been called before any touch.
        scrollView.requestDisallowInterceptTouchEvent(true);
        final Timer anim;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with 90 dp steps at density 2 (180 px), dragging 90 px to the right
                // gives a shift of 0.5.
                shift = (event.getX() - touchBeginX) / indexedLength;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (snapTimer != null) snapTimer.cancel();
                anim = snapTimer = new Timer();
                // Rounds the position the drag left behind and clamps it to 0..size-2. Example:
                // index 2 with shift 0.6 gives round(1.4) = 1; with five buttons the upper bound
                // is 3.
                final float targetIndex = Math.min(childButtons.size() - 2, Math.max(0, Math.round(currentButtonIndex - shift)));
                // Folding the shift into the index leaves the drawn position unchanged, so the
                // easing starts where the finger let go.
                currentButtonIndex += -shift;
                shift = 0;
                parent.setChild((int) targetIndex);
                parent.gunlukBilgiListele();
                // ease the current index towards the snapped target on the UI thread
                anim.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Each tick closes a tenth of the remaining gap, so a one-step gap
                                // falls below 0.01 after about 44 ticks, roughly 0.44 s.
                                currentButtonIndex += (targetIndex - currentButtonIndex) / 10;
                                invalidate();
                                if (Math.abs(currentButtonIndex - targetIndex) < 0.01f) {
                                    currentButtonIndex = targetIndex;
                                    invalidate();
                                    anim.cancel();
                                }
                            }
                        });
                    }

                }, 0, 10);
        }
        return true;
    }

    /**
     * Animates to index without clamping it or notifying the parent, after cancelling any running
     * snap.
     */
    public void goTo(int index) {
        final Timer anim;
        if (snapTimer != null) snapTimer.cancel();
        anim = snapTimer = new Timer();
        final float targetIndex = index;
        currentButtonIndex += -shift;
        shift = 0;
        anim.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        currentButtonIndex += (targetIndex - currentButtonIndex) / 10;

                        invalidate();
                        if (Math.abs(currentButtonIndex - targetIndex) < 0.01f) {
                            currentButtonIndex = targetIndex;
                            invalidate();
                            anim.cancel();
                        }
                    }
                });
            }

        }, 0, 10);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        indexedLength = 1 * dpToPx(90) - 0 * dpToPx(90);
        int i = 0;
        // lay the buttons out on a parabola centred on the current index
        for (CustomImageButton b : childButtons) {
            // Centres the button at currentButtonIndex horizontally, and each whole index of
            // offset moves a button by 90 dp.
            float x = (dpToPx(90) * (i - currentButtonIndex + shift) + getMeasuredWidth() / 2 - b.getMeasuredWidth() / 2);
            float t = (i - currentButtonIndex + shift);
            // Vertical position is 110 dp minus 9 dp times the squared offset. The centred button
            // sits at 110 dp and one two steps away sits at 74 dp, so its neighbours rise higher
            // on screen.
            float h = 0.1f * (t * t * (float) dpToPx(-90)) + (float) dpToPx(110);
            b.setX(x);
            b.setY(h);
            i++;
        }


    }

    /**
     * Rounds to whole pixels; at density 2.625, 90 dp gives 236 px.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
