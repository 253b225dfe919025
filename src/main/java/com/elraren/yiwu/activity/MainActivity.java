/*
 * Hosts the app's four bottom tabs, each a fragment inside occupied_Layout, plus a publish button
 * that opens a three-choice dialog. init adds only the first tab; FragmentOnClick then calls
 * switchFragment, which hides the current fragment and adds or shows the chosen one, and recolours
 * the bar. The fields currentFragment and position carry the selection between clicks, and a
 * repeat tap on Discover or Market posts a sticky refresh event. An EventBus subscription shows or
 * hides a tip badge. A first request for storage, camera and audio permissions runs in onCreate
 * and is handled through EasyPermissions.
 */
package com.elraren.yiwu.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elraren.yiwu.Bean.RefreshBean;
import com.elraren.yiwu.Custom.PublishDialog;
import com.elraren.yiwu.Custom.TipView;
import com.elraren.yiwu.Fragment.FindFragment;
import com.elraren.yiwu.Fragment.FreshMarketFragment;
import com.elraren.yiwu.Fragment.FreshMyFragment;
import com.elraren.yiwu.Fragment.WordLIstFragment;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.Utils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The EasyPermissions interfaces let onRequestPermissionsResult forward results that end up in the
 * four empty callbacks at the bottom.
 */
public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private LinearLayout issue_ll;//发布
    private LinearLayout find_ll;
    private LinearLayout market_ll;
    private LinearLayout word_ll;
    private LinearLayout my_ll;
    private ImageView find_iv;
    private ImageView market_iv;
    private ImageView word_iv;
    private ImageView my_iv;
    private TextView find_tv;
    private TextView market_tv;
    private TextView word_tv;
    private TextView my_tv;
    /**
     * Badge that getHint shows or hides from integer events.
     */
    private TipView hint_tv;

    /**
     * The four tab fragments in fixed order; an index is both the tab's place in the bar and its
     * fragment tag ("0" to "3"), which init uses to find restored instances.
     */
    private List<Fragment> mFragmentList;
    /**
     * The fragment now visible; switchFragment hides it before showing the next one.
     */
    private Fragment currentFragment;
    private PublishDialog pDialog;

    public static final  int CODE=1;
    /**
     * Time in ms of the last back press that showed the exit toast; 0 until the first press.
     */
    private long firstTime=0;
    /**
     * Index of the selected tab, compared in FragmentOnClick to detect a second tap on the same
     * tab.
     */
    private int position=0;
    /**
     * onCreate replaces this with just the subset that is still denied.
     */
    private String[] mPermissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
        // Pairs with the unregister in onDestroy; without it getHint would receive no events.
        EventBus.getDefault().register(this);

        /***============================危险权限================================*/

        //判断当前的权限是否授权
        mPermissions = PermissionUtil.getDeniedPermissions(this, mPermissions);
        //请求权限【要请求的类（activity）,rationale(向用户解释的提示),通用的requestCode，perms（要请求的权限）】
        if (mPermissions.length > 0) {
            // When every permission is already granted the array is empty and no request is made.
            EasyPermissions.requestPermissions(this,
                    PermissionUtil.permissionText(mPermissions), CODE, mPermissions);
        }

    }

    private void init() {
        issue_ll= findViewById(R.id.issue_ll);
        find_ll = findViewById(R.id.find_ll);
        market_ll= findViewById(R.id.market_ll);
        word_ll= findViewById(R.id.word_ll);
        my_ll= findViewById(R.id.my_ll);

        find_iv= findViewById(R.id.find_iv);
        market_iv= findViewById(R.id.market_iv);
        word_iv= findViewById(R.id.word_iv);
        my_iv= findViewById(R.id.my_iv);

        find_tv= findViewById(R.id.find_tv);
        market_tv= findViewById(R.id.market_tv);
        word_tv= findViewById(R.id.word_tv);
        my_tv= findViewById(R.id.my_tv);

        hint_tv= findViewById(R.id.hint_tv);

        mFragmentList = new ArrayList<Fragment>();
        mFragmentList.add(new FindFragment());
        mFragmentList.add(new FreshMarketFragment());
        mFragmentList.add(new WordLIstFragment());
        mFragmentList.add(new FreshMyFragment());
        currentFragment = mFragmentList.get(0);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After a recreation the FragmentManager restores the old fragments under their index
        // tags; removing them keeps stale copies from stacking under the fresh instances in
        // occupied_Layout.
        for (int i = 0; i < mFragmentList.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                transaction.remove(restored);
            }
        }
        // Only the first tab is added here; the others are added by switchFragment the first time
        // they are chosen.
        transaction.add(R.id.occupied_Layout, mFragmentList.get(0), "0").commit();
    }
    /**
     * 切换Fragment
     *
     * @param fromFragment 要显示的fragment从哪个
     */
    private void switchFragment(Fragment fromFragment, Fragment toFragment) {
        // A null on either side does nothing, so currentFragment is left as it was.
        if (fromFragment != null && toFragment != null) {
            // Hiding rather than replacing keeps each fragment's views and state, so a tab comes
            // back as it was left.
            if (!toFragment.isAdded()) { // 先判断是否被add过
                // The tag is the list index, the same tag init looks for after a recreation.
                getSupportFragmentManager().beginTransaction().hide(fromFragment).add(R.id.occupied_Layout, toFragment, String.valueOf(mFragmentList.indexOf(toFragment))).commit();
            } else {
                getSupportFragmentManager().beginTransaction().hide(fromFragment).show(toFragment).commit();
            }
            currentFragment = toFragment;
        }

    }

    /**
     * Handles clicks on the publish button and the four tabs. Each tab case switches the fragment,
     * gives its own item the selected icon and orange text, gives the other items the plain icon
     * and title colour, and records position.
     */
    public void FragmentOnClick(View view)
    {
        switch (view.getId())
        {
            /**
             * 发布
             */
            case R.id.issue_ll:
                // Publishing needs a login; when getLoginStatus is false this case does nothing.
                LogInStatus logInStatus1=new LogInStatus(this);
                if (logInStatus1.getLoginStatus(this))
                {
                    // The dialog and its three listeners are built on the first tap and reused
                    // after that; each listener closes the dialog after starting its activity.
                    if (pDialog==null)
                    {
                        pDialog=new PublishDialog(MainActivity.this);
                        pDialog.setArticleClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MainActivity.this, IssueActivity.class);
                                // The articles choice and the topics choice both open
                                // IssueActivity and differ only in this "type" extra.
                                intent.putExtra("type","发布帖子");
                                startActivity(intent);
                                pDialog.close();
                            }
                        });
                        pDialog.setCommodityClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MainActivity.this, ReleaseCommoditiesActivity.class);
                                // This screen reads its text from a "title" extra, not "type".
                                intent.putExtra("title","发布好物");
                                startActivity(intent);
                                pDialog.close();
                            }
                        });
                        pDialog.setTopicClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MainActivity.this, IssueActivity.class);
                                intent.putExtra("type","发布话题");
                                startActivity(intent);
                                pDialog.close();
                            }
                        });
                    }
                    pDialog.show();
                }

                break;
            /**
             * 发现
             */
            case R.id.find_ll:
                switchFragment(currentFragment , mFragmentList.get(0));
                find_iv.setImageResource(R.mipmap.nav_2_2_03);
                market_iv.setImageResource(R.mipmap.nav_2_03);
                word_iv.setImageResource(R.mipmap.nav_3_03);
                my_iv.setImageResource(R.mipmap.nav_4_03);

                find_tv.setTextColor(getResources().getColor(R.color.login_orange));
                market_tv.setTextColor(getResources().getColor(R.color.title_color));
                word_tv.setTextColor(getResources().getColor(R.color.title_color));
                my_tv.setTextColor(getResources().getColor(R.color.title_color));
                // A repeat tap posts a sticky RefreshBean, which also reaches a subscriber that
                // registers later. From Discover, tapping Discover posts it; from Market, it only
                // switches the tab and sets position to 0.
                if (position==0)
                {
                    EventBus.getDefault().postSticky(new RefreshBean(true));
                }
                position=0;
                break;
            /**
             * 市场
             */
            case R.id.market_ll:
                switchFragment(currentFragment , mFragmentList.get(1));
                find_iv.setImageResource(R.mipmap.nav_1_03);
                market_iv.setImageResource(R.mipmap.nav_1_1_03);
                word_iv.setImageResource(R.mipmap.nav_3_03);
                my_iv.setImageResource(R.mipmap.nav_4_03);

                find_tv.setTextColor(getResources().getColor(R.color.title_color));
                market_tv.setTextColor(getResources().getColor(R.color.login_orange));
                word_tv.setTextColor(getResources().getColor(R.color.title_color));
                my_tv.setTextColor(getResources().getColor(R.color.title_color));
                if (position==1)
                {
                    EventBus.getDefault().postSticky(new RefreshBean(true));
                }
                position=1;
                break;
            /**
             * 消息
             */
            case R.id.word_ll:
                // The messages tab needs a login; when logged out the fragment, icons and position
                // all stay unchanged.
                LogInStatus logInStatus=new LogInStatus(this);
                if (logInStatus.getLoginStatus(this))
                {
                    switchFragment(currentFragment , mFragmentList.get(2));
                    find_iv.setImageResource(R.mipmap.nav_1_03);
                    market_iv.setImageResource(R.mipmap.nav_2_03);
                    word_iv.setImageResource(R.mipmap.nav_4_4_03);
                    my_iv.setImageResource(R.mipmap.nav_4_03);

                    find_tv.setTextColor(getResources().getColor(R.color.title_color));
                    market_tv.setTextColor(getResources().getColor(R.color.title_color));
                    word_tv.setTextColor(getResources().getColor(R.color.login_orange));
                    my_tv.setTextColor(getResources().getColor(R.color.title_color));
                    // This tab and the My tab never post a refresh event on a repeat tap.
                    position=2;
                }
                break;
            /**
             * 我的
             */
            case R.id.my_ll:
                switchFragment(currentFragment , mFragmentList.get(3));
                find_iv.setImageResource(R.mipmap.nav_1_03);
                market_iv.setImageResource(R.mipmap.nav_2_03);
                word_iv.setImageResource(R.mipmap.nav_3_03);
                my_iv.setImageResource(R.mipmap.nav_3_3_03);

                find_tv.setTextColor(getResources().getColor(R.color.title_color));
                market_tv.setTextColor(getResources().getColor(R.color.title_color));
                word_tv.setTextColor(getResources().getColor(R.color.title_color));
                my_tv.setTextColor(getResources().getColor(R.color.login_orange));

                position=3;
                break;

        }
    }

    /**
     * 监听网络
     * @param networkType
     */
    @Override
    public void onNetChanged(int networkType) {
        // 监听网络
        switch (networkType)
        {
            // Only -1 (no network), 0 (mobile) and 1 (Wi-Fi) are logged; any other value is
            // ignored.
            case -1:
                Log.e("全局监听网络状态","没有网络");
                break;
            case 0:
                Log.e("全局监听网络状态","移动网络");
                break;
            case 1:
                Log.e("全局监听网络状态","WIFI网络");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHint(Integer i) {
        // Delivered on the main thread because it changes a view; any positive count shows the
        // badge, and zero or a negative value hides it.
        if (i>0) {
            hint_tv.setVisibility(View.VISIBLE);
        }else {
            hint_tv.setVisibility(View.GONE);
        }
    }

    /**
     * 点击返回
     */
    @Override
    public void onBackPressed() {
        long secondTime=System.currentTimeMillis();
        // On the first press firstTime is 0, so the gap is always over 2000 ms and the toast
        // shows. Toast at t, press again at t+1500 and the activity finishes; press at t+2500 and
        // the toast shows again and the window restarts.
        if (secondTime-firstTime>2000)
        {
            Toast.makeText(this,"再按一次退出程序",Toast.LENGTH_SHORT).show();
            firstTime=secondTime;
        }
        else {
            finish();
        }
    }


    /***=========================危险权限处理===============================*/

    /**
     * 将结果转发到EasyPermissions
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions matches the result to CODE and calls back into the methods below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Empty, so granting or denying changes nothing in this activity.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        //请求成功后处理业务逻辑
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }
    @Override
    public void onRationaleAccepted(int requestCode) {
    }

    @Override
    public void onRationaleDenied(int requestCode) {
    }

}
