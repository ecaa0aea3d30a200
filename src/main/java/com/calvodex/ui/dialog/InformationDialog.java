/*
 * Holds three strings given to its constructor and writes them into the layout's name, ID card and
 * phone views when the dialog is created.
 */
package com.calvodex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.calvodex.R;

/**
 * Shows an applicant's or member's real name, ID card number and phone.
 */
public class InformationDialog extends Dialog {
    private String name;
    private String idCard;
    private String phone;

    public InformationDialog(Context context, String name, String idCard, String phone) {
        super(context);
        this.name = name;
        this.idCard = idCard;
        this.phone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The texts are set only after setContentView, because findViewById finds views only in
        // the inflated layout; a null string leaves its view empty.
        setContentView(R.layout.information_dialog);
        ((TextView) findViewById(R.id.info_name)).setText(name);
        ((TextView) findViewById(R.id.info_idcard)).setText(idCard);
        ((TextView) findViewById(R.id.info_phone)).setText(phone);
    }
}
