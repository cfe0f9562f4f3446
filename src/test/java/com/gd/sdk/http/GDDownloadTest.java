/*
 * Runs GDDownload against a local MockWebServer and records what its callback reports. download()
 * builds a GDVersionInfo carrying the URL and starts a download. It then polls, idling the main
 * looper so that posted callbacks run, until the callback reports done, reports an error, or ten
 * seconds pass. The progress list, the done flag and the error message are written by the callback
 * and read by the assertions. Failures are also expected to be logged under GDHttpError.TAG, which
 * assertReported checks.
 */
package com.gd.sdk.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.gd.sdk.dto.GDVersionInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class GDDownloadTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each test starts the server only after queueing its responses; the empty-URL test never
     * starts it.
     */
    private final MockWebServer server = new MockWebServer();
    private final List<String> progress = new ArrayList<>();
    /**
     * Written by the callback and read by the polling loop. They stay null and false until a
     * callback arrives.
     */
    private String error;
    private boolean done;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void download(String url) throws Exception {
        GDVersionInfo info = new GDVersionInfo();
        info.setSdkUpdateUrl(url);
        new GDDownload(context).downloadBreakpoint(context, info, true, new GDDownload.GDDownloadCallback() {
            @Override
            public void onDownload(String percent, boolean isDone, String filePath, GDVersionInfo versionInfo) {
                progress.add(percent);
                done = isDone;
            }

            @Override
            public void onDownloadError(String failedUrl, String msg, GDVersionInfo versionInfo) {
                error = msg;
            }
        });
        // The deadline bounds the wait. If a callback never comes, the loop ends after ten seconds
        // and the assertions fail instead of the test hanging.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done && error == null && System.currentTimeMillis() < deadline) {
            // Idling runs callbacks posted to the main thread; the 20 ms sleep spaces out the
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void assertReported(String msg) {
        // Reads the first entry under the tag, so the failure must be the first thing logged
        // there, and its message must end with msg: followed by the callback's text.
        ShadowLog.LogItem report = ShadowLog.getLogsForTag(GDHttpError.TAG).get(0);
        assertTrue(report.msg, report.msg.endsWith("msg:" + msg));
    }

    @Test
    public void downloadsTheUpdateWithProgress() throws Exception {
        // Each byte holds its index cut to a byte, so every 256-byte run repeats 0 to 255 across
        // the 5000 bytes. A skipped or misplaced chunk would therefore change the file.
        byte[] apk = new byte[5000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        // Binding to loopback with port 0 lets the system pick a free port, which server.url then
        // reports.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        download(server.url("/sdk/gdmini.apk").toString());

        assertTrue(done);
        assertEquals("100", progress.get(progress.size() - 1));
        // The file is expected in the app's external files directory, named after the last segment
        // of the URL path.
        assertArrayEquals(apk, Files.readAllBytes(new File(context.getExternalFilesDir(null), "gdmini.apk").toPath()));
    }

    @Test
    public void chunkedDownloadReplacesAnOlderLargerFile() throws Exception {
        File file = new File(context.getExternalFilesDir(null), "gdmini.apk");
        // A leftover 9000-byte file, far longer than the 7-byte new body. The expectation is that
        // the whole file is replaced and no tail of the old bytes remains.
        Files.write(file.toPath(), new byte[9000]);
        // A chunked body carries no Content-Length; here it is sent in chunks of at most 3 bytes.
        server.enqueue(new MockResponse().setChunkedBody("new sdk", 3));
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        download(server.url("/sdk/gdmini.apk").toString());

        assertTrue(done);
        assertEquals("100", progress.get(progress.size() - 1));
        assertEquals("new sdk", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void emptyUrlIsAnError() throws Exception {
        // No server is started, because an empty URL must fail before any request is made.
        download("");
        assertEquals("SdkUpdateUrl is null", error);
        assertReported(error);
    }

    @Test
    public void httpErrorIsAnError() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        download(server.url("/sdk/gdmini.apk").toString());
        // A 404 is expected to surface as the status reason phrase, which MockWebServer sets to
        // Client Error for 4xx codes.
        assertEquals("Client Error", error);
        assertReported(error);
    }
}
