/*
 * Passes every MotionEvent from the view to a GestureDetector whose only hook is onDown, and
 * onDown calls the no-argument onTouch. onDown returns true, so the detector claims the gesture.
 * The view therefore consumes its touch events, and onTouch runs once per press.
 */
package app.quarivio.hoichoi.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds the view's touches to a GestureDetector; a touch calls onTouch(), which callers override.
 */
public class OnSwipeTouchListener implements View.OnTouchListener
{
    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                onTouch();
                return true;
            }
        });
    }

    public void onTouch() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
