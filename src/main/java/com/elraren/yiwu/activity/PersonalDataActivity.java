/*
 * Lets the user view and edit their profile. On open it fetches the profile with the stored
 * timestamp and fills the form. It offers an avatar picker, a three-level province/city/area
 * picker fed from the province.json asset, and a birthday date picker. Saving checks name, sex and
 * birthday, then posts every field as a multipart form, adding avatar files only when an image was
 * picked. A successful save, and also leaving the screen, each post the sticky EventBus string
 * "1"; init must run first because data() and initDatePicker write into the views it finds.
 */
package com.elraren.yiwu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.elraren.yiwu.Bean.JsonBean;
import com.elraren.yiwu.Bean.MyBean;
import com.elraren.yiwu.Custom.CircleImageView;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.GetJsonDataUtil;
import com.elraren.yiwu.widget.CustomDatePicker;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class PersonalDataActivity extends BaseActivity {
    private CircleImageView head_tv;//头像
    private List<LocalMedia> selectList;
    private ZLoadingDialog loadingDialog;
    private EditText user_name_et;//昵称
    private TextView site_tv;//选择城市
    private EditText signature_et;//个性签名
    private EditText industry_et;//所在行业
    private EditText hobby_et;//兴趣爱好
    private EditText pay_et;//支付宝
    private TextView save_tv;//保存
    private RadioButton have_no;//男
    private RadioButton have_off;//女
    private Gson gson;
    private RadioGroup sex_rg;//性别radioGroup
    private SharedPreferences preferences;
    /**
     * Kept in step with the radio group by its listener; it is "男" until a check change happens.
     */
    private String sex = "男";//选中的性别
    private TextView birthday_tv;//生日时间
    private Handler mHandler;
    /**
     * Holds the last save response message so onResponse can show it.
     */
    private String message;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        init();
        // data() and initDatePicker both write birthday_tv. initDatePicker puts today's date in at
        // once, and an "ok" profile response overwrites it whenever that response is handled.
        data();//初始化数据
        initDatePicker();
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    String JsonData = (String) msg.obj;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A sticky post stays with EventBus after delivery, so a subscriber that registers later
        // still receives "1". This runs on every exit, whether or not anything was saved.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky("1");
    }

    /**
     * Built in initDatePicker. The birthday click uses it, so onCreate must have called that
     * method first.
     */
    private CustomDatePicker customDatePicker1;

    public void init() {
        loadingDialog = new ZLoadingDialog(this);
        loadingDialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)
                .setLoadingColor(Color.BLACK)
                .setHintText("Loading...");
        gson = new Gson();
        preferences = getSharedPreferences("YiWu", Context.MODE_PRIVATE);//查找k值
        have_no = findViewById(R.id.have_no);//男
        have_off = findViewById(R.id.have_off);//女
        site_tv = findViewById(R.id.site_tv);//选择城市
        hobby_et = findViewById(R.id.hobby_et);//兴趣爱好
        sex_rg = findViewById(R.id.sex_rg);
        sex_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The second if/else overrides the first, so the result depends only on have_off:
                // "女" when it is checked, "男" otherwise, including when neither button is checked.
                if (have_no.isChecked()) {
                    sex = "男";
                } else {
                    sex = "女";
                }
                if (have_off.isChecked()) {
                    sex = "女";
                } else {
                    sex = "男";
                }
                Log.e("xingbie", sex);
            }
        });
        signature_et = findViewById(R.id.signature_et);//个性签名
        industry_et = findViewById(R.id.industry_et);//所在行业
        pay_et = findViewById(R.id.pay_et);//支付宝
        options = new RequestOptions()
                .fitCenter()
                .placeholder(R.mipmap.default_load);//设置占位图
        head_tv = findViewById(R.id.head_tv);//头像
        save_tv = findViewById(R.id.save_tv);//保存
        head_rl = findViewById(R.id.head_rl);//整体，头像
        user_name_et = findViewById(R.id.user_name_et);//昵称
        sex_rl = findViewById(R.id.sex_rl);
        birthday_tv = findViewById(R.id.birthday_tv);
    }

    private RelativeLayout user_name_rl;//昵称上一级布局
    private RelativeLayout head_rl;//头像上一级布局
    private RelativeLayout sex_rl;//性别
    private RelativeLayout birthday_rl;//生日
    private MyBean myBean;
    private RequestOptions options;
    private Button bt;
    /**
     * 点击
     */
    public void personalClick(View v) {
        switch (v.getId()) {
            case R.id.rollback_iv://标题—回退
                PersonalDataActivity.this.finish();
                break;
            case R.id.save_tv://保存
                Log.e("选中性别", sex);
                String name = user_name_et.getText().toString();
                String birthday = birthday_tv.getText().toString();
                String personal_signature = signature_et.getText().toString();//个人签名
                String area = site_tv.getText().toString();
                String hobby = hobby_et.getText().toString();
                String industry = industry_et.getText().toString();

                Log.e("修改资料返回", name + "userName====="
                        + birthday + "birthday=====" +
                        personal_signature + "personal_signature=====" +
                        area + "area=====" +
                        hobby + "hobby=====" +
                        industry + "industry=====");
                // The order of the checks decides which toast appears: an empty name is reported
                // before sex, and sex before birthday, so only the first missing field is named.
                if (name != null && !name.equals("") && !sex.equals("") && !birthday.equals("")) {
                    upImage(name, sex, birthday, personal_signature, area, hobby, industry);
                } else {
                    if (name.equals("")) {
                        Toast.makeText(this, "用户姓名不能为空", Toast.LENGTH_SHORT).show();
                    } else if (sex.equals("")) {
                        Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
                    } else if (birthday.equals("")) {
                        Toast.makeText(this, "请选择出生日期", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.site_rl://选择城市
                // initJsonData must run before the picker is built, because showPickerView reads
                // the three option lists that it fills.
                initJsonData();
                showPickerView();
                break;
            case R.id.head_rl://修改头像
                // Opens a single-image gallery with camera, 1:1 crop and compression. The chosen
                // image comes back to onActivityResult under PictureConfig.CHOOSE_REQUEST.
                PictureSelector.create(PersonalDataActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(true)
                        .isGif(false)
                        .enableCrop(true)
                        .compress(true)
                        .minimumCompressSize(100)
                        .withAspectRatio(1, 1)
                        .circleDimmedLayer(true)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.birthday_rl:
                // The current birthday text is passed to the picker as its starting value.
                customDatePicker1.show(birthday_tv.getText().toString());
                break;
        }
    }

    /**
     * 自定义的选择时间
     */
    private void initDatePicker() {

        // now has the form yyyy-MM-dd HH:mm. Splitting at the space and keeping index 0 leaves
        // only the date part for the text view.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        birthday_tv.setText(now.split(" ")[0]);

        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker returns the same yyyy-MM-dd HH:mm form; only the date part is shown,
                // and that text is what a save sends as birthday.
                birthday_tv.setText(time.split(" ")[0]);
            }
        }, "1900-01-01 00:00", now); // 日期格式：yyyy-MM-dd HH:mm
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks are ignored. selectList then keeps its earlier
        // value, so an earlier pick is still uploaded.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // upImage reads selectList later; assigning it here is the only way an avatar gets
            // chosen for the save.
            selectList = PictureSelector.obtainMultipleResult(data);
            Log.e("照片长度", selectList.size() + "");
            //剪切过的图片显示为头像
            if (selectList.get(0).isCut()) {
                // The preview uses the compressed path, the same file that upImage sends as
                // up_avatar.
                Glide.with(getApplicationContext()).load(selectList.get(0).getCompressPath()).into(head_tv);
            }
        }
    }

    /**
     * 展示城市列表
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + "  " + options2Items.get(options1).get(option2)
                        + "  " + options3Items.get(options1).get(option2)
                        .get(options3);
                // Each level is looked up by the indexes of the levels above it. For indexes
                // (1,2,0) it reads province 1, city 2 from options2Items[1], and area 0 from
                // options3Items[1][2]. The parts are joined with two spaces, so a city with no
                // areas ends in two trailing spaces, because its only area entry is empty.
                site_tv.setText(tx);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(18)
                .build();
        // The three lists must be parallel: options2Items has one city list per province, and
        // options3Items has one area list per city, in the same order.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }
    /**
     * Filled by initJsonData. Level 1 holds the parsed provinces, level 2 is indexed by province,
     * and level 3 by province and then city.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private void initJsonData() {//解析数据
        //获取assets目录下的json文件数据
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");
        // parseData returns whatever it parsed before any error, so a bad asset gives fewer
        // provinces, or none, rather than an exception.
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        //添加省份数据
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String cityName = jsonBean.get(i).getCityList().get(c).getName();
                cityList.add(cityName);//添加城市
                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据，添加空字符串，使三个选项长度一致
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    city_AreaList.add("");
                } else {
                    city_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }
            //添加城市数据
            options2Items.add(cityList);
            //添加地区数据
            options3Items.add(province_AreaList);
        }
    }

    /**
     * 解析省市区数据
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // Each array element is converted on its own. The first exception stops the loop,
                // and the entries added so far are still returned; for example, a failure at
                // element 3 yields elements 0 to 2.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return detail;
    }

    private File file;
    private File file1;

    private void upImage(String name, String sex, String birthday,
                         String personal_signature, String area, String hobby, String industry) {
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Const.personalDetailsUrl);
        // The dialog is shown before the request is built and is dismissed in onError and at the
        // end of onResponse.
        loadingDialog.show();
        if (selectList != null && selectList.size() > 0) {
            List<File> list = null;
            // up_avatar uses the compressed path the picker produced, while Luban below
            // recompresses the original path to make up_avatar_big_picture.
            file = new File(selectList.get(0).getCompressPath());
            try {
                // If this throws IOException, list stays null and only up_avatar is sent.
                list = Luban.with(this).load(selectList.get(0).getPath()).get();//获取压缩后的图片
            } catch (IOException e) {
                e.printStackTrace();
            }
            postFormBuilder.addFile("up_avatar", "img.jpg", file);
            if (list != null && !list.isEmpty()) {
                postFormBuilder.addFile("up_avatar_big_picture", "img2.jpg", list.get(0));
            }
        }
        // When getText() returns null no alipay field is sent; the other profile fields below are
        // always added.
        if (pay_et.getText() != null) {
            postFormBuilder.addParams("alipay", pay_et.getText().toString());
        }
        // The stored timestamp is sent as a form field, or an empty string when none is stored.
        postFormBuilder.addParams("timestamp", preferences.getString("timestamp", ""))
                .addParams("name", name)
                .addParams("sex", sex)
                .addParams("birthday", birthday)
                .addParams("personal_signature", personal_signature + "")
                .addParams("area", area + "")
                .addParams("hobby", hobby + "")
                .addParams("industry", industry + "")
                .build()
                .execute(new Callback() {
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
                    public void onResponse(Object response) {
                        // The cast holds because parseNetworkResponse returns the body text as a
                        // String.
                        String strings = (String) response;
                        Log.e("修改返回", strings);
                        try {
                            JSONObject jsonObject = new JSONObject(strings);
                            String status = jsonObject.getString("status");
                            message = jsonObject.getString("message");
                            // On "ok" the sticky "1" is posted and the screen finishes. On
                            // "error_login" the login screen opens while this one stays. Any other
                            // status only shows the message.
                            if (status.equals("ok")) {
                                org.greenrobot.eventbus.EventBus.getDefault().postSticky("1");
                                PersonalDataActivity.this.finish();
                            } else if (status.equals("error_login")) {
                                Intent intent = new Intent(PersonalDataActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                            // The server message is shown for every status, including after
                            // finish() on success.
                            Toast.makeText(PersonalDataActivity.this, message, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the dialog closes even when the body is
                        // not valid JSON.
                        loadingDialog.dismiss();
                    }
                });
    }

    @Override
    public void onNetChanged(int netMobile) {
        // Codes -1, 0 and 1 are only logged, as no network, mobile and Wi-Fi; other values do
        // nothing.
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

    public void data() {
        Log.e("个人信息查询上传", preferences.getString("timestamp", "").isEmpty() ? "" : "***");
        String timestamp = preferences.getString("timestamp", "");

        // Fetches the profile with the stored timestamp. onError is empty, so after a network
        // failure the form keeps its defaults, including today's date as birthday.
        OkHttpClientManager.postAsyn(Const.personageCenterUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("我的个人信息返回", response);
                {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        if (status.equals("ok")) {
                            myBean = gson.fromJson(response, MyBean.class);
                            RequestOptions requestOptions = new RequestOptions().error(R.mipmap.default_head).placeholder(R.mipmap.default_head);
                            // The avatar URL is Const.major, then /Public/img/, then the returned
                            // file name. default_head is shown while the image loads and if
                            // loading fails.
                            Glide.with(getApplicationContext()).load(Const.major + "/Public/img/" + myBean.getData().getAvatar()).apply(requestOptions).into(head_tv);
                            user_name_et.setText(myBean.getData().getName());
                            signature_et.setText(myBean.getData().getPersonal_signature());
                            site_tv.setText(myBean.getData().getArea());
                            industry_et.setText(myBean.getData().getIndustry());
                            hobby_et.setText(myBean.getData().getHobby());
                            birthday_tv.setText(myBean.getData().getBirthday());
                            pay_et.setText(myBean.getData().getAlipay());
                            // Any sex value other than "男" checks have_off; the group's listener sets sex.
                            if (myBean.getData().getSex().equals("男")) {
                                have_off.setChecked(false);
                                have_no.setChecked(true);
                            } else {
                                have_off.setChecked(true);
                                have_no.setChecked(false);
                            }
                        }else if (status.equals("error_login")){
                            Toast.makeText(PersonalDataActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(PersonalDataActivity.this, LoginActivity.class);
                            // An "error_login" status shows a toast asking the user to log in
                            // again, then opens LoginActivity with request code 1.
                            startActivityForResult(intent, 1);
                        } else {
                            // Any other status shows the server message and leaves the form
                            // unfilled.
                            Toast.makeText(PersonalDataActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Invalid JSON, or a missing status or message key, is only printed; the
                        // form keeps what it already shows.
                        e.printStackTrace();
                    }
                }
            }
        }, new OkHttpClientManager.Param("timestamp", timestamp));
    }
}
