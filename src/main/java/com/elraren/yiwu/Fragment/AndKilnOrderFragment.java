/*
 * Hosts four order tabs, each backed by its own AllFragment, in a ViewPager tied to a custom
 * TabLayout. init builds the titles and fragments and attaches them through MyPagerAdapter with
 * the child fragment manager. It then links tabs to pages, and only after that styles the tabs,
 * because the tabs exist only once setupWithViewPager has run. The holder field is reused as
 * scratch for whichever tab view is being styled.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraren.yiwu.Adapter.MyPagerAdapter;
import com.elraren.yiwu.R;
import com.elraren.yiwu.base.BaseFragment;
import com.elraren.yiwu.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AndKilnOrderFragment extends BaseFragment {

    private View view;
    private TabLayout and_kiln_order_tb;
    private ViewPager and_kiln_order_vp;
    private List<String> titlelist;
    private List<Fragment> fragment_list;
    private ViewHolder holder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_and_kiln_order, container, false);

        init();

        return view;
    }

    private void init() {

        titlelist = new ArrayList<>();
        titlelist.add("未支付");
        titlelist.add("未发货");
        titlelist.add("待收货");
        titlelist.add("已收货");

        fragment_list = new ArrayList<>();
        // Tab index i gets type i + 4, so the four tabs carry 4 to 7. AllFragment subtracts 4 to
        // get the status it requests; for example, the second tab (未发货) asks for status 1.
        for (int i = 0; i < titlelist.size(); i++) {
            AllFragment allFragment = new AllFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i + 4);
            allFragment.setArguments(bundle);
            fragment_list.add(allFragment);
        }

        and_kiln_order_tb = view.findViewById(R.id.and_kiln_order_tb);
        and_kiln_order_vp = view.findViewById(R.id.and_kiln_order_vp);

        // getChildFragmentManager makes this fragment, not the activity, the owner of the page
        // fragments.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragment_list, getActivity(), titlelist);
        and_kiln_order_vp.setAdapter(myPagerAdapter);

        and_kiln_order_tb.setupWithViewPager(and_kiln_order_vp);

        // Must follow setupWithViewPager, since getTabAt returns the tabs that call created; the
        // loop assumes one tab per title.
        setTabView();
    }

    private void setTabView() {
        holder = null;
        for (int i = 0; i < titlelist.size(); i++) {
            TabLayout.Tab tab = and_kiln_order_tb.getTabAt(i);
            // Replaces the tab's default view with store_details_tab_layout, whose
            // store_deatails_tv shows the title.
            tab.setCustomView(R.layout.store_details_tab_layout);

            holder = new ViewHolder(tab.getCustomView());
            holder.tvTabName.setText(titlelist.get(i));

            // The first tab starts out selected, so it is styled here; later changes come from the
            // listener.
            if (i == 0) {
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), R.color.YiWu_color1));
            }

        }


        and_kiln_order_tb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // A new ViewHolder wraps the tab's custom view on every call; nothing is cached
                // per tab.
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), R.color.YiWu_color1));

                and_kiln_order_vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                // Only the selected flag differs from onTabSelected; size and color are set to the
                // same values.
                holder.tvTabName.setSelected(false);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), R.color.YiWu_color1));
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onNetChanged(int status) {
        switch (status) {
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

    /**
     * Wraps a tab's custom view and looks up its title TextView.
     */
    class ViewHolder {
        TextView tvTabName;

        public ViewHolder(View root) {
            tvTabName = root.findViewById(R.id.store_deatails_tv);
        }
    }
}
