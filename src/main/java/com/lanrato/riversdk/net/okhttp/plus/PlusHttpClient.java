/*
 * Wraps one OkHttpClient. get, post and upload return a RequestBuilder, whose build step turns
 * url, params and an optional file into a query string, a form body or a multipart body. execute
 * then either returns the Response directly or runs the call in the background. Downloads stream
 * the body to the callback's file and report progress. Every background outcome goes through
 * postResult, postProgress or postDownloadFailure, which post onto the callback's own Handler,
 * because OkHttp calls back on its own threads.
 */
package com.lanrato.riversdk.net.okhttp.plus;

import android.os.Handler;
import android.util.Pair;

import com.lanrato.riversdk.net.okhttp.plus.callback.StringCallback;
import com.lanrato.riversdk.net.okhttp.plus.model.Progress;
import com.lanrato.riversdk.net.okhttp.plus.model.RequestConfig;
import com.lanrato.riversdk.net.okhttp.plus.transfer.DownloadCallback;
import com.lanrato.riversdk.net.okhttp.plus.transfer.UploadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 基于OkHttp的请求客户端：GET(参数拼在url上)、POST(表单)、上传(multipart)、下载和按tag取消。
 * 非2xx的响应按失败处理；回调都经各自的Handler投递到主线程。
 */
public class PlusHttpClient {

    /**
     * Values for RequestBuilder.type; build treats any value that is neither GET nor UPLOAD as a
     * form POST.
     */
    private static final int GET = 0;
    private static final int POST = 1;
    private static final int UPLOAD = 2;

    private final OkHttpClient client;

    public PlusHttpClient(RequestConfig config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (config != null && config.isCacheEnabled()) {
            // The cache exists only when config is non-null and enables it: a plus_http directory
            // under the app cache dir, capped at 10 * 1024 * 1024 = 10485760 bytes.
            builder.cache(new Cache(new File(config.getContext().getCacheDir(), "plus_http"), 10 * 1024 * 1024));
        }
        client = builder.build();
    }

    public RequestBuilder get() {
        return new RequestBuilder(GET);
    }

    public RequestBuilder post() {
        return new RequestBuilder(POST);
    }

    public RequestBuilder upload() {
        return new RequestBuilder(UPLOAD);
    }

    public void download(String url, final DownloadCallback callback) {
        final Handler handler = callback.getHandler();
        Request request;
        try {
            // Tagging with the url lets cancel(url) stop this download. A malformed url throws
            // here and is reported as a failure without any call being made.
            request = new Request.Builder().url(url).tag(url).build();
        } catch (IllegalArgumentException e) {
            postDownloadFailure(callback, e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postDownloadFailure(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final File file = callback.getFile();
                // The body is closed on every path, and an error status is thrown as an
                // IOException so it takes the same failure path as a read error.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    // contentLength is -1 when no length is sent, and progress then uses current
                    // as the total; after a first 8192-byte read, that gives 8192 of 8192.
                    long total = body.contentLength();
                    long current = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            current += n;
                            postProgress(handler, callback, null, current, total < 0 ? current : total);
                        }
                    }
                    // Posted only after both streams have closed, so the file is complete when
                    // onSuccess runs.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    postDownloadFailure(callback, e);
                }
            }
        });
    }

    public void cancel(Object tag) {
        // Both queued and running calls are gathered, so a matching call is cancelled whether or
        // not it has started.
        List<Call> calls = new ArrayList<Call>(client.dispatcher().queuedCalls());
        calls.addAll(client.dispatcher().runningCalls());
        for (Call call : calls) {
            // Matching uses equals on the tag, for example the url string a download was tagged
            // with.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private static void postDownloadFailure(final DownloadCallback callback, final Exception e) {
        callback.getHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e);
            }
        });
    }

    /**
     * Shared by download and upload; download is used when it is non-null, and upload otherwise.
     */
    private static void postProgress(Handler handler, final DownloadCallback download, final UploadCallback<?> upload,
                                     long current, long total) {
        // Built before posting, so the runnable carries the values at this moment while counting
        // goes on.
        final Progress progress = new Progress(current, total);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (download != null) {
                    download.onUIProgress(progress);
                } else {
                    upload.onUIProgress(progress);
                }
            }
        });
    }

    /**
     * A null e means success with the HTTP code and body. Otherwise onFailure gets only the
     * exception, and the code and body are dropped.
     */
    private static void postResult(final StringCallback<?> callback, final int code, final String result, final Throwable e) {
        callback.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (e == null) {
                    callback.onSuccess(code, result);
                } else {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * An inner class, so its requests run on the enclosing client. The setters only store values,
     * and nothing is checked until build.
     */
    public class RequestBuilder {
        private final int type;
        private String url;
        private Object tag;
        private Map<String, String> params;
        private Pair<String, File> file;

        RequestBuilder(int type) {
            this.type = type;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public RequestBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /**
         * Used only for UPLOAD: first is the form field name and second is the file sent.
         */
        public RequestBuilder file(Pair<String, File> file) {
            this.file = file;
            return this;
        }

        /**
         * 同步执行，调用者负责关闭Response
         */
        public Response execute() throws IOException {
            // build gets no callback here, so an upload run this way is never wrapped for
            // progress.
            return client.newCall(build(null)).execute();
        }

        public void execute(final StringCallback<?> callback) {
            Request request;
            try {
                // An invalid url throws IllegalArgumentException during build; it is posted as a
                // failure with code 0 instead of reaching the caller.
                request = build(callback);
            } catch (IllegalArgumentException e) {
                postResult(callback, 0, null, e);
                return;
            }
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    postResult(callback, 0, null, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (ResponseBody body = response.body()) {
                        // The whole body is read before the status check, and it is closed on
                        // every path; code 0 marks failures that have no usable response.
                        String result = body.string();
                        if (response.isSuccessful()) {
                            postResult(callback, response.code(), result, null);
                        } else {
                            postResult(callback, response.code(), result,
                                    new IOException("HTTP " + response.code() + " " + response.message()));
                        }
                    } catch (IOException e) {
                        postResult(callback, 0, null, e);
                    }
                }
            });
        }

        private Request build(StringCallback<?> callback) {
            // The tag is set for every request type so that cancel can find any of them.
            Request.Builder builder = new Request.Builder().tag(tag);
            if (type == GET) {
                // Params are appended to any query already in the url and encoded by HttpUrl, and
                // null values are dropped. For example, a url ending ?a=1 with params b=2 and
                // c=null ends ?a=1&b=2.
                HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (entry.getValue() != null) {
                            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                        }
                    }
                }
                return builder.url(urlBuilder.build()).build();
            }
            RequestBody body;
            if (type == UPLOAD) {
                // The file part, if any, comes before the params. It is named file.first, takes
                // the file's own name as its filename, and is sent as application/octet-stream.
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                if (file != null) {
                    multipart.addFormDataPart(file.first, file.second.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file.second));
                }
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (entry.getValue() != null) {
                            multipart.addFormDataPart(entry.getKey(), entry.getValue());
                        }
                    }
                }
                body = multipart.build();
                // Only an UploadCallback gets progress; other callbacks and the synchronous
                // execute send the plain multipart body.
                if (callback instanceof UploadCallback) {
                    body = new ProgressRequestBody(body, (UploadCallback<?>) callback);
                }
            } else {
                // POST sends the params url-form-encoded, and file is ignored here as it is for
                // GET.
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (entry.getValue() != null) {
                            form.add(entry.getKey(), entry.getValue());
                        }
                    }
                }
                body = form.build();
            }
            return builder.url(url).post(body).build();
        }
    }

    /**
     * 统计已写出的字节数，报告上传进度
     */
    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody body;
        private final UploadCallback<?> callback;

        ProgressRequestBody(RequestBody body, UploadCallback<?> callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            // Type and length pass through, so the headers match the wrapped multipart body.
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // total is whatever the wrapped body reports, -1 if its length is unknown.
            final long total = contentLength();
            // A new counting sink is made on each writeTo call, so current restarts at 0 if the
            // body is written again.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long current;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    current += byteCount;
                    postProgress(callback.getHandler(), null, callback, current, total);
                }
            });
            body.writeTo(counting);
            // Flushing pushes the bytes still held in the buffered wrapper to the real sink;
            // without it the tail of the body and its last progress update would be lost.
            counting.flush();
        }
    }
}
