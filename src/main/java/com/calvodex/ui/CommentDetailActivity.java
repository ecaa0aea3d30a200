/*
 * Shows one comment with its replies in pages of ten and lets the user post a reply, optionally
 * aimed at one reply. Page 1 loads on creation, on pull-to-refresh after a one-second delay and
 * after a successful post, each time through reduction, which resets page. Scrolling to the bottom
 * asks for the next page only while GOGETDATA is true and the swipe spinner is idle. getComment
 * either replaces or extends the shared list, and when a paging load fails it takes page back. The
 * requests share the comment id from the intent, page and targId.
 */
package com.calvodex.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApiFactory;
import com.calvodex.base.BaseWriteActivity;
import com.calvodex.bean.CommentDetailBean;
import com.calvodex.ui.adapter.CommentDetailAdapter;
import com.calvodex.utils.CircleImageView;
import com.calvodex.utils.LogTrack;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.utils.Timedifference;
import com.calvodex.utils.recyclerview.RecyclerViewHelper;
import com.calvodex.utils.recyclerview.ViewHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentDetailActivity extends BaseWriteActivity implements BaseQuickAdapter.OnItemChildClickListener  {


    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.image_search)
    TextView imageSearch;
    @BindView(R.id.search_text)
    EditText searchText;
    @BindView(R.id.comment_recycle)
    RecyclerView commentRecycle;
    /**
     * Displays list. Clicks on an item's reply child view reach onItemChildClick because this
     * activity is registered as its listener.
     */
    CommentDetailAdapter adapter;
    @BindView(R.id.comment_image)
    CircleImageView commentImage;
    @BindView(R.id.comment_name)
    TextView commentName;
    @BindView(R.id.comment_time)
    TextView commentTime;
    @BindView(R.id.comment_describe)
    TextView commentDescribe;
    @BindView(R.id.comment_count)
    TextView commentCount;
    /**
     * 1-based page number sent with limit. The scroll listener raises it, a failed paging load
     * lowers it, and reduction resets it to 1.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * Comment id from the intent extra "id". It is used both to fetch replies and as the target of
     * a post.
     */
    private String id;
    /**
     * Holds all replies loaded so far. The same instance is handed to the adapter each time, and
     * positions from onItemChildClick index into it.
     */
    private List<CommentDetailBean.DataBean.ResultListBean> list;
    /**
     * True only after a full page arrives; it gates loading the next page at the bottom. It starts
     * false, so paging waits for the first full page, and it is cleared while a page loads.
     */
    private boolean GOGETDATA;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    private Handler handler = new Handler();
    /**
     * Id of the reply chosen with its reply button, sent with each post. It starts as an empty
     * string until a reply is chosen.
     */
    private String  targId="";
    /**
     * Mirrors whether the input field is non-empty and gates posting from image_search.
     */
    private boolean send=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        ButterKnife.bind(this);
        refresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refresh.setColorSchemeResources(R.color.select_color);
        refresh.setRefreshing(false);
        // The spinner starts at offset 0 and travels to 24dp, converted to pixels for the device
        // density.
        refresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()
                )
        );
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts one second after the pull, and the spinner keeps turning until
                // getComment ends.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reduction();
                    }
                }, 1000);
            }
        });
        titleTitle.setText("回复详情");
        list=new ArrayList<>();
        id = getIntent().getStringExtra("id");
        RecyclerViewHelper.Builder.getInstance().layoutManager(0).build().attachToRecyclerView(commentRecycle);
        adapter=new CommentDetailAdapter();
        adapter.setOnItemChildClickListener(this);
        adapter.setEmptyView(ViewHelper.getInstance().getDefaultEmptyView(this, commentRecycle, "暂无评论", R.mipmap.activity_default_img));
        commentRecycle.setAdapter(adapter);
        commentRecycle.setHasFixedSize(true);
        commentRecycle.setNestedScrollingEnabled(false);
        PullData();
        reduction();
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a fully empty field turns send off, so text made only of spaces still
                // enables posting. Clearing the field after a post also disables it.
                if ("".equals(s.toString())){
                    imageSearch.setTextColor(Color.parseColor("#666666"));
                    send=false;
                }else {
                    imageSearch.setTextColor(Color.parseColor("#489DFF"));
                    send=true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Reloads from page 1 in refresh mode, so a successful reply replaces the list instead of
     * appending to it.
     */
    public void reduction(){
                page = 1;
                getComment(true);

            }
    void PullData(){
        commentRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked on each scroll-state change, such as when a fling settles, not on every
                // scrolled pixel.
                if (isSlideToBottom(recyclerView)) {
                    // No paging load is started while the refresh spinner is showing.
                    if (GOGETDATA && !refresh.isRefreshing()) {
                        // page advances before the request; e.g. after the first 10 replies this
                        // asks for page 2. A failed or skipped load takes it back.
                        GOGETDATA = false;
                        page++;
                        showDialog();
                        getComment(false);
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
    /**
     * Bottom means the visible extent plus the scroll offset reaches the content range, e.g. 800 +
     * 1200 >= 2000 is true. A list shorter than the view also counts, e.g. 800 + 0 >= 500.
     */
    protected boolean isSlideToBottom(RecyclerView recyclerView) {

        if (recyclerView == null) {
            return false;
        }
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange()) {
            return true;
        }
        return false;
    }

    /**
     * With isrefresh true a successful reply replaces list; with false it appends, and every
     * failure of a false load undoes the page step. Every outcome calls hideDialog.
     */
    public void getComment(final boolean isrefresh) {
        // Without network no request is made, the list is left as it is and the spinner stops.
        if (TemperatureApplication.isNetAvailable(this)){
            TempApiFactory.getInstance().getApi().getCommentDetail(MyPreferencesManager.getString("phone",""), MyPreferencesManager.getString("token",""),id,limit,page).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        hideDialog();
                        try {
                            // code and msg are read with JSONObject before the Gson parse. A
                            // missing field lands in the catch.
                            JSONObject object = new JSONObject(response.body());
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if (code == 0) {
                                if (isrefresh) {
                                    list.clear();
                                }
                                CommentDetailBean commentDetailBean=new Gson().fromJson(response.body(),CommentDetailBean.class);
                                // The header shows the parent comment and is rewritten on every
                                // page, whether the page is appended or not.
                                if (commentDetailBean.getData()!=null&&commentDetailBean.getData().getComment()!=null){
                                    Glide.with(CommentDetailActivity.this).load(commentDetailBean.getData().getComment().getHeadIcon()).into(commentImage);
                                    commentName.setText(commentDetailBean.getData().getComment().getUsername());
                                    String time = Timedifference.GETTimeDATA(commentDetailBean.getData().getComment().getPublishTime());
                                    commentTime.setText(time);
                                    commentDescribe.setText(commentDetailBean.getData().getComment().getContent());
                                    // The reply count comes from the server's replySize, not from
                                    // the size of list.
                                    commentCount.setText(commentDetailBean.getData().getComment().getReplySize()+"条回复");
                                }

                                if (commentDetailBean!=null&&commentDetailBean.getData()!=null&&commentDetailBean.getData().getResultList()!=null){
                                    if (refresh.isRefreshing()) {
                                        list.clear();
                                    }
                                    // Appends after the clears above, so a refresh keeps only this
                                    // page.
                                    list.addAll(commentDetailBean.getData().getResultList());
                                    // 本页不足一页时说明已无更多数据
                                    if (commentDetailBean.getData().getResultList().size() < limit) {
                                        // With limit 10, a page of 7 replies stops paging. A page
                                        // of exactly 10 allows another request, which may come
                                        // back empty and then stops paging.
                                        GOGETDATA = false;
                                    } else {
                                        GOGETDATA = true;
                                    }
                                    // The same list object is passed each time, so the adapter
                                    // shows the whole accumulated list.
                                    adapter.setNewData(list);
                                }

                            } else if (code == 500) {
                                Toast.makeText(CommentDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                            } else if (code == 20002) {
                                Intent intent = new Intent(CommentDetailActivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else if (code == 20003) {
                                Intent intent = new Intent(CommentDetailActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideDialog();
                        }
                    } else {
                        hideDialog();
                        // A non-2xx paging load steps back, e.g. page 3 to 2, and re-enables
                        // paging so the next scroll to the bottom retries it.
                        if (!isrefresh) {
                            page--;
                            GOGETDATA = true;
                        }
                    }
                    // Stops the spinner for every HTTP response, whether it parsed or not.
                    refresh.setRefreshing(false);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    hideDialog();
                    refresh.setRefreshing(false);
                    if (!isrefresh) {
                        page--;
                        GOGETDATA = true;
                    }
                    LogTrack.e("Throwable   E" + t);
                }
            });
        }else {
            hideDialog();
            refresh.setRefreshing(false);
            if (!isrefresh) {
                page--;
                GOGETDATA = true;
            }
        }

    }
    //发表回复

    public void sendComment(){
        // Posts the trimmed input with the comment id and targId. An unsuccessful response or a
        // network failure does nothing, so the typed text remains.
        TempApiFactory.getInstance().getApi().sendComment(MyPreferencesManager.getString("phone",""), MyPreferencesManager.getString("token",""),searchText.getText().toString().trim(),id,targId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                try {
                    JSONObject object=new JSONObject(response.body());
                    int code=object.getInt("code");
                    String msg=object.getString("msg");
                    if (code==0){
                        // Clearing the field runs the text watcher, which turns send off.
                        // reduction then reloads page 1 so the new reply shows.
                        searchText.setText("");
                        reduction();

                    }else if (code==500){
                        Toast.makeText(CommentDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }else if (code==20002){
                        Intent intent=new Intent(CommentDetailActivity.this,LoginActivity.class);
                        startActivity(intent);
                    }else if (code==20003){
                        Intent intent=new Intent(CommentDetailActivity.this,LoginActivity.class);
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

    @OnClick({R.id.title_back, R.id.image_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.title_back:
                finish();
                break;
            case R.id.image_search:
                // Taps while the input is empty are ignored.
                if (send){
                    sendComment();
                }
                break;
        }
    }

    @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // finish runs and the event still goes to super, so the default back handling also
            // sees it.
            if (keyCode == KeyEvent.KEYCODE_BACK) { //返回键关闭页面
                finish();
            }
            return super.onKeyDown(keyCode, event);
        }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            case R.id.comment_reply:
                // The hint names the reply's author and targId takes its id, so the next post
                // answers that reply.
                searchText.setHint("回复 "+list.get(position).getUsername()+":");
                targId=list.get(position).getId();
                searchText.setFocusable(true);

                break;
        }
    }
}
