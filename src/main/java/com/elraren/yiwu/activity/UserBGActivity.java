/*
 * Lets the user choose a new profile cover image and upload it. On start, data posts the login
 * timestamp to Const.personageCenterUrl, parses the reply with Gson into MyBean and shows the
 * current cover blurred. select_tv opens PictureSelector for one cropped, compressed image, and
 * onActivityResult stores it in selectList and previews it. change_tv then sends a multipart form
 * to Const.personalDetailsUrl with that file, if one was picked, and the timestamp. An "ok" reply
 * posts a sticky "1" on EventBus and closes the screen.
 */
package com.elraren.yiwu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.elraren.yiwu.Bean.MyBean;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogInStatus;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.IOException;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBGActivity extends BaseActivity {


    /**
     * Null until the picker returns a result; the upload click reads only its first entry.
     */
    private List<LocalMedia> selectList;
    private MyBean myBean;
    private ImageView cover_iv;
    private TextView select_tv;
    private TextView change_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bg);

        init();
        data();
    }

    private void init() {
        cover_iv = findViewById(R.id.cover_iv);
        select_tv = findViewById(R.id.select_tv);
        change_tv = findViewById(R.id.change_tv);
        change_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is built anew on each click. If nothing has been picked, only the
                // timestamp field is sent.
                PostFormBuilder postFormBuilder = OkHttpUtils.post()
                        .url(Const.personalDetailsUrl);
                if (selectList != null && selectList.size() > 0) {
                    // Sends the compressed copy of the picked image in the "up_personal_cover"
                    // field, named "img.jpg".
                    postFormBuilder.addFile("up_personal_cover", "img.jpg", new File(selectList.get(0).getCompressPath()));
                }
                postFormBuilder.addParams("timestamp", new LogInStatus(UserBGActivity.this).getLoginTime())
                        .build().execute(new com.zhy.http.okhttp.callback.Callback() {

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("flag", "--------------------->onError: " + e);
                    }

                    @Override
                    public void onResponse(Object o) {
                        // The cast holds because parseNetworkResponse below returns the response
                        // body as a String.
                        String string = (String) o;
                        Log.e("修改返回", string);
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            // getString throws JSONException when status or message is missing;
                            // the catch below only prints it, and no toast is shown.
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            if (status.equals("ok")) {
                                // Posted as a sticky event, so a subscriber that registers after
                                // this screen closes still receives "1".
                                EventBus.getDefault().postSticky("1");
                                finish();
                            } else if (status.equals("error_login")) {
                                Intent intent = new Intent(UserBGActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                            // Runs for every status that parsed, including "ok" after finish has
                            // been called.
                            Toast.makeText(UserBGActivity.this, message, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public Object parseNetworkResponse(Response response) throws IOException {
                        return response.body().string();
                    }
                });
            }
        });
        select_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single-pick gallery of still images, 4 per row, with a camera entry and no GIFs.
                // The picked image is cropped at 1:1 without frame or grid, then compressed unless
                // it is under 100 KB.
                PictureSelector.create(UserBGActivity.this)
                        .openGallery(PictureMimeType.ofImage())//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .imageSpanCount(4)// 每行显示个数 int
                        .selectionMode(PictureConfig.SINGLE)// 单选
                        .previewImage(true)// 是否可预览图片 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .isGif(false)// 是否显示gif图片 true or false
                        .enableCrop(true)// 是否裁剪 true or false
                        .compress(true)// 是否压缩 true or false
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .circleDimmedLayer(false)// 是否圆形裁剪
                        .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                        .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    Log.e("照片长度", "" + selectList.size());
                    // The preview appears only when the image was cropped, and it loads the
                    // compressed file path that the upload also uses.
                    if (selectList.get(0).isCut()) {
                        Glide.with(getApplicationContext()).load(selectList.get(0).getCompressPath()).into(cover_iv);
                    }
                    break;
            }
        }

    }

    /**
     * 个人中心网络请求
     */
    public void data() {
        // Posts the login timestamp as the only form parameter; network errors are ignored.
        OkHttpClientManager.postAsyn(Const.personageCenterUrl, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("我的个人信息返回", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    jsonObject.getString("message");
                    if (status.equals("ok")) {
                        Gson gson = new Gson();
                        myBean = gson.fromJson(response, MyBean.class);
                        new RequestOptions().error(R.mipmap.user);
                        // Blurs the current cover (BlurTransformation with radius 14 and sampling
                        // 5), centre-crops it and shows the user placeholder while it loads.
                        RequestOptions options1 = RequestOptions.bitmapTransform(new BlurTransformation(UserBGActivity.this, 14, 5))
                                .centerCrop()
                                .placeholder(R.mipmap.user);
                        // The cover URL is Const.imgUrl followed by the personal_cover path from
                        // the response.
                        Glide.with(getApplicationContext())
                                .load(Const.imgUrl + myBean.getData().getPersonal_cover())
                                .apply(options1)
                                .into(cover_iv);
                        Log.e("个人封面", Const.imgUrl + myBean.getData().getPersonal_cover());
                    } else if (status.equals("error_login")) {
                        Intent intent = new Intent(UserBGActivity.this, LoginActivity.class);
                        intent.putExtra("type", "我的");
                        startActivityForResult(intent, 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new OkHttpClientManager.Param("timestamp", new LogInStatus(this).getLoginTime()));
    }

    /**
     * Convenience launcher that needs only a Context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserBGActivity.class);
        context.startActivity(intent);
    }

    /**
     * Click handler bound from the layout; any view using it closes the screen.
     */
    public void personalClick(View view) {
        finish();
    }

    @Override
    public void onNetChanged(int netMobile) {


    }

}
