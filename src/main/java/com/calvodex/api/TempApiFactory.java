/*
 * Builds and caches the Retrofit clients behind TempApi. getApi asks getRetrofit for a client on
 * baseUrl(), and getRetrofit returns a cached plain client or builds a new one. Building goes
 * through getRetrofitBuilder, which makes a fresh OkHttp client with 20-second timeouts, the
 * shared cookie store, an upload-progress interceptor and a logging interceptor. The cookie store
 * is created lazily on the first build and then reused by every client. getCookies therefore
 * expects at least one getApi call to have happened first.
 */
package com.calvodex.api;

import com.calvodex.utils.MainContext;
import com.google.gson.Gson;

import java.net.CookieHandler;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class TempApiFactory {
    TempApi iXbsApi = null;

    CookieHandler cookieHandler;

    PersistentCookieStore persistentCookieStore;

    /**
     * Holds only clients built without an upload listener, keyed by base URL.
     */
    private Map<String, Retrofit> retrofitMap = new HashMap<>();

    private Retrofit.Builder getRetrofitBuilder(String url, OnUploadListener onUploadListener) {
        // Created once and shared by every later client, so all requests read and write the same
        // cookies.
        if (persistentCookieStore == null) {
            persistentCookieStore = new PersistentCookieStore(MainContext.getInstance());
        }
        OkHttpClient httpClient =
                new OkHttpClient.Builder()
                        .connectTimeout(20000, TimeUnit.MILLISECONDS)
                        .readTimeout(20000, TimeUnit.MILLISECONDS)
                        .writeTimeout(20000, TimeUnit.MILLISECONDS)
                        .cookieJar(persistentCookieStore)
                        .addInterceptor(new UploadProgressInterceptor().setOnUploadListener(onUploadListener))
                        .addInterceptor(HttpLogInterceptor.getInstance())
                        .build();


        // Scalars is registered before Gson, so a Call<String> receives the raw body text. Gson
        // would otherwise claim every type, including String.
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient);
    }

    public TempApi getApi() {
        return getRetrofit(baseUrl(), null).create(TempApi.class);
    }

    public TempApi getApi(OnUploadListener onUploadListener) {
        return getRetrofit(baseUrl(), onUploadListener).create(TempApi.class);
    }

    /**
     * The backend's address: the system property "server.url", else the platform's own.
     */
    private static String baseUrl() {
        return System.getProperty("server.url", "https://app.platform.example");
    }


    public static TempApiFactory getInstance() {
        return instance;
    }

    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static TempApiFactory instance = new TempApiFactory();

    /**
     * Serializes the stored cookies to a JSON array with Gson.
     */
    public String getCookies() {
        List<HttpCookie> cookies = persistentCookieStore.getCookies();
        Gson json = new Gson();
        return json.toJson(cookies);
    }

    /**
     * Does nothing when no client has been built yet, since the store does not exist until then.
     */
    public void removeCookies() {
        if (persistentCookieStore != null) {
            persistentCookieStore.removeAll();
        }
    }

    private Retrofit getRetrofit(String baseUrl, OnUploadListener onUploadListener) {

        // A call with an upload listener is looked up under baseUrl plus "OnUploadListener", where
        // nothing is stored: it gets an instance of its own, and only plain instances are cached.
        Retrofit retrofit = retrofitMap.get(baseUrl);
        if (onUploadListener != null) {
            retrofit = retrofitMap.get(baseUrl + OnUploadListener.class.getSimpleName());
        }
        if (retrofit != null) {
            return retrofit;
        }

        retrofit = getRetrofitBuilder(baseUrl, onUploadListener).build();

        if (onUploadListener == null) {
            retrofitMap.put(baseUrl, retrofit);
        }

        return retrofit;
    }

}
