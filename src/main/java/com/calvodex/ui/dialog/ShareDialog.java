/*
 * Shows a dialog anchored to the screen bottom that lists five share targets, and for type 2 also
 * a delete or end action row. The list is built as maps of an icon resource and a title, then
 * handed to a ShareAdapter. Taps on list children and on the action and cancel buttons are
 * forwarded to a ShareInterface callback, and the dialog then dismisses itself. The callback is
 * the fragment passed in when there is one, otherwise the context.
 */
package com.calvodex.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvodex.R;
import com.calvodex.ui.adapter.ShareAdapter;
import com.calvodex.utils.recyclerview.RecyclerViewHelper;
import com.calvodex.wdinterface.ShareInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialog extends Dialog implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private Context context;
    /**
     * Only type 2 can show the action row; status then picks which action appears (see onCreate).
     */
    private int type;
    private int status;
    RecyclerView shareType;
    LinearLayout activeDel;
    LinearLayout activeEnd;
    LinearLayout activeLinear;
    Button dialogCancel;
    private ShareAdapter adapter;
    private ShareInterface shareInterface;
    private List<Map<String, Object>> list;

    /**
     * The fragment, or the context when fragment is null, must implement ShareInterface or the
     * cast throws ClassCastException. This constructor leaves status at 0, so even with type 2 the
     * action row stays hidden.
     */
    public ShareDialog(@NonNull Context context, Fragment fragment, int type) {
        super(context);
        if (fragment != null) {
            this.context = context;
            shareInterface = (ShareInterface) fragment;
        } else {
            this.context = context;
            shareInterface = (ShareInterface) context;
        }
        this.type = type;
    }

    /**
     * Uses the same callback choice as the other constructor; status decides which action shows
     * when type is 2.
     */
    public ShareDialog(@NonNull Context context, Fragment fragment, int type, int status) {
        super(context);
        if (fragment != null) {
            this.context = context;
            shareInterface = (ShareInterface) fragment;
        } else {
            this.context = context;
            shareInterface = (ShareInterface) context;
        }
        this.type = type;
        this.status = status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog);
        shareType = findViewById(R.id.share_type);
        activeDel = findViewById(R.id.active_del);
        activeEnd = findViewById(R.id.active_end);
        activeLinear = findViewById(R.id.active_linear);
        dialogCancel = findViewById(R.id.dialog_cancel);
        dialogCancel.setOnClickListener(this);
        activeDel.setOnClickListener(this);
        activeEnd.setOnClickListener(this);
        // Example: type 2 with status 7 shows only delete, and type 2 with status 5 shows only
        // end. Type 2 with any other status hides the whole row, and so does any other type.
        if (type == 2) {
            activeLinear.setVisibility(View.VISIBLE);
            if (status == 7) {
                activeDel.setVisibility(View.VISIBLE);
                activeEnd.setVisibility(View.GONE);
            } else if (status == 5) {
                activeDel.setVisibility(View.GONE);
                activeEnd.setVisibility(View.VISIBLE);
            } else {
                activeLinear.setVisibility(View.GONE);
            }
        } else {
            activeLinear.setVisibility(View.GONE);
        }
        // The order of these five entries matters: onItemChildClick maps positions 0 to 4 to
        // callback methods in this same order. Reordering or inserting entries must be matched
        // there.
        list = new ArrayList<>();
        Map<String, Object> map1 = new HashMap<>();
        map1.put("img", R.mipmap.share_icon_circle);
        map1.put("title", "微信朋友圈");
        list.add(map1);
        Map<String, Object> map2 = new HashMap<>();
        map2.put("img", R.mipmap.share_icon_wechat);
        map2.put("title", "微信好友");
        list.add(map2);
        Map<String, Object> map3 = new HashMap<>();
        map3.put("img", R.mipmap.share_icon_kongjian);
        map3.put("title", "QQ空间");
        list.add(map3);
        Map<String, Object> map4 = new HashMap<>();
        map4.put("img", R.mipmap.share_icon_qq);
        map4.put("title", "QQ好友");
        list.add(map4);
        Map<String, Object> map5 = new HashMap<>();
        map5.put("img", R.mipmap.share_icon_weibo);
        map5.put("title", "微博");
        list.add(map5);

        RecyclerViewHelper.Builder.getInstance().layoutManager(1).build().attachToRecyclerView(shareType);
        adapter = new ShareAdapter();
        shareType.setAdapter(adapter);
        adapter.setNewData(list);
        adapter.setOnItemChildClickListener(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // A transparent window background lets the layout's own background show; the attributes
        // below pin the dialog to the bottom at full width and content height.
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The context must be an Activity for the metrics lookup below, or the cast throws
        // ClassCastException when the dialog starts.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;//设置底部出现
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        // Delete and end forward to the callback and then dismiss; cancel only dismisses. Any
        // other id does nothing.
        switch (view.getId()) {
            case R.id.active_del:
                shareInterface.activeDelete();
                dismiss();
                break;
            case R.id.active_end:
                shareInterface.acviveEnd();
                dismiss();
                break;
            case R.id.dialog_cancel:
                dismiss();
                break;
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Position is the index into the list built in onCreate. Every case calls its callback
        // before dismissing, and positions above 4 are ignored.
        switch (position) {
            case 0:
                shareInterface.wxdynimic();
                dismiss();
                break;
            case 1:
                shareInterface.wxfriend();
                dismiss();
                break;
            case 2:
                shareInterface.qzone();
                dismiss();
                break;
            case 3:
                shareInterface.qqfriend();
                dismiss();
                break;
            case 4:
                shareInterface.weibo();
                dismiss();
                break;
        }
    }
}
