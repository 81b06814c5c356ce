/*
 * One Robolectric test: a drag from the left edge across most of the screen finishes the activity.
 * It builds ContainerActivity showing AboutFragment and idles so the SwipeBackLayout has a size.
 * It then feeds the layout a down event at x = 1, ten moves and an up, and idles 2 s before
 * checking isFinishing.
 */
package com.pelmevia.widget.swipeback;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.pelmevia.app.cordova.view.base.ContainerActivity;
import com.pelmevia.app.cordova.view.setting.AboutFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackLayoutTest {

    @Test
    public void edgeDragPastThresholdFinishesActivity() {
        // the container activity of the app's screens, here showing About
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra(ContainerActivity.EXTRA_FRAGMENT, AboutFragment.class.getName());
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SwipeBackLayout layout = activity.getSwipeBackLayout();
        int width = layout.getWidth();
        float y = layout.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();

        // x = 1 puts the touch on the left edge of the layout, at half its height.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        for (int i = 1; i <= 10; i++)
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 1 + i * width * 0.07f, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 1 + width * 0.7f, y, 0));
        // Two seconds of looper time let the release animation run and the finish follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(activity.isFinishing());
    }
}
