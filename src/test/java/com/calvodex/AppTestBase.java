package com.calvodex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvodex.utils.MyPreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.Store;

/**
 * Runs the app under Robolectric against the backend stand-in, started anew for each test on a
 * free loopback port and handed to the app through the "server.url" property.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        System.setProperty("server.url", backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Lets ButterKnife's click debouncing, reset by a posted task, reset before the next test. */
    @After
    public void idleAfterTest() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network replies arrive on it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long until = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > until) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
            SystemClock.sleep(20);
        }
    }

    /** Lets the requests in flight finish and their replies run. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user in the stand-in's store, logged in on the app as the login screen would leave it. */
    protected static Map<String, Object> loginAs(String phone, int role) {
        Map<String, Object> user = backend.store.first("users", "phone", phone);
        if (user == null) {
            user = backend.store.insert("users", Store.row("phone", phone, "password", "secret1",
                    "role", role, "userName", "用户" + phone.substring(phone.length() - 4), "token", "t" + phone));
        }
        MyPreferencesManager.putLogin(true);
        MyPreferencesManager.putString("phone", phone);
        MyPreferencesManager.putString("token", String.valueOf(user.get("token")));
        MyPreferencesManager.putInt("role", role);
        MyPreferencesManager.putString("userName", String.valueOf(user.get("userName")));
        MyPreferencesManager.putString("uid", Store.text(user.get("id")));
        return user;
    }

    /** Steps of a test, run while the app talks to another server. */
    protected interface Steps {
        void run() throws Exception;
    }

    /** An address where nothing listens: every request fails. */
    protected static final String NO_SERVER = "http://127.0.0.1:1";

    /** Runs the steps with the app pointed at this address, then back at the test's stand-in. */
    protected static void withServer(String url, Steps steps) throws Exception {
        System.setProperty("server.url", url);
        try {
            steps.run();
        } finally {
            System.setProperty("server.url", backend.url());
        }
    }

    /** Runs the steps against a second stand-in on which this path answers 404 with no body. */
    protected static void withNotFound(String path, Steps steps) throws Exception {
        Backend other = Backend.start();
        other.on(path, null);
        try {
            withServer(other.url(), steps);
        } finally {
            other.stop();
        }
    }

    /** A finger put on the view, moved by dy, held still and lifted (so nothing flings on). */
    protected static void swipe(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = dy < 0 ? view.getHeight() - 10 : 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 10f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Hands the app's location service a fix at this place. */
    protected static void simulateLocation(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAccuracy(10);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(location);
        }
    }

    /** Puts the device on a network or takes it off, as the app's network check reads it. */
    protected static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** A pull on this layout: its spinner shows and the layout's refresh listener runs. */
    protected static void pull(SwipeRefreshLayout refresh) throws Exception {
        refresh.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    /**
     * Adds the fragment to a host that is not on screen (so nothing the views post runs), taps its
     * gold circle if it has one, and removes it before the replies to its first requests come.
     */
    protected static void leaveBeforeReply(FragmentActivity host, Fragment fragment) throws Exception {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View gold = fragment.getView().findViewById(R.id.gold);
        if (gold != null) {
            gold.performClick();
        }
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        settle();
    }

    /** Lets the clock run on by so many milliseconds, running what comes due (a pull's reload). */
    protected static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Scrolls the list to its end and flings it there: dragging, settling, stopped, all before a reply. */
    protected static void fling(RecyclerView list) {
        list.scrollBy(0, 100000);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
        list.stopScroll();
    }

    /**
     * Flings the list at its end with no server and then offline, so the next page fails and is
     * then skipped, and once more online.
     */
    protected static void flingPastAFailedAndASkippedPage(RecyclerView list) throws Exception {
        withServer(NO_SERVER, () -> {
            fling(list);
            settle();
        });
        setOnline(false);
        fling(list);
        settle();
        setOnline(true);
        fling(list);
        settle();
    }

    /** From the tenth row, swipes up to the end with no server, so the next page fails, then again. */
    protected static void swipePastAFailedPage(RecyclerView list) throws Exception {
        list.scrollToPosition(9);
        settle();
        withServer(NO_SERVER, () -> {
            swipe(list, -300);
            settle();
        });
        swipe(list, -300);
    }

    /** Every text shown under a view, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
