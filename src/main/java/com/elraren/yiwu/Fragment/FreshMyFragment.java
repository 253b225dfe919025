/*
 * Shows the signed-in user's profile page. On creation it inflates the layout, binds the views and
 * wires click handlers that open other screens. data() posts the stored timestamp to the profile
 * endpoint and fills the views from the reply. onResume compares the login time with time_y, the
 * timestamp sent by the last data() call, to decide whether to reload and whether to show the
 * profile block or the login hint. A login started from here comes back through onActivityResult
 * with request code 1, and a String event "1" on EventBus also triggers a reload; the EventBus
 * registration made in init is undone in onDestroy.
 */
package com.elraren.yiwu.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Bean.MyBean;
import com.elraren.yiwu.Custom.CircleImageView;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.GlideBlurformation;
import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.activity.AttentionActivity;
import com.elraren.yiwu.activity.BuyersItemsActivity;
import com.elraren.yiwu.activity.BuyersOrderActivity;
import com.elraren.yiwu.activity.FreshOrderActivity;
import com.elraren.yiwu.activity.InvitationActivity;
import com.elraren.yiwu.activity.InviteActivity;
import com.elraren.yiwu.activity.IssueManageActivity;
import com.elraren.yiwu.activity.LoginActivity;
import com.elraren.yiwu.activity.MyCollectActivity;
import com.elraren.yiwu.activity.MyIntegralActivity;
import com.elraren.yiwu.activity.MyOrdersReceivedActivity;
import com.elraren.yiwu.activity.OrdersGoodsActivity;
import com.elraren.yiwu.activity.PersonalDataActivity;
import com.elraren.yiwu.activity.ReputationActivity;
import com.elraren.yiwu.activity.SellerOrderActivity;
import com.elraren.yiwu.activity.SetActivity;
import com.elraren.yiwu.activity.UserBGActivity;
import com.elraren.yiwu.activity.WalletActivity;
import com.elraren.yiwu.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FreshMyFragment extends BaseFragment implements View.OnClickListener {
    private TextView name_id;
    private TextView motto_tv;
    private TextView attention_tv;
    private TextView fans_tv;
    private TextView reputation_label_tv;
    private TextView reputation_tv;
    private TextView integral_tv;
    private TextView collect_tv;
    private TextView wallet_tv;
    private TextView sex_tv;
    private ImageView set_iv;
    private RelativeLayout head_rl;
    private LinearLayout attention_ll;
    private LinearLayout fans_ll;
    private LinearLayout collect_ll;
    private LinearLayout reputation_ll;
    private LinearLayout integral_ll;
    private LinearLayout wallet_ll;
    private RelativeLayout invitation_ll;
    private CircleImageView head_portrait_iv;
    private RelativeLayout commodity_ll;
    private RelativeLayout indent_ll;
    private RelativeLayout invite_ll;
    private RelativeLayout buy_ll;
    private RelativeLayout sale_ll;
    private RelativeLayout purhcase_ll;
    private RelativeLayout auction_ll;
    /**
     * Parsed profile reply; stays null until a response with status "ok" arrives, and is replaced
     * on every later "ok" reply.
     */
    private MyBean myBean;
    private Gson gson;
    private ImageView my_bg_iv;
    private SharedPreferences preferences;
    /**
     * Timestamp sent with the most recent data() request; onResume compares the login time against
     * it to tell whether the shown profile is current.
     */
    private String time_y;

    private View view;
    private String logTime;
    private LinearLayout log_hint_ll;
    private LinearLayout my_ll;
    private RelativeLayout Orders_received_ll;

    private LinearLayout option_ll;
    private TextView log_hint_tv;

    @Override
    protected void onFragmentFirstVisible() {
        // Loads the profile when the base class reports first visibility; later reloads come from
        // onResume, onActivityResult and getHint.
        super.onFragmentFirstVisible();
        data();//获取内容

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view must be assigned before init(), because every lookup there goes through
        // view.findViewById.
        view = inflater.inflate(R.layout.fragment_fresh_my, container, false);
        init();
        // Runs after init() because setEvent attaches listeners to rows that init() looks up.
        setEvent();
        return view;
    }

    @SuppressLint("NewApi")
    private void init() {
        // EventBus throws if the same subscriber registers twice, so the check lets onCreateView
        // run again for a recreated view without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        gson = new Gson();
        // The "YiWu" preferences hold the "timestamp" value that data() reads and sends with each
        // profile request.
        preferences = getActivity().getSharedPreferences("YiWu", Context.MODE_PRIVATE);

        logTime = preferences.getString("timestamp", "");//timestamp
        Log.e("个人信息查询上传", "" + preferences.getString("timestamp", ""));
        commodity_ll = view.findViewById(R.id.commodity_ll);
        log_hint_tv = view.findViewById(R.id.log_hint_tv);
        my_ll = view.findViewById(R.id.my_ll);
        sex_tv = view.findViewById(R.id.sex_tv);
        log_hint_ll = view.findViewById(R.id.log_hint_ll);
        buy_ll = view.findViewById(R.id.buy_ll);

        auction_ll = view.findViewById(R.id.auction_ll);
        Orders_received_ll = view.findViewById(R.id.Orders_received_ll);

        purhcase_ll = view.findViewById(R.id.purhcase_ll);
        sale_ll = view.findViewById(R.id.sale_ll);
        my_bg_iv = view.findViewById(R.id.my_bg_iv);
        name_id = view.findViewById(R.id.name_id);
        motto_tv = view.findViewById(R.id.motto_tv);
        attention_tv = view.findViewById(R.id.attention_tv);
        fans_tv = view.findViewById(R.id.fans_tv);
        collect_tv = view.findViewById(R.id.collect_tv);
        wallet_tv = view.findViewById(R.id.wallet_tv);
        integral_tv = view.findViewById(R.id.integral_tv);
        reputation_tv = view.findViewById(R.id.reputation_tv);
        reputation_label_tv = view.findViewById(R.id.reputation_label_tv);
        my_bg_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBGActivity.start(getContext());//跳转修改背景
            }
        });

        commodity_ll.setOnClickListener(new View.OnClickListener() {//商品订单
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FreshOrderActivity.class);
                getActivity().startActivity(intent);
            }
        });
        indent_ll = view.findViewById(R.id.indent_ll);//服务订单
        indent_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrdersGoodsActivity.class);
                startActivity(intent);
            }
        });

        invite_ll = view.findViewById(R.id.invite_ll);
        invite_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InviteActivity.class);
                startActivity(intent);
            }
        });

        // The settings, attention, fans, collect, invitation, integral and wallet handlers all
        // read myBean, which is only set after a response with status "ok"; until then they do
        // nothing.
        set_iv = view.findViewById(R.id.set_iv);//设置
        set_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myBean == null) return;
                Intent intent = new Intent(getActivity(), SetActivity.class);
                intent.putExtra("info", myBean.getInfo() + "");
                startActivity(intent);
            }
        });
        head_rl = view.findViewById(R.id.head_rl);
        head_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PersonalDataActivity.class);
                startActivity(intent);
            }
        });

        attention_ll = view.findViewById(R.id.attention_ll);
        attention_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myBean == null) return;
                Intent intent = new Intent(getActivity(), AttentionActivity.class);
                // The attention and fans rows open the same AttentionActivity with the same user
                // id; only the "type" extra ("1" here, "2" for fans) tells them apart.
                intent.putExtra("id", myBean.getData().getId());
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        fans_ll = view.findViewById(R.id.fans_ll);
        fans_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myBean == null) return;
                Intent intent = new Intent(getActivity(), AttentionActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("id", myBean.getData().getId());
                startActivity(intent);
            }
        });

        collect_ll = view.findViewById(R.id.collect_ll);
        collect_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myBean == null) return;
                Intent intent = new Intent(getActivity(), MyCollectActivity.class);
                intent.putExtra("id", myBean.getData().getId());
                intent.putExtra("name", myBean.getData().getName());
                intent.putExtra("myBean", myBean.getData());
                startActivity(intent);
            }
        });
        invitation_ll = view.findViewById(R.id.invitation_ll);
        invitation_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myBean == null) return;
                Intent intent = new Intent(getActivity(), InvitationActivity.class);
                intent.putExtra("id", myBean.getData().getId());
                startActivity(intent);
            }
        });
        reputation_ll = view.findViewById(R.id.reputation_ll);
        reputation_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ReputationActivity.class);
                startActivity(intent);
            }
        });
        integral_ll = view.findViewById(R.id.integral_ll);
        integral_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myBean == null) return;
                Intent intent = new Intent(getActivity(), MyIntegralActivity.class);
                intent.putExtra("id", myBean.getData().getId());
                startActivity(intent);
            }
        });
        wallet_ll = view.findViewById(R.id.wallet_ll);
        wallet_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myBean == null) return;
                Intent intent = new Intent(getActivity(), WalletActivity.class);
                intent.putExtra("id", myBean.getData().getId());
                startActivity(intent);
            }
        });

        head_portrait_iv = view.findViewById(R.id.head_portrait_iv);
        option_ll = view.findViewById(R.id.option_ll);

        log_hint_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //在这跳转登录界面
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // Request code 1 is the one onActivityResult checks; the login screen started from
                // data() on "error_login" uses the same code.
                startActivityForResult(intent, 1);
            }
        });

    }

    private void setEvent() {
        // These five rows share this fragment's onClick switch instead of separate anonymous
        // listeners.
        buy_ll.setOnClickListener(this);//商品管理
        sale_ll.setOnClickListener(this);//点击我的销售订单
        purhcase_ll.setOnClickListener(this);//我的求购
        auction_ll.setOnClickListener(this);//我的竞拍列表
        Orders_received_ll.setOnClickListener(this);//我的接单

    }


    @Override
    public void onResume() {
        super.onResume();
        // This local value shadows the logTime field, so only the value returned now is compared.
        String logTime = new LogInStatus(getActivity()).getLoginTime();

        Log.e("时间", logTime + "==============");

        // Reloads when a login time exists and differs from time_y. Example: on first resume
        // time_y is null, so a login time "X" triggers data() and the profile is shown. On a later
        // resume with the same "X", neither branch runs and the visibility stays as it was.
        if (logTime != null && !logTime.equals(time_y)) {
            //刷新
            Log.e("刷新", "============");
            data();
            log_hint_ll.setVisibility(View.GONE);
            my_ll.setVisibility(View.VISIBLE);
        } else if (time_y == null | logTime == null) {

            log_hint_ll.setVisibility(View.VISIBLE);
            my_ll.setVisibility(View.GONE);
        }
    }

    public void data() {
        Log.e("个人信息查询上传", "" + preferences.getString("timestamp", ""));
        // time_y is updated before the request is sent, so even if the request fails, onResume
        // treats this timestamp as already loaded.
        time_y = preferences.getString("timestamp", "");//timestamp
        //查询个人资料
        OkHttpClientManager.postAsyn(Const.personageCenterUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(final String resjson) {
                Log.e("我的个人信息返回", resjson);
                // The reply can arrive after the fragment is detached; returning on a null
                // activity keeps getContext() and startActivityForResult from being used without a
                // host.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(resjson);
                    String s = jsonObject.getString("status");
                    // The value is unused, but getString throws when "message" is missing, so such
                    // a reply goes to the catch block and no view is updated.
                    jsonObject.getString("message");
                    // Replies with any status other than "ok" or "error_login" are ignored and
                    // leave the current views as they are.
                    if (s.equals("ok")) {
                        myBean = gson.fromJson(resjson, MyBean.class);

                        // The cover image is blurred through GlideBlurformation, and the user
                        // placeholder is shown while loading and on failure.
                        RequestOptions options = new RequestOptions().placeholder(R.mipmap.user).error(R.mipmap.user)
                                .skipMemoryCache(false).dontAnimate()
                                .apply(RequestOptions.bitmapTransform(new GlideBlurformation(getContext())));
                        Glide.with(getContext()).load(Const.imgUrl + myBean.getData().getPersonal_cover()).apply(options).into(my_bg_iv);

                        RequestOptions options2 = new RequestOptions()
                                .error(R.mipmap.default_head)
                                .placeholder(R.mipmap.default_head);
                        // Avatar files are loaded from the "/Public/img/" path under Const.major,
                        // unlike the cover, which uses Const.imgUrl.
                        Glide.with(getContext()).load(Const.major + "/Public/img/" + myBean.getData().getAvatar())
                                .apply(options2).into(head_portrait_iv);
                        name_id.setText(myBean.getData().getName());
                        attention_tv.setText(myBean.getData().getAttention());
                        fans_tv.setText(myBean.getData().getFans());
                        // sex_tv shows the level text, while its background encodes the sex. A
                        // value matching neither literal keeps whatever background it had before.
                        sex_tv.setText("LV：" + myBean.getData().getLevel());//等级
                        motto_tv.setText("签名:" + myBean.getData().getPersonal_signature());
                        if ("男".equals(myBean.getData().getSex())) {
                            sex_tv.setBackgroundResource(R.drawable.prestige_w_et);
                        } else if ("女".equals(myBean.getData().getSex())) {
                            sex_tv.setBackgroundResource(R.drawable.prestige_et);
                        }
                        reputation_label_tv.setText("声望：" + myBean.getData().getPrestige());
                        collect_tv.setText(myBean.getData().getCollection_count());
                        wallet_tv.setText(myBean.getData().getBalance());
                        integral_tv.setText(myBean.getData().getTotal_integral());
                        reputation_tv.setText(myBean.getData().getPrestige());

                    } else if (s.equals("error_login")) {
                        // Sends the user to login; the outcome returns through onActivityResult
                        // under request code 1, where a successful login calls data() again.
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("type", "我的");
                        startActivityForResult(intent, 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new OkHttpClientManager.Param("timestamp", time_y));//各种post的参数

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("我的type返回", requestCode + "==" + resultCode);
        // Only request code 1 with result code 2 reads the "type" extra. Any other pair, such as
        // the user backing out of login, falls to the else branch and shows the login hint.
        if (requestCode == 1 && resultCode == 2) {
            String type = data.getStringExtra("type");
            if (type.equals("成功")) {
                log_hint_ll.setVisibility(View.GONE);
                my_ll.setVisibility(View.VISIBLE);
                // The profile is reloaded after the views are switched, so the fields fill in
                // while the profile block is already visible.
                data();
            } else if (type.equals("失败")) {
                log_hint_ll.setVisibility(View.VISIBLE);
                my_ll.setVisibility(View.GONE);
            }
        } else {
            log_hint_ll.setVisibility(View.VISIBLE);
            my_ll.setVisibility(View.GONE);

        }
    }


    @Override
    public void onNetChanged(int netType) {
        // Only logs the network type; the codes 0, 1 and -1 each get a message, and any other
        // value is ignored.
        switch (netType) {
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;

            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;

            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Routes the five rows wired in setEvent; ids not listed fall through to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.buy_ll://商品管理
                Intent intent = new Intent(getContext(), IssueManageActivity.class);
                intent.putExtra("name","商品管理");
                startActivity(intent);
                break;
            case R.id.sale_ll://点击我的销售订单
                Intent intent1 = new Intent(getContext(), SellerOrderActivity.class);
                startActivity(intent1);
                break;
            case R.id.purhcase_ll://点击我的求购订单类型
                Intent intent2 = new Intent(getContext(), BuyersOrderActivity.class);
                // The purchase and auction rows pass "title" as an int, 0 and 1, while the goods
                // row passes a String "name".
                intent2.putExtra("title", 0);
                startActivity(intent2);
                break;
            case R.id.auction_ll://点击我的竞拍
                Intent intent3 = new Intent(getContext(), BuyersItemsActivity.class);
                intent3.putExtra("title", 1);
                startActivity(intent3);
                break;
            case R.id.Orders_received_ll://我的接单
                Intent intent4 = new Intent(getContext(), MyOrdersReceivedActivity.class);
                startActivity(intent4);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init(), so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted on the default EventBus, delivered on the main thread so data()
     * can touch views; only "1" reloads, and all other strings are just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHint(String type) {
        Log.e("传递", type + "");
        if (type.equals("1")) {
            data();
        }


    }
}
