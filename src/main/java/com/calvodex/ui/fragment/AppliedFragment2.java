/*
 * Shows a pull-to-refresh list of applicants for one status, fetched either for an activity or for
 * an organisation depending on the fragment arguments. onCreateView binds the views, sets up the
 * spinner, adapter and empty view, and reads the arguments. onResume shows the progress dialog and
 * calls getData, and a pull calls getData again one second later. getData picks the request,
 * parses the reply into list and hands it to the adapter. Every path that still has a view ends by
 * hiding the dialog and stopping the spinner.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvodex.R;
import com.calvodex.TemperatureApplication;
import com.calvodex.api.TempApi;
import com.calvodex.api.TempApiFactory;
import com.calvodex.bean.PersonBean;
import com.calvodex.ui.LoginActivity;
import com.calvodex.ui.adapter.OrgManageAdapter;
import com.calvodex.utils.LogTrack;
import com.calvodex.utils.MyPreferencesManager;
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

public class AppliedFragment2 extends BaseFragment {

    @BindView(R.id.active_child_recycle)
    RecyclerView activeChildRecycle;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    Unbinder unbinder;

    /**
     * Receives list itself through setNewData after each code 0 reply.
     */
    OrgManageAdapter adapter;


    /**
     * Rows of the last code 0 reply, cleared and refilled in place each time.
     */
    private List<PersonBean.DataBean> list;
    /**
     * Sent only with the activity request; read from the "actId" argument.
     */
    int actId;
    /**
     * Chooses the request in getData: true sends the activity request with actId, false the
     * organisation request. Read from the "isActive" argument, which gives false when absent.
     */
    boolean isActive = false;
    /**
     * Which applicants the page lists: 1 applied, 2 passed, 3 refused. The subclasses set theirs,
     * with the text shown while the list is empty.
     */
    protected int status = 3;
    protected String empty = "暂无未通过人员";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.active_child_page, container, false);
        unbinder = ButterKnife.bind(this, view);

        refresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refresh.setColorSchemeResources(R.color.select_color);
        refresh.setRefreshing(false);
        // Places the spinner 24 dp from the top, converted to pixels for the current screen
        // density.
        refresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts one second after the pull, and the view check skips it if the
                // view was destroyed meanwhile; onDestroyView also removes this runnable if it is
                // still pending.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        getData();
                    }
                }, 1000);
            }
        });
        // Clears the spinner again on a later pass of the view's message queue, after the call
        // above.
        refresh.post(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(false);
            }
        });





        list = new ArrayList<>();


        RecyclerViewHelper.Builder.getInstance()
                .layoutManager(0)
                .build()
                .attachToRecyclerView(activeChildRecycle);



        adapter = new OrgManageAdapter();
        activeChildRecycle.setAdapter(adapter);

        // getArguments() must not be null here or this line throws, so the fragment has to be
        // created with its arguments set.
        isActive = getArguments().getBoolean("isActive");
        actId = getArguments().getInt("actId");


        // Built from empty as it is now, so a subclass has to set empty before onCreateView runs.
        adapter.setEmptyView(ViewHelper.getInstance()
                .getDefaultEmptyView(getContext(),activeChildRecycle, empty,R.mipmap
                        .home_association_img));

        return view;
    }


    /**
     * Bound to the looper of the thread that constructs the fragment; holds the delayed reload.
     */
    private Handler handler = new Handler();

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume. The dialog is hidden again by getData's reply, its failure
        // callback or its offline branch.
        showDialog();
        getData();
    }



    /**
     * Sends nothing when no network is available; the dialog and the spinner are stopped then.
     */
    public void getData(){
        if(TemperatureApplication.isNetAvailable(getContext())){
            TempApi api= TempApiFactory.getInstance().getApi();

            Call<String> call;
            // Both requests send the stored phone and token, or empty strings when none are
            // stored, plus status.
            if(isActive){
                call= api.getActiveApplyManage(MyPreferencesManager.getString("phone",""),
                        MyPreferencesManager.getString("token",""), actId, status);
            }else{
                call= api.getOrgApplyManage(MyPreferencesManager.getString("phone",""),
                        MyPreferencesManager.getString("token",""), status);
            }

            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // A reply that arrives after the view is destroyed is dropped without touching
                    // the views or the dialog.
                    if (getView() == null) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        hideDialog();
                        refresh.setRefreshing(false);
                        return;
                    }
                    JSONObject object = null;
                    try {
                        // The body is read twice: as a JSONObject for code and msg, then by Gson
                        // into PersonBean. A missing "code" or "msg" throws JSONException, which
                        // is logged, and the dialog and spinner still stop below.
                        object = new JSONObject(response.body());
                        int code = object.getInt("code");
                        final String msg = object.getString("msg");
                        if (code == 0) {
                            PersonBean fromJson = new Gson().fromJson(response.body(),PersonBean.class);
                            // Cleared before filling, so a reload replaces the rows instead of
                            // appending. For example, code 0 with null data leaves list empty and
                            // hands the adapter no rows.
                            list.clear();
                            if(fromJson.getData()!=null){
                                list.addAll(fromJson.getData());
                            }
                            adapter.setNewData(list);
                        } else if (code == 500) {
                            // Shows the server's msg as it is; the list keeps its rows.
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                        }  else if (code == 20002) {
                            // Codes 20002 and 20003 both open LoginActivity; the list keeps its
                            // rows and the dialog still closes below.
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);

                        } else if (code == 20003) {
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogTrack.e("JSONException" + e);
                    }
                    hideDialog();
                    refresh.setRefreshing(false);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (getView() == null) {
                        return;
                    }
                    hideDialog();
                    refresh.setRefreshing(false);
                }
            });
        }else{
            hideDialog();
            refresh.setRefreshing(false);
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending delayed reload so it cannot run after the views are unbound.
        handler.removeCallbacksAndMessages(null);
        // Clears the bound view fields; the delayed task was removed just before.
        unbinder.unbind();
    }

}
