/*
 * Shows a paged, pull-to-refresh feed of posts for MainActivity.city, with row buttons for
 * profile, detail, comment, like and share. onCreateView binds the views, sends the first page
 * request, installs the scroll listener and then creates the adapter; the request is asynchronous,
 * so its reply finds activeAdapter already set. getData sends page and limit, replaces list for
 * page 1 or appends to it otherwise, and sets GOGETDATA from the page size. The scroll listener
 * raises page and calls getData at the bottom while GOGETDATA is set, and reduction resets page to
 * 1. dealGood updates one row's like state after the server accepts it, and the share callbacks
 * use the id saved when a share button was tapped.
 */
package com.calvodex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvodex.MainActivity;
import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApiFactory;
import com.calvodex.bean.FindBean;
import com.calvodex.ui.FindDetailActivity;
import com.calvodex.ui.LoginActivity;
import com.calvodex.ui.PersonalCenterActivity;
import com.calvodex.ui.PublishFindActivity;
import com.calvodex.ui.adapter.FindFirstAdapter;
import com.calvodex.ui.dialog.ShareDialog;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.utils.ShareUtil;
import com.calvodex.utils.recyclerview.RecyclerViewHelper;
import com.calvodex.utils.recyclerview.ViewHelper;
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

public class FindFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener
        ,ShareInterface {
    @BindView(R.id.active_child_recycle)
    RecyclerView activeChildRecycle;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.publish_image)
    ImageView publishImage;
    /**
     * Set from the total in each code 0 reply, followed by a fixed suffix.
     */
    @BindView(R.id.support_num)
    TextView supportNum;

    Unbinder unbinder;

    /**
     * Every row loaded so far across pages; onItemChildClick and dealGood use adapter positions as
     * indexes into it.
     */
    private List<FindBean.DataBean.RecordsBean> list;
    FindFirstAdapter activeAdapter;
    /**
     * Gates the next-page load. It is cleared when a page load starts and set after each
     * successful page from the size of that page.
     */
    private boolean GOGETDATA;
    /**
     * Built in onCreateView from the context; only the share callbacks use it.
     */
    ShareUtil shareUtil;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.find_fragment,container,false);

        unbinder = ButterKnife.bind(this, view);

        refresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refresh.setColorSchemeResources(R.color.select_color);
        refresh.setRefreshing(false);
        refresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload waits one second after the pull and is skipped if the view is gone;
                // onDestroyView removes it if still pending.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        reduction();
                    }
                }, 1000);
            }
        });
            refresh.post(new Runnable(){
                @Override
                public void run() {
                    refresh.setRefreshing(false);
            }
        });


        list = new ArrayList<>();
        // The first load runs once per view creation, not on each resume.
        showDialog();
        getData();
        // Installs the scroll listener. GOGETDATA starts false, so paging stays off until a first
        // page of limit rows arrives.
        PullData();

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

        // Row buttons reach onItemChildClick, which tells them apart by view id.
        activeAdapter.setOnItemChildClickListener(this);

        activeAdapter.setEmptyView(ViewHelper.getInstance()
                .getDefaultEmptyView(getContext(),activeChildRecycle, "没有任何发现",R.mipmap
                        .find_default_img));


        shareUtil = new ShareUtil(getContext());

        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending delayed reload before unbind clears the view fields.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }
    private Handler handler = new Handler();
    /**
     * Next page to request, starting at 1. The scroll listener raises it, and it goes back down
     * when that request fails or is skipped offline.
     */
    private int page = 1;
    /**
     * Rows per page, and also the size below which a returned page stops further paging.
     */
    private int limit = 10;

    public void getData(){
        // Page 1 is a first load or a reload, so its reply replaces the list.
        final boolean isrefresh = page == 1;
        if(TemperatureApplication.isNetAvailable(getContext())){
                // Sends the stored phone and token, or empty strings when none are stored, with
                // page, limit and MainActivity.city as they are at send time.
                TempApiFactory.getInstance().getApi().getFindList(MyPreferencesManager
                                .getString("phone",""),
                        MyPreferencesManager.getString("token",""),page,limit,MainActivity.city)
                        .enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                // A reply after the view is destroyed is dropped, and page and
                                // GOGETDATA stay as they are.
                                if (getView() == null) {
                                    return;
                                }
                                if(response.isSuccessful()){
                                    // The dialog closes before parsing, so it also closes when the
                                    // body cannot be read.
                                    hideDialog();
                                        JSONObject object = null;
                                        try {
                                            // Read first as a JSONObject for code and msg; a
                                            // missing key throws JSONException, which is printed,
                                            // and the spinner still stops below.
                                            object = new JSONObject(response.body());

                                            int code = object.getInt("code");

                                            final String msg = object.getString("msg");


                                            if (code == 0) {
                                                // Any runtime exception from Gson or from reading
                                                // the reply shows a toast instead of ending the app;
                                                // GOGETDATA is not updated then.
                                                try{
                                                FindBean fromJson = new Gson().fromJson(response.body(),FindBean.class);


                                                supportNum.setText(fromJson.getData().getTotal()+"个支持");

                                                // A reply to page 1 replaces the list. Otherwise the
                                                // new page is appended.
                                                if (isrefresh) {
                                                    list.clear();
                                                }
                                                if(fromJson!=null){
                                                    list.addAll(fromJson.getData().getRecords());
                                                    // Compares the page just returned with limit.
                                                    // For example, 7 items stop paging, while 10 keep
                                                    // it on.
                                                    if (fromJson.getData().getRecords().size() < limit) {
                                                        GOGETDATA = false;
                                                    } else {
                                                        GOGETDATA = true;
                                                    }

                                                    // The adapter gets the same list instance each time,
                                                    // holding every page loaded so far.
                                                    activeAdapter.setNewData(list);
                                                }
                                                }catch (Exception e){
                                                    Toast.makeText(getActivity(),"数据出错",Toast.LENGTH_SHORT).show();
                                                }


                                            } else if (code == 500) {
                                                // Shows the server's msg; the list and the paging
                                                // state stay as they are.
                                                Toast.makeText(getContext(),msg, Toast.LENGTH_SHORT).show();
                                            }  else if (code == 20002) {
                                                // Codes 20002 and 20003 both open LoginActivity
                                                // without changing the list or the paging state.
                                                Intent intent=new Intent(getContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }else if(code==20003){
                                                Intent intent=new Intent(getContext(), LoginActivity.class);
                                                startActivity(intent);

                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    refresh.setRefreshing(false);

                                }else{
                                    // A non-success HTTP status hides the dialog and stops the
                                    // spinner but, unlike onFailure, leaves page and GOGETDATA as
                                    // they are.
                                    hideDialog();
                                    refresh.setRefreshing(false);
                                }
                            }
                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                if (getView() == null) {
                                    return;
                                }
                                hideDialog();
                                refresh.setRefreshing(false);
                                // A failed next page is asked for again on the next scroll.
                                if (page > 1) {
                                    // For example, a failed page 3 sets page back to 2, so the
                                    // next scroll to the bottom asks for page 3 again.
                                    page -= 1;
                                    GOGETDATA = true;
                                }

                            }
                        });
        }else{
            // Offline: hides the dialog, stops the spinner and shows a toast without sending a
            // request. A skipped next page is asked for again on the next scroll.
            hideDialog();
            refresh.setRefreshing(false);
            if (page > 1) {
                page -= 1;
                GOGETDATA = true;
            }
            Toast.makeText(getContext(),"请检查网络状态",Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Restarts paging. Because page is 1 again, the response replaces the list.
     */
    public void reduction(){
        // GOGETDATA is left as it is until the reply sets it from the new first page.
        this.page = 1;
        getData();
    }


    void PullData() {
        // Checks only when the scroll state changes, such as when a drag or fling starts or
        // settles, not on every scrolled pixel.
        activeChildRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: a first page of 10 rows sets GOGETDATA; reaching the bottom requests
                // page 2; if page 2 returns 4 rows they are appended, GOGETDATA becomes false and
                // further scrolling loads nothing.
                if (isSlideToBottom(recyclerView)&&GOGETDATA==true) {
                    // Skipped while a pull-to-refresh is showing, so a reload and a next page are
                    // not requested together.
                    if(!refresh.isRefreshing()){
                        // Closed until this page's reply, so one fling asks for one page.
                        GOGETDATA = false;
                        page += 1;
                        showDialog();
                        getData();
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
     * 判断RecyclerView是否滚动到底部
     *
     * @param recyclerView 发现的话题recyclerView
     * @return boolean
     */
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        // At the bottom when the visible height plus the scrolled distance reaches the content
        // height. For example, extent 800 and offset 1200 against range 2000 gives 2000 ≥ 2000, so
        // true; a list shorter than the screen has extent ≥ range at offset 0 and also counts as
        // at the bottom.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange()) {
            return true;
        }
        return false;
    }



    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
         Intent intent;
        // Each case reads the row at position from list.
        switch (view.getId()) {
            case R.id.person_linear://跳转个人中心
                intent = new Intent(getContext(), PersonalCenterActivity.class);
                intent.putExtra("uid",list.get(position).getUid());
                startActivity(intent);
                break;
            case R.id.find_share://分享
                new ShareDialog(getContext(),this,3).show();
                // Kept for the share callbacks, which pass it to getShareData.
                id = list.get(position).getId();
                break;
            case R.id.find_linear://跳转详情
                intent = new Intent(getContext(), FindDetailActivity.class);

                intent.putExtra("id",list.get(position).getId());
                startActivity(intent);
                break;
            case R.id.comment_linear://处理点评，跳转点评详情
                // Comment and like need a logged-in user; otherwise LoginActivity opens instead.
                if(MyPreferencesManager.getLogin()){
                    intent = new Intent(getContext(), FindDetailActivity.class);
                    intent.putExtra("comment",true);
                    intent.putExtra("id",list.get(position).getId());
                    startActivity(intent);
                }else{
                    startActivity(new Intent(getContext(),LoginActivity.class));
                }
                break;
            case R.id.good_linear://点赞处理
                if(MyPreferencesManager.getLogin()){
                    // Passes the row's ext6 as the current like state that dealGood toggles.
                    dealGood(list.get(position).getId(),list.get(position).getExt6(),position);
                }else{
                    startActivity(new Intent(getContext(),LoginActivity.class));
                }
                break;
        }
    }

    /**
     * Sends the toggle for itemId with 1 and the current status. The row at position changes
     * locally only after a code 0 reply, without reloading the list.
     */
    public void dealGood(final int itemId, final int status, final int position) {

        TempApiFactory.getInstance().getApi().dealGood(MyPreferencesManager
                        .getString("phone", ""), MyPreferencesManager.getString("token", ""),itemId,1,status)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if(!response.isSuccessful()){
                            return;
                        }
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response.body());

                            int code = object.getInt("code");

                            final String msg = object.getString("msg");

                            if (code == 0) {
                                // Example: status 1 with hits 5 gives ext6 2 and hits 4; any other
                                // status with hits 5 gives ext6 1 and hits 6.
                                if (status == 1) {//取消点赞
                                    list.get(position).setExt6(2);
                                    list.get(position).setHits(list.get(position).getHits() - 1);//点赞数量减一

                                } else {//点赞
                                    list.get(position).setExt6(1);
                                    list.get(position).setHits(list.get(position).getHits() + 1);//点赞数量加一
                                }
                                // Redraws every row, since only list was changed directly.
                                activeAdapter.notifyDataSetChanged();

                            } else if (code == 500) {
                                Toast.makeText(getContext(),msg, Toast.LENGTH_SHORT).show();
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

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
    }

    /**
     * Row id from the last share tap; 0 until a share button is tapped.
     */
    private int id;
    /**
     * Wired by FindFragment_ViewBinding through a debouncing click listener.
     */
    @OnClick(R.id.publish_image)
    public void onViewClicked() {
        startActivity(new Intent(getActivity(), PublishFindActivity.class));
    }

    @Override
    public void wxdynimic() {
        // Each share callback passes its own channel key with the saved id and 3.
        shareUtil.getShareData("wxd",id,3);
    }

    @Override
    public void wxfriend() {
        shareUtil.getShareData("wxp",id,3);

    }

    @Override
    public void activeDelete() {

    }

    @Override
    public void acviveEnd() {

    }

    @Override
    public void qzone() {
        shareUtil.getShareData("qz",id,3);
    }

    @Override
    public void qqfriend() {

        shareUtil.getShareData("qf",id,3);
    }

    @Override
    public void weibo() {

        shareUtil.getShareData("weibo",id,3);
    }
}
