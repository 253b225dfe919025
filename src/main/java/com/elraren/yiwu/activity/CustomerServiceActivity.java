/*
 * Runs a one-to-one chat screen that loads message history over HTTP, polls for newer messages
 * every 5 s, and sends text, image or voice messages as multipart POSTs. After a send succeeds,
 * the sent message is turned into JSON and queued for a background thread, which publishes it to a
 * RabbitMQ exchange named from the two member ids. All of these paths share msgList (drawn by
 * msgAdApter), the date cursor, myId and the history page counter. onCreate must run init first,
 * because init reads userId from the intent and creates the connection factory that the later
 * steps use.
 */
package com.elraren.yiwu.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.squareup.okhttp.Request;
import com.elraren.yiwu.Adapter.MsgAdApter;
import com.elraren.yiwu.Bean.CommodityBean;
import com.elraren.yiwu.Chat.Constants;
import com.elraren.yiwu.Chat.Msg;
import com.elraren.yiwu.Custom.AudioRecorderButton;
import com.elraren.yiwu.Custom.MediaManager;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.Face.DisplayUtils;
import com.elraren.yiwu.Face.EmotionGvAdapter;
import com.elraren.yiwu.Face.EmotionPagerAdapter;
import com.elraren.yiwu.Face.EmotionUtils;
import com.elraren.yiwu.Face.StringUtils;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.KeyboardStateObserver;
import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.Utils.LogUtil;
import com.elraren.yiwu.Utils.TextEmojiUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements AdapterView.OnItemClickListener so that every emoji GridView built in
 * createEmotionGridView sends its taps to onItemClick.
 */
public class CustomerServiceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * The same list instance is handed to msgAdApter, so each change to it is followed by a notify
     * call. History pages are put in front, polled messages go at the end, and handler case 1 also
     * appends.
     */
    private List<Msg> msgList = new ArrayList<>();

    private XRecyclerView msgRecyclerView;
    private AudioRecorderButton id_recorder_bt;
    private MsgAdApter msgAdApter;
    private EditText inputText;
    private ViewPager face_vp;
    private ImageView voice_iv;
    private ImageView face_iv, more_iv;
    private TextView purchase_tv, send_tv;

    /**
     * Cursor holding the date of the last message in msgList, kept as the server's string. It
     * stays null until a load puts a message in the list, and it goes into every poll URL.
     */
    private String date;
    private InputMethodManager imm;

    /**
     * Its own thread calls messageLoad every 5000 ms, starting at once. onDestroy cancels it.
     */
    private Timer timer;

    private Gson gson;
    /**
     * Built in init on the main thread with no Looper given, so it handles messages on the main
     * looper.
     */
    private Handler mHandler;
    private SharedPreferences preferences;

    private String userId, userName;
    private String commodityId;
    private TextView msg_name;
    private String key;
    /**
     * Next older history page for pull-to-refresh. A "refresh" load sets it back to 2 and each
     * "load" adds one, so pulls ask for /page/2, then /page/3, and so on.
     */
    private int page = 2;
    /**
     * Input mode: 0 shows the text field and 1 shows the record button. voice_iv switches between
     * the two, and the more and face buttons always set it back to 0.
     */
    private int messageType = 0;

    /**
     * Duration and file path of the last recording, set by the recorder's finish callback. send(4)
     * reads them when it builds the upload and again when the response arrives.
     */
    private float time_;
    private String voicePath;

    private LinearLayout photo_ll;
    /**
     * Made visible together with photo_ll (more) or face_vp (face) when a bottom panel opens, and
     * hidden when the keyboard shows.
     */
    private RelativeLayout photo_rl;

    //表情适配器
    private EmotionPagerAdapter emotionPagerGvAdapter;


    private RelativeLayout commodity_rl;
    private ImageView goods_iv;
    private TextView details_tv, price_tv;

    /**
     * Picker results set in onActivityResult. send(3) reads them and then clears them.
     */
    private List<LocalMedia> contentList;

    /**
     * Product passed in when key is "商品". It fills the product header and is sent on to
     * OrdersActivity by the purchase button.
     */
    private CommodityBean.DataBean dataBean;

    /**
     * Sent as the "problem" form field of each send. When it is null, "0" is sent.
     */
    private String goodsID;

    /**
     * Voice-animation views of the row whose audio played last. Tapping another voice row first
     * puts these back to their still backgrounds.
     */
    private View mAnimLeftView;
    private View mAnimRightView;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init has to come before initMsgs and setupConnectionFactory: it reads userId from the
        // intent, which the history URL needs, and creates factory, which setupConnectionFactory
        // configures.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        init();
        more();
        Log.e("用户id" + userId + "==============", "====================");
        // First history load. It has no page segment and uses method "refresh", so it replaces the
        // list and sets page back to 2.
        initMsgs(Const.recordUrl + "/id/" + userId + "/timestamp/" + preferences.getString("timestamp", ""), "refresh");
        timer = new Timer();
        // messageLoad runs here on the timer thread, not the main thread. It only builds the URL
        // and starts the async request, and its response callback does the list work.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                messageLoad(Const.recordUrl);
            }
        }, 0, 5000);
        setupConnectionFactory();
    }


    @SuppressLint("HandlerLeak")
    private void init() {
        gson = new Gson();
        preferences = getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);


        // Only created here. Host, port, credentials and recovery are set later by
        // setupConnectionFactory.
        factory = new ConnectionFactory();

        inputText = findViewById(R.id.input_text);
        face_iv = findViewById(R.id.face_iv);
        more_iv = findViewById(R.id.more_iv);
        price_tv = findViewById(R.id.price_tv);
        details_tv = findViewById(R.id.details_tv);
        goods_iv = findViewById(R.id.goods_iv);
        photo_rl = findViewById(R.id.photo_rl);
        commodity_rl = findViewById(R.id.commodity_rl);
        id_recorder_bt = findViewById(R.id.id_recorder_bt);
        photo_ll = findViewById(R.id.photo_ll);
        msgRecyclerView = findViewById(R.id.msg_recycler_view);
        msgRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        msgRecyclerView.setLayoutManager(layoutManager);
        msgAdApter = new MsgAdApter(msgList, this);
        msgRecyclerView.setAdapter(msgAdApter);
        voice_iv = findViewById(R.id.voice_iv);
        purchase_tv = findViewById(R.id.purchase_tv);
        send_tv = findViewById(R.id.send_tv);
        face_vp = findViewById(R.id.face_vp);
        // When the soft keyboard appears, the photo, emoji and panel containers are hidden so they
        // don't stack under the keyboard. Nothing changes when it hides.
        KeyboardStateObserver.getKeyboardStateObserver(CustomerServiceActivity.this).setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardShow() {
                photo_ll.setVisibility(View.GONE);
                face_vp.setVisibility(View.GONE);
                photo_rl.setVisibility(View.GONE);
            }


            @Override
            public void onKeyboardHide() {


            }
        });

        // what 1 parses msg.obj as a Msg, marks it as received (type 0) and appends it. what 2
        // only clears the input field. In this class only publishMessage sends to this handler,
        // and it uses what 2.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String text = (String) msg.obj;
                Log.e("返回数据", "" + text);
                switch (msg.what) {
                    case 1:

                        Msg msg2 = gson.fromJson(text, Msg.class);
                        msg2.setType(0);
                        Log.e("语音播放路径", msg2.getRecorderBean().getFilePath());
                        msgList.add(msg2);
                        // notifyItemInserted at the new last index, then a scroll to the last
                        // item, so the appended message comes into view.
                        msgAdApter.notifyItemInserted(msgList.size() - 1);
                        msgRecyclerView.scrollToPosition(msgAdApter.getItemCount() - 1);
                        Log.e("刷新", "刷新1");
                        inputText.setText("");
                        break;
                    case 2:
                        inputText.setText("");
                        break;
                }
            }
        };

        LogInStatus logInStatus = new LogInStatus(this);
        // The purchase click is attached only if the user is logged in when the screen is created.
        // Otherwise tapping purchase_tv does nothing.
        if (logInStatus.getLoginStatus(this)) {
            purchase_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CustomerServiceActivity.this, OrdersActivity.class);
                    intent.putExtra("key", "商品");
                    intent.putExtra("commodity", dataBean);
                    startActivity(intent);
                }
            });
        }

        msg_name = findViewById(R.id.msg_name);
        Intent intent = this.getIntent();
        key = intent.getStringExtra("key");
        userId = this.getIntent().getStringExtra("userId");
        userName = this.getIntent().getStringExtra("userName");
        msg_name.setText(userName);
        // Opened from a product ("商品"): the cover loads from major + "/Public/img/" +
        // cover_picture, with default_head as both placeholder and error image, and the header
        // shows description and price. For any other key the product header is hidden.
        if (!key.equals("") && key.equals("商品")) {
            goodsID = intent.getStringExtra("goodsID");
            dataBean = (CommodityBean.DataBean) getIntent().getSerializableExtra("commodity");
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.default_head)
                    .placeholder(R.mipmap.default_head);
            Glide.with(this).load(Const.major + "/Public/img/" + dataBean.getCover_picture()).apply(options).into(goods_iv);
            details_tv.setText(dataBean.getDescription());
            price_tv.setText("￥" + dataBean.getSale_price());
        } else {

            commodity_rl.setVisibility(View.GONE);

        }


        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // start + count > 0 shows send and hides more. Typing into empty text gives start
                // 0, count 1, which shows send. Deleting the only character, or setText(""), gives
                // 0 + 0, which shows more. Deleting the middle of "abc" gives start 1, so send
                // stays visible.
                if (start + count > 0) {
                    send_tv.setVisibility(View.VISIBLE);
                    more_iv.setVisibility(View.GONE);

                } else {
                    send_tv.setVisibility(View.GONE);
                    more_iv.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        msgAdApter.setItemClickListener(new MsgAdApter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The listener's position is one ahead of the msgList index, so position 1 maps to
                // msgList.get(0). Only voice messages (messageType 4) react to a tap.
                if (msgList.get(postion - 1).getMessageType() == 4) {


                    // Resets the row that was animating before, so that only one row shows the
                    // playing animation.
                    if (mAnimRightView != null && mAnimLeftView != null) {
                        mAnimRightView.setBackgroundResource(R.drawable.adj);
                        mAnimLeftView.setBackgroundResource(R.drawable.adj_l);
                        mAnimRightView = null;
                        mAnimLeftView = null;
                    }

                    // Both the left and right animation views are taken from the tapped row and
                    // both are started, so whichever side the row shows will animate.
                    mAnimRightView = view.findViewById(R.id.right_recorder_anim);
                    mAnimLeftView = view.findViewById(R.id.left_recorder_anim);
                    mAnimRightView.setBackgroundResource(R.drawable.play_anim);
                    mAnimLeftView.setBackgroundResource(R.drawable.play_anim_l);
                    AnimationDrawable right_anim = (AnimationDrawable) mAnimRightView.getBackground();
                    AnimationDrawable left_anim = (AnimationDrawable) mAnimLeftView.getBackground();
                    right_anim.start();
                    left_anim.start();

                    Log.e(msgList.size() + "", "长度");
                    // The path is a server URL for loaded or polled messages, or a local file path
                    // for a recorder bean set in send. On completion, the views still held in the
                    // fields go back to their still backgrounds.
                    MediaManager.playSound(msgList.get(postion - 1).getRecorderBean().getFilePath(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mAnimRightView.setBackgroundResource(R.drawable.adj);
                            mAnimLeftView.setBackgroundResource(R.drawable.adj_l);

                        }
                    });

                }

            }
        });


        id_recorder_bt.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                // Stored in fields because send(4) takes the file and duration from here rather
                // than from the Msg built below.
                voicePath = filePath;
                time_ = seconds;
                Msg message = new Msg();
                message.setMessageType(4);
                message.setType(1);
                Msg.Recorder recorder = new Msg.Recorder();
                recorder.setTime(seconds);
                recorder.setFilePath(filePath);
                message.setRecorderBean(recorder);


                Log.e(msgList.size() + "", "录音长度++++++++++========" + filePath);
                send(4);


            }
        });

    }

    /**
     * Fetches one history page. method "refresh" replaces msgList and "load" puts an older page in
     * front of it. Each item is parsed into a Msg: sender side, then kind (audio 4, image 3, text
     * 2), avatar, name and id. Afterwards the date cursor moves forward.
     */
    private void initMsgs(String url, final String method) {
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("历史记录返回数据123", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("ok")) {

                        // Read before the loop because the side check inside the loop compares
                        // each member id against it.
                        myId = jsonObject.optJSONObject("member_data1").optString("id");
                        if (method.equals("refresh")) {
                            msgList.clear();
                            // After a refresh the next pull asks for page 2. Each "load" that
                            // succeeds then adds one.
                            page = 2;

                        } else {
                            page++;
                        }

                        JSONArray jsonArray = jsonObject.getJSONArray("list");

                        List<Msg> listMsg = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Msg msg = new Msg();

                            msg.setDate(jsonArray.getJSONObject(i).getString("date"));
                            msg.setContent(jsonArray.optJSONObject(i).optString("content"));
                            // A message gets type 0 when its member id is not the member's own
                            // (myId), and type 1 otherwise.
                            if (!jsonArray.optJSONObject(i).getJSONObject("member").optString("id").equals(myId)) {
                                msg.setType(0);
                            } else {
                                msg.setType(1);
                            }
                            JSONArray jsonArray1 = jsonArray.optJSONObject(i).optJSONArray("image_json");
                            String audio = jsonArray.optJSONObject(i).optString("audio");
                            Log.e("语音字段", audio);
                            // A non-empty audio field takes precedence over images, so an item
                            // with both is shown as voice, using the URL major + "/Public/audio/"
                            // + audio.
                            if (!audio.equals("")) {
                                msg.setMessageType(4);
                                Msg.Recorder recorder = new Msg.Recorder();
                                recorder.setFilePath(Const.major + "/Public/audio/" + audio);
                                msg.setRecorderBean(recorder);
                            } else {
                                // Only the first entry of image_json is kept. A missing or empty
                                // array makes the item plain text (type 2).
                                if (jsonArray1 != null && jsonArray1.length() > 0) {
                                    String image_json = jsonArray1.optString(0);
                                    msg.setMessageType(3);
                                    msg.setContext_img(image_json);
                                } else {
                                    msg.setMessageType(2);
                                }
                            }
                            msg.setAvatar(jsonArray.optJSONObject(i).getJSONObject("member").optString("avatar"));
                            msg.setName(jsonArray.optJSONObject(i).getJSONObject("member").optString("name"));
                            Log.e("历史记录消息id", jsonArray.optJSONObject(i).optString("id"));
                            msg.setId(jsonArray.optJSONObject(i).optString("id"));
                            listMsg.add(msg);
                        }
                        List<Msg> mall = new ArrayList<>();
                        // Puts the fetched page in front of what is shown: old [c, d] and page [a,
                        // b] give [a, b, c, d]. On refresh msgList was already cleared, so mall is
                        // empty and the list is just the page.
                        mall.addAll(msgList);
                        msgList.clear();
                        msgList.addAll(listMsg);
                        msgList.addAll(mall);
                        int size = listMsg.size();
                        listMsg.clear();
                        mall.clear();
                        // date becomes the date of the newest message and is the cursor the 5 s
                        // poll sends; with nothing shown yet it stays as it was.
                        if (!msgList.isEmpty()) {
                            date = msgList.get(msgList.size() - 1).getDate();
                        }
                        msgAdApter.notifyDataSetChanged();
                        Log.e("刷新", "刷新2");
                        // After "load" it scrolls to size, the index where the older page meets
                        // the earlier messages. After "refresh" it scrolls to the end.
                        if (method.equals("load")) {
                            msgRecyclerView.scrollToPosition(size);
                        } else {
                            msgRecyclerView.scrollToPosition(msgAdApter.getItemCount());
                        }

                    } else if (status.equals("error")) {
                        // An error reply still records the member's own id when member_data1 is
                        // present, so later side checks and the exchange name can use it.
                        if (jsonObject.optJSONObject("member_data1") != null) {
                            myId = jsonObject.optJSONObject("member_data1").optString("id");
                        }
                    } else if (status.equals("error_login")) {
                        // With error_login, LoginActivity starts with type "聊天" and request code
                        // 7, and this screen closes.
                        Intent intent = new Intent(CustomerServiceActivity.this, LoginActivity.class);
                        intent.putExtra("type", "聊天");
                        startActivityForResult(intent, 7);
                        finish();
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }


    /**
     * Every publish uses this routing key. The exchange name is what varies.
     */
    private static final String ROUTING_KEY = "routingkey_demo";
    private ConnectionFactory factory;
    private Thread publishThread;

    /**
     * Unbounded FIFO from publishMessage (putLast) to the publisher thread (takeFirst). A message
     * that fails to publish is pushed back at the front, so it goes out first after reconnecting
     * and order is kept.
     */
    private BlockingDeque<String> queue = new LinkedBlockingDeque<String>();


    /**
     * Request code used when asking for the voice permissions in chatClick.
     */
    private int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 25;

    /**
     * The member's own id, refreshed from each successful response. It decides sent versus
     * received for each message and forms the exchange name myId + userId. It is null until the
     * first reply sets it.
     */
    private String myId;

    /**
     * Handles clicks from the chat controls by switching on view id. Each panel branch also resets
     * the input mode and the voice icon.
     */
    @SuppressLint("WrongConstant")
    public void chatClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv://返回
                finish();
                break;
            case R.id.photo_ll://选择图片
                photo_rl.setVisibility(View.GONE);
                // Gallery for images only: one image, no camera button, no GIFs, no crop, and
                // compression on except for images under 100 KB. The result comes back to
                // onActivityResult under 909.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .maxSelectNum(1)// 最大图片选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .isCamera(false)// 是否显示拍照按钮
                        .compress(true)// 是否压缩
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片
                        .enableCrop(false)// 是否裁剪
                        .isGif(false)// 是否显示gif图片
                        .forResult(909);//结果回调onActivityResult code
                break;
            case R.id.send_tv://发送点击事件
                send(2);

                break;
            case R.id.more_iv://更多
                // Toggles the photo panel. Both branches hide the keyboard, and opening it also
                // clears the input focus.
                if (photo_ll.getVisibility() == View.VISIBLE) {
                    photo_ll.setVisibility(View.GONE);
                    face_vp.setVisibility(View.GONE);
                    photo_rl.setVisibility(View.GONE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0); //隐藏键盘
                    }
                } else {
                    inputText.clearFocus();
                    photo_ll.setVisibility(View.VISIBLE);
                    face_vp.setVisibility(View.GONE);
                    photo_rl.setVisibility(View.VISIBLE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0); //隐藏键盘
                    }
                }


                // Opening or closing this panel always goes back to text input mode.
                messageType = 0;
                id_recorder_bt.setVisibility(View.GONE);
                inputText.setVisibility(View.VISIBLE);
                voice_iv.setImageResource(R.mipmap.voice);


                break;

            case R.id.face_iv://表情
                // Toggles the emoji pager. Closing it leaves photo_ll visible and photo_rl hidden.
                if (face_vp.getVisibility() == View.VISIBLE) {
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0); //隐藏键盘
                    }
                    photo_ll.setVisibility(View.VISIBLE);
                    face_vp.setVisibility(View.GONE);
                    photo_rl.setVisibility(View.GONE);
                } else {
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0); //隐藏键盘
                    }
                    inputText.clearFocus();
                    photo_ll.setVisibility(View.GONE);
                    face_vp.setVisibility(View.VISIBLE);
                    photo_rl.setVisibility(View.VISIBLE);
                }

                messageType = 0;
                id_recorder_bt.setVisibility(View.GONE);
                inputText.setVisibility(View.VISIBLE);
                voice_iv.setImageResource(R.mipmap.voice);
                // Downloads the emoji set again on every face tap, whether the pager opens or
                // closes.
                initEmotion();
                break;

            case R.id.voice_iv://语音

                photo_rl.setVisibility(View.GONE);

                // All three permissions are needed. If any is missing they are requested and this
                // tap does nothing more; the mode switch happens on a later tap once they are
                // granted.
                if (!EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                    return;
                }
                // Switches between the record button (1) and the text field (0). Both ways close
                // every panel and hide the keyboard.
                if (messageType == 0) {
                    messageType = 1;
                    id_recorder_bt.setVisibility(View.VISIBLE);
                    inputText.setVisibility(View.GONE);
                    voice_iv.setImageResource(R.drawable.keyboard);
                    photo_rl.setVisibility(View.GONE);
                    photo_ll.setVisibility(View.GONE);
                    face_vp.setVisibility(View.GONE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0); //隐藏键盘
                    }


                } else if (messageType == 1) {
                    messageType = 0;
                    id_recorder_bt.setVisibility(View.GONE);
                    inputText.setVisibility(View.VISIBLE);
                    voice_iv.setImageResource(R.mipmap.voice);
                    photo_rl.setVisibility(View.GONE);
                    photo_ll.setVisibility(View.GONE);
                    face_vp.setVisibility(View.GONE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0); //隐藏键盘
                    }

                }


                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 909:
                    //图片选择结果回调
                    contentList = PictureSelector.obtainMultipleResult(data);
                    // send(3) is called only when the picker returned at least one item.
                    if (contentList.size() > 0) {
                        send(3);
                    }
                    break;
            }
        }
    }

    /**
     * Sets broker host, port and credentials from Constants and turns on automatic connection
     * recovery. It must run before publishToAMPQ opens a connection.
     */
    private void setupConnectionFactory() {
        factory.setHost(Constants.host);
        factory.setPort(Constants.port);
        factory.setUsername(Constants.userName);
        factory.setPassword(Constants.password);
        factory.setAutomaticRecoveryEnabled(true);
    }

    /**
     * Polls for messages newer than the date cursor, using the same per-item parsing as initMsgs.
     * Items that are not after the cursor are skipped, the rest are appended, and then the cursor
     * moves to the last date. The date comparison is on strings, so it follows time order only
     * while the server's date strings all have the same fixed-width format.
     */
    public void messageLoad(String url) {
        // Before any load has set date, string concatenation puts the text "null" into the date
        // segment.
        OkHttpClientManager.getAsyn(url + "/date/" + date + "/id/" + userId + "/timestamp/" + preferences.getString("timestamp", ""), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("历史记录返回数据34", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("ok")) {

                        // Refreshed on each poll, because the side check in the loop below depends
                        // on it.
                        myId = jsonObject.optJSONObject("member_data1").optString("id");


                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        List<Msg> listMsg = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Msg msg = new Msg();

                            msg.setDate(jsonArray.getJSONObject(i).getString("date"));
                            msg.setContent(jsonArray.optJSONObject(i).optString("content"));
                            if (!jsonArray.optJSONObject(i).getJSONObject("member").optString("id").equals(myId)) {
                                msg.setType(0);
                            } else {
                                msg.setType(1);
                            }
                            JSONArray jsonArray1 = jsonArray.optJSONObject(i).optJSONArray("image_json");
                            String audio = jsonArray.optJSONObject(i).optString("audio");
                            Log.e("语音字段", audio);
                            if (!audio.equals("")) {
                                msg.setMessageType(4);
                                Msg.Recorder recorder = new Msg.Recorder();
                                recorder.setFilePath(Const.major + "/Public/audio/" + audio);
                                msg.setRecorderBean(recorder);
                            } else {
                                if (jsonArray1 != null && jsonArray1.length() > 0) {
                                    String image_json = jsonArray1.optString(0);
                                    msg.setMessageType(3);
                                    msg.setContext_img(image_json);
                                } else {
                                    msg.setMessageType(2);
                                }
                            }
                            msg.setAvatar(jsonArray.optJSONObject(i).getJSONObject("member").optString("avatar"));
                            msg.setName(jsonArray.optJSONObject(i).getJSONObject("member").optString("name"));
                            msg.setId(jsonArray.optJSONObject(i).optString("id"));
                            // Another poll sent with the same cursor has already added what is not
                            // newer than the cursor now.
                            if (date != null && msg.getDate().compareTo(date) <= 0) {
                                continue;
                            }
                            listMsg.add(msg);
                        }


                        msgList.addAll(listMsg);
                        listMsg.clear();
                        // Poll results are appended after the existing messages. The same
                        // empty-list rule applies.
                        if (!msgList.isEmpty()) {
                            date = msgList.get(msgList.size() - 1).getDate();
                        }
                        msgAdApter.notifyDataSetChanged();
                        // Every successful poll notifies the adapter and scrolls to the end, even
                        // when nothing new came back.
                        msgRecyclerView.scrollToPosition(msgAdApter.getItemCount());
                        Log.e("刷新", "刷新3");

                    } else if (status.equals("error_login")) {
                        Intent intent = new Intent(CustomerServiceActivity.this, LoginActivity.class);
                        intent.putExtra("type", "聊天");
                        startActivityForResult(intent, 7);
                        finish();

                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    /**
     * Starts a new publisher thread on every call, and all such threads take from the same queue.
     * Each one connects, turns on publisher confirms and then publishes messages one at a time to
     * the exchange named myId + userId. After any failure it drops that connection attempt, waits
     * 5 s and connects again. It stops, closing its connection, only when interrupted.
     */
    private void publishToAMPQ() {
        publishThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    Connection connection = null;
                    try {
                        connection = factory.newConnection();
                        final Channel channel = connection.createChannel();
                        // With confirms on, waitForConfirmsOrDie blocks until the broker
                        // acknowledges the message. It throws if the broker refuses the message,
                        // which sends control to the retry path.
                        channel.confirmSelect();
                        while (true) {
                            // Blocks until a message is queued. If the thread is interrupted while
                            // waiting, InterruptedException leaves both loops.
                            String message = queue.takeFirst();
                            try {
                                Log.e("交换机名称_发送", myId + userId);
                                channel.basicPublish(myId + userId, ROUTING_KEY, null, message.getBytes());
                                channel.waitForConfirmsOrDie();
                            } catch (Exception e) {
                                // Puts the message back at the head before rethrowing, so it is
                                // neither lost nor reordered when the outer loop reconnects.
                                queue.putFirst(message);
                                throw e;
                            }
                        }
                    } catch (InterruptedException e) {
                        // abort closes the connection without throwing, and the break ends the
                        // thread.
                        connection.abort();
                        break;
                    } catch (Exception e) {
                        Log.d("TAG_Publish", "Connection broken: " + e.getClass().getName());
                        try {
                            // Waits 5 s before opening a new connection. An interrupt during the
                            // wait also ends the thread.
                            Thread.sleep(5000); //sleep and then try again
                        } catch (InterruptedException e1) {
                            break;
                        }
                    }
                }
            }
        });
        publishThread.start();
    }

    /**
     * Queues a JSON message for the publisher thread and asks the handler to clear the input
     * field. putLast on this unbounded deque does not wait for space.
     */
    void publishMessage(String message) {

        try {
            Log.d("向内部阻塞队列添加一条消息", "==============");
            queue.putLast(message);

            Message msg = new Message();
            msg.what = 2;
            msg.obj = message;
            mHandler.sendMessage(msg);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }


    }


    public void more() {
        // Only pull-to-refresh is active here. It loads older pages.
        msgRecyclerView.setLoadingMoreEnabled(false);
        msgRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // After a 2000 ms delay it asks for the next older page. refreshComplete is called
                // right away, before the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initMsgs(Const.recordUrl + "/page/" + page + "/id/" + userId + "/timestamp/" + preferences.getString("timestamp", ""), "load");
                        msgRecyclerView.refreshComplete();

                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio playback pauses with the screen and resumes with it.
        MediaManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaManager.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static media player is released before the poller and publisher are stopped.
        MediaManager.release();
        // Stops the 5 s polling and the publisher.
        timer.cancel();
        // publishThread stays null until a first send succeeds.
        if (publishThread != null) {
            publishThread.interrupt();
        }

    }


    /**
     * msgTypr is 2 for text, 3 for image and 4 for voice, the same values the message kinds use
     * elsewhere. It posts a multipart form with timestamp, id (userId) and problem. On "ok" it
     * fills in the avatar and the server's image or audio location, queues the JSON copy for the
     * publisher, starts the publisher if there is none, and polls.
     */
    public void send(final int msgTypr) {

        final Msg msg = new Msg();

        PostFormBuilder builder = OkHttpUtils.post();
        Log.e("上传数据接口", Const.sendUrl);
        builder.url(Const.sendUrl);
        builder.addParams("timestamp", preferences.getString("timestamp", ""));
        Log.e("timestamp", preferences.getString("timestamp", "") + "==========" + userId);
        builder.addParams("id", String.valueOf(userId));
        if (goodsID != null) {
            builder.addParams("problem", goodsID);
        } else {
            builder.addParams("problem", "0");
        }
        if (msgTypr == 2) {
            String content = inputText.getText().toString();
            // Emoji in the text are converted using the map that initEmotion last loaded into
            // EmotionUtils.
            content = TextEmojiUtil.TextUtil(content, EmotionUtils.getEmojiMap());
            msg.setContent(content);
            builder.addParams("content", content);

        } else if (msgTypr == 3) {


            // Each picked file is added as bc_image_json0, bc_image_json1 and so on, named
            // img0.jpg, img1.jpg and so on, using the compressed path. The picker allows one
            // image, so normally only index 0 is sent.
            for (int i = 0; i < contentList.size(); i++) {
                File file = new File(contentList.get(i).getCompressPath());
                builder.addFile("bc_image_json" + i, "img" + i + ".jpg", file);
                Log.e("图片地址", contentList.get(i).getCompressPath());
                msg.setContent("当前版本不支持该信息类型");


            }
            // Cleared so the next pick starts empty.
            contentList.clear();


        } else if (msgTypr == 4) {
            // The recording is uploaded under the field "audio" with the name audio.amr. The local
            // path and duration also go on the Msg for now.
            File file = new File(voicePath);
            builder.addFile("audio", "audio.amr", file);
            Msg.Recorder recorder = new Msg.Recorder();
            recorder.setFilePath(voicePath);
            recorder.setTime(time_);
            msg.setRecorderBean(recorder);
        }
        RequestCall requestCall = builder.build();
        requestCall.execute(new StringCallback() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    Log.e("发送消息返回数据", response);
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");

                    if (status.equals("ok")) {
                        String avatar = jsonObject.optJSONObject("data1").optString("avatar");
                        // For images the first returned image_json entry becomes the message
                        // image. For voice a non-empty audio_name replaces the local path with the
                        // server URL major + "/Public/audio/" + audio_name, so receivers get a
                        // path they can fetch.
                        if (msgTypr == 3 && jsonObject.optJSONArray("image_json") != null) {
                            String context_img = jsonObject.optJSONArray("image_json").optString(0);
                            msg.setContext_img(context_img);



                        } else if (msgTypr == 4 && !jsonObject.optString("audio_name").equals("")) {

                            Msg.Recorder recorder = new Msg.Recorder();
                            String audio_name = jsonObject.optString("audio_name");
                            Log.e("语音地址", audio_name);
                            recorder.setFilePath(Const.major + "/Public/audio/" + audio_name);
                            recorder.setTime(time_);
                            msg.setRecorderBean(recorder);
                        }
                        msg.setMessageType(msgTypr);
                        Log.e("消息类型", msgTypr + "");
                        msg.setAvatar(avatar);

                        Gson gson = new Gson();
                        // This JSON form of msg is the exact payload put on the queue.
                        String content = gson.toJson(msg);
                        Log.e("发送给mq的类容", content);
                        publishMessage(content);
                        // Polling right after publishing picks up the just-sent message as the
                        // server stored it. One publisher serves the screen.
                        if (publishThread == null) {
                            publishToAMPQ();
                        }
                        messageLoad(Const.recordUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onNetChanged(int i) {
        switch (i) {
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

    private void initEmotion() {

        int gvWidth = DisplayUtils.getScreenWidthPixels(CustomerServiceActivity.this);
        int spacing = DisplayUtils.dp2px(CustomerServiceActivity.this, 8);
        // Seven columns with eight gaps (six between cells plus the padding on each side), and
        // four rows plus four gaps. On a 1080 px screen, if dp2px gives 24, itemWidth = (1080 -
        // 192) / 7 = 126 and gvHeight = 126 * 4 + 24 * 4 = 600.
        final int itemWidth = (gvWidth - (spacing * 8)) / 7;
        final int gvHeight = itemWidth * 4 + spacing * 4;

        // json_string holds pages, each an array of {name, img}. Each page becomes its own
        // name-to-URL map, and every name also goes into one combined map. Each URL is
        // emojiSingleUrl + img.
        OkHttpClientManager.getAsyn(Const.faceUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("表情返回数据", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("ok")) {
                        Map<String, String> Emojis = new HashMap<>();
                        List<Map<String, String>> list = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("json_string");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, String> map = new HashMap<>();
                            JSONArray jsonArray1 = jsonArray.getJSONArray(i);
                            for (int s = 0; s < jsonArray1.length(); s++) {
                                String name = jsonArray1.getJSONObject(s).getString("name");
                                String img = Const.emojiSingleUrl + jsonArray1.getJSONObject(s).getString("img");
                                Log.e("表情地址", img);
                                Log.e("表情name", name);
                                map.put(name, img);
                                Emojis.put(name, img);
                            }
                            list.add(map);
                            // These are called on every outer pass with the same growing list and
                            // map, so after the loop EmotionUtils holds all the pages.
                            EmotionUtils.setEmojiList(list);
                            EmotionUtils.setEmojiMap(Emojis);
                        }

                        List<GridView> lists = new ArrayList<>();

                        // Builds one GridView per page from the static list just set. A HashMap
                        // keySet has no fixed order, so cells may not follow the server's order.
                        for (int a = 0; a < EmotionUtils.emojiList.size(); a++) {
                            Log.e("表情", "==============");
                            List<String> emotionNames = new ArrayList<String>();
                            Map<String, String> emojiMap = EmotionUtils.emojiList.get(a);
                            for (String name : emojiMap.keySet()) {
                                emotionNames.add(name);
                            }
                            Log.e("emotionNames", emotionNames.size() + "");
                            GridView gv = createEmotionGridView(emotionNames, gvWidth, spacing, itemWidth, gvHeight, a);
                            lists.add(gv);
                        }
                        emotionPagerGvAdapter = new EmotionPagerAdapter(lists);
                        face_vp.setAdapter(emotionPagerGvAdapter);

                        // The pager is sized to exactly one grid.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                gvWidth, gvHeight);
                        face_vp.setLayoutParams(params);
                    }
                } catch (JSONException e) {
                    Log.e("表情显示问题", Log.getStackTraceString(e));
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });


    }

    /**
     * 创建显示表情的GridView
     */
    private GridView createEmotionGridView(List<String> emotionNames, int gvWidth, int padding, int itemWidth, int gvHeight, int pos) {
        // Grid with 7 columns and padding and spacing equal to the gap. pos (the page index) is
        // passed to the adapter, which later returns it through getI for the emotion lookup.
        GridView gv = new GridView(this);
        gv.setBackgroundColor(Color.rgb(233, 233, 233));
        gv.setSelector(android.R.color.transparent);
        gv.setNumColumns(7);
        gv.setPadding(padding, padding, padding, padding);
        gv.setHorizontalSpacing(padding);
        gv.setVerticalSpacing(padding);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                gvWidth, gvHeight);

        gv.setLayoutParams(params);
        // 给GridView设置表情图片
        EmotionGvAdapter adapter = new EmotionGvAdapter(this, emotionNames, itemWidth, pos);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(this);
        return gv;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only taps from EmotionGvAdapter grids are handled. In each grid the last cell acts as
        // delete.
        Adapter adapter = parent.getAdapter();
        if (adapter instanceof EmotionGvAdapter) {
            EmotionGvAdapter gvAdapter = (EmotionGvAdapter) adapter;
            if (position == gvAdapter.getCount() - 1) {
                // 如果点击了最后一个回退按钮,则调用删除键事件
                inputText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            } else {
                // 如果点击了表情,则添加到输入框中
                String emotionName = gvAdapter.getItem(position);
                // 获取当前光标位置,在指定位置插入表情图片
                int curPosition = inputText.getSelectionStart();
                // Example: text "ab", cursor at 1, emotion "[x]" gives "a[x]b" and puts the cursor
                // at 1 + 3 = 4. The text is rebuilt from the whole string, so earlier emotions are
                // converted again too.
                StringBuilder sb = new StringBuilder(inputText.getText().toString());
                sb.insert(curPosition, emotionName);
                // 特殊文字处理,将表情等转换一下
                inputText.setText(StringUtils.getEmotionContent(this,
                        inputText, sb.toString(), gvAdapter.getI()));
                // 将光标设置到新增完表情的右侧
                inputText.setSelection(curPosition + emotionName.length());

            }
        }
    }
}
