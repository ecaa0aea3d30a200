/*
 * Posts the trimmed text of an EditText as a comment through the Retrofit API, sending the stored
 * phone and token with the object type and id. The constructor casts the given Context to
 * CommentSuccess, and that callback fires after a response with code 0, once the text box is
 * cleared. Code 500 shows the server's msg as a toast, and codes 20002 and 20003 open
 * LoginActivity. HTTP errors, other codes, JSON errors and network failures produce no visible
 * result.
 */
package com.calvodex.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.calvodex.api.TempApiFactory;
import com.calvodex.ui.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @desc   封装发送评论的方法
 */

public class SendComment {
    private Context context;

    public SendComment(Context context) {
        this.context = context;
        // Throws ClassCastException unless the passed Context implements CommentSuccess, so
        // callers must construct this with such a Context.
        commentSuccess= (CommentSuccess) context;
    }

    private CommentSuccess commentSuccess;
    /**
     *
     * @param searchText 发送评论的EditText控件
     */
    public void sendComment(final EditText searchText, int objType, int objId){
        // 发布评论内容
        TempApiFactory.getInstance().getApi().publishComment(MyPreferencesManager.getString("phone", ""),
                MyPreferencesManager.getString("token", ""),searchText.getText().toString().trim(), objType, objId)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (!response.isSuccessful()) {
                            return;
                        }
                        try {
                            // Reads only code and msg from the raw body; a body without either key
                            // ends in the JSONException branch.
                            JSONObject jsonObject = new JSONObject(response.body());
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (code == 0) {
                                // The text is cleared only on success, so a rejected or failed
                                // post keeps what the user typed.
                                searchText.setText("");
                                commentSuccess.success();
                            } else if (code == 500) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            } else if (code == 20002) {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                            }else if (code == 20003) {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);}

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
    }
}
