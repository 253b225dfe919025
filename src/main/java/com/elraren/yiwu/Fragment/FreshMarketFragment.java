/*
 * Holds two tabbed pages, a ThingsFragment and a FreshAuctionFragment, in a ViewPager, next to a
 * category drawer that opens from the end edge. classifyData fetches the categories: the top-level
 * ones fill a list and the children of the chosen entry fill a grid. Tapping a top-level row swaps
 * the grid's contents. Tapping a grid item sends that subcategory's id as an
 * "android.yiwu.category" local broadcast, which the auction page listens for. classifyData is
 * called before init, and its callback uses the lists and adapters that init creates. Tab custom
 * views are styled through the holder field, which is rebuilt on each tab event.
 */
package com.elraren.yiwu.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.ClassifyAdapter;
import com.elraren.yiwu.Adapter.ClassifyGVAdapter;
import com.elraren.yiwu.Adapter.MyPagerAdapter;
import com.elraren.yiwu.Bean.CategoryModel;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogUtil;
import com.elraren.yiwu.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FreshMarketFragment extends com.elraren.yiwu.base.BaseFragment {
    private View view;
    private ViewPager information_vp;
    private TabLayout tabLayout;
    private ImageView signin_rl;
    private ClassifyAdapter mClassifyAdapter;
    private ClassifyGVAdapter mClassifyGVAdapter;
    private CategoryModel categoryModel;
    private DrawerLayout classify_dl;
    private ListView classify_lv;
    private GridView goods_gv;
    private ArrayList<String> categoryList;
    /**
     * Top-level categories behind the drawer list; listModel2 below holds the grid's
     * subcategories. Both are shared with their adapters and refilled in place.
     */
    private List<CategoryModel.ListBean> listModel1;
    private List<CategoryModel.ListBean.CategoryBean> listModel2;
    private Gson gson;
    private List<String> titlelist;
    private List<Fragment> fragment_list;
    private ViewHolder holder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fresh_market, container, false);
        classifyData();
        init();
        return view;
    }

    /**
     * @Content：初始化控件
     */

    private void init() {
        gson = new Gson();
        listModel2 = new ArrayList<>();
        classify_dl = view.findViewById(R.id.classify_dl);
        classify_lv = view.findViewById(R.id.classify_lv);
        goods_gv = view.findViewById(R.id.goods_gv);
        classify_dl.setMinimumWidth((int) (view.getWidth() * 0.8));
        // Locking the drawer closed stops swipe gestures from opening it, so only the signin_rl
        // click below opens it.
        classify_dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        signin_rl = view.findViewById(R.id.signin_rl);
        listModel1 = new ArrayList<>();
        //分类GV
        mClassifyGVAdapter = new ClassifyGVAdapter(listModel2, getActivity());
        goods_gv.setAdapter(mClassifyGVAdapter);
        //分类LV
        mClassifyAdapter = new ClassifyAdapter(listModel1, getActivity());
        classify_lv.setAdapter(mClassifyAdapter);
        //打开分类抽屉
        signin_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classify_dl.openDrawer(Gravity.END);
            }
        });
        //分类商品点击
        goods_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The action must match the IntentFilter in FreshAuctionFragment, and "content" is
                // the extra key it reads.
                Intent intent = new Intent("android.yiwu.category");
                Log.e("分类数据", listModel2.get(i).getId());
                intent.putExtra("content", listModel2.get(i).getId());
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                classify_dl.closeDrawers();
            }
        });
        //分类点击
        classify_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // setLocation marks the chosen row. The grid is then refilled with that row's
                // children, so tapping row 2 shows listModel1.get(2).getCategory().
                mClassifyAdapter.setLocation(i);
                listModel2.clear();
                listModel2.addAll(listModel1.get(i).getCategory());
                mClassifyAdapter.notifyDataSetChanged();
                mClassifyGVAdapter.notifyDataSetInvalidated();
            }
        });
        // titlelist and fragment_list line up by index: 0 is "好物" with ThingsFragment and 1 is
        // "拍卖" with FreshAuctionFragment. setTabView loops over titlelist, so both lists need the
        // same size as the tab count.
        titlelist = new ArrayList<>();
        titlelist.add("好物");
        titlelist.add("拍卖");
        fragment_list = new ArrayList<>();
        ThingsFragment thingsFragment = new ThingsFragment();
        fragment_list.add(thingsFragment);
        fragment_list.add(new FreshAuctionFragment());
        tabLayout = view.findViewById(R.id.tabLayout);
        information_vp = view.findViewById(R.id.information_vp);
        // The child fragment manager is used because the pages are nested inside this fragment.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragment_list, getActivity(), titlelist);
        information_vp.setAdapter(myPagerAdapter);
        // setupWithViewPager creates the tabs, so setTabView has to run afterwards to replace
        // their views.
        tabLayout.setupWithViewPager(information_vp);
        setTabView();
    }

    /**
     * @Content:设置自定义Tab 和 Tab的监听
     */
    private void setTabView() {
        holder = null;
        /**
         * 动态设置栏目
         */
        for (int i = 0; i < titlelist.size(); i++) {
            // getTabAt returns null if there are fewer tabs than titles, and setCustomView would
            // then throw.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            /**
             * 自定义tab布局
             */
            tab.setCustomView(R.layout.store_details_tab_layout);
            holder = new ViewHolder(tab.getCustomView());
            /**
             * 标题栏设置
             */
            holder.tvTabName.setText(titlelist.get(i));
            // Only the first tab starts in the selected style, at 19dp; the others keep the
            // layout's default style until they are selected.
            if (i == 0) {
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                holder.tvTabName.setTextColor(ContextCompat
                        .getColor(getActivity(), R.color.YiWu_color1));
            }
        }
        /**
         * tab点击事件
         */
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both handlers apply the same colour, so selection shows only through the
                // selected state and the text size: 19dp when selected, 14dp when not.
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                holder.tvTabName.setTextColor(ContextCompat
                        .getColor(getActivity(), R.color.YiWu_color1));
                // Moves the pager to the tapped tab so the pager and the tabs stay in step.
                information_vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);
                holder.tvTabName.setTextColor(ContextCompat
                        .getColor(getActivity(), R.color.YiWu_color1));
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 存储UI的工具类
     */
    class ViewHolder {

        TextView tvTabName;

        /**
         * Finds the title TextView store_deatails_tv inside the store_details_tab_layout that each
         * tab uses.
         */
        public ViewHolder(View convertView) {
            tvTabName = convertView.findViewById(R.id.store_deatails_tv);
        }
    }

    /**
     * @Content：分类信息接口
     */

    private void classifyData() {
        Log.e("Const.categoryUrl", Const.categoryUrl);
        // onError is empty, so if the request fails the drawer's list and grid stay empty.
        OkHttpClientManager.postAsyn(Const.categoryUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("分类返回", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns an empty string for a missing key, so only malformed JSON
                    // reaches the catch.
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    if (status.equals("ok")) {
                        Gson gson = new Gson();
                        // The parsed model is kept in categoryModel, and its lists are copied into
                        // the adapters' lists.
                        categoryModel = gson.fromJson(response, CategoryModel.class);
                        //一级分类列表
                        listModel1.clear();
                        listModel1.addAll(categoryModel.getList());
                        //第一个分类下的子分类列表
                        listModel2.clear();
                        // Preloads the subcategories of the first top-level category. An empty
                        // list leaves the grid empty.
                        if (!categoryModel.getList().isEmpty()) {
                            listModel2.addAll(categoryModel.getList().get(0).getCategory());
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

    /**
     * @Content：每两个字符后插入换行
     */
    private String addSpace(String str) {
        if (str == null) {
            return "";
        }
        char[] ch = str.toCharArray();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < ch.length; i++) {
            builder.append(ch[i]);
            if (i == 0 || (i + 1) % 2 != 0) {
                continue;
            }
            builder.append("\n");
        }
        return builder.toString().trim();
    }

    @Override
    public void onNetChanged(int netMobile) {
        // Logs -1, 0 and 1 as no network, mobile and Wi-Fi; other values do nothing.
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
            default:
                break;
        }
    }
}
