/*
 * Shows the private-message list screen: a RecyclerView of conversation entries under a header
 * with comment and trade notice rows, plus a prompt that sends signed-out users to login. init
 * builds the views and adapter, and initRefresh wires pull-to-refresh. All loading goes through
 * Friend, which fetches JSON asynchronously, fills the shared listBeans list, updates the header
 * badges and posts the trade notice to EventBus. Visibility changes, onResume, pull-down and a
 * successful login result each start a refresh, while page and time_y are state that Friend writes
 * and the load and resume paths read.
 */
package com.elraren.yiwu.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.WordAdapter;
import com.elraren.yiwu.Bean.InformationBean;
import com.elraren.yiwu.Custom.CustomGifHeader;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.Custom.SlideRecyclerView;
import com.elraren.yiwu.Custom.URLImageGetter;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.Utils.LogUtil;
import com.elraren.yiwu.activity.CommentActivity;
import com.elraren.yiwu.activity.DealActivity;
import com.elraren.yiwu.activity.FriendActivity;
import com.elraren.yiwu.activity.LoginActivity;
import com.elraren.yiwu.base.BaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 私信列表页面
 * */
public class WordLIstFragment extends BaseFragment {

    private View view;
    /**
     * Header row holding the search box and the comment and trade entries; init adds it to the
     * list and keeps it GONE until a request returns status "ok".
     */
    private View headView;
    private EditText market_seek_tv;
    private TextView comment_count_tv;
    private TextView deal_content_tv;
    private TextView trade_count_tv;
    private TextView content_tv;

    private SlideRecyclerView word_xrv;
    private WordAdapter wordAdapter;
    private ArrayList<InformationBean.ListBean> listBeans;//列表元素对象

    private RelativeLayout comment_back_rl;
    private ImageView linkman_rl;
    private RelativeLayout deal_rl;
    private SharedPreferences preferences;

    private Gson gson;//解析类
    /**
     * Next page number to request when loading more; it starts at 2 because a refresh fetches page
     * 1, is reset to 2 on every successful refresh and goes up by one after each successful load.
     */
    private int page = 2;
    /**
     * Timestamp preference value read at the start of the latest Friend call; onResume compares it
     * with the login time to decide whether to reload.
     */
    private String time_y;

    private LinearLayout log_hint_ll;//未登录的提示
    private TextView log_hint_tv;//未登录的提示
    private XRefreshView word_xfv;

    public WordLIstFragment() {

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        Log.e("调动聊天数据","调动聊天数据");
        // Refreshes whether isVisible is true or false, using the bare friend URL with no page
        // segment.
        Friend(Const.friendUrl, "refresh");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    /*初始化Layout*/
        view = inflater.inflate(R.layout.fragment_word_list, container, false);
        // init must run before initRefresh, because initRefresh uses word_xfv, which init finds.
        init();
        initRefresh();
        return view;
    }

    private void init() {
        gson = new Gson();
        word_xrv = view.findViewById(R.id.word_xrv);
        log_hint_ll = view.findViewById(R.id.log_hint_ll);
        log_hint_tv = view.findViewById(R.id.log_hint_tv);
        word_xfv = view.findViewById(R.id.word_xfv);
        word_xfv.setPullRefreshEnable(true);//允许下拉刷新
        word_xfv.setPullLoadEnable(false);//禁止上拉加载
        CustomGifHeader header = new CustomGifHeader(getActivity());
        word_xfv.setCustomHeaderView(header);
        log_hint_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivityForResult(intent, 1);
            }
        });
        linkman_rl = view.findViewById(R.id.linkman_rl);
        // The "YiWu" preferences file supplies the "timestamp" value that Friend appends to every
        // request URL.
        preferences = getActivity().getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        /*加载头布局*/
        headView = LayoutInflater.from(getContext()).inflate(
                R.layout.word_head_layout, null);
        market_seek_tv = headView.findViewById(R.id.market_seek_tv);
        comment_count_tv = (TextView) headView
                .findViewById(R.id.comment_count_tv);
        deal_content_tv = (TextView) headView
                .findViewById(R.id.deal_content_tv);
        trade_count_tv = (TextView) headView
                .findViewById(R.id.trade_count_tv);
        content_tv = headView.findViewById(R.id.content_tv);
        word_xrv.addHeaderView(headView);
        // Hidden until Friend gets an "ok" status, so an empty or failed first load shows no
        // comment or trade rows.
        headView.setVisibility(View.GONE);

        //设置进入搜索
        market_seek_tv
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Only the search IME action is handled, and returning false leaves the
                        // key event unconsumed.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            Log.i("---", "搜索操作执行");
                            // Matches when the typed text is a substring of the fixed word, so
                            // empty input matches too, since indexOf of an empty string returns 0;
                            // no network search is made.
                            if ("一物".indexOf(market_seek_tv.getText().toString()) != -1) {
                                Toast.makeText(
                                        getActivity(),
                                        "搜索到" + "一物",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        return false;
                    }
                });
        linkman_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the friend list only when LogInStatus reports a logged-in user; otherwise
                // the click does nothing here.
                if(new LogInStatus(getActivity())
                        .getLoginStatus(getActivity())){
                    Intent intent = new Intent(getActivity(),
                            FriendActivity.class);
                    startActivity(intent);
                }
            }
        });
        comment_back_rl = (RelativeLayout) headView
                .findViewById(R.id.comment_back_rl);
        comment_back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CommentActivity.class);
                startActivity(intent);
                // Hides the comment badge as soon as the page opens; the next "ok" response shows
                // it again if the server count is not "0".
                comment_count_tv.setVisibility(View.GONE);
            }
        });
        deal_rl = headView.findViewById(R.id.deal_rl);
        deal_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DealActivity.class);
                startActivity(intent);
                // Same as the comment badge: hidden on open, restored by Friend from the server
                // count.
                trade_count_tv.setVisibility(View.GONE);
            }
        });

        //给recyclerview添加适配器
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        word_xrv.setLayoutManager(manager);
        // This list object is the one handed to WordAdapter, so Friend changes it in place and
        // calls notifyDataSetChanged instead of giving the adapter new data.
        listBeans = new ArrayList<>();
        wordAdapter = new WordAdapter(listBeans, getActivity());
        word_xrv.setAdapter(wordAdapter);

    }

    //网络类实现
    public void Friend(final String friendUrl, final String type) {

        Log.e("page", page + "");
        // The URL puts "/timestamp/<value>" after any page segment the caller added, e.g.
        // friendUrl + "/page/1/timestamp/" + stored value.
        time_y = preferences.getString("timestamp", "");
        OkHttpClientManager.getAsyn(friendUrl + "/timestamp/" + preferences.getString("timestamp", ""), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("好友请求返回", response);
                // The response can arrive after the fragment has detached; returning early keeps
                // it from touching views or the activity with no host.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.optString("status");
                    String message = object.optString("message");
                    if (status.equals("ok")) {
                        headView.setVisibility(View.VISIBLE);
                        // A refresh replaces the list and resets page to 2, and any other type
                        // appends and advances page, so a refresh followed by two loads requests
                        // pages 1, 2 and 3 and leaves page at 4.
                        if (type.equals("refresh")) {
                            listBeans.clear();
                            page = 2;
                        } else {
                            page++;
                        }
                        // The same response is parsed twice: JSONObject for status and message,
                        // and Gson for the full InformationBean.
                        InformationBean bean = gson.fromJson(response, InformationBean.class);
                        listBeans.addAll(bean.getList());
                        wordAdapter.notifyDataSetChanged();
                /*设置评论文本框显示*/
                        if (bean.getMember_prompt_data_remind().getRemarks()!=null) {
                            URLImageGetter urlImageGetter = new URLImageGetter(getContext(), content_tv);
                            content_tv.setText(Html.fromHtml(bean.getMember_prompt_data_remind().getRemarks(),urlImageGetter,null));
                        }
                /*设置交易文本框显示*/
                        if (bean.getMember_prompt_data_transaction().getRemarks()!=null) {
                            URLImageGetter urlImageGetter1 = new URLImageGetter(getContext(), deal_content_tv);
                            deal_content_tv.setText(Html.fromHtml(bean.getMember_prompt_data_transaction().getRemarks(), urlImageGetter1, null));
                        }
                /*判断评论消息红点是否出现*/
                        if (!bean.getMember_prompt_data_remind().getCount().equals("0")) {
                            comment_count_tv.setVisibility(View.VISIBLE);
                            comment_count_tv.setText(bean.getMember_prompt_data_remind().getCount());
                        } else {
                            comment_count_tv.setVisibility(View.GONE);
                        }
                /*判断交易消息红点是否出现*/
                        if (!bean.getMember_prompt_data_transaction().getCount().equals("0")) {
                            trade_count_tv.setVisibility(View.VISIBLE);
                            trade_count_tv.setText(bean.getMember_prompt_data_transaction().getCount());
                        } else {
                            trade_count_tv.setVisibility(View.GONE);
                        }
                        // postSticky keeps the latest trade notice in EventBus, so subscribers
                        // that register later still receive it.
                        EventBus.getDefault().postSticky(bean.getMember_prompt_data_transaction());
                    } else if(status.equals("error_login")){
                        // Because this uses the fragment's own startActivityForResult with request
                        // code 1, the login result comes back to onActivityResult below.
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("type","消息");
                        startActivityForResult(intent, 1);

                        Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("=========", requestCode + " ======" + resultCode);
        // Only request code 1 with result code 2 is handled; the "type" extra then chooses between
        // reloading page 1 and showing the login hint.
        if(resultCode==2&&requestCode==1){

            Log.e("=========", data.getStringExtra("type") + " ======" +data.getStringExtra("type") );

            if(data.getStringExtra("type").equals("成功")){
                Log.e("=========", data.getStringExtra("type"));
                log_hint_ll.setVisibility(View.GONE);
                word_xrv.setVisibility(View.VISIBLE);
                Friend(Const.friendUrl + "/page/1", "refresh");
            }else if(data.getStringExtra("type").equals("失败")){
                log_hint_ll.setVisibility(View.VISIBLE);
                word_xrv.setVisibility(View.GONE);
            }
        }
    }

    /*设置刷新事件*/
    private void initRefresh() {
        word_xfv.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {


            @Override
            public void onRefresh() {
                // The Handler binds to the calling thread's looper, and the 2-second delay keeps
                // the GIF header showing before the request is sent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("下拉刷新","下拉刷新");
                        Friend(Const.friendUrl + "/page/1", "refresh");
                        // stopRefresh runs right after the request is queued, so the header closes
                        // before the response arrives.
                        word_xfv.stopRefresh();
                    }
                }, 2000);
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Pull-up loading is switched off in init with setPullLoadEnable(false), so this
                // runs only if that setting changes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("上拉加载刷新","上拉加载刷新");
                        // Requests the page stored in page; onResponse increments it only on
                        // success, so after a failed load the same page is requested again.
                        Friend(Const.friendUrl + "/page/" + page, "load");
                        word_xfv.stopLoadMore();
                    }
                }, 2000);
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        String times = new LogInStatus(getActivity()).getLoginTime();
        Log.e("时间",times+"==============");
        // When getLoginTime returns a value different from the timestamp used by the last request,
        // the list reloads and the hint is hidden; when either value is null, the hint is shown
        // and the refresh view hidden.
        if(times!=null&&!times.equals(time_y)){
            Log.e("刷新","============");
            Friend(Const.friendUrl, "refresh");
            log_hint_ll.setVisibility(View.GONE);
            word_xfv.setVisibility(View.VISIBLE);
            word_xrv.setVisibility(View.VISIBLE);
        }else if((time_y == null)|(times == null)){
            log_hint_ll.setVisibility(View.VISIBLE);
            word_xfv.setVisibility(View.GONE);}
    }

    @Override
    public void onNetChanged(int netMobile) {
        // The cases match the logged meanings: -1 means no network, 1 means WiFi and 0 means
        // mobile data. Each case only logs and starts no reload.
        switch (netMobile){
            case -1:
                Log.e("全局监听网络状态","没有网络");
                break;
            case 1:
                Log.e("全局监听网络状态","WIFI网络");
                break;
            case 0:
                Log.e("全局监听网络状态","移动网络");
                break;

        }
    }


}
