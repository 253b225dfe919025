/*
 * Lets the user write feedback, attach up to two gallery images, and post both as one multipart
 * form. Tapping a grid cell opens PictureSelector. Its result comes back in onActivityResult and
 * is added to selectList, which CoupleBackAdapter displays and whose remove callback deletes
 * entries. setlClick checks that the text is not empty and calls upImage, which builds the form
 * from selectList, the stored timestamp and the text. When the server replies ok, the screen
 * closes.
 */
package com.elraren.yiwu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.elraren.yiwu.Adapter.CoupleBackAdapter;
import com.elraren.yiwu.Interface.MyOnItemClickListener;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFeedbackActivity extends BaseActivity {
    private EditText feedback_et;
    private Button add_site;
    private GridView image_gv;
    private CoupleBackAdapter coupleBackAdapter;
    private List<LocalMedia> selectList;
    /**
     * Source of the "timestamp" value sent with each upload, read from the private "YiWu"
     * preferences file.
     */
    private SharedPreferences preferences;
    private ZLoadingDialog loadingDialog;
    @Override    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        init();
    }

    public void init(){
        preferences=getSharedPreferences("YiWu",MODE_PRIVATE);
        loadingDialog = new ZLoadingDialog(this);
        loadingDialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)
                .setLoadingColor(Color.BLACK)
                .setHintText("Loading...");
        feedback_et= findViewById(R.id.feedback_et);
        add_site= findViewById(R.id.add_site);
        image_gv= findViewById(R.id.image_gv);
        // Any cell opens the picker, whatever its position; the picked images return in
        // onActivityResult under CHOOSE_REQUEST.
        image_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PictureSelector.create(UserFeedbackActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(2)
                        .imageSpanCount(4)
                        .isCamera(false)
                        .compress(true)
                        .minimumCompressSize(100)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .enableCrop(false)
                        .isGif(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        selectList=new ArrayList<>();
        coupleBackAdapter=new CoupleBackAdapter(selectList,this);
        image_gv.setAdapter(coupleBackAdapter);
        // The adapter passes the tapped item's position. The entry is removed from selectList, the
        // same list the adapter holds, so notifyDataSetChanged is enough to update the grid.
        coupleBackAdapter.setRemoveClickListener(new MyOnItemClickListener() {
            @Override
            public void onItemClick(int postion, View v) {
                selectList.remove(postion);
                coupleBackAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Empty text is refused with a toast. Any text of at least one character, spaces included, is
     * sent.
     */
    public void setlClick(View view){
        switch (view.getId()){
            case R.id.rollback_iv:
                finish();
                break;
            case R.id.add_site:
                String text=feedback_et.getText().toString();
                if(!text.isEmpty()){
                    upImage(text);
                }else {
                    Toast.makeText(this,"请填写您的意见",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    private void upImage(String text){
        PostFormBuilder builder = OkHttpUtils.post().url(Const.feedbackUrl);
        // With no images the form still carries the text and timestamp, but the loading dialog is
        // not shown.
        if (selectList != null&&selectList.size()>0) {
            loadingDialog.show();
            Log.e("timestamp上传图片",preferences.getString("timestamp",""));
            for (int i = 0; i < selectList.size(); i++) {
                // Each file is sent under its index: with two images the fields are bc_image_json0
                // as img0.jpg and bc_image_json1 as img1.jpg.
                File file=new File(selectList.get(i).getCompressPath());//有压缩路径
                builder.addFile("bc_image_json"+i,"img"+i+".jpg" ,file);
            }
        }
        builder
                .addParams("timestamp", preferences.getString("timestamp", ""))
                .addParams("content", text)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response) throws IOException {
                // The body is read here, off the main thread, and its text is handed on to
                // onResponse; the body can be read only once.
                return response.body().string();
            }

            @Override
            public void onError(Request request, Exception e) {
                loadingDialog.dismiss();
                Log.e("flag", "--------------------->onError: " + e);
            }

            @Override
            public void onResponse(Object resp) {
                try {
                    // The cast holds because parseNetworkResponse returns the body as a String.
                    String str = (String) resp;
                    Log.e("反馈提交返回", str);
                    JSONObject object=new JSONObject(str);
                    String status=object.getString("status");
                    String message=object.getString("message");
                    // On ok the screen closes; otherwise the server's message is shown and the
                    // user can edit and resend.
                    if(status.equals("ok")){
                        Toast.makeText(UserFeedbackActivity.this,"反馈提交成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        Toast.makeText(UserFeedbackActivity.this,message,Toast.LENGTH_SHORT).show();
                    }
                    loadingDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any result other than RESULT_OK, changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    if(selectList.size()==2){
                        selectList.clear();
                    }
                    selectList.addAll( PictureSelector.obtainMultipleResult(data));
                    coupleBackAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onNetChanged(int netMobile) {
        // Codes -1, 0 and 1 are logged as no network, mobile and Wi-Fi; any other code is ignored.
        switch (netMobile) {
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
        }
    }
}
