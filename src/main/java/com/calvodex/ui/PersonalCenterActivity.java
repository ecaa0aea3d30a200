/*
 * Shows one user's profile and a paged list of that user's posts, and lets the viewer like, open
 * or share a post. onCreate reads the user id from the intent and then starts two separate
 * Retrofit requests: getMine fills the header views and the tag grid, and getData appends one page
 * of posts to list, which backs the adapter. page, limit and GOGETDATA hold the paging state,
 * which getData, the scroll listener from PullData and reduction (run by pull-to-refresh) all
 * share. Item clicks look up list by position, and the share callbacks read findId, which the
 * share click sets.
 */
package com.calvodex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvodex.R;
import com.calvodex.api.TempApiFactory;
import com.calvodex.base.BaseWriteActivity;
import com.calvodex.bean.FindBean;
import com.calvodex.bean.InfoBean;
import com.calvodex.ui.adapter.FindFirstAdapter;
import com.calvodex.ui.adapter.MineTagAdapter;
import com.calvodex.ui.dialog.ShareDialog;
import com.calvodex.utils.CircleImageView;
import com.calvodex.utils.LogTrack;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.utils.ShareUtil;
import com.calvodex.utils.recyclerview.RecyclerViewHelper;
import com.calvodex.utils.recyclerview.itemdecoration.SimpleItemDecoration;
import com.calvodex.wdinterface.ShareInterface;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives both the child-view clicks inside post items and the share dialog's choice of target,
 * so both kinds of event end up reading list and findId.
 */
public class PersonalCenterActivity extends BaseWriteActivity implements BaseQuickAdapter.OnItemChildClickListener, ShareInterface {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.person_name)
    TextView personName;
    @BindView(R.id.person_role)
    ImageView personRole;
    @BindView(R.id.person_index)
    TextView personIndex;
    @BindView(R.id.person_describe)
    TextView personDescribe;
    @BindView(R.id.active_child_recycle)
    RecyclerView activeChildRecycle;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.person_image)
    CircleImageView personImage;
    @BindView(R.id.person_tag)
    RecyclerView personTag;
    /**
     * Its data is the same list object this activity keeps in list, because getData hands list to
     * setNewData.
     */
    FindFirstAdapter activeAdapter;
    /**
     * 1-based page number sent to the server; the scroll listener raises it and a failed request
     * lowers it again.
     */
    private int page = 1;
    /**
     * Page size sent to the server; getData also compares each page's record count with it to
     * decide whether more pages exist.
     */
    private int limit = 10;

    /**
     * Posts from every page loaded so far, in load order; adapter positions index straight into
     * it.
     */
    private List<FindBean.DataBean.RecordsBean> list;
    /**
     * Set by getData and by the scroll listener; the scroll listener fetches another page only
     * while this is true. It starts false, so no page is fetched by scrolling until the first
     * response arrives.
     */
    private boolean GOGETDATA;
    ShareUtil shareUtil;
    /**
     * User whose profile and posts are shown; it is -1 when the intent carries no "uid" extra, and
     * getMine and getData both send it.
     */
    private int id;
    /**
     * Post chosen by the last share click; the share callbacks pass it on.
     */
    private int findId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        ButterKnife.bind(this);
        refresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refresh.setColorSchemeResources(R.color.select_color);
        refresh.setRefreshing(false);
        // Places the refresh spinner's end position 24dp down, converted to pixels; for example,
        // at a density of 3 it becomes 72px.
        refresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // Pull-to-refresh starts over from the first page.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reduction();
            }
        });
        refresh.post(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(false);
            }
        });
        // Must exist before getData's response arrives, because that response appends to it.
        list = new ArrayList<>();
        showDialog();
        SimpleItemDecoration.Builder.getInstance()
                .backgroundColor("#E6E6E6")
                .color("#E6E6E6")
                .dividerSize(15)
                .build()
                .attachToRecyclerView(activeChildRecycle);
        RecyclerViewHelper.Builder.getInstance()
                .layoutManager(0)
                .build()
                .attachToRecyclerView(activeChildRecycle);


        activeAdapter = new FindFirstAdapter();
        activeChildRecycle.setAdapter(activeAdapter);
        activeChildRecycle.setHasFixedSize(true);
        activeChildRecycle.setNestedScrollingEnabled(false);

        // Read before getMine and getData run, since both send this id.
        id = getIntent().getIntExtra("uid", -1);
        activeAdapter.setOnItemChildClickListener(this);
        shareUtil = new ShareUtil(this);
        // All three calls return at once: the two requests finish later on their own, so the
        // header and the first page can appear in either order.
        getMine();
        getData();
        PullData();
    }

    @OnClick(R.id.title_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After finish() the event still goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads the profile header; on code 0 the body is parsed again with Gson into InfoBean and
     * bound to the views. Codes 20002 and 20003 open LoginActivity, and code 500 shows the server
     * message.
     */
    public void getMine() {
        showDialog();
        TempApiFactory.getInstance()
                .getApi()
                .getInfo(MyPreferencesManager.getString("phone", ""),
                        MyPreferencesManager.getString("token", ""), id)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            try {
                                // The body is parsed twice: once as a JSONObject to read code and
                                // msg, and once as a whole by Gson.
                                JSONObject object = new JSONObject(response.body());
                                int code = object.getInt("code");
                                String msg = object.getString("msg");
                                if (code == 0) {
                                    InfoBean infoBean = new Gson().fromJson(response.body(), InfoBean.class);
                                    if (infoBean != null && infoBean.getData() != null) {
                                        try {
                                            // Only roles 1, 2 and 3 load an image; any other value
                                            // leaves personRole as the layout set it.
                                            switch (infoBean.getData().getUserRole()) {
                                                case 1:
                                                    Glide.with(PersonalCenterActivity.this)
                                                            .load(R.mipmap.profile_geren_nor)
                                                            .into(personRole);
                                                    break;
                                                case 2:
                                                    Glide.with(PersonalCenterActivity.this)
                                                            .load(R.mipmap.profile_tag_nor)
                                                            .into(personRole);
                                                    break;
                                                case 3:
                                                    Glide.with(PersonalCenterActivity.this)
                                                            .load(R.mipmap.profile_tagzuzhi_nor)
                                                            .into(personRole);
                                                    break;
                                            }
                                            if (infoBean.getData().getTags() != null) {
                                                // The span count is the tag count divided by 6,
                                                // rounded up; for example, 7 tags give 7 % 6 = 1, so
                                                // 7 / 6 + 1 = 2, and 12 tags give 12 / 6 = 2.
                                                RecyclerViewHelper.Builder.getInstance()
                                                        .layoutManager(4)
                                                        .spanCount((infoBean.getData().getTags().size() % 6) == 0 ?
                                                                infoBean.getData().getTags().size() / 6 :
                                                                infoBean.getData().getTags().size() / 6 + 1)
                                                        .build()
                                                        .attachToRecyclerView(personTag);
                                                MineTagAdapter mineTagAdapter = new MineTagAdapter();
                                                personTag.setAdapter(mineTagAdapter);
                                                mineTagAdapter.setNewData(infoBean.getData().getTags());
                                            } else {
                                                // With no tag list in the data, the tag grid is
                                                // removed from the layout.
                                                personTag.setVisibility(View.GONE);
                                            }
                                            Glide.with(PersonalCenterActivity.this)
                                                    .load(infoBean.getData().getHeadIcon())
                                                    .into(personImage);
                                            personDescribe.setText(infoBean.getData().getSlogan());
                                            // Concatenating with "" turns the number into text;
                                            // passing an int straight to setText would make it
                                            // look up a string resource with that id.
                                            personIndex.setText(infoBean.getData().getLoveIndex() + "");
                                            personName.setText(infoBean.getData().getUserName());
                                        } catch (Exception e) {
                                        }

                                    }
                                } else if (code == 500) {
                                    Toast.makeText(PersonalCenterActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } else if (code == 20002) {

                                    Intent intent = new Intent(PersonalCenterActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                } else if (code == 20003) {

                                    Intent intent = new Intent(PersonalCenterActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogTrack.e("JSONException " + e);
                            }
                        }
                        // Runs for every HTTP response, whether or not it succeeded and even after
                        // a JSON error, so the dialog opened above is always closed.
                        hideDialog();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        hideDialog();
                    }
                });
    }
    /**
     * Fetches one page of the user's posts for the current page and limit and appends it to list.
     * If the request fails, page is stepped back so the same page is asked for again.
     */
    public void getData() {
        TempApiFactory.getInstance()
                .getApi()
                .getDynamicList(MyPreferencesManager.getString("phone", ""),
                        MyPreferencesManager.getString("token", ""), id, page, limit)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            // The loading dialog and the refresh spinner are stopped before the
                            // body is parsed, so a parse error cannot leave them showing.
                            hideDialog();
                            refresh.setRefreshing(false);
                            try {
                                JSONObject object = new JSONObject(response.body());
                                int code = object.getInt("code");
                                String msg = object.getString("msg");
                                if (code == 0) {
                                    try {
                                        FindBean findBean = new Gson().fromJson(response.body(), FindBean.class);
                                        if (findBean != null && findBean.getData() != null) {
                                            // The records are appended rather than replacing list,
                                            // so a refresh has to clear list first, as reduction
                                            // does.
                                            list.addAll(findBean.getData().getRecords());
                                            // A short page means there is nothing more to load
                                            if (findBean.getData().getRecords().size() < limit) {
                                                GOGETDATA = false;
                                            } else {
                                                GOGETDATA = true;
                                            }
                                            activeAdapter.setNewData(list);
                                        }
                                    } catch (Exception e) {

                                        Toast.makeText(PersonalCenterActivity.this, "数据出错", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (code == 500) {
                                    Toast.makeText(PersonalCenterActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            hideDialog();
                            refresh.setRefreshing(false);
                            // page never drops below 1. Setting GOGETDATA back to true lets the
                            // next scroll to the bottom ask again: if page 3 fails, page goes back
                            // to 2, and the next scroll asks for page 3 again.
                            if (page > 1) {
                                page--;
                                GOGETDATA = true;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        hideDialog();
                        refresh.setRefreshing(false);
                        if (page > 1) {
                            page--;
                            GOGETDATA = true;
                        }
                    }
                });
    }

    /**
     * Restarts paging from page 1 with an empty list, then fetches again.
     */
    public void reduction() {
        page = 1;
        list.clear();
        getData();
    }

    /**
     * Installs the scroll listener that loads the next page when the list reaches its end.
     */
    void PullData() {
        activeChildRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A new page is fetched only when the list sits at the bottom, more data is
                // expected and no pull-to-refresh is running. A failed request takes page back.
                if (isSlideToBottom(recyclerView) && GOGETDATA && !refresh.isRefreshing()) {
                    // Cleared before the request starts, so further scroll events cannot send the
                    // same page twice while this one is loading.
                    GOGETDATA = false;
                    page++;
                    showDialog();
                    getData();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    /**
     * True when the visible height plus the scrolled distance reaches the full content height; for
     * example, 800 + 1200 >= 2000 counts as the bottom.
     */
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * Share-interface callbacks that this screen leaves empty.
     */
    @Override
    public void activeDelete() {

    }

    @Override
    public void acviveEnd() {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        switch (view.getId()) {
            case R.id.good_linear:
                // A logged-in viewer toggles the like on the server; anyone else is sent to the
                // login screen first.
                if (MyPreferencesManager.getLogin()) {
                    dealGood(list.get(position).getId(), list.get(position).getExt6(), position);

                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.comment_linear:
                Intent intent1 = new Intent(this, FindDetailActivity.class);
                intent1.putExtra("id", list.get(position).getId());
                // Same detail screen as a plain open, plus the "comment" extra set to true.
                intent1.putExtra("comment", true);
                startActivity(intent1);
                break;
            case R.id.find_linear:
                Intent intent = new Intent(this, FindDetailActivity.class);
                intent.putExtra("id", list.get(position).getId());
                startActivity(intent);
                break;
            case R.id.find_share:
                //分享
                new ShareDialog(this, null, 3).show();
                // Saved here because the share-target callbacks below run later, when a target is
                // picked in the dialog, and they read it then.
                findId = list.get(position).getId();
                break;
        }
    }

    /**
     * Sends a like toggle for post id with its current ext6 state. On code 0 it updates the post
     * at position in place instead of reloading the page.
     */
    public void dealGood(int id, int ext6, int position) {
        TempApiFactory.getInstance()
                .getApi()
                .dealGood(MyPreferencesManager.getString("phone", ""),
                        MyPreferencesManager.getString("token", ""), id, 1, ext6)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        // A failed HTTP status leaves the like count and icon unchanged.
                        if (!response.isSuccessful()) {
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if (code == 0) {
                                // ext6 is either 1 or 2 and is flipped here, with hits moved to
                                // match; for example, ext6 1 with 5 hits becomes ext6 2 with 4
                                // hits.
                                if (ext6 == 1) {
                                    //取消点赞
                                    list.get(position).setExt6(2);
                                    list.get(position).setHits(list.get(position).getHits() - 1);
                                } else {
                                    //点赞
                                    list.get(position).setExt6(1);
                                    list.get(position).setHits(list.get(position).getHits() + 1);
                                }
                                // Redraws every item so the changed count and state show up.
                                activeAdapter.notifyDataSetChanged();
                            } else if (code == 500) {
                                Toast.makeText(PersonalCenterActivity.this, msg, Toast.LENGTH_SHORT).show();
                            } else if (code == 20002) {

                                Intent intent = new Intent(PersonalCenterActivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else if (code == 20003) {

                                Intent intent = new Intent(PersonalCenterActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
    }
    /**
     * Each share callback passes its own channel key, the saved findId and the fixed type 3 to
     * shareUtil.
     */
    @Override
    public void wxdynimic() {
        shareUtil.getShareData("wxd", findId, 3);
    }

    @Override
    public void wxfriend() {
        shareUtil.getShareData("wxp", findId, 3);
    }

    @Override
    public void qzone() {
        shareUtil.getShareData("qz", findId, 3);
    }

    @Override
    public void qqfriend() {
        shareUtil.getShareData("qf", findId, 3);
    }

    @Override
    public void weibo() {
        shareUtil.getShareData("weibo", findId, 3);
    }


}
