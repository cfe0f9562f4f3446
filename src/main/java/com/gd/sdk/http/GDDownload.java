/*
 * Downloads the file at a version record's update URL into the app's external files directory and
 * reports progress and errors to a caller-supplied callback. The request runs asynchronously on
 * the OkHttp client from GDOkhttp. Each chunk written updates a whole-number percentage, and
 * onSuccess and onError post their callback calls to the main looper. Errors are also forwarded to
 * GDHttpError along with the URL involved.
 */
package com.gd.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gd.sdk.dto.GDVersionInfo;
import com.gd.sdk.util.GDFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GDDownload {
    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread even
     * though responses arrive on OkHttp's worker threads.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private OkHttpClient client = GDOkhttp.getOkhttp();
    private GDHttpError mGDHttpError;
    public GDDownload(Context context) {
        mGDHttpError = new GDHttpError(context);
    }

    /**
     * Returns at once and delivers results later through gdDownloadCallback. An empty or null
     * update URL is reported synchronously through onError on the caller's thread, and no request
     * is made.
     */
    public void downloadBreakpoint(final Context context, final GDVersionInfo info, boolean isBreakpoint, final GDDownloadCallback gdDownloadCallback) {
        if(TextUtils.isEmpty(info.getSdkUpdateUrl())){
            onError(info.getSdkUpdateUrl(), "SdkUpdateUrl is null", info, gdDownloadCallback);
            return;
        }

        Request.Builder request = new Request.Builder();
        request.url(info.getSdkUpdateUrl());
        if (isBreakpoint) {
            request.addHeader("Range", "bytes=0");
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                onError(call.request().url().toString(),e.getMessage(),info, gdDownloadCallback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    long contentLength = response.body().contentLength();
                    InputStream is = response.body().byteStream();
                    long startOffset = 0;
                    long downloadedSize = 0;
                    // startOffset stays 0, so fileSize always equals downloadedSize and the bytes
                    // are written from the start of the file.
                    long fileSize = downloadedSize + startOffset;
                    File file = new File(context.getExternalFilesDir(null), GDFile.getFileName(info.getSdkUpdateUrl()));
                    RandomAccessFile out = new RandomAccessFile(file, "rw");
                    out.setLength(startOffset);
                    out.seek(startOffset);
                    byte[] buf = new byte[2 * 1024];
                    int len = 0;
                    double fraction = 0;
                    String progress = null;
                    try {
                        while ((len = is.read(buf)) > 0) {
                            out.write(buf,0, len);
                            downloadedSize += len;
                            fileSize = downloadedSize + startOffset;
                            // Without a content length the progress stays 0 until the done call.
                            fraction = contentLength > 0 ? (double) fileSize / contentLength : 0;
                            // Pattern "0" rounds to a whole percentage. For example, with
                            // contentLength 5000 and reads of 2048, 2048 and 904 bytes, the
                            // progress strings are 41, 82 and 100 (from 40.96, 81.92 and 100).
                            DecimalFormat df = new DecimalFormat("0");
                            progress = df.format(fraction * 100);
                            onSuccess(progress,false, file.getAbsolutePath(), info, gdDownloadCallback);
                        }
                    } finally {
                        out.close();
                        response.close();
                    }
                    // The final done call is sent only when the byte count matches the advertised
                    // length, or when the server gave no length (contentLength -1), in which case
                    // the end of the stream counts as completion.
                    if (contentLength <= 0 || fileSize == contentLength) {
                        onSuccess("100",true, file.getAbsolutePath(), info, gdDownloadCallback);
                    }
                }else{
                    onError(call.request().url().toString(),response.message(),info, gdDownloadCallback);
                }
            }
        });
    }

    public void onSuccess(final String progress, final boolean isDone, final String filePath, final GDVersionInfo info, final GDDownloadCallback gdDownloadCallback) {
        if (gdDownloadCallback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    gdDownloadCallback.onDownload(progress,isDone, filePath, info);
                }
            });
        }
    }

    /**
     * The UI callback is posted to the main thread, but the GDHttpError report below runs on the
     * calling thread, which is an OkHttp thread for network failures.
     */
    public void onError(final String url, final String msg, final GDVersionInfo info, final GDDownloadCallback gdDownloadCallback) {
        if (gdDownloadCallback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    gdDownloadCallback.onDownloadError(url,msg,info);
                }
            });
        }

        GDHttpBody gdHttpBody = new GDHttpBody();
        gdHttpBody.setUrl(url);
        mGDHttpError.postHttpError(0, gdHttpBody, msg);
    }

    public interface GDDownloadCallback {
        public void onDownload(String progress,boolean isDone, String filePath, GDVersionInfo info);
        public void onDownloadError(String url, String msg, GDVersionInfo info);
    }

}
