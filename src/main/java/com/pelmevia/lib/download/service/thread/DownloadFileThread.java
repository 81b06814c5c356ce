/*
 * Downloads one resource over HTTP into a ".download" temp file and renames it to its final path
 * once the byte count checks out. download wraps downloadFile in a retry loop for socket errors.
 * downloadFile chooses the local path, decides whether to resume with a Range request, reconciles
 * the server's length with the stored sizes, then streams the body through readStream. Every
 * request goes through getConnection, and a size of -2 marks chunked content of unknown length,
 * which turns off the size checks and progress reporting.
 */
package com.pelmevia.lib.download.service.thread;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.pelmevia.android.database.activeandroid.util.IOUtils;
import com.pelmevia.lib.download.base.Config;
import com.pelmevia.lib.download.base.Constants;
import com.pelmevia.lib.download.data.model.DownloadResource;
import com.pelmevia.lib.download.data.model.DownloadStatus;
import com.pelmevia.lib.download.exception.DownloadException;
import com.pelmevia.lib.download.exception.FileSizeInvalidException;
import com.pelmevia.lib.download.service.thread.base.AbsDownloadResourceThread;
import com.pelmevia.lib.download.service.thread.base.DownloadTaskThreadDelegate;
import com.pelmevia.lib.download.utils.FileUtil;
import com.pelmevia.lib.download.utils.UserAgentUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadFileThread extends AbsDownloadResourceThread {
    protected static final String TAG = DownloadFileThread.class.getSimpleName();

    protected static final String CONTENT_LENGTH = "Content-Length";
    protected static final String CONTENT_TYPE = "Content-Type";
    protected static final String CONTENT_DISPOSITION = "Content-Disposition";
    protected static final String CONTENT_LOCATION = "Content-Location";
    protected static final String CONTENT_RANGE = "Content-Range";
    protected static final String ACCEPT_ENCODING = "Accept-Encoding";
    protected static final String TRANSFER_ENCODING = "Transfer-Encoding";

    /**
     * getConnection makes at most RETRY_TIME attempts and waits RETRY_INTERVAL ms after each
     * failure; TIME_OUT serves as both the connect and the read timeout.
     */
    protected static final int RETRY_TIME = 3;
    protected static final int RETRY_INTERVAL = 1000;
    protected static final int TIME_OUT = 20000;
    protected static final int BUFFER_SIZE = 8192;

    // Matches the sub-string given by the: attachment;\\s*filename\\s*=\\s*"([^\"]*)"
    // filename value in capturing group 1.
    private static final Pattern PATTERN_CONTENT_DISPOSITION = Pattern
            .compile("attachment;\\s*filename\\s*=\\s*\"([^\"]*)\"");

    /**
     * Static and filled on the first connection, so the user agent is computed once and then
     * reused by every instance.
     */
    private static String sUserAgent;

    public DownloadFileThread(Context context,
                              DownloadResource resource,
                              DownloadTaskThreadDelegate downloadTaskThreadDelegate) {
        super(context, resource, downloadTaskThreadDelegate);
    }

    /**
     * Requests the resource with a GET and disconnects without reading the body. With no
     * Transfer-Encoding a positive Content-Length is required, chunked yields -2, and any other
     * encoding is rejected. The content type is stored only when the size is accepted.
     */
    @Override
    public long getFileSize() throws Exception {
        String uri = mDownloadResource.getUri();
        HttpURLConnection conn = getConnection(uri);

        long fileSize = conn.getContentLength();
        String contentType = conn.getHeaderField(CONTENT_TYPE);
        String transferEncoding = conn.getHeaderField(TRANSFER_ENCODING);
        conn.disconnect();

        if(TextUtils.isEmpty(transferEncoding))
        {
            if(fileSize <= 0)
            {
                throw new FileSizeInvalidException();
            }
        }
        else if(transferEncoding.equals("chunked"))
        {
            // -2 marks a file size that is unknown up front
            fileSize = -2L;
        }
        else
        {
            throw new FileSizeInvalidException();
        }

        mDownloadResource.setContentType(contentType);

        return fileSize;
    }

    /**
     * downloadFile either returns true or throws, so this loop repeats only after a
     * SocketException. The counter allows 31 retries, and the 32nd socket failure is rethrown.
     * Other exceptions, including DownloadException from bad status codes, leave at once.
     */
    @Override
    public void download() throws IOException, NetworkErrorException, DownloadException {
        int retryCount = 31;
        while (true) {
            try {
                if (downloadFile()) {
                    break;
                }
            } catch (SocketException e) {
                e.printStackTrace();
                retryCount--;
                if (retryCount < 0) {
                    Log.d(TAG, "retry too many times, throw error");
                    throw e;
                }

                try {
                    // An interrupt during this pause is swallowed and the retry goes ahead.
                    Thread.sleep(RETRY_INTERVAL);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

                Log.d(TAG, "retry downloadFile");
            }
        }
    }

    /**
     * Returns true on success and throws otherwise. The resource's path, size and status are saved
     * as they change, so a later run can resume from them.
     */
    private boolean downloadFile() throws IOException, DownloadException, NetworkErrorException {
        Log.d(TAG, "begin download, resource " + mDownloadResource.getResId());

        // The path is chosen and saved only once; later runs reuse it so the same temp file can be
        // resumed.
        if (TextUtils.isEmpty(mDownloadResource.getLocalPath())) {
            String path = processFilePath(mDownloadResource);
            mDownloadResource.setLocalPath(path);
            mDownloadResource.save();
        }

        HttpURLConnection conn;
        File saveFile = new File(mDownloadResource.getLocalPath());
        File tempFile = new File(mDownloadResource.getLocalPath() + ".download");
        long rangeStartPosition = 0;

        if (saveFile.exists()) {
            // A finished file of the expected size counts as done without any request. A file of
            // another size is left in place, and this resource moves to a new name.
            if (mDownloadResource.getFileSize() == saveFile.length()) {
                Log.i(TAG, mDownloadResource.getUri() + " already exists, don't download again");
                mDownloadResource.setProgress(100);
                mDownloadResource.setStatus(DownloadStatus.STATUS_COMPLETED);
                mDownloadResource.save();

                return true;
            } else {
                String localPath = mDownloadResource.getLocalPath();
                // Assumes localPath begins with the download root and a separator and keeps the
                // rest; e.g. root /dl, path /dl/a.zip and resId 7 give /dl/7_a.zip.
                String fileName = localPath.substring((Config.DOWNLOAD_ROOT_DIRECTORY + File.separator).length(), localPath.length());
                String path = Config.DOWNLOAD_ROOT_DIRECTORY + File.separator + mDownloadResource.getResId() + "_" + fileName;
                mDownloadResource.setLocalPath(path);
                mDownloadResource.save();
                saveFile = new File(path);
                tempFile = new File(path + ".download");
                conn = getConnection(mDownloadResource.getUri());
            }
        } else if (tempFile.exists()) {
            // Resumes from the temp file's length, e.g. 4000 bytes on disk send "Range:
            // bytes=4000-".
            rangeStartPosition = tempFile.length();
            conn = getConnection(mDownloadResource.getUri(), new Pair<String, String>("Range",
                    "bytes=" + rangeStartPosition + "-"));

            // 416: requested range not satisfiable
            if (conn.getResponseCode() == 416) {
                // The server rejected the offset, so the partial file is dropped and a plain
                // request starts over from byte 0; handlerResponseStatus lets 416 through for this
                // case.
                Log.d(TAG, "broken-point is invalid, status code return 416");
                tempFile.delete();
                rangeStartPosition = 0;
                conn.disconnect();
                conn = getConnection(mDownloadResource.getUri());
            }
        }else {
            conn = getConnection(mDownloadResource.getUri());
        }

        // A response without Content-Range is treated as the whole body from byte 0, so leftover
        // temp bytes would end up in front of it and are discarded.
        if(tempFile.exists() && conn.getHeaderField(CONTENT_RANGE) == null){
            Log.w(TAG, conn.getURL().toString() + " don't support broken-point continuingly-transferring");
            tempFile.delete();
            rangeStartPosition = 0;
        }

        long contentLength = 0;
        // With no Content-Length header, as in chunked responses, the stored size is left
        // unchanged here.
        if(conn.getHeaderFields().containsKey(CONTENT_LENGTH)) {
            if (conn.getHeaderField(CONTENT_RANGE) == null) {
                contentLength = conn.getContentLength();
            } else {
                // A partial response's length covers only the remainder, so the offset is added:
                // resuming at 4000 with 6000 remaining gives 10000.
                contentLength = rangeStartPosition + conn.getContentLength();
            }

            if (contentLength != mDownloadResource.getFileSize()) {
                // -1 means the header was present but getContentLength could not turn it into a
                // number.
                if (contentLength == -1L) {
                    conn.disconnect();
                    throw new FileSizeInvalidException();
                } else {
                    Log.d(TAG, "file size is invalid, new content length is " + contentLength);

                    // The task total shifts by the change in this resource's size, e.g. task
                    // 50000, old 10000 and new 12000 give 52000; a -2 task total stays unknown.
                    long taskFileSize = mDownloadTaskThreadDelegate.getDownloadTask().getFileSize();

                    if (taskFileSize != -2L) {
                        mDownloadTaskThreadDelegate.getDownloadTask().setFileSize(
                                contentLength - mDownloadResource.getFileSize() + taskFileSize
                        );
                    }
                    mDownloadResource.setFileSize(contentLength);
                    mDownloadResource.save();
                    mDownloadTaskThreadDelegate.getDownloadTask().save();

                    // A partial file measured against the old size is discarded, and the download
                    // restarts from 0 on a fresh connection.
                    if (tempFile.exists()) {
                        tempFile.delete();
                        rangeStartPosition = 0;
                        conn.disconnect();
                        conn = getConnection(mDownloadResource.getUri());
                    }
                }

            }
        }

        // Only the bytes still to fetch must fit; with a -2 size the left side is negative.
        if (mDownloadResource.getFileSize() - rangeStartPosition > FileUtil.getAvailableStorage()) {
            conn.disconnect();
            throw new DownloadException(Constants.EXCEPTION_STORAGE_NOT_ENOUGH);
        }
        RandomAccessFile out = null;
        try {
            // An unknown task total can't serve as a divisor, so a plain file is used and no
            // progress is reported.
            if (mDownloadTaskThreadDelegate.getDownloadTask().getFileSize() == -2L) {
                out = new RandomAccessFile(tempFile, "rw");
            } else {
                out = new ProgressReportRandomAccessFile(mDownloadResource, rangeStartPosition, tempFile);
            }
        } catch (FileNotFoundException e) {
            // The root directory is created (one level only, via mkdir) and the open is tried once
            // more; a second FileNotFoundException propagates.
            File rootFile = new File(Config.DOWNLOAD_ROOT_DIRECTORY);
            if ((!rootFile.exists() || !rootFile.isDirectory()) && !rootFile.mkdir()) {
                Log.e(TAG, "Unable to create directory: " + rootFile.getAbsolutePath());
                conn.disconnect();
                throw e;
            }
            if (mDownloadTaskThreadDelegate.getDownloadTask().getFileSize() == -2L) {
                out = new RandomAccessFile(tempFile, "rw");
            } else {
                out = new ProgressReportRandomAccessFile(mDownloadResource, rangeStartPosition, tempFile);
            }
        }

        long readDataLength = readStream(conn, out);
        mDownloadTaskThreadDelegate.checkInterrupt();
        // A chunked download learns its size only now, resumed bytes included. The byte count is
        // checked only for a known positive size.
        if (mDownloadResource.getFileSize() == -2L) {
            mDownloadResource.setFileSize(rangeStartPosition + readDataLength);
        } else if (mDownloadResource.getFileSize() > 0) {
            // e.g. resumed at 4000 and read 5000 of a 10000 file: 9000 != 10000, so the temp file
            // is deleted and the download fails instead of keeping a truncated file.
            if (rangeStartPosition + readDataLength != mDownloadResource.getFileSize()) {
                Log.e(TAG, "Download incomplete: " + (rangeStartPosition + readDataLength) + " != " + mDownloadResource.getFileSize());
                tempFile.delete();
                throw new DownloadException(Constants.EXCEPTION_FILE_INCOMPLETE);
            }
        }

        // Only a temp file that passed the size check gets the final name.
        tempFile.renameTo(saveFile);

        mDownloadResource.setStatus(DownloadStatus.STATUS_COMPLETED);
        mDownloadResource.save();

        Log.d(TAG, "resource#" + mDownloadResource.getResId() + " is completed");
        Log.d(TAG, "end download, resource " + mDownloadResource.getResId());
        return true;
    }

    /**
     * Turns each write into resource and task percentages. Task progress is the bytes of the
     * task's completed resources, plus this resource's resumed offset, plus the bytes written
     * here, over the task total; e.g. 30000 + 5000 + 5000 over 100000 gives 40.
     */
    private final class ProgressReportRandomAccessFile extends RandomAccessFile{
        private DownloadResource mResource = null;

        private long mPreviousTaskFileSize = 0;
        private long mPreviousResFileSize = 0;

        private long mDataSize = 0;
        public ProgressReportRandomAccessFile(DownloadResource resource, long previousResFileSize, File file) throws FileNotFoundException {
            super(file,"rw");
            mResource = resource;
            // Summed once here, so the sum stays fixed for the life of this file.
            List<DownloadResource> downloadedResources = mDownloadTaskThreadDelegate.getDownloadTask().getResources();
            for (DownloadResource itr : downloadedResources) {
                if (itr.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                    mPreviousTaskFileSize += itr.getFileSize();
                }
            }
            mPreviousResFileSize = previousResFileSize;
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException{
            super.write(buffer, offset, count);
            mDataSize += count;
            int taskprogress = (int) (100 * (mDataSize + mPreviousResFileSize + mPreviousTaskFileSize) / mDownloadTaskThreadDelegate
                    .getDownloadTask().getFileSize());
            // Resumed plus written bytes over the resource's own size, e.g. (5000 + 5000) / 20000
            // gives 50; the resource is saved on every write.
            mResource.setProgress((int) (100 * (mDataSize + mPreviousResFileSize) / mResource.getFileSize()));
            mResource.save();
            // The delegate hears only of a percentage higher than the task already holds, so a
            // restart from byte 0 produces no lower reports.
            if (mDownloadTaskThreadDelegate.getDownloadTask().getProgress() < taskprogress) {
                mDownloadTaskThreadDelegate.onProgress(taskprogress);
            }
        }
    }

    /**
     * Copies the response body into out, appending after whatever the file already holds, and
     * returns only the bytes read in this call, not the resumed offset. Once the body stream is
     * open, conn is disconnected and out and the streams are closed in finally, so callers must
     * not reuse them.
     */
    private long readStream(HttpURLConnection conn, RandomAccessFile out) throws NetworkErrorException,
            IOException, DownloadException {
        if (out == null) {
            return -1;
        }

        long dataLength = 0;
        byte[] buf = new byte[BUFFER_SIZE];
        InputStream in = conn.getInputStream();
        BufferedInputStream bufIn = null;

        try {
            bufIn = new BufferedInputStream(in, BUFFER_SIZE);

            // seek to resume position
            out.seek(out.length());

            int readLen = 0;
            long timeTemp = 0;
            long lastTime = System.currentTimeMillis();
            long dlSize = 0;

            while (true) {
                // Interrupts are checked before and after each blocking read, so a stop request
                // takes effect after at most one more read.
                mDownloadTaskThreadDelegate.checkInterrupt();
                readLen = bufIn.read(buf, 0, BUFFER_SIZE);
                if (readLen == -1) {
                    break;
                }
                mDownloadTaskThreadDelegate.checkInterrupt();
                dataLength += readLen;
                dlSize += readLen;

                out.write(buf, 0, readLen);
                timeTemp = System.currentTimeMillis();

                // Speed is the bytes since the last report scaled to per second and reported about
                // once a second; e.g. 2,000,000 bytes over 1250 ms give 1,600,000.
                if (timeTemp - lastTime >= 1000) {
                    mDownloadTaskThreadDelegate.onSpeed((long) (dlSize * 1000.0f / (timeTemp - lastTime)));
                    dlSize = 0;
                    lastTime = timeTemp;
                }
            }
        } catch (SocketTimeoutException e) {
            // A read timeout becomes a network DownloadException, which download does not retry; a
            // SocketException propagates unchanged and is retried there.
            throw new DownloadException(Constants.EXCEPTION_NETWORK_ERROR);
        } finally{
            conn.disconnect();
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(bufIn);
            IOUtils.closeQuietly(in);
        }

        return dataLength;
    }

    /**
     * Opens a GET with timeouts, redirect following, the cached User-Agent, identity encoding and
     * any extra headers, then sends it by checking the status. Only a DownloadException from that
     * check is retried, and after the last attempt that exception is thrown; an IOException from
     * opening the connection propagates at once.
     */
    protected HttpURLConnection getConnection(String uri, Pair<String, String> ... header)
            throws DownloadException, IOException {
        URL url = new URL(uri);
        int retryTimes = 0;
        HttpURLConnection connection = null;
        DownloadException error = null;
        while (retryTimes < RETRY_TIME) {
            mDownloadTaskThreadDelegate.checkInterrupt();
            if (retryTimes != 0) {
                Log.e(TAG, "request is ready to retry due to error : " + error.getMessage());
            }
            retryTimes++;
            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(TIME_OUT);
                connection.setReadTimeout(TIME_OUT);
                connection.setInstanceFollowRedirects(true);

                if (sUserAgent == null) {
                    sUserAgent = UserAgentUtils.get(mContext);
                }
                connection.setRequestProperty("User-Agent", sUserAgent);
                // identity asks for an uncompressed body, so Content-Length and the bytes read
                // describe the same data that is written to disk.
                connection.setRequestProperty(ACCEPT_ENCODING, "identity");

                if (header != null) {
                    for (Pair<String, String> temp : header) {
                        connection.setRequestProperty(temp.first, temp.second);
                    }
                }

                handlerResponseStatus(connection);

                return connection;
            } catch (DownloadException e) {
                error = e;

                try {
                    Thread.sleep(RETRY_INTERVAL);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        // retry failed
        throw error;
    }

    /**
     * 4xx and 5xx throw, but for 416, which the Range request's caller handles. 200 and 206 pass.
     * A 3xx that got here was not followed and is only logged, and the connection is still used.
     * Other codes are logged and accepted.
     */
    protected void handlerResponseStatus(HttpURLConnection connection) throws DownloadException {
        int responseCode;
        String message;
        try {
            // getResponseCode sends the request if it hasn't gone yet; an IOException here becomes
            // a network error, which getConnection retries.
            responseCode = connection.getResponseCode();
            message = connection.getResponseMessage();
            Log.d(TAG, connection.getURL().toString() + " response code = " + connection.getResponseCode());
        } catch (IOException e) {
            throw new DownloadException(Constants.EXCEPTION_NETWORK_ERROR);
        }

        if (responseCode / 100 == 5) {
            throw new DownloadException(Constants.EXCEPTION_SERVER_ERROR);
        } else if (responseCode == 416) {
            return;
        } else if (responseCode / 100 == 4) {
            throw new DownloadException(Constants.EXCEPTION_RESOURCE_CANNOT_REACH);
        } else if (responseCode == HttpURLConnection.HTTP_MOVED_PERM
                || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                || responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
            Log.d(TAG, "request has redirected");
        } else if(responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
            return;
        } else {
            Log.w(TAG, "unknown status code " + responseCode + ", message = " + message);
        }
    }

    /**
     * Takes a file name from, in order, a quoted Content-Disposition attachment filename, then
     * Content-Location, then the decoded request URI, and finally "defaultFileName". Each source
     * is skipped when it yields nothing usable. Resources that resolve to the same name share one
     * path, which DeleteFileThread checks before deleting.
     */
    protected String processFilePath(DownloadResource resource) throws IOException, DownloadException {
        String localPath;

        if (!TextUtils.isEmpty(resource.getLocalPath())) {
            // has set local path before, use this path
            localPath = resource.getLocalPath();
        } else {
            // don't have local path, try to get filename from the response headers or uri
            HttpURLConnection conn = getConnection(resource.getUri());

            String filename = null;

            // A full request is made only to read these two headers; the body is never read.
            String contentDisposition = conn.getHeaderField(CONTENT_DISPOSITION);

            String contentLocation = conn.getHeaderField(CONTENT_LOCATION);
            conn.disconnect();

            // attempt to get filename from content-disposition
            if (filename == null && contentDisposition != null) {
                // e.g. attachment; filename="report.pdf" yields report.pdf; an unquoted filename
                // or an inline disposition does not match.
                final Matcher m = PATTERN_CONTENT_DISPOSITION.matcher(contentDisposition);
                if (m.find()) {
                    Log.d(TAG, "get filename from content-disposition");
                    filename = lastPathSegment(m.group(1));
                }
            }

            // Can't get filename from content-disposition so try to get it from
            // content-location.
            if (filename == null && contentLocation != null) {
                contentLocation = Uri.decode(contentLocation);
                // A location ending in / or carrying a query is skipped; e.g. /files/a.zip gives
                // a.zip.
                if (contentLocation != null
                        && !contentLocation.endsWith("/") && contentLocation.indexOf("?") < 0) {
                    Log.d(TAG, "get filename from content-location");
                    int index = contentLocation.lastIndexOf('/') + 1;
                    if (index > 0) {
                        filename = lastPathSegment(contentLocation.substring(index));
                    } else {
                        filename = lastPathSegment(contentLocation);
                    }
                }
            }

            // Can't get filename from content-disposition or content-location so
            // try to get it from the URL itself.
            if (filename == null) {
                String url = Uri.decode(resource.getUri());
                if (url != null && !url.endsWith("/") && url.indexOf('?') < 0) {
                    int index = url.lastIndexOf('/') + 1;
                    if (index > 0) {
                        Log.d(TAG, "get filename from uri");
                        filename = lastPathSegment(url.substring(index));
                    }
                }
            }

            // Giving up. The filename is hardcoded as a last resort.
            if (filename == null) {
                Log.d(TAG, "set local path to default filename");
                filename = "defaultFileName";
            }
            localPath = Config.DOWNLOAD_ROOT_DIRECTORY + File.separator + filename;
            Log.i(TAG, resource.getUri() + " will be saved to " + localPath);
        }

        return localPath;
    }

    /**
     * Keeps only the text after the last /, so the name has no directory part; empty, . and ..
     * return null, which lets the caller try the next source. For example, ../x/y.txt gives y.txt.
     */
    private static String lastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        String segment = name.substring(name.lastIndexOf('/') + 1);
        if (segment.isEmpty() || segment.equals(".") || segment.equals("..")) {
            return null;
        }
        return segment;
    }
}
