/*
 * Hooks a ViewDragHelper into touch handling. onInterceptTouchEvent and onTouchEvent feed it
 * events while the gesture is enabled, DragCallback decides what may move and where, and mSettle
 * steps the release animation frame by frame. The activity is finished from onViewPositionChanged
 * when the content's left edge reaches its full width, whether it got there by a drag, a release
 * or scrollToFinishActivity. attachToActivity must run before any touch or scroll, since
 * mContentView and mActivity are set only there.
 */
package com.pelmevia.widget.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content. A drag from the left edge moves the content right; released past
 * SCROLL_THRESHOLD of the width it slides off and the activity finishes, otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * A fraction of the width. On content 1000 pixels wide, a release with left above 300 slides
     * off and finishes; at 300 or less it slides back.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;

    private Activity mActivity;
    private View mContentView;
    private ViewDragHelper mDragHelper;
    /**
     * When false, touches get FrameLayout's own handling and the drag helper sees none.
     */
    private boolean mEnable = true;

    // Steps the settling scroll once per animation frame until it is done.
    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            // false means the helper's callbacks are not deferred. The call returns true while the
            // view is still moving, so the runnable reposts itself until the settle ends.
            if (mDragHelper.continueSettling(false))
                ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
        }
    };

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        // Only touches that start at the left edge are tracked, and tryCaptureView checks the same
        // edge again.
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * Moves the decor view's child into this layout and puts this layout in its place.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is the whole content tree. It is moved, not rebuilt, so its
        // views keep their state.
        View decorChild = decor.getChildAt(0);
        // Gives the content the theme background that the helper took away from the window, so
        // only the content covers what lies below.
        decorChild.setBackgroundResource(background);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        // Added after the child was taken out, so this layout now sits in the decor where the
        // content was.
        decor.addView(this);
    }

    /**
     * Slides the content off to the right; the activity finishes once it is out of sight.
     */
    public void scrollToFinishActivity() {
        // Ending at x equal to the width triggers the finish in onViewPositionChanged once the
        // content reaches it.
        mDragHelper.smoothSlideViewTo(mContentView, mContentView.getWidth(), 0);
        ViewCompat.postOnAnimation(this, mSettle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mEnable && mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable)
            return super.onTouchEvent(event);
        mDragHelper.processTouchEvent(event);
        // Always consumed while enabled, so the helper receives the rest of the gesture after its
        // first event.
        return true;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Captures only the content view, and only when the pointer went down on the left
            // edge.
            return child == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // The activity below must show through while the content moves.
            Utils.convertActivityToTranslucent(mActivity);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper capture horizontal drags that start over clickable
            // child views.
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps left in 0..width. With a width of 1000, a proposed -40 becomes 0 and 1200
            // becomes 1000, so the content never moves left of its place.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // isFinishing keeps finish from being called again while more position changes arrive
            // at the end of the slide.
            if (left > 0 && left >= changedView.getWidth() && !mActivity.isFinishing()) {
                mActivity.finish();
                // The slide already was the exit animation.
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // Velocity is ignored; only the position at release decides which end the content
            // settles at.
            int left = releasedChild.getLeft() > width * SCROLL_THRESHOLD ? width : 0;
            mDragHelper.settleCapturedViewAt(left, 0);
            // settleCapturedViewAt only starts the scroll; posting mSettle is what advances it on
            // each frame.
            ViewCompat.postOnAnimation(SwipeBackLayout.this, mSettle);
        }
    }
}
