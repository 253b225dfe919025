/*
 * Shows three pages (圈子, 关注, 干货) in a ViewPager linked to a custom tab strip, plus a right-side
 * search drawer. onCreateView inflates the layout, then init builds the pages, tabs, receiver and
 * search input handlers, and search wires the drawer and rule buttons. The search listeners set up
 * in init use search_dl, which search assigns, so both must run before any tap. A submitted query
 * goes out as a local broadcast "android.yiwu.search" with the text and the position field. A
 * local broadcast "android.yiwu.attention" with the right extra sends the pager back to its first
 * page.
 */
package com.elraren.yiwu.Fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elraren.yiwu.Adapter.MyPagerAdapter;
import com.elraren.yiwu.R;
import com.elraren.yiwu.activity.IntegralAgreementActivity;
import com.elraren.yiwu.base.BaseFragment;
import com.elraren.yiwu.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现碎片
 */
public class FindFragment extends BaseFragment {
    /**
     * Root view inflated in onCreateView; every findViewById in init and search runs against it,
     * so those methods must run only after inflation.
     */
    private View mView;
    private DrawerLayout search_dl;  //搜索的右侧
    private EditText market_seek_tv;   //搜索
    private ImageView search_iv;     //搜索键的点击按钮  宝贝，市场
    private ImageView rule_iv;     //规则按钮  精品干货
    private ViewPager comprehensive_vp; //发现
    private List<Fragment> fragment_list;  //碎片集合
    private List<String> titlelist;    //名称
    private TabLayout tabLayout;
    private ViewHolder holder;
    private TextView affirm_tv;
    private TextView cancel_tv;
    private ImageView close_iv;
    private View attentionView;
    private Dialog dialog;
    private TextView attention_tv;

    public interface sendData {
        void send(String data);
    }

    /**
     * 标题栏
     */
    class ViewHolder {
        TextView tvTabName;

        public ViewHolder(View itemView) {
            tvTabName = itemView.findViewById(R.id.store_deatails_tv);
        }
    }

    /**
     * Sent as the "position" extra with each search broadcast.
     */
    private int position;


    private ImageView seek_iv;
    private ImageView mImageView;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private View signView;
    private Dialog signDialog;
    private TextView gain_tv;
    private TextView circle_arrows_tv;
    private ImageView circle_arrows_iv;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_find, container, false);
        init();
        search();

        return mView;
    }

    private void search() {
        search_iv = mView.findViewById(R.id.search_iv);
        rule_iv = mView.findViewById(R.id.rule_iv);//规则点击按钮
        search_dl = mView.findViewById(R.id.search_dl);
        // Minimum width is 80% of the root view's width at this moment, truncated to int; for
        // example, a width of 1080 pixels gives 864.
        search_dl.setMinimumWidth((int) (mView.getWidth() * 0.8));

        // Opens IntegralAgreementActivity with a "name" extra; this button is visible only while
        // the third page (index 2) is selected.
        rule_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), IntegralAgreementActivity.class);
                intent.putExtra("name", "干货说明");
                startActivity(intent);
            }
        });

        search_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gravity.END anchors the drawer on the end edge, which is the right side in
                // left-to-right layouts.
                search_dl.openDrawer(Gravity.END);

            }
        });
    }


    private void init() {
        // Opens the app's private "YiWu" preference file and keeps an editor for it.
        preferences = getActivity().getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        editor = preferences.edit();

        //搜索窗口
        market_seek_tv = mView.findViewById(R.id.market_seek_tv);
        // Inflated with no parent, so the view stays detached until it becomes the dialog's
        // content below.
        attentionView = LayoutInflater.from(getActivity()).inflate(R.layout.attention_dialag_layout, null);
        attention_tv = attentionView.findViewById(R.id.attention_tv);

        market_seek_tv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here; any other action returns
                // false so the editor's default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String content = market_seek_tv.getText().toString();
                    // Only an exactly empty string is rejected; a query made of spaces passes and
                    // is broadcast.
                    if (!content.equals("")) {
                        Intent intent = new Intent("android.yiwu.search");
                        intent.putExtra("content", content);
                        intent.putExtra("position", position);
                        // LocalBroadcastManager delivers only inside this app's process, to
                        // receivers registered for "android.yiwu.search".
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        search_dl.closeDrawers();
                        // Clears the field after sending so the next search starts empty.
                        market_seek_tv.setText("");

                    } else {
                        Toast.makeText(getActivity(), "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                    }

                    // Returning true consumes the search action whether the query was sent or
                    // rejected.
                    return true;
                }
                return false;
            }
        });


        // Dialog holding the attention layout in ActionSheetDialogStyle; a touch outside it
        // dismisses it.
        dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.setContentView(attentionView);
        dialog.setCanceledOnTouchOutside(true);


        // Page order must match titlelist, since page i is labelled with title i: circle,
        // attention, boutique.
        fragment_list = new ArrayList<>();
        // 名称
        titlelist = new ArrayList<>();
        titlelist.add("圈子");
        titlelist.add("关注");
        titlelist.add("干货");
        //加载不同的fragment
        CircleFragment circleFragment = new CircleFragment();



        AttentionFragment attentionFragment = new AttentionFragment();
        BoutiqueFragment boutiqueFragment = new BoutiqueFragment();
        fragment_list.add(circleFragment);
        fragment_list.add(attentionFragment);
        fragment_list.add(boutiqueFragment);



        //设置ViewPager
        comprehensive_vp = mView.findViewById(R.id.comprehensive_vp);
        tabLayout = mView.findViewById(R.id.tabLayout);
        // Uses the child fragment manager so the three pages are nested inside this fragment.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragment_list, getActivity(), titlelist);
        comprehensive_vp.setAdapter(myPagerAdapter);

        //设置ViewPager和tableLayout联动
        tabLayout.setupWithViewPager(comprehensive_vp);

        // Must follow setupWithViewPager, because setTabView reads the tabs that call creates, one
        // per adapter page.
        setTabView();

        // init runs on each onCreateView, so a new receiver is registered each time the view is
        // rebuilt; onDestroyView removes it.
        registerReceiver();


        cancel_tv = mView.findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the drawer but keeps the typed text.
                search_dl.closeDrawers();
            }
        });

        affirm_tv = mView.findViewById(R.id.affirm_tv);
        affirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same send-or-warn path as the keyboard search action above.
                String content = market_seek_tv.getText().toString();
                if (!content.equals("")) {
                    Intent intent = new Intent("android.yiwu.search");
                    intent.putExtra("content", content);
                    intent.putExtra("position", position);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    search_dl.closeDrawers();
                    market_seek_tv.setText("");

                } else {
                    Toast.makeText(getActivity(), "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /*标题栏*/
    private void setTabView() {
        // The holder field is reused: overwritten on every loop pass and again in each tab
        // callback.
        holder = null;
        // Assumes one tab per title; with three titles, getTabAt returns tabs 0 to 2.
        for (int i = 0; i < titlelist.size(); i++) {
            //在tableLayout得到对应页面的项目
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            //使用咱们自定义的tab模板
            tab.setCustomView(R.layout.store_details_tab_layout);
            //得到模板中的控件
            holder = new ViewHolder(tab.getCustomView());
            holder.tvTabName.setText(titlelist.get(i));
            // The first page shows first, so tab 0 starts in the selected style: 19dp text.
            if (i == 0) {
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), R.color.YiWu_color1));
            }
        }
        // A selected tab's text goes to 19dp and an unselected one back to 14dp; both keep
        // YiWu_color1, so size and the selected state are what tell them apart.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), R.color.YiWu_color1));

                // Index 2 is the 干货 page, which swaps the search button for the rule button; every
                // other page shows search.
                chcked = tab.getPosition();
                if (chcked == 2) {
                    search_iv.setVisibility(View.GONE);
                    rule_iv.setVisibility(View.VISIBLE);
                } else {
                    search_iv.setVisibility(View.VISIBLE);
                    rule_iv.setVisibility(View.GONE);
                }
                // Keeps the pager in step with the tab that was tapped.
                comprehensive_vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);
                holder.tvTabName.setTextColor(ContextCompat.getColor(getActivity(), R.color.YiWu_color1));
                holder.tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    private void registerReceiver() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.yiwu.attention");
        attentionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String attention = intent.getStringExtra("attention");
                // Acts only when the "attention" extra equals "attention", then jumps to page 0
                // (圈子).
                if (attention.equals("attention")) {
                    Log.e("广播接受", "guangbo");
                    comprehensive_vp.setCurrentItem(0);
                }

            }
        };
        manager.registerReceiver(attentionReceiver, intentFilter);
    }

    private BroadcastReceiver attentionReceiver;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset mean one registration is never unregistered twice.
        if (attentionReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(attentionReceiver);
            attentionReceiver = null;
        }
    }

    /**
     * Index of the last selected tab, written in onTabSelected.
     */
    private int chcked;

    @Override
    public void onNetChanged(int netState) {
        // Codes as logged: -1 no network, 1 Wi-Fi, 0 mobile data; any other value is ignored.
        switch (netState) {
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
            default:
                break;
        }
    }
}
