/*
 * Builds a two-tab screen: a ViewPager of ChatRoomFragment and BarterListFragment joined to a
 * TabLayout through AndKilnTitleAdapter. Only the first tab gets a custom TextView, which replaces
 * its title text and is the only label whose colour changes when tabs are selected. onStart posts
 * an Indicator adjustment to the tab strip, and the two click handlers both close the screen on
 * the back icon.
 */
package com.elraren.yiwu.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.elraren.yiwu.Adapter.AndKilnTitleAdapter;
import com.elraren.yiwu.Fragment.BarterListFragment;
import com.elraren.yiwu.Fragment.ChatRoomFragment;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Utils.Indicator;

import java.util.ArrayList;
import java.util.List;

//易物
public class BarterActivity extends BaseActivity {

	/**
	 * Custom label of tab 0, set in init's tab loop; the colour calls after that loop and in the
	 * tab listener use it.
	 */
	private TextView store_deatails_tv;
	private TabLayout store_deatails_tb;
	private ViewPager store_deatails_vp;
	private List<String> titlelist;
	private List<Fragment> fragment_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_barter);
		init();
	}

	private void init() {
		// titleTextview滚动标题
		store_deatails_tb = findViewById(R.id.store_deatails_tb);
		// fragment容器
		store_deatails_vp = findViewById(R.id.store_deatails_vp);
		// 标题
		titlelist = new ArrayList<>();
		// Titles are in the same order as fragment_list, so index 0 is the chat room and index 1
		// the list.
		titlelist.add("当前在线人数(1096)");
		titlelist.add("易物列表");
		// 集合存Fragment
		fragment_list = new ArrayList<>();
		// ChatRoomFragment实例化
		ChatRoomFragment chatRoomFragment = new ChatRoomFragment();
		// BarterListFragment实例化
		BarterListFragment barterListFragment = new BarterListFragment();
		// 把实例化的对象依次存入list
		fragment_list.add(chatRoomFragment);
		fragment_list.add(barterListFragment);
		// 把标号存入ChatRoomFragment中
		for (int i = 0; i < 2; i++) {
			// Each pass replaces the chat fragment's arguments, so after the loop it holds index 1
			// and barterListFragment gets no arguments.
			Bundle bundle = new Bundle();
			bundle.putInt("index", i);
			chatRoomFragment.setArguments(bundle);
		}
		//创建FragmentPagerAdapter对象把资源全部传回进来
		AndKilnTitleAdapter mAdapter = new AndKilnTitleAdapter(getSupportFragmentManager()
				, fragment_list, this
				, titlelist);
		// 设置适配器
		store_deatails_vp.setAdapter(mAdapter);
		// 将TabLayout与ViewPager关联
		store_deatails_tb.setupWithViewPager(store_deatails_vp);

		// 第一个tab使用自定义视图
		for (int i = 0; i < store_deatails_tb.getTabCount(); i++) {
			TabLayout.Tab tab = store_deatails_tb.getTabAt(i);
			// Only tab 0 is customised; its custom label shows "当前在线(1096)" instead of the adapter
			// title.
			if (tab != null && i == 0) {
				//自定义每个tab（TextView）的显示
				tab.setCustomView(mAdapter.getTabView(i));
				//取出自定义的TextView
				store_deatails_tv = (TextView) tab.getCustomView().findViewById(R.id.store_deatails_tv);
				store_deatails_tv.setText("当前在线(1096)");
			}
		}

		// 默认第一选中
		store_deatails_vp.setCurrentItem(0);
		// Tab 0 starts selected, so its label starts in the find_title colour.
		store_deatails_tv.setTextColor(getResources().getColor(R.color.find_title));

		// 设置选中时字体颜色
		store_deatails_tb.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			// 选中事件处理
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Selecting tab 0 colours its label find_title; any other tab turns it find_w2,
				// then the pager follows the chosen tab.
				if (tab.getPosition() == 0) {
					store_deatails_tv.setTextColor(getResources().getColor(R.color.find_title));
				} else {
					store_deatails_tv.setTextColor(getResources().getColor(R.color.find_w2));
				}
				store_deatails_vp.setCurrentItem(tab.getPosition());
			}

			// 未选中事件处理
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			// 重新被选中
			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
	}

	// 积分
	public void integralClick(View view) {
		switch (view.getId()) {
		case R.id.rollback_iv:
			finish();
			break;
		default:
			break;
		}
	}

	//TabLayout　下划线长度
	@Override
	protected void onStart() {
		super.onStart();
		//动态设置Indicator下划线
		store_deatails_tb.post(new Runnable() {
			// post defers the call to a later pass of the main thread's message queue, after
			// onStart returns.
			@Override
			public void run() {
				new Indicator().setIndicator(store_deatails_tb
						, 38, 38);
			}
		});
	}

	// 易物
	public void barterClick(View view) {
		switch (view.getId()) {
		case R.id.rollback_iv:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onNetChanged(int netMobile) {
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
