/*
 * Lets the user pick a region one level at a time (province, city, district) from lists the server
 * returns. Each list tap calls getAddress with the tapped entry's areaId to load the next level.
 * Meanwhile type records which level the list shows and orgType the deepest level chosen so far.
 * The tab rows at the top send the choice back to the province or city level. Results go to the
 * host activity through AddressInterface, set in onAttach: with the tag "org" passed to show, the
 * full path is returned as soon as the last level is picked; otherwise the save button returns
 * only the deepest picked level.
 */
package com.calvodex.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvodex.R;
import com.calvodex.api.TempApiFactory;
import com.calvodex.bean.AddressBean;
import com.calvodex.ui.LoginActivity;
import com.calvodex.ui.adapter.AddressAdapter;
import com.calvodex.utils.MyPreferencesManager;
import com.calvodex.utils.NetWorkDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 地址选择框
 * */
public class AddressDialog extends DialogFragment {

    @BindView(R.id.clean_address)       //关闭弹框按钮
    ImageView cleanAddress;
    @BindView(R.id.provice_tex)         //一级行政名称
    TextView proviceTex;
    @BindView(R.id.provice_linea)       //一级行政高亮提示线
    TextView proviceLinea;
    @BindView(R.id.provice_linear)      //一级行政点击按钮
    LinearLayout proviceLinear;
    @BindView(R.id.city_text)           //二级行政名称
    TextView cityText;
    @BindView(R.id.city_linea)          //二级行政高亮提示线
    TextView cityLinea;
    @BindView(R.id.city_linear)         //二级行政点击按钮
    LinearLayout cityLinear;
    @BindView(R.id.area_text)           //三级行政名称
    TextView areaText;
    @BindView(R.id.area_linea)          //三级行政高亮提示线
    TextView areaLinea;
    @BindView(R.id.area_linear)         //三级行政点击按钮
    LinearLayout areaLinear;
    @BindView(R.id.list_item)           //行政名称列表
    ListView listItem;
    @BindView(R.id.save_address)        //保存地址按钮
    TextView saveAddress;

    Unbinder unbinder;
    /**
     * Codes of the picked levels, returned joined by commas in "org" mode or one at a time on
     * save; set to "" when a tab reopens a level.
     */
    private String areaCode,cityCode,proviceCode;               //行政Code码
    private String area,city,provice;                           //行政名称
    private List<AddressBean.DataBean> list;                     //列表名称
    AddressAdapter addressAdapter;
    /**
     * Tag passed to show(); "org" hides the save button and returns the full path by itself on the
     * last pick.
     */
    private String showType;                                       //弹框对象
    private View view;                                                      //弹框视图
    AddressInterface addressInterface;                                     //接口回调
    /**
     * areaId of the picked province, kept so the city tab can reload that province's cities
     * without a new province pick.
     */
    private int areaId;
    /**
     * type is the level the list shows (1 province, 2 city, 3 district); orgType is the deepest
     * level picked, -1 until the first pick, and decides what save returns.
     */
    private int type = 1, orgType = -1;
    private NetWorkDialog dialog;

    /**
     * 加载弹框布局
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.address_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The same list object is shared with the adapter and refilled in place by every reply in
        // getAddress.
        list = new ArrayList<>();
        dialog = new NetWorkDialog(getContext());
        // Parent id 0 loads the top (province) level.
        getAddress(0);
        if ("org".equals(showType)) {
            saveAddress.setVisibility(View.GONE);
        } else {
            saveAddress.setVisibility(View.VISIBLE);
        }
        listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // list.get(i) still refers to the tapped row after getAddress starts, because the
                // list is only replaced when the reply arrives in a later callback.
                switch (type) {
                    case 1:
                        getAddress(list.get(i).getAreaId());
                        type = 2;
                        orgType = 1;
                        proviceLinea.setVisibility(View.GONE);
                        // Reveal the city tab so the user can return to the city level later.
                        cityLinear.setVisibility(View.VISIBLE);
                        proviceTex.setText(list.get(i).getAreaName());
                        provice = list.get(i).getAreaName();
                        proviceCode = list.get(i).getCode();
                        areaId = list.get(i).getAreaId();
                        break;
                    case 2:
                        getAddress(list.get(i).getAreaId());
                        orgType = 2;
                        areaLinear.setVisibility(View.VISIBLE);
                        cityLinea.setVisibility(View.GONE);
                        cityText.setText(list.get(i).getAreaName());
                        city = list.get(i).getAreaName();
                        cityCode = list.get(i).getCode();
                        type = 3;
                        break;
                    // Last level: no further request; outside "org" mode the pick waits for the
                    // save button.
                    case 3:
                        area = list.get(i).getAreaName();
                        areaCode = list.get(i).getCode();
                        areaText.setText(list.get(i).getAreaName());
                        areaLinea.setVisibility(View.GONE);
                        orgType = 3;
                        if ("org".equals(showType)) {
                            // Example: picks P, C, D with codes p, c, d give "P C D" and "p,c,d".
                            addressInterface.getAddress(provice + " " + city + " " + area);     //回调三级地址
                            addressInterface.getCode(proviceCode + "," + cityCode + "," + areaCode);
                            AddressDialog.this.dismiss();
                        }
                        break;
                }
            }
        });
        return view;
    }


    /**
     * 调整弹框显示尺寸和位置
     */
    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog window exists by then; it is pinned to the bottom at
        // full width with a transparent background.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    /**
     * 绑定接口回调上下文
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement AddressInterface; any other context makes this cast throw
        // ClassCastException.
        addressInterface = (AddressInterface) context;
    }

    /**
     * 网络请求地址数据
     * @param areaId 请求地址的ID
     *
     */
    public void getAddress(int areaId) {
        // Shown for each request and dismissed in onFailure, and in onResponse while the view is
        // still there (a reply after the dialog is closed is dropped).
        dialog.show();
        // phone and token come from preferences, empty if unset, and go with areaId; the reply is
        // read as a raw JSON string.
        TempApiFactory.getInstance().getApi()
                .getAddress(MyPreferencesManager.getString("phone",""),
                        MyPreferencesManager.getString("token",""), areaId)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // After onDestroyView the bound view fields are null, so the reply must
                        // not touch them.
                        if (getView() == null) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            try {
                                // code chooses the outcome: 0 parses the body again with Gson into
                                // AddressBean, 500 shows msg as a toast, 20002 and 20003 open
                                // LoginActivity; any other code is ignored.
                                JSONObject jsonObject = new JSONObject(response.body());
                                int code = jsonObject.getInt("code");
                                String msg = jsonObject.getString("msg");
                                if (code == 0) {
                                    AddressBean datas = new Gson().fromJson(response.body(), AddressBean.class);
                                    // Cleared and refilled, then a new adapter is set, so the list
                                    // shows the new level.
                                    list.clear();
                                    list.addAll(datas.getData());
                                    addressAdapter = new AddressAdapter(list, AddressDialog.this.getContext());
                                    listItem.setAdapter(addressAdapter);
                                    // In "org" mode an empty child list means the chosen region
                                    // has no lower level, so the levels picked so far are
                                    // returned, e.g. "P C" and "p,c".
                                    if (list.size() < 1 && "org".equals(showType)) {
                                        addressInterface.getAddress(provice + " " + city);
                                        addressInterface.getCode(proviceCode + "," + cityCode);
                                        AddressDialog.this.dismiss();
                                    }
                                }else if (code == 500){
                                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                                }else if (code == 20002){
                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                    startActivity(intent);
                                }else if (code == 20003){
                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                    startActivity(intent);
                                }
                            } catch (JSONException e) {
                                // A malformed body is only logged; the spinner is still dismissed
                                // below.
                                e.printStackTrace();
                            }
                        }
                        // Also reached for non-2xx responses, which leave the list unchanged.
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        dialog.dismiss();
                    }
                });

    }

    @OnClick({R.id.provice_linear, R.id.city_linear, R.id.clean_address, R.id.save_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.provice_linear:           //选择一级行政
                // Back to the province level: reload the top list, hide the lower tabs and clear
                // all picked names and codes.
                getAddress(0);
                areaLinear.setVisibility(View.GONE);
                cityLinear.setVisibility(View.GONE);
                proviceLinea.setVisibility(View.VISIBLE);
                proviceTex.setText("请选择");
                proviceCode = "";
                cityCode = "";
                areaCode = "";
                provice = "";
                city = "";
                area = "";
                type = 1;
                break;
            case R.id.city_linear:              //选择二级行政
                // Back to the city level, keeping the province: clears city and district and
                // reloads the cities of the stored province areaId, which case 1 set when it made
                // this tab visible.
                areaLinear.setVisibility(View.GONE);
                cityLinear.setVisibility(View.VISIBLE);
                cityLinea.setVisibility(View.VISIBLE);
                proviceLinea.setVisibility(View.GONE);
                cityText.setText("请选择");
                cityCode = "";
                areaCode = "";
                city = "";
                area = "";
                type = 2;
                getAddress(areaId);
                break;
            case R.id.clean_address:            //取消地址选择
                AddressDialog.this.dismiss();
                break;
            case R.id.save_address:             //保存地址
                // Returns only the deepest picked level; with orgType -1 nothing is sent and the
                // dialog just closes.
                switch (orgType) {
                    case 1:
                        addressInterface.getLastAddress(provice);
                        addressInterface.getLastCode(proviceCode);
                        break;
                    case 2:
                        addressInterface.getLastAddress(city);
                        addressInterface.getLastCode(cityCode);
                        break;
                    case 3:
                        addressInterface.getLastAddress(area);
                        addressInterface.getLastCode(areaCode);
                        break;
                }
                AddressDialog.this.dismiss();
                break;
        }
    }

    /**
     * 弹框显示类型
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // super.show commits the fragment asynchronously, so showType is set before onCreateView
        // reads it.
        super.show(manager, tag);
        showType = tag;
    }

    /**
     * 接口回调
     */
    public interface AddressInterface{
        void getAddress(String text);
        void getCode(String text);
        void getLastAddress(String text);
        void getLastCode(String text);
    }

    /**
     * 销毁视图时释放注解
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views and removes their click listeners; replies arriving later rely on
        // the getView() check.
        unbinder.unbind();
    }
}
