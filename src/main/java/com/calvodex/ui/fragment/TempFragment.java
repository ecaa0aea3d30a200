/*
 * A home screen that shows a city news list with paging on scroll, an auto-playing banner of
 * linked news items, a volunteer count and four shortcut buttons. onCreateView binds the views and
 * sets up pull-to-refresh and the scroll listener. It then calls reduction, which resets to page 1
 * and starts three independent Retrofit requests for news, banner and count. Each callback returns
 * early once getView() is null, then writes into the shared list, stringList and tempBannerBeans.
 * The banner response fills both banner lists and sends message 0 to the handler, which calls
 * showBanner. GOGETDATA is set from the size of the last news page and decides whether scrolling
 * may load another page.
 */
package com.calvodex.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvodex.MainActivity;
import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApiFactory;
import com.calvodex.bean.NewsBean;
import com.calvodex.bean.TempBannerBean;
import com.calvodex.ui.ChooseActionTypeActivity;
import com.calvodex.ui.JoinOrgActivity;
import com.calvodex.ui.LoginActivity;
import com.calvodex.ui.NewDetailActivity;
import com.calvodex.ui.SetInOrgActivity;
import com.calvodex.ui.adapter.NewsAdapter;
import com.calvodex.utils.LogTrack;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.utils.recyclerview.RecyclerViewHelper;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements OnClickListener so the four shortcut layouts share one onClick that switches on the
 * view id.
 */
public class TempFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.temp_recycle)
    RecyclerView tempRecycle;
    @BindView(R.id.temp_refresh)
    SwipeRefreshLayout tempRefresh;
    @BindView(R.id.volunteer_count)
    TextView volunteerCount;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.banner_title)
    TextView bannerTitle;
    @BindView(R.id.banner_number)
    TextView bannerNumber;
    @BindView(R.id.action_linear)
    LinearLayout actionLinear;
    @BindView(R.id.publish_linear)
    LinearLayout publishLinear;
    @BindView(R.id.join_linear)
    LinearLayout joinLinear;
    @BindView(R.id.set_linear)
    LinearLayout setLinear;
    @BindView(R.id.news_image)
    ImageView newsImage;
    @BindView(R.id.temp_scroll)
    NestedScrollView tempScroll;
    /**
     * News items gathered across all loaded pages. reduction clears it, and each successful
     * getData appends to it and then hands the whole list to the adapter.
     */
    List<NewsBean.DataBean> list;
    private NewsAdapter adapter;
    /**
     * Banner image URLs, kept in the same order as tempBannerBeans so that a banner position maps
     * to the bean that holds its news id and remark.
     */
    private List<String> stringList;
    private List<TempBannerBean.DataBean> tempBannerBeans;
    Unbinder unbinder;
    /**
     * True only when the last news page came back full. The scroll listener loads the next page
     * only while it is true, and it starts false, so no paging happens before the first news
     * response.
     */
    private boolean GOGETDATA;
    private View view;
    /**
     * Bound to the looper of the thread that constructs the fragment. Message what 0 triggers
     * showBanner, and onDestroyView drops its queued messages and the delayed refresh runnable.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                showBanner();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.temp_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The three lists are created fresh on each view creation, before reduction starts any
        // request whose callback writes to them.
        list = new ArrayList<>();
        stringList = new ArrayList<>();
        tempBannerBeans = new ArrayList<>();
        tempRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        tempRefresh.setColorSchemeResources(R.color.select_color);
        tempRefresh.setRefreshing(false);
        //下拉刷新
        tempRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                , 24, getResources().getDisplayMetrics()));
        tempRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 1 s before reloading. The spinner stays up until a news response or
                // failure, or the offline branch, clears it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reduction();
                    }
                }, 1 * 1000);

            }
        });
        // Posted to run after the current UI pass, so the spinner is not showing when the screen
        // first appears.
        tempRefresh.post(new Runnable() {
            @Override
            public void run() {
                tempRefresh.setRefreshing(false);
            }
        });
        setLinear.setOnClickListener(this);
        actionLinear.setOnClickListener(this);
        publishLinear.setOnClickListener(this);
        joinLinear.setOnClickListener(this);
        adapter = new NewsAdapter();
        RecyclerViewHelper.Builder.getInstance().layoutManager(0).build().attachToRecyclerView(tempRecycle);
        tempRecycle.setHasFixedSize(true);
        // Nested scrolling is off so the list moves with tempScroll as a whole. That makes
        // tempScroll's bottom check in PullData the trigger for loading the next page.
        tempRecycle.setNestedScrollingEnabled(false);
        tempRecycle.setAdapter(adapter);
        // PullData must run after the bind because it uses tempScroll; reduction then loads page 1
        // and the banner and count.
        PullData();
        reduction();
        return view;

    }

    /**
     * Runs each time a banner response arrives, through the handler. It reapplies the loader,
     * images and delay to the same Banner, restarts it and reinstalls both listeners. Positions
     * are looked up in tempBannerBeans, which shares its order with the images in stringList.
     */
    private void showBanner() {
        banner.setBannerStyle(0);
        banner.setIndicatorGravity(6);
        banner.setImageLoader(new GlideImageLoader());
        banner.isAutoPlay(true);
        banner.setImages(stringList);
        // 4000 ms between automatic page turns.
        banner.setDelayTime(4000);
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(getContext(), NewDetailActivity.class);
                // position indexes tempBannerBeans directly, and that item's news id is passed to
                // the detail screen as the extra "id".
                intent.putExtra("id",tempBannerBeans.get(position).getNewsId());
                startActivity(intent);
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any exception here, for example from an index outside tempBannerBeans, is
                // swallowed, so a page change leaves the title and counter as they were.
                try {
                    bannerTitle.setText(tempBannerBeans.get(position).getRemark());
                    // Evaluated left to right, so the arithmetic happens first: position 2 gives 2
                    // + 1 = 3 and then the text "3".
                    bannerNumber.setText(position + 1 + "");
                } catch (Exception e) {}
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Used both at view creation and by the delayed pull-to-refresh. Clearing list makes the next
     * news response replace the items rather than add to them. The three requests that follow are
     * independent and may complete in any order.
     */
    public void reduction() {
        page = 1;
        list.clear();
        getData();
        getBanner();
        getCount();
    }

    /**
     * page is 1-based and grows by one on each bottom-scroll load; a failed or offline one takes it
     * back. limit is both the page size sent and the full-page threshold for GOGETDATA.
     */
    private   int page = 1;
    private   int limit = 10;

    /**
     * Must be called after the bind, since it installs its listener on tempScroll.
     */
    void PullData() {
        tempScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when scrollY equals the content height minus the viewport
                // height; for example, 2400 px of content in a 1600 px view matches at scrollY
                // 800. This is an exact equality test.
                if (scrollY == ((v.getChildAt(0).getMeasuredHeight() - v
                        .getMeasuredHeight()))) {
                    // 加载数据代码
                    if (GOGETDATA) {
                        // Skips while the refresh spinner is showing, so a next-page load does not
                        // start during a reload from page 1.
                        if (!tempRefresh.isRefreshing()) {
                            // page is raised before the request; getData lowers it again on
                            // failure or when offline.
                            page++;
                            showDialog();
                            getData();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending 1 s refresh runnable and any banner message before unbinding, so
        // neither runs after the view fields are nulled.
        handler.removeCallbacksAndMessages(null);
        // unbind nulls every bound view; the network callbacks avoid them afterwards by checking
        // getView() first.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // Built up front and shared by the branches that send a signed-out user to LoginActivity.
        Intent intent = new Intent(getContext(), LoginActivity.class);
        switch (v.getId()) {
            // Calls fragmentShow(0) on the host activity. The host must be a MainActivity, or the
            // cast throws ClassCastException.
            case R.id.action_linear:
                ((MainActivity) getActivity()).fragmentShow(0);
                break;
            case R.id.publish_linear:
                //发布
                if (MyPreferencesManager.getLogin()) {
                    startActivity(new Intent(getContext(), ChooseActionTypeActivity.class));
                } else {
                    startActivity(intent);
                }
                break;
            case R.id.join_linear:
                Intent joinIntent = new Intent(getContext(), JoinOrgActivity.class);
                joinIntent.putExtra("type", 1);
                startActivity(joinIntent);
                break;
            case R.id.set_linear:
                if (MyPreferencesManager.getLogin()) {
                    // The role defaults to -1, so any value other than 1, including no stored
                    // role, opens SetInOrgActivity; role 1 gets the toast instead.
                    if (MyPreferencesManager.getInt("role", -1) != 1) {
                        startActivity(new Intent(getContext(), SetInOrgActivity.class));
                    } else {
                        Toast.makeText(getContext(), "组织才能入住组织", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Fetches page `page` of `limit` news items for MainActivity.city and appends them to list.
     * When offline it shows a toast, takes back a next-page step and clears the dialog and spinner.
     */
    public void getData() {
        if (TemperatureApplication.isNetAvailable(getContext())) {
            TempApiFactory.getInstance().getApi().getNews(page, limit, MainActivity.city).enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Returns before touching any bound field once the view has been destroyed,
                    // which means dialog and spinner cleanup is skipped too.
                    if (getView() == null) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // The body is parsed twice: first as a JSONObject to read code and
                            // msg, then by Gson into NewsBean when code is 0. A missing code or
                            // msg throws JSONException, which is caught below.
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if (code == 0) {
                                try {
                                    tempRefresh.setRefreshing(false);
                                    NewsBean bean = new Gson().fromJson(response.body(), NewsBean.class);
                                    if (bean != null && bean.getData() != null) {
                                        list.addAll(bean.getData());
                                        // A page shorter than limit marks the end of the data. For
                                        // example, with limit 10, a page of 7 items sets GOGETDATA
                                        // false, while 10 items keeps paging on.
                                        if (bean.getData().size() < limit) {
                                            GOGETDATA = false;
                                        } else {
                                            GOGETDATA = true;
                                        }
                                        adapter.setNewData(list);
                                        // The empty-state image and the list swap visibility
                                        // according to the total gathered across pages, not the
                                        // size of this page.
                                        if (list.size() > 0) {
                                            newsImage.setVisibility(View.GONE);
                                            tempRecycle.setVisibility(View.VISIBLE);
                                        } else {
                                            newsImage.setVisibility(View.VISIBLE);
                                            tempRecycle.setVisibility(View.GONE);
                                        }
                                    } else {
                                        newsImage.setVisibility(View.VISIBLE);
                                        tempRecycle.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), "数据出错", Toast.LENGTH_SHORT).show();
                                }

                            } else if (code == 500) {
                                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                            } else if (code == 20002) {
                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                startActivity(intent);
                            } else if (code == 20003) {
                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached after the code branches, after a JSONException and for
                    // non-successful HTTP responses, so the loading dialog and spinner close on
                    // those paths.
                    hideDialog();
                    tempRefresh.setRefreshing(false);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (getView() == null) {
                        return;
                    }
                    // Takes back the step added by the scroll listener; page 1 is never lowered.
                    // For example, if page 3 fails, page returns to 2, so the next bottom scroll
                    // asks for page 3 again.
                    if (page > 1) {
                        page--;
                    }
                    hideDialog();
                    tempRefresh.setRefreshing(false);
                }
            });
        } else {
            Toast.makeText(getContext(), "检测到无网络环境，或网络环境较差", Toast.LENGTH_SHORT).show();
            if (page > 1) {
                page--;
            }
            hideDialog();
            tempRefresh.setRefreshing(false);
        }
    }

    /**
     * Sends the stored phone and token, each an empty string if absent, and shows the result as
     * "<n>名志愿者". A failure or a JSON error leaves the label unchanged.
     */
    public void getCount() {
        TempApiFactory.getInstance().getApi().getvolunteercount(MyPreferencesManager.getString("phone", ""), MyPreferencesManager.getString("token", "")).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (getView() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        JSONObject object = new JSONObject(response.body());
                        // data must be a top-level integer; otherwise getInt throws and the catch
                        // leaves the label as it was.
                        int data = object.getInt("data");
                        volunteerCount.setText(data + "名志愿者");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    public void getBanner() {
        TempApiFactory.getInstance().getApi().getBanner(MainActivity.city).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (getView() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        JSONObject object = new JSONObject(response.body());
                        int code =object.getInt("code");
                        String msg =object.getString("msg");
                        if (code == 0) {
                            TempBannerBean bean =null;
                            // A Gson failure is logged and leaves bean null, which the check below
                            // treats the same as no data.
                            try {
                                bean = new Gson().fromJson(response.body(), TempBannerBean.class);
                            } catch (Exception e) {
                                LogTrack.e(e);
                            }
                            // Missing or empty data keeps the previous banner content. The bean's
                            // own code is checked in addition to the code read from the
                            // JSONObject.
                            if (bean != null && bean.getData() != null && bean.getData().size() > 0 && bean.getCode() == 0) {
                                // Both lists are cleared together and refilled in the same order
                                // so that their indices stay aligned.
                                tempBannerBeans.clear();
                                stringList.clear();
                                tempBannerBeans.addAll(bean.getData());

                                for (int i = 0; i < tempBannerBeans.size(); i++) {
                                    stringList.add(tempBannerBeans.get(i).getUrl());
                                }

                                // showBanner runs through the handler on a later turn of its
                                // message loop, not inline in this callback.
                                Message message = new Message();
                                message.what = 0;
                                handler.sendMessage(message);
                                // Sets the title and counter for item 0 directly; the page-change
                                // listener updates them on later page changes.
                                bannerTitle.setText(tempBannerBeans.get(0).getRemark());
                                bannerNumber.setText("1");
                            }
                        } else if (code == 500) {
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                        } else if (code == 20002) {
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                        } else if (code == 20003) {
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Banner image loader: Glide loads each path, here a URL string from stringList, into the
     * banner's ImageView. It caches on disk with DiskCacheStrategy.ALL and shows the image without
     * animation.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context)                  // 传入Context
                    .load(path)                       // 加载图片
                    .diskCacheStrategy(DiskCacheStrategy.ALL) //设置缓存
                    .dontAnimate()
                    .into(imageView);                 // 显示图片
        }
    }
}
