/*
 * Drives the chat and notice screens under Robolectric against an in-process backend. Members are
 * registered through AppDriver, messages go through the backend's send route, and follows and
 * reminders are often written straight into backend.store. The app's login is set with LogInStatus
 * before the main screen opens. Tests reach a chat as a user does, from a conversation row, the
 * contacts, a user page, a goods card or an order. They then check rows laid out by the row
 * helper, the chat records in the store and, for sends, the JSON the chat screen publishes to a
 * RabbitMQ exchange, read back through broker, listen and published.
 */
package com.elraren.yiwu;

import static com.elraren.yiwu.AppDriver.idleUntil;
import static com.elraren.yiwu.AppDriver.nextStarted;
import static com.elraren.yiwu.AppDriver.open;
import static com.elraren.yiwu.Screens.close;
import static com.elraren.yiwu.Screens.field;
import static com.elraren.yiwu.Screens.fragment;
import static com.elraren.yiwu.Screens.goods;
import static com.elraren.yiwu.Screens.goodsCard;
import static com.elraren.yiwu.Screens.host;
import static com.elraren.yiwu.Screens.main;
import static com.elraren.yiwu.Screens.order;
import static com.elraren.yiwu.Screens.page;
import static com.elraren.yiwu.Screens.pick;
import static com.elraren.yiwu.Screens.picture;
import static com.elraren.yiwu.Screens.started;
import static com.elraren.yiwu.Screens.text;
import static com.elraren.yiwu.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.elraren.yiwu.Fragment.FreshMyFragment;
import com.elraren.yiwu.activity.CommoditlyDetailsActivity;
import com.elraren.yiwu.activity.DetailsActivity;
import com.elraren.yiwu.activity.FreshOrderActivity;
import com.elraren.yiwu.activity.UserCentreActivity;
import com.elraren.yiwu.Fragment.AnnouncementFragment;
import com.elraren.yiwu.Fragment.FreshWordFragment;
import com.elraren.yiwu.Fragment.WordFragment;
import com.elraren.yiwu.activity.AnnouncementActivity;
import com.elraren.yiwu.activity.AttentionOthersIntentActivity;
import com.elraren.yiwu.activity.CommentActivity;
import com.elraren.yiwu.activity.DealActivity;
import com.elraren.yiwu.activity.FriendActivity;
import com.elraren.yiwu.activity.LikeActivity;
import com.elraren.yiwu.activity.LoginActivity;
import com.elraren.yiwu.activity.MyActivity;
import com.elraren.yiwu.activity.PrivateChatActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

import yiwu.backend.Store;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elraren.yiwu.Chat.Constants;
import com.elraren.yiwu.Fragment.WordLIstFragment;
import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.activity.CustomerServiceActivity;
import com.elraren.yiwu.activity.MainActivity;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.GetResponse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import yiwu.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * Replaced in setUp before each test. Tests use backend.store to arrange rows and check what
     * the app sent, and backend.url() to build the addresses the app stores.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppDriver.backend();
    }

    /** Registers a member and returns its login answer (timestamp, userid). */
    private static JSONObject member(String phone) {
        // All members in these tests share the password secret1. The returned object also carries
        // the timestamp that backend routes take as the sender's token.
        return AppDriver.register(phone, "secret1");
    }

    private static String id(JSONObject member) {
        return member.optString("userid");
    }

    /** Keeps the member's login in the app, as LoginActivity does. */
    private static void signIn(JSONObject member) {
        // Keeps the member's timestamp, id and useradmin value as the app's current login. Screens
        // opened afterwards act as this member.
        new LogInStatus(RuntimeEnvironment.getApplication()).existStatus(member.optString("timestamp"),
                member.optString("userid"), member.optString("useradmin"));
    }

    /** A message from one member to another through the backend's send route. */
    private static void say(JSONObject from, JSONObject to, String text) {
        // problem 0 is the value this route gets for ordinary chat messages in these tests.
        AppDriver.post("send", "timestamp", from.optString("timestamp"), "id", id(to), "problem", "0", "content", text);
    }

    /** Lays the window out (at the screen's size) and returns the row of a list at a position of its (wrapping) adapter. */
    private static View row(RecyclerView list, int position) {
        // Scrolling first asks the list to bring the position into its laid-out rows.
        list.scrollToPosition(position);
        int width = list.getResources().getDisplayMetrics().widthPixels;
        int height = list.getResources().getDisplayMetrics().heightPixels;
        // The root is measured and laid out twice, so a change the first pass makes, such as the
        // pending scroll, is settled by the second.
        for (int i = 0; i < 2; i++) {
            View root = list.getRootView();
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A position still without a bound row fails with an AssertionError that names it.
        if (holder == null) {
            throw new AssertionError("row " + position + " not laid out");
        }
        return holder.itemView;
    }

    /** A message shows once, on its own side, with its own avatar beside its text. */
    private static void onItsSide(View row, boolean sent) {
        // For a sent message, the head's left edge must equal the text's right edge. For a
        // received one, the head's right edge must equal the text's left edge. A head at x 900
        // with text ending at x 900 passes as sent.
        View head = row.findViewById(sent ? R.id.right_head : R.id.left_head);
        View text = row.findViewById(sent ? R.id.right_msg : R.id.left_msg);
        assertTrue(head.isShown());
        assertFalse(row.findViewById(sent ? R.id.left_head : R.id.right_head).isShown());
        int[] headAt = new int[2];
        int[] textAt = new int[2];
        head.getLocationInWindow(headAt);
        text.getLocationInWindow(textAt);
        assertEquals(sent ? headAt[0] : headAt[0] + head.getWidth(), sent ? textAt[0] + text.getWidth() : textAt[0]);
    }

    /** Drags a list down from its top, as the user's finger does, and lets the delayed reload run. */
    private static void pullDown(RecyclerView list) {
        // Lays the list out at its first row, so the drag starts with the list at its top.
        row(list, 0);
        long now = SystemClock.uptimeMillis();
        // Touches move down from y 100 to 800 in 20 ms steps, then lift at 800. That gives 700
        // pixels of pull.
        int[] ys = {100, 130, 200, 500, 800};
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 800, 0));
        // Advances the main looper's clock by 2100 ms, so a reload the pull posted with a delay
        // runs before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    /** Opens the main screen's 消息 tab (logged in) and waits for the conversation list. */
    private static View messagesTab(MainActivity main, int conversations) {
        main.findViewById(R.id.word_ll).performClick();
        AppDriver.idleFor(200);
        View tab = fragment(main, WordLIstFragment.class).getView();
        RecyclerView list = tab.findViewById(R.id.word_xrv);
        // The list's adapter holds three items beyond the conversations, so with two conversations
        // the wait ends at five. The tests find the first conversation at position 2.
        idleUntil(() -> list.getAdapter().getItemCount() == conversations + 3, 5000);
        return tab;
    }

    private static Map<String, Object> last(List<Map<String, Object>> rows) {
        // rows must not be empty. Returns the row at the end of the list's order.
        return rows.get(rows.size() - 1);
    }

    @Test
    public void conversationsShowLastMessageWithEmojiAndUnreadMark() {
        JSONObject me = member("13800090001");
        JSONObject friend = member("13800090002");
        JSONObject other = member("13800090003");
        // This member's message to a third member makes a second conversation, the one at position
        // 3 with no unread mark.
        say(me, other, "在吗");
        say(friend, me, "早");
        say(friend, me, "你好[微笑]");
        signIn(me);
        MainActivity main = main();
        View tab = messagesTab(main, 2);
        RecyclerView list = tab.findViewById(R.id.word_xrv);

        View first = row(list, 2);
        assertEquals(backend.store.byId("member", id(friend)).get("nickname"), text(first, R.id.name_tv));
        TextView preview = first.findViewById(R.id.information_tv);
        // The [微笑] code is shown as one image span. Its text holds the object replacement
        // character U+FFFC in the code's place.
        assertEquals("你好\uFFFC", preview.getText().toString());
        assertEquals(1, ((Spanned) preview.getText()).getSpans(0, preview.length(), ImageSpan.class).length);
        assertEquals(View.VISIBLE, first.findViewById(R.id.remind_tv).getVisibility());
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.remind_tv).getVisibility());

        first.findViewById(R.id.information_item).performClick();
        Intent chat = started(main, CustomerServiceActivity.class);
        assertEquals("聊天", chat.getStringExtra("key"));
        assertEquals(id(friend), chat.getStringExtra("userId"));
        CustomerServiceActivity screen = open(chat);
        RecyclerView messages = screen.findViewById(R.id.msg_recycler_view);
        // Two messages from the friend make 2 + 2 adapter items in the chat.
        idleUntil(() -> messages.getAdapter().getItemCount() == 2 + 2, 10000);
        assertEquals("你好\uFFFC", text(row(messages, 2), R.id.left_msg));
        // Opening the chat marks the latest message to this member as read.
        assertEquals("1", last(backend.store.where("chat", "to_id", id(me))).get("read"));
        close(screen);
    }

    @Test
    public void deleteConversationRemovesItsRow() {
        JSONObject me = member("13800090011");
        JSONObject friend = member("13800090012");
        say(friend, me, "旧话");
        signIn(me);
        MainActivity main = main();
        View tab = messagesTab(main, 1);
        RecyclerView list = tab.findViewById(R.id.word_xrv);
        // The delete button sits in the conversation row itself. Removing it leaves the list at
        // the three items around the conversations.
        row(list, 2).findViewById(R.id.tv_delete).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 3, 5000);
        // After the delete, the record route for this pair answers with status error.
        assertEquals("error", AppDriver.post("record", "id", id(friend), "timestamp", me.optString("timestamp"))
                .optString("status"));
    }

    /** The broker channel a test reads the app's published messages from. */
    private static Channel broker() throws Exception {
        // Connects with the host, port and credentials the app's chat Constants hold, so the test
        // reads from the same broker the screen publishes to.
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(Constants.host);
        factory.setPort(Constants.port);
        factory.setUsername(Constants.userName);
        factory.setPassword(Constants.password);
        return factory.newConnection().createChannel();
    }

    /** A queue bound to the exchange the chat screen publishes to (declared as a receiver would). */
    private static String listen(Channel channel, String exchange) throws Exception {
        // The exchange is declared as direct, non-durable and auto-delete. A declaration whose
        // arguments differ from an existing exchange's is refused by the broker.
        channel.exchangeDeclare(exchange, "direct", false, true, null);
        // The server-named queue from the no-argument declare is exclusive and auto-delete, so it
        // goes away with the connection.
        String queue = channel.queueDeclare().getQueue();
        // Bound with the routing key the chat screen's messages must carry to reach this queue.
        channel.queueBind(queue, exchange, "routingkey_demo");
        return queue;
    }

    private static JSONObject published(Channel channel, String queue) throws Exception {
        final GetResponse[] got = new GetResponse[1];
        idleUntil(() -> {
            try {
                // autoAck true removes the message as it is fetched. Polling continues while
                // basicGet returns null.
                got[0] = channel.basicGet(queue, true);
            } catch (java.io.IOException e) {
                // The lambda cannot throw the checked IOException, so it is wrapped.
                throw new IllegalStateException(e);
            }
            return got[0] != null;
        }, 10000);
        return new JSONObject(new String(got[0].getBody(), "UTF-8"));
    }

    /** Opens the chat from the conversation list's first row, as the user does. */
    private CustomerServiceActivity chatFromList(JSONObject me, int rows) {
        signIn(me);
        MainActivity main = main();
        View tab = messagesTab(main, 1);
        row(tab.findViewById(R.id.word_xrv), 2).findViewById(R.id.information_item).performClick();
        CustomerServiceActivity screen = open(started(main, CustomerServiceActivity.class));
        RecyclerView messages = screen.findViewById(R.id.msg_recycler_view);
        // The chat adapter counts two items beyond the messages, so rows messages give rows + 2
        // items.
        idleUntil(() -> messages.getAdapter().getItemCount() == rows + 2, 10000);
        return screen;
    }

    @Test
    public void historyLoadsOlderPagesOnPullAndPollsNewMessages() {
        JSONObject me = member("13800090021");
        JSONObject friend = member("13800090022");
        for (int i = 1; i <= 12; i++) {
            say(friend, me, "第" + i + "条");
        }
        // Only the newest ten of twelve messages load at first, so position 1 holds 第3条.
        CustomerServiceActivity screen = chatFromList(me, 10);
        RecyclerView messages = screen.findViewById(R.id.msg_recycler_view);
        assertEquals("第3条", text(row(messages, 1), R.id.left_msg));

        pullDown(messages);
        // Pulling loads the two older messages. 第1条 moves to position 1, and the count becomes 12
        // + 2.
        idleUntil(() -> messages.getAdapter().getItemCount() == 12 + 2, 5000);
        assertEquals("第1条", text(row(messages, 1), R.id.left_msg));

        say(friend, me, "新消息");
        // A message sent while the chat is open arrives by polling and lands at position 13, after
        // the twelve older ones.
        idleUntil(() -> messages.getAdapter().getItemCount() == 13 + 2, 8000);
        assertEquals("新消息", text(row(messages, 13), R.id.left_msg));
        close(screen);
    }

    @Test
    public void sendTextConvertsEmojiAndPublishesToBroker() throws Exception {
        JSONObject me = member("13800090031");
        JSONObject friend = member("13800090032");
        say(friend, me, "你好");
        CustomerServiceActivity screen = chatFromList(me, 1);
        RecyclerView messages = screen.findViewById(R.id.msg_recycler_view);
        Channel channel = broker();
        // The exchange is named by this member's id followed by the friend's id.
        String queue = listen(channel, id(me) + id(friend));

        TextView input = screen.findViewById(R.id.input_text);
        // Blank input is not sent. No chat row from this member appears, and the input keeps its
        // spaces.
        input.setText("   ");
        screen.findViewById(R.id.send_tv).performClick();
        AppDriver.idleFor(500);
        assertEquals(1, backend.store.where("chat", "from_id", id(friend)).size());
        assertEquals(0, backend.store.where("chat", "from_id", id(me)).size());
        assertEquals("   ", input.getText().toString());

        input.setText("收到[点赞]");
        screen.findViewById(R.id.send_tv).performClick();
        JSONObject message = published(channel, queue);
        // The publishing thread is kept to check later that the same thread serves every send and
        // stops when the screen closes.
        Thread publisher = field(screen, "publishThread");
        // messageType 2 is what a text message is published with.
        assertEquals(2, message.getInt("messageType"));
        assertTrue(message.getString("content").startsWith("收到"));
        Map<String, Object> stored = last(backend.store.where("chat", "from_id", id(me)));
        // The stored content has the emoji code replaced by an img tag under the backend's
        // /Public/img/ path.
        assertTrue(String.valueOf(stored.get("content")).startsWith("收到<img src=\"" + backend.url() + "/Public/img/"));
        idleUntil(() -> messages.getAdapter().getItemCount() == 2 + 2, 8000);
        assertEquals("收到\uFFFC", text(row(messages, 2), R.id.right_msg));
        // A sent message clears the input.
        assertEquals("", input.getText().toString());

        screen.findViewById(R.id.face_iv).performClick();
        ViewPager faces = screen.findViewById(R.id.face_vp);
        assertTrue(faces.isShown());
        idleUntil(() -> faces.getAdapter() != null, 5000);
        // Laying out the window lets the face pager create its first page before its child is
        // read.
        row(messages, 0);
        GridView panel = (GridView) faces.getChildAt(0);
        panel.performItemClick(panel.getAdapter().getView(0, null, panel), 0, 0);
        // Clicking the first face puts that cell's item into the input as its whole text.
        assertEquals(panel.getAdapter().getItem(0), input.getText().toString());
        screen.findViewById(R.id.send_tv).performClick();
        assertTrue(published(channel, queue).getString("content").startsWith("<img src=\"" + backend.url() + "/Public/img/"));
        assertSame(publisher, field(screen, "publishThread"));
        idleUntil(() -> messages.getAdapter().getItemCount() == 2 + 3, 8000);

        // Two sends answered before either's poll: both polls carry the same cursor.
        input.setText("一");
        screen.findViewById(R.id.send_tv).performClick();
        // answerWaiting lets the first send be answered once three messages from this member are
        // stored, before the app handles it.
        AppDriver.answerWaiting(() -> backend.store.where("chat", "from_id", id(me)).size() == 3);
        input.setText("二");
        screen.findViewById(R.id.send_tv).performClick();
        AppDriver.answerWaiting(() -> backend.store.where("chat", "from_id", id(me)).size() == 4);
        Thread.sleep(300); // the second answer joins the first, still unhandled
        // This member sent 收到, the face, 一 and 二, and the friend sent one message. That is five,
        // so exactly 2 + 5 items are expected, and any duplicate from the shared cursor would push
        // the count past it.
        idleUntil(() -> messages.getAdapter().getItemCount() >= 2 + 5, 8000);
        // Extra idle time, so a late duplicate would have time to appear before the exact count is
        // asserted.
        AppDriver.idleFor(500);
        assertEquals(2 + 5, messages.getAdapter().getItemCount());
        channel.getConnection().close();
        close(screen);
        // Closing the screen must end the publishing thread within the join's limit.
        publisher.join(5000);
        assertFalse(publisher.isAlive());
    }

    @Test
    public void picturesAndVoiceAreSentPublishedAndPlayed() throws Exception {
        JSONObject me = member("13800090041");
        JSONObject friend = member("13800090042");
        say(friend, me, "发张图");
        CustomerServiceActivity screen = chatFromList(me, 1);
        RecyclerView messages = screen.findViewById(R.id.msg_recycler_view);
        Channel channel = broker();
        String queue = listen(channel, id(me) + id(friend));

        picture("chat_photo.png", 0xFF3366CC);
        // The more button opens the panel that holds the photo entry.
        screen.findViewById(R.id.more_iv).performClick();
        assertTrue(screen.findViewById(R.id.photo_ll).isShown());
        screen.findViewById(R.id.photo_ll).performClick();
        pick(screen, 1);
        JSONObject photo = published(channel, queue);
        // messageType 3 is what a picture is published with. Its stored chat row has type 1, and
        // the published context_img equals the stored content.
        assertEquals(3, photo.getInt("messageType"));
        Map<String, Object> stored = last(backend.store.where("chat", "from_id", id(me)));
        assertEquals("1", stored.get("type"));
        assertEquals(stored.get("content"), photo.getString("context_img"));
        idleUntil(() -> messages.getAdapter().getItemCount() == 2 + 2, 8000);
        assertEquals(View.VISIBLE, row(messages, 2).findViewById(R.id.right_image_iv).getVisibility());

        // Granting the permissions first lets the recorder start without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.voice_iv).performClick();
        View recorder = screen.findViewById(R.id.id_recorder_bt);
        assertEquals(View.VISIBLE, recorder.getVisibility());
        // The press is held for 2000 ms of event time, and the published recording time is 2.0
        // seconds.
        long down = SystemClock.uptimeMillis();
        recorder.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        recorder.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, 10, 10, 0));
        JSONObject voice = published(channel, queue);
        assertEquals(4, voice.getInt("messageType"));
        assertEquals(2.0, voice.getJSONObject("recorderBean").getDouble("time"), 0.01);
        Map<String, Object> audio = last(backend.store.where("chat", "from_id", id(me)));
        assertEquals("2", audio.get("type"));
        // The published file path is the backend URL, then /Public/audio/, then the name stored in
        // the chat row.
        String address = backend.url() + "/Public/audio/" + audio.get("content");
        assertEquals(address, voice.getJSONObject("recorderBean").getString("filePath"));
        idleUntil(() -> messages.getAdapter().getItemCount() == 3 + 2, 8000);

        // Registers this address with MediaPlayer's shadow as 1000 ms long, so playback can start
        // and end in the test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(1000, 0));
        View voiceRow = row(messages, 3);
        voiceRow.performClick();
        View anim = voiceRow.findViewById(R.id.right_recorder_anim);
        // While playing, the row shows the play_anim background. 1500 ms later, after the 1000 ms
        // clip, it is back to adj.
        assertEquals(R.drawable.play_anim, shadowOf(anim.getBackground()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(R.drawable.adj, shadowOf(anim.getBackground()).getCreatedFromResId());
        channel.getConnection().close();
        close(screen);
    }

    @Test
    public void longPressDeletesOneRecord() {
        JSONObject me = member("13800090051");
        JSONObject friend = member("13800090052");
        say(friend, me, "留着");
        say(friend, me, "删掉");
        // gone is the 删掉 record, the second of the three.
        Map<String, Object> gone = last(backend.store.where("chat", "from_id", id(friend)));
        say(friend, me, "图");
        // The third message is turned into a picture, to check that a picture row survives the
        // delete above it.
        last(backend.store.where("chat", "from_id", id(friend))).putAll(Store.rec("type", "1", "content", "chat_pic.png"));
        CustomerServiceActivity screen = chatFromList(me, 3);
        RecyclerView messages = screen.findViewById(R.id.msg_recycler_view);

        // The long press goes to the view with id msg_recycler_view inside the row, which opens
        // the action sheet.
        row(messages, 2).findViewById(R.id.msg_recycler_view).performLongClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Cancelling the sheet closes it and keeps all three messages.
        sheet.findViewById(R.id.cancel_tv).performClick();
        assertTrue(!sheet.isShowing());
        assertEquals(3 + 2, messages.getAdapter().getItemCount());

        row(messages, 2).findViewById(R.id.msg_recycler_view).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.blacklist_tv).performClick();
        toast("删除成功");
        // Deleting the second message leaves two, so 2 + 2 items remain.
        assertEquals(2 + 2, messages.getAdapter().getItemCount());
        assertEquals("留着", text(row(messages, 1), R.id.left_msg));
        // The picture after the deleted text moves up into its row and still shows.
        assertTrue(row(messages, 2).findViewById(R.id.left_image_iv).isShown());
        // The record is hidden for this member: its hidden_by list holds only this member's id.
        assertEquals(Arrays.asList(id(me)), gone.get("hidden_by"));
        close(screen);
    }

    @Test
    public void noticeRowsShowCountsAndOpenCommentAndTradeNotices() {
        JSONObject me = member("13800090061");
        JSONObject friend = member("13800090062");
        // A post of type 0 by this member, which the friend then comments on.
        AppDriver.post("issue", "timestamp", me.optString("timestamp"), "content", "我的瓷器", "type", "0");
        String postId = (String) last(backend.store.where("post", "member_id", id(me))).get("id");
        AppDriver.post("comment", "timestamp", friend.optString("timestamp"), "find", postId, "content", "好看");
        // A reminder of type 1 counts as a trade notice on the tab.
        backend.store.insert("remind", Store.rec("member_id", id(me), "type", "1", "from_id", "0", "find_id", "0",
                "remarks", "订单已发货", "time", Store.now()));
        signIn(me);
        MainActivity main = main();
        View tab = messagesTab(main, 0);
        // Each notice row shows its count and its latest text.
        idleUntil(() -> text(tab, R.id.comment_count_tv).equals("1"), 5000);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.comment_count_tv).getVisibility());
        assertEquals("好看", text(tab, R.id.content_tv));
        assertEquals("1", text(tab, R.id.trade_count_tv));
        assertEquals("订单已发货", text(tab, R.id.deal_content_tv));

        tab.findViewById(R.id.comment_back_rl).performClick();
        Activity comments = open(started(main, CommentActivity.class));
        RecyclerView commentList = comments.findViewById(R.id.comment_rv);
        idleUntil(() -> commentList.getAdapter().getItemCount() == 1, 5000);
        assertEquals("好看", text(row(commentList, 0), R.id.comment_tv));
        tab.findViewById(R.id.deal_rl).performClick();
        Activity trades = open(started(main, DealActivity.class));
        RecyclerView tradeList = trades.findViewById(R.id.comment_rv);
        idleUntil(() -> tradeList.getAdapter().getItemCount() == 1, 5000);
        assertEquals("订单已发货", text(row(tradeList, 0), R.id.comment_tv));
        // The trade screen hides the login hint for a logged-in member.
        assertFalse(trades.findViewById(R.id.log_hint_ll).isShown());
        // After the trade notices are opened, the friend route reports a remind count of 0.
        assertEquals("0", AppDriver.post("friend", "timestamp", me.optString("timestamp"))
                .optJSONObject("member_prompt_data_remind").optString("count"));

        signIn(friend);
        Activity none = open(new Intent(RuntimeEnvironment.getApplication(), DealActivity.class));
        toast("暂无消息");
        // The friend has no trade notices, so the screen toasts 暂无消息 and shows its empty hint.
        assertEquals(View.VISIBLE, none.findViewById(R.id.hint_ll).getVisibility());
    }

    @Test
    public void contactsListFollowsUnfollowsAndOpensChat() {
        JSONObject me = member("13800090071");
        JSONObject friend = member("13800090072");
        JSONObject fan = member("13800090073");
        // This member follows the friend, and the fan follows this member.
        backend.store.insert("follow", Store.rec("member_id", id(me), "target_id", id(friend), "time", Store.now()));
        backend.store.insert("follow", Store.rec("member_id", id(fan), "target_id", id(me), "time", Store.now()));
        signIn(me);
        MainActivity main = main();
        View tab = messagesTab(main, 0);
        tab.findViewById(R.id.linkman_rl).performClick();
        FriendActivity friends = open(started(main, FriendActivity.class));
        ViewPager pages = friends.findViewById(R.id.friend_vp);
        // The pager's first page lists the members this member follows.
        RecyclerView follows = pages.getChildAt(0).findViewById(R.id.attention_rc);
        idleUntil(() -> follows.getAdapter().getItemCount() == 1, 5000);
        View first = row(follows, 0);
        assertEquals(backend.store.byId("member", id(friend)).get("nickname"), text(first, R.id.name_tv));
        // Tapping the row opens a chat keyed 聊天 with the friend's id.
        first.findViewById(R.id.friend_rl).performClick();
        Intent chat = started(friends, CustomerServiceActivity.class);
        assertEquals("聊天", chat.getStringExtra("key"));
        assertEquals(id(friend), chat.getStringExtra("userId"));

        first.findViewById(R.id.delete_iv).performClick();
        toast("取消成功");
        // Unfollowing removes the row at once and the store's follow row with it.
        assertEquals(0, follows.getAdapter().getItemCount());
        assertTrue(backend.store.where("follow", "member_id", id(me)).isEmpty());

        // The second page lists fans.
        RecyclerView fans = page(pages, 1).getView().findViewById(R.id.attention_rc);
        idleUntil(() -> fans.getAdapter().getItemCount() == 1, 5000);
        assertEquals(backend.store.byId("member", id(fan)).get("nickname"), text(row(fans, 0), R.id.name_tv));
    }

    @Test
    public void expiredLoginOpensLoginThenShowsTheHint() {
        // With no login kept, tapping the messages tab starts the login screen at once.
        MainActivity main = main();
        main.findViewById(R.id.word_ll).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // A kept login whose timestamp is unknown to the backend makes the tab's query ask for a
        // new login. That login screen carries type 消息, and the toast says 请重新登录.
        new LogInStatus(RuntimeEnvironment.getApplication()).existStatus("expired", "1", "0");
        main.findViewById(R.id.word_ll).performClick();
        Intent request = started(main, LoginActivity.class);
        assertEquals("消息", request.getStringExtra("type"));
        toast("请重新登录");
        LoginActivity login = open(request);
        login.findViewById(R.id.close_iv).performClick();
        // Returns the login screen's result to the main screen, as AccountJobsTest's returnResult
        // does.
        shadowOf(main).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        View tab = fragment(main, WordLIstFragment.class).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.log_hint_ll).getVisibility());
        tab.findViewById(R.id.log_hint_ll).performClick();
        request = started(main, LoginActivity.class);

        // Logged in there, the tab shows its conversation list again once the main screen is back.
        AppDriver.register("13800350001", "secret1");
        login = open(request);
        ((TextView) login.findViewById(R.id.accounts_et)).setText("13800350001");
        ((TextView) login.findViewById(R.id.password_et)).setText("secret1");
        login.findViewById(R.id.login_bt).performClick();
        idleUntil(login::isFinishing, 5000);
        shadowOf(main).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Screens.backTo(main);
        main.findViewById(R.id.word_ll).performClick();
        AppDriver.idleFor(300);
        assertEquals(View.GONE, tab.findViewById(R.id.log_hint_ll).getVisibility());
        assertTrue(tab.findViewById(R.id.word_xrv).isShown());
    }

    /** The official service account's staff replies to the member through the send route. */
    private void staffSays(JSONObject to, String text) {
        // Gives the service account the timestamp staff, so the send route accepts that value as
        // its token.
        backend.store.first("member", "nickname", "官方客服").put("timestamp", "staff");
        AppDriver.post("send", "timestamp", "staff", "id", id(to), "problem", "0", "content", text);
    }

    /** WordFragment (the older messages tab) is unreached: hosted directly; its 官方客服 row chats without a user id. */
    @Test
    public void olderMessagesGridOpensItsScreensAndTheServiceChat() throws Exception {
        JSONObject me = member("13800090081");
        signIn(me);
        FragmentActivity host = host(new WordFragment());
        ListView grid = host.findViewById(R.id.word_classify_lv);
        Class<?>[] opens = {CommentActivity.class, LikeActivity.class, AttentionOthersIntentActivity.class,
                MyActivity.class, DealActivity.class, PrivateChatActivity.class, CustomerServiceActivity.class,
                AnnouncementActivity.class};
        // A non-zero list id means the screen is opened and its list must not be empty. 0 means
        // only the started intent is checked.
        int[] lists = {0, R.id.like_list, R.id.aoa_lv, R.id.my_list, 0, R.id.pc_list, 0, R.id.system_lv};
        for (int i = 0; i < opens.length; i++) {
            // Each cell of the grid is clicked in turn, and the screen it starts must match the
            // same index in opens.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            Intent intent = started(host, opens[i]);
            if (lists[i] != 0) {
                ListView list = open(intent).findViewById(lists[i]);
                assertTrue(list.getAdapter().getCount() > 0);
            }
        }
        grid.performItemClick(grid.getAdapter().getView(6, null, grid), 6, 6);
        Intent service = started(host, CustomerServiceActivity.class);
        assertEquals("官方客服", service.getStringExtra("key"));
        // The staff reply is stored before the chat opens, so the first load shows it.
        staffSays(me, "您好，请讲");
        CustomerServiceActivity screen = open(service);
        RecyclerView messages = screen.findViewById(R.id.msg_recycler_view);
        idleUntil(() -> messages.getAdapter().getItemCount() == 1 + 2, 5000);
        assertEquals("您好，请讲", text(row(messages, 1), R.id.left_msg));
        onItsSide(row(messages, 1), false);
        Channel channel = broker();
        // With no user id, the exchange name is this member's id followed by the text null.
        String queue = listen(channel, id(me) + "null");
        ((TextView) screen.findViewById(R.id.input_text)).setText("请问怎么发货");
        screen.findViewById(R.id.send_tv).performClick();
        assertTrue(published(channel, queue).getString("content").startsWith("请问怎么发货"));
        Map<String, Object> official = backend.store.first("member", "nickname", "官方客服");
        // The message is stored as sent to the service account's member id.
        assertEquals(official.get("id"), last(backend.store.where("chat", "from_id", id(me))).get("to_id"));
        idleUntil(() -> messages.getAdapter().getItemCount() == 2 + 2, 8000);
        assertEquals("请问怎么发货", text(row(messages, 2), R.id.right_msg));
        onItsSide(row(messages, 2), true);
        staffSays(me, "下单后三天内发货");
        // A later staff reply arrives by polling as the third message.
        idleUntil(() -> messages.getAdapter().getItemCount() == 3 + 2, 8000);
        assertEquals("下单后三天内发货", text(row(messages, 3), R.id.left_msg));
        channel.getConnection().close();
        close(screen);
    }

    /** FreshWordFragment (tabs around the messages list) is unreached: hosted directly. */
    @Test
    public void olderTabbedMessagesShowListAndAnnouncements() {
        signIn(member("13800090091"));
        FragmentActivity host = host(new FreshWordFragment());
        ViewPager pages = host.findViewById(R.id.word_vp);
        // The second page is titled 系统.
        assertEquals("系统", pages.getAdapter().getPageTitle(1).toString());
        assertTrue(fragment(host, WordLIstFragment.class).isAdded());
        pages.setCurrentItem(1);
        AppDriver.idleFor(200);
        RecyclerView notices = fragment(host, AnnouncementFragment.class).getView().findViewById(R.id.announcement_rv);
        // The announcements list shows five items.
        assertEquals(5, notices.getAdapter().getItemCount());
    }

    /** The history a chat screen shows once opened from a caller's intent. */
    private static CustomerServiceActivity chatShows(Intent intent, String key, String firstLine) {
        assertEquals(key, intent.getStringExtra("key"));
        CustomerServiceActivity screen = open(intent);
        RecyclerView messages = screen.findViewById(R.id.msg_recycler_view);
        // At least one message row is needed before position 1 is read.
        idleUntil(() -> messages.getAdapter().getItemCount() > 2, 5000);
        assertEquals(firstLine, text(row(messages, 1), R.id.left_msg));
        return screen;
    }

    @Test
    public void userPageGoodsAndOrderOpenTheChatWithTheirKeys() {
        JSONObject me = member("13800090101");
        JSONObject seller = member("13800090102");
        say(seller, me, "欢迎");
        signIn(me);
        MainActivity main = main();
        View tab = messagesTab(main, 1);
        // The conversation's avatar opens the other member's user page.
        row(tab.findViewById(R.id.word_xrv), 2).findViewById(R.id.head_civ).performClick();
        UserCentreActivity user = open(started(main, UserCentreActivity.class));
        // The user page's data has loaded once its userCentreBean field is set.
        idleUntil(() -> field(user, "userCentreBean") != null, 5000);
        user.findViewById(R.id.private_chat_ll).performClick();
        Intent privately = started(user, CustomerServiceActivity.class);
        // The private chat carries the seller's nickname as userName.
        assertEquals(backend.store.byId("member", id(seller)).get("nickname"), privately.getStringExtra("userName"));
        CustomerServiceActivity chat = chatShows(privately, "私聊", "欢迎");
        // A private chat hides the goods bar.
        assertEquals(View.GONE, chat.findViewById(R.id.commodity_rl).getVisibility());
        close(chat);

        Map<String, Object> bowl = goods(id(seller), "聊天青花碗");
        main.findViewById(R.id.market_ll).performClick();
        AppDriver.idleFor(300);
        goodsCard(main, bowl.get("id")).findViewById(R.id.image_item_rl).performClick();
        CommoditlyDetailsActivity details = open(started(main, CommoditlyDetailsActivity.class));
        idleUntil(() -> "聊天青花碗".equals(text(details.getWindow().getDecorView(), R.id.title_tv)), 5000);
        // The goods page's bid button opens a chat keyed 商品, which shows the goods' description
        // and price.
        details.findViewById(R.id.bid_tv).performClick();
        chat = chatShows(started(details, CustomerServiceActivity.class), "商品", "欢迎");
        assertEquals("聊天青花碗描述", text(chat.getWindow().getDecorView(), R.id.details_tv));
        assertEquals("￥30", text(chat.getWindow().getDecorView(), R.id.price_tv));
        close(chat);

        order(id(me), id(seller), "聊天订单盘", "0");
        main.findViewById(R.id.my_ll).performClick();
        AppDriver.idleFor(300);
        ((View) field(fragment(main, FreshMyFragment.class), "commodity_ll")).performClick();
        FreshOrderActivity orders = open(started(main, FreshOrderActivity.class));
        // The order screen's fourth page holds its own pager. The first page of that pager is the
        // list the test opens.
        Fragment toPay = page(page(orders.findViewById(R.id.fresh_order_vp), 3).getView().findViewById(R.id.orders_vp), 0);
        List<?> rows = field(toPay, "dataBeans");
        // The list's data field must hold the one order before its row is laid out.
        idleUntil(() -> rows.size() == 1, 5000);
        row(toPay.getView().findViewById(R.id.buy_obligation_rv), 0).findViewById(R.id.orders_ll).performClick();
        DetailsActivity orderPage = open(started(orders, DetailsActivity.class));
        idleUntil(() -> "聊天订单盘".equals(text(orderPage, R.id.describe_tv)), 5000);
        orderPage.findViewById(R.id.contact_seller_bt).performClick();
        // The order page's contact button opens a chat keyed 联系卖家 with the same history as the
        // private chat.
        close(chatShows(started(orderPage, CustomerServiceActivity.class), "联系卖家", "欢迎"));
    }
}
