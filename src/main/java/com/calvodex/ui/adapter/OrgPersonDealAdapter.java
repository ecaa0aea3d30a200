/*
 * Binds people from an organisation list into rows with a name, a round avatar and an optional
 * choose icon, and lets the host track which people are chosen. The host passes a getIndex that
 * hears click and unclick with each person's id as the icon is tapped, while the chosen state
 * itself stays on each item so it survives rebinding. Tapping the row body opens an information
 * dialog for that person, or a short toast when the item has no getIdCard123 value.
 */
package com.calvodex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvodex.R;
import com.calvodex.bean.OrgPersonBean;
import com.calvodex.ui.dialog.InformationDialog;
import com.calvodex.utils.CircleImageView;

public class OrgPersonDealAdapter extends BaseQuickAdapter<OrgPersonBean.DataBean.DataListBean,BaseViewHolder> {

    private int position;
    /**
     * Receives the chosen and unchosen ids; only the two-argument constructor sets it, so the
     * one-argument constructor leaves it null.
     */
    getIndex index;
    /**
     * Uses the org_person_item layout, which must contain every view id that convert looks up.
     */
    public OrgPersonDealAdapter(getIndex index, int position) {
        this(R.layout.org_person_item);
        this.index=index;
        this.position=position;
    }

    public OrgPersonDealAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrgPersonBean.DataBean.DataListBean item) {
        // Any exception during binding is dropped, leaving whatever the recycled row showed
        // before.
        try{
            helper.setText(R.id.person_name,item.getUserName());
            CircleImageView view=helper.getView(R.id.person_image);
            Glide.with(mContext).load(item.getHeadIcon()).into(view);
            final ImageView choose=helper.getView(R.id.org_choose_person);
            // isCheck decides whether choosing is offered at all; when false the icon is hidden,
            // though its listener is still attached below.
            if (item.isCheck()){
                choose.setVisibility(View.VISIBLE);
                // The icon shows the choice kept in the item, also after a rebind.
                Glide.with(mContext).load(item.isSelected() ? R.mipmap.profile_btn_bal_sel
                        : R.mipmap.profile_btn_bal_nor).into(choose);
            }else {
                choose.setVisibility(View.GONE);
            }
            choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The icon is swapped before the callback fires, so the UI and the reported id
                    // stay in step for each tap. The choice is kept in the item, so a rebind keeps
                    // it.
                    if (item.isSelected()) {
                        Glide.with(mContext).load(R.mipmap.profile_btn_bal_nor).into(choose);
                            // The item still reads as selected while unclick runs, whereas on the
                            // other branch click already sees it selected.
                            index.unclick(item.getId());
                        item.setSelected(false);
                    }else {
                        Glide.with(mContext).load(R.mipmap.profile_btn_bal_sel).into(choose);
                        item.setSelected(true);
                        index.click(item.getId());
                    }
                }
            });
            helper.getView(R.id.user_linear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog gets the nick name, the getIdCard123 value and the phone; only a
                    // null getIdCard123 leads to the toast instead.
                    if (item.getIdCard123()!=null){
                        InformationDialog informationDialog=new InformationDialog(mContext,item.getNickName(),item.getIdCard123(),item.getPhone());
                        informationDialog.show();
                    }else {
                        Toast.makeText(mContext,"该用户还没有实名",Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }catch (Exception e){

        }
    }
    interface getIndex{
      void click(int id);
      void unclick(int id);
    }
}
