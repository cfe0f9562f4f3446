/*
 * Robolectric tests for the shared helpers: channel lookup from the APK's entry names,
 * calendar-day date checks, URLs and meta-data from the manifest, debug-gated logging, and posting
 * work to the main looper. Each test builds its own input, such as a temporary zip used as the
 * app's APK, a UTC default time zone, a debug flag, or a worker thread. The date and log tests
 * restore the time zone and the flag in finally blocks.
 */
package com.bravovik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes a zip whose entries are empty and carry the given names, then points the app's
     * sourceDir at it. It clears ChannelUtil.sInited before init so that init reads the new file;
     * the first test calls this twice with different APKs.
     */
    private void initChannelFrom(String... entries) throws Exception {
        File apk = File.createTempFile("app", ".apk", app.getCacheDir());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.closeEntry();
            }
        }
        app.getApplicationInfo().sourceDir = apk.getPath();
        ChannelUtil.sInited = false;
        ChannelUtil.init(app);
    }

    @Test
    public void channelComesFromTheApksEntryName() throws Exception {
        initChannelFrom("META-INF/MANIFEST.MF");
        // With no channel entry, the channel falls back to xiaomi and the web channel id to 1741.
        assertEquals("xiaomi", ChannelUtil.getAppChannel());
        assertEquals("1741", ChannelUtil.getWebChannelId());

        // The entry META-INF/leyychannel_abc_42 is split on underscores: abc becomes the app
        // channel and 42 the web channel id.
        initChannelFrom("META-INF/MANIFEST.MF", "META-INF/leyychannel_abc_42");
        assertEquals("abc", ChannelUtil.getAppChannel());
        assertEquals("42", ChannelUtil.getWebChannelId());
    }

    @Test
    public void datesCompareByCalendarDay() {
        TimeZone zone = TimeZone.getDefault();
        // With UTC as the default, day boundaries fall at exact multiples of 24 hours since the
        // epoch, which the lateEvening numbers below rely on.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            long day = 24 * 60 * 60 * 1000L;
            long now = System.currentTimeMillis();
            // An empty string parses to null, and "1500" is read as epoch milliseconds, giving
            // getTime() of 1500.
            assertNull(DateUtils.parseDate(""));
            assertEquals(1500L, DateUtils.parseDate("1500").getTime());
            assertTrue(DateUtils.isToday(now) && DateUtils.isToday(new Date(now)));
            assertFalse(DateUtils.isToday(now - day));
            assertTrue(DateUtils.isYesterDay(now - day) && DateUtils.isYesterDay(new Date(now - day)));
            assertFalse(DateUtils.isYesterDay(now));
            // 20 days minus one minute is 23:59 UTC on January 20. Two minutes later is 00:01 on
            // January 21, a different day, while one hour earlier is 22:59 on the same day.
            long lateEvening = 20 * day - 60000;
            assertFalse(DateUtils.isSameDay(lateEvening, lateEvening + 120000));
            assertTrue(DateUtils.isSameDay(new Date(lateEvening - 3600000), new Date(lateEvening)));
            // An input of 1 prints as one second past the epoch, so timeStampToStr takes seconds,
            // not milliseconds.
            assertEquals("1970-01-01 00:00:01", DateUtils.timeStampToStr(1));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void urlsAndMetaDataComeFromTheManifest() {
        // A LinkedHashMap keeps insertion order, so the query string reads a=1&b=2 in a fixed
        // order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "2");
        assertEquals("http://passport.example/pay/list?a=1&b=2", GameUrlFactory.create(app, "/pay/list", params));
        // Null params yield the bare URL with no question mark.
        assertEquals("http://passport.example/pay/list", GameUrlFactory.create(app, "/pay/list", null));
        // createPaymentNotify takes only the context, so every part of this URL is read from the
        // app rather than passed in.
        assertEquals("http://passport.example/channel/1741/notify/4177", GameUrlFactory.createPaymentNotify(app));
        assertEquals("xiaomi", ManifestMetaData.getInstance().getUmengChannel(app));
    }

    @Test
    public void logUtilIsSilentUnlessDebug() {
        // D is dropped while sDebug is false. After E logs with sDebug true, the tag holds exactly
        // one entry, which proves the first call wrote nothing.
        LogUtil.D("util", "hidden");
        LogUtil.sDebug = true;
        try {
            LogUtil.E("util", "shown");
        } finally {
            // Reset in finally so that later tests see debug logging off.
            LogUtil.sDebug = false;
        }
        assertEquals(1, ShadowLog.getLogsForTag("util").size());
        assertEquals("shown", ShadowLog.getLogsForTag("util").get(0).msg);
    }

    @Test
    public void handlerUtilRunsWorkOnTheMainThread() throws Exception {
        // Records the looper each run happened on. The list is read on the test thread only after
        // the worker has joined and the main looper has been idled.
        final List<Looper> ran = new ArrayList<>();
        final Runnable record = new Runnable() {
            @Override
            public void run() {
                ran.add(Looper.myLooper());
            }
        };
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Posting from a non-main thread is the case under test.
                HandlerUtil.runOnMainThread(record);
            }
        });
        worker.start();
        worker.join();
        // The posted work runs here only once the main looper is idled, so the checks come after
        // idle().
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ran.size());
        assertSame(Looper.getMainLooper(), ran.get(0));

        // A 500 ms delay: after 499 ms of looper time nothing new has run, and one more
        // millisecond runs it.
        HandlerUtil.runOnMainThreadDelay(record, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(1, ran.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, ran.size());
    }
}
