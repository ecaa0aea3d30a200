/*
 * Lets the user pick the place of an activity. onCreate starts a single AMap fix, and
 * onLocationChanged keeps its coordinates and passes each address part to fill. The sure button
 * reads the four fields, trims them and returns them with the kept coordinates. The location
 * client lives from onCreate to onDestroy, and the fields stay editable throughout, so the user
 * can correct what the fix wrote.
 */
package com.calvodex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.calvodex.base.BaseWriteActivity;

/**
 * The place of an activity: one AMap fix fills the coordinates and whatever of province, city,
 * district and address it knows; the user confirms or types them. Confirming returns them under
 * result code 2000 as province, cityName, adName, simpleAddr, longitude and latitude.
 */
public class LocationActivity extends BaseWriteActivity implements AMapLocationListener, View.OnClickListener {

    /**
     * Reports the outcome of the fix: its coordinates on success, a prompt to type the address
     * otherwise.
     */
    private TextView state;
    private EditText province, city, district, address;
    /**
     * Both stay 0.0 until a fix succeeds, so confirming without one returns 0.0 and 0.0.
     */
    private double longitude, latitude;
    /**
     * Stays null when building the client throws, which is why onDestroy checks it.
     */
    private AMapLocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ((TextView) findViewById(R.id.title_title)).setText("活动位置");
        state = findViewById(R.id.location_state);
        province = findViewById(R.id.location_province);
        city = findViewById(R.id.location_city);
        district = findViewById(R.id.location_district);
        address = findViewById(R.id.location_address);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.location_sure).setOnClickListener(this);
        try {
            locationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            // Asks for a single fix, so onLocationChanged is expected once per startLocation
            // rather than as a stream of updates.
            option.setOnceLocation(true);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        } catch (Exception e) {
            // Without a client no fix comes, so the fields stay empty for typing and the
            // coordinates stay 0.0.
            state.setText("定位失败，请输入地址");
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // An error code of 0 marks a usable fix; a null location or any other code leaves earlier
        // coordinates as they were.
        if (location != null && location.getErrorCode() == 0) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            state.setText("已定位：" + longitude + ", " + latitude);
            // fill never overwrites, so text typed before the fix arrives is kept.
            fill(province, location.getProvince());
            fill(city, location.getCity());
            fill(district, location.getDistrict());
            fill(address, location.getAddress());
        } else {
            state.setText("定位失败，请输入地址");
        }
    }

    /** Puts a value from the fix into a field the user has not filled. */
    private static void fill(EditText field, String value) {
        // A null or empty value from the fix leaves the field alone, as does a field that already
        // holds text; only an empty field with a non-empty value is written.
        if (value != null && !value.isEmpty() && field.getText().length() == 0) {
            field.setText(value);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                // Finishing without setResult hands the caller no data and not the 2000 code.
                finish();
                break;
            case R.id.location_sure:
                Intent data = new Intent();
                // An empty field is sent as "", never null, because getText().toString() gives a
                // string even for no text.
                data.putExtra("province", province.getText().toString().trim());
                data.putExtra("cityName", city.getText().toString().trim());
                data.putExtra("adName", district.getText().toString().trim());
                data.putExtra("simpleAddr", address.getText().toString().trim());
                data.putExtra("longitude", longitude);
                data.putExtra("latitude", latitude);
                setResult(2000, data);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is released only if its construction in onCreate succeeded.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }
}
