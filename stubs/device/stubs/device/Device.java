/*
 * Stand-in for a device: it does the host's part of starting the app and no more. It starts the
 * stand-in news server, launches the activity that the manifest names as the launcher under
 * Robolectric, lets the app run until its screen settles, and prints the text the screen shows,
 * with [picture] where an image view shows one.
 * Run it with the command in README.md; it is not one of the tests.
 */
package stubs.device;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.android.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubs.server.NewsServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class Device {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NewsServer server = NewsServer.start(Uri.parse(app.getString(R.string.news_server_url)).getPort());
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // runs the app until what it shows has stayed the same for a second, 15 s at most
            String screen = "";
            long end = System.currentTimeMillis() + 15000;
            for (int same = 0; same < 20 && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
                String now = text(activity.getWindow().getDecorView(), new StringBuilder()).toString();
                same = now.equals(screen) ? same + 1 : 0;
                screen = now;
            }
            System.out.println("== " + launcher.getSimpleName() + " shows:\n" + screen);
        } finally {
            server.stop();
        }
    }

    /**
     * The text of every shown TextView under the view, and [picture] for each shown ImageView that
     * has one, one a line, in drawing order.
     */
    private static StringBuilder text(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            out.append("[picture]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
