/*
 * Shows a ranking screen with a three-slot podium (gold, silver, copper) above a scrollable list,
 * both filled from one ranking request. onCreateView binds the views and sets up pull-to-refresh,
 * the podium taps and the adapter. onResume and each pull call getPersonRank, whose reply is read
 * once with org.json for code and msg and again with Gson into bean. The reply's list feeds the
 * podium and its lists feeds the adapter through listBeans, which item taps then index by
 * position. bean and listBeans are the state shared between the reply handler and the click
 * handlers, and any pending delayed refresh is dropped in onDestroyView before the views are
 * unbound.
 */
package com.calvodex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvodex.R;
import com.calvodex.api.TempApiFactory;
import com.calvodex.bean.RankLoveBean;
import com.calvodex.ui.LoginActivity;
import com.calvodex.ui.PersonalCenterActivity;
import com.calvodex.ui.adapter.RankPersonAdapter;
import com.calvodex.utils.CircleImageView;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.utils.recyclerview.RecyclerViewHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's child-click listener so that taps on views inside a row arrive in
 * onItemChildClick.
 */
public class OrgRankFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.sliver)
    CircleImageView sliver;
    @BindView(R.id.sliver_name)
    TextView sliverName;
    @BindView(R.id.sliver_index)
    TextView sliverIndex;
    @BindView(R.id.gold)
    CircleImageView gold;
    @BindView(R.id.gold_name)
    TextView goldName;
    @BindView(R.id.gold_index)
    TextView goldIndex;
    @BindView(R.id.copper)
    CircleImageView copper;
    @BindView(R.id.copper_name)
    TextView copperName;
    @BindView(R.id.copper_index)
    TextView copperIndex;
    @BindView(R.id.rank_recycle)
    RecyclerView rankRecycle;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.cycle_relative)
    RelativeLayout cycleRelative;
    @BindView(R.id.sliver_linear)
    RelativeLayout sliverLinear;
    @BindView(R.id.gold_linear)
    RelativeLayout goldLinear;
    @BindView(R.id.copper_linear)
    RelativeLayout copperLinear;
    RankPersonAdapter adapter;
    View view;
    Unbinder unbinder;
    /**
     * Holds the last reply whose code was 0. It stays null until then, and replies with any other
     * code leave it unchanged, which is what the podium click handlers test.
     */
    RankLoveBean bean;
    /**
     * Backs both the adapter and the item clicks. It is cleared and refilled in place on each
     * code-0 reply that carries lists and then handed to the adapter again.
     */
    List<RankLoveBean.DataBean.ListsBean> listBeans = null;
    /**
     * Bound to the looper of the thread that creates the fragment; delayed refreshes posted to it
     * run there, and onDestroyView drops any that are still queued.
     */
    private Handler handler = new Handler();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.org_rank, container, false);
        // Fills the @BindView fields; the returned Unbinder is kept for onDestroyView, and every
        // bound view field used below is null before this line.
        unbinder = ButterKnife.bind(this, view);

        refresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refresh.setColorSchemeResources(R.color.select_color);
        refresh.setRefreshing(false);
        // The spinner starts at the top edge (0) and ends 24 dp lower, converted to pixels for
        // this screen's density; at density 3.0, for example, the end offset is 72 px.
        refresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, this.getResources().getDisplayMetrics()));
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull waits 1000 ms before requesting, and the spinner stays on until
                // onResponse or onFailure turns it off.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPersonRank();
                    }
                }, 1000);
            }
        });
        // Queued on the view's message queue so it runs after the current setup has finished,
        // switching the spinner off once the layout is attached.
        refresh.post(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(false);
            }
        });
        listBeans = new ArrayList<>();
        RecyclerViewHelper.Builder.getInstance().layoutManager(0).build().attachToRecyclerView(rankRecycle);
        adapter = new RankPersonAdapter();
        // Taps on child views inside rows go to this fragment's onItemChildClick.
        adapter.setOnItemChildClickListener(this);
        rankRecycle.setAdapter(adapter);
        rankRecycle.setHasFixedSize(true);
        // With nested scrolling off, the list does not scroll on its own inside a nested-scrolling
        // parent, so the parent, if any, scrolls the podium and list together.
        rankRecycle.setNestedScrollingEnabled(false);
        // Podium clicks open the profile of entries 0, 1 and 2 of the last parsed top list: gold
        // is index 0, silver 1, copper 2. This matches the order the switch in getPersonRank uses
        // to fill them. Before the first reply there is no list, and a tap does nothing.
        gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
                intent.putExtra("uid", bean.getData().getList().get(0).getId());
                startActivity(intent);
            }
        });
        sliver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
                intent.putExtra("uid", bean.getData().getList().get(1).getId());
                startActivity(intent);
            }
        });
        copper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
                intent.putExtra("uid", bean.getData().getList().get(2).getId());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the profile or login screens started
        // here, so the ranking is fetched again after them.
        getPersonRank();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping queued runnables first means a delayed getPersonRank from a pull cannot fire
        // after the views are unbound on the next line. A request already in flight is not
        // cancelled, so its callbacks check getView() instead.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    //获取排行榜，前三名显示在顶部
    public void getPersonRank() {
        // Sends the stored phone and token, or an empty string when either is absent, together
        // with the argument 3. Retrofit on Android delivers the callback on the main thread, which
        // is why the views are touched directly.
        TempApiFactory.getInstance().getApi().getRank(MyPreferencesManager.getString("phone", ""), MyPreferencesManager.getString("token", ""), 3).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The fragment's view may be gone by the time the reply arrives, and the bound
                // fields would then be null, so nothing is touched.
                if (getView() == null) {
                    return;
                }
                // A non-2xx reply skips parsing and only stops the spinner.
                if (response.isSuccessful()) {
                    JSONObject jsonObject = null;
                    try {
                        // getInt and getString throw JSONException if code or msg is missing; that
                        // lands in the catch below, and execution still reaches
                        // setRefreshing(false).
                        jsonObject = new JSONObject(response.body());
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");

                        if (code == 0) {
                            // Replaces the previous bean, so from now on the podium taps use this
                            // reply's list.
                            bean = new Gson().fromJson(response.body(), RankLoveBean.class);
                            // The rest of the ranking (lists) goes to the adapter. When lists is
                            // absent, listBeans and the adapter keep their previous rows.
                            if(bean.getData() != null && bean.getData().getLists() != null) {
                                listBeans.clear();
                                listBeans.addAll(bean.getData().getLists());
                                adapter.setNewData(listBeans);
                            }
                            if(bean.getData() != null && bean.getData().getList() != null && !bean.getData().getList().isEmpty()) {
                                // Only sizes 1 to 3 have a case. A larger size matches none, so
                                // the podium keeps its previous text, images and visibility.
                                int size = bean.getData().getList().size();
                                switch (size){
                                    case 1:
                                        Glide.with(getContext()).load(bean.getData().getList().get(0).getHeadIcon())
                                                .into(gold);
                                        // A value of 10000 or more is shown in units of ten
                                        // thousand with one truncated decimal. With integer
                                        // division, 123456 gives 123456/10000 = 12 and 123456 %
                                        // 10000 / 1000 = 3, so the text is "12.3w爱心"; 9999 gives 0
                                        // and is shown as "9999爱心".
                                        if(bean.getData().getList().get(0).getLoveIndex()/10000 > 0) {
                                            String loveIndex = bean.getData().getList().get(0).getLoveIndex()/10000 + "." + bean.getData().getList().get(0).getLoveIndex() % 10000/1000;
                                            goldIndex.setText(loveIndex + "w爱心");
                                        } else {
                                            goldIndex.setText(bean.getData().getList().get(0).getLoveIndex() + "爱心");
                                        }
                                        goldName.setText(bean.getData().getList().get(0).getUserName());
                                        // With one entry only gold is shown; INVISIBLE keeps the
                                        // space of the hidden slots, so gold stays in its place.
                                        sliverLinear.setVisibility(View.INVISIBLE);
                                        copperLinear.setVisibility(View.INVISIBLE);
                                        goldLinear.setVisibility(View.VISIBLE);
                                        break;
                                    case 2:
                                        Glide.with(getContext()).load(bean.getData().getList().get(0).getHeadIcon())
                                                .into(gold);
                                        if(bean.getData().getList().get(0).getLoveIndex()/10000 > 0) {
                                            String loveIndex = bean.getData().getList().get(0).getLoveIndex()/10000 + "." + bean.getData().getList().get(0).getLoveIndex() % 10000/1000;
                                            goldIndex.setText(loveIndex + "w爱心");
                                        } else {
                                            goldIndex.setText(bean.getData().getList().get(0).getLoveIndex() + "爱心");
                                        }

                                        // Silver is filled from entry 1 with the same ten-thousand
                                        // formatting as gold.
                                        Glide.with(getContext()).load(bean.getData().getList().get(1).getHeadIcon())
                                                .into(sliver);
                                        if(bean.getData().getList().get(1).getLoveIndex()/10000 > 0) {
                                            String loveIndex = bean.getData().getList().get(1).getLoveIndex()/10000 + "." + bean.getData().getList().get(1).getLoveIndex() % 10000/1000;
                                            sliverIndex.setText(loveIndex + "w爱心");
                                        } else {
                                            sliverIndex.setText(bean.getData().getList().get(1).getLoveIndex() + "爱心");
                                        }
                                        goldName.setText(bean.getData().getList().get(0).getUserName());
                                        sliverName.setText(bean.getData().getList().get(1).getUserName());
                                        sliverLinear.setVisibility(View.VISIBLE);
                                        // With two entries the copper slot stays hidden, and its
                                        // old text and image remain behind it.
                                        copperLinear.setVisibility(View.INVISIBLE);
                                        goldLinear.setVisibility(View.VISIBLE);
                                        break;
                                    case 3:
                                        Glide.with(getContext()).load(bean.getData().getList().get(0).getHeadIcon())
                                                .into(gold);
                                        if(bean.getData().getList().get(0).getLoveIndex()/10000 > 0) {
                                            String loveIndex = bean.getData().getList().get(0).getLoveIndex()/10000 + "." + bean.getData().getList().get(0).getLoveIndex() % 10000/1000;
                                            goldIndex.setText(loveIndex + "w爱心");
                                        } else {
                                            goldIndex.setText(bean.getData().getList().get(0).getLoveIndex() + "爱心");
                                        }

                                        Glide.with(getContext()).load(bean.getData().getList().get(1).getHeadIcon())
                                                .into(sliver);
                                        if(bean.getData().getList().get(1).getLoveIndex()/10000 > 0) {
                                            String loveIndex = bean.getData().getList().get(1).getLoveIndex()/10000 + "." + bean.getData().getList().get(1).getLoveIndex() % 10000/1000;
                                            sliverIndex.setText(loveIndex + "w爱心");
                                        } else {
                                            sliverIndex.setText(bean.getData().getList().get(1).getLoveIndex() + "爱心");
                                        }

                                        // Copper is filled from entry 2 with the same formatting.
                                        Glide.with(getContext()).load(bean.getData().getList().get(2).getHeadIcon())
                                                .into(copper);
                                        if(bean.getData().getList().get(2).getLoveIndex()/10000 > 0) {
                                            String loveIndex = bean.getData().getList().get(2).getLoveIndex()/10000 + "." + bean.getData().getList().get(2).getLoveIndex() % 10000/1000;
                                            copperIndex.setText(loveIndex + "w爱心");
                                        } else {
                                            copperIndex.setText(bean.getData().getList().get(2).getLoveIndex() + "爱心");
                                        }
                                        goldName.setText(bean.getData().getList().get(0).getUserName());
                                        sliverName.setText(bean.getData().getList().get(1).getUserName());
                                        copperName.setText(bean.getData().getList().get(2).getUserName());
                                        sliverLinear.setVisibility(View.VISIBLE);
                                        copperLinear.setVisibility(View.VISIBLE);
                                        goldLinear.setVisibility(View.VISIBLE);
                                        break;
                                }
                            } else {
                                // With no top list or an empty one, all three podium slots are
                                // hidden.
                                sliverLinear.setVisibility(View.INVISIBLE);
                                copperLinear.setVisibility(View.INVISIBLE);
                                goldLinear.setVisibility(View.INVISIBLE);
                            }
                        } else if(code == 500){
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                            sliverLinear.setVisibility(View.INVISIBLE);
                            copperLinear.setVisibility(View.INVISIBLE);
                            goldLinear.setVisibility(View.INVISIBLE);
                        } else if(code == 20002){
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                        } else if(code == 20003){
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached for every reply while the view exists, whatever the code and even after
                // a JSONException, so the pull spinner stops.
                refresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (getView() == null) {
                    return;
                }
                // A failure only stops the spinner; the podium, the list and bean keep the earlier
                // data.
                refresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only taps on the view with id rank_linear are handled. The position indexes listBeans,
        // so this relies on listBeans holding the rows the adapter shows.
        switch (view.getId()){
            case R.id.rank_linear:
                Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
                intent.putExtra("uid", listBeans.get(position).getId());
                startActivity(intent);
                break;
        }
    }
}
