/*
 * Shows the selectable tags in a three-column grid and either hands the selection back to its
 * caller or saves it. onCreate requests the tags. When they arrive, and again after each toggle
 * the adapter reports through selectTag, handRoomLeft recounts the selected tags and tells the
 * adapter how many more may be picked. On save, the selected tags' names and ids are joined with
 * commas in list order. They are then either posted as a TagEvent, with the screen closing at
 * once, or the ids are sent through saveTag and the screen closes on success. Both requests rely
 * on reply to handle the server's status codes.
 */
package com.calvodex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApiFactory;
import com.calvodex.base.BaseWriteActivity;
import com.calvodex.bean.PersonTagBean;
import com.calvodex.bean.TagEvent;
import com.calvodex.ui.adapter.PersonTagAdapter;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.utils.SelectTag;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The tags to choose from (getTag), shown by PersonTagAdapter with the user's own tags selected.
 * Opened from the organisation form ("type" 1), the chosen tags go back to it as one TagEvent of
 * their names and ids; otherwise they are saved as the user's tags (saveTag).
 */
public class PersonTagActivity extends BaseWriteActivity implements SelectTag, View.OnClickListener {

    private PersonTagAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_tag);
        ((TextView) findViewById(R.id.title_title)).setText("选择标签");
        RecyclerView list = findViewById(R.id.person_tag_list);
        // Three columns per row.
        list.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PersonTagAdapter(this);
        list.setAdapter(adapter);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.person_tag_save).setOnClickListener(this);
        // No dialog is opened here; getTag opens one only after its network check passes.
        getTag();
    }

    /**
     * The adapter keeps each tag's selection in its item, which is read when saving; it reports
     * each toggle here (1 selected, 2 taken back) after writing it into the item.
     */
    @Override
    public void selectTag(int position) {
        // The position is not used, because the whole list is recounted and the item's selection
        // has already been written.
        handRoomLeft();
    }

    /**
     * Hands the adapter the room left of the eight tags a user may have.
     */
    private void handRoomLeft() {
        // Only a selection of exactly 1 counts; 2 or any other value counts as unselected.
        int selected = 0;
        for (PersonTagBean.DataBean tag : adapter.getData()) {
            if (tag.getSelection() == 1) selected++;
        }
        // Example: 3 selected gives setCount(5). If the server returns 10 already selected, 8 - 10
        // = -2, which Math.max clamps to 0, so the adapter never receives a negative count.
        adapter.setCount(Math.max(0, 8 - selected));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.person_tag_save:
                // A comma goes before every entry except the first, decided by the builder's
                // current length. Ids 4, 7 and 9 become "4,7,9", and with nothing selected both
                // strings stay empty.
                StringBuilder names = new StringBuilder();
                StringBuilder ids = new StringBuilder();
                for (PersonTagBean.DataBean tag : adapter.getData()) {
                    if (tag.getSelection() == 1) {
                        names.append(names.length() > 0 ? "," : "").append(tag.getTagName());
                        ids.append(ids.length() > 0 ? "," : "").append(tag.getId());
                    }
                }
                // type defaults to 0 when the extra is absent, so only an explicit 1 takes the
                // event path; any other value saves to the server.
                if (getIntent().getIntExtra("type", 0) == 1) {
                    // The screen closes without any request; whoever subscribes to TagEvent
                    // receives both joined strings.
                    EventBus.getDefault().post(new TagEvent(names.toString(), ids.toString()));
                    finish();
                } else {
                    // The ids are sent even when the string is empty, and the screen stays open
                    // until a reply with code 0 arrives.
                    saveTag(ids.toString());
                }
                break;
        }
    }

    private void getTag() {
        if (!TemperatureApplication.isNetAvailable(this)) {
            Toast.makeText(this, "请检查网络状态", Toast.LENGTH_SHORT).show();
            return;
        }
        // The network check comes before showDialog, so the early return above leaves no dialog
        // open.
        showDialog();
        TempApiFactory.getInstance().getApi().getTag(MyPreferencesManager.getString("phone", ""),
                MyPreferencesManager.getString("token", "")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The dialog closes before the reply is judged, so it also closes when reply
                // returns null.
                hideDialog();
                if (reply(response) != null) {
                    adapter.setNewData(new Gson().fromJson(response.body(), PersonTagBean.class).getData());
                    // Must follow setNewData so that tags arriving already selected count against
                    // the limit before the user toggles anything.
                    handRoomLeft();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideDialog();
            }
        });
    }

    /**
     * tagids is the comma-joined id list built in onClick.
     */
    private void saveTag(String tagids) {
        showDialog();
        TempApiFactory.getInstance().getApi().saveTag(MyPreferencesManager.getString("phone", ""),
                MyPreferencesManager.getString("token", ""), tagids).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                hideDialog();
                if (reply(response) != null) {
                    Toast.makeText(PersonTagActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure only the dialog closes, and the screen stays open so the
                // user can save again.
                hideDialog();
            }
        });
    }

    /**
     * The reply when its code is 0; otherwise shows its message (500) or opens login (20002,
     * 20003) and returns null.
     */
    private JSONObject reply(Response<String> response) {
        // Both requests use this. Only code 0 yields the object; any other code, including codes
        // with no branch, and a body that is not valid JSON all fall through to the final null.
        try {
            JSONObject object = new JSONObject(response.body());
            int code = object.getInt("code");
            if (code == 0) {
                return object;
            } else if (code == 500) {
                Toast.makeText(this, object.getString("msg"), Toast.LENGTH_SHORT).show();
            } else if (code == 20002 || code == 20003) {
                // LoginActivity is started on top and this screen is not finished.
                startActivity(new Intent(this, LoginActivity.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
