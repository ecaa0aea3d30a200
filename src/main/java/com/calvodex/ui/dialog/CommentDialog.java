/*
 * Bottom input sheet for writing a comment, showing the current comment count and raising the
 * keyboard on open. Typing toggles the send label's color and the send flag. Tapping the label
 * posts through SendComment with type and id when there is text, and closes the dialog either way.
 */
package com.calvodex.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calvodex.R;
import com.calvodex.utils.SendComment;

public class CommentDialog extends Dialog implements View.OnClickListener {
    TextView commentCount;
    EditText searchText;
    TextView imageSearch;
    /**
     * onStart casts this to Activity, so a context that is not an Activity throws there.
     */
    private Context context;
    private int type;
    private int id;
    private int count;
    /**
     * True while the box holds any text, spaces included; gates the post in onClick.
     */
    private boolean send = false;

    public CommentDialog(Context context, int type, int id, int count) {
        super(context);
        this.context = context;
        this.type = type;
        this.id = id;
        this.count = count;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_dialog);
        commentCount = (TextView) findViewById(R.id.comment_count);
        searchText = (EditText) findViewById(R.id.search_text);
        imageSearch = (TextView) findViewById(R.id.image_search);
        imageSearch.setOnClickListener(this);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text greys the send label and clears send; any other text turns it blue
                // and sets send.
                if ("".equals(charSequence.toString())){
                    imageSearch.setTextColor(Color.parseColor("#666666"));
                    send = false;
                }else {
                    imageSearch.setTextColor(Color.parseColor("#489DFF"));
                    send = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Focus is requested first because showSoftInput only shows the keyboard for a focused
        // view.
        searchText.setFocusable(true);
        searchText.setFocusableInTouchMode(true);
        searchText.requestFocus();
        // Large counts are capped: 1000 shows "999+", 999 shows "999".
        if (count > 999){
            commentCount.setText("999+");
        }else {
            commentCount.setText(count+"");
        }
        InputMethodManager inputManager = (InputMethodManager)searchText.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(searchText,0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Done in onStart once the window exists: pinned to the bottom at full width with a
        // transparent background.
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.image_search:
                if (send) {
                    // SendComment gets the EditText itself rather than its text, together with the
                    // type and id given to the constructor.
                    new SendComment(context).sendComment(searchText, type, id);
                }
                CommentDialog.this.dismiss();
                break;
        }
    }
}
