/*
 * Runs the compose screen for a new post or, when the incoming "type" extra is anything other than
 * "发布帖子", for a topic that also needs a title. The user builds the text from typed input, emoji
 * picked from a pager loaded from the server, and @mentions chosen on a contacts screen, and
 * attaches up to nine images. The images live in selectList, which is the same list object the
 * grid adapter renders. Drafts of the text and mention list are kept as one JSON document in the
 * "YiWu" preferences and restored from the draft screen's result. Publishing sends one multipart
 * POST, and its reply and both validation failures reach mHandler as message codes.
 */
package com.elraren.yiwu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.elraren.yiwu.Adapter.PictureAdapter;
import com.elraren.yiwu.Bean.AttentionListBean;
import com.elraren.yiwu.Bean.DraftBean;
import com.elraren.yiwu.Custom.CustomGridView;
import com.elraren.yiwu.Custom.OkHttpClientManager;
import com.elraren.yiwu.Face.DisplayUtils;
import com.elraren.yiwu.Face.EmotionGvAdapter;
import com.elraren.yiwu.Face.EmotionPagerAdapter;
import com.elraren.yiwu.Face.EmotionUtils;
import com.elraren.yiwu.Face.StringUtils;
import com.elraren.yiwu.Interface.MyOnItemClickListener;
import com.elraren.yiwu.R;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.KeyboardStateObserver;
import com.elraren.yiwu.Utils.LogUtil;
import com.elraren.yiwu.Utils.TextEmojiUtil;
import com.elraren.yiwu.annotation.SingleClick;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the emoji grids through onItemClick and on the toolbar views through
 * onClick, so both callbacks must tell their sources apart by adapter type or view id.
 */
public class IssueActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ImageView photograph_iv, call_iv, draft_iv, picture_iv;
    private Dialog dialog, face_dialog;
    private View view;
    private View faceView;
    private TextView regulation_tv, save_tv, agreement_tv, issue_tv, rollback_tv;
    private TextView title_tv;
    private ImageView face_iv, share_iv;
    /**
     * Screen title taken from the launching intent; the value "发布帖子" selects post mode and any
     * other value selects topic mode.
     */
    private String type;
    private EditText details_et, topoc_name_et;
    private LinearLayout function_ll;
    private ZLoadingDialog loadingDialog;
    private CustomGridView picture_gv;
    private PictureAdapter pictureAdapter;
    /**
     * Same instance as the one handed to PictureAdapter, so every change here is followed by
     * notifyDataSetChanged instead of giving the adapter a new list.
     */
    private List<LocalMedia> selectList;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Gson gson;
    private String timestamp;
    private EmotionPagerAdapter emotionPagerGvAdapter;
    private ViewPager vp_emotion_dashboard;
    private LinearLayout ly_message_more_options;
    /**
     * Receives code 1 with the server reply string, code 2 when no image is attached and code 3
     * when the topic title is empty.
     */
    private Handler mHandler;
    private String gambitName;
    private ArrayList<AttentionListBean.DataBean.FollowedBean> callList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue);

        // init must run first because setEvent attaches listeners to the views that init looks up.
        init();
        setEvent();
        KeyboardStateObserver keyboardStateObserver = KeyboardStateObserver.getKeyboardStateObserver(this);
        keyboardStateObserver.setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardShow() {
                // The emoji panel and the soft keyboard share the bottom of the screen, so the
                // panel is hidden whenever the keyboard appears.
                ly_message_more_options.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHide() {
            }
        });
    }
    /**
     * Looks up the views, builds the rules dialog and loading dialog, wires the image grid and the
     * message handler, and applies the intent extras that choose post or topic mode.
     */
    @SuppressLint("HandlerLeak")
    public void init() {
        photograph_iv = findViewById(R.id.photograph_iv);//拍照图标
        picture_iv = findViewById(R.id.picture_iv);//图片图标
        call_iv = findViewById(R.id.call_iv);//点名图标
        face_iv = findViewById(R.id.face_iv);
        draft_iv = findViewById(R.id.draft_iv);
        regulation_tv = findViewById(R.id.regulation_tv);
        save_tv = findViewById(R.id.save_tv);
        issue_tv = findViewById(R.id.issue_tv);
        rollback_tv = findViewById(R.id.rollback_tv);
        loadingDialog = new ZLoadingDialog(this);
        loadingDialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)
                .setLoadingColor(Color.BLACK)
                .setHintText("Loading...");
        function_ll = findViewById(R.id.function_ll);

        /*发帖规则弹框*/
        view = LayoutInflater.from(this).inflate(R.layout.regulation_layout, null);
        agreement_tv = view.findViewById(R.id.agreement_tv);
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        /*初始化表情*/
        vp_emotion_dashboard = findViewById(R.id.vp_emotion_dashboard);
        ly_message_more_options = findViewById(R.id.ly_message_more_options);
        /*适配添加照片*/
        picture_gv = findViewById(R.id.picture_gv);
        selectList = new ArrayList<>();
        pictureAdapter = new PictureAdapter(selectList, this);
        picture_gv.setAdapter(pictureAdapter);
        picture_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("点击添加图片", "========");
                // Only the extra cell after the last image opens the gallery, and only while fewer
                // than nine are attached. Example: with 3 images, tapping position 3 allows 9 - 3
                // = 6 more, and request code 909 appends them in onActivityResult.
                if (selectList != null && selectList.size() < 9 && position == selectList.size()) {
                    int num = 9 - selectList.size();
                    PictureSelector.create(IssueActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(num)
                            .imageSpanCount(4)
                            .isCamera(false)
                            .compress(true)
                            .minimumCompressSize(100)
                            .selectionMode(PictureConfig.MULTIPLE)
                            .previewImage(true)
                            .enableCrop(false)
                            .isGif(false)
                            .forResult(909);
                }
            }
        });
        pictureAdapter.setRemoveClickListener(new MyOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Removes from the shared list, so the removed image is also left out of the next
                // upload and the count used by the add cell.
                selectList.remove(position);
                pictureAdapter.notifyDataSetChanged();
            }
        });
        // Runs on the main thread, which lets the network callback and the click handlers show
        // toasts or finish the activity from one place.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        try {
                            String s = (String) msg.obj;
                            JSONObject json = new JSONObject(s);
                            String status = json.optString("status");
                            String message = json.optString("message");
                            // Only "ok" closes the screen, answering a caller that waits for it
                            // with code 2 and type "成功". "error_login" opens login and leaves
                            // this screen open. Any other status is ignored.
                            if (status.equals("ok")) {
                                Toast.makeText(IssueActivity.this, message, Toast.LENGTH_SHORT).show();
                                setResult(2, new Intent().putExtra("type", "成功"));
                                finish();
                            } else if (status.equals("error_login")) {
                                Toast.makeText(IssueActivity.this, message, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(IssueActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        Toast.makeText(IssueActivity.this, "请至少选择一张图片", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(IssueActivity.this, "请输入话题", Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        };
        gson = new Gson();
        // The same preferences hold the "timestamp" sent with each upload and the "draft" JSON
        // written by save.
        preferences = getSharedPreferences("YiWu", MODE_PRIVATE);
        editor = preferences.edit();

        /*接收主题话题*/
        topoc_name_et = findViewById(R.id.topoc_name_et);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        gambitName = intent.getStringExtra("gambitName");
        // A topic name passed in by the caller is shown but made unfocusable, so it cannot be
        // edited.
        if (!TextUtils.isEmpty(gambitName)) {
            topoc_name_et.setText(gambitName);
            topoc_name_et.setFocusable(false);//不获得焦点
        }

        title_tv = findViewById(R.id.title_tv);
        face_iv = findViewById(R.id.face_iv);
        details_et = findViewById(R.id.details_et);
        draft_iv = findViewById(R.id.draft_iv);

        title_tv.setText(type);
        // In post mode the title field is hidden, and onClick then skips the title check.
        if (type.equals("发布帖子")) {
            topoc_name_et.setVisibility(View.GONE);
        } else {
            topoc_name_et.setVisibility(View.VISIBLE);
        }
        /* 设置EditText监听 */
        details_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of a delete press is handled, so each press is checked
                // once.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) { // 按下删除键

                    String text = details_et.getText().toString();
                    int index = -1;
                    int start = -1;
                    int end = -1;
                    int length = text.length();
                    int cursor = details_et.getSelectionEnd();
                    // A cursor at 0 is skipped because there is no character before it to test.
                    if (length > 0 && cursor != 0) {
                        // Example: in "hi @Tom " with the cursor at 8, the char before it is a
                        // space, the last '@' is at 3 and "@Tom" holds no space, so the range 3 to
                        // 8 is selected and the key is consumed.
                        if (" ".equals(text.substring(cursor - 1, cursor))) { // 如果删除键前一个字符是空格
                            if (text.substring(0, cursor).matches(".*@.*")) {
                                index = text.substring(0, cursor).lastIndexOf("@");
                                // 选中整个 @名字，下一次删除时整体删除
                                if (!text.substring(index, cursor - 1).matches(".* .*")) {
                                    start = index;
                                    end = cursor;
                                    details_et.setSelection(start, end);
                                    return true;
                                }
                            }
                        }
                        details_et.getSelectionStart();
                    }
                }
                // Returning false lets the EditText delete one character as usual.
                return false;
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("草稿箱返回值" + resultCode, requestCode + "=====");
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    //点名
                    callList = (ArrayList<AttentionListBean.DataBean.FollowedBean>) data.getSerializableExtra("data");

                    // The current text is HTML-escaped and its line breaks turned into <br /> so
                    // that Html.fromHtml below keeps them as typed.
                    String content = TextUtils.htmlEncode(details_et.getText().toString()).replace("\n", "<br />");

                    for (int i = 0; i < callList.size(); i++) {
                        if (content == null) {
                            content = "<font color=#0066cc>@" + callList.get(i).getName() + "</font>";
                        } else {
                            // Names are added one after another with no separator. Example: text
                            // "hi" plus A and B gives "hi" then "@A" then "@B", each name in its
                            // own colored font tag.
                            content = content + "<font color=#0066cc>@" + callList.get(i).getName() + "</font>";
                        }
                    }
                    // The outer font tag colors the whole rebuilt text, the earlier typed part
                    // included.
                    details_et.setText(Html.fromHtml("<font color=#0066cc>" + content + "</font>"));
                    // Moves the cursor to the end so typing resumes after the inserted names.
                    details_et.setSelection(details_et.getText().toString().length());
                    break;
                case PictureConfig.CHOOSE_REQUEST://拍照或图库，替换已选图片
                    // The camera and the full gallery both return a complete selection, so it
                    // replaces the current images; the gallery limit of 9 keeps the total within
                    // the grid's maximum.
                    selectList.clear();
                    selectList.addAll(PictureSelector.obtainMultipleResult(data));
                    pictureAdapter.notifyDataSetChanged();
                    Log.e("照片长度", "" + selectList.size());
                    break;
                case 909://追加图片
                    // Appends to the current images; the gallery limit was set to 9 minus the
                    // count, so the total stays at most nine.
                    selectList.addAll(PictureSelector.obtainMultipleResult(data));
                    pictureAdapter.notifyDataSetChanged();
                    break;
            }
        } else if (resultCode == 1) {
            switch (requestCode) {
                case 4:
                    DraftBean.ListBean draft = (DraftBean.ListBean) data.getSerializableExtra("draft");
                    details_et.setText(draft.getDetails());
                    // Drafts store no images, so any attached images are dropped when a draft is
                    // loaded.
                    if (selectList != null) {
                        selectList.clear();
                        pictureAdapter.notifyDataSetChanged();
                    }
                    if (callList != null) {
                        callList.clear();
                    }
                    if (draft.getShoutList() != null) {
                        if (callList == null) {
                            callList = new ArrayList<>();
                        }
                        // Reuses the existing list object when there is one, clearing it before
                        // adding the draft's entries.
                        callList.addAll(draft.getShoutList());
                    }

                    break;
            }
        }
    }

    /**
     * Sends the post when at least one image is attached; with none it only posts code 2 to
     * mHandler, so posts and topics both need an image.
     */
    private void upImage(String type, String content, String json, String title) {

        if (selectList != null && selectList.size() > 0) {
            loadingDialog.show();
            String s = preferences.getString("timestamp", "");
            Log.e("timestamp上传图片", s);
            PostFormBuilder postFormBuilder = OkHttpUtils
                    .post()
                    .url(Const.issueUrl);
            if (selectList != null) {
                int size = selectList.size();
                for (int i = 0; i < size; i++) {
                    // Each image is sent from its compressed file, as field "bc_image_json" plus
                    // its index with a file name "img" plus the same index and ".jpg"; the picker
                    // was set to compress, which supplies that path.
                    File file = new File(selectList.get(i).getCompressPath());
                    postFormBuilder.addFile("bc_image_json" + i, "img" + i + ".jpg", file);
                }
            }
            // Only topic uploads, type "2", carry a title field.
            if (type.equals("2")) {
                postFormBuilder.addParams("title", title);
            }
            if (callList != null && callList.size() > 0) {

                Gson g = new Gson();
                List<String> remindList = new ArrayList<>();
                for (int i = 0; i < callList.size(); i++) {
                    Log.e("@ren id", callList.get(i).getId());
                    remindList.add(callList.get(i).getId());
                }
                // The remind field is a JSON array of the mentioned users' ids, for example
                // ["12","40"] for two picks.
                String remind = g.toJson(remindList);
                Log.e("json", remind);
                postFormBuilder.addParams("remind", remind);
            }
            postFormBuilder.addParams("timestamp", preferences.getString("timestamp", ""))
                    .addParams("type", type)
                    .addParams("content", content)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response) throws IOException {
                            // Reads the whole body as a string, which onResponse then casts back
                            // to String.
                            return response.body().string();
                        }
                        @Override
                        public void onError(Request request, Exception e) {
                            // On failure the loading dialog is closed and nothing else is shown,
                            // so the user stays on the screen with the form intact.
                            loadingDialog.dismiss();
                            Log.e("flag", "--------------------->onError: " + e);
                        }
                        @Override
                        public void onResponse(Object o) {
                            String s = (String) o;
                            Log.e("发布返回", s);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = s;
                            // Handing the reply to mHandler keeps the status handling (close the
                            // screen or open login) in one place.
                            mHandler.sendMessage(msg);
                            loadingDialog.show();
                            loadingDialog.dismiss();
                        }
                    });

        } else {
            Message msg = new Message();
            msg.what = 2;
            mHandler.sendMessage(msg);
        }
    }
    /**
     * Formats the current time as month-day hour:minute with no year, used as a draft's time
     * label.
     */
    public String getTime() {
        SimpleDateFormat format = new SimpleDateFormat(
                "MM-dd HH:mm");
        return format.format(new Date(System.currentTimeMillis())); // 当期日期
    }

    /**
     * Appends one draft to the list stored under "draft" and rewrites the whole JSON document,
     * returning commit's synchronous success flag.
     */
    public boolean save(DraftBean.ListBean listBean) {
        String json = preferences.getString("draft", "");
        DraftBean draftBean = gson.fromJson(json, DraftBean.class);
        List<DraftBean.ListBean> list = new ArrayList<>();

        // A stored document already exists, so the new draft goes to the end of its list.
        if (draftBean != null) {
            list = draftBean.getList();
            list.add(listBean);
        } else {
            draftBean = new DraftBean();
            list.add(listBean);
            draftBean.setList(list);
        }

        editor.putString("draft", gson.toJson(draftBean, DraftBean.class));

        return editor.commit();
    }


    /**
     * Sizes the emoji pages from the screen width, then fetches the emoji set and builds one
     * seven-column grid page per server page. It runs on every emoji button tap, so each tap
     * refetches and rebuilds the pager.
     */
    private void initEmotion() {
        int screenWidthPx = DisplayUtils.getScreenWidthPixels(this);

        // 表情间距, px
        int spacing = DisplayUtils.dp2px(this, 8.0F);
        /* 一行7个表情，共8个间距 */
        int emotion_margin = (screenWidthPx - spacing * 8) / 7;
        /* 表情布局高度 */
        int emotion_height = emotion_margin * 4 + spacing * 4;

        OkHttpClientManager.getAsyn(Const.faceUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String s) {

                LogUtil.e("表情返回数据", s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    jsonObject.getString("message");
                    if (status.equals("ok")) {
                        Map<String, String> emotionNames = new HashMap<>();
                        List<Map<String, String>> emotionUrl = new ArrayList<>();
                        // An array of pages; each page is an array of objects with a "name" and an
                        // "img" path, the latter joined to Const.emojiSingleUrl.
                        JSONArray json_string = jsonObject.getJSONArray("json_string");
                        //解析成一页表情
                        for (int i = 0; i < json_string.length(); i++) {
                            Map<String, String> emotionName = new HashMap<>();
                            JSONArray jsonArray = json_string.getJSONArray(i);
                            for (int j = 0; j < jsonArray.length(); j++) {

                                String face_name_str = jsonArray.getJSONObject(j).getString("name");
                                String face_url_str = Const.emojiSingleUrl + jsonArray.getJSONObject(j).getString("img");
                                Log.e("表情地址", face_url_str);
                                Log.e("表情name", face_name_str);
                                emotionName.put(face_name_str, face_url_str);
                                // The per-page map drives that page's grid, while the combined map
                                // lets later text conversion find any emoji; a name repeated on a
                                // later page overwrites the earlier URL in the combined map.
                                emotionNames.put(face_name_str, face_url_str);
                            }
                            emotionUrl.add(emotionName);
                            // Both lists are stored in EmotionUtils, and the grids below read
                            // their pages back from EmotionUtils.emojiList.
                            EmotionUtils.setEmojiList(emotionUrl);
                            EmotionUtils.setEmojiMap(emotionNames);
                        }
                        List<GridView> views = new ArrayList<>();
                        for (int i = 0; i < EmotionUtils.emojiList.size(); i++) {
                            Log.e("表情","==============");
                            List<String> pageNames = new ArrayList<>();
                            // Names come from a HashMap key set, so their order in the grid
                            // follows HashMap iteration, not the order of the server array.
                            for (String name : EmotionUtils.emojiList.get(i).keySet()) {
                                pageNames.add(name);
                            }
                            Log.e("emotionNames", pageNames.size() + "");
                            //解析成gridview
                            views.add(createEmotionGridView(pageNames, screenWidthPx, spacing, emotion_margin, emotion_height, i));
                        }

                        emotionPagerGvAdapter = new EmotionPagerAdapter(views);
                        vp_emotion_dashboard.setAdapter(emotionPagerGvAdapter);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                screenWidthPx,
                                emotion_height
                        );
                        // The pager is sized to exactly one grid page so the four rows fit without
                        // scrolling.
                        vp_emotion_dashboard.setLayoutParams(params);


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /********************************************创建表情结束*******************************************************/

    private GridView createEmotionGridView(List<String> emotionNames, int gvWidth, int padding, int itemWidth, int gvHeight, int i) {
        GridView gv = new GridView(this);
        gv.setBackgroundColor(Color.rgb(233, 233, 233));
        gv.setSelector(android.R.color.transparent);
        gv.setNumColumns(7);
        gv.setPadding(padding, padding, padding, padding);
        gv.setHorizontalSpacing(padding);
        gv.setVerticalSpacing(padding);
        gv.setLayoutParams(new ViewGroup.LayoutParams(gvWidth, gvHeight));
        EmotionGvAdapter gvAdapter = new EmotionGvAdapter(this, emotionNames, itemWidth, i);
        gv.setAdapter(gvAdapter);
        gv.setOnItemClickListener(this);
        return gv;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The image grid has its own listener, so only emoji grids reach here; the adapter type
        // check confirms that before casting.
        Adapter adapter = parent.getAdapter();
        if (adapter instanceof EmotionGvAdapter) {
            EmotionGvAdapter emotionGvAdapter = (EmotionGvAdapter) adapter;
            //如果点击了最后一个回退按钮,则调用删除键事件
            if (position == emotionGvAdapter.getCount() - 1) {
                // Sending a real delete key runs the EditText's key listener as well, so the
                // whole-mention selection rule also applies to this backspace cell.
                details_et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            } else {
                String emotionName = emotionGvAdapter.getItem(position);
                //获取光标所在位置
                int index = details_et.getSelectionStart();
                // Insertion is done on the plain string and the whole text is re-rendered, so any
                // styling already on the text is rebuilt by getEmotionContent.
                StringBuilder sb = new StringBuilder(details_et.getText().toString());
                //将选中的表情按照特殊格式添加到光标所在处
                sb.insert(index, emotionName);
                CharSequence content = StringUtils.getEmotionContent(this, details_et, sb.toString(), emotionGvAdapter.getI());
                details_et.setText(content);
                //光标移动到添加表情后面，继续输入
                details_et.setSelection(index + emotionName.length());
            }
        }
    }
    @Override
    public void onNetChanged(int netWorkType) {
        switch (netWorkType) {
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
     * Loads the posting rules (sent with id "1") into the rules dialog's text view; on "ok" the
     * content's line breaks become <br /> before HTML rendering, and otherwise the server message
     * is shown as a toast.
     */
    public void data() {
        LogUtil.e("用户协议", Const.ruleUrl);

        OkHttpClientManager.postAsyn(Const.ruleUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String s) {
                LogUtil.e("使用协议", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    if (status.equals("ok")) {

                        JSONObject json_data = jsonObject.optJSONObject("data");

                        String content = json_data.optString("content");
                        agreement_tv.setText(Html.fromHtml(content.replace("\n", "<br />")));
                    } else {
                        Toast.makeText(IssueActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new OkHttpClientManager.Param("id", "1"));
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Each case below launches a picker or screen whose result comes back through
        // onActivityResult, or changes the form directly.
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); // 得到InputMethodManager的实例

        switch (view.getId()) {

            case R.id.photograph_iv://拍照
                // A camera shot comes back under CHOOSE_REQUEST, so it replaces the current images
                // instead of being added to them.
                PictureSelector.create(IssueActivity.this).openCamera(PictureMimeType.ofImage()).compress(true).minimumCompressSize(100).forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.picture_iv://图库
                PictureSelector.create(IssueActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(9)
                        .imageSpanCount(4)
                        .isCamera(false)
                        .compress(true)
                        .minimumCompressSize(100)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .enableCrop(false)
                        .isGif(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.call_iv://点名
                Intent intent1 = new Intent(IssueActivity.this,ContactsActivity.class);
                // The current mention list is passed along so the contacts screen can start from
                // it; the reply arrives under request code 3.
                intent1.putExtra("call",callList);
                startActivityForResult(intent1, 3);
                break;
            case R.id.face_iv://表情
                // Focus is taken from the title field before the emoji panel is toggled, and
                // initEmotion then reloads the pages each time.
                topoc_name_et.clearFocus();
                if (ly_message_more_options.getVisibility() == View.GONE) {
                    ly_message_more_options.setVisibility(View.VISIBLE);

                } else if (ly_message_more_options.getVisibility() == View.VISIBLE) {

                    ly_message_more_options.setVisibility(View.GONE);
                }
                initEmotion();
                break;
            case R.id.draft_iv://草稿箱
                Intent intent = new Intent(IssueActivity.this, DraftActivity.class);
                // The draft screen answers with result code 1, handled in the second branch of
                // onActivityResult.
                startActivityForResult(intent, 4);
                break;
            case R.id.regulation_tv://发帖规则
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
                // The dialog is centered at full width and offset 20 pixels down, and the rules
                // are fetched after it is shown, so the text fills in once the reply arrives.
                lp.y = 20; // 新位置Y坐标
                window.setAttributes(lp);
                dialog.show();
                data();

                break;
            case R.id.save_tv://保存草稿
                String time = getTime();
                String details = details_et.getText().toString();
                Log.e("time", time + "===========details======" + details);
                // Only non-empty text can be saved; the images are not part of a draft.
                if (!details.equals("")) {
                    DraftBean.ListBean bean = new DraftBean.ListBean();
                    bean.setTime(time);
                    bean.setDetails(details);
                    bean.setShoutList(callList);

                    if (save(bean)) {
                        Toast.makeText(IssueActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        // After a successful save the form is emptied: images, text and mention
                        // list.
                        if (selectList != null) {
                            selectList.clear();
                            pictureAdapter.notifyDataSetChanged();
                        }

                        details_et.setText("");
                        if (callList != null) {
                            callList.clear();
                        }

                    } else {
                        Toast.makeText(IssueActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(IssueActivity.this, "草稿内容不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rollback_tv://返回
                // Closes without setting a result, unlike a successful publish, which returns code
                // 2.
                finish();
                break;
            case R.id.issue_tv://发布
                if (type.equals("发布帖子")) {
                    // The text is passed through TextEmojiUtil with the combined emoji map before
                    // upload; post mode sends type "0" with an empty title.
                    String detail = TextEmojiUtil.TextUtil(details_et.getText().toString(), EmotionUtils.getEmojiMap());
                    Log.e("正则结果", detail + "");
                    upImage("0", detail, gson.toJson(callList), "");
                } else {
                    String r = topoc_name_et.getText().toString();
                    if (!r.equals("")) {
                        // Topic mode sends type "2", with the title put through the same emoji
                        // conversion as the body.
                        upImage("2", TextEmojiUtil.TextUtil(details_et.getText().toString(), EmotionUtils.getEmojiMap()), gson.toJson(callList), TextEmojiUtil.TextUtil(r, EmotionUtils.getEmojiMap()));
                    } else {
                        // An empty title never reaches the upload; code 3 shows the prompt
                        // instead.
                        Message msg = new Message();
                        msg.what = 3;
                        mHandler.sendMessage(msg);
                    }
                }

                break;
        }
    }
    /**
     * Routes taps on all nine toolbar views to onClick; it must run after init has looked them up.
     */
    public void setEvent() {
        photograph_iv.setOnClickListener(this);
        picture_iv.setOnClickListener(this);
        call_iv.setOnClickListener(this);
        face_iv.setOnClickListener(this);
        draft_iv.setOnClickListener(this);
        regulation_tv.setOnClickListener(this);
        save_tv.setOnClickListener(this);
        issue_tv.setOnClickListener(this);
        rollback_tv.setOnClickListener(this);

    }
}
