/*
 * Browses categories, with top-level categories in a list on the left and the selected one's
 * subcategories in a grid on the right. Both adapters hold the same list objects as the activity
 * fields, so data is changed in place with clear and addAll and the adapters are then notified.
 * The tree is loaded once from categoryUrl, and the first category's children are shown at the
 * start. Tapping a subcategory broadcasts "android.yiwu.category" with its id and closes the
 * screen.
 */
package com.elraren.yiwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.ClassifyAdapter;
import com.elraren.yiwu.Adapter.ClassifyGVAdapter;
import com.elraren.yiwu.Bean.CategoryModel;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部类目：左边一级分类，右边子分类
 */
public class ClassifyActivity extends BaseActivity {

    /**
     * This list object must never be reassigned, because the adapter keeps this reference; a new
     * list would leave the adapter showing the old one.
     */
    private List<CategoryModel.ListBean> listModel1;
    /**
     * Holds the current top-level category's children; it is also shared with the grid adapter by
     * reference.
     */
    private List<CategoryModel.ListBean.CategoryBean> listModel2;
    private ClassifyAdapter mClassifyAdapter;
    private ClassifyGVAdapter mClassifyGVAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        init();
        classifyData();
    }

    private void init() {
        ListView classify_lv = findViewById(R.id.classify_lv);
        GridView goods_gv = findViewById(R.id.goods_gv);
        listModel1 = new ArrayList<>();
        listModel2 = new ArrayList<>();
        mClassifyAdapter = new ClassifyAdapter(listModel1, this);
        classify_lv.setAdapter(mClassifyAdapter);
        mClassifyGVAdapter = new ClassifyGVAdapter(listModel2, this);
        goods_gv.setAdapter(mClassifyGVAdapter);
        //一级分类点击，切换子分类
        classify_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the tapped row position to the list adapter before the subcategory grid
                // is refilled.
                mClassifyAdapter.setLocation(i);
                listModel2.clear();
                // Replaces the grid contents with the tapped category's children.
                listModel2.addAll(listModel1.get(i).getCategory());
                mClassifyAdapter.notifyDataSetChanged();
                // Invalidation makes the grid treat its old data as gone and rebuild, rather than
                // only refreshing the visible cells.
                mClassifyGVAdapter.notifyDataSetInvalidated();
            }
        });
        //子分类点击，与市场页的分类抽屉发同一个广播
        goods_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent("android.yiwu.category");
                // The subcategory id goes under the "content" key; receivers of the broadcast read
                // it from there.
                intent.putExtra("content", listModel2.get(i).getId());
                LocalBroadcastManager.getInstance(ClassifyActivity.this).sendBroadcast(intent);
                finish();
            }
        });
    }

    private void classifyData() {
        OkHttpClientManager.postAsyn(Const.categoryUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("分类返回", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns "" for a missing status, so a response without one is
                    // treated as a failure instead of throwing.
                    if (jsonObject.optString("status").equals("ok")) {
                        CategoryModel categoryModel = new Gson().fromJson(response, CategoryModel.class);
                        listModel1.clear();
                        listModel1.addAll(categoryModel.getList());
                        listModel2.clear();
                        // The guard keeps an empty category list from throwing on get(0).
                        if (!listModel1.isEmpty()) {
                            listModel2.addAll(listModel1.get(0).getCategory());
                        }
                        mClassifyAdapter.notifyDataSetChanged();
                        mClassifyGVAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void classifyClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv:
                finish();
                break;
        }
    }

    @Override
    public void onNetChanged(int netMobile) {

    }
}
