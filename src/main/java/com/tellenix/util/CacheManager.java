/*
 * A single process-wide instance, made by init or lazily by the first getInstance call, owns the
 * OkHttp client and the folder of stored bodies, and every accessor returns that object. load and
 * post run on the calling thread and block until the request ends, while loadAsync moves load to a
 * worker. Stored bodies are files named by the MD5 of the url, written and read only under the
 * class lock.
 */
package com.tellenix.util;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Holds the app's one OkHttpClient and runs plain GET/POST requests with it, returning the body of
 * a successful (2xx) response as a String, or null on any failure. GETs follow a CachePolicy: the
 * body of each successful NetFirst GET is kept in a file under the cache folder and returned when
 * the network fails later. The many method names are the callers' names for the same GET/POST.
 */
public class CacheManager {
    /**
     * Replaced by each init call; the accessors create it only while it is still null.
     */
    private static CacheManager instance;
    /**
     * Handed out by getOkHttpClient, e.g. to FileDownloader, so these timeouts apply to downloads
     * too.
     */
    private final OkHttpClient okHttpClient;
    /**
     * Lies under the internal cache dir, so CacheDirUtil.clearCache deletes the stored bodies as
     * well.
     */
    private final File cacheFolder;

    public enum CachePolicy {
        /** Network only; nothing is cached. */
        NetOnly,
        /** Network first, storing the body; the stored body when the network fails. */
        NetFirst
    }

    /**
     * Both methods run on the worker thread; onProgress gets 100 once, right before onResult, even
     * when the load failed.
     */
    public interface CacheCallback {
        void onResult(String content);

        void onProgress(int progress);
    }

    private CacheManager(Context context) {
        // A connect over 15 s or a read or write over 30 s ends in an IOException, which execute
        // turns into null.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        cacheFolder = new File(context.getCacheDir(), "netcache");
    }

    public static void init(Application application) {
        instance = new CacheManager(application);
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager(PrefsUtil.getContext());
        }
        return instance;
    }

    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            // init takes an Application, so the application context is cast to one.
            init((Application) context.getApplicationContext());
        }
        return instance;
    }

    public static CacheManager with(Context context) {
        return getInstance(context);
    }

    public static CacheManager getDefault() {
        return getInstance();
    }

    public static CacheManager getClient() {
        return getInstance();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * GET url under the given policy.
     */
    public String load(CachePolicy policy, String url) {
        String body = execute(new Request.Builder().url(url).get().build());
        // NetOnly skips this block, so it neither reads nor writes the stored files.
        if (policy == CachePolicy.NetFirst) {
            File file = cacheFile(url);
            if (body != null) {
                // Each success overwrites the stored body, so the file holds the latest good
                // answer.
                writeCache(file, body);
            } else {
                // E.g. a GET that succeeded once and now times out returns that earlier body; with
                // no stored file the result stays null.
                body = readCache(file);
            }
        }
        return body;
    }

    public String get(CachePolicy policy, String url) {
        return load(policy, url);
    }

    public String fetch(CachePolicy policy, String url) {
        return load(policy, url);
    }

    public String getString(CachePolicy policy, String url) {
        return load(policy, url);
    }

    public String loadString(CachePolicy policy, String url) {
        return load(policy, url);
    }

    public String loadData(CachePolicy policy, String url) {
        return load(policy, url);
    }

    /**
     * Loads on a worker thread and hands the result (null on failure) to callback there.
     */
    public void loadAsync(final CachePolicy policy, final String url, final CacheCallback callback) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                String content = load(policy, url);
                callback.onProgress(100);
                callback.onResult(content);
            }
        });
    }

    /**
     * The Call is returned unstarted, so the caller chooses execute or enqueue and may cancel it.
     */
    public Call newPostCall(String url, RequestBody body) {
        return okHttpClient.newCall(new Request.Builder().url(url).post(body).build());
    }

    public String post(String url, RequestBody body) {
        return execute(new Request.Builder().url(url).post(body).build());
    }

    public String post(String url, FormBody.Builder body) {
        return post(url, body.build());
    }

    public String postForm(String url, FormBody.Builder body) {
        return post(url, body.build());
    }

    private String execute(Request request) {
        // try-with-resources closes the response on every path, which frees its connection.
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Logger.e("CacheManager", request.url() + " answered " + response.code());
                return null;
            }
            return response.body().string();
        } catch (IOException e) {
            Logger.e("CacheManager", e);
            return null;
        }
    }

    private File cacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            // BigInteger(1, ...) reads the digest as positive and %032x pads with zeros, so every
            // name has 32 hex digits even when the digest starts with zero bytes.
            return new File(cacheFolder, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException | IOException e) {
            // MD5 and UTF-8 must exist on every Java platform, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    private static synchronized void writeCache(File file, String body) {
        FileOutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            out.write(body.getBytes("UTF-8"));
        } catch (IOException e) {
            Logger.e("CacheManager", e);
        } finally {
            ListUtils.closeQuietly(out);
        }
    }

    private static synchronized String readCache(File file) {
        if (!file.isFile()) {
            return null;
        }
        try {
            return StreamUtils.readString(new FileInputStream(file));
        } catch (IOException e) {
            Logger.e("CacheManager", e);
            return null;
        }
    }
}
