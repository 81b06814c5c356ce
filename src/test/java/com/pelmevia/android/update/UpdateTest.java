package com.pelmevia.android.update;

import com.pelmevia.android.update.model.UpdateEntity;
import com.pelmevia.test.Await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.server.NewsServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    NewsServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Await.server();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void checkUpdateIsUpgradeOnlyAboveInstalledVersion() throws Exception {
        // installed: versionCode 1; the server's data file: 2
        assertTrue(check().isUpgrade());
        mServer.setUpdate(1, "1.0");
        assertFalse(check().isUpgrade());
    }

    private UpdateEntity check() throws Exception {
        final Object[] result = new Object[1];
        Update.getInstance().checkUpdate(new Update.UpdateListener() {
            @Override
            public void onComplete(UpdateEntity response) {
                result[0] = response;
            }

            @Override
            public void onError(Throwable e) {
                result[0] = e;
            }
        });
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        return (UpdateEntity) result[0];
    }
}
