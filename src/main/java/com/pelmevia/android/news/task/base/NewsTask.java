/*
 * Base for news-server tasks, giving them the app context, the clock in seconds, a per-device id,
 * the app id and key from resources, an MD5 helper and one Retrofit NewsApi shared by all tasks.
 * The API object is cached in static fields and rebuilt only when the server URL resource differs
 * from the one it was built with. Its OkHttp client adds the device header to every request by
 * calling getUniqueId at send time.
 */
package com.pelmevia.android.news.task.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelmevia.android.database.activeandroid.ActiveAndroid;
import com.pelmevia.android.frame.datalayer.job.JobEntity;
import com.pelmevia.android.news.NewsApi;
import com.pelmevia.android.template.adapter.task.Task;
import com.yl.android.news.R;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * A call to the news server. The signs of the calls hold this device's id, so every request also
 * carries it in the DEVICE_HEADER header for the server to check them.
 */
public abstract class NewsTask<T extends JobEntity> extends Task<T> {
    public static final String DEVICE_HEADER = "X-Device-Id";

    private static final String PREFERENCES = "news";
    private static final String KEY_UNIQUE_ID = "uniqueId";

    private static NewsApi sApi;
    private static String sApiUrl;

    protected Context context() {
        return ActiveAndroid.getContext();
    }

    /**
     * Seconds since the epoch.
     */
    protected int getTime() {
        // Integer division drops the milliseconds, e.g. 1500 ms gives 1.
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * This device's id: made once, then kept in the preferences.
     */
    protected String getUniqueId() {
        SharedPreferences preferences = context().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_UNIQUE_ID, null);
        // On the first call no id is stored, so a random UUID with its dashes removed (32 hex
        // characters) is made; commit writes it synchronously, so later calls, including the
        // header interceptor, read the same id.
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_UNIQUE_ID, id).commit();
        }
        return id;
    }

    protected String getAppId() {
        return context().getString(R.string.news_app_id);
    }

    protected String getAppKey() {
        return context().getString(R.string.news_app_key);
    }

    /**
     * The time categories are asked from: "0", so the server sends all of them, as the stored
     * list is replaced whole.
     */
    protected String lastUpdate() {
        return "0";
    }

    protected String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, ...) reads the digest as a positive number, and %032x pads with
            // leading zeros, so a digest starting with a zero byte still gives 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    protected NewsApi api() {
        String url = context().getString(R.string.news_server_url);
        // Locking on the class keeps two tasks from building the shared API at once and makes sApi
        // and sApiUrl change together.
        synchronized (NewsTask.class) {
            if (sApi == null || !url.equals(sApiUrl)) {
                OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // header replaces any device header already on the request rather than
                        // adding a second one.
                        Request request = chain.request().newBuilder().header(DEVICE_HEADER, getUniqueId()).build();
                        return chain.proceed(request);
                    }
                }).build();
                // Unknown JSON properties are ignored, so server fields with no matching model
                // field don't fail the parse.
                ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                sApi = new Retrofit.Builder().baseUrl(url).client(client)
                        .addConverterFactory(JacksonConverterFactory.create(mapper)).build().create(NewsApi.class);
                sApiUrl = url;
            }
            return sApi;
        }
    }
}
