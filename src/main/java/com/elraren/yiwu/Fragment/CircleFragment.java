/*
 * Shows a feed of posts in a pull-to-refresh list topped by an auto-playing image banner, plus a
 * daily sign-in button that opens a result dialog. onCreateView wires the views, starts two banner
 * requests and the first feed request, then attaches the refresh listeners; each request is
 * asynchronous, and each feed, image-banner or sign-in callback returns early once the fragment
 * has no activity. Feed pages all go through data(), which either replaces the list ("refresh") or
 * appends to it ("load") and keeps the next page number in paging. A search broadcast stores a
 * keyword in details that later load-more requests reuse until a pull-down refresh clears it, and
 * an EventBus RefreshBean reloads page 1 and scrolls to the top.
 */
package com.elraren.yiwu.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.FindAdapter;
import com.elraren.yiwu.Bean.BannerBean;
import com.elraren.yiwu.Bean.CircleAllBean;
import com.elraren.yiwu.Bean.RefreshBean;
import com.elraren.yiwu.Bean.SignBean;
import com.elraren.yiwu.Custom.CustomGifHeader;
import com.elraren.yiwu.Custom.CustomXRecycleView;
import com.elraren.yiwu.Custom.LoadHeader;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.Custom.TipView;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.DataString;
import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.Utils.LogUtil;
import com.elraren.yiwu.activity.BannerActivity;
import com.elraren.yiwu.activity.FindParticularsActivity;
import com.elraren.yiwu.activity.LoginActivity;
import com.elraren.yiwu.activity.MyIntegralActivity;
import com.elraren.yiwu.activity.SpringFestivalActivity;
import com.elraren.yiwu.activity.TopicShowActivity;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnBannerListener with an empty callback; banner taps are handled by the listener set
 * in initView().
 */
public class CircleFragment extends com.elraren.yiwu.base.BaseFragment implements OnBannerListener {
    /**
     * Backing list shared with mFindAdapter; data() clears or extends it and then notifies the
     * adapter, so it must stay the same instance passed to the adapter in init().
     */
    private List<CircleAllBean.ListBean> circleList;
    private View headView;
    private CustomXRecycleView circle_XRV;
    private LinearLayoutManager layoutManager;
    private Banner mBanner;
    private ArrayList<Integer> imagePath;
    private ArrayList<String> imageTitle;
    private SharedPreferences.Editor editor;
    /**
     * Filled by bannerData(); banner click handling reads its data list by the tapped position, so
     * it relies on that list lining up with pathList from initData().
     */
    private BannerBean bannerBean;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver searchReceiver;
    private XRefreshView xrfRefresh;
    private FindAdapter mFindAdapter;
    /**
     * Read once in init(); the request URLs re-read the stored timestamp each time, while this
     * copy goes only to the detail page opened from a banner.
     */
    private String timestamp;
    private SharedPreferences preferences;
    private View mHeaderView;
    private boolean refresh_b = false;
    /**
     * Next page to request on load-more. A refresh loads page 1 and resets this to 2; each
     * successful load adds one, so after a refresh and two loads it is 4. A failed load leaves it
     * unchanged, so the same page is asked for again.
     */
    private int paging = 2;

    private int mDistanceY;
    private Handler mHandler;
    /**
     * 当前已滑动的距离
     */
    private int totalScrollDistance;
    private static final int SCROLL_DISTANCE = 5;

    private LogInStatus logInStatus;
    private TextView gain_tv;
    private TextView point_tv;
    private TextView continuous_tv;
    private Dialog signDialog;
    private ImageView close_iv, ivGif;
    private RelativeLayout signin_rl;
    private TipView status_tv;
    private TextView ranking_tv;
    private TextView time_tv;
    private TextView total_tv;
    private View view, signView;
    private List<String> pathList;
    private MyImageLoader mMyImageLoader;
    private Context context;
    private List<String> topicList;
    private List<String> contenList;
    private boolean isShow = true;
    private boolean isShow_top = false;
    private int top_again = 0;
    /**
     * Empty means the plain feed; non-empty switches load-more to the key_content URL. Set by the
     * search broadcast and cleared by pull-down refresh.
     */
    private String details = "";//搜索关键字


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the last toast in data(), which uses this instead of getActivity().
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_circle, container, false);
        // init() must run first: it reads preferences and creates the adapter and banner that the
        // later calls and their callbacks use.
        init();
        bannerData();
        registerReceiver();
        sign();
        // The first page is loaded in refresh mode, which clears the list and sets paging to 2.
        data(Const.FindUrl + "/page/1/timestamp/" + preferences.getString("timestamp", ""), "refresh");
        initData();
        initRefresh();

        return view;
    }

    @SuppressLint("HandlerLeak")
    private void init() {
        // The guard matters because onCreateView can run again for the same fragment after
        // onDestroyView, while the EventBus registration lasts until onDestroy; registering the
        // same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        preferences = getActivity().getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        timestamp = preferences.getString("timestamp", "");
        logInStatus = new LogInStatus(getActivity());
        circle_XRV = view.findViewById(R.id.circle_XRV);

        // Lets view type 0 keep up to 10 scrapped item views for reuse instead of the default pool
        // size.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(0, 10);
        circle_XRV.setRecycledViewPool(recycledViewPool);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        circle_XRV.setLayoutManager(layoutManager);
        status_tv = view.findViewById(R.id.status_tv);

        topicList = new ArrayList<>();
        LayoutInflater inflater1 = LayoutInflater.from(getContext());
        xrfRefresh = view.findViewById(R.id.xrf_refresh);
        CustomGifHeader customGifHeader = new CustomGifHeader(getActivity());
        xrfRefresh.setCustomHeaderView(customGifHeader);
        LoadHeader loadHeader = new LoadHeader(getActivity());
        xrfRefresh.setCustomFooterView(loadHeader);
        xrfRefresh.setPullRefreshEnable(true);
        xrfRefresh.setPullLoadEnable(true);
        // The banner layout is inflated without a parent and added as a list header, so it scrolls
        // with the posts.
        headView = inflater1.inflate(R.layout.circle_head_layout, null);
        circle_XRV.addHeaderView(headView);

        circleList = new ArrayList<>();
        mFindAdapter = new FindAdapter(circleList, getActivity());
        circle_XRV.setAdapter(mFindAdapter);


        mBanner = headView.findViewById(R.id.banner);
        pathList = new ArrayList<>();
        contenList = new ArrayList<>();
    }

    private void initData() {
        OkHttpClientManager.getAsyn(Const.BannerUrl, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("Banner返回", response);
                // The fragment has been detached by the time the response arrives, and the Toast
                // and view work below need an activity.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    if (status.equals("ok")) {
                        JSONArray statistical = jsonObject.getJSONArray("list");
                        List<String> pathAll = new ArrayList<>();
                        // Cleared before refilling so a repeated response does not double the
                        // banner images.
                        pathList.clear();
                        contenList.clear();
                        for (int i = 0; i < statistical.length(); i++) {
                            Log.e("i", i + "======" + statistical.length());
                            JSONObject jsonObject1 = (JSONObject) statistical.get(i);
                            topicList.add(jsonObject1.optString("name"));//话题名
                            // The image address is Const.major, then image_url, then image, joined
                            // with no separator; a missing key adds nothing because optString
                            // returns "".
                            String path = Const.major + jsonObject1.optString("image_url") + jsonObject1.optString("image");//背景图地址
                            String conten = Const.major + jsonObject1.optString("content");//详情图地址
                            pathList.add(path);
                            contenList.add(conten);

                        }

                        // The banner is configured and started only after pathList is filled, so
                        // an error status or parse failure leaves it without images.
                        initView();
                    } else if (status.equals("error_001") || status.equals("error_002")) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initRefresh() {
        xrfRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }

            @Override
            public void onRefresh(boolean isPullDown) {
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onRefresh() {
                // The request is sent after a 2000 ms delay, and stopRefresh runs right after it
                // is queued, so the header closes before the new page arrives.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Log.e("下拉刷新", "下拉刷新");
                        // Pull-down ends any search: the keyword is dropped and page 1 of the
                        // plain feed reloads.
                        details = "";
                        data(Const.FindUrl + "/page/1/timestamp/" + preferences.getString("timestamp", ""), "refresh");
                        xrfRefresh.stopRefresh();//结束刷新
                    }
                }, 2000);

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Log.e("上拉加载刷新", "上拉加载刷新");
                        // With a keyword set the next page continues the search results; for
                        // example, with paging at 3 the URL ends in
                        // key_content/<keyword>/page/3/timestamp/ plus the stored timestamp.
                        if (details.equals("")) {
                            data(Const.FindUrl + "/page/" + paging + "/timestamp/" + preferences.getString("timestamp", ""), "load");
                        } else {
                            data(Const.FindUrl + "/key_content/" + details + "/page/" + paging + "/timestamp/" + preferences.getString("timestamp", ""), "load");
                        }

                        xrfRefresh.stopLoadMore();//结束加载
                    }
                }, 2000);
            }
        });
    }


    /**
     * visibility is a mode string, not a view state: "refresh" replaces the list and "load"
     * appends; any other value appends without touching paging.
     */
    private void data(String Url, String visibility) {
        OkHttpClientManager.getAsyn(Url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("发现页面返回", response);
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    String qiandao = jsonObject.optString("qiandao");
                    String message = jsonObject.optString("message");
                    Log.e("签到状态", qiandao);
                    // optString returns "" for a missing qiandao, so neither branch runs and the
                    // sign-in marker keeps its visibility. "0" hides it only for a logged-in user;
                    // "1" shows it in any case.
                    if (logInStatus.getLogin() && qiandao != null && qiandao.equals("0")) {
                        status_tv.setVisibility(View.GONE);

                    } else if (qiandao != null && qiandao.equals("1")) {
                        status_tv.setVisibility(View.VISIBLE);

                    }
                    // Paging and clearing happen only when status is ok, so a failed refresh keeps
                    // the old posts on screen.
                    if (status.equals("ok")) {

                        if (visibility.equals("refresh")) {
                            paging = 2;
                            circleList.clear();
                        } else if (visibility.equals("load")) {
                            paging += 1;
                        }
                        Gson gson = new Gson();
                        // The whole response is parsed a second time, now with Gson into the bean
                        // that holds the post list.
                        CircleAllBean circleAllBean = gson.fromJson(response, CircleAllBean.class);
                        circleList.addAll(circleAllBean.getList());
                        mFindAdapter.notifyDataSetChanged();
                    } else if ("error".equals(status)) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    } else if ("error_001".equals(status)) {
                        Toast.makeText(getActivity(), "请重新登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    } else if ("error_002".equals(status)) {

                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        //设置图片加载器
        mMyImageLoader = new MyImageLoader();

        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);//设置banner样式
        mBanner.setImageLoader(mMyImageLoader);//设置图片加载器
        mBanner.setBannerAnimation(Transformer.Default);//设置轮播动画
        mBanner.setBannerTitles(imageTitle);//设置标题集合（当banner样式有显示title时）
        // 3000 ms between slides.
        mBanner.setDelayTime(3000);
        mBanner.isAutoPlay(true);
        mBanner.setIndicatorGravity(BannerConfig.CENTER);
        // The image list is pathList as filled by initData().
        mBanner.setImages(pathList)
                .setOnBannerListener(this)
                .start();
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                try {
                    // Any failure here, such as bannerBean not loaded yet or a position past the
                    // end of its list, is caught and printed, so the tap does nothing.
                    String name = bannerBean.getData().get(position).getType_name();
                    // type_name picks the action. "列表" opens a topic list and "详情" opens a detail
                    // page with the stored timestamp. "活动" opens the activity page, "H5" opens the
                    // type_value address in BannerActivity, and unknown names do nothing.
                    switch (name) {
                        case "列表"://列表
                            Intent intent = new Intent(getContext(), TopicShowActivity.class);
                            intent.putExtra("title_key", bannerBean.getData().get(position).getType_value());

                            startActivity(intent);
                            break;
                        case "详情"://详情
                            Intent intent1 = new Intent(getContext(), FindParticularsActivity.class);
                            intent1.putExtra("Id", bannerBean.getData().get(position).getType_value());
                            intent1.putExtra("timestamp", timestamp);
                            getContext().startActivity(intent1);
                            break;
                        case "活动"://活动
                            SpringFestivalActivity.start(getContext());
                            break;
                        case "H5"://H5
                            Intent intent2 = new Intent(getContext(), BannerActivity.class);
                            intent2.putExtra("url", bannerBean.getData().get(position).getType_value());
                            startActivity(intent2);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 签到
    private void sign() {
        signin_rl = view.findViewById(R.id.signin_rl);
        // The dialog content is inflated once here and reused for every sign-in; signIn() only
        // rewrites its text views.
        signView = LayoutInflater.from(getActivity()).inflate(R.layout.sign_layout, null);
        ranking_tv = signView.findViewById(R.id.ranking_tv);
        point_tv = signView.findViewById(R.id.point_tv);
        continuous_tv = signView.findViewById(R.id.continuous_tv);
        time_tv = signView.findViewById(R.id.time_tv);
        total_tv = signView.findViewById(R.id.total_tv);
        close_iv = signView.findViewById(R.id.close_iv);
        gain_tv = signView.findViewById(R.id.gain_tv);
        signDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        //获取屏幕宽度
        WindowManager windowManager = getActivity().getWindowManager();
        // 得到当前显示的window界面
        Window window = signDialog.getWindow();
        final Display d = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
        //设置宽度
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // Dialog width is 80 percent of the display width; for example 1080 px gives 864.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        window.setGravity(Gravity.CENTER);
        window.setAttributes(p);

        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signDialog.isShowing()) {
                    signDialog.dismiss();
                }
            }
        });


        signDialog.setContentView(signView);
        // Tapping outside also closes the dialog, besides close_iv.
        signDialog.setCanceledOnTouchOutside(true);

        gain_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyIntegralActivity.class);
                // Builds a fresh LogInStatus for the user id rather than reusing the logInStatus
                // field.
                intent.putExtra("id", new LogInStatus(getActivity()).getUserId());
                startActivity(intent);
                signDialog.dismiss();
            }
        });

        signin_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // signIn() is called only when getLoginStatus returns true.
                if (new LogInStatus(getActivity()).getLoginStatus(getActivity())) {
                    signIn();
                }
            }
        });

    }


    /**
     * Banner image loader that hands each path to Glide with the application context, so loads are
     * tied to the application rather than to the fragment lifecycle.
     */
    private class MyImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context.getApplicationContext()).load(path).into(imageView);
        }
    }

    /**
     * Left empty; click handling lives in the listener set in initView().
     */
    @Override
    public void OnBannerClick(int position) {

    }

    private void registerReceiver() {
        // Local broadcasts reach only receivers inside this app's process.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.yiwu.search");

        // The receiver is kept in searchReceiver so onDestroyView can unregister it.
        broadcastManager.registerReceiver(searchReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                details = intent.getStringExtra("content");
                Log.e("接受广播数据", details);
                // Only the visible fragment runs the search; a hidden one still stores the
                // keyword, so its next load-more uses it. The search URL carries no page or
                // timestamp, and refresh mode resets paging to 2.
                if (getUserVisibleHint()) {
                    data(Const.FindUrl + "/key_content/" + details, "refresh");
                }

            }
        }, intentFilter);
    }

    public void signIn() {
        // Sign-in posts the stored timestamp as its only parameter.
        OkHttpClientManager.postAsyn(Const.signInUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("签到", response);

                if (getActivity() == null) {
                    return;
                }
                Gson gson = new Gson();
                SignBean signBean = gson.fromJson(response, SignBean.class);
                String status = signBean.getStatus();
                String message = signBean.getMessage();
                if (status.equals("ok")) {
                    // The dialog is shown before its fields are filled; the isShowing check passes
                    // once show() has run.
                    signDialog.show();
                    if (signDialog.isShowing()) {
                        Log.e("签到的值", signBean.getData().getRanking() + "");
                        ranking_tv.setText(signBean.getData().getRanking() + "");//名次
                        point_tv.setText("+" + signBean.getData().getSumintegral());//积分
                        continuous_tv.setText(signBean.getData().getTotalnum() + "");//连续签到天数
                        time_tv.setText(DataString.StringData() + "");//签到时间
                        total_tv.setText(signBean.getData().getIntegral() + "");//总积分
                    }
                    // A successful sign-in hides the marker, matching the qiandao "0" case in
                    // data().
                    status_tv.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }

            }
        }, new OkHttpClientManager.Param("timestamp", preferences.getString("timestamp", "")));
    }

    @Override
    public void onNetChanged(int netWorkState) {
        // As the log texts say, -1 means no network, 0 mobile data and 1 Wi-Fi; nothing beyond
        // logging is done.
        switch (netWorkState) {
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

    public void bannerData() {
        // Const.bannerUrl is a different constant from Const.BannerUrl used in initData(): this
        // response supplies click targets, that one supplies images.
        OkHttpClientManager.getAsyn(Const.bannerUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("banner", response);
                Gson gson = new Gson();
                // Assigned without a status check; until it arrives, banner taps fail inside the
                // caught block.
                bannerBean = gson.fromJson(response, BannerBean.class);
            }
        });
    }

    /**
     * Delivered on the main thread, so the list and scroller can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLotters(RefreshBean event) {
        Log.e("eventBus", event.isRefresh() + "");
        if (event.isRefresh()) {
            data(Const.FindUrl + "/page/1/timestamp/" + preferences.getString("timestamp", ""), "refresh");
            Math.random();
            // Scrolls back to the header at position 0 while page 1 reloads.
            LinearSmoothScroller linearSmoothScroller = new TopSmoothScroller(getActivity());
            linearSmoothScroller.setTargetPosition(0);
            layoutManager.startSmoothScroll(linearSmoothScroller);
        }

    }

    /**
     * Returns SNAP_TO_START on both axes, so the target item lines up with the start of the list
     * rather than stopping as soon as it becomes visible.
     */
    public class TopSmoothScroller extends LinearSmoothScroller {

        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset keep a later onDestroyView from unregistering twice;
        // registerReceiver() sets it again on the next onCreateView.
        if (searchReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(searchReceiver);
            searchReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in init(); done here rather than in onDestroyView, so
        // events still arrive while only the view is gone.
        EventBus.getDefault().unregister(this);
    }
}
