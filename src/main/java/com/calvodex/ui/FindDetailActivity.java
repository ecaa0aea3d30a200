/*
 * Shows one post, chosen by the "id" intent extra: its author, time, text, topic, like and comment
 * counts and zero to many images, with a paged list of comments below. reduction sets page back to
 * 1 and starts getComment and getDetail together; both callbacks hide the same progress dialog and
 * write shared fields, so either may answer first. Reaching the bottom of the NestedScrollView
 * loads the next comment page while GOGETDATA is set, and pull-to-refresh or a posted comment
 * (success) calls reduction again. Liking reads likeStatus and hits as set by getDetail, and
 * dealGood flips both locally once the server answers code 0.
 */
package com.calvodex.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApiFactory;
import com.calvodex.base.BaseWriteActivity;
import com.calvodex.bean.CommentBean;
import com.calvodex.bean.FindDetailBean;
import com.calvodex.ui.adapter.CommentAdapter;
import com.calvodex.ui.adapter.ImageViewAdapter;
import com.calvodex.ui.dialog.ShareDialog;
import com.calvodex.utils.CircleImageView;
import com.calvodex.utils.CommentSuccess;
import com.calvodex.utils.ImagePageActivity;
import com.calvodex.utils.LogTrack;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.utils.SendComment;
import com.calvodex.utils.ShareUtil;
import com.calvodex.utils.Timedifference;
import com.calvodex.utils.recyclerview.RecyclerViewHelper;
import com.calvodex.utils.recyclerview.ViewHelper;
import com.calvodex.wdinterface.ShareInterface;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the ShareInterface receiver for the share dialog and as the CommentSuccess callback, and
 * relies on the inherited showDialog and hideDialog around its requests.
 */
public class FindDetailActivity extends BaseWriteActivity implements ShareInterface, CommentSuccess {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.find_share)
    ImageView findShare;
    @BindView(R.id.circle_img)
    CircleImageView circleImg;
    @BindView(R.id.name_detail)
    TextView nameDetail;
    @BindView(R.id.time_detail)
    TextView timeDetail;
    @BindView(R.id.content_detail)
    TextView contentDetail;
    @BindView(R.id.image_detail)
    ImageView imageDetail;
    @BindView(R.id.type_detail)
    TextView typeDetail;
    @BindView(R.id.good_image)
    ImageView goodImage;
    @BindView(R.id.good_count)
    TextView goodCount;
    @BindView(R.id.comment_image)
    ImageView commentImage;
    @BindView(R.id.comment_count)
    TextView commentCount;
    @BindView(R.id.good_linear)
    LinearLayout goodLinear;
    @BindView(R.id.comment_linear)
    LinearLayout commentLinear;
    @BindView(R.id.comment_recycle)
    RecyclerView commentRecycle;
    @BindView(R.id.search_text)
    EditText searchText;
    @BindView(R.id.image_search)
    TextView imageSearch;
    @BindView(R.id.comment_edit_linear)
    LinearLayout commentEditLinear;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;

    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.temp_scroll)
    NestedScrollView tempScroll;
    /**
     * Built in onCreate with this activity; every share method below goes through this one
     * instance.
     */
    ShareUtil shareUtil;
    /**
     * Comments of every page loaded since the last reload; the same list object is handed to the
     * adapter after each response.
     */
    private List<CommentBean.DataBean.ResultListBean> list;
    private CommentAdapter adapter;
    /**
     * Post id from the intent, -1 when the extra is missing; sent with the detail, comment, like
     * and share requests.
     */
    private int id;
    /**
     * When true the comment input row starts visible instead of hidden.
     */
    private boolean comment = false;
    /**
     * Created while the activity is built on the main thread, so delayed runnables posted here run
     * on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * page starts at 1 and grows by one per bottom reach; a failed or skipped load takes it back.
     * limit is the page size sent with every comment request and also the threshold for GOGETDATA.
     */
    private int page = 1, limit = 10;
    /**
     * Starts false, so no page is fetched by scrolling until a first full page has arrived.
     */
    private boolean GOGETDATA;
    /**
     * Mirrors whether the comment input holds text; the send button does nothing while it is
     * false.
     */
    private boolean send = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_detail_activity);
        ButterKnife.bind(this);

        refresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refresh.setColorSchemeResources(R.color.select_color);
        refresh.setRefreshing(false);
        // The spinner stops 24dp below the top, converted to pixels by screen density (on a
        // density of 2.0 that is 48px).
        refresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The reload starts one second after the pull; the spinner keeps turning until
                // getComment's callback stops it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reduction();
                    }
                }, 1000);
            }
        });

        // Read before any request is made, since reduction below uses it for both calls.
        id = getIntent().getIntExtra("id", -1);
        comment = getIntent().getBooleanExtra("comment", false);
        titleTitle.setText("详情");

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Checked on each keystroke so the send button colour and the send flag always
                // follow the current text.
                if ("".equals(charSequence.toString())) {
                    imageSearch.setTextColor(Color.parseColor("#666666"));
                    send = false;
                } else {
                    imageSearch.setTextColor(Color.parseColor("#489DFF"));
                    send = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        shareUtil = new ShareUtil(FindDetailActivity.this);
        // Lets the opener show the comment box right away, for example when it was opened to write
        // a comment.
        if (comment) {
            commentEditLinear.setVisibility(View.VISIBLE);
        } else {
            commentEditLinear.setVisibility(View.GONE);
        }
        // Shown before the first requests; both getDetail and getComment hide it in their
        // callbacks.
        showDialog();

        list = new ArrayList<>();
        commentRecycle.setHasFixedSize(true);
        // Nested scrolling is off so the outer NestedScrollView scrolls the whole page, which is
        // what lets its listener see the bottom.
        commentRecycle.setNestedScrollingEnabled(false);
        RecyclerViewHelper.Builder.getInstance().layoutManager(0).build().attachToRecyclerView(commentRecycle);
        adapter = new CommentAdapter();
        commentRecycle.setAdapter(adapter);

        // Displayed by the adapter while the comment list is empty.
        adapter.setEmptyView(ViewHelper.getInstance().getDefaultEmptyView(FindDetailActivity.this, commentRecycle, "暂无评论"));

        // The scroll listener is installed before the first load starts.
        PullData();
        reduction();

    }

    /**
     * page must be reset before getComment runs, because the response clears the shown list only
     * when page is 1 or the spinner is active.
     */
    public void reduction() {
        page = 1;
        getComment();
        getDetail();
    }

    void PullData() {

        // Paging is driven by the outer scroll view, not by the comment RecyclerView, whose own
        // scrolling is turned off.
        tempScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // True only when the view rests exactly at its lowest position: with content
                // 3000px tall in a 1800px view it fires at scrollY 1200.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // Skipped while a pull-to-refresh is running, so a reload and a next-page
                    // request do not overlap.
                    if (GOGETDATA && !refresh.isRefreshing()) {
                        // page is raised before the request; getComment lowers it again if the
                        // request fails or no network is present.
                        page = page + 1;
                        showDialog();
                        getComment();
                    }
                }
            }
        });
    }

    /**
     * Reports whether the list shows its last pixel: with extent 800, offset 1200 and range 2000
     * the sum equals the range and the result is true. A null view gives false.
     */
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen, and the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks for the post with the phone and token from preferences; the response JSON is read
     * twice, once for code and msg and again by Gson into FindDetailBean.
     */
    public void getDetail() {
        TempApiFactory.getInstance().getApi().getFindDetail(MyPreferencesManager.getString("phone", ""),
                MyPreferencesManager.getString("token", ""), id).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Hidden for every HTTP response, successful or not; a non-successful response
                // changes nothing else.
                hideDialog();
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if (code == 0) {
                            FindDetailBean findDetailBean = new Gson().fromJson(response.body(), FindDetailBean.class);
                            Glide.with(FindDetailActivity.this).load(findDetailBean.getData().getHeadIcon()).into(circleImg);
                            nameDetail.setText(findDetailBean.getData().getUserName());
                            // Stays null when the publish time cannot be parsed, and that null is
                            // what timeDetail receives.
                            String noteTime = null;
                            try {
                                noteTime = Timedifference.noteTime(findDetailBean.getData().getPubTime());


                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // likeStatus 1 means the current user has already liked this post,
                            // which selects the highlighted icon. The same value is sent back by
                            // dealGood on the next click.
                            likeStatus = findDetailBean.getData().getCurrentUserIsHit();
                            timeDetail.setText(noteTime);
                            contentDetail.setText(findDetailBean.getData().getContent());
                            if (likeStatus == 1) {
                                Glide.with(FindDetailActivity.this).load(R.mipmap.icon_find_jiayou_sel).into(goodImage);
                            } else {
                                Glide.with(FindDetailActivity.this).load(R.mipmap.icon_find_jiayou_nor).into(goodImage);
                            }
                            // Kept as the base for dealGood, which adds or subtracts one instead
                            // of reloading the count.
                            hits = findDetailBean.getData().getHits();
                            goodCount.setText(findDetailBean.getData().getHits() + "");
                            // Counts above 999 are capped for display: 1200 shows "999+", while
                            // 999 shows "999".
                            if (findDetailBean.getData().getCommentNum() > 999) {
                                commentCount.setText("999+");
                            } else {
                                commentCount.setText(findDetailBean.getData().getCommentNum() + "");
                            }
                            // The topic is shown wrapped in # on both sides.
                            typeDetail.setText("#" + findDetailBean.getData().getTopic() + "#");

                            // imgs is a JSON array of image addresses given as a string; its
                            // length picks the layout, with one of the three image views made
                            // visible or none of them.
                            if (findDetailBean.getData().getImgs() != null) {
                                try {
                                    JSONArray jsonArray = new JSONArray(findDetailBean.getData().getImgs());
                                    // One image goes into the single large ImageView, and tapping
                                    // it opens ImagePageActivity with that one path.
                                    if (jsonArray.length() == 1) {
                                        Glide.with(FindDetailActivity.this).load(jsonArray.getString(0)).into(imageDetail);
                                        imageDetail.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                        recyclerView1.setVisibility(View.GONE);
                                        final List<String> pathlist = new ArrayList<>();
                                        // Runs once, so pathlist holds only the first address.
                                        for (int i = 0; i < 1; i++) {
                                            pathlist.add(jsonArray.getString(i));
                                        }
                                        imageDetail.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(FindDetailActivity.this, ImagePageActivity.class);
                                                // The cast holds because pathlist was created as an
                                                // ArrayList.
                                                intent.putStringArrayListExtra("pathlist", (ArrayList<String>) pathlist);
                                                startActivity(intent);
                                            }
                                        });

                                    } else if (jsonArray.length() == 2) {
                                        ImageViewAdapter imageViewAdapter = new ImageViewAdapter(R.layout.img_item1);
                                        recyclerView1.setAdapter(imageViewAdapter);
                                        List<String> stringList = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            stringList.add(jsonArray.getString(i));
                                        }
                                        imageViewAdapter.setNewData(stringList);
                                        imageDetail.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.GONE);
                                        recyclerView1.setVisibility(View.VISIBLE);
                                    } else if (jsonArray.length() > 2) {
                                        ImageViewAdapter imageViewAdapter = new ImageViewAdapter(R.layout.img_item);
                                        recyclerView.setAdapter(imageViewAdapter);
                                        List<String> stringList = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            stringList.add(jsonArray.getString(i));
                                        }
                                        imageViewAdapter.setNewData(stringList);
                                        imageDetail.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        recyclerView1.setVisibility(View.GONE);
                                    } else {
                                        imageDetail.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.GONE);
                                        recyclerView1.setVisibility(View.GONE);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                imageDetail.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                recyclerView1.setVisibility(View.GONE);
                            }


                        } else if (code == 500) {
                            Toast.makeText(FindDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } else if (code == 20002) {
                            Intent intent = new Intent(FindDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else if (code == 20003) {
                            Intent intent = new Intent(FindDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideDialog();
            }
        });
    }

    @OnClick({R.id.comment_linear, R.id.find_share, R.id.good_linear, R.id.image_search, R.id.title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.comment_linear:
                // The input row is shown and focused so the user can type a comment at once.
                commentEditLinear.setVisibility(View.VISIBLE);
                searchText.requestFocus();
                break;
            case R.id.find_share:
                // The type 3 given to the dialog is the same type each share method below passes
                // to getShareData.
                ShareDialog shareDialog = new ShareDialog(FindDetailActivity.this, null, 3);
                shareDialog.show();
                break;
            case R.id.good_linear:
                // The current likeStatus is sent, and dealGood decides from it whether this click
                // likes or unlikes.
                dealGood(id, likeStatus);
                break;
            case R.id.image_search:
                // Nothing is sent while the input is empty.
                if (send) {
                    // Sends the input text with type 1 and this post id, passing this activity,
                    // which implements CommentSuccess.
                    new SendComment(FindDetailActivity.this).
                            sendComment(searchText, 1, id);
                }
                break;
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Treated as liked only when it equals 1; dealGood sets it to 2 after an unlike and to 1 after
     * a like.
     */
    private int likeStatus;
    /**
     * Like count as last read from the detail or adjusted by dealGood.
     */
    private int hits;

    /**
     * Requests one page of comments for this post, with type 1, limit items per page and the
     * current page number.
     */
    public void getComment() {
        // Without a network no request is made; the dialog and the spinner are stopped.
        if (TemperatureApplication.isNetAvailable(FindDetailActivity.this)) {
            TempApiFactory.getInstance().getApi().getComment(MyPreferencesManager.getString("phone", ""),
                    MyPreferencesManager.getString("token", ""), id, 1, limit, page).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The dialog is hidden only on a successful response here; the other branches
                    // below hide it themselves.
                    if (response.isSuccessful()) {
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (code == 0) {
                                CommentBean commentBean = new Gson().fromJson(response.body(), CommentBean.class);
                                // If the body lacks data or a result list, the shown list and
                                // GOGETDATA are left untouched.
                                if (commentBean != null && commentBean.getData() != null && commentBean.getData().getResultList() != null) {
                                    // A first page replaces what is shown, also when reloaded after posting a comment
                                    if (refresh.isRefreshing() || page == 1) {
                                        list.clear();
                                    }
                                    list.addAll(commentBean.getData().getResultList());
                                    // GOGETDATA is cleared when the page just received holds fewer
                                    // than limit (10) items, for example a last page of 7
                                    // comments. The scroll listener then stops asking for further
                                    // pages until the next reload.
                                    if (commentBean.getData().getResultList().size() < limit)
                                        GOGETDATA = false;
                                    else
                                        GOGETDATA = true;
                                    // The adapter receives the same accumulated list each time, so
                                    // a next page appears below the earlier ones.
                                    adapter.setNewData(list);
                                }
                            } else if (code == 500) {
                                Toast.makeText(FindDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                            } else if (code == 20002) {
                                Intent intent = new Intent(FindDetailActivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else if (code == 20003) {
                                Intent intent = new Intent(FindDetailActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideDialog();
                        }
                    } else {
                        // A non-2xx response rolls the page back: if page 3 fails it returns to 2,
                        // so the next bottom reach asks for page 3 again. Page 1 is never lowered.
                        hideDialog();
                        if (page > 1) {
                            page--;
                        }
                    }
                    // Every HTTP response, good or bad, stops the pull-to-refresh spinner.
                    refresh.setRefreshing(false);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network failure undoes the page step the same way and logs the throwable.
                    hideDialog();
                    refresh.setRefreshing(false);
                    if (page > 1) {
                        page--;
                    }

                    LogTrack.e("Throwable   E" + t);
                }
            });
        } else {
            // The no-network branch undoes the page step too, so the page number still matches
            // what the list shows.
            hideDialog();
            refresh.setRefreshing(false);
            if (page > 1) {
                page--;
            }
        }
    }

    /**
     * status is the like state at the time of the click: 1 means the post is liked and the call
     * unlikes it, any other value likes it. The id parameter hides the field; the caller passes
     * the field.
     */
    public void dealGood(int id, final int status) {
        TempApiFactory.getInstance().getApi().dealGood(MyPreferencesManager.getString("phone", ""),
                MyPreferencesManager.getString("token", ""),
                id, 1, status).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-successful HTTP response leaves icon, count and state as they were.
                if (!response.isSuccessful()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        // Unliking changes the count locally: with hits 5 the count shows 4 and
                        // likeStatus becomes 2, so the next click likes again.
                        if (status == 1) {
                            Glide.with(FindDetailActivity.this).load(R.mipmap.icon_find_jiayou_nor).into(goodImage);
                            likeStatus = 2;
                            hits = hits - 1;
                            goodCount.setText(hits + "");
                        } else {
                            // Liking moves the other way: hits 5 becomes 6 and likeStatus becomes
                            // 1.
                            Glide.with(FindDetailActivity.this).load(R.mipmap.icon_find_jiayou_sel).into(goodImage);
                            likeStatus = 1;
                            hits = hits + 1;
                            goodCount.setText(hits + "");
                        }
                    } else if (code == 500) {
                        Toast.makeText(FindDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } else if (code == 20002) {
                        Intent intent = new Intent(FindDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else if (code == 20003) {
                        Intent intent = new Intent(FindDetailActivity.this, LoginActivity.class);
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
     * Each share target passes its own key together with the post id and type 3 to ShareUtil.
     */
    @Override
    public void wxdynimic() {
        shareUtil.getShareData("wxd", id, 3);
    }

    @Override
    public void wxfriend() {
        // Same call as above with the key for this target.
        shareUtil.getShareData("wxp", id, 3);
    }

    @Override
    public void qzone() {
        // Same call with this target's key.
        shareUtil.getShareData("qz", id, 3);
    }

    @Override
    public void qqfriend() {
        // Same call with this target's key.
        shareUtil.getShareData("qf", id, 3);
    }

    @Override
    public void weibo() {
        // Same call with this target's key.
        shareUtil.getShareData("weibo", id, 3);
    }

    /**
     * Called once a comment has been posted: the comments and the post (and with it the comment
     * count) reload from page 1 and the input row is hidden.
     */
    @Override
    public void success() {
        reduction();
        commentEditLinear.setVisibility(View.GONE);
    }

    @Override
    public void activeDelete() {

    }

    @Override
    public void acviveEnd() {

    }
}
