/*
 * Contract for an activity that exposes its SwipeBackLayout, can turn swipe-back on or off, and
 * can scroll itself away to finish.
 */
package com.pelmevia.widget.swipeback;

/**
 * Base Activity
 *
 */
public interface SwipeBackActivityBase {

    public SwipeBackLayout getSwipeBackLayout();

    public void setSwipeBackEnable(boolean enable);

    public void scrollToFinishActivity();
}
