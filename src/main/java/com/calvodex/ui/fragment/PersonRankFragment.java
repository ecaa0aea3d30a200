/*
 * Shows a ranking screen with three highlighted circles for the first entries of the server's top
 * list and a scrolling list of further rows, both fetched from getRank with the stored phone and
 * token. onCreateView binds the views, wires pull-to-refresh, the row clicks and the circle
 * clicks, then starts the first fetch; each pull calls getPersonRank again after a one-second
 * delay. The reply is parsed twice: once as a JSONObject to read code and msg, and once with Gson
 * into bean, which the circle clicks later read. Tapping a circle or a row opens
 * PersonalCenterActivity with that entry's id as the uid extra. Some reply codes open
 * LoginActivity instead.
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
 * Implements the adapter's child-click callback so that taps on a row's rank_linear view reach
 * onItemChildClick.
 */
public class PersonRankFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {


    /**
     * Image, name and index text for the circle filled from entry 1 of the top list. The gold
     * views use entry 0 and the copper views use entry 2.
     */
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
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView. After that,
     * every bound view field is null.
     */
    Unbinder unbinder;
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
    /**
     * Created with the no-argument constructor on the thread that builds the fragment, so the
     * delayed refresh fetch runs on that thread. onDestroyView drops any pending post.
     */
    private Handler handler = new Handler();

    RankPersonAdapter adapter;
    /**
     * Rows of the scrolling list. onItemChildClick indexes it by adapter position, so it must stay
     * in step with the data handed to the adapter.
     */
    List<RankLoveBean.DataBean.ListsBean> listBeans;
    View view;
    /**
     * Last successful response with code 0. The circle click handlers read its list by fixed
     * index, and do nothing while it is still null.
     */
    RankLoveBean bean;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must come before any use of refresh, rankRecycle or the circles, because those
        // fields stay null until ButterKnife fills them.
        view = inflater.inflate(R.layout.person_rank, container, false);
        unbinder = ButterKnife.bind(this, view);
        refresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refresh.setColorSchemeResources(R.color.select_color);
        refresh.setRefreshing(false);
        // Converts 24 dp to pixels for the current screen, so the spinner comes to rest 24 dp from
        // the top at any density.
        refresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Waits one second before fetching. The spinner keeps showing until the reply or
                // failure callback clears it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPersonRank();
                    }
                }, 1000);
            }
        });
        // Posted so the clear runs after layout, which leaves no spinner on first display even
        // though a fetch starts below.
        refresh.post(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(false);
            }
        });
        // Must exist before getPersonRank runs, because a reply with rows refills it.
        listBeans = new ArrayList<>();
        RecyclerViewHelper.Builder.getInstance()
                .layoutManager(0)
                .build()
                .attachToRecyclerView(rankRecycle);

        adapter = new RankPersonAdapter();
        rankRecycle.setAdapter(adapter);
        rankRecycle.setHasFixedSize(true);
        rankRecycle.setNestedScrollingEnabled(false);
        // Only child clicks open a profile. Whole-row clicks have no listener here.
        adapter.setOnItemChildClickListener(this);
        // Each circle sends the id of the entry at its position under the same uid key that
        // onItemChildClick uses.
        gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
                intent.putExtra("uid",bean.getData().getList().get(0).getId());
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
                intent.putExtra("uid",bean.getData().getList().get(1).getId());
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
                intent.putExtra("uid",bean.getData().getList().get(2).getId());
                startActivity(intent);
            }
        });
        // The first load runs as soon as the view exists, and no spinner is shown for it.
        getPersonRank();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending delayed fetch so it cannot start after the view is gone. A request that
        // is already enqueued still calls back, and the getView checks handle that case.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    public void getPersonRank() {
        TempApiFactory.getInstance().getApi().getRank(MyPreferencesManager.getString("phone", ""), MyPreferencesManager.getString("token", ""), 2).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The reply can arrive after onDestroyView has unbound the fields. Returning here
                // keeps the code below from touching null views.
                if (getView() == null) {
                    return;
                }
                // A non-2xx HTTP status skips parsing, and only the spinner is cleared at the end.
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // getInt and getString throw JSONException if code or msg is absent or the
                        // body is not a JSON object, which skips every branch below.
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if (code == 0) {
                            // Stored even when data turns out to be null, and it replaces the
                            // previous reply that the circle clicks read.
                            bean = new Gson().fromJson(response.body(), RankLoveBean.class);
                            if (bean.getData() != null && bean.getData().getLists() != null) {
                                // Clearing and then refilling the same list keeps its contents
                                // equal to the rows given to the adapter. When lists is missing,
                                // the old rows stay.
                                listBeans.clear();
                                listBeans.addAll(bean.getData().getLists());
                                adapter.setNewData(listBeans);
                            }
                            //设置圆环上面的信息
                            if (bean.getData() != null && bean.getData().getList() != null && !bean.getData().getList().isEmpty()) {
                                // Only sizes 1 to 3 are handled. With more than 3 entries, the
                                // circles keep whatever text, images and visibility they had
                                // before.
                                switch (bean.getData().getList().size()) {
                                    case 1:
                                        Glide.with(getContext()).load(bean.getData().getList().get(0).getHeadIcon()).into(gold);
                                        // Counts of 10000 or more are shown with one decimal
                                        // digit, truncated rather than rounded. For example, 23456
                                        // gives 23456/10000 = 2 and 23456%10000/1000 = 3, so
                                        // "2.3w爱心". A count of 9999 gives 0, so it falls to the
                                        // plain "9999爱心".
                                        if (bean.getData().getList().get(0).getLoveIndex()/10000 > 0) {
                                            String index=bean.getData().getList().get(0).getLoveIndex()/10000+"."+bean.getData().getList().get(0).getLoveIndex()%10000/1000;
                                            goldIndex.setText(index + "w爱心");
                                        } else {
                                            goldIndex.setText(bean.getData().getList().get(0).getLoveIndex() + "爱心");
                                        }
                                        goldName.setText(bean.getData().getList().get(0).getUserName());
                                        // With one entry, the other two circles go INVISIBLE,
                                        // which keeps their space so the first circle does not
                                        // shift.
                                        sliverLinear.setVisibility(View.INVISIBLE);
                                        copperLinear.setVisibility(View.INVISIBLE);
                                        goldLinear.setVisibility(View.VISIBLE);
                                        break;
                                    case 2:
                                        // Entries 0 and 1 use the same formatting as case 1, and
                                        // the third circle stays INVISIBLE.
                                        Glide.with(getContext()).load(bean.getData().getList().get(0).getHeadIcon()).into(gold);
                                        if (bean.getData().getList().get(0).getLoveIndex() / 10000 > 0) {
                                            String index=bean.getData().getList().get(0).getLoveIndex()/10000+"."+bean.getData().getList().get(0).getLoveIndex()%10000/1000;
                                            goldIndex.setText(index + "w爱心");
                                        } else {
                                            goldIndex.setText(bean.getData().getList().get(0).getLoveIndex() + "爱心");
                                        }
                                        Glide.with(getContext()).load(bean.getData().getList().get(1).getHeadIcon()).into(sliver);
                                        if (bean.getData().getList().get(1).getLoveIndex() / 10000 > 0) {
                                            String index=bean.getData().getList().get(1).getLoveIndex()/10000+"."+bean.getData().getList().get(1).getLoveIndex()%10000/1000;
                                            sliverIndex.setText(index + "w爱心");
                                        } else {
                                            sliverIndex.setText(bean.getData().getList().get(1).getLoveIndex() + "爱心");
                                        }
                                        goldName.setText(bean.getData().getList().get(0).getUserName());
                                        sliverName.setText(bean.getData().getList().get(1).getUserName());
                                        sliverLinear.setVisibility(View.VISIBLE);
                                        copperLinear.setVisibility(View.INVISIBLE);
                                        goldLinear.setVisibility(View.VISIBLE);
                                        break;
                                    case 3:
                                        // All three circles are filled and shown, each with the
                                        // same 10000 threshold.
                                        Glide.with(getContext()).load(bean.getData().getList().get(0).getHeadIcon()).into(gold);
                                        if (bean.getData().getList().get(0).getLoveIndex()/10000 > 0) {
                                            String index=bean.getData().getList().get(0).getLoveIndex()/10000+"."+bean.getData().getList().get(0).getLoveIndex()%10000/1000;
                                            goldIndex.setText(index + "w爱心");
                                        } else {
                                            goldIndex.setText(bean.getData().getList().get(0).getLoveIndex() + "爱心");
                                        }
                                        Glide.with(getContext()).load(bean.getData().getList().get(1).getHeadIcon()).into(sliver);
                                        if (bean.getData().getList().get(1).getLoveIndex() / 10000 > 0) {
                                            String index=bean.getData().getList().get(1).getLoveIndex()/10000+"."+bean.getData().getList().get(1).getLoveIndex()%10000/1000;

                                            sliverIndex.setText(index + "w爱心");
                                        } else {
                                            sliverIndex.setText(bean.getData().getList().get(1).getLoveIndex() + "爱心");
                                        }
                                        Glide.with(getContext()).load(bean.getData().getList().get(2).getHeadIcon()).into(copper);
                                        if (bean.getData().getList().get(2).getLoveIndex()/10000 > 0) {
                                            String index=bean.getData().getList().get(2).getLoveIndex()/10000+"."+bean.getData().getList().get(2).getLoveIndex()%10000/1000;
                                            copperIndex.setText(index + "w爱心");
                                        } else {
                                            copperIndex.setText(bean.getData().getList().get(2).getLoveIndex() + "爱心");
                                        }
                                        copperName.setText(bean.getData().getList().get(2).getUserName());
                                        goldName.setText(bean.getData().getList().get(0).getUserName());
                                        sliverName.setText(bean.getData().getList().get(1).getUserName());
                                        sliverLinear.setVisibility(View.VISIBLE);
                                        copperLinear.setVisibility(View.VISIBLE);
                                        goldLinear.setVisibility(View.VISIBLE);
                                        break;
                                }
                            } else {
                                // No data object or an empty or missing top list hides all
                                // three circles.
                                sliverLinear.setVisibility(View.INVISIBLE);
                                copperLinear.setVisibility(View.INVISIBLE);
                                goldLinear.setVisibility(View.INVISIBLE);
                            }
                        } else if (code == 500) {
                            // Shows the server's msg and hides the circles. The list below
                            // keeps its rows.
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                            sliverLinear.setVisibility(View.INVISIBLE);
                            copperLinear.setVisibility(View.INVISIBLE);
                            goldLinear.setVisibility(View.INVISIBLE);
                        } else if (code == 20002) {
                            // This code and 20003 both open LoginActivity. The circles and rows
                            // are left as they were.
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                        } else if (code == 20003) {
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        // A malformed body is only logged, and control still reaches the spinner
                        // reset below.
                        e.printStackTrace();
                    }
                }
                // Runs for every outcome that passes the view check, whether or not the reply
                // succeeded.
                refresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (getView() == null) {
                    return;
                }
                // A network failure only stops the spinner. The list and circles keep their last
                // content.
                refresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the rank_linear child is handled. Other child ids do nothing.
        switch (view.getId()) {
            case R.id.rank_linear:
                Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
                // position indexes listBeans, the list last handed to the adapter by setNewData.
                intent.putExtra("uid", listBeans.get(position).getId());
                startActivity(intent);
                break;
        }
    }
}
