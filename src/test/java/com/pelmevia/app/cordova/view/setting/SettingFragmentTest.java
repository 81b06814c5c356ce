/*
 * Robolectric tests of the settings tab: the cache size shown and cleared, the About screen's
 * version, and the update check through to opening the installer. setUp starts the NewsServer,
 * launches MainActivity and finds the SettingFragment with Await.fragment; the UpdateDialog later
 * appears among that fragment's child fragments. settings() clicks the third navigator child and
 * idles the main looper, so the tab's views exist before any lookup.
 */
package com.pelmevia.app.cordova.view.setting;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevia.android.update.UpdateDialog;
import com.pelmevia.app.cordova.view.MainActivity;
import com.pelmevia.app.cordova.view.MainActivityTest;
import com.pelmevia.app.cordova.view.base.ContainerActivity;
import com.pelmevia.lib.download.base.Config;
import com.pelmevia.test.Await;
import com.yl.android.news.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubs.server.NewsServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    NewsServer mServer;
    MainActivity mActivity;
    SettingFragment mSetting;

    @Before
    public void setUp() throws Exception {
        mServer = Await.server();
        mActivity = MainActivityTest.launch();
        mSetting = Await.fragment(mActivity.getSupportFragmentManager().getFragments(), SettingFragment.class);
    }

    @After
    public void tearDown() {
        // lets the debounced clicks of the next test through
        shadowOf(Looper.getMainLooper()).idle();
        mServer.stop();
    }

    private void settings() {
        ((ViewGroup) mActivity.findViewById(R.id.ll_navigator)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCacheSizeIsShownAndCleared() throws Exception {
        File cached = new File(mActivity.getCacheDir(), "cached");
        // setLength makes the file 2 * 1024 * 1024 = 2,097,152 bytes without writing data. The
        // "2MB" check therefore expects sizes counted in units of 1024.
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            file.setLength(2 * 1024 * 1024);
        }
        settings();
        TextView size = mActivity.findViewById(R.id.tv_cache);
        assertEquals("2MB", size.getText().toString());
        mActivity.findViewById(R.id.tv_clear_cache).performClick();
        // Clearing updates the label right away, to "0B", and deletes the file itself.
        assertEquals("0B", size.getText().toString());
        assertFalse(cached.exists());
    }

    @Test
    public void aboutShowsTheVersion() {
        settings();
        mActivity.findViewById(R.id.tv_about_me).performClick();
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        // Robolectric only records the About intent, so the test builds ContainerActivity from it
        // to read the version label.
        ContainerActivity about = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void checkUpdateTellsTheLatestOrOffersTheNewerForDownload() throws Exception {
        settings();
        // The server offers version code 1 named "1.0", the same version the About screen shows,
        // so the check ends in the latest toast.
        mServer.setUpdate(1, "1.0");
        mActivity.findViewById(R.id.tv_check_update).performClick();
        final String latest = mActivity.getString(R.string.latest);
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latest.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Code 2, "1.1", is newer, so the check shows an UpdateDialog as a child fragment of the
        // SettingFragment.
        mServer.setUpdate(2, "1.1");
        mActivity.findViewById(R.id.tv_check_update).performClick();
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Await.fragment(mSetting.getChildFragmentManager().getFragments(), UpdateDialog.class) != null;
            }
        });
        // Download fetches the APK, then opens the installer on it
        UpdateDialog dialog = Await.fragment(mSetting.getChildFragmentManager().getFragments(), UpdateDialog.class);
        dialog.getDialog().findViewById(R.id.btn_update_download).performClick();
        // The array carries the intent out of the Callable, since a captured local must be
        // effectively final.
        final Intent[] install = new Intent[1];
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The installer intent is recorded on the application's shadow, not the
                // activity's, so it is read from there.
                install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return install[0] != null;
            }
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is looked up under Config.DOWNLOAD_ROOT_DIRECTORY by the intent URI's last path
        // segment, and must hold exactly the server's bytes.
        File apk = new File(Config.DOWNLOAD_ROOT_DIRECTORY, install[0].getData().getLastPathSegment());
        assertArrayEquals(mServer.getApk(), Files.readAllBytes(apk.toPath()));
    }
}
