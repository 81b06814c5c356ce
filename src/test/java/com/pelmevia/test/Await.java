/*
 * until polls a condition while advancing the main looper 10 ms at a time and sleeping 5 ms, so
 * work on other threads can finish and post back. It fails with "timed out" after 10 s of
 * wall-clock time. server sets up ActiveAndroid on the Robolectric application, then starts the
 * NewsServer on the port read from news_server_url; port gives tests that same port for building
 * URLs.
 */
package com.pelmevia.test;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.pelmevia.android.database.activeandroid.ActiveAndroid;
import com.pelmevia.android.frame.view.RxAppCompatActivity;
import com.yl.android.news.R;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.NewsServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: run the main looper until a condition holds, and the stub server on the port of
 * the app's setting.
 */
public final class Await {

    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Checked once before any idling, so a condition that already holds returns without
        // advancing the looper.
        boolean done = condition.call();
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
            done = condition.call();
        }
        assertTrue("timed out", done);
    }

    public static int port() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.news_server_url)).getPort();
    }

    public static NewsServer server() throws Exception {
        ActiveAndroid.setup(RuntimeEnvironment.getApplication());
        return NewsServer.start(port());
    }

    /**
     * The first fragment of that type among the fragments of the activity and their children.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
            // Only added fragments are descended into. Depth first, a fragment's children are
            // searched before its later siblings.
            T child = fragment.isAdded() ? fragment(fragment.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * An activity to hold loaders and calls in tests.
     */
    public static class HostActivity extends RxAppCompatActivity {
        @Override
        protected int getLayoutId() {
            // A stock framework layout, so the activity needs no layout of the app's own.
            return android.R.layout.simple_list_item_1;
        }
    }
}
