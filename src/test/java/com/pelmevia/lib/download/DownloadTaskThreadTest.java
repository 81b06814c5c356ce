/*
 * Robolectric tests of DownloadTaskThread, DeleteFileThread and RepositoryManager against the
 * NewsServer. setUp points Config.DOWNLOAD_ROOT_DIRECTORY at a download folder in the app's files
 * dir. There the finished file is news-update.apk and the partial one has a .download suffix.
 * download() registers a repository handler named "test" that returns one URL. It then calls run()
 * on the test thread with this test as listener, so mProgress and mError are filled before it
 * returns. The tests cover full downloads, Range resumes, restarts after an ignored or refused
 * range, a 404, a missing handler, and deletes of a shared file.
 */
package com.pelmevia.lib.download;

import com.pelmevia.lib.download.base.Config;
import com.pelmevia.lib.download.base.Constants;
import com.pelmevia.lib.download.data.model.DownloadResource;
import com.pelmevia.lib.download.data.model.DownloadStatus;
import com.pelmevia.lib.download.data.model.DownloadTask;
import com.pelmevia.lib.download.data.model.ResourceRepository;
import com.pelmevia.lib.download.exception.DownloadException;
import com.pelmevia.lib.download.service.repository.AbsRepositoryHandler;
import com.pelmevia.lib.download.service.repository.RepositoryManager;
import com.pelmevia.lib.download.service.thread.DeleteFileThread;
import com.pelmevia.lib.download.service.thread.DownloadTaskThread;
import com.pelmevia.test.Await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.server.NewsServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskThreadTest implements DownloadTaskThread.Listener {
    NewsServer mServer;
    File mFile;
    /**
     * Every percentage reported, in order; the full download ends with 100.
     */
    List<Integer> mProgress = new ArrayList<>();
    /**
     * Stays null unless onError is called.
     */
    Throwable mError;

    @Before
    public void setUp() throws Exception {
        mServer = Await.server();
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download");
        root.mkdirs();
        Config.DOWNLOAD_ROOT_DIRECTORY = root.getPath();
        mFile = new File(root, "news-update.apk");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Override
    public void onProgress(int progress) {
        mProgress.add(progress);
    }

    /**
     * Results are checked through the file on disk, so completion needs no record.
     */
    @Override
    public void onComplete(DownloadTask task) {
    }

    @Override
    public void onError(Throwable e) {
        mError = e;
    }

    // the stand-in server, on the port of the app's setting
    private static String url(String path) {
        return "http://127.0.0.1:" + Await.port() + path;
    }

    private void download(final String path) {
        RepositoryManager.getInstance().setHandler("test", new AbsRepositoryHandler() {
            @Override
            public ResourceCreator query(ResourceRepository repository, long downloadTaskId) {
                // The repository name "test" passed below selects this handler, which returns one
                // resource at the given path on the NewsServer.
                return ResourceCreator.creator().addResource(url(path), null);
            }
        });
        // run() rather than start(), so the download ends before the assertions.
        new DownloadTaskThread(RuntimeEnvironment.getApplication(),
                new ResourceRepository("test", new DownloadTask(1)), this).run();
    }

    // the first 10000 bytes, as zeros, left by an earlier run
    private void writePartial() throws Exception {
        // Ten thousand zero bytes can't match real APK content, which makes it visible whether the
        // partial bytes survive.
        FileOutputStream out = new FileOutputStream(mFile.getPath() + ".download");
        out.write(new byte[10000]);
        out.close();
    }

    @Test
    public void downloadsCompleteFileWithProgress() throws Exception {
        download(NewsServer.APK_PATH);
        assertNull(mError);
        assertArrayEquals(mServer.getApk(), Files.readAllBytes(mFile.toPath()));
        assertEquals(100, (int) mProgress.get(mProgress.size() - 1));
    }

    @Test
    public void resumesPartialFileWithRange() throws Exception {
        writePartial();
        download(NewsServer.APK_PATH);
        // only the bytes after the partial ones were fetched
        byte[] expected = mServer.getApk();
        // The expected file is the APK with its first 10000 bytes replaced by zeros. It matches
        // only if the thread appended from offset 10000 and kept the partial bytes.
        System.arraycopy(new byte[10000], 0, expected, 0, 10000);
        assertArrayEquals(expected, Files.readAllBytes(mFile.toPath()));
    }

    @Test
    public void startsAgainWhenServerIgnoresRange() throws Exception {
        writePartial();
        // The plain path answers with the whole file even when a Range is asked for. The zeros
        // must be thrown away, and the result must equal the APK exactly.
        download(NewsServer.PLAIN_APK_PATH);
        assertArrayEquals(mServer.getApk(), Files.readAllBytes(mFile.toPath()));
    }

    @Test
    public void startsAgainWhenServerRefusesRange() throws Exception {
        // a temp file as long as the APK: the range after its end is refused with 416
        Files.write(new File(mFile.getPath() + ".download").toPath(), new byte[mServer.getApk().length]);
        // For an APK of N bytes, the partial file is also N bytes, so the range starts at N. The
        // thread must start over rather than report an error.
        download(NewsServer.APK_PATH);
        assertNull(mError);
        assertArrayEquals(mServer.getApk(), Files.readAllBytes(mFile.toPath()));
    }

    @Test
    public void notFoundEndsInDownloadException() {
        download("/download/missing.apk");
        // A 404 reaches onError as a DownloadException with the cannot-reach code.
        assertEquals(Constants.EXCEPTION_RESOURCE_CANNOT_REACH, ((DownloadException) mError).getCode());
    }

    @Test
    public void queryWithoutHandlerFails() throws Exception {
        // After removeAll there is no handler for "test", so the query must throw the
        // repository-error code. Returning normally fails the test through the AssertionError.
        RepositoryManager.getInstance().removeAll();
        try {
            RepositoryManager.getInstance().query(new ResourceRepository("test", new DownloadTask(1)));
            throw new AssertionError("no error");
        } catch (DownloadException e) {
            assertEquals(Constants.EXCEPTION_REPOSITORY_ERROR, e.getCode());
        }
    }

    @Test
    public void deleteKeepsFileAnotherRowShares() throws Exception {
        mFile.createNewFile();
        DownloadResource first = completed();
        DownloadResource second = completed();
        // Both rows point at the same file. Deleting the first keeps it because the second still
        // refers to it, and deleting the second removes it.
        new DeleteFileThread(first).run();
        assertTrue(mFile.exists());
        new DeleteFileThread(second).run();
        assertFalse(mFile.exists());
    }

    private DownloadResource completed() {
        // A saved row marked completed whose local path is mFile, so DeleteFileThread finds mFile
        // through it.
        DownloadResource resource = new DownloadResource(url(NewsServer.APK_PATH), null, 0, null);
        resource.setLocalPath(mFile.getPath());
        resource.setStatus(DownloadStatus.STATUS_COMPLETED);
        resource.save();
        return resource;
    }
}
