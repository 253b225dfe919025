/*
 * Adds or edits a shipping address. A "SiteBean" extra switches to edit mode, prefilling the
 * fields and later sending that address's id. The area is chosen from a three-level picker whose
 * province, city and district lists are parsed from the province.json asset on first open and then
 * reused. Saving checks the fields in order, posts them with the stored timestamp, and on "ok"
 * returns RESULT_OK and finishes.
 */
package com.elraren.yiwu.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Bean.JsonBean;
import com.elraren.yiwu.Bean.SiteBean;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Util.NumberDetermine;
import com.elraren.yiwu.Utils.GetJsonDataUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增/编辑收货地址（编辑时由SiteAdapter传入"SiteBean"）
 */
public class AddSiteActivity extends BaseActivity {

    private EditText name_et, phone_et, address_et;
    private TextView site_tv, title_tv;
    private Switch default_sw;
    private SharedPreferences preferences;
    /**
     * Null means add mode; this decides both the title and the id sent on save.
     */
    private SiteBean.DataBean siteBean;

    /**
     * Parallel lists share indexes. options1Items[i] is a province, options2Items[i][j] is a city
     * of that province, and options3Items[i][j] holds that city's districts. The picker's
     * selection indexes depend on all three staying aligned.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_site);
        init();
    }

    private void init() {
        // The "YiWu" preferences supply the login timestamp sent with every save.
        preferences = getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        title_tv = findViewById(R.id.title_tv);
        name_et = findViewById(R.id.name_et);//收货人
        phone_et = findViewById(R.id.phone_et);//手机号
        site_tv = findViewById(R.id.site_tv);//所在地区
        address_et = findViewById(R.id.address_et);//详细地址
        default_sw = findViewById(R.id.default_sw);//默认地址
        siteBean = (SiteBean.DataBean) getIntent().getSerializableExtra("SiteBean");
        if (siteBean != null) {
            title_tv.setText("编辑收货地址");
            name_et.setText(siteBean.getName());
            phone_et.setText(siteBean.getPhone());
            site_tv.setText(siteBean.getArea());
            address_et.setText(siteBean.getAddress());
            // Only the string "1" turns the switch on; any other value, including null, leaves it
            // off.
            default_sw.setChecked("1".equals(siteBean.getDefaultX()));
        }
    }

    public void siteClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv://返回
                finish();
                break;
            case R.id.site_rl://选择地区
                // The lists are filled only once, so reopening the picker doesn't append duplicate
                // entries. If the asset parse yields nothing, the lists stay empty and loading is
                // tried again on the next open.
                if (options1Items.isEmpty()) {
                    initJsonData();
                }
                // A new picker view is built on every open, bound to the same lists.
                showPickerView();
                break;
            case R.id.save_tv://保存
                String name = name_et.getText().toString();
                String phone = phone_et.getText().toString();
                String area = site_tv.getText().toString();
                String address = address_et.getText().toString();
                // Checks run in this order, and the first failure shows its toast and sends
                // nothing. The area comes from site_tv, so in add mode it is empty until a region
                // is picked.
                if (name.equals("")) {
                    Toast.makeText(this, "收货人不能为空", Toast.LENGTH_SHORT).show();
                } else if (!NumberDetermine.isChinaPhoneLegal(phone)) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if (area.equals("")) {
                    Toast.makeText(this, "请选择所在地区", Toast.LENGTH_SHORT).show();
                } else if (address.equals("")) {
                    Toast.makeText(this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The switch maps to "1" or "0", matching how init reads defaultX.
                    save(name, phone, area, address, default_sw.isChecked() ? "1" : "0");
                }
                break;
        }
    }

    /**
     * 保存地址：带id为编辑，不带为新增
     */
    private void save(String name, String phone, String area, String address, String defaultX) {
        // Network errors are ignored, with no toast, so the screen stays open for a retry. The id
        // parameter is the edited address's id, or an empty string in add mode.
        OkHttpClientManager.postAsyn(Const.MemberUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Log.e("保存地址返回", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    String message = object.getString("message");
                    // The server's message is shown for every status, but only "ok" closes the
                    // screen.
                    Toast.makeText(AddSiteActivity.this, message, Toast.LENGTH_SHORT).show();
                    if (status.equals("ok")) {
                        // RESULT_OK lets the opening screen know it should reload its addresses.
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")),
                new OkHttpClientManager.Param("id", siteBean == null ? "" : siteBean.getId()),
                new OkHttpClientManager.Param("name", name),
                new OkHttpClientManager.Param("phone", phone),
                new OkHttpClientManager.Param("area", area),
                new OkHttpClientManager.Param("address", address),
                new OkHttpClientManager.Param("default", defaultX));
    }

    /**
     * 省市区选择
     */
    private void showPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The three levels are joined with no separator, so province "A", city "B" and
                // district "C" give "ABC". A city with no districts has "" as its only district,
                // giving just "AB".
                site_tv.setText(options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(option2)
                        + options3Items.get(options1).get(option2).get(options3));
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        // Passing all three lists makes the picker's columns linked, so each column follows the
        // choice in the one before it.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    private void initJsonData() {
        String jsonData = new GetJsonDataUtil().getJson(this, "province.json");
        Gson gson = new Gson();
        try {
            JSONArray data = new JSONArray(jsonData);
            for (int i = 0; i < data.length(); i++) {
                // Each array element is converted to a JsonBean with Gson. If an exception stops
                // the loop, the provinces already added are kept.
                options1Items.add(gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Builds levels two and three from every parsed province, in the same order as
        // options1Items, so the indexes line up.
        for (JsonBean province : options1Items) {
            ArrayList<String> cityList = new ArrayList<>();
            ArrayList<ArrayList<String>> areaList = new ArrayList<>();
            for (JsonBean.CityBean city : province.getCityList()) {
                cityList.add(city.getName());
                ArrayList<String> cityAreas = new ArrayList<>();
                //无地区数据时添加空字符串，使三级长度一致
                if (city.getArea() == null || city.getArea().size() == 0) {
                    // One placeholder district keeps the third column selectable and index 0 valid
                    // for that city.
                    cityAreas.add("");
                } else {
                    cityAreas.addAll(city.getArea());
                }
                // One district list is added per city, even when it holds only the placeholder, so
                // options3Items[i] has exactly as many entries as options2Items[i].
                areaList.add(cityAreas);
            }
            options2Items.add(cityList);
            options3Items.add(areaList);
        }
    }

    @Override
    public void onNetChanged(int netMobile) {

    }
}
