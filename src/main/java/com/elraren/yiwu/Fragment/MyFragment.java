/*
 * Builds the personal page. onCreateView inflates the layout, and init looks up the header views,
 * attaches click listeners that each start one activity (invite code, settings, profile header,
 * follows, fans, collection, merchant manual) and fills three grids from fixed CliassifyBean
 * lists. The asset grid uses PropertyAdapter and the order and management grids use MyGvAdapter,
 * and each adapter gets its own trailing int, 1, 2 or 3. onNetChanged only logs the network state.
 */
package com.elraren.yiwu.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraren.yiwu.Adapter.MyGvAdapter;
import com.elraren.yiwu.Adapter.PropertyAdapter;
import com.elraren.yiwu.Bean.CliassifyBean;
import com.elraren.yiwu.Custom.MyGridView;
import com.elraren.yiwu.R;
import com.elraren.yiwu.activity.AttentionActivity;
import com.elraren.yiwu.activity.FansActivity;
import com.elraren.yiwu.activity.InviteActivity;
import com.elraren.yiwu.activity.MerchantsManualActivity;
import com.elraren.yiwu.activity.SetActivity;
import com.elraren.yiwu.activity.UserCentreActivity;
import com.elraren.yiwu.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseFragment {
    /**
     * Root view from onCreateView; every findViewById in init goes through it, so init must run
     * after the inflate.
     */
    private View view;
    private LinearLayout fans_ll;//粉丝
    private LinearLayout attention_ll;//关注
    private LinearLayout collect_ll;//收藏
    private RelativeLayout subscriber_rl,manual_rl;//个人信息和商户手册
    /**
     * Three MyGridView instances, each given its own fixed list and adapter in init.
     */
    private MyGridView manage_gv,order_gv,money_gr;//管理和我的订单和资产
    private ImageView set_iv;//设置
    private TextView invite_tv;//邀请码
   
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my, container, false);
       
        init();
        return view;
    }

    private void init() {
        // Each view must be assigned before its listener is set; if an id is missing from
        // fragment_my, findViewById returns null and the setOnClickListener call on it throws.
        attention_ll = view.findViewById(R.id.attention_ll);
        subscriber_rl = view.findViewById(R.id.subscriber_rl);
        manual_rl = view.findViewById(R.id.manual_rl);
        money_gr = view.findViewById(R.id.money_gr);
        order_gv = view.findViewById(R.id.order_gv);
        manage_gv = view.findViewById(R.id.manage_gv);
        set_iv = view.findViewById(R.id.set_iv);
        invite_tv = view.findViewById(R.id.invite_tv);
       //邀请码事件
        invite_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InviteActivity.class);
                startActivity(intent);
            }
        });
        //设置事件
        set_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SetActivity.class);
                startActivity(intent);
            }
        });
       //个人信息事件
        subscriber_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserCentreActivity.class);
                startActivity(intent);
            }
        });
        //关注事件
        attention_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AttentionActivity.class);
                startActivity(intent);
            }
        });
        //粉丝事件
        fans_ll = view.findViewById(R.id.fans_ll);
        fans_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FansActivity.class);
                startActivity(intent);
            }
        });
        //收藏事件
        collect_ll = view.findViewById(R.id.collect_ll);
        collect_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FansActivity.class);
                startActivity(intent);
            }
        });
        //钱包
        List<CliassifyBean> list = new ArrayList<>();
        // Four entries, each an icon resource paired with its label, shown in the order added.
        list.add(new CliassifyBean(R.mipmap.wallet_001, "钱包"));
        list.add(new CliassifyBean(R.mipmap.integral_002, "积分"));
        list.add(new CliassifyBean(R.mipmap.packet_003, "红包"));
        list.add(new CliassifyBean(R.mipmap.vip_004, "VIP"));
        // The trailing 1 separates this asset grid's adapter from the MyGvAdapter grids below,
        // which get 2 and 3.
        PropertyAdapter adapter = new PropertyAdapter(list, getActivity(),1);
        money_gr.setAdapter(adapter);
        //我的订单
        List<CliassifyBean> list1 = new ArrayList<>();
        list1.add(new CliassifyBean(R.mipmap.shopping_trolley_01, "购物车"));
        list1.add(new CliassifyBean(R.mipmap.orders_goods_005, "商品订单"));
        list1.add(new CliassifyBean(R.mipmap.auction_items_006, "拍品订单"));
        // Four order entries; the last two icons are reused in the management grid below.
        list1.add(new CliassifyBean(R.mipmap.and_kiln_orders_007, "押窑订单"));

        // Same adapter class as the management grid, told apart only by the trailing int, 2 here
        // and 3 there.
        MyGvAdapter adapter1 = new MyGvAdapter(list1, getActivity(),2);
        order_gv.setAdapter(adapter1);
        //我的管理
        List<CliassifyBean> list2 = new ArrayList<>();
        list2.add(new CliassifyBean(R.mipmap.commodity_management_009, "商品管理"));
        list2.add(new CliassifyBean(R.mipmap.sales_management_0010, "拍品管理"));
        list2.add(new CliassifyBean(R.mipmap.orders_goods_005, "商品订单"));
        list2.add(new CliassifyBean(R.mipmap.auction_items_006, "拍品订单"));
        list2.add(new CliassifyBean(R.mipmap.store_management_0013, "店铺管理"));
       
        // Five management entries; positions 2 and 3 repeat the order grid's goods and
        // auction-item entries with the same icons and labels.
        MyGvAdapter adapter2 = new MyGvAdapter(list2, getActivity(),3);
        manage_gv.setAdapter(adapter2);
        //商户手册事件
        manual_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MerchantsManualActivity.class);
                startActivity(intent);
            }
        });
       
    }

    //此处参数单位  未联网-1  移动网络0  wifi网络1
    //监听网络状态变化
    @Override
    public void onNetChanged(int netState) {
        // Same -1, 0 and 1 codes as in the comment above; a value outside these three logs
        // nothing.
        switch (netState) {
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
