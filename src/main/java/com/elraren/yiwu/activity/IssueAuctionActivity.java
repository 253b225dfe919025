/*
 * Collects an auction listing and posts it as a multipart form. On creation it wires the form
 * views and starts an asynchronous category download, whose top-level names, child names and child
 * beans fill parallel lists and maps. The two-level picker reads those lists and maps to set the
 * category and material ids. Image pickers return through onActivityResult and fill coverList and
 * contentList. The publish button checks the fields in a fixed order; only when all pass does it
 * call data(), which uploads the images and text and closes the screen if the server answers with
 * status "ok".
 */
package com.elraren.yiwu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.LinkagePicker;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.elraren.yiwu.Adapter.PickDeviceAdapter;
import com.elraren.yiwu.Bean.CategoryModel;
import com.elraren.yiwu.Custom.CustomGridView;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.Interface.MyOnItemClickListener;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogUtil;
import com.elraren.yiwu.tablayout.TabLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍卖
 */
public class IssueAuctionActivity extends BaseActivity {
    private static final int CHOOSE_PHOTO = 0;
    private static final int MAX_SELECT_COUNT = 9;
    private EditText headline_et, conunt_et, price_et, time_et;
    private TextView amount_tv, amount_msg_tv, classify_tv;
    private CustomGridView content_gv;
    private TabLayout store_deatails_tb;
    private TextView store_deatails_tv;
    private Button issue_bt;
    private ViewPager store_deatails_vp;
    private List<Fragment> fragment_list;
    private List<String> titlelist;
    private ImageView cover_select_iv, Detail_iv;
    /**
     * Both stay null until the matching picker returns RESULT_OK. The publish check treats null as
     * "no image chosen", and data() reads the compressed path of each entry.
     */
    private List<LocalMedia> coverList, contentList;
    private static final int REQUEST_CODE_SELECT_IMG = 1;
    /**
     * Keyed by top-level category name. Each value holds the child beans whose ids become
     * material, in the same order as the names in classifyMap under that key, so one second-level
     * index picks both the name and its bean.
     */
    private Map<String, ArrayList<CategoryModel.ListBean.CategoryBean>> classifyIDMap;
    private Map<String, ArrayList<String>> classifyMap;
    private Uri imageUri;
    private PickDeviceAdapter mPickDeviceAdapter;
    private ZLoadingDialog loadingDialog;
    /**
     * Ids sent as the category and material form fields. They are null until a picker selection
     * sets them, and the publish check rejects null or empty values.
     */
    private String category, material;
    private Gson gson;
    private SharedPreferences preferences;
    /**
     * Top-level names in server order. Index i here matches index i in classifyIDList, which is
     * how a picked first-level position becomes a category id.
     */
    private ArrayList<String> firstData;
    private List<CategoryModel.ListBean> classifyIDList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_auction);
        // init() has to run first because it creates gson and both classify maps, which
        // classify()'s response handler writes into.
        init();
        classify();//分类
    }

    private void init() {
        issue_bt = ((Button) this.findViewById(R.id.issue_bt));//发布
        classify_tv = ((TextView) this.findViewById(R.id.classify_tv));//分类
        classifyMap = new HashMap<>();
        classifyIDMap = new HashMap<>();

        // Checks run in a fixed order, so only the first missing field is reported. headline_et
        // and the other fields are looked up later in init(), and they are in place before any
        // click can arrive.
        issue_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!headline_et.getText().toString().equals("") && !conunt_et.getText().toString().equals("") //标题,详情
                        && coverList != null && contentList != null && !price_et.getText().toString().equals("")//封面,细节,起拍
                        && !time_et.getText().toString().equals("")//拍卖时长
                        && category != null && material != null
                        && !category.equals("") && !material.equals("")) {//分类
                    // Every required value is present at this point, so data() can read
                    // coverList.get(0) and the category and material ids without null checks.
                    data();
                } else if (headline_et.getText().toString().equals("")) {
                    Toast.makeText(IssueAuctionActivity.this, "商品标题不能为空", Toast.LENGTH_SHORT).show();
                } else if (conunt_et.getText().toString().equals("")) {
                    Toast.makeText(IssueAuctionActivity.this, "商品详情不能为空", Toast.LENGTH_SHORT).show();
                } else if (coverList == null) {
                    Toast.makeText(IssueAuctionActivity.this, "封面图不能为空", Toast.LENGTH_SHORT).show();
                } else if (contentList == null) {
                    Toast.makeText(IssueAuctionActivity.this, "细节图不能为空", Toast.LENGTH_SHORT).show();
                } else if (price_et.getText().toString().equals("")) {
                    Toast.makeText(IssueAuctionActivity.this, "请输入起拍价格", Toast.LENGTH_SHORT).show();
                } else if (time_et.getText().toString().equals("")) {
                    Toast.makeText(IssueAuctionActivity.this, "请输入拍卖时间", Toast.LENGTH_SHORT).show();
                } else if (category == null || material == null || category.equals("") | material.equals("")) {
                    Toast.makeText(IssueAuctionActivity.this, "请选择分类", Toast.LENGTH_SHORT).show();
                }

            }
        });
        gson = new Gson();
        // data() sends the "timestamp" string stored in this preferences file, or an empty string
        // when none is stored.
        preferences = this.getSharedPreferences("YiWu", MODE_PRIVATE);
        // data() shows this dialog, and both the error and the response callbacks dismiss it.
        loadingDialog = new ZLoadingDialog(this);
        loadingDialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)
                .setLoadingColor(Color.BLACK)
                .setHintText("Loading...");

        headline_et = ((EditText) this.findViewById(R.id.headline_et));//商品标题
        amount_tv = ((TextView) this.findViewById(R.id.amount_tv));//商品字数标题
        conunt_et = ((EditText) this.findViewById(R.id.conunt_et));//商品详情
        amount_msg_tv = ((TextView) this.findViewById(R.id.amount_msg_tv));//商品字数详情

        cover_select_iv = ((ImageView) this.findViewById(R.id.cover_select_iv));//封面选择图片
        Detail_iv = ((ImageView) this.findViewById(R.id.detail_iv));//细节选择图片
        content_gv = ((CustomGridView) this.findViewById(R.id.content_gv));//内容图
        price_et = ((EditText) this.findViewById(R.id.price_et));//起拍价格
        time_et = ((EditText) this.findViewById(R.id.time_et));//拍卖时长
        // The 50 and 500 limits match the "/50" and "/500" counters that the text watchers below
        // set.
        headline_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        conunt_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});

        headline_et.addTextChangedListener(new TextWatcher() {
            private int fontCount;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The figure is the end position of the latest change, start plus inserted
                // characters. Typing one character after a three-character title gives start 3 and
                // count 1, so the label reads "4/50".
                fontCount = start + count;
                amount_tv.setText(fontCount + "/50");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        conunt_et.addTextChangedListener(new TextWatcher() {
            private int fontCount;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Same formula as the title counter, shown against the 500 limit.
                fontCount = start + count;
                amount_msg_tv.setText(fontCount + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Request code PictureConfig.CHOOSE_REQUEST sends the single chosen image to the cover
        // branch of onActivityResult.
        cover_select_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入相册选择封面
                PictureSelector.create(IssueAuctionActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)// 最大图片选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .isCamera(false)// 是否显示拍照按钮
                        .compress(true)// 是否压缩
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .selectionMode(PictureConfig.SINGLE)// 单选或多选
                        .previewImage(true)// 是否可预览图片
                        .enableCrop(false)// 是否裁剪
                        .isGif(false)// 是否显示gif图片
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
            }
        });
        // Up to six images come back under request code 909, which is the detail branch of
        // onActivityResult.
        Detail_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入相册选择细节图
                PictureSelector.create(IssueAuctionActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(6)// 最大图片选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .isCamera(false)// 是否显示拍照按钮
                        .compress(true)// 是否压缩
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .selectionMode(PictureConfig.MULTIPLE)// 单选或多选
                        .previewImage(true)// 是否可预览图片
                        .enableCrop(false)// 是否裁剪
                        .isGif(false)// 是否显示gif图片
                        .forResult(909);//结果回调onActivityResult code
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves coverList and contentList as they were, so an earlier
        // selection survives.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Replaces any previous cover. Only the first entry is used, both for the
                    // preview here and for the upload in data().
                    coverList = PictureSelector.obtainMultipleResult(data);
                    Log.e("照片长度", coverList.size() + "");
                    Glide.with(this).load(coverList.get(0).getCompressPath()).into(cover_select_iv);
                    break;

                case 909:
                    // Each return replaces the whole detail list instead of adding to it, and a
                    // new adapter is built around the new list.
                    contentList = PictureSelector.obtainMultipleResult(data);
                    mPickDeviceAdapter = new PickDeviceAdapter(contentList, this);
                    content_gv.setVisibility(View.VISIBLE);
                    content_gv.setAdapter(mPickDeviceAdapter);
                    mPickDeviceAdapter.setOnItemClickListener(new MyOnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View v) {
                            // Removes the tapped image from contentList, the list data() loops
                            // over when uploading, then redraws the grid.
                            contentList.remove(position);
                            mPickDeviceAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
            }
        }
    }

    // 返回
    public void auctionClick(View view) {
        // Shared click handler; only the back icon is handled, and it closes the screen.
        if (view.getId() == R.id.rollback_iv) {
            finish();
        }
    }

    //发布拍品
    public void data() {
        // The dialog stays up until one of the request callbacks dismisses it.
        loadingDialog.show();
        PostFormBuilder builder = OkHttpUtils.post().url(Const.issueAuctionUrl);
        // 封面
        builder.addFile("cover_picture", "img.jpg", new File(coverList.get(0).getCompressPath()));
        // 内容
        for (int i = 0; i < contentList.size(); i++) {
            // Each detail image gets its own field, numbered by position. Three images go out as
            // bc_image_json0, bc_image_json1 and bc_image_json2, with file names img0.jpg to
            // img2.jpg.
            File file = new File(contentList.get(i).getCompressPath());
            builder.addFile("bc_image_json" + i, "img" + i + ".jpg", file);
            Log.e("内容图片地址", contentList.get(i).getCompressPath());
        }
        // Inventory is always sent as "1". The other text fields go exactly as typed, with no
        // trimming or number parsing.
        builder.addParams("timestamp", preferences.getString("timestamp", ""))
                .addParams("name", headline_et.getText().toString())//产品标题
                .addParams("description", conunt_et.getText().toString())//描述
                .addParams("starting_price", price_et.getText().toString())//起拍价格
                .addParams("days", time_et.getText().toString())//上架天数
                .addParams("inventory", "1")//库存数量
                .addParams("category", category)//分类
                .addParams("material", material)//材质
                .build().execute(new Callback() {
            @Override
            public void onError(Request request, Exception e) {
                // Only the dialog is cleared; the form keeps its contents, so the user can press
                // publish again.
                loadingDialog.dismiss();
                Log.e("flag", "--------------------->onError: " + e);
            }

            @Override
            public void onResponse(Object response) {
                // The body was read once in parseNetworkResponse; its text is kept for logging
                // and parsing.
                String responsetwo = (String) response;
                Log.e("发布拍品返回", responsetwo);
                loadingDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responsetwo);
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    // Any other status, or a body that is not JSON, leaves the screen open with no
                    // toast.
                    if (status.equals("ok")) {
                        Toast.makeText(IssueAuctionActivity.this, message, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public Object parseNetworkResponse(Response response) throws IOException {
                // The body is read here, off the main thread, and its text is handed on to
                // onResponse; the body can be read only once.
                return response.body().string();
            }
        });
    }

    // 分类
    public void classify() {
        // Fresh lists are made on each call. The two maps are not cleared here, so a repeated call
        // overwrites map entries by name.
        firstData = new ArrayList<>();
        classifyIDList = new ArrayList<>();
        // The request is asynchronous, so the picker has empty data until it answers. Because
        // onError does nothing, a failed request leaves the picker empty.
        OkHttpClientManager.getAsyn(Const.categoryUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("分类返回数据", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    jsonObject.getString("message");
                    if (status.equals("ok")) {
                        CategoryModel categoryModel = gson.fromJson(response, CategoryModel.class);
                        // This builds two levels. Items with pid "0" are top level, and each
                        // one's children come from its own category list, in list order.
                        for (int i = 0; i < categoryModel.getList().size(); i++) {
                            // 把全部第一类存入集合中
                            if (categoryModel.getList().get(i).getPid().equals("0")) {

                                // Names and beans are added side by side, so index k in one list
                                // matches index k in the other.
                                ArrayList<String> list = new ArrayList<>();
                                ArrayList<CategoryModel.ListBean.CategoryBean> idList = new ArrayList<>();
                                for (CategoryModel.ListBean.CategoryBean child : categoryModel.getList().get(i).getCategory()) {
                                    list.add(child.getName());
                                    idList.add(child);
                                }
                                firstData.add(categoryModel.getList().get(i).getName());//一级分类名称
                                classifyIDList.add(categoryModel.getList().get(i));//一级分类
                                // Both maps are keyed by name. If two top-level items share a
                                // name, the later item's children replace the earlier item's
                                // children, while firstData keeps both names.
                                classifyIDMap.put(categoryModel.getList().get(i).getName(), idList);
                                classifyMap.put(categoryModel.getList().get(i).getName(), list);
                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the two-level category picker when the category row is clicked. Its data comes from
     * what classify() stored.
     */
    public void releaseClick(View view) {
        if (view.getId() == R.id.cliassify_rl) {
            //联动选择
            LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {
                @NonNull
                @Override
                public List<String> provideFirstData() {
                    return firstData;
                }

                @NonNull
                @Override
                public List<String> provideSecondData(int firstIndex) {
                    // 第二级
                    if (firstData.isEmpty()) {
                        return new ArrayList<>();
                    }
                    // Returns the second-level names for the top-level name at firstIndex, looked
                    // up by name through firstData.
                    return classifyMap.get(firstData.get(firstIndex));
                }

                @Nullable
                @Override
                public List<String> provideThirdData(int firstIndex, int secondIndex) {
                    // 没有第三级，这里记录所选分类和材质的id
                    if (firstData.isEmpty()) {
                        return null;
                    }
                    // Whenever third-level data is asked for, the ids for the current positions
                    // are recorded. onPicked sets them again from the confirmed names.
                    category = classifyIDList.get(firstIndex).getId();
                    material = classifyIDMap.get(firstData.get(firstIndex)).get(secondIndex).getId();
                    return null;
                }

                @Override
                public boolean isOnlyTwo() {
                    //两级联动
                    return true;
                }
            };
            LinkagePicker picker = new LinkagePicker(this, provider);
            //不循环滚动
            picker.setCycleDisable(true);
            picker.setUseWeight(true);
            picker.setLabel("", "");
            picker.setSelectedIndex(0, 8);
            picker.setContentPadding(10, 0);
            picker.setOnStringPickListener(new LinkagePicker.OnStringPickListener() {
                @Override
                public void onPicked(String province, String city, String county) {
                    // The names are shown here, and the ids sent by data() are taken from the
                    // confirmed names.
                    classify_tv.setText(province + ">" + city);
                    // The confirmed names are mapped back to positions with indexOf. If a name is
                    // not found, category and material keep their earlier values.
                    int pickedFirst = firstData.indexOf(province);
                    if (pickedFirst >= 0 && classifyMap.get(province) != null) {
                        int pickedSecond = classifyMap.get(province).indexOf(city);
                        if (pickedSecond >= 0) {
                            category = classifyIDList.get(pickedFirst).getId();
                            material = classifyIDMap.get(province).get(pickedSecond).getId();
                        }
                    }
                    Log.e("分类数据1", category + "");
                    Log.e("分类数据2", material + "");
                }
            });
            picker.show();


        }
    }

    @Override
    public void onNetChanged(int netMobile) {
        // Only -1, 0 and 1 are logged; any other value is ignored.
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
