/*
 * Builds a five-tab pager of a seller's product orders: all, awaiting payment, awaiting shipment,
 * awaiting receipt and completed. init creates one SellerSuperiorStatusFragment per title, with
 * its index as the "state" argument, and hands them to MyPagerAdapter on the child fragment
 * manager. It then links the TabLayout to the ViewPager. Last, setTabView swaps every tab for a
 * custom text view and keeps the pager position in step with tab selection.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraren.yiwu.Adapter.MyPagerAdapter;
import com.elraren.yiwu.R;
import com.elraren.yiwu.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SellerSuperiorFragment extends BaseFragment {

    /**
     * Title order fixes each child's state index, so 全部 at index 0 becomes state 0, which the
     * child loads without a status segment.
     */
    private List<String> titlelist;// Tab名数据
    private List<Fragment> fragment_list;// Fragment数据
    private TabLayout auction_order_tabLayout;
    private ViewPager commodity_management_vp;
    private View view;
    private int title;
    private ViewHolder holder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_auction_order, container, false);
        init();
        return view;
    }

    private void init() {
        title = getArguments().getInt("title");
        //Tab名集合
        titlelist = new ArrayList<>();
        titlelist.add("全部");
        titlelist.add("待付款");
        titlelist.add("待发货");
        titlelist.add("待收货");
        titlelist.add("已完成");
        //对应Fragment集合
        fragment_list = new ArrayList<>();
        for (int i = 0; i < titlelist.size(); i++) {
            SellerSuperiorStatusFragment sellerSuperiorStatusFragment = new SellerSuperiorStatusFragment();
            Bundle bundle = new Bundle();//传递不同的参数到不同的fragment中
            // Index i becomes the child's order_state, so tab i requests server status i - 1 and
            // tab 0 requests no status at all.
            bundle.putInt("state", i);
            sellerSuperiorStatusFragment.setArguments(bundle);
            fragment_list.add(sellerSuperiorStatusFragment);
        }
        auction_order_tabLayout = view.findViewById(R.id.auction_order_tabLayout);
        commodity_management_vp = view.findViewById(R.id.commodity_management_vp);
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragment_list, getActivity(), titlelist);
        commodity_management_vp.setAdapter(myPagerAdapter);
        // setTabView is called after this link, and it fetches tabs by the same indexes as
        // titlelist.
        auction_order_tabLayout.setupWithViewPager(commodity_management_vp);
        setTabView();
    }

    //动态加载布局
    private void setTabView() {
        holder = null;
        //添加布局并创建ViewHolder
        for (int i = 0; i < titlelist.size(); i++) {
            TabLayout.Tab tab = auction_order_tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.store_details_tab_layout);
            holder = new ViewHolder(tab.getCustomView());
            holder.tvTabName.setText(titlelist.get(i));
            // Only the first tab is styled as selected here, matching the ViewPager's starting
            // position 0.
            if (i == 0) {
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);//选中状态字体大小14dp
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), R.color.YiWu_color1));//选中状态字体颜色
            }
        }
        auction_order_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A fresh ViewHolder wraps the tab's custom view on each callback; the shared
                // holder field only keeps the most recent one.
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);//选中状态字体大小14dp
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), R.color.YiWu_color1));
                // Selecting a tab moves the pager to the same index, so tab and page stay aligned.
                commodity_management_vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Unselected styling sets the same 14 dp size and YiWu_color1 colour as the
                // selected styling, so only the selected flag differs between the two states.
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), R.color.YiWu_color1));//未选中状态字体颜色
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);//未选中状态字体大小14dp
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Wraps a tab's custom view and looks up its title TextView by id.
     */
    class ViewHolder {
        // Tab名
        TextView tvTabName;


        public ViewHolder(View view) {
            tvTabName = view.findViewById(R.id.store_deatails_tv);

        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
    }
}
