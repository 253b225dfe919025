/*
 * Shows one post's detail page and lets the viewer like, tread, follow, comment, reply, delete
 * their own comments and replies, share and reward the post. data() fetches the post by the
 * intent's id, stores the Gson bean in findParticularsBean and posts message 1 to mHandler, which
 * fills the views and installs the like, tread and follow listeners; many later handlers read that
 * bean, so they assume the post has loaded. One bottom comment dialog, built by commentDialog,
 * serves new comments and replies. showCommentDialog and showReplyDialog reset its shared state
 * (selectList, callList, text) and install a send handler that calls upImage or reply; these post
 * multipart forms from a new thread and add the answer to CommentExpandAdapter. onActivityResult
 * feeds picked images, @mentions, login results and QQ share results back into that state. A
 * reward passes through rewardAmount, then either a balance post or Alipay order signing, with
 * payV2 run on a worker thread and its result sent to myHandler.
 */
package com.elraren.yiwu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.tauth.Tencent;
import com.elraren.yiwu.Adapter.CommentExpandAdapter;
import com.elraren.yiwu.Adapter.LikeItemAdapter;
import com.elraren.yiwu.Adapter.LabelAdapter;
import com.elraren.yiwu.Adapter.ParticularsMapAdapter;
import com.elraren.yiwu.Adapter.PickDeviceAdapter;
import com.elraren.yiwu.Adapter.ResultAdapter;
import com.elraren.yiwu.Bean.AttentionListBean;
import com.elraren.yiwu.Bean.FindParticularsBean;
import com.elraren.yiwu.Custom.CircleImageView;
import com.elraren.yiwu.Custom.CustomRecycleView;
import com.elraren.yiwu.Custom.FullyLinearLayoutManager;
import com.elraren.yiwu.Custom.MyIUiListener;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.Custom.OkHttpClientManager.Param;
import com.elraren.yiwu.Custom.URLImageGetter;
import com.elraren.yiwu.Face.DisplayUtils;
import com.elraren.yiwu.Face.EmotionGvAdapter;
import com.elraren.yiwu.Face.EmotionPagerAdapter;
import com.elraren.yiwu.Face.EmotionUtils;
import com.elraren.yiwu.Face.StringUtils;
import com.elraren.yiwu.Interface.MyOnItemClickListener;
import com.elraren.yiwu.Interface.OnItemClickListener;
import com.elraren.yiwu.Interface.ReplyClickListener;
import com.elraren.yiwu.Interface.RomveReplyClickListener;
import com.elraren.yiwu.Pay.AuthResult;
import com.elraren.yiwu.Pay.PayResult;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.KeyboardStateObserver;
import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.Utils.LogUtil;
import com.elraren.yiwu.Utils.MyBloomListener;
import com.elraren.yiwu.Utils.TextEmojiUtil;
import com.elraren.yiwu.Utils.WxShareUtils;
import com.elraren.yiwu.widget.CommentExpandableListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.samlss.bloom.Bloom;
import me.samlss.bloom.effector.BloomEffector;
import me.samlss.bloom.shape.distributor.CircleShapeDistributor;
import me.samlss.bloom.shape.distributor.StarShapeDistributor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for comment_tv and as the item listener of every emoji grid that
 * createEmotionGridView builds, so both kinds of taps arrive here.
 */
public class FindParticularsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private CommentExpandableListView comment_mlv;
    private TextView send_tv, cancel_tv, comment_tv, report_tv, blacklist_tv;
    TextView time_tv, name_tv, sex_tv, describe_tv, attention_iv, browse_tv;
    /**
     * The post type from the loaded post, set in mHandler case 1; upImage and reply send it as the
     * type form field.
     */
    String type_article;
    TextView money_tv_1, money_tv_2, money_tv_3, money_tv_4;
    private TextView balance_tv, alipay_tv;
    EditText money_et;
    ImageView like_iv, trample_iv;
    private ImageView comment_img, share_iv;
    EditText comment_frame_et;
    private ListView resull_lv;
    private LinearLayout ll_emotion_dashboard, weiXinShare_ll, QQShare_ll, pengYouQuanShare_ll;
    LinearLayout sex_ll;
    private ViewPager vp_emotion_dashboard;
    private Dialog rewardDialog, removeDialog, shareDialog, linkman_dialog, dialog;
    private GridView content_gv;
    private View shareView, linkman_view, removeView, rewardView;
    private Handler handler;
    private RelativeLayout emjoy_ll, user_rl;
    private int RESULT_LOAD_IMAGE = 1;
    GridView label_gv, like_hsv, trample_hsv;
    private AnimationDrawable frameAnim;
    private ImageView face_iv, comment_cw_img, segmentation_ll, shut_tv, reward_iv;
    ImageView followed_icon_iv;
    private NestedScrollView find_p_nsv;
    CustomRecycleView patticulars_img_lv;
    private CommentExpandAdapter commentExpandAdapter;
    private MyIUiListener qqShareManager;
    private MyIUiListener myIUiListener;
    LikeItemAdapter likeItemAdapter, trampleItemAdapter;
    private String url;
    /**
     * Avatars shown under the like and tread icons. mHandler case 1 fills them from the loaded
     * post; after that they are edited in place by matching member ids.
     */
    List<FindParticularsBean.DataBean.FindPraiseListBean> likeList, treadList;
    private PickDeviceAdapter pickDeviceAdapter;
    private ResultAdapter mResultAdapter;
    SharedPreferences preferences;
    FindParticularsBean findParticularsBean;
    private SharedPreferences.Editor editor;
    /**
     * Post id taken from the launching intent in init; it goes into the detail URL, the share
     * links and nowhere else directly.
     */
    private String id;
    /**
     * Images picked for the next comment or reply. The same list object backs PickDeviceAdapter,
     * so a change here shows in the grid after notifyDataSetChanged; upImage and reply read it
     * from their worker threads.
     */
    private List<LocalMedia> selectList;
    private boolean likeType;
    private Handler mHandler;
    CircleImageView head_portrait_iv;
    ParticularsMapAdapter particularsMapAdapter;
    RelativeLayout followed_icon_ll;
    private EmotionPagerAdapter emotionPagerGvAdapter;
    /**
     * Soft keyboard state as KeyboardStateObserver last reported it; onActivityResult reads it to
     * decide whether to toggle the keyboard away before it shows the options panel.
     */
    private boolean keyboardType = false;
    /**
     * zhutie holds the compressed paths of all currently picked images, rebuilt after each pick.
     */
    private String[] huifu, zhutie;
    /**
     * like_type is 1 while the viewer's like is shown and 0 otherwise. trample_type is 3 while a
     * tread is shown and 2 otherwise. The loaded post sets both from the viewer's own like or tread.
     */
    int like_type = 0, trample_type = 0;
    /** Whether the viewer follows the author, as the follow button shows it. */
    private boolean concerned;
    private Intent data_cs;
    private ArrayList<AttentionListBean.DataBean.FollowedBean> callList;
    private int groupPosition = 0;
    /**
     * Shown while data() waits for the post; both the error path and the response path dismiss it.
     */
    private ZLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_particulars);
        // init must run first, because it reads the post id from the intent and opens the
        // preferences, and the detail URL below needs both. The comment and remove dialogs are
        // built before the request goes out.
        init();
        commentDialog();
        initRemoveDialog();
        // For example, post id 42 asks for findDetailsUrl + /id/42/timestamp/ followed by the
        // stored session timestamp; the answer is handled in data()'s callback.
        data(Const.findDetailsUrl + "/id/" + id + "/timestamp/" + preferences.getString("timestamp", ""));
        initRewardDialog();
    }




    /**
     * What codes for myHandler: alipay() sends 1 together with the payV2 result map, and 2 is
     * handled as an auth result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    String money = "0";

    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the result map that alipay() put into the message.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status 9000 counts as finished here: the reward dialog closes with a
                    // toast. Any other status leaves the dialog open and shows no message.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(FindParticularsActivity.this, "打赏成功", Toast.LENGTH_SHORT).show();
                        rewardDialog.dismiss();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // resultStatus 为“9000”且 result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        TextUtils.equals(authResult.getResultCode(), "200");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Finds the page views, builds the share sheet, creates mHandler and the like and tread
     * adapters, and sets the reward button. It runs before commentDialog, initRemoveDialog and
     * initRewardDialog, so any field those methods set, such as cancel_tv or rewardDialog, is
     * assigned or reassigned after this.
     */
    @SuppressLint("HandlerLeak")
    private void init() {
        reward_iv = findViewById(R.id.reward_iv);
        loadingDialog = new ZLoadingDialog(this);
        loadingDialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)//设置类型
                .setLoadingColor(Color.BLACK)//颜色
                .setHintText("Loading...");
        qqShareManager = new MyIUiListener(FindParticularsActivity.this);
        // The YiWu preferences hold the session timestamp that the requests on this page send.
        preferences = getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        sex_ll = findViewById(R.id.sex_ll);
        find_p_nsv = findViewById(R.id.find_p_nsv);
        //浏览量
        browse_tv = findViewById(R.id.browse_tv);
        label_gv = findViewById(R.id.label_gv);
        //分割线
        segmentation_ll = findViewById(R.id.segmentation_ll);
        // The share sheet is inflated once and reused. Its buttons read findParticularsBean when
        // tapped, and findClick opens the sheet only after the post has loaded.
        shareView = LayoutInflater.from(this).inflate(R.layout.share_layout, null);

        weiXinShare_ll = shareView.findViewById(R.id.weiXinShare_ll);
        weiXinShare_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link carries the intent's post id and the loaded post's id; the post text
                // becomes the share description.
                String url = "http://share.example/post.html?id=" + id + "&share_member=" + findParticularsBean.getData().getId();
                Log.e("分享地址", url);
                WxShareUtils.shareWeb(FindParticularsActivity.this, "YOUR_WECHAT_APP_ID", url, "一物-一物一世界", findParticularsBean.getData().getContent(), null, 0);
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
        QQShare_ll = shareView.findViewById(R.id.QQShare_ll);
        QQShare_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first entry of image_json becomes the thumbnail path under /Public/img/, so
                // this button needs a post with at least one image.
                String image = findParticularsBean.getData().getImage_json().get(0);
                String url = "http://share.example/post.html?id=" + id + "&share_member=" + findParticularsBean.getData().getId();
                qqShareManager.shareToQQ(url, "一物-一物一世界", findParticularsBean.getData().getContent(), Const.major + "/Public/img/" + image);
                shareDialog.dismiss();
            }
        });
        pengYouQuanShare_ll = shareView.findViewById(R.id.pengYouQuanShare_ll);
        pengYouQuanShare_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same link and text as the chat share; only the last shareWeb argument differs, 1
                // here instead of 0.
                String url = "http://share.example/post.html?id=" + id + "&share_member=" + findParticularsBean.getData().getId();
                WxShareUtils.shareWeb(FindParticularsActivity.this, "YOUR_WECHAT_APP_ID", url, "一物-一物一世界", findParticularsBean.getData().getContent(), null, 1);
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
        // At this point cancel_tv is the share sheet's button. initRemoveDialog later points the
        // field at the remove dialog's button, but this listener stays attached to the share
        // button object.
        cancel_tv = shareView.findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
        shareDialog = new Dialog(FindParticularsActivity.this, R.style.ActionSheetDialogStyle);
        shareDialog.setContentView(shareView);
        shareDialog.setCanceledOnTouchOutside(true);
        //分享
        share_iv = findViewById(R.id.share_iv);
        //用户信息点击事件
        user_rl = findViewById(R.id.user_rl);
        //踩动画
        trample_iv = findViewById(R.id.trample_iv);

        // Opens the author's profile and passes the author's member id as the id extra.
        user_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FindParticularsActivity.this, UserCentreActivity.class);
                intent.putExtra("id", findParticularsBean.getData().getMember().getId());
                startActivity(intent);
            }
        });
        frameAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.like);
        //点赞列表
        like_hsv = findViewById(R.id.like_hsv);
        trample_hsv = findViewById(R.id.trample_hsv);
        //头像
        head_portrait_iv = findViewById(R.id.head_portrait_iv);
        //发布时间
        time_tv = findViewById(R.id.time_tv);
        //发布人昵称
        name_tv = findViewById(R.id.name_tv);
        //性别
        sex_tv = findViewById(R.id.sex_tv);
        //文字描述
        describe_tv = findViewById(R.id.describe_tv);
        //关注
        attention_iv = findViewById(R.id.attention_iv);
        //关注人的头像
        followed_icon_ll = findViewById(R.id.followed_icon_ll);
        followed_icon_iv = findViewById(R.id.followed_icon_iv);

        // The launching intent must carry the post id under the key Id with a capital I. Without
        // it, string concatenation puts the text null into the detail URL.
        id = getIntent().getStringExtra("Id");

        linkman_view = LayoutInflater.from(this).inflate(R.layout.linkman_dialog_layout, null);
        linkman_dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        resull_lv = linkman_view.findViewById(R.id.resull_lv);
        shut_tv = linkman_view.findViewById(R.id.shut_tv);


        linkman_dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        linkman_dialog.setContentView(linkman_view);
        linkman_dialog.setCanceledOnTouchOutside(true);
        comment_tv = findViewById(R.id.comment_tv);



        comment_tv.setOnClickListener(this);
        List<String> list = new ArrayList<>();
        list.add("张飞");
        list.add("张飞");
        list.add("张飞");
        list.add("张飞");
        mResultAdapter = new ResultAdapter(list, this);

        //显示@用户的列表
        resull_lv.setAdapter(mResultAdapter);
        //图片列表
        patticulars_img_lv = findViewById(R.id.patticulars_img_lv);

        comment_mlv = findViewById(R.id.comment_mlv);

        like_iv = findViewById(R.id.like_iv);
        // Closes the mention list sheet when its close icon is tapped, if it is showing.
        shut_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linkman_dialog.isShowing()) {
                    linkman_dialog.dismiss();
                }
            }
        });


        // Bound to the main looper because init runs on it. data() posts what 1 here after it
        // stores findParticularsBean, and case 1 fills the whole page from that bean; any other
        // what is ignored.
        mHandler = new Handler() {
            @Override

            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // The viewer's own like or tread, as the backend answers it (praise_add,
                        // tread_add), sets the icons and the state the like and tread taps read.
                        type_article = findParticularsBean.getData().getType();
                        like_type = findParticularsBean.getData().getPraise_add() == 0 ? 0 : 1;
                        trample_type = findParticularsBean.getData().getTread_add() == 0 ? 2 : 3;
                        like_iv.setBackgroundResource(like_type == 1 ? R.drawable.like_002 : R.drawable.like_001);
                        trample_iv.setBackgroundResource(trample_type == 3 ? R.drawable.trample_002 : R.drawable.trample_001);
                        //点赞列表
                        likeList.addAll(findParticularsBean.getData().getFind_praise());
                        likeItemAdapter.notifyDataSetChanged();
                        treadList.addAll(findParticularsBean.getData().getFind_step());
                        trampleItemAdapter.notifyDataSetChanged();


                        //评论
                        initExpandableListView(findParticularsBean.getData().getFind_comment());
                        // Labels are set only when the post has some, and the scroll view then
                        // returns to the top.
                        if (findParticularsBean.getData().getLabel().size() > 0) {
                            LabelAdapter labelAdapter = new LabelAdapter(findParticularsBean.getData().getLabel(), FindParticularsActivity.this);
                            label_gv.setAdapter(labelAdapter);
                            find_p_nsv.scrollTo(0, 0);
                        }

                        Log.e("findParticularsBean", findParticularsBean.getData().getFind_praise().toString());
                        //头像
                        // CircleCrop圆形
                        Glide.with(getApplicationContext()).load(Const.major + "/Public/img/" + findParticularsBean.getData().getMember().getAvatar()).apply(new RequestOptions().placeholder(R.drawable.load_img).error(R.drawable.error_img).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).transform(new CircleCrop())).into(head_portrait_iv);
                        //拥有的等级数
                        int level = findParticularsBean.getData().getMember().getLevel();
                        // Picks the badge by level in steps of two: below 3 gives gradient_1, 3–4
                        // gradient_2, 5–6 gradient_3, 7–8 gradient_4, 9–10 gradient_5, 11 and up
                        // gradient_6. For example, level 4 fails level < 3 and passes level < 5,
                        // so it gets gradient_2.
                        if (level < 3) {
                            Glide.with(getApplicationContext()).load(R.drawable.gradient_1).apply(new RequestOptions().placeholder(R.drawable.load_img).error(R.drawable.error_img).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(followed_icon_iv);
                        } else if (level < 5) {
                            Glide.with(getApplicationContext()).load(R.drawable.gradient_2).apply(new RequestOptions().placeholder(R.drawable.load_img).error(R.drawable.error_img).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(followed_icon_iv);
                        } else if (level < 7) {
                            Glide.with(getApplicationContext()).load(R.drawable.gradient_3).apply(new RequestOptions().placeholder(R.drawable.load_img).error(R.drawable.error_img).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(followed_icon_iv);
                        } else if (level < 9) {
                            Glide.with(getApplicationContext()).load(R.drawable.gradient_4).apply(new RequestOptions().placeholder(R.drawable.load_img).error(R.drawable.error_img).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(followed_icon_iv);
                        } else if (level < 11) {
                            Glide.with(getApplicationContext()).load(R.drawable.gradient_5).apply(new RequestOptions().placeholder(R.drawable.load_img).error(R.drawable.error_img).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(followed_icon_iv);
                        } else {
                            Glide.with(getApplicationContext()).load(R.drawable.gradient_6).apply(new RequestOptions().placeholder(R.drawable.load_img).error(R.drawable.error_img).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(followed_icon_iv);
                        }

                        //时间
                        time_tv.setText(findParticularsBean.getData().getTimehop());
                        //昵称
                        name_tv.setText(findParticularsBean.getData().getMember().getName());
                        //性别
                        if (findParticularsBean.getData().getMember().getSex().equals("1")) {
                            sex_ll.setBackgroundResource(R.drawable.male);
                            sex_tv.setText("♂");
                        } else if (findParticularsBean.getData().getMember().getSex().equals("2")) {
                            sex_ll.setBackgroundResource(R.drawable.female);
                            sex_tv.setText("♀");
                        }
                        //给文本加前缀图标
                        // Line breaks are kept as <br />, and the post's own <img> tags (emoji)
                        // are fetched into describe_tv by URLImageGetter.
                        SpannableString spannableString = new SpannableString(Html.fromHtml("<img src='google' />" + findParticularsBean.getData().getContent().replace("\n", "<br />"), new URLImageGetter(FindParticularsActivity.this, describe_tv), null));
                        Drawable drawable = findParticularsBean.getData().getType().equals("1") ? FindParticularsActivity.this.getResources().getDrawable(R.drawable.icon_fun) :
                                FindParticularsActivity.this.getResources().getDrawable(R.drawable.icon_tup);
                        // An ImageSpan draws its drawable within the drawable's bounds, which are
                        // empty until set, so the intrinsic size is applied here.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);//底部对齐
                        spannableString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        describe_tv.setText(spannableString);

                        //图片列表
                        if (findParticularsBean.getData().getImage_json() != null) {
                            patticulars_img_lv.setVisibility(View.VISIBLE);
                            // A vertical list that moves with the page instead of scrolling on its own.
                            patticulars_img_lv.setLayoutManager(new FullyLinearLayoutManager(FindParticularsActivity.this));
                            patticulars_img_lv.setNestedScrollingEnabled(false);
                            particularsMapAdapter = new ParticularsMapAdapter(findParticularsBean.getData().getImage_json(), FindParticularsActivity.this);
                            patticulars_img_lv.setAdapter(particularsMapAdapter);
                        } else {
                            patticulars_img_lv.setVisibility(View.GONE);
                        }

                        //浏览量
                        browse_tv.setText("浏览" + findParticularsBean.getData().getBrowse());
                        //关注/取消关注按钮
                        showConcern(findParticularsBean.getData().getIs_concern().equals("1"));
                        attention_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // concerned is read at click time: it follows each answered tap.
                                likeTreadOrFollow(concerned ? Const.cancelConcernedUrl : Const.concernedUrl, "2");
                            }
                        });
                        //点赞、踩（非预测）
                        if (findParticularsBean.getData().getType().equals("0")) {
                            trample_iv.setVisibility(View.VISIBLE);
                            like_iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //请求点赞、踩: a shown like is cancelled
                                    likeTreadOrFollow(like_type == 1 ? Const.cancelUrl : Const.likeUrl, "0");
                                }
                            });
                            trample_iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //请求点赞、踩: a shown tread is cancelled
                                    likeTreadOrFollow(trample_type == 3 ? Const.cancelUrl : Const.likeUrl, "1");
                                }
                            });
                        }
                        break;
                }
            }
        };

        // Receives QQ share results that onActivityResult passes to Tencent; it is a separate
        // instance from qqShareManager, which starts the share.
        myIUiListener = new MyIUiListener(FindParticularsActivity.this);
        //初始化点赞数据
        likeList = new ArrayList<>();
        // These are the lists that likeTreadOrFollow adds to and removes from.
        likeItemAdapter = new LikeItemAdapter(likeList, FindParticularsActivity.this);
        like_hsv.setAdapter(likeItemAdapter);
        //初始化踩数据
        treadList = new ArrayList<>();
        trampleItemAdapter = new LikeItemAdapter(treadList, FindParticularsActivity.this);
        trample_hsv.setAdapter(trampleItemAdapter);
        // The reward button shows only when LogInStatus reports an admin value; otherwise it is
        // hidden.
        if(new LogInStatus(FindParticularsActivity.this).getAdmin()!=null){
            reward_iv.setVisibility(View.VISIBLE);
        }else {
            reward_iv.setVisibility(View.GONE);
        }
        reward_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rewardDialog.show();
            }
        });
    }

    //展开评论列表、长按删除评论、回复评论、长按删除回复
    @SuppressLint("HandlerLeak")
    final void initExpandableListView(final List<FindParticularsBean.DataBean.FindCommentBean> commentList) {
        // Called from mHandler case 1 with the post's comment list. The long-press and reply
        // listeners capture commentList and the tapped positions, so deletions and reply targets
        // index into that same list.
        comment_mlv.setGroupIndicator(null);
        commentExpandAdapter = new CommentExpandAdapter(FindParticularsActivity.this, commentList);
        comment_mlv.setAdapter(commentExpandAdapter);
        //长按评论
        commentExpandAdapter.setRemoveClickListener(new OnItemClickListener() {
            @Override
            public void onLongClick(int position) {
                // Only the comment's own author, compared by member id with
                // LogInStatus.getUserId(), gets the remove dialog; a long press on anyone else's
                // comment does nothing.
                String removeID = commentList.get(position).getMember().getId();
                Log.e("removeID", removeID + "=====" + position + "=====" + new LogInStatus(FindParticularsActivity.this).getUserId());
                if (new LogInStatus(FindParticularsActivity.this).getUserId().equals(removeID)) {
                    removeDialog.show();
                    // The delete button's listener is replaced on each long press that opens the
                    // dialog, so it acts on the comment from that latest press.
                    blacklist_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //删除评论
                            OkHttpClientManager.postAsyn(Const.deleteCommentUrl, new OkHttpClientManager.ResultCallback<String>() {
                                @Override
                                public void onError(Request request, Exception e) {

                                }

                                @Override
                                public void onResponse(String response) {
                                    Log.e("删除评论", response);
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        String status = jsonObject.getString("status");
                                        String message = jsonObject.getString("message");
                                        if (status.equals("ok")) {
                                            // The comment is dropped locally only after status ok,
                                            // and notifyDataSetInvalidated makes the list redraw.
                                            // Any other status shows the server message and leaves
                                            // the dialog open.
                                            commentList.remove(position);
                                            commentExpandAdapter.notifyDataSetInvalidated();
                                            removeDialog.dismiss();
                                        } else {
                                            Toast.makeText(FindParticularsActivity.this, message, Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Param("timestamp", new LogInStatus(FindParticularsActivity.this).getLoginTime()), new Param("id", commentList.get(position).getId()));
                            Log.e("1548063317394", "" + new LogInStatus(FindParticularsActivity.this).getLoginTime());
                        }
                    });
                    // Long presses can only happen after onCreate has run initRemoveDialog, so
                    // cancel_tv here is the remove dialog's cancel button.
                    cancel_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (removeDialog.isShowing()) {
                                removeDialog.dismiss();
                            }
                        }
                    });

                }


            }
        });
        //回复评论
        commentExpandAdapter.setMyOnClickListener(new MyOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // A reply to a comment targets its author. The author's id is passed both as the
                // reply target and as the was-member id, and the author's name becomes the hint.
                showReplyDialog(position, findParticularsBean.getData().getFind_comment().get(position).getMember().getId(), findParticularsBean.getData().getFind_comment().get(position).getMember().getName(), findParticularsBean.getData().getFind_comment().get(position).getMember().getId());
            }
        });
        //评论回复的点击事件
        commentExpandAdapter.setMyReplyOnClickListener(new ReplyClickListener() {
            @Override
            public void onItemClick(int position, int pi, View view) {
                // A reply to a reply targets that reply's reply_member, the user who wrote it; pi
                // indexes the replies inside comment position.
                showReplyDialog(position, findParticularsBean.getData().getFind_comment().get(position).getFind_comment_reply().get(pi).getReply_member().getId(), findParticularsBean.getData().getFind_comment().get(position).getFind_comment_reply().get(pi).getReply_member().getName(), findParticularsBean.getData().getFind_comment().get(position).getFind_comment_reply().get(pi).getReply_member().getId());
            }
        });
        //长按删除回复
        commentExpandAdapter.setOnRecyclerViewItemClickListener(new RomveReplyClickListener() {
            @Override
            public void onLongClick(int position, int pi, View view) {
                // The same owner check as for comments, applied to the reply's author.
                String removeID2 = commentList.get(position).getFind_comment_reply().get(pi).getReply_member().getId();
                Log.e("removeID2", removeID2 + "=====" + position + "====" + pi + "=====" + new LogInStatus(FindParticularsActivity.this).getUserId());
                if (new LogInStatus(FindParticularsActivity.this).getUserId().equals(removeID2)) {
                    removeDialog.show();
                    blacklist_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //删除回复
                            Log.e("删除评论id", commentList.get(position).getFind_comment_reply().get(pi).getId());
                            OkHttpClientManager.postAsyn(Const.deleteReplyUrl, new OkHttpClientManager.ResultCallback<String>() {
                                @Override
                                public void onError(Request request, Exception e) {

                                }

                                @Override
                                public void onResponse(String response) {
                                    Log.e("删除回复", response);
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        String status = jsonObject.getString("status");
                                        String message = jsonObject.getString("message");
                                        if (status.equals("ok")) {
                                            //回复
                                            commentList.get(position).getFind_comment_reply().remove(pi);
                                            commentExpandAdapter.notifyDataSetInvalidated();
                                            removeDialog.dismiss();
                                        } else {
                                            Toast.makeText(FindParticularsActivity.this, message, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Param("timestamp", new LogInStatus(FindParticularsActivity.this).getLoginTime()), new Param("id", commentList.get(position).getFind_comment_reply().get(pi).getId()));
                        }
                    });
                    cancel_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (removeDialog.isShowing()) {
                                removeDialog.dismiss();
                            }
                        }
                    });
                }

            }
        });
        // Returning true consumes group clicks, so tapping a comment does not collapse its
        // replies.
        comment_mlv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                return true;
            }
        });
        comment_mlv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long id) {
                return false;
            }
        });
        comment_mlv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });

        // Every group is expanded at the end, so all replies are visible from the start.
        for (int i = 0; i < commentList.size(); i++) {
            comment_mlv.expandGroup(i);
        }
    }

    /**
     * Handles the back and share buttons. Share does nothing until findParticularsBean is set,
     * because the share buttons read it.
     */
    public void findClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv:
                finish();
                break;
            case R.id.share_iv:
                if (findParticularsBean == null) {
                    break;
                }
                Window window2 = shareDialog.getWindow(); //得到对话框
                window2.setGravity(Gravity.BOTTOM); //设置对话框位置
                WindowManager.LayoutParams wl2 = window2.getAttributes();
                wl2.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // With bottom gravity, y lifts the sheet 20 px above the bottom edge, and the
                // width fills the screen.
                wl2.y = 20;

                wl2.alpha = 1.0f; //设置透明度
                //将属性设置给窗体

                window2.setAttributes(wl2);
                shareDialog.show();
                break;
        }
    }

    /**
     * Loads the post. Only status ok with login_status 1 stores the bean and hands off to
     * mHandler. Status ok with any other login_status sends the viewer to LoginActivity under
     * request 2, which onActivityResult uses to reload or close. Any other status shows the server
     * message.
     */
    private void data(String url) {
        loadingDialog.show();
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                LogUtil.e("发现详情页面返回", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    // optInt gives 0 when the key is missing, which counts as logged out below.
                    int login_status = jsonObject.optInt("login_status");
                    if (status.equals("ok")) {
                        if (login_status == 1) {
                            Gson gson = new Gson();
                            findParticularsBean = gson.fromJson(response, FindParticularsBean.class);
                            Message message1 = new Message();
                            message1.what = 1;
                            mHandler.sendMessage(message1);
                            segmentation_ll.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(FindParticularsActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(FindParticularsActivity.this, LoginActivity.class);
                            startActivityForResult(intent, 2);
                        }
                    } else {
                        Toast.makeText(FindParticularsActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dismiss comes after the try, so a JSONException also closes the loading
                // dialog; onError closes it as well.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Handles four kinds of results: picked images (PictureConfig.CHOOSE_REQUEST), mention picks
     * (3), login (2) and QQ share (10100). Each kind is checked in its own block, so one request
     * code does not block another.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == RESULT_OK) {
                    // 图片选择结果回调
                    selectList.addAll(PictureSelector.obtainMultipleResult(data));
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    Log.e("布局显示", emjoy_ll.getVisibility() + "");
                    // If the options panel is hidden it is shown, and the keyboard is closed first
                    // if it is up. Then the picked-image grid takes the place of the emoji pages.
                    if (emjoy_ll.getVisibility() == View.GONE) {
                        if (keyboardType) {
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        emjoy_ll.setVisibility(View.VISIBLE);
                    }
                    ll_emotion_dashboard.setVisibility(View.GONE);
                    content_gv.setVisibility(View.VISIBLE);
                    pickDeviceAdapter.notifyDataSetChanged();
                    if (selectList != null) {
                        // zhutie is rebuilt from the compressed path of every picked image, old
                        // and new.
                        zhutie = new String[selectList.size()];
                        for (int i = 0; i < selectList.size(); i++) {
                            zhutie[i] = selectList.get(i).getCompressPath();
                        }
                    }
                }
        }
        if (requestCode == 3 && resultCode == RESULT_OK) {
            // The returned list replaces callList as a whole.
            callList = (ArrayList<AttentionListBean.DataBean.FollowedBean>) data.getSerializableExtra("data");
            if (callList.size() > 0) {
                // Each picked name is appended as a blue @name font tag after the current text,
                // escaped with its line breaks kept, then the whole string goes through
                // Html.fromHtml. For example, "hi" with picks A and B becomes "hi@A@B" with both
                // mentions blue, and the cursor moves to the end.
                String str = TextUtils.htmlEncode(comment_frame_et.getText().toString()).replace("\n", "<br />");
                for (int i = 0; i < callList.size(); i++) {
                    if (str == null) {
                        str = "<font color=#0066cc>" + "@" + callList.get(i).getName() + "</font>";
                    } else {
                        str += "<font color=#0066cc>" + "@" + callList.get(i).getName() + "</font>";
                    }
                }
                comment_frame_et.setText(Html.fromHtml(str));
                int len = comment_frame_et.getText().toString().length();
                comment_frame_et.setSelection(len);

            }
        }
        Log.e("返回值", requestCode + "==" + resultCode);
        // Login answers: result code 2 with type 成功 reloads the post. Result code 0 is
        // RESULT_CANCELED, which is what leaving the login screen without setting a result gives,
        // and it closes this page.
        if (requestCode == 2 && resultCode == 2) {
            String type = data.getStringExtra("type");
            Log.e("type返回====", type);
            if (type.equals("成功")) {
                data(Const.findDetailsUrl + "/id/" + id + "/timestamp/" + preferences.getString("timestamp", ""));
            }
        } else if (requestCode == 2 && resultCode == 0) {
            finish();
        }

        //QQ分享回调
        if (requestCode == 10100) {
            switch (resultCode) {

                case 10103:
                case 10104:
                case 11103:
                    Tencent.onActivityResultData(requestCode, resultCode, data, myIUiListener);
                    Tencent.handleResultData(data, myIUiListener);
                    break;
            }
        }

    }


    /**
     * 发表评论
     */
    final void upImage(final String timestamp, final String type, final String content, final String find_member, final String find) {

        /* 上传文件 */

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Runs on a new thread and builds one multipart post to commentUrl. Each picked
                // image j goes in file field bc_image_json j, named img j .jpg; the mention ids
                // and the text fields follow. For example, two images give bc_image_json0 with
                // img0.jpg and bc_image_json1 with img1.jpg.
                Log.e("评论上传数据", "type==========" + type + "content==============" + content + "find_member=============" + find_member + "find==============" + find);
                Log.e("timestamp上传图片", preferences.getString("timestamp", ""));
                PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Const.commentUrl);
                //动态添加图片
                if (selectList != null && selectList.size() > 0) {
                    Log.e("timestamp上传图片", preferences.getString("timestamp", ""));
                    for (int j = 0; j < selectList.size(); j++) {
                        Log.e("进入循环", selectList.get(j).getCompressPath() + "");
                        File file = new File(selectList.get(j).getCompressPath());
                        postFormBuilder.addFile("bc_image_json" + j, "img" + j + ".jpg", file);
                    }
                }
                //@人
                if (callList != null && callList.size() > 0) {
                    // remind is a JSON array of the picked users' ids; for example, picks with ids
                    // 7 and 9 give ["7","9"].
                    Gson gson = new Gson();
                    List<String> strings = new ArrayList<>();
                    for (int i = 0; i < callList.size(); i++) {
                        Log.e("@ren id", callList.get(i).getId());
                        strings.add(callList.get(i).getId());
                    }
                    String json = gson.toJson(strings);
                    Log.e("json", json);
                    postFormBuilder.addParams("remind", json);
                }
                postFormBuilder
                        .addParams("timestamp", timestamp)
                        .addParams("type", type)
                        .addParams("content", content)
                        .addParams("find_member", find_member)
                        .addParams("find", find)
                        .build()
                        .execute(new com.zhy.http.okhttp.callback.Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response) throws IOException {

                                // The body is read here, off the main thread, and its text is
                                // handed on to onResponse; the body can be read only once.
                                return response.body().string();
                            }

                            @Override
                            public void onResponse(Object response) {
                                try {
                                    String data_res = (String) response;
                                    Log.e("评论返回", data_res);
                                    JSONObject jsonObject = new JSONObject(data_res);
                                    String status = jsonObject.optString("status");
                                    String message = jsonObject.optString("message");
                                    // On ok the dialog closes and the new comment is built
                                    // locally. Its author fields come from data, its id from
                                    // find_comment_id and its images from image, both at the top
                                    // level; the content is the sent text and the time shows as
                                    // 刚刚. addTheCommentData adds it to the list.
                                    if (status.equals("ok")) {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                                        FindParticularsBean.DataBean.FindCommentBean findCommentBean = new FindParticularsBean.DataBean.FindCommentBean();
                                        FindParticularsBean.DataBean.FindCommentBean.MemberBeanXX memberBeanXX = new FindParticularsBean.DataBean.FindCommentBean.MemberBeanXX();
                                        memberBeanXX.setId(jsonObject1.optString("id"));
                                        memberBeanXX.setName(jsonObject1.optString("name"));
                                        memberBeanXX.setAvatar(jsonObject1.optString("avatar"));
                                        memberBeanXX.setTotal_integral(jsonObject1.optString("total_integral"));
                                        memberBeanXX.setLevel(jsonObject1.optInt("level"));
                                        findCommentBean.setMember(memberBeanXX);
                                        findCommentBean.setContent(content);
                                        findCommentBean.setTime("刚刚");
                                        findCommentBean.setId(jsonObject.optString("find_comment_id"));
                                        JSONArray jsonArray = jsonObject.optJSONArray("image");
                                        if (jsonArray != null) {
                                            String[] images = new String[jsonArray.length()];
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                images[i] = jsonArray.optString(i);
                                            }
                                            findCommentBean.setImage_json(images);
                                        }

                                        //将评论保存到集合
                                        commentExpandAdapter.addTheCommentData(findCommentBean);
                                    } else if (status.equals("error_login")) {
                                        LogInStatus logInStatus = new LogInStatus(FindParticularsActivity.this);
                                        logInStatus.getLoginStatus(FindParticularsActivity.this);
                                    }
                                    Toast.makeText(FindParticularsActivity.this, message, Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                Log.e("flag", "--------------------->onError: " + e);
                            }


                        });
            }
        }).start();
    }


    /**
     * 回复评论
     */
    final void reply(final String timestamp, final String type, final String content, final String find_member, final String find, final int groupPosition, final String id, final String name) {

        /* 上传文件 */

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Builds the same form as upImage but sends it to replyUrl, adding comment (the id
                // of the comment at groupPosition in the loaded post) and was_member, the member
                // being answered. Here remind is the whole callList serialized by Gson rather than
                // only its ids.
                Log.e("回复上传数据", "type==========" + type + "content==============" + content + "find_member=============" + find_member + "find==============" + find);
                Log.e("timestamp上传图片", preferences.getString("timestamp", ""));
                PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Const.replyUrl);
                //动态添加图片
                if (selectList != null && selectList.size() > 0) {
                    Log.e("timestamp上传图片", preferences.getString("timestamp", ""));
                    for (int j = 0; j < selectList.size(); j++) {
                        String compressPath = selectList.get(j).getCompressPath();
                        Log.e("回复上传的图片", compressPath);
                        Log.e("进入循环", compressPath + "");
                        File file = new File(selectList.get(j).getCompressPath());
                        postFormBuilder.addFile("bc_image_json" + j, "img" + j + ".jpg", file);
                    }
                }
                //@人
                if (callList != null && callList.size() > 0) {
                    Gson gson = new Gson();
                    String json = gson.toJson(callList);
                    postFormBuilder.addParams("remind", json);
                }
                postFormBuilder
                        .addParams("timestamp", timestamp)
                        .addParams("type", type)
                        .addParams("content", content)
                        .addParams("find", find)
                        .addParams("comment", findParticularsBean.getData().getFind_comment().get(groupPosition).getId())
                        .addParams("was_member", find_member)
                        .build()
                        .execute(new com.zhy.http.okhttp.callback.Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response) throws IOException {

                                return response.body().string();
                            }

                            @Override
                            public void onResponse(Object response) {
                                try {
                                    String data_res = (String) response;
                                    Log.e("回复返回", data_res);
                                    JSONObject jsonObject = new JSONObject(data_res);
                                    String status = jsonObject.optString("status");
                                    String message = jsonObject.optString("message");
                                    if (status.equals("ok")) {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        // The local reply's reply_member is the sender, taken from
                                        // data; its was_member is the id and name passed in, the
                                        // user being answered.
                                        FindParticularsBean.DataBean.FindCommentBean.FindCommentReplyBean findCommentReplyBean = new FindParticularsBean.DataBean.FindCommentBean.FindCommentReplyBean();
                                        FindParticularsBean.DataBean.FindCommentBean.FindCommentReplyBean.ReplyMemberBean replyMemberBean = new FindParticularsBean.DataBean.FindCommentBean.FindCommentReplyBean.ReplyMemberBean();
                                        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                                        replyMemberBean.setId(jsonObject1.optString("id"));
                                        replyMemberBean.setName(jsonObject1.optString("name"));
                                        FindParticularsBean.DataBean.FindCommentBean.FindCommentReplyBean.WasMemberBean wasMemberBean = new FindParticularsBean.DataBean.FindCommentBean.FindCommentReplyBean.WasMemberBean();
                                        wasMemberBean.setId(id);
                                        wasMemberBean.setName(name);
                                        findCommentReplyBean.setWas_member(wasMemberBean);
                                        findCommentReplyBean.setReply_member(replyMemberBean);
                                        findCommentReplyBean.setContent(content);
                                        JSONArray jsonArray = jsonObject.optJSONArray("image");
                                        if (jsonArray != null) {
                                            String[] image = new String[jsonArray.length()];
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                image[j] = jsonArray.optString(j);
                                            }
                                            findCommentReplyBean.setImage_json(image);
                                        }
                                        findCommentReplyBean.setDate("刚刚");
                                        findCommentReplyBean.setId(jsonObject.optString("find_comment_reply_id"));
                                        commentExpandAdapter.addTheReplyData(findCommentReplyBean, groupPosition);
                                        // The group is expanded so the new reply is visible.
                                        comment_mlv.expandGroup(groupPosition);
                                    } else if (status.equals("error_login")) {
                                        LogInStatus logInStatus = new LogInStatus(FindParticularsActivity.this);
                                        logInStatus.getLoginStatus(FindParticularsActivity.this);
                                    }
                                    Toast.makeText(FindParticularsActivity.this, message, Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                Log.e("flag", "--------------------->onError: " + e);
                            }


                        });
            }
        }).start();
    }


    /** Shows the follow button for the viewer's follow state; its next tap does the other. */
    private void showConcern(boolean concern) {
        concerned = concern;
        attention_iv.setText(concern ? "取消关注" : "关注");
        attention_iv.setBackgroundDrawable(getResources().getDrawable(concern ? R.drawable.cancel_bt_selector : R.drawable.bt_selector));
    }

    //关注、点赞、取消  0点赞 1踩
    public void likeTreadOrFollow(final String url, final String type) {
        // Posts a like ("0"), a tread ("1") or a follow toggle ("2"), sending this post's id as
        // find and its author as find_member.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("关注的返回", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    // Like answer. data holds the viewer's id and avatar. The local state flips
                    // from what is currently shown, not from the URL; the click chose cancelUrl
                    // exactly when like_type was 1, so the two stay in step.
                    if (status.equals("ok") && type.equals("0")) {
                        String id = jsonObject.optJSONObject("data").optString("id");
                        String avatar = jsonObject.optJSONObject("data").optString("avatar");

                        // Not liked yet: the like is shown and any shown tread is dropped. The
                        // viewer's avatar is added to likeList and removed from treadList, then
                        // the star burst plays from the icon's centre. Example: like_type 0 and
                        // trample_type 3 become like_type 1 and trample_type 2.
                        if(like_type!=1){
                            if(trample_type==3){
                                trample_type=2;
                            }
                            like_type=1;
                            //点赞操作
                            like_iv.setBackgroundResource(R.drawable.like_002);
                            trample_iv.setBackgroundResource(R.drawable.trample_001);
                            FindParticularsBean.DataBean.FindPraiseListBean findPraiseListBean = new FindParticularsBean.DataBean.FindPraiseListBean();
                            FindParticularsBean.DataBean.FindPraiseListBean.MemberBeanX memberBeanX = new FindParticularsBean.DataBean.FindPraiseListBean.MemberBeanX();
                            memberBeanX.setId(id);
                            memberBeanX.setAvatar(avatar);
                            findPraiseListBean.setMember(memberBeanX);
                            likeList.add(findPraiseListBean);
                            likeItemAdapter.notifyDataSetChanged();
                            for (int i = 0; i < treadList.size(); i++) {
                                if (treadList.get(i).getMember().getId().equals(id)) {
                                    treadList.remove(i);
                                    trampleItemAdapter.notifyDataSetChanged();
                                }
                            }
                            Bloom.with(FindParticularsActivity.this)
                                    .setParticleRadius(5f)
                                    .setShapeDistributor(new StarShapeDistributor())
                                    .setEffector(new BloomEffector.Builder()
                                            .setDuration(800)
                                            .setScaleRange(0.2f, 1.5f)
                                            .setAnchor(like_iv.getWidth() / 2, like_iv.getHeight() / 2)
                                            .build())
                                    .setBloomListener(new MyBloomListener(like_iv))
                                    .boom(like_iv);
                        }else if(like_type==1){
                            // Already liked: the like is cancelled, both icons return to their
                            // plain images and the viewer's avatar is removed from likeList.
                            like_type=0;
                            like_iv.setBackgroundResource(R.drawable.like_001);
                            trample_iv.setBackgroundResource(R.drawable.trample_001);
                            for(int i=0;i<likeList.size();i++){
                                if(likeList.get(i).getMember().getId().equals(id)){
                                    likeList.remove(i);
                                    likeItemAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else  if (status.equals("ok") && type.equals("1")) {
                        String id = jsonObject.optJSONObject("data").optString("id");
                        String avatar = jsonObject.optJSONObject("data").optString("avatar");
                        // The tread branch mirrors the like branch with the two sides swapped. Its
                        // circle burst is anchored at the bottom centre of the icon and uses
                        // rotation, speed and acceleration settings.
                        if(trample_type!=3){
                            if(like_type==1){
                                like_type=0;
                            }
                            trample_type =3;
                            //踩操作
                            like_iv.setBackgroundResource(R.drawable.like_001);
                            trample_iv.setBackgroundResource(R.drawable.trample_002);
                            FindParticularsBean.DataBean.FindPraiseListBean findPraiseListBean = new FindParticularsBean.DataBean.FindPraiseListBean();
                            FindParticularsBean.DataBean.FindPraiseListBean.MemberBeanX memberBeanX = new FindParticularsBean.DataBean.FindPraiseListBean.MemberBeanX();
                            memberBeanX.setId(id);
                            memberBeanX.setAvatar(avatar);
                            findPraiseListBean.setMember(memberBeanX);
                            treadList.add(findPraiseListBean);
                            trampleItemAdapter.notifyDataSetChanged();
                            for (int i = 0; i < likeList.size(); i++) {
                                if (likeList.get(i).getMember().getId().equals(id)) {
                                    likeList.remove(i);
                                    likeItemAdapter.notifyDataSetChanged();
                                }
                            }

                            Bloom.with(FindParticularsActivity.this)
                                    .setParticleRadius(15f)
                                    .setShapeDistributor(new CircleShapeDistributor())
                                    .setEffector(new BloomEffector.Builder()
                                            .setDuration(1500)
                                            .setRotationSpeedRange(0.01f, 0.05f)
                                            .setSpeedRange(0.1f, 0.5f)
                                            .setAcceleration(0.00025f, 90)
                                            .setAnchor(trample_iv.getWidth() / 2, trample_iv.getHeight())
                                            .build())
                                    .boom(trample_iv);
                        }else{
                            // Tread cancelled: trample_type goes back to 2 and the viewer's avatar
                            // leaves treadList.
                            if(trample_type == 3){
                                trample_type=2;
                                like_iv.setBackgroundResource(R.drawable.like_001);
                                trample_iv.setBackgroundResource(R.drawable.trample_001);
                                for(int i=0;i<treadList.size();i++){
                                    if(treadList.get(i).getMember().getId().equals(id)){
                                        treadList.remove(i);
                                        trampleItemAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }

                    } else if (status.equals("ok") && type.equals("2")) {
                        // Followed or unfollowed: the button shows the new state and its next tap
                        // does the other.
                        showConcern(url.equals(Const.concernedUrl));
                        Toast.makeText(FindParticularsActivity.this, message, Toast.LENGTH_LONG).show();
                    } else if (status.equals("error_001")||status.equals("error_003")||status.equals("error_004")) {
                        if(!message.equals("")){
                            Toast.makeText(FindParticularsActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    }  else if (status.equals("error_002")) {
                        LogInStatus logInStatus = new LogInStatus(FindParticularsActivity.this);
                        logInStatus.getLoginStatus(FindParticularsActivity.this);
                        Toast.makeText(FindParticularsActivity.this, "登录状态失效 重新登录", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Param("type", type), new Param("timestamp", preferences.getString("timestamp", "")), new Param("find", findParticularsBean.getData().getId()), new Param("find_member", findParticularsBean.getData().getMember().getId()));
        // The post id and author id sent above both come from findParticularsBean. Every caller of
        // this method is a listener installed by mHandler case 1, after the bean is set.
        Log.e("详情取消", url + "url============" + findParticularsBean.getData().getId() + "========" + type + "=======" + findParticularsBean.getData().getMember().getId());

    }


    /**
     * Network change callback from the base class; -1, 0 and 1 are only logged, and other values
     * do nothing.
     */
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
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // comment_tv is the only view registered with this listener; it opens the comment
            // dialog with the author's name as the hint.
            case R.id.comment_tv:

                showCommentDialog(findParticularsBean.getData().getMember().getName());
                break;
        }
    }


    //评论
    private void showCommentDialog(String name) {
        // Resets the shared dialog for a new top-level comment. Picked images, mentions and text
        // are cleared, so nothing left from an earlier comment or reply is sent.
        if (selectList != null) {
            selectList.clear();
        }
        if (callList != null) {
            callList.clear();
        }
        if (comment_frame_et != null) {
            comment_frame_et.setText("");
        }
        comment_frame_et.setHint("@" + name);

        // replyInit, called below, sets comment_img's listener again to open the gallery, and only
        // the last listener set runs.
        comment_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_emotion_dashboard.setVisibility(View.GONE);
                content_gv.setVisibility(View.VISIBLE);
            }
        });

        // The send listener is replaced each time the dialog opens, so it posts to the target
        // chosen here. Empty text posts nothing, but the panels still close.
        send_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发表评论
                String text = typed();
                if (text != null) {
                    upImage(preferences.getString("timestamp", ""), type_article, text, findParticularsBean.getData().getMember().getId(), findParticularsBean.getData().getId());
                }
                if (emjoy_ll.getVisibility() != View.GONE) {
                    emjoy_ll.setVisibility(View.GONE);
                }
                if (content_gv.getVisibility() == View.VISIBLE) {
                    content_gv.setVisibility(View.GONE);
                }
            }
        });
        // replyInit and initEmotion run on every open, so initEmotion fetches the emoji set again
        // and rebuilds the pages each time.
        replyInit();
        initEmotion();
        dialog.show();
    }


    //回复评论
    private void showReplyDialog(final int position, final String id, final String name, final String id2) {
        // Does the same reset as showCommentDialog. Its send listener calls reply with position as
        // the comment index, id as was_member, and id2 and name for the local reply's was_member.
        Log.e("回复评论", "=================================");
        if (selectList != null) {
            selectList.clear();
        }
        if (callList != null) {
            callList.clear();
        }
        if (comment_frame_et != null) {
            comment_frame_et.setText("");
        }
        comment_frame_et.setHint("@" + name);

        comment_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_emotion_dashboard.setVisibility(View.GONE);
                content_gv.setVisibility(View.VISIBLE);
            }
        });

        send_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发表回复
                String text = typed();
                if (text != null) {
                    reply(preferences.getString("timestamp", ""), type_article, text, id, findParticularsBean.getData().getId(), position, id2, name);
                }
                if (emjoy_ll.getVisibility() != View.GONE) {
                    emjoy_ll.setVisibility(View.GONE);
                }
                if (content_gv.getVisibility() == View.VISIBLE) {
                    content_gv.setVisibility(View.GONE);
                }
            }
        });
        replyInit();
        initEmotion();
        dialog.show();
    }

    /** The typed comment with its emoji names turned into img tags, or null when nothing is typed. */
    private String typed() {
        String content = comment_frame_et.getText().toString();
        return TextUtils.isEmpty(content) ? null : TextEmojiUtil.TextUtil(content, EmotionUtils.getEmojiMap());
    }

    /**
     * Wires the dialog's text, delete key, image, emoji, keyboard and mention controls. Calls to
     * setOnClickListener replace earlier listeners, but addTextChangedListener adds a further
     * watcher on each call.
     */
    public void replyInit() {
        comment_frame_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("文本", "before" + before + "count" + count);
                // Send turns on once there is text and off when the field is emptied. Typing the
                // first character gives start 0 and count 1, so 1 > 0 enables it; deleting the
                // only character gives start 0 and count 0, which disables it.
                if ((start + count) > 0) {
                    send_tv.setBackgroundResource(R.drawable.send_on_bt);
                    send_tv.setClickable(true);
                } else {
                    send_tv.setBackgroundResource(R.drawable.send_off_bt);
                    send_tv.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //删除上面含有@用户的文本
        comment_frame_et.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //删除键事件判断
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 获取输入框中的内容
                    String inputStr = comment_frame_et.getText().toString();
                    //获取字符串的长度
                    int tvStrLen = inputStr.length();
                    //获取当前光标的位置
                    int selectionEnd = comment_frame_et.getSelectionEnd();
                    // Worked case: text "hi @Tom " with the cursor at 8. The character before the
                    // cursor is a space and the text contains @, so the last @ is found at 3.
                    // atContent is "@Tom", which has no space, so 3..8 is selected.
                    int selectionStar = selectionEnd;
                    if (tvStrLen > 0 && selectionEnd != 0) {
                        if (" ".equals(inputStr.substring(selectionStar - 1, selectionStar)) && inputStr.substring(0, selectionEnd).matches(".*@.*")) {
                            //获取当前输入框文本的内容
                            String selctedStr = inputStr.substring(0, selectionEnd);
                            //获取最后一个@所在的位置
                            int lastIndexOf = selctedStr.lastIndexOf("@");
                            //获取最后一个@到下一个空格的内容
                            String atContent = inputStr.substring(lastIndexOf, selectionEnd - 1);
                            if (!atContent.matches(".* .*")) {
                                //设置光标到最后一个@所在位置与当前光标位置
                                comment_frame_et.setSelection(lastIndexOf, selectionEnd);
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        });
        //选择图片
        comment_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked images come back to onActivityResult under
                // PictureConfig.CHOOSE_REQUEST and are appended to selectList.
                PictureSelector.create(FindParticularsActivity.this)
                        .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .maxSelectNum(6)
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                        .previewImage(true)// 是否可预览图片
                        .isCamera(true)// 是否显示拍照按钮
                        .enableCrop(false)// 是否裁剪
                        .isGif(false)// 是否显示gif图片
                        .compress(true)// 是否压缩
                        .minimumCompressSize(100)// 图片大于100kb才压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
            }
        });
        final InputMethodManager imm = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        //表情
        face_iv.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                comment_frame_et.clearFocus();
                if (imm != null) {
                    imm.hideSoftInputFromWindow(comment_frame_et.getWindowToken(), 0);
                }
                Log.e("布局显示", emjoy_ll.getVisibility() + "");
                // With the panel hidden, a tap shows it. With the panel showing the picked images,
                // a tap switches to the emoji pages. With it already on the emoji pages, a tap
                // hides the panel.
                if (emjoy_ll.getVisibility() == View.GONE) {
                    emjoy_ll.setVisibility(View.VISIBLE);
                } else if (emjoy_ll.getVisibility() == View.VISIBLE) {
                    if (content_gv.getVisibility() == View.VISIBLE) {
                        content_gv.setVisibility(View.GONE);
                        ll_emotion_dashboard.setVisibility(View.VISIBLE);
                    } else {
                        emjoy_ll.setVisibility(View.GONE);
                    }
                }
            }

        });
        // When the keyboard comes up the panel hides; keyboardType records the state for
        // onActivityResult.
        KeyboardStateObserver.getKeyboardStateObserver(FindParticularsActivity.this).setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardShow() {
                //键盘弹起时隐藏表情面板
                emjoy_ll.setVisibility(View.GONE);
                keyboardType = true;
            }

            @Override
            public void onKeyboardHide() {
                keyboardType = false;
            }
        });

        //选择@user

        comment_cw_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current picks go to ContactsActivity as the call extra, and its answer comes
                // back under request 3.
                Intent con_intent = new Intent(FindParticularsActivity.this, ContactsActivity.class);
                con_intent.putExtra("call", callList);
                startActivityForResult(con_intent, 3);
            }
        });
    }

    //初始化表情
    private void initEmotion() {
        //获取屏幕宽度
        int gvWidth = DisplayUtils.getScreenWidthPixels(FindParticularsActivity.this);
        //表情的space间距
        int spacing = DisplayUtils.dp2px(FindParticularsActivity.this, 8);
        //横项的item间距
        int itemWidth = (gvWidth - spacing * 8) / 7;
        //获取表情高度
        int gvHeight = itemWidth * 4 + spacing * 4;
        //获取表情数据
        OkHttpClientManager.getAsyn(Const.faceUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(final String response) {
                LogUtil.e("表情返回数据", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // json_string is an array of pages, each an array of name and img objects.
                    // Each page becomes one map from name to URL in emotions, and every name also
                    // goes into the flat emojiMap that typed() uses to turn names into tags.
                    if (status.equals("ok")) {
                        //emotions 自定义表情数据
                        Map<String, String> emojiMap = new HashMap<>();
                        List<Map<String, String>> emotions = new ArrayList<>();
                        Map<String, String> emotionsmap;
                        JSONArray jsonArray = jsonObject.getJSONArray("json_string");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            emotionsmap = new HashMap<>();
                            JSONArray jsonArray1 = jsonArray.getJSONArray(i);
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                String name = jsonArray1.getJSONObject(j).getString("name");
                                String url = Const.emojiSingleUrl + jsonArray1.getJSONObject(j).getString("img");
                                Log.e("表情地址", url);
                                Log.e("表情name", name);
                                emotionsmap.put(name, url);
                                emojiMap.put(name, url);
                            }
                            emotions.add(emotionsmap);
                            // EmotionUtils is updated on each page pass, so after the loop it
                            // holds all the pages.
                            EmotionUtils.setEmojiList(emotions);
                            EmotionUtils.setEmojiMap(emojiMap);
                        }
                        //获取表情数据源
                        List<List<String>> emojilists = new ArrayList<>();
                        // One name list per page is read back from EmotionUtils.emojiList; each
                        // becomes one GridView, and the pager shows one grid per page.
                        for (int i = 0; i < EmotionUtils.emojiList.size(); i++) {
                            Log.e("表情", "==============");
                            List<String> names = new ArrayList<>();
                            Set<String> key = EmotionUtils.emojiList.get(i).keySet();
                            for (String name : key) {
                                names.add(name);
                            }
                            Log.e("emotionNames", names.size() + "");
                            emojilists.add(names);
                        }
                        List<GridView> gvs = new ArrayList<>();
                        for (int i = 0; i < emojilists.size(); i++) {
                            // Sizes come from the screen width: seven columns with eight gaps (two
                            // paddings and six spacings) and four rows. For example, 1080 px with
                            // a spacing of 24 px gives itemWidth (1080 − 192) / 7 = 126 and
                            // gvHeight 126 × 4 + 24 × 4 = 600.
                            GridView gv = createEmotionGridView(emojilists.get(i), gvWidth, spacing, itemWidth, gvHeight, i);
                            gvs.add(gv);

                        }
                        //初始化表情
                        emotionPagerGvAdapter = new EmotionPagerAdapter(gvs);
                        vp_emotion_dashboard.setAdapter(emotionPagerGvAdapter);
                        // The pager is sized to exactly one grid.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gvWidth, gvHeight);
                        vp_emotion_dashboard.setLayoutParams(params);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Builds one seven-column emoji page. item is the page index passed to EmotionGvAdapter, and
     * onItemClick reads it back with getI().
     */
    private GridView createEmotionGridView(List<String> emotionNames, int width, int padding, int itemWidth, int gvHeight, int item) {
        GridView gv = new GridView(this);
        //设置点击背景透明
        gv.setBackgroundColor(Color.rgb(233, 233, 233));
        gv.setSelector(android.R.color.transparent);
        gv.setNumColumns(7);
        gv.setPadding(padding, padding, padding, padding);
        gv.setHorizontalSpacing(padding);
        gv.setVerticalSpacing(padding);
        gv.setLayoutParams(new ViewGroup.LayoutParams(width, gvHeight));
        EmotionGvAdapter gvAdapter = new EmotionGvAdapter(this, emotionNames, itemWidth, item);
        gv.setAdapter(gvAdapter);
        gv.setOnItemClickListener(this);
        return gv;
    }

    //单击表情
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        if (adapter instanceof EmotionGvAdapter) {
            EmotionGvAdapter gvAdapter = (EmotionGvAdapter) adapter;

            // The adapter's last cell is a delete button. It sends a DEL key-down to the input,
            // which also runs the mention-deleting key listener set in replyInit.
            if (position == gvAdapter.getCount() - 1) {
                //如果点击了最后一个回退按钮，则调用删除键事件
                comment_frame_et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            } else {
                //如果点击了表情，则添加到输入框中
                String emotionName = gvAdapter.getItem(position);
                //添加到输入框
                int index = comment_frame_et.getSelectionStart();
                // The name is inserted at the cursor and the whole text is set again, so the
                // cursor has to be restored after the insertion. Example: text ab, cursor 1 and
                // name [x] give a[x]b with the cursor at 4.
                StringBuilder stringBuilder = new StringBuilder(comment_frame_et.getText().toString());
                stringBuilder.insert(index, emotionName);
                comment_frame_et.setText(StringUtils.getEmotionContent(FindParticularsActivity.this, comment_frame_et, stringBuilder.toString(), gvAdapter.getI()));
                comment_frame_et.setSelection(index + emotionName.length());
            }
        }
    }

    /**
     * Builds the bottom comment dialog once, and every comment and reply reuses its views. It also
     * creates selectList and its grid adapter, so it must run before any pick or dialog open,
     * which onCreate ensures.
     */
    public void commentDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.comment_dilog_layout, null);
        comment_frame_et = view.findViewById(R.id.comment_frame_et);
        comment_cw_img = view.findViewById(R.id.comment_cw_img);
        content_gv = view.findViewById(R.id.content_gv);
        comment_img = view.findViewById(R.id.comment_img);
        send_tv = view.findViewById(R.id.send_tv);
        face_iv = view.findViewById(R.id.face_iv);
        ll_emotion_dashboard = view.findViewById(R.id.ll_emotion_dashboard);
        vp_emotion_dashboard = view.findViewById(R.id.vp_emotion_dashboard);
        emjoy_ll = view.findViewById(R.id.ly_message_more_options);
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        //获得dialog的window窗口
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高

        Window window2 = dialog.getWindow(); //得到对话框
        window2.setGravity(Gravity.BOTTOM); //设置对话框位置
        WindowManager.LayoutParams wl2 = window2.getAttributes();

        // Display.getWidth gives the screen width in pixels, so the sheet spans the screen.
        wl2.width = d.getWidth(); //设置宽度
        //将属性设置给窗体
        window2.setAttributes(wl2);
        //初始化照片选择器的数据
        selectList = new ArrayList<>();
        pickDeviceAdapter = new PickDeviceAdapter(selectList, this);
        content_gv.setAdapter(pickDeviceAdapter);
        pickDeviceAdapter.setOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Tapping a picked image removes it from selectList, the list the adapter itself
                // shows.
                selectList.remove(position);
                pickDeviceAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Builds the confirm sheet for deleting one's own comment or reply; initExpandableListView
     * sets its delete and cancel listeners on each long press. A touch outside does not close it.
     */
    public void initRemoveDialog() {
        removeView = LayoutInflater.from(this).inflate(R.layout.layout_remove_dialog, null);
        blacklist_tv = removeView.findViewById(R.id.blacklist_tv);
        cancel_tv = removeView.findViewById(R.id.cancel_tv);
        report_tv = removeView.findViewById(R.id.report_tv);

        removeDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        removeDialog.setContentView(removeView);
        removeDialog.setCanceledOnTouchOutside(false);
        Window window3 = removeDialog.getWindow(); //得到对话框
        window3.setGravity(Gravity.BOTTOM); //设置对话框位置
        WindowManager.LayoutParams wl3 = window3.getAttributes();
        wl3.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl3.y = 20;
        //将属性设置给窗体
        window3.setAttributes(wl3);
    }
    //打赏
    public void initRewardDialog() {
        // money holds the chosen tile's amount as text, with 0 meaning no tile is chosen. money_et
        // holds a typed amount, and rewardAmount prefers the typed one.
        rewardView = LayoutInflater.from(this).inflate(R.layout.reward_dialog_layout, null);
        money_tv_1 = rewardView.findViewById(R.id.money_tv_1);
        money_tv_2 = rewardView.findViewById(R.id.money_tv_2);
        money_tv_3 = rewardView.findViewById(R.id.money_tv_3);
        money_tv_4 = rewardView.findViewById(R.id.money_tv_4);
        money_et = rewardView.findViewById(R.id.money_et);//打赏输入框
        balance_tv = rewardView.findViewById(R.id.balance_tv);//打赏余额
        alipay_tv = rewardView.findViewById(R.id.alipay_tv);//支付宝
        //1
        money_tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a tile picks its amount and highlights only that tile. Clearing money_et
                // calls onTextChanged with start 0 and count 0, which keeps this pick.
                money = "1";
                money_tv_1.setBackgroundResource(R.drawable.moner_et_of);
                money_tv_2.setBackgroundResource(R.drawable.moner_et);
                money_tv_3.setBackgroundResource(R.drawable.moner_et);
                money_tv_4.setBackgroundResource(R.drawable.moner_et);
                money_et.clearFocus();
                money_et.setText("");
            }
        });
        //2
        money_tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                money = "2";
                money_tv_2.setBackgroundResource(R.drawable.moner_et_of);
                money_tv_1.setBackgroundResource(R.drawable.moner_et);
                money_tv_3.setBackgroundResource(R.drawable.moner_et);
                money_tv_4.setBackgroundResource(R.drawable.moner_et);
                money_et.clearFocus();
                money_et.setText("");
            }
        });
        //3
        money_tv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                money = "3";
                money_tv_3.setBackgroundResource(R.drawable.moner_et_of);
                money_tv_2.setBackgroundResource(R.drawable.moner_et);
                money_tv_1.setBackgroundResource(R.drawable.moner_et);
                money_tv_4.setBackgroundResource(R.drawable.moner_et);
                money_et.clearFocus();
                money_et.setText("");
            }
        });
        //5
        money_tv_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fourth tile is worth 5, not 4.
                money = "5";
                money_tv_4.setBackgroundResource(R.drawable.moner_et_of);
                money_tv_1.setBackgroundResource(R.drawable.moner_et);
                money_tv_2.setBackgroundResource(R.drawable.moner_et);
                money_tv_3.setBackgroundResource(R.drawable.moner_et);
                money_et.clearFocus();
                money_et.setText("");
            }
        });
        //打赏输入框
        money_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入金额时取消固定金额的选中状态
                if ((start + count) > 0) {
                    money = "0";
                    money_tv_3.setBackgroundResource(R.drawable.moner_et);
                    money_tv_2.setBackgroundResource(R.drawable.moner_et);
                    money_tv_1.setBackgroundResource(R.drawable.moner_et);
                    money_tv_4.setBackgroundResource(R.drawable.moner_et);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //余额打赏
        balance_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Balance payment sends the viewer's user id as out_trade_no, with type 0.
                String amount = rewardAmount();
                if (amount != null) {
                    rewardResidue(new LogInStatus(FindParticularsActivity.this).getUserId(), amount, "0", findParticularsBean.getData().getId());
                }
            }
        });
        //支付宝
        alipay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amount = rewardAmount();
                if (amount != null) {
                    // Alipay first asks the server to sign an order with type 1; the signed order
                    // string then goes to alipay().
                    signature(new LogInStatus(FindParticularsActivity.this).getUserId(), amount, "1", findParticularsBean.getData().getId());
                }
            }
        });
        rewardDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        rewardDialog.setContentView(rewardView);
        rewardDialog.setCanceledOnTouchOutside(true);
        //获得dialog的window窗口
        WindowManager m = getWindowManager();
        Window window3 = rewardDialog.getWindow(); //得到对话框
        Display d3 = m.getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams wl3 = window3.getAttributes();
        // The sheet is 90% of the screen width, for example 972 px on a 1080 px screen.
        wl3.width = (int) (d3.getWidth() * 0.9); //设置宽度
        // 将属性设置给窗体
        window3.setAttributes(wl3);
    }


    /**
     * The reward amount: a typed one (a whole number from 1 to 100; money_et takes up to three digits)
     * wins over the picked tile. Without either, or with a typed one out of range, it says so and
     * gives null.
     */
    private String rewardAmount() {
        String typed = money_et.getText().toString();
        String wrong;
        if (typed.isEmpty()) {
            if (!money.equals("0")) {
                return money;
            }
            wrong = "请选择打赏金额";
        } else {
            // Examples: an empty field with tile 3 gives 3 and typed 50 gives 50. Typed 0 shows
            // 请输入正确的金额 and typed 150 shows 打赏金额不能超过100, and both give null.
            int amount = Integer.parseInt(typed);
            if (amount >= 1 && amount <= 100) {
                return typed;
            }
            wrong = amount < 1 ? "请输入正确的金额" : "打赏金额不能超过100";
        }
        Toast.makeText(FindParticularsActivity.this, wrong, Toast.LENGTH_SHORT).show();
        return null;
    }

    /**
     * 签名
     * @param out_trade_no 商户订单号
     * @param money 金额
     * @param type  支付类型
     * @param find_id   详情id
     */
    public void signature(String out_trade_no, String money, String type, String find_id) {
        // The whole server response is taken as the order string; no status is checked here, and
        // onError does nothing.
        Log.e("签名", "out_trade_no" + out_trade_no + "======body==========subject" + "money_" + money + "==========type" + type);
        OkHttpClientManager.postAsyn(Const.alipayUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("返回订单信息", response);
                alipay(response);
            }
        }, new Param("out_trade_no", out_trade_no), new Param("body", "打赏"), new Param("subject", "打赏")
                , new Param("money", money), new Param("type", type), new Param("find_id", find_id),
                new Param("timestamp", preferences.getString("timestamp", "")));
    }

    //支付宝
    public void alipay(final String orderInfo){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(FindParticularsActivity.this);
                // payV2 blocks until the payment finishes, which is why this runs on its own
                // thread. Its result map goes to myHandler as SDK_PAY_FLAG.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                myHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    //打赏余额
    public void rewardResidue(String out_trade_no, String money, String type, String find_id) {
        // Posts the same fields as signature, but to rewardResidueUrl. On ok the dialog closes
        // with 打赏成功, and any other status shows the server message.
        Log.e("打赏数据", "out_trade_no====" + out_trade_no + "======body==============subject========" + "money_====" + money + "==========type===" + type + "===find_id===" + find_id);
        OkHttpClientManager.postAsyn(Const.rewardResidueUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("余额打赏", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    if (status.equals("ok")) {
                        rewardDialog.dismiss();
                        Toast.makeText(FindParticularsActivity.this, "打赏成功", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(FindParticularsActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Param("out_trade_no", out_trade_no), new Param("body", "打赏"), new Param("subject", "打赏")
                , new Param("money", money), new Param("type", type), new Param("find_id", find_id),
                new Param("timestamp", preferences.getString("timestamp", "")));
    }
}
