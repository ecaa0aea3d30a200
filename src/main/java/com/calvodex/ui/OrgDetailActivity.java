/*
 * Shows one organization's detail page: its profile, one featured user article and a paged list of
 * comments, with actions to like the article, apply to join or cancel an application, share, and
 * write a comment. onCreate binds the views, sets up the comment list, then starts getData for the
 * profile and article and reduction for the first comment page, and PullData installs the scroll
 * listener that loads later pages. The page and GOGETDATA fields link that listener to getComment.
 * The join, status and hits fields keep the last server state and are flipped locally after each
 * successful request. findId, set by getData, is the article id used by liking, sharing and the
 * article links.
 */
package com.calvodex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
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
import com.calvodex.bean.OrgDetailBean;
import com.calvodex.ui.adapter.CommentAdapter;
import com.calvodex.ui.adapter.ImageViewAdapter;
import com.calvodex.ui.dialog.CommentDialog;
import com.calvodex.ui.dialog.ShareDialog;
import com.calvodex.utils.CircleImageView;
import com.calvodex.utils.CommentSuccess;
import com.calvodex.utils.LogTrack;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.utils.ShareUtil;
import com.calvodex.utils.recyclerview.RecyclerViewHelper;
import com.calvodex.utils.recyclerview.ViewHelper;
import com.calvodex.wdinterface.ShareInterface;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ShareInterface, whose five platform methods each forward findId to ShareUtil, and
 * CommentSuccess, whose success method reloads the comments from page one.
 */
public class OrgDetailActivity extends BaseWriteActivity implements ShareInterface, CommentSuccess {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.detail_image)
    CircleImageView detailImage;
    @BindView(R.id.detail_name)
    TextView detailName;
    @BindView(R.id.org_index)
    TextView orgIndex;
    @BindView(R.id.org_person)
    TextView orgPerson;
    @BindView(R.id.detail_content)
    TextView detailContent;
    @BindView(R.id.detail_content_more)
    TextView detailContentMore;
    @BindView(R.id.detail_more)
    ImageView detailMore;
    @BindView(R.id.good_image)
    ImageView goodImage;
    @BindView(R.id.good_count)
    TextView goodCount;
    @BindView(R.id.good_linear)
    LinearLayout goodLinear;
    @BindView(R.id.comment_image)
    ImageView commentImage;
    @BindView(R.id.comment_count1)
    TextView commentCount1;
    @BindView(R.id.comment_linear)
    LinearLayout commentLinear;
    @BindView(R.id.org_linear)
    LinearLayout orgLinear;
    @BindView(R.id.join_button)
    Button joinButton;
    @BindView(R.id.org_find_linear)
    LinearLayout orgFindLinear;
    @BindView(R.id.find_pic)
    CircleImageView findPic;
    @BindView(R.id.find_name)
    TextView findName;
    @BindView(R.id.find_time)
    TextView findTime;
    @BindView(R.id.find_image)
    ImageView findImage;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @BindView(R.id.find_share)
    ImageView findShare;
    @BindView(R.id.find_topic)
    TextView findTopic;
    @BindView(R.id.content_find)
    TextView contentFind;
    @BindView(R.id.search_text)
    EditText searchText;
    @BindView(R.id.comment_count)
    TextView commentCount;
    @BindView(R.id.comment_recycle)
    RecyclerView commentRecycle;
    @BindView(R.id.look_all)
    TextView lookAll;
    /**
     * The outer scroll view, whose scroll position alone decides when PullData asks for the next
     * comment page.
     */
    @BindView(R.id.temp_scroll)
    NestedScrollView tempScroll;


    /**
     * Id of the featured user article from getData; it stays 0 when the organization has none.
     */
    private int findId;
    /**
     * Organization description, empty until getData succeeds; both description views show this
     * same text.
     */
    private String groupDesc = "";
    /**
     * Membership state from the server: 2 means the user can join and 3 means an application is
     * pending. It is -1 until getData loads it, and joinOrg flips it between 2 and 3 after a
     * successful request.
     */
    private int join = -1;
    private int id;
    /**
     * Like state of the featured article, where 1 means liked; dealGood switches it between 1 and
     * 2.
     */
    private int status;
    /**
     * Like counter shown in goodCount. After each successful toggle it changes locally by one
     * instead of being fetched again.
     */
    private int hits = -1;
    /**
     * Every comment loaded so far across all pages. It is cleared on a reset load, appended to on
     * later loads, and handed to the adapter whole.
     */
    private List<CommentBean.DataBean.ResultListBean> list;
    private CommentAdapter adapter;
    /**
     * Written by getData with the article's comment count and by getComment with the
     * organization's total comment count, so it holds whichever response arrived last.
     * CommentDialog receives this value.
     */
    private int count;

    /**
     * One-based comment page index sent with each request.
     */
    private int page=1;
    /**
     * Page size sent to the server, and also the threshold for deciding that a page was the last
     * one.
     */
    private int limit=10;
    private boolean GOGETDATA;//滑动条到底才加载

    ShareUtil shareUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_detail);
        ButterKnife.bind(this);
        // Shows the progress dialog before the first requests; the getData and getComment
        // callbacks each hide it.
        showDialog();
        // Organization id from the launching intent, or -1 when the extra is absent; every
        // organization request uses it.
        id = getIntent().getIntExtra("id", -1);
        //组织详情
        titleTitle.setText("组织详情");
        shareUtil = new ShareUtil(this);
        // Created before reduction runs so that getComment can clear it and append to it.
        list = new ArrayList<>();
        commentRecycle.setHasFixedSize(true);
        // Turned off so the comment list scrolls with tempScroll instead of on its own, which is
        // why paging watches the outer scroll view.
        commentRecycle.setNestedScrollingEnabled(false);
        RecyclerViewHelper.Builder.getInstance().layoutManager(0).build().attachToRecyclerView(commentRecycle);
        adapter = new CommentAdapter();
        commentRecycle.setAdapter(adapter);
        // The empty view with the no-comments text appears while the adapter holds no comments.
        adapter.setEmptyView(ViewHelper.getInstance().getDefaultEmptyView(this, commentRecycle, "暂无评论"));
        // getData and reduction start independent asynchronous requests. PullData only installs a
        // listener, and because GOGETDATA starts false, no next page is requested before the first
        // page has arrived.
        getData();
        PullData();
        reduction();
    }

    @OnClick({R.id.title_back, R.id.detail_more, R.id.good_linear, R.id.look_all, R.id.join_button,
            R.id.find_share, R.id.org_find_linear, R.id.search_text, R.id.comment_linear})
    public void onViewClicked(View view) {
        // One handler for every view id listed in the annotation, dispatched by the clicked view's
        // id.
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.detail_more:
                //打开更多
                detailContent.setVisibility(View.GONE);
                detailContentMore.setVisibility(View.VISIBLE);
                detailMore.setVisibility(View.GONE);

                break;
            case R.id.comment_linear:
                // Opens the featured article with the extra comment flag set; org_find_linear
                // below opens the same article without it.
                Intent intent2 = new Intent(this, FindDetailActivity.class);
                intent2.putExtra("id", findId);
                intent2.putExtra("comment", true);
                startActivity(intent2);
                break;
            case R.id.good_linear:
                //点赞文章
                if (MyPreferencesManager.getLogin()) {
                    // Passes the current status so that dealGood knows which way to toggle.
                    dealGood(findId, status);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.look_all:
                //查看组织全部动态
                Intent intent1 = new Intent(this, DynamicListActivity.class);
                intent1.putExtra("id", id);
                intent1.putExtra("type", "组织全部动态");
                startActivity(intent1);
                break;
            case R.id.join_button:
                //申请加入组织
                joinOrg(id, join);
                break;
            case R.id.find_share:
                //分享
                ShareDialog shareDialog = new ShareDialog(this, null, 3);
                shareDialog.show();
                break;
            case R.id.org_find_linear:
                Intent intent3 = new Intent(this, FindDetailActivity.class);
                intent3.putExtra("id", findId);
                startActivity(intent3);
                break;
            case R.id.search_text:
                // The dialog receives the organization id and the current count.
                CommentDialog commentDialog = new CommentDialog(this, 3, id, count);
                commentDialog.show();
                break;
        }
    }

    /**
     * 初始化页码
     */
    public void reduction() {
        // Resets paging and loads with clear set, so the list is replaced rather than extended.
        // The page rollback in getComment never applies to this call.
        page = 1;
        getComment(true);
    }
    /**
     * 上拉加载
     *
     * */

    void PullData() {
        // The listener fires on every scroll change, not only when a fling ends.
        tempScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // bottom reached when the offset equals the content height minus the viewport height
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // Example: content 2400 px tall in a 1600 px viewport matches only at scrollY
                    // 800. After a short page GOGETDATA is false, so further bottom hits request
                    // nothing.
                    if (GOGETDATA) {
                        // The page is advanced before the request. A failed or skipped load
                        // takes it back, so the next bottom hit asks for the same page again.
                        page++;
                        // getComment hides this dialog on every path: success, HTTP error, failure
                        // or no network.
                        showDialog();
                        getComment(false);
                    }

                }

            }

        });
    }

    /**
     * Returns true once the visible extent plus the scroll offset reaches the total range; for
     * example extent 500 + offset 1500 >= range 2000. A null view gives false.
     */
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * 讨论
     *
     * @param clear
     */
    public void getComment(boolean clear) {
        // When offline, no request is made; the dialog is hidden and a paging advance is undone.
        if (TemperatureApplication.isNetAvailable(this)) {
            // The request carries the phone and token stored in preferences (empty strings when
            // absent), the organization id, a fixed 3, limit and page.
            TempApiFactory.getInstance().getApi().getComment(MyPreferencesManager.getString("phone", ""), MyPreferencesManager.getString("token", ""), id, 3, limit, page).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        hideDialog();
                        try {
                            // The body is parsed first as a plain JSON object only to read code
                            // and msg. A body that is not JSON, or lacks either key, throws
                            // JSONException and is caught below.
                            JSONObject jsonObject = new JSONObject(response.body());
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (code == 0) {
                                // The full Gson mapping happens only for code 0.
                                CommentBean commentBean = new Gson().fromJson(response.body(), CommentBean.class);
                                if (clear) {
                                    list.clear();
                                }
                                // Each level can be absent. The count below is still updated when
                                // only the result list is missing.
                                if (commentBean != null && commentBean.getData() != null && commentBean.getData().getResultList() != null) {
                                    list.addAll(commentBean.getData().getResultList());
                                    // Compares the page just received with limit. With limit
                                    // 10, a page of 7 stops paging and a page of 10 allows it.
                                    if (commentBean.getData().getResultList().size()<limit){
                                        GOGETDATA=false;
                                    }else {
                                        GOGETDATA=true;
                                    }
                                    // The adapter receives the same accumulated list each time,
                                    // holding every page so far.
                                    adapter.setNewData(list);

                                }
                                if (commentBean != null && commentBean.getData() != null) {
                                    count = commentBean.getData().getTotalNum();
                                    // Example: a total of 1250 shows "999+", while 999 shows
                                    // "999". count keeps the exact total either way.
                                    if (commentBean.getData().getTotalNum() > 999) {
                                        commentCount.setText("999+");
                                    } else {
                                        commentCount.setText("" + commentBean.getData().getTotalNum());
                                    }

                                }
                            } else if (code == 500) {
                                Toast.makeText(OrgDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                            } else if (code == 20002) {
                                Intent intent = new Intent(OrgDetailActivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else if (code == 20003) {
                                Intent intent = new Intent(OrgDetailActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }

                        } catch (JSONException e) {
                            // On a parse failure the list and page are left as they were.
                            e.printStackTrace();
                            hideDialog();
                        }

                    } else {
                        hideDialog();
                        if (!clear) {
                            // Only paging loads roll back, so the same page is asked for again on
                            // the next bottom hit.
                            page--;
                        }
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    hideDialog();
                    if (!clear) {
                        page--;
                    }
                    LogTrack.e("Throwable   E" + t);

                }
            });
        }else {
            hideDialog();
            if (!clear) {
                page--;
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on back and still passes the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();

        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 组织信息
     */
    public void getData() {
        // Fetches the profile and featured article with the stored phone, token and organization
        // id. The dialog is hidden first, for any response.
        TempApiFactory.getInstance().getApi().getOrgDetail(MyPreferencesManager.getString("phone", ""), MyPreferencesManager.getString("token", ""), id).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                hideDialog();
                if (!response.isSuccessful()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        // Assumes getData() is present when code is 0; every later view update
                        // reads from it.
                        OrgDetailBean orgDetailBean = new Gson().fromJson(response.body(), OrgDetailBean.class);
                        Glide.with(OrgDetailActivity.this).load(orgDetailBean.getData().getGroupLogo()).into(detailImage);
                        detailName.setText(orgDetailBean.getData().getGroupName());
                        orgIndex.setText("" + orgDetailBean.getData().getLoveIndex());
                        orgPerson.setText("" + orgDetailBean.getData().getCount());
                        groupDesc = orgDetailBean.getData().getGroupDesc();
                        detailContent.setText(groupDesc);
                        detailContentMore.setText(groupDesc);
                        // The full description is measured before the next draw to decide whether
                        // the expand arrow is needed. detailContent keeps the truncated form on
                        // screen.
                        detailContentMore.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // Example: a description of 5 lines shows the arrow, while one of
                                // 2 lines leaves the arrow as laid out. The full view is hidden in
                                // both cases.
                                if (detailContentMore.getLineCount() > 3) {
                                    detailMore.setVisibility(View.VISIBLE);
                                    detailContentMore.setVisibility(View.GONE);
                                } else {
                                    detailContentMore.setVisibility(View.GONE);
                                }
                                // Removing the listener makes the check run once. Returning false
                                // cancels this draw pass so the new visibility applies before
                                // anything is shown.
                                detailContentMore.getViewTreeObserver().removeOnPreDrawListener(this);
                                return false;
                            }
                        });
                        // 3 shows the cancel-application button, 2 shows the join button, and
                        // any other value hides it, whether or not there is a user article.
                        join = orgDetailBean.getData().getIsJoinOrg();
                        if (join == 3) {
                            joinButton.setBackgroundResource(R.color.onFocus_color);
                            joinButton.setText("取消申请");
                        } else if (join == 2) {
                            joinButton.setBackgroundResource(R.color.select_color);
                            joinButton.setText("加入组织");
                        } else {
                            joinButton.setVisibility(View.GONE);
                        }
                        // With no article the whole section is hidden, and findId, status and hits
                        // keep their defaults.
                        if (orgDetailBean.getData().getUserArticle() == null) {
                            orgLinear.setVisibility(View.GONE);
                        } else {
                            orgLinear.setVisibility(View.VISIBLE);
                            findId = orgDetailBean.getData().getUserArticle().getId();
                            status = orgDetailBean.getData().getUserArticle().getExt6();//1点赞
                            hits = orgDetailBean.getData().getUserArticle().getHits();
                            if (status == 1) {
                                Glide.with(OrgDetailActivity.this).load(R.mipmap.icon_find_jiayou_sel).into(goodImage);
                            } else {
                                Glide.with(OrgDetailActivity.this).load(R.mipmap.icon_find_jiayou_nor).into(goodImage);

                            }
                            // The like count starts from the server's hits; dealGood adjusts it
                            // from here.
                            goodCount.setText("" + hits);
                            count = orgDetailBean.getData().getUserArticle().getCommentCount();
                            // Same cap as the comment total: counts above 999 show "999+".
                            if (orgDetailBean.getData().getUserArticle().getCommentCount() > 999) {
                                commentCount1.setText("999+");
                            } else {
                                commentCount1.setText("" + orgDetailBean.getData().getUserArticle().getCommentCount());
                            }
                            contentFind.setText(orgDetailBean.getData().getUserArticle().getContent());
                            // The topic is wrapped in # marks and set only when it is neither null
                            // nor empty; otherwise findTopic keeps its earlier text.
                            if (orgDetailBean.getData().getUserArticle().getActiveName() != null&&!"".equals(orgDetailBean.getData().getUserArticle().getActiveName())) {
                                findTopic.setText("#"+orgDetailBean.getData().getUserArticle().getActiveName()+"#");
                            }
                            // getExt2 fills findName and getExt1 is loaded into findPic as the
                            // author picture.
                            findName.setText(orgDetailBean.getData().getUserArticle().getExt2());
                            Glide.with(OrgDetailActivity.this).load(orgDetailBean.getData().getUserArticle().getExt1()).into(findPic);
                            if (orgDetailBean.getData().getUserArticle().getImgs() != null) {
                                try {
                                    // imgs is a JSON array string, and its length picks the
                                    // layout. For example, 1 URL uses the single findImage, 2 use
                                    // recyclerView1 with img_item1, and 5 use recyclerView with
                                    // img_item. An empty array matches no branch and leaves the
                                    // visibilities unchanged.
                                    JSONArray jsonArray = new JSONArray(orgDetailBean.getData().getUserArticle().getImgs());
                                    if (jsonArray.length() == 1) {
                                        Glide.with(OrgDetailActivity.this).load(jsonArray.getString(0)).into(findImage);
                                        findImage.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                        recyclerView1.setVisibility(View.GONE);
                                    } else if (jsonArray.length() == 2) {
                                        ImageViewAdapter imageViewAdapter = new ImageViewAdapter(R.layout.img_item1);
                                        recyclerView1.setAdapter(imageViewAdapter);
                                        List<String> data = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            data.add(jsonArray.getString(i));
                                        }
                                        imageViewAdapter.setNewData(data);
                                        findImage.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.GONE);
                                        recyclerView1.setVisibility(View.VISIBLE);

                                    } else if (jsonArray.length() > 2) {
                                        ImageViewAdapter imageViewAdapter = new ImageViewAdapter(R.layout.img_item);
                                        recyclerView.setAdapter(imageViewAdapter);
                                        List<String> data = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            data.add(jsonArray.getString(i));
                                        }
                                        imageViewAdapter.setNewData(data);
                                        findImage.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        recyclerView1.setVisibility(View.GONE);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // With no imgs value, all three image views are hidden.
                                findImage.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                recyclerView1.setVisibility(View.GONE);
                            }
                        }
                    } else if (code == 500) {
                        Toast.makeText(OrgDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } else if (code == 20002) {
                        Intent intent = new Intent(OrgDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else if (code == 20003) {
                        Intent intent = new Intent(OrgDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failed request only hides the dialog; the page keeps its layout defaults.
                hideDialog();

            }
        });
    }

    /**
     * 组织文章点赞
     *
     * @param id
     * @param status
     */
    public void dealGood(int id, int status) {
        // Sends the article id, a fixed 1 and the status captured at tap time; the server decides
        // the direction from that status.
        TempApiFactory.getInstance().getApi().dealGood(MyPreferencesManager.getString("phone", ""), MyPreferencesManager.getString("token", ""), id, 1, status).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        // Reads the parameter, not the field. Example: status 1 with hits 5
                        // becomes status 2 with hits 4, and status 2 with hits 4 goes back to 1
                        // and 5.
                        if (status == 1) {
                            Glide.with(OrgDetailActivity.this).load(R.mipmap.icon_find_jiayou_nor).into(goodImage);
                            OrgDetailActivity.this.status = 2;
                            hits = hits - 1;
                            goodCount.setText("" + hits);
                        } else {
                            Glide.with(OrgDetailActivity.this).load(R.mipmap.icon_find_jiayou_sel).into(goodImage);
                            OrgDetailActivity.this.status = 1;
                            hits = hits + 1;
                            goodCount.setText("" + hits);
                        }
                    } else if (code == 500) {
                        Toast.makeText(OrgDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } else if (code == 20002) {
                        Intent intent = new Intent(OrgDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failed like request changes nothing on screen.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * 加入组织
     */
    public void joinOrg(int id, int join) {
        // The dialog is hidden on every path below: HTTP error, failure, and after parsing whether
        // or not it succeeded.
        showDialog();
        TempApiFactory.getInstance().getApi().setInjoinOrg(MyPreferencesManager.getString("phone", ""), MyPreferencesManager.getString("token", ""), id, join).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!response.isSuccessful()) {
                    hideDialog();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        // Uses the join value sent with the request: 2 becomes 3 (pending) with
                        // the cancel label, and any other value becomes 2 with the join label.
                        if (join == 2) {
                            OrgDetailActivity.this.join = 3;
                            joinButton.setBackgroundResource(R.color.onFocus_color);
                            joinButton.setText("取消申请");

                        } else {
                            OrgDetailActivity.this.join = 2;
                            joinButton.setBackgroundResource(R.color.select_color);
                            joinButton.setText("加入组织");
                        }
                        Toast.makeText(OrgDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } else if (code == 500) {
                        Toast.makeText(OrgDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } else if (code == 20002) {
                        Intent intent = new Intent(OrgDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else if (code == 20003) {
                        Intent intent = new Intent(OrgDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after both a handled code and a JSON failure, so the dialog never stays
                // open after a response.
                hideDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideDialog();
            }
        });
    }

    @Override
    public void wxdynimic() {
        // Each share method passes its platform key with findId and a fixed 3; findId is 0 when
        // the organization has no featured article.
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

    @Override
    public void success() {
        //刷新评论
        reduction();
    }

    @Override
    public void activeDelete() {
    }

    @Override
    public void acviveEnd() {

    }
}
