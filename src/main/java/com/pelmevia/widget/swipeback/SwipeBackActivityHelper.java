/*
 * Holds the activity together with its SwipeBackLayout. The layout is created only in
 * onActivityCreate, so calling onPostCreate first throws a NullPointerException, and findViewById
 * returns null until the layout exists.
 */
package com.pelmevia.widget.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * Gives an activity a SwipeBackLayout: create it in onCreate, then call onActivityCreate after
 * setContentView and onPostCreate from the activity's onPostCreate.
 */
public class SwipeBackActivityHelper {
    private Activity mActivity;
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void onActivityCreate() {
        // The window is see-through; the content gets the window background when attached.
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cleared so the decor view paints nothing and the transparent window shows through;
        // attachToActivity later gives the content the theme's window background.
        mActivity.getWindow().getDecorView().setBackgroundDrawable(null);
        mSwipeBackLayout = new SwipeBackLayout(mActivity);
    }

    public void onPostCreate() {
        mSwipeBackLayout.attachToActivity(mActivity);
    }

    public View findViewById(int id) {
        // Searches only inside the layout, which holds the activity's views only after
        // onPostCreate has moved them in.
        return mSwipeBackLayout == null ? null : mSwipeBackLayout.findViewById(id);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
