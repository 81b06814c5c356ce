package com.pelmevia.test;

import android.net.Uri;
import android.os.Looper;

import com.pelmevia.android.database.activeandroid.ActiveAndroid;
import com.pelmevia.android.frame.view.RxAppCompatActivity;
import com.yl.android.news.R;

import org.robolectric.RuntimeEnvironment;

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
        boolean done = condition.call();
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            done = condition.call();
        }
        assertTrue("timed out", done);
    }

    public static NewsServer server() throws Exception {
        ActiveAndroid.setup(RuntimeEnvironment.getApplication());
        String url = RuntimeEnvironment.getApplication().getString(R.string.news_server_url);
        return NewsServer.start(Uri.parse(url).getPort());
    }

    /**
     * An activity to hold loaders and calls in tests.
     */
    public static class HostActivity extends RxAppCompatActivity {
        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }
}
