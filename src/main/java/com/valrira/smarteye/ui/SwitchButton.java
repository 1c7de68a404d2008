/*
 * thumbPos drives the drawing while isChecked holds the real state: setChecked sets animTarget and
 * posts animTask, which is handed this button, and stepAnimation moves thumbPos 0.2 per step
 * towards the target. A drag writes thumbPos directly and clears animating. On release the result
 * is posted rather than applied inside the touch handler, through task classes given this button.
 * animating keeps a second chain from being posted while one is pending.
 */
package com.valrira.smarteye.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;

/**
 * On/off switch drawn as a track with a sliding thumb. A tap toggles it (SwitchClickTask), a drag
 * sets it from where the thumb is let go (SwitchCheckTask); the thumb then slides to its side
 * (SwitchAnimTask).
 */
public class SwitchButton extends CompoundButton {

    /**
     * Static, shared by every switch, and bound to the main looper.
     */
    private static final Handler animHandler = new Handler(Looper.getMainLooper());

    /**
     * True while an animation chain is running; package-private for the task classes.
     */
    boolean animating;
    /**
     * Thumb position, 0 = off side, 1 = on side.
     */
    private float thumbPos;
    /**
     * 0 or 1, the side that setChecked last asked for.
     */
    private float animTarget;
    private float downX;
    /**
     * Set once a move passes a quarter of the height; below that the gesture stays a tap.
     */
    private boolean dragged;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private Runnable animTask = new SwitchAnimTask(this);

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Sets the start position without animating, whatever the super constructor's setChecked
        // left.
        thumbPos = isChecked() ? 1 : 0;
    }

    static void postAnimation(Runnable task) {
        // 16 ms between steps; a full slide from 0 to 1 takes about five steps.
        animHandler.postDelayed(task, 16);
    }

    void stepAnimation() {
        float step = 0.2f;
        // Within one step of the target the thumb snaps to it and the chain ends, so the float
        // never overshoots.
        if (Math.abs(animTarget - thumbPos) <= step) {
            thumbPos = animTarget;
            animating = false;
        } else {
            thumbPos += animTarget > thumbPos ? step : -step;
        }
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        animTarget = checked ? 1 : 0;
        // The super constructor calls this before the fields are set.
        if (animTask == null) {
            thumbPos = animTarget;
        } else if (!animating && thumbPos != animTarget) {
            animating = true;
            postAnimation(animTask);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // 52 by 30 dp by default; resolveSize lets an exact or smaller parent size win.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        // The track shows the on colour once the thumb is past halfway, even mid-slide.
        paint.setColor(thumbPos > 0.5f ? Color.rgb(0x2e, 0xa8, 0x4f) : Color.rgb(0x9e, 0x9e, 0x9e));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The thumb centre travels from r to w minus r, inset 3 px. Example: a 104x60 view with
        // thumbPos 0.5 puts it at 30 + 0.5 * 44 = 52.
        canvas.drawCircle(r + thumbPos * (w - h), r, r - 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > getHeight() / 4f) {
                    dragged = true;
                }
                if (dragged && getWidth() > getHeight()) {
                    animating = false;
                    // Offsets from the checked side by dx over the travel. Example: unchecked,
                    // travel 44, dx 22 gives 0.5.
                    thumbPos = Math.max(0, Math.min(1, (isChecked() ? 1 : 0) + dx / (getWidth() - getHeight())));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    // A thumb let go past the middle decides the new state.
                    post(new SwitchCheckTask(this, thumbPos > 0.5f));
                } else {
                    post(new SwitchClickTask(this));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel posts the current state back, so the dragged thumb can return to its
                // side.
                post(new SwitchCheckTask(this, isChecked()));
                break;
        }
        // Every event is consumed and super is never called, so CompoundButton's own click toggle
        // does not run; changes come only from the posted tasks.
        return true;
    }
}
