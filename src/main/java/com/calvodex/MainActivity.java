/*
 * Hosts the four tab fragments in one container and switches between them with showTab, which
 * hides every other added fragment and shows or adds the chosen one. Slots 0 to 2 are built once
 * in onCreate. Slot 3 is built from the stored login state whenever it is null, and onResume drops
 * it when that state has changed, so the next showTab rebuilds it. A single AMap fix, retried when
 * the location permission is granted, writes the static position fields.
 */
package com.calvodex;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.calvodex.base.BaseActivity;
import com.calvodex.ui.fragment.ActivityFragment;
import com.calvodex.ui.fragment.FindFragment;
import com.calvodex.ui.fragment.MineFragment;
import com.calvodex.ui.fragment.TempFragment;
import com.calvodex.ui.fragment.UnLoginFragment;
import com.calvodex.utils.MyPreferencesManager;

/**
 * The four tabs: home, activities, find and mine (UnLoginFragment while logged out). One location
 * fix at start fills the province, city and position that the lists ask for.
 */
public class MainActivity extends BaseActivity implements AMapLocationListener {

    /** The last fix's province, city and position; empty until a fix with an address. */
    public static String province = "";
    public static String city = "";
    /**
     * The coordinates stay 0.0 until a fix succeeds.
     */
    public static double longitude;
    public static double latitude;

    /**
     * Indexed like tabs: 0 home, 1 activities, 2 find, 3 mine; only slot 3 is ever null, and only
     * between onResume and the next showTab.
     */
    private final Fragment[] fragments = new Fragment[4];
    private final TextView[] tabs = new TextView[4];
    /**
     * -1 means no tab is shown yet, so the first showTab(0) passes the same-index check.
     */
    private int current = -1;
    private AMapLocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        int[] ids = {R.id.tab_home, R.id.tab_activity, R.id.tab_find, R.id.tab_mine};
        for (int i = 0; i < ids.length; i++) {
            // Each listener captures its own copy of the loop index.
            final int index = i;
            tabs[i] = findViewById(ids[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        fragments[0] = new TempFragment();
        fragments[1] = new ActivityFragment();
        fragments[2] = new FindFragment();
        // Besides showing home, this first call fills slot 3, which the loop in showTab needs
        // since it calls isAdded on every slot.
        showTab(0);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The lists' location fixes need the permission; the fix starts once it is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
        // Runs even while the permission request is still open; onRequestPermissionsResult starts
        // the client again once it is granted.
        try {
            locationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setOnceLocation(true);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        } catch (Exception e) {
            // Without a location service the lists load for no area.
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A login or logout elsewhere changes what the mine tab shows.
        boolean login = MyPreferencesManager.getLogin();
        // Whether slot 3 is a MineFragment records the login state it was built for; a mismatch,
        // such as a MineFragment after a logout, means it must be replaced.
        if (fragments[3] != null && (fragments[3] instanceof MineFragment) != login) {
            // Removing it frees the container, and the null slot makes showTab build the fragment
            // for the current state.
            getSupportFragmentManager().beginTransaction().remove(fragments[3]).commitNowAllowingStateLoss();
            fragments[3] = null;
            if (current == 3) {
                // Resetting current keeps showTab(3) from returning early on the same index, so
                // the new fragment is shown at once.
                current = -1;
                showTab(3);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, the fine location one, is checked; the client is null when its
        // construction failed.
        if (locationClient != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locationClient.startLocation();
        }
    }

    /** Shows the activities tab, on its list page `page` (0 is all). */
    public void fragmentShow(int page) {
        showTab(1);
        // showTab commits synchronously, so the view can be looked up at once; if the fragment has
        // no view yet, the page is left unchanged.
        View pager = fragments[1].getView() == null ? null : fragments[1].getView().findViewById(R.id.active_viewPager);
        if (pager != null) {
            ((ViewPager) pager).setCurrentItem(page);
        }
    }

    private void showTab(int index) {
        // Tapping the tab already shown does nothing.
        if (index == current) {
            return;
        }
        if (fragments[3] == null) {
            fragments[3] = MyPreferencesManager.getLogin() ? new MineFragment() : new UnLoginFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            tabs[i].setSelected(i == index);
            // Fragments never added are skipped, since hide applies only to added ones.
            if (i != index && fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        // The first visit adds the fragment and later visits only show it, so each is added once
        // and keeps its state while hidden.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.main_content, fragments[index]);
        }
        // Runs the transaction at once, even after the activity's state has been saved, so current
        // is only updated once the change is in place.
        transaction.commitNowAllowingStateLoss();
        current = index;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A failed fix leaves the previous static values in place.
        if (location != null && location.getErrorCode() == 0) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            // A null province or city is stored as "", so readers never get null.
            province = location.getProvince() == null ? "" : location.getProvince();
            city = location.getCity() == null ? "" : location.getCity();
        }
    }

    @Override
    protected void onDestroy() {
        // The client is released before the activity's own teardown.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        super.onDestroy();
    }
}
