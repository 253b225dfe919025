/*
 * Hosts a WordLIstFragment and an AnnouncementFragment as two tabs of a ViewPager under the
 * project's TabLayout, plus an icon that opens FriendActivity. init builds the titles and child
 * fragments in matching order, gives them to the adapter, links the tabs to the pager and then
 * calls setTabView. setTabView puts a custom label on each tab and enlarges or shrinks the labels
 * as the selection changes.
 */
package com.elraren.yiwu.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraren.yiwu.Adapter.MyPagerAdapter;
import com.elraren.yiwu.R;
import com.elraren.yiwu.activity.FriendActivity;
import com.elraren.yiwu.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class FreshWordFragment extends Fragment {
    private View view;
    private TabLayout tabLayout;
    private ViewPager word_vp;
    private List<Fragment> fragment_list;
    private List<String> titlelist;
    private ImageView linkman_rl;
    /**
     * Holds whichever tab label was wrapped last; each use builds a new holder, so no state
     * carries over between tabs.
     */
    private ViewHolder holder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fresh_word, container, false);
        init();
        return view;
    }

    private void init() {
        // Titles and fragments are added in the same order, so title i labels fragment i.
        titlelist = new ArrayList<>();
        titlelist.add("消息");
        titlelist.add("系统");

        fragment_list = new ArrayList<>();
        WordLIstFragment wordLIstFragment = new WordLIstFragment();
        AnnouncementFragment announcementFragment = new AnnouncementFragment();
        fragment_list.add(wordLIstFragment);
        fragment_list.add(announcementFragment);
        tabLayout = view.findViewById(R.id.tabLayout);
        word_vp = view.findViewById(R.id.word_vp);


        // The child fragment manager is used because the pages are nested inside this fragment.
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager(), fragment_list, getActivity(), titlelist);
        word_vp.setAdapter(adapter);
        linkman_rl = view.findViewById(R.id.linkman_rl);
        linkman_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FriendActivity.class);
                startActivity(intent);
            }
        });
        // Links the tabs to the pager before setTabView runs, since setTabView reads the tabs by
        // index.
        tabLayout.setupWithViewPager(word_vp);

        setTabView();
    }

    private void setTabView() {
        holder = null;
        // Expects one tab per title; each gets the custom label layout, with the title text set on
        // store_deatails_tv.
        for (int i = 0; i < titlelist.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.store_details_tab_layout);
            holder = new ViewHolder(tab.getCustomView());
            holder.tvTabName.setText(titlelist.get(i));
            // Tab 0 is styled as selected up front; the listener added below only restyles tabs on
            // later selection changes.
            if (i == 0) {
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), R.color.YiWu_color1));
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selected labels grow to 19dp, and the pager is moved to the tapped tab's
                // position.
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), R.color.YiWu_color1));
                word_vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Unselected labels shrink to 14dp and keep the same color, so only size and
                // selected state tell the two states apart.
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);//关键部分，设置为未选中
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), R.color.YiWu_color1));
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Wraps a tab's custom view and finds its label TextView.
     */
    class ViewHolder {
        TextView tvTabName;

        public ViewHolder(View itemView) {
            tvTabName = itemView.findViewById(R.id.store_deatails_tv);
        }
    }
}
