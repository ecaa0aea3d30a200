/*
 * Converts between OkHttp cookies and java.net.HttpCookie. saveFromResponse turns each incoming
 * cookie into an HttpCookie, stores it in the map and writes its serialized, Base64 form under the
 * same key, and the constructor reads every stored entry back into the map. loadForRequest
 * rebuilds OkHttp cookies from the map and returns those that are unexpired and match the URL. Map
 * and preferences share their keys, so a cookie with the same domain and name replaces the earlier
 * one in both, and removeAll empties both.
 */
package com.calvodex.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp's cookie jar: keeps the server's cookies in memory and in the preferences file
 * "cookies", each one written through SerializableHttpCookie under its domain and name, so they
 * outlive the process.
 */
public class PersistentCookieStore implements CookieJar {

    private final SharedPreferences preferences;
    /**
     * Insertion order is kept, and a replaced key keeps its first position.
     */
    private final Map<String, HttpCookie> cookies = new LinkedHashMap<>();

    public PersistentCookieStore(Context context) {
        preferences = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            try {
                // saveFromResponse writes every entry as a Base64 string; a value of another type
                // fails the cast and is removed by the catch below.
                byte[] bytes = Base64.decode((String) entry.getValue(), Base64.NO_WRAP);
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
                cookies.put(entry.getKey(), ((SerializableHttpCookie) in.readObject()).getCookie());
            } catch (Exception e) {
                // An unreadable entry is dropped; the server sets the cookie again.
                preferences.edit().remove(entry.getKey()).apply();
            }
        }
    }

    public List<HttpCookie> getCookies() {
        // Returns a new list, so callers cannot change the map through it.
        return new ArrayList<>(cookies.values());
    }

    public boolean removeAll() {
        cookies.clear();
        preferences.edit().clear().apply();
        return true;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> list) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : list) {
            HttpCookie httpCookie = new HttpCookie(cookie.name(), cookie.value());
            httpCookie.setDomain(cookie.domain());
            httpCookie.setPath(cookie.path());
            // Seconds left until expiry, e.g. an expiry 90 000 ms ahead gives 90. A session cookie
            // gets -1, which hasExpired never reports as expired.
            httpCookie.setMaxAge(cookie.persistent() ? (cookie.expiresAt() - System.currentTimeMillis()) / 1000 : -1);
            // Domain and name form the key, e.g. "example.com|sid", so the same name under two
            // domains is kept twice.
            String key = cookie.domain() + "|" + cookie.name();
            cookies.put(key, httpCookie);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(new SerializableHttpCookie(httpCookie));
                out.close();
                editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // All cookies of one response are written with a single apply.
        editor.apply();
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        for (HttpCookie httpCookie : cookies.values()) {
            Cookie cookie = new Cookie.Builder().name(httpCookie.getName()).value(httpCookie.getValue())
                    .domain(httpCookie.getDomain()).path(httpCookie.getPath()).build();
            // Built with domain(), the rebuilt cookie matches its domain and subdomains, and
            // matches also checks the path.
            if (!httpCookie.hasExpired() && cookie.matches(url)) {
                list.add(cookie);
            }
        }
        return list;
    }
}
