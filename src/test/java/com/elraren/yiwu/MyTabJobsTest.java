/*
 * Robolectric tests that drive the app's 我的 tab and the screens reached from it, against a backend
 * whose store the tests seed directly. Most tests log in with their own phone number, write rows
 * or member fields into backend.store, then build MainActivity or host a single fragment. They
 * click views, check the intent each click started, open that intent as a screen and compare its
 * texts with what was seeded. Helpers such as loadedTab, points and signIn wait on data tied to
 * the logged-in member, so they must run after a login. The event-list test edits the shared
 * events list and restores it in a finally block.
 */
package com.elraren.yiwu;

import static com.elraren.yiwu.AppDriver.idleUntil;
import static com.elraren.yiwu.AppDriver.open;
import static com.elraren.yiwu.Screens.clickBanner;
import static com.elraren.yiwu.Screens.fragment;
import static com.elraren.yiwu.Screens.host;
import static com.elraren.yiwu.Screens.main;
import static com.elraren.yiwu.Screens.relogin;
import static com.elraren.yiwu.Screens.started;
import static com.elraren.yiwu.Screens.text;
import static com.elraren.yiwu.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.elraren.yiwu.Bean.MyBean;
import com.elraren.yiwu.Fragment.ActiveFragment;
import com.elraren.yiwu.Fragment.CircleFragment;
import com.elraren.yiwu.Fragment.FreshMyFragment;
import com.elraren.yiwu.Fragment.MyFragment;
import com.elraren.yiwu.Fragment.SayThingsFragment;
import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.activity.AttentionActivity;
import com.elraren.yiwu.activity.BannerActivity;
import com.elraren.yiwu.activity.BuyersItemsActivity;
import com.elraren.yiwu.activity.BuyersOrderActivity;
import com.elraren.yiwu.activity.CommodityManagementActivity;
import com.elraren.yiwu.activity.FansActivity;
import com.elraren.yiwu.activity.IntegralAgreementActivity;
import com.elraren.yiwu.activity.InvitationActivity;
import com.elraren.yiwu.activity.InviteActivity;
import com.elraren.yiwu.activity.IssueActivity;
import com.elraren.yiwu.activity.IssueManageActivity;
import com.elraren.yiwu.activity.JoinActivity;
import com.elraren.yiwu.activity.LinkmanActivity;
import com.elraren.yiwu.activity.MainActivity;
import com.elraren.yiwu.activity.MerchantsManualActivity;
import com.elraren.yiwu.activity.MyCollectActivity;
import com.elraren.yiwu.activity.MyCommodityActivity;
import com.elraren.yiwu.activity.MyIntegralActivity;
import com.elraren.yiwu.activity.OrdersGoodsActivity;
import com.elraren.yiwu.activity.PaymentActivity;
import com.elraren.yiwu.activity.PersonalDataActivity;
import com.elraren.yiwu.activity.RechargeActivity;
import com.elraren.yiwu.activity.RedPacketIntegralActivity;
import com.elraren.yiwu.activity.ReputationActivity;
import com.elraren.yiwu.activity.SaidDetailsActivity;
import com.elraren.yiwu.activity.SaleDetailsActivity;
import com.elraren.yiwu.activity.SalesManagementActivity;
import com.elraren.yiwu.activity.SetActivity;
import com.elraren.yiwu.activity.ShoppingTrolleyActivity;
import com.elraren.yiwu.activity.SpringFestivalActivity;
import com.elraren.yiwu.activity.UserCentreActivity;
import com.elraren.yiwu.activity.WalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import yiwu.backend.Backend;
import yiwu.backend.Store;

/**
 * The Robolectric runner lets activities, fragments, dialogs and views run on the JVM, with
 * shadows standing in for toasts, dialogs and web views.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTabJobsTest {

    /**
     * Set before every test; tests write into its store and then expect the app's screens to show
     * what they wrote.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // Fetched in @Before so member, post and the direct store inserts in each test all use the
        // same backend the test then reads from.
        backend = AppDriver.backend();
    }

    /**
     * Returns the stored record map for a member id. Tests both read fields from it, such as
     * nickname and invitation_code, and put new ones into it before the screens load.
     */
    private Map<String, Object> member(String id) {
        return backend.store.byId("member", id);
    }

    /** Opens the logged-in 我的 tab and waits for the profile. */
    private View loadedTab(MainActivity main, String id) {
        // Clicking my_ll switches MainActivity to the 我的 tab. The short idle lets that switch run
        // so fragment() can find FreshMyFragment with a created view.
        main.findViewById(R.id.my_ll).performClick();
        AppDriver.idleFor(300);
        View tab = fragment(main, FreshMyFragment.class).getView();
        // The name field equalling the stored nickname is the sign that the profile answer
        // arrived. Callers rely on this before they read counters or click rows.
        idleUntil(() -> text(tab, R.id.name_id).equals(member(id).get("nickname")), 5000);
        return tab;
    }

    @Test
    public void loggedInTabShowsProfileAndReloads() {
        // Two members are created, then the session is switched back to the first so id is the
        // viewer and fan exists as a second member.
        String id = AppDriver.login("13800660001");
        String fan = AppDriver.login("13800660002");
        relogin("13800660001");
        Store store = backend.store;
        // These two follow rows make id follow fan and fan follow id, so attention_tv and fans_tv
        // each read 1. The single collect row makes collect_tv read 1.
        store.insert("follow", Store.rec("member_id", fan, "target_id", id, "time", Store.now()));
        store.insert("follow", Store.rec("member_id", id, "target_id", fan, "time", Store.now()));
        store.insert("collect", Store.rec("member_id", id, "target_id", "1", "kind", "goods", "date", Store.now()));
        Map<String, Object> m = member(id);
        m.put("money", "12.50");
        m.put("sex", "女");
        // The first banner's image is taken from the Banner endpoint so avatar and cover point at
        // a picture the backend can serve.
        String picture = AppDriver.post("Banner").optJSONArray("list").optJSONObject(0).optString("image");
        m.put("head_portrait", picture);
        m.put("personal_cover", picture);

        // Built with its own controller rather than main() so the test can later pause and resume
        // this exact activity.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        View tab = loadedTab(main, id);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.my_ll).getVisibility());
        assertEquals("1", text(tab, R.id.attention_tv));
        assertEquals("1", text(tab, R.id.fans_tv));
        assertEquals("1", text(tab, R.id.collect_tv));
        assertEquals("12.50", text(tab, R.id.wallet_tv));
        // No integral rows were inserted, so points read 0; 100 and LV：1 are what the tab shows
        // for this freshly created member.
        assertEquals("0", text(tab, R.id.integral_tv));
        assertEquals("100", text(tab, R.id.reputation_tv));
        assertEquals("声望：100", text(tab, R.id.reputation_label_tv));
        assertEquals("LV：1", text(tab, R.id.sex_tv));
        ImageView cover = tab.findViewById(R.id.my_bg_iv);
        ImageView avatar = tab.findViewById(R.id.head_portrait_iv);
        // The default head's intrinsic width serves as a marker: once the avatar's drawable has a
        // different width, the downloaded picture has replaced the placeholder.
        int headWidth = main.getResources().getDrawable(R.mipmap.default_head).getIntrinsicWidth();
        // With integer arithmetic the cover must be exactly 5:2. For example, a drawable 200 high
        // passes only if it is 500 wide.
        idleUntil(() -> cover.getDrawable().getIntrinsicWidth() == cover.getDrawable().getIntrinsicHeight() * 5 / 2
                && avatar.getDrawable().getIntrinsicWidth() != headWidth, 5000);
        // The view is more than four times wider than the drawable's own width. For example, a
        // 100-wide bitmap needs a view wider than 400 pixels.
        assertTrue(cover.getDrawable().getIntrinsicWidth() * 4 < cover.getWidth());

        // After switching the session to fan, a pause and resume must make the tab show fan's
        // nickname. That proves the tab reloads the profile on resume, not only on its first load.
        relogin("13800660002");
        screen.pause().resume();
        idleUntil(() -> text(tab, R.id.name_id).equals(member(fan).get("nickname")), 5000);
    }

    @Test
    public void tabRowsOpenTheirScreensWithExtras() {
        String id = AppDriver.login("13800660003");
        MainActivity main = main();
        // main() is enough here because nothing in this test needs the activity's controller.
        View tab = loadedTab(main, id);
        // Rows that pass nothing are followed by the tests of their screens.
        int[] rows = {R.id.set_iv, R.id.attention_ll, R.id.fans_ll, R.id.collect_ll, R.id.invitation_ll,
                R.id.integral_ll, R.id.wallet_ll, R.id.buy_ll, R.id.purhcase_ll, R.id.auction_ll};
        // Parallel to rows: clicking rows[i] must start screens[i]. Attention and fans both open
        // AttentionActivity and are told apart only by the type extra.
        Class<?>[] screens = {SetActivity.class, AttentionActivity.class, AttentionActivity.class, MyCollectActivity.class,
                InvitationActivity.class, MyIntegralActivity.class, WalletActivity.class, IssueManageActivity.class,
                BuyersOrderActivity.class, BuyersItemsActivity.class};
        // Intents are kept in click order so the assertions below can index them by row position.
        Intent[] opened = new Intent[rows.length];
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            // started is asked for screens[i] right after each click, so each intent is matched to
            // the row that caused it.
            opened[i] = started(main, screens[i]);
        }
        // The settings row passes 未完善 for this newly logged-in member, whose profile fields were
        // never filled.
        assertEquals("未完善", opened[0].getStringExtra("info"));
        assertEquals("1", opened[1].getStringExtra("type"));
        assertEquals("2", opened[2].getStringExtra("type"));
        // Indices 1 to 6 are attention, fans, collect, invitation, integral and wallet; every one
        // of them must carry the member id.
        for (int i = 1; i <= 6; i++) {
            assertEquals(id, opened[i].getStringExtra("id"));
        }
        assertEquals(member(id).get("nickname"), opened[3].getStringExtra("name"));
        // The collect row also passes the nickname and a serializable MyBean.DataBean whose id
        // must match the logged-in member.
        assertEquals(id, ((MyBean.DataBean) opened[3].getSerializableExtra("myBean")).getId());
        assertEquals("商品管理", opened[7].getStringExtra("name"));
        // The default of -1 separates a missing extra from a real 0. The buyers' order screen gets
        // title 0 and the items screen gets 1.
        assertEquals(0, opened[8].getIntExtra("title", -1));
        assertEquals(1, opened[9].getIntExtra("title", -1));
    }

    /** The points screen's total (the records list has views of the same id). */
    private static String total(MyIntegralActivity points) {
        // Searches the whole window for views whose text contains "积分 " with its trailing space.
        // It returns the first match, or "" when none exist yet, so a waiting caller keeps polling
        // instead of failing.
        ArrayList<View> found = new ArrayList<>();
        points.getWindow().getDecorView().findViewsWithText(found, "积分 ", View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? "" : ((TextView) found.get(0)).getText().toString();
    }

    /** Signs in from the 发现 tab's sign-in entry and returns the dialog it shows. */
    private static Dialog signIn(MainActivity main) {
        // Clicking signin_rl on the 发现 tab's CircleFragment starts the sign-in.
        View circle = fragment(main, CircleFragment.class).getView();
        circle.findViewById(R.id.signin_rl).performClick();
        // The check for gain_tv tells the sign-in dialog apart from any dialog shown earlier in
        // the run, since getLatestDialog may still return an older one.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.gain_tv) != null, 5000);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void dailySignInShowsInPointsScreen() {
        String id = AppDriver.login("13800660004");
        MainActivity main = main();
        Dialog dialog = signIn(main);
        View d = dialog.getWindow().getDecorView();
        // A first sign-in gives 5 points: the total reads 5, the gain reads +5 and the streak
        // reads 1.
        idleUntil(() -> text(d, R.id.total_tv).equals("5"), 5000);
        assertEquals("+5", text(d, R.id.point_tv));
        assertEquals("1", text(d, R.id.continuous_tv));
        // gain_tv leads to the points screen and passes the member id.
        d.findViewById(R.id.gain_tv).performClick();
        Intent request = started(main, MyIntegralActivity.class);
        assertEquals(id, request.getStringExtra("id"));

        MyIntegralActivity points = open(request);
        ListView records = points.findViewById(R.id.daily_task_mlv);
        // Exactly one record row is expected, the sign-in itself, before its texts are read from a
        // view built through the adapter.
        idleUntil(() -> records.getAdapter().getCount() == 1, 5000);
        idleUntil(() -> total(points).equals("积分 5"), 5000);
        View row = records.getAdapter().getView(0, null, records);
        assertEquals("每日签到", text(row, R.id.content_tv));
        assertEquals("+5", text(row, R.id.integral_tv));
        // After only signing in, the report reads 已签到 while the daily tasks and the newbie tasks
        // are still open.
        assertEquals("已签到", text(points, R.id.report_tv));
        assertEquals("您今天还有未完成的日常任务哦", text(points, R.id.sum_tv));
        assertEquals("您还有没完成的新手任务", text(points, R.id.newTask_tv));
        assertEquals("去完善", text(points, R.id.perfect_tv));

        // Clicking sign-in again on the same day is refused with a toast instead of a second
        // dialog.
        fragment(main, CircleFragment.class).getView().findViewById(R.id.signin_rl).performClick();
        toast("今天已经签到过了");
    }

    /** Opens the points screen from the 我的 tab's points counter. */
    private MyIntegralActivity points(String id) {
        // Reaches the points screen through the 我的 tab counter, as a user would. A total starting
        // with "积分 " means the screen's first load answered.
        MainActivity main = main();
        loadedTab(main, id).findViewById(R.id.integral_ll).performClick();
        MyIntegralActivity points = open(started(main, MyIntegralActivity.class));
        idleUntil(() -> total(points).startsWith("积分 "), 5000);
        return points;
    }

    /**
     * Inserts count rows into table for the member, all with find_id "0". The same rows serve the
     * post, comment and reward tables.
     */
    private void post(String id, int count, String table) {
        for (int i = 0; i < count; i++) {
            backend.store.insert(table, Store.rec("member_id", id, "find_id", "0", "content", "内容", "time", Store.now()));
        }
    }

    @Test
    public void dailyTasksCountPostsAndComments() {
        String id = AppDriver.login("13800660005");
        // Two posts and four comments stay below the daily targets, so the counters read 2/3 and
        // 4/5 and the post button still offers 去发帖.
        post(id, 2, "post");
        post(id, 4, "comment");
        MyIntegralActivity points = points(id);
        idleUntil(() -> text(points, R.id.issue_number_tv).equals("发帖 （2/3）"), 5000);
        assertEquals("去发帖", text(points, R.id.issue_tv));
        assertEquals("评论 （4/5）", text(points, R.id.comment_number_tv));
        // The newbie post task already reads 已完成 after two posts, even though the daily post count
        // is unfinished.
        assertEquals("已完成", text(points, R.id.greenhand_issue1_tv));

        // One more post and one more comment reach 3/3 and 5/5. The reward row, the filled profile
        // fields and a sign-in supply the remaining daily and newbie conditions.
        post(id, 1, "post");
        post(id, 1, "comment");
        post(id, 1, "reward");
        member(id).putAll(Store.rec("head_portrait", "a.png", "signature", "惜物", "sex", "男", "birthday", "1990-01-01",
                "province", "浙江"));
        // The sign-in goes straight to the backend, using the app's stored login time as the
        // timestamp instead of the dialog flow.
        AppDriver.post("signIn", "timestamp", new LogInStatus(points).getLoginTime());
        // A fresh points screen is opened so it loads the new totals rather than keeping the
        // earlier values.
        MyIntegralActivity done = points(id);
        idleUntil(() -> text(done, R.id.sum_tv).equals("您已经完成了日常任务"), 5000);
        // Once a daily task is complete its label drops the prefix: "发帖 （2/3）" becomes plain
        // "3/3".
        assertEquals("3/3", text(done, R.id.issue_number_tv));
        assertEquals("5/5", text(done, R.id.comment_number_tv));
        assertEquals("已完成", text(done, R.id.report_tv));
        // The post button stops being clickable when the daily post task is complete.
        assertFalse(done.findViewById(R.id.issue_tv).isClickable());
        assertEquals("您已经完成了新手任务", text(done, R.id.newTask_tv));
        assertEquals("已完善", text(done, R.id.perfect_tv));
    }

    @Test
    public void pointsScreenButtons() {
        String id = AppDriver.login("13800660006");
        MyIntegralActivity points = points(id);
        // The rules title is set at once, but the agreement text arrives later, which is why only
        // the body is waited for.
        points.findViewById(R.id.gz_iv).performClick();
        Intent rules = started(points, IntegralAgreementActivity.class);
        IntegralAgreementActivity agreement = open(rules);
        assertEquals("积分规则", text(agreement, R.id.name_tv));
        idleUntil(() -> text(agreement, R.id.agreement_tv).startsWith("积分规则"), 5000);

        // issue_tv opens the post editor but leaves the points screen open. The same editor opened
        // from greenhand_issue1_tv below finishes it, so the order of these checks matters.
        points.findViewById(R.id.issue_tv).performClick();
        assertEquals("发布帖子", started(points, IssueActivity.class).getStringExtra("type"));
        assertFalse(points.isFinishing());
        points.findViewById(R.id.perfect_tv).performClick();
        started(points, PersonalDataActivity.class);
        points.findViewById(R.id.integral_store_tv).performClick();
        // The points store has no screen yet; its button only shows a toast.
        toast("积分商城暂未开启");
        points.findViewById(R.id.greenhand_issue1_tv).performClick();
        assertEquals("发布帖子", started(points, IssueActivity.class).getStringExtra("type"));
        assertTrue(points.isFinishing());

        // A new points screen is needed because the previous one finished. comment_tv goes back to
        // MainActivity and finishes this one too.
        MyIntegralActivity again = points(id);
        again.findViewById(R.id.comment_tv).performClick();
        started(again, MainActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void reputationAndItsRules() {
        String id = AppDriver.login("13800660007");
        // Set before the tab loads so both the tab and the reputation screen read 120.
        member(id).put("reputation", "120");
        MainActivity main = main();
        loadedTab(main, id).findViewById(R.id.reputation_ll).performClick();
        ReputationActivity reputation = open(started(main, ReputationActivity.class));
        idleUntil(() -> text(reputation, R.id.reputation_tv).equals("120"), 5000);
        // rule_tv shows a rules dialog, and its close_iv must dismiss it.
        reputation.findViewById(R.id.rule_tv).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        rules.findViewById(R.id.close_iv).performClick();
        assertFalse(rules.isShowing());
    }

    @Test
    public void inviteShowsCodeAndShares() {
        String id = AppDriver.login("13800660008");
        MainActivity main = main();
        loadedTab(main, id).findViewById(R.id.invite_ll).performClick();
        InviteActivity invite = open(started(main, InviteActivity.class));
        // The invitation code shown must equal the member's stored invitation_code.
        idleUntil(() -> text(invite, R.id.invitation_code_tv).equals(member(id).get("invitation_code")), 5000);
        invite.findViewById(R.id.invite_tv).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // The WeChat choice just closes the share dialog. share still refers to the dialog from
        // the first click when QQ is chosen after reopening, and that path toasts 取消分享 and closes
        // it.
        share.findViewById(R.id.weiXinShare_ll).performClick();
        assertFalse(share.isShowing());
        invite.findViewById(R.id.invite_tv).performClick();
        share.findViewById(R.id.QQShare_ll).performClick();
        toast("取消分享");
        assertFalse(share.isShowing());
    }

    @Test
    public void springFestivalFromTheBanner() {
        String id = AppDriver.login("13800660009");
        // A single 100000-point row makes the member's contribution read 100000 and puts them
        // first in the ranking checked below.
        backend.store.insert("integral", Store.rec("member_id", id, "explanation", "活动奖励+100000", "integral", "100000",
                "date", Store.now()));
        MainActivity main = main();
        // Banner 0 leads to SpringFestivalActivity.
        clickBanner(main, 0);
        // Before its load answers (as while the festival runs) the invite button says what it does.
        ActivityController<SpringFestivalActivity> opening = Robolectric.buildActivity(SpringFestivalActivity.class,
                started(main, SpringFestivalActivity.class)).create();
        assertEquals("邀请好友", text(opening.get(), R.id.invite_tv));
        // The remaining lifecycle steps, including postCreate, are driven by hand after the
        // pre-load check so the load only starts now.
        SpringFestivalActivity festival = opening.start().postCreate(null).resume().visible().get();
        idleUntil(() -> text(festival, R.id.contribute_tv).equals("我的贡献：100000"), 5000);
        assertEquals("3000.0", text(festival, R.id.moner_tv));
        assertEquals(member(id).get("nickname"), text(festival, R.id.name1_tv));
        assertEquals("100000", text(festival, R.id.contribute1_tv));
        assertEquals(View.VISIBLE, festival.findViewById(R.id.one_iv).getVisibility());
        // Once loaded, all four task buttons read 已结束 and are not clickable.
        for (int button : new int[]{R.id.sign_tv, R.id.post_tv, R.id.comment_bt_tv, R.id.invite_tv}) {
            assertEquals("已结束", text(festival, button));
            assertFalse(festival.findViewById(button).isClickable());
        }
        // rule_iv shows a dialog, and rollback_iv finishes the screen.
        festival.findViewById(R.id.rule_iv).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        festival.findViewById(R.id.rollback_iv).performClick();
        assertTrue(festival.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eventListPagesOnLoadMore() {
        AppDriver.login("13800660010");
        // The unchecked cast exposes the store's raw events list so rows can be appended to it.
        List<Object> events = (List<Object>) backend.store.data.get("events");
        // A copy of the original entries lets the finally block put the list back, so later tests
        // see the events they expect.
        List<Object> shown = new ArrayList<>(events);
        // The date string is built by appending a single digit, which holds only for nine added
        // items.
        for (int i = 1; i <= 9; i++) {
            events.add(Store.rec("title", "活动" + i, "cover_picture", "", "date", "2019-01-0" + i));
        }
        try {
            ListView action = host(new ActiveFragment()).findViewById(R.id.action_lv);
            // The list ends at 12 entries after load-more, so the seeded entries plus the nine
            // added ones make 12, and the first page shows 10 of them.
            idleUntil(() -> action.getAdapter() != null && action.getAdapter().getCount() == 10, 5000);
            View first = action.getAdapter().getView(0, null, action);
            assertEquals("春节集福瓜分奖池", text(first, R.id.title_tv));
            // Scrolling to the last row puts the list at its end, which a pull-up needs before it
            // can ask for more.
            action.setSelection(9);
            AppDriver.idleFor(100);
            // Climbs the parents until it reaches the XRefreshView that wraps the list.
            View refresh = (View) action.getParent();
            while (!(refresh instanceof XRefreshView)) {
                refresh = (View) refresh.getParent();
            }
            // A press at y 400 and a move to y 200 drag upward by 200 pixels at the end of the
            // list, which starts the load-more request.
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 200, 0));
            idleUntil(() -> action.getAdapter().getCount() == 12, 5000);
            // After an extra idle the count must still be 12, so no further page is appended.
            AppDriver.idleFor(300);
            assertEquals(12, action.getAdapter().getCount());
            // The last row is the ninth added event, which shows that the second page came in
            // order.
            assertEquals("2019-01-09", text(action.getAdapter().getView(11, null, action), R.id.time_tv));
        } finally {
            events.clear();
            events.addAll(shown);
        }
    }

    /** Clicks the cell of a 我的 grid (the listener the adapter puts on each cell). */
    private static void clickCell(View root, int grid, int position) {
        // Builds the cell through the adapter and clicks its inner auction_items_order_ll, because
        // the listener sits on that view and not on the grid's item click.
        GridView cells = root.findViewById(grid);
        cells.getAdapter().getView(position, null, cells).findViewById(R.id.auction_items_order_ll).performClick();
    }

    @Test
    public void redPacketPointsTabsFromTheOlderTab() {
        // Hosts the older MyFragment alone; this test logs no one in.
        FragmentActivity host = host(new MyFragment());
        // The root view lets findViewById reach every row of the hosted fragment, not only the
        // grid.
        View my = host.findViewById(R.id.money_gr).getRootView();
        // Cell 2 of the money grid opens the red packet points screen.
        clickCell(my, R.id.money_gr, 2);
        RedPacketIntegralActivity packets = open(started(host, RedPacketIntegralActivity.class));
        TabLayout tabs = packets.findViewById(R.id.store_deatails_tb);
        assertEquals(3, tabs.getTabCount());
        // The first tab uses a custom view, so its text is read from that view's TextView, while
        // the other tabs use plain tab text.
        TextView first = tabs.getTabAt(0).getCustomView().findViewById(R.id.store_deatails_tv);
        assertEquals("未使用(1)", first.getText().toString());
        assertEquals("已使用过(2)", tabs.getTabAt(1).getText().toString());
        assertEquals("已过期(3)", tabs.getTabAt(2).getText().toString());
        // Selecting tab 1 must move the pager to page 1, whose used list holds 10 rows. The first
        // tab's text then takes the find_w2 colour.
        tabs.getTabAt(1).select();
        AppDriver.idleFor(100);
        ViewPager pages = packets.findViewById(R.id.store_deatails_vp);
        assertEquals(1, pages.getCurrentItem());
        ListView used = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView().findViewById(R.id.used_lv);
        assertEquals(10, used.getAdapter().getCount());
        assertEquals(packets.getResources().getColor(R.color.find_w2), first.getCurrentTextColor());
        packets.findViewById(R.id.return_iv).performClick();
        assertTrue(packets.isFinishing());
    }

    @Test
    public void olderTabOpensItsScreens() {
        String id = AppDriver.login("13800660011");
        FragmentActivity host = host(new MyFragment());
        View my = host.findViewById(R.id.money_gr).getRootView();
        // Parallel to screens. In this older tab collect_ll opens FansActivity, and subscriber_rl
        // opens UserCentreActivity.
        int[] rows = {R.id.invite_tv, R.id.set_iv, R.id.attention_ll, R.id.collect_ll, R.id.subscriber_rl, R.id.fans_ll,
                R.id.manual_rl};
        Class<?>[] screens = {InviteActivity.class, SetActivity.class, AttentionActivity.class, FansActivity.class,
                UserCentreActivity.class, FansActivity.class, MerchantsManualActivity.class};
        Intent[] opened = new Intent[rows.length];
        for (int i = 0; i < rows.length; i++) {
            my.findViewById(rows[i]).performClick();
            opened[i] = started(host, screens[i]);
        }
        UserCentreActivity centre = open(opened[4]);
        // The user centre counts as loaded once any view in its window shows the member's
        // nickname.
        idleUntil(() -> shows(centre, (String) member(id).get("nickname")), 5000);
        FansActivity fans = open(opened[5]);
        // The fans list opened from this tab holds four rows.
        assertEquals(4, ((ListView) fans.findViewById(R.id.attention_lv)).getAdapter().getCount());
        fans.findViewById(R.id.rollback_iv).performClick();
        assertTrue(fans.isFinishing());
        MerchantsManualActivity manual = open(opened[6]);
        manual.findViewById(R.id.apply_join_bt).performClick();
        JoinActivity join = open(started(manual, JoinActivity.class));
        assertTrue(shows(join, "商家入驻"));
        join.findViewById(R.id.return_iv).performClick();
        assertTrue(join.isFinishing());

        // Order grid cells 0 to 3: the first opens the shopping trolley and the other three open
        // the order list.
        Class<?>[] orders = {ShoppingTrolleyActivity.class, OrdersGoodsActivity.class, OrdersGoodsActivity.class,
                OrdersGoodsActivity.class};
        for (int i = 0; i < orders.length; i++) {
            clickCell(my, R.id.order_gv, i);
            started(host, orders[i]);
        }
        // Manage grid cells 0 to 4: two open the member's goods, two the order list, and the last
        // the goods management screen.
        Class<?>[] manage = {MyCommodityActivity.class, MyCommodityActivity.class, OrdersGoodsActivity.class,
                OrdersGoodsActivity.class, CommodityManagementActivity.class};
        for (int i = 0; i < manage.length; i++) {
            clickCell(my, R.id.manage_gv, i);
            started(host, manage[i]);
        }
    }

    /**
     * True when any view in the activity's window has text containing the given string.
     */
    private static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void screensNothingOpensShowTheirLayouts() {
        // These screens have no entry point, so each is opened by an explicit intent and must show
        // its title.
        Class<?>[] screens = {LinkmanActivity.class, PaymentActivity.class, RechargeActivity.class,
                SaleDetailsActivity.class, SalesManagementActivity.class};
        String[] titles = {"联系人", "支付", "充值", "销售详情", "销售管理"};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = open(new Intent(RuntimeEnvironment.getApplication(), screens[i]));
            // The title doubles as the failure message, so a failing assertion names the screen
            // that lacks it.
            assertTrue(titles[i], shows(screen, titles[i]));
        }
    }

    @Test
    public void saidDetailsFromASayThingsRow() {
        FragmentActivity host = host(new SayThingsFragment());
        ListView rows = host.findViewById(R.id.things_say_lv);
        // The SayThings list shows six rows.
        assertEquals(6, rows.getAdapter().getCount());
        // goods_iv in the first row opens the detail screen, whose web view must load the article
        // page for that row.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.goods_iv).performClick();
        SaidDetailsActivity said = open(started(host, SaidDetailsActivity.class));
        WebView page = said.findViewById(R.id.said_wv);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/h_article_detail.html?id=479"));
        said.findViewById(R.id.rollback_iv).performClick();
        assertTrue(said.isFinishing());
    }

    @Test
    public void bannerPageFromTheH5Banner() {
        MainActivity main = main();
        // Banner 2 opens BannerActivity with a url under the backend's image path.
        clickBanner(main, 2);
        Intent request = started(main, BannerActivity.class);
        String url = request.getStringExtra("url");
        assertTrue(url.startsWith(backend.url() + "/Public/img/"));
        BannerActivity banner = open(request);
        WebView page = banner.findViewById(R.id.webview);
        // The web view loads exactly the url passed in the intent and runs with JavaScript
        // enabled.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        banner.findViewById(R.id.rollback_iv).performClick();
        assertTrue(banner.isFinishing());
    }
}
