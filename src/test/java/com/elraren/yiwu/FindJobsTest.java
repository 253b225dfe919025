/*
 * Robolectric tests that drive the app's post feed, post details, publishing, topic, search and
 * profile screens against an in-process backend, checking both what the views show and what
 * records the backend's store then holds. Each test seeds members, posts, follows, goods and
 * collections through AppDriver routes or straight into backend.store, logs a member in, opens
 * screens from the intents that taps start, and waits with idleUntil for asynchronous loads. The
 * private helpers find a post's row by its text after forcing a layout, open started screens with
 * started and open, and read screens' private fields by name through field. Setup order matters: a
 * member must be registered or logged in before main() opens the app, because the screens load
 * with the login the app holds.
 */
package com.elraren.yiwu;

import static com.elraren.yiwu.AppDriver.idleUntil;
import static com.elraren.yiwu.AppDriver.open;
import static com.elraren.yiwu.Screens.afterDelay;
import static com.elraren.yiwu.Screens.clickBanner;
import static com.elraren.yiwu.Screens.close;
import static com.elraren.yiwu.Screens.field;
import static com.elraren.yiwu.Screens.fragment;
import static com.elraren.yiwu.Screens.goods;
import static com.elraren.yiwu.Screens.loadMore;
import static com.elraren.yiwu.Screens.main;
import static com.elraren.yiwu.Screens.pick;
import static com.elraren.yiwu.Screens.pictures;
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
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.andview.refreshview.XRefreshView;
import com.elraren.yiwu.Adapter.CommentExpandAdapter;
import com.elraren.yiwu.Bean.CircleAllBean;
import com.elraren.yiwu.Custom.PublishDialog;
import com.elraren.yiwu.Custom.URLDrawable;
import com.elraren.yiwu.Face.EmotionUtils;
import com.elraren.yiwu.Fragment.AttentionFragment;
import com.elraren.yiwu.Fragment.BoutiqueFragment;
import com.elraren.yiwu.Fragment.CircleFragment;
import com.elraren.yiwu.Fragment.FreshMyFragment;
import com.elraren.yiwu.Fragment.InvitationSearchFragment;
import com.elraren.yiwu.Fragment.SeekSynthesizeFragment;
import com.elraren.yiwu.Fragment.UserFragment;
import com.elraren.yiwu.Util.Const;
import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.activity.AttentionActivity;
import com.elraren.yiwu.activity.ContactsActivity;
import com.elraren.yiwu.activity.DraftActivity;
import com.elraren.yiwu.activity.FindParticularsActivity;
import com.elraren.yiwu.activity.IntegralAgreementActivity;
import com.elraren.yiwu.activity.InvitationActivity;
import com.elraren.yiwu.activity.IssueActivity;
import com.elraren.yiwu.activity.MainActivity;
import com.elraren.yiwu.activity.MyCollectActivity;
import com.elraren.yiwu.activity.SearchActivity;
import com.elraren.yiwu.activity.TopicShowActivity;
import com.elraren.yiwu.activity.UserCentreActivity;
import com.elraren.yiwu.activity.UserCommodityActivity;
import com.elraren.yiwu.tablayout.TabLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import yiwu.backend.Backend;
import yiwu.backend.Store;

/**
 * The Robolectric runner lets the Android views, activities, dialogs and toasts used below run on
 * the JVM, with shadowOf, ShadowDialog and ShadowToast reading their state.
 */
@RunWith(RobolectricTestRunner.class)
public class FindJobsTest {

    /**
     * The backend whose store the tests seed and inspect directly, next to the HTTP-style routes
     * AppDriver calls; it is set before each test.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // Read from AppDriver before every test so each test's store lookups go to the backend the
        // app is talking to.
        backend = AppDriver.backend();
    }

    /** Publishes a plain post through the backend for the member whose login answer is given. */
    private static void publish(JSONObject member, String content) {
        // The login answer's "timestamp" value is what the backend routes take as the member's
        // token; the other publish overload takes that token directly, for example from
        // LogInStatus.getLoginTime.
        publish(member.optString("timestamp"), content);
    }

    private static void publish(String token, String content) {
        // Goes through the backend's "issue" route rather than the publish form, so the post
        // exists before any screen opens; type "0" is used for plain posts, while the topic tests
        // send type "2" with a title.
        AppDriver.post("issue", "timestamp", token, "content", content, "type", "0");
    }

    /**
     * Counts rows through the adapter held in the private field mFindAdapter, which
     * CircleFragment, AttentionFragment, TopicShowActivity and InvitationSearchFragment all have;
     * the field is read on every call because some screens replace the adapter on reload, and
     * until it is set the cast yields null and getItemCount throws, which is why callers that may
     * run early check the field first.
     */
    private static int rows(Object page) {
        return ((RecyclerView.Adapter<?>) field(page, "mFindAdapter")).getItemCount();
    }

    /** Registers a member, makes it an administrator and keeps its login in the app. Returns its id. */
    private String admin(String phone) {
        // The registration answer carries the new member's id under "userid".
        String id = AppDriver.register(phone, "secret1").optString("userid");
        // The admin flag is written straight into the stored member after registration, so the
        // login made during registration predates it.
        backend.store.byId("member", id).put("useradmin", "1");
        // Logging in again afterwards leaves the app holding a login made after the flag was set,
        // so screens opened later treat this member as an administrator.
        relogin(phone);
        return id;
    }

    /** A post with one picture, as the publish form leaves it in the backend. */
    private String picturePost(String memberId, String content) {
        // Bypasses the publish form and inserts the record with one image name, an empty title,
        // kind "0", browse "0" and the current time; the store assigns the id that is returned,
        // which later lookups and details extras are compared with.
        return (String) backend.store.insert("post", Store.rec("member_id", memberId, "content", content,
                "images", Arrays.asList("p.png"), "title", "", "kind", "0", "browse", "0", "time", Store.now())).get("id");
    }

    /** Lays out the window holding the view as on a tall screen, so lists bind their rows. */
    private static void layOut(View view) {
        // The root view is measured rather than the list itself, so the list gets its size from
        // its parents the way it would on a device.
        View root = view.getRootView();
        // Exact specs of 1080 by 8000 pixels force a full measure; the tall height lets a whole
        // first page of rows, such as the ten feed posts, be laid out as children at once.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        // Without this measure and layout pass a RecyclerView has no child rows, so row lookups
        // that scan children would find nothing.
        root.layout(0, 0, 1080, 8000);
    }

    /** The row of a post list whose text is the given content, laid out as on a tall screen. */
    private static View row(View list, String content) {
        // Lays out first because rows bound since the last pass, such as after a load or a
        // notifyDataSetChanged, only appear as children after layout.
        layOut(list);
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each post row shows its text in brief_tv; rows without that view, such as headers or
            // footers, yield null and fail the instanceof check.
            View text = rows.getChildAt(i).findViewById(R.id.brief_tv);
            // Matches the whole text exactly, so a search for "柴窑盏1" does not match the row
            // "柴窑盏11".
            if (text instanceof TextView && content.equals(((TextView) text).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        // Null means no laid-out row holds that text; circleRow polls on this, and the delete test
        // asserts it after a removal.
        return null;
    }

    private static TabLayout.Tab tab(MainActivity main, int index) {
        // Tabs of the main screen's own TabLayout class, reached by position: the tests use
        // position 0 for the feed, 1 for followed members' posts and 2 for the boutique page.
        return ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(index);
    }

    /** Types a word into the 发现 tab's search drawer and confirms it. */
    private static void search(MainActivity main, String word) {
        // The search drawer belongs to the main screen, and the tests use it while the feed or the
        // followed page is shown.
        View find = main.findViewById(R.id.search_dl);
        // The drawer must be opened with search_iv before its text box and confirm button are
        // used.
        find.findViewById(R.id.search_iv).performClick();
        ((EditText) find.findViewById(R.id.market_seek_tv)).setText(word);
        // Confirming runs the search; the first test shows that an empty box only raises a toast
        // and that the box is emptied after a search.
        find.findViewById(R.id.affirm_tv).performClick();
    }

    private static View circleList(MainActivity main) {
        // Looked up again on every call so that polling always sees the fragment's current view
        // rather than one captured earlier.
        return fragment(main, CircleFragment.class).getView().findViewById(R.id.circle_XRV);
    }

    /** Waits for the post's row in the 圈子 list and returns it. */
    private static View circleRow(MainActivity main, String content) {
        // Polls for up to 5000 ms, laying the list out on each try, until the post's row is among
        // the children.
        idleUntil(() -> row(circleList(main), content) != null, 5000);
        // Looks the row up once more to return it, since the lambda cannot hand back the view it
        // found.
        return row(circleList(main), content);
    }

    /** Opens the post's details from its row in the 圈子 list and waits for them. */
    private static FindParticularsActivity details(MainActivity main, String content) {
        // Tapping the row's dynamic_item_rl area starts the details screen; started returns the
        // intent the main screen started and open launches that activity.
        circleRow(main, content).findViewById(R.id.dynamic_item_rl).performClick();
        FindParticularsActivity details = open(started(main, FindParticularsActivity.class));
        // The page counts as loaded once browse_tv reads "浏览" followed by digits, which is the
        // form the loaded view count takes.
        idleUntil(() -> text(details.getWindow().getDecorView(), R.id.browse_tv).matches("浏览\\d+"), 5000);
        return details;
    }

    private static int count(Activity activity, int gridId) {
        // Works for any AdapterView by id; the tests use it for the label grid and the like and
        // tread grids of the details screen, where the count is the number of members shown.
        return ((AdapterView<?>) activity.findViewById(gridId)).getAdapter().getCount();
    }

    /** Taps the first emoji of the emoji panel an activity filled from the face route. */
    private static void firstEmoji(Activity activity) {
        // The emoji panel's adapter is set only after the emoji list arrives, so the tap waits for
        // the field rather than for a view.
        idleUntil(() -> field(activity, "emotionPagerGvAdapter") != null, 5000);
        // gvs holds one GridView per emoji page; the tap uses position 0 of the first page, so the
        // inserted emoji is always the panel's first one.
        List<GridView> pages = field(field(activity, "emotionPagerGvAdapter"), "gvs");
        // A null view with position and id 0 is enough to run the grid's item click listener,
        // which inserts the emoji code at the text box's cursor.
        pages.get(0).performItemClick(null, 0, 0);
    }

    /** Opens the publish form through the main screen's publish dialog entry (a PublishDialog field name). */
    private static IssueActivity publishForm(MainActivity main, String entry) {
        // issue_ll opens the publish chooser dialog, which Robolectric reports as the latest
        // dialog.
        main.findViewById(R.id.issue_ll).performClick();
        PublishDialog dialog = (PublishDialog) ShadowDialog.getLatestDialog();
        ((View) field(dialog, entry)).performClick();
        // The form is the IssueActivity the main screen started from the chosen entry.
        return open(started(main, IssueActivity.class));
    }

    /** Binds a row of a RecyclerView adapter as the list would and returns its view. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View bound(RecyclerView list, int position) {
        // Raw types are used because the adapter's holder type is not known here.
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates a holder for the row's view type without layout; position must be below the
        // adapter's item count.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        // Binding runs the adapter's own code for this position, including the click listeners the
        // tests then trigger.
        adapter.bindViewHolder(holder, position);
        // The returned view is not attached to the list, so its clicks run the adapter's listeners
        // while the list itself stays as it was.
        return holder.itemView;
    }

    @Test
    public void circleFeedRefreshesLoadsMoreAndSearches() throws Exception {
        // Twelve posts are published so the first page of ten is full and a second page has posts
        // left to load.
        JSONObject author = AppDriver.register("13800120001", "secret1");
        for (int i = 0; i < 12; i++) {
            publish(author, "柴窑盏" + i);
        }
        // A second member views the feed, so the author's own posts are seen as someone else's.
        AppDriver.login("13800120002");
        MainActivity main = main();
        CircleFragment circle = fragment(main, CircleFragment.class);
        // The feed's first page holds ten rows.
        idleUntil(() -> rows(circle) == 10, 5000);
        // The newest post, with suffix 11, is on the first page, which shows the feed lists newest
        // first.
        View newest = circleRow(main, "柴窑盏11"); // no made-up words where the code fills a view or leaves it empty
        assertEquals("", text(newest, R.id.rank_iv));
        assertEquals("", ((TextView) ((ViewGroup) newest.findViewById(R.id.dynamic_item_rl)).getChildAt(0)).getText().toString());
        assertEquals("", text(tab(main, 0).getCustomView(), R.id.store_tb_tv));
        // The total is read from the store before loading more because the store can hold posts
        // from other setup; the second page then brings the row count to the total, capped at
        // twenty, for example twelve when the store holds just these twelve posts.
        int total = backend.store.table("post").size();
        // loadMore triggers the XRefreshView's bottom load.
        loadMore(circle.getView().findViewById(R.id.xrf_refresh));
        idleUntil(() -> rows(circle) == Math.min(20, total), 5000);

        View find = main.findViewById(R.id.search_dl);
        find.findViewById(R.id.search_iv).performClick();
        find.findViewById(R.id.affirm_tv).performClick();
        // Confirming with an empty box only raises this toast and leaves the list as it is.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) find.findViewById(R.id.market_seek_tv)).setText("柴窑盏1");
        find.findViewById(R.id.affirm_tv).performClick();
        // "柴窑盏1" is contained in the contents of posts 1, 10 and 11, so the search shows three
        // rows.
        idleUntil(() -> rows(circle) == 3, 5000);
        // The search box is emptied once a search has run.
        assertEquals("", text(find, R.id.market_seek_tv));

        ((XRefreshView) circle.getView().findViewById(R.id.xrf_refresh)).startRefresh();
        // startRefresh's reload runs after a delay, which afterDelay lets pass before polling.
        afterDelay();
        // A refresh goes back to the first ten rows of the whole feed, not to the search results.
        idleUntil(() -> rows(circle) == 10, 5000);
    }

    @Test
    public void followedMembersPostsAndTheirSearch() throws Exception {
        // Two posts come from the member who will be followed; the third, from a member nobody
        // follows, shares the word "关注帖甲" so the search below shows whether results stay limited
        // to followed members.
        JSONObject author = AppDriver.register("13800120003", "secret1");
        publish(author, "关注帖甲");
        publish(author, "关注帖乙");
        publish(AppDriver.register("13800120030", "secret1"), "关注帖甲，没人关注的");
        AppDriver.login("13800120004");
        MainActivity main = main();
        AttentionFragment page = fragment(main, AttentionFragment.class);
        tab(main, 1).select();
        // A fixed wait rather than a poll, since the expected count of zero equals the count
        // before anything loads.
        AppDriver.idleFor(500);
        // Nothing is followed yet, so the followed page shows no rows.
        assertEquals(0, rows(page));
        // The follow is made through the backend's "attention" route with the viewer's token, so
        // the page has to reload to see it.
        AppDriver.post("attention", "timestamp", new LogInStatus(main).getLoginTime(), "followed", author.optString("userid"));
        tab(main, 0).select();
        // Leaving the tab and selecting it again makes the page load again, now with the author's
        // two posts.
        tab(main, 1).select();
        idleUntil(() -> rows(page) == 2, 5000);

        search(main, "关注帖甲");
        // Only one row: the unfollowed member's post also contains the word but is excluded, so
        // the search stays within followed members.
        idleUntil(() -> rows(page) == 1, 5000);
        List<CircleAllBean.ListBean> found = field(page, "circleList");
        assertEquals("关注帖甲", found.get(0).getContent());
        // log_hint_ll is hidden while results are shown.
        assertEquals(View.GONE, page.getView().findViewById(R.id.log_hint_ll).getVisibility());
        ((XRefreshView) page.getView().findViewById(R.id.xrf_refresh)).startRefresh();
        afterDelay();
        // A pull-to-refresh drops the search and shows both followed posts again.
        idleUntil(() -> rows(page) == 2, 5000);

        // Tapping the shown 发现 tab again reloads the first page in place.
        Object before = field(page, "mFindAdapter");
        main.findViewById(R.id.find_ll).performClick();
        // An identity comparison, so the wait ends only when a different adapter object has been
        // installed.
        idleUntil(() -> field(page, "mFindAdapter") != before, 5000);
        assertEquals(2, rows(page));
        // A search's next page comes from the same search, not from the whole feed.
        for (int i = 0; i < 10; i++) {
            // Ten more followed posts mean the unsearched followed feed would have more to load.
            publish(author, "关注帖丙" + i);
        }
        search(main, "关注帖甲");
        idleUntil(() -> rows(page) == 1, 5000);
        // Clears earlier toasts so the next check can only be met by the toast the load-more
        // raises.
        ShadowToast.reset();
        loadMore(page.getView().findViewById(R.id.xrf_refresh));
        // The end-of-list toast and an unchanged count of one show that loading more repeated the
        // one-match search instead of adding rows from the whole followed feed.
        toast("已经到底喽");
        assertEquals(1, rows(page));
    }

    @Test
    public void adminAddsAPostToBoutiqueAndTheBoutiquePageShowsIt() {
        // The viewer is an administrator, which makes the boutique option appear in the row's
        // sheet.
        String me = admin("13800120005");
        String post = picturePost(me, "干货：辨认窑变");
        // The token comes from the login the app holds, which admin left as this administrator's.
        publish(new LogInStatus(RuntimeEnvironment.getApplication()).getLoginTime(), "干货：无图");
        Object plain = backend.store.first("post", "content", "干货：无图").get("id");
        // The plain post is put on the boutique list straight through the store, so the boutique
        // page has a post without pictures to show next to the one added through the app.
        backend.store.insert("boutique", Store.rec("member_id", me, "find_id", plain, "time", Store.now()));
        MainActivity main = main();
        // arrows_iv on a row opens its bottom sheet of actions.
        circleRow(main, "干货：辨认窑变").findViewById(R.id.arrows_iv).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.boutique_tv).performClick();
        // toast waits for this toast text to appear.
        toast("添加成功");
        assertFalse(sheet.isShowing());
        // The added record names the post by find_id and the administrator who added it by
        // member_id.
        assertEquals(me, backend.store.first("boutique", "find_id", post).get("member_id"));

        tab(main, 2).select();
        BoutiqueFragment boutique = fragment(main, BoutiqueFragment.class);
        // The list object is captured once, so the poll relies on the fragment adding loaded posts
        // to this same list.
        List<CircleAllBean.ListBean> shown = field(boutique, "data");
        idleUntil(() -> shown.stream().anyMatch(p -> post.equals(p.getId())), 5000);
        RecyclerView boutiqueList = boutique.getView().findViewById(R.id.boutique_rv);
        // The boutique list needs the same forced layout before its rows exist as children.
        layOut(boutiqueList);
        assertTrue(boutiqueList.getChildCount() > 0);
        // A post without pictures shows its text alone and opens the post.
        View plainRow = null;
        // Scans all rows and keeps the one whose content_ctv holds the plain post's text.
        for (int i = 0; i < boutiqueList.getChildCount(); i++) {
            if ("干货：无图".equals(text(boutiqueList.getChildAt(i), R.id.content_ctv))) {
                plainRow = boutiqueList.getChildAt(i);
            }
        }
        // With no pictures the row's image view is hidden.
        assertEquals(View.GONE, plainRow.findViewById(R.id.image_iv2).getVisibility());
        plainRow.findViewById(R.id.content_one_rl).performClick();
        // The started intent carries the post's id under "Id".
        assertEquals(plain, started(main, FindParticularsActivity.class).getStringExtra("Id"));
        // The search button is hidden while the boutique tab is shown.
        assertEquals(View.GONE, main.findViewById(R.id.search_iv).getVisibility());
        main.findViewById(R.id.rule_iv).performClick();
        // rule_iv opens the agreement screen.
        Intent rules = started(main, IntegralAgreementActivity.class);
        IntegralAgreementActivity agreement = open(rules);
        // The title is set at once, while the agreement text arrives later, hence the poll on the
        // next line.
        assertEquals("干货说明", text(agreement.getWindow().getDecorView(), R.id.name_tv));
        idleUntil(() -> text(agreement.getWindow().getDecorView(), R.id.agreement_tv).startsWith("干货说明"), 5000);
    }

    @Test
    public void postRowLikesTreadsAndOpensThePost() {
        JSONObject author = AppDriver.register("13800120006", "secret1");
        publish(author, "行里点赞");
        // login returns the viewer's member id, used to find the viewer's praise records.
        String me = AppDriver.login("13800120007");
        MainActivity main = main();
        View row = circleRow(main, "行里点赞");
        row.findViewById(R.id.like_rl).performClick();
        // A first tap on like makes the like and shows a count of one.
        toast("点赞成功");
        assertEquals("1", text(row, R.id.like_tv));
        row.findViewById(R.id.like_rl).performClick();
        // A second tap takes it back, with its own toast and a count of zero.
        toast("取消点赞");
        assertEquals("0", text(row, R.id.like_tv));
        row.findViewById(R.id.tread_rl).performClick();
        // The tread count has no toast to wait on, so the poll watches the count text.
        idleUntil(() -> "1".equals(text(row, R.id.tread_tv)), 5000);
        // The praise record's type tells the two apart: "0" for a like, "1" for a tread.
        assertEquals("1", backend.store.first("praise", "member_id", me).get("type"));
        // Bound again, the row keeps the tread on the tread button, and the next tap takes it back.
        ((RecyclerView) circleList(main)).getAdapter().notifyDataSetChanged();
        View again = circleRow(main, "行里点赞");
        // The drawable resources the adapter sets when binding a row the viewer has treaded are
        // pinned here for both icons.
        assertEquals(R.mipmap.fonts_11_03, shadowOf(((ImageView) again.findViewById(R.id.like_iv)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.tread_002, shadowOf(((ImageView) again.findViewById(R.id.tread_iv)).getDrawable()).getCreatedFromResId());
        // The current count is captured so the wait ends on any change without assuming the new
        // number.
        String count = text(again, R.id.tread_tv);
        again.findViewById(R.id.tread_rl).performClick();
        idleUntil(() -> !count.equals(text(again, R.id.tread_tv)), 5000);
        assertEquals("tread taken back", R.drawable.tread_001,
                shadowOf(((ImageView) again.findViewById(R.id.tread_iv)).getDrawable()).getCreatedFromResId());
        // Taking the tread back removes the viewer's praise record entirely.
        assertEquals(null, backend.store.first("praise", "member_id", me));

        // The sheet is opened from the first row view, which is still on screen.
        row.findViewById(R.id.arrows_iv).performClick();
        // The viewer is neither the author nor an administrator, so the delete entry is hidden.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.delete_tv).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv).performClick();
        // Tapping the comment area opens the details screen in comment mode, marked by the
        // "comment" extra.
        row.findViewById(R.id.comment_rl).performClick();
        Intent open = started(main, FindParticularsActivity.class);
        assertEquals("comment", open.getStringExtra("comment"));
        // The post id is passed under "Id", as from the row's main area.
        assertEquals(backend.store.first("post", "content", "行里点赞").get("id"), open.getStringExtra("Id"));
    }

    @Test
    public void adminDeletesOwnPostFromItsRow() {
        // An administrator's own post, so the sheet shows the delete entry.
        String me = admin("13800120008");
        String post = picturePost(me, "管理员的旧帖");
        MainActivity main = main();
        circleRow(main, "管理员的旧帖").findViewById(R.id.arrows_iv).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.delete_tv).performClick();
        // The sheet closes once the deletion has been answered.
        idleUntil(() -> !sheet.isShowing(), 5000);
        // The row is gone from the list and the record from the store.
        assertEquals(null, row(circleList(main), "管理员的旧帖"));
        assertEquals(null, backend.store.byId("post", post));
    }

    @Test
    public void detailsShowThePostAndItsLikeAndTreadGrids() {
        String author = AppDriver.register("13800120009", "secret1").optString("userid");
        // The author's admin flag is set directly without logging the author in; only the viewer's
        // login is kept in the app.
        backend.store.byId("member", author).put("useradmin", "1");
        String post = picturePost(author, "好");
        JSONObject treader = AppDriver.register("13800120010", "secret1");
        // The "like" route with type "1" records a tread, so the page starts with one member in
        // the tread grid.
        AppDriver.post("like", "timestamp", treader.optString("timestamp"), "find", post, "type", "1");
        String me = AppDriver.login("13800120011");
        MainActivity main = main();
        // Waits until the post is listed before its stored content is changed.
        circleRow(main, "好");
        // The content gets a line break and an img tag pointing at the backend's URL after the
        // feed loaded, so the row is still found by "好" while the details screen fetches the new
        // content.
        backend.store.byId("post", post).put("content", "好\n窑<img src=\"" + backend.url() + "/Public/img/p.png\"/>");
        FindParticularsActivity details = details(main, "好");
        View page = details.getWindow().getDecorView();
        assertEquals(backend.store.byId("member", author).get("nickname"), ((TextView) field(details, "name_tv")).getText().toString());
        TextView describe = details.findViewById(R.id.describe_tv);
        assertTrue(describe.getText().toString().contains("好\n窑"));
        ImageSpan[] inText = ((Spanned) describe.getText()).getSpans(0, describe.length(), ImageSpan.class);
        // The img tag is rendered as an ImageSpan whose drawable is a URLDrawable.
        assertTrue(Arrays.stream(inText).anyMatch(span -> span.getDrawable() instanceof URLDrawable));
        // This opening is the post's first view.
        assertEquals("浏览1", text(page, R.id.browse_tv));
        assertEquals(1, count(details, R.id.label_gv));
        RecyclerView images = details.findViewById(R.id.patticulars_img_lv);
        assertEquals(1, images.getAdapter().getItemCount());
        layOut(images);
        assertEquals(1, images.getChildCount());
        // Nested scrolling is off for the picture list inside the details page.
        assertFalse(images.isNestedScrollingEnabled());
        // The page starts with no likes and the tread from the other member.
        assertEquals(0, count(details, R.id.like_hsv));
        assertEquals(1, count(details, R.id.trample_hsv));

        details.findViewById(R.id.like_iv).performClick();
        // A like from the page adds the viewer to the like grid and stores type "0".
        idleUntil(() -> count(details, R.id.like_hsv) == 1, 5000);
        assertEquals("0", backend.store.first("praise", "member_id", me).get("type"));
        details.findViewById(R.id.trample_iv).performClick();
        // A tread from the page replaces the viewer's like: the tread grid grows to two, the like
        // grid empties and the stored type becomes "1".
        idleUntil(() -> count(details, R.id.trample_hsv) == 2, 5000);
        assertEquals(0, count(details, R.id.like_hsv));
        assertEquals("1", backend.store.first("praise", "member_id", me).get("type"));

        details.findViewById(R.id.share_iv).performClick();
        ((Dialog) field(details, "shareDialog")).findViewById(R.id.QQShare_ll).performClick();
        // The QQ entry ends with this toast.
        toast("取消分享");
    }

    /**
     * The viewer's own like ("0") or tread ("1"), made from the post's row, is known on the post's
     * page: a tap there cancels it, the next makes it again, and a tap after it was taken back
     * elsewhere cancels (the backend answers there is none) rather than making it again.
     */
    private void ownPraiseOnThePage(MainActivity main, String content, String type, int gridId, int iconId, String none) {
        // The viewer's token, needed to call the backend's cancel route behind the page's back.
        String token = new LogInStatus(main).getLoginTime();
        // Praise records are found by the post's id below, which assumes the viewer's is the only
        // one on this post.
        String post = (String) backend.store.first("post", "content", content).get("id");
        FindParticularsActivity page = details(main, content);
        // The praise made from the row already shows on the page.
        assertEquals(1, count(page, gridId));
        page.findViewById(iconId).performClick();
        // The first tap on the page cancels it.
        idleUntil(() -> count(page, gridId) == 0, 5000);
        assertEquals(null, backend.store.first("praise", "find_id", post));
        page.findViewById(iconId).performClick();
        // The next tap makes it again with the same type.
        idleUntil(() -> count(page, gridId) == 1, 5000);
        assertEquals(type, backend.store.first("praise", "find_id", post).get("type"));
        // Taking it back directly in the backend leaves the page still showing it as made.
        AppDriver.post("cancel", "timestamp", token, "find", post, "type", type);
        page.findViewById(iconId).performClick();
        // The page therefore sends a cancel, and the backend's answer that there is none shows as
        // this toast.
        toast(none);
        // No praise is made again.
        assertEquals(null, backend.store.first("praise", "find_id", post));
    }

    @Test
    public void detailsKnowTheViewersOwnLikeAndTread() {
        JSONObject author = AppDriver.register("13800120031", "secret1");
        publish(author, "先赞再看");
        publish(author, "先踩再看");
        AppDriver.login("13800120032");
        MainActivity main = main();
        circleRow(main, "先赞再看").findViewById(R.id.like_rl).performClick();
        toast("点赞成功");
        // Like: type "0", the like grid and icon, and the no-like message.
        ownPraiseOnThePage(main, "先赞再看", "0", R.id.like_hsv, R.id.like_iv, "还没有点赞");
        View treaded = circleRow(main, "先踩再看");
        treaded.findViewById(R.id.tread_rl).performClick();
        // The tread from the row gives no toast, so the count is watched.
        idleUntil(() -> "1".equals(text(treaded, R.id.tread_tv)), 5000);
        // Tread: type "1", the tread grid and icon, and the no-tread message.
        ownPraiseOnThePage(main, "先踩再看", "1", R.id.trample_hsv, R.id.trample_iv, "还没有踩");
    }

    @Test
    public void commentWithEmojiAndPictureReplyAndDeleteBoth() throws IOException {
        JSONObject author = AppDriver.register("13800120012", "secret1");
        publish(author, "求评论");
        String me = AppDriver.login("13800120013");
        // Two pictures are offered to the picker, one of which is picked below.
        pictures(2);
        MainActivity main = main();
        FindParticularsActivity details = details(main, "求评论");
        // comment_tv opens the comment box.
        details.findViewById(R.id.comment_tv).performClick();
        ShadowToast.reset();
        ((View) field(details, "send_tv")).performClick();
        AppDriver.idleFor(500);
        // Sending an empty comment does nothing: no toast, and no record is stored.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store.where("comment", "member_id", me).isEmpty());
        EditText box = field(details, "comment_frame_et");
        box.setText("好看");
        // The cursor is placed after the two typed characters so the emoji is inserted at the end.
        box.setSelection(2);
        ((View) field(details, "face_iv")).performClick();
        firstEmoji(details);
        // Everything after the first two characters is the emoji code the panel inserted, written
        // in square brackets.
        String emoji = box.getText().toString().substring(2);
        assertTrue(emoji.startsWith("[") && emoji.endsWith("]"));
        ((View) field(details, "comment_img")).performClick();
        pick(details, 1);
        ((View) field(details, "send_tv")).performClick();
        toast("评论成功");
        Map<String, Object> comment = backend.store.first("comment", "member_id", me);
        // Before storing, the emoji code is replaced by an img tag whose source is the code's
        // entry in EmotionUtils' emoji map.
        assertEquals("好看<img src=\"" + EmotionUtils.getEmojiMap().get(emoji) + "\"/>", comment.get("content"));
        assertEquals(1, ((List<?>) comment.get("images")).size());
        // The comment also leaves a remind record of type "0" for the post.
        assertEquals("0", backend.store.first("remind", "find_id", comment.get("find_id")).get("type"));

        CommentExpandAdapter comments = field(details, "commentExpandAdapter");
        ExpandableListView list = details.findViewById(R.id.comment_mlv);
        assertEquals(1, comments.getGroupCount());
        // The group view is built with a null convertView, as for a new row; tapping its comment
        // text makes the next send a reply to that comment.
        comments.getGroupView(0, true, null, list).findViewById(R.id.comment_item_tv).performClick();
        box.setText("谢谢");
        ((View) field(details, "send_tv")).performClick();
        toast("回复成功");
        // The reply shows as the comment's only child.
        assertEquals(1, comments.getChildrenCount(0));
        assertEquals(comment.get("id"), backend.store.first("reply", "member_id", me).get("comment_id"));

        // One remove dialog field serves both the reply and the comment.
        Dialog remove = field(details, "removeDialog");
        // A long press on the reply, then the dialog's blacklist_tv entry, deletes the reply.
        comments.getChildView(0, 0, true, null, list).findViewById(R.id.conmment_item_h).performLongClick();
        remove.findViewById(R.id.blacklist_tv).performClick();
        idleUntil(() -> comments.getChildrenCount(0) == 0, 5000);
        assertTrue(backend.store.where("reply", "member_id", me).isEmpty());
        // The same steps on the comment row delete the comment.
        comments.getGroupView(0, true, null, list).findViewById(R.id.comment_item_tv).performLongClick();
        remove.findViewById(R.id.blacklist_tv).performClick();
        idleUntil(() -> comments.getGroupCount() == 0, 5000);
        assertTrue(backend.store.where("comment", "member_id", me).isEmpty());
    }

    @Test
    public void followTheAuthorFromDetailsAndShare() {
        JSONObject author = AppDriver.register("13800120014", "secret1");
        publish(author, "关注我吧");
        String me = AppDriver.login("13800120015");
        MainActivity main = main();
        FindParticularsActivity details = details(main, "关注我吧");
        TextView follow = details.findViewById(R.id.attention_iv);
        // The follow button is a TextView whose text shows the follow state.
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        toast("关注成功");
        assertEquals("取消关注", follow.getText().toString());
        // The follow record links the viewer by member_id to the author by target_id.
        assertEquals(author.optString("userid"), backend.store.first("follow", "member_id", me).get("target_id"));
        follow.performClick();
        toast("取消成功");
        assertEquals("关注", follow.getText().toString());
        assertTrue(backend.store.where("follow", "member_id", me).isEmpty());
        // Followed again so the next opening starts out followed.
        follow.performClick();
        toast("关注成功");

        FindParticularsActivity again = details(main, "关注我吧");
        TextView unfollow = again.findViewById(R.id.attention_iv);
        // A newly opened details screen reads the follow state from the backend.
        assertEquals("取消关注", unfollow.getText().toString());
        unfollow.performClick();
        idleUntil(() -> "关注".equals(unfollow.getText().toString()), 5000);
        assertTrue(backend.store.where("follow", "member_id", me).isEmpty());

        again.findViewById(R.id.share_iv).performClick();
        Dialog share = field(again, "shareDialog");
        assertTrue(share.isShowing());
        share.findViewById(R.id.weiXinShare_ll).performClick();
        // The WeChat entry closes the share dialog.
        assertFalse(share.isShowing());
        again.findViewById(R.id.share_iv).performClick();
        // Cancel closes the dialog as well.
        share.findViewById(R.id.cancel_tv).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void rewardFromTheBalanceAndThroughAlipay() {
        JSONObject author = AppDriver.register("13800120016", "secret1");
        publish(author, "求打赏");
        String me = AppDriver.login("13800120017");
        // The viewer's balance is set to ten directly in the store.
        backend.store.byId("member", me).put("money", "10.00");
        MainActivity main = main();
        FindParticularsActivity details = details(main, "求打赏");
        details.findViewById(R.id.reward_iv).performClick();
        Dialog reward = field(details, "rewardDialog");
        assertTrue(reward.isShowing());
        reward.findViewById(R.id.alipay_tv).performClick();
        // Neither payment way proceeds without an amount.
        assertEquals("请选择打赏金额", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        reward.findViewById(R.id.balance_tv).performClick();
        assertEquals("请选择打赏金额", ShadowToast.getTextOfLatestToast());
        EditText other = reward.findViewById(R.id.money_et);
        other.setText("0");
        reward.findViewById(R.id.balance_tv).performClick();
        // Zero is refused as an amount.
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        // Typed as a person types: the field takes digits only.
        other.setText("");
        // Appending runs the field's input filters as typing does, so "1.5" comes out as "15".
        other.getText().append("1.5");
        assertEquals("15", other.getText().toString());
        reward.findViewById(R.id.balance_tv).performClick();
        // Fifteen exceeds the ten in the balance.
        toast("余额不足");
        other.setText("");
        other.getText().append("150");
        reward.findViewById(R.id.balance_tv).performClick();
        // Amounts above one hundred are refused before the balance is checked.
        assertEquals("打赏金额不能超过100", ShadowToast.getTextOfLatestToast());
        other.setText("");
        other.getText().append("10000000000");
        // A long input ends up as "100" in the field.
        assertEquals("100", other.getText().toString());
        assertEquals("2元", text(reward.getWindow().getDecorView(), R.id.money_tv_2));
        // The preset amount of two is chosen instead of a typed one.
        reward.findViewById(R.id.money_tv_2).performClick();
        reward.findViewById(R.id.balance_tv).performClick();
        toast("打赏成功");
        assertFalse(reward.isShowing());
        // Ten minus two leaves eight for the viewer, and the author receives the two.
        assertEquals("8.00", backend.store.byId("member", me).get("money"));
        assertEquals("2.00", backend.store.byId("member", author.optString("userid")).get("money"));

        details.findViewById(R.id.reward_iv).performClick();
        ShadowToast.reset();
        // The dialog is reopened; the fourth preset is five.
        assertEquals("5元", text(reward.getWindow().getDecorView(), R.id.money_tv_4));
        reward.findViewById(R.id.money_tv_4).performClick();
        reward.findViewById(R.id.alipay_tv).performClick();
        // The Alipay way first records a payment, with the viewer's id under out_trade_no.
        idleUntil(() -> backend.store.first("payment", "out_trade_no", me) != null, 5000);
        AppDriver.idleFor(500);
        // Without a success status from PayTask the dialog stays open and no toast is shown.
        assertTrue(reward.isShowing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Sets the status the next PayTask call returns; with "9000" the reward completes.
        PayTask.setNextResultStatus("9000");
        reward.findViewById(R.id.alipay_tv).performClick();
        toast("打赏成功");
        assertFalse(reward.isShowing());
        Map<String, Object> payment = backend.store.first("payment", "out_trade_no", me);
        // The payment holds the amount in two decimals and the post's id as its target.
        assertEquals("5.00", payment.get("money"));
        assertEquals(backend.store.first("post", "content", "求打赏").get("id"), payment.get("target"));
    }

    @Test
    public void publishAPostWithPicturesEmojiAndAMention() throws IOException {
        String friend = AppDriver.register("13800120018", "secret1").optString("userid");
        String me = AppDriver.login("13800120019");
        // The viewer follows the friend, which makes the friend appear in the mention contacts.
        backend.store.insert("follow", Store.rec("member_id", me, "target_id", friend, "time", Store.now()));
        pictures(3);
        MainActivity main = main();
        IssueActivity form = publishForm(main, "article_ll");
        assertEquals("发布帖子", text(form.getWindow().getDecorView(), R.id.title_tv));
        // The topic name field is hidden when publishing a plain post.
        assertEquals(View.GONE, form.findViewById(R.id.topoc_name_et).getVisibility());
        form.findViewById(R.id.issue_tv).performClick();
        // A post needs at least one picture.
        toast("请至少选择一张图片");

        form.findViewById(R.id.regulation_tv).performClick();
        // The rules dialog loads its agreement text asynchronously.
        idleUntil(() -> text(((Dialog) field(form, "dialog")).getWindow().getDecorView(), R.id.agreement_tv).startsWith("用户协议"), 5000);
        ((Dialog) field(form, "dialog")).dismiss();
        EditText details = form.findViewById(R.id.details_et);
        details.setText("今日\n开窑");
        // The typed text has five characters counting the line break, so the cursor sits at its
        // end.
        details.setSelection(5);
        form.findViewById(R.id.face_iv).performClick();
        firstEmoji(form);
        // The emoji code is the part after those five characters.
        String emoji = details.getText().toString().substring(5);

        form.findViewById(R.id.call_iv).performClick();
        Intent call = started(form, ContactsActivity.class);
        ContactsActivity contacts = open(call);
        RecyclerView people = contacts.findViewById(R.id.contacts_rc);
        // The contacts list shows the one followed member.
        idleUntil(() -> people.getAdapter().getItemCount() == 1, 5000);
        String name = (String) backend.store.byId("member", friend).get("nickname");
        EditText seek = contacts.findViewById(R.id.market_seek_tv);
        seek.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching with an empty box only raises a toast.
        toast("请输入昵称");
        seek.setText(name);
        seek.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> people.getAdapter().getItemCount() == 1, 5000);
        // The row is bound directly and its checkbox ticked.
        bound(people, 0).findViewById(R.id.checkbox).performClick();
        contacts.findViewById(R.id.confirm_tv).performClick();
        // The contact screen's result is handed to the form, whose result handler appends the
        // mention.
        shadowOf(form).receiveResult(call, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        // The mention is appended after the emoji as "@" and the nickname.
        assertEquals("今日\n开窑" + emoji + "@" + name, details.getText().toString());

        form.findViewById(R.id.picture_iv).performClick();
        pick(form, 2);
        form.findViewById(R.id.issue_tv).performClick();
        toast("发布成功");
        // The form finishes after publishing.
        idleUntil(form::isFinishing, 5000);
        Map<String, Object> post = backend.store.first("post", "member_id", me);
        assertEquals(2, ((List<?>) post.get("images")).size());
        assertTrue(post.get("content").toString().startsWith("今日\n开窑<img src="));
        // As in comments, the emoji code is stored as an img tag.
        assertFalse(post.get("content").toString().contains(emoji));
        // Mentioning the friend leaves the friend a remind record from the viewer.
        assertEquals(me, backend.store.first("remind", "member_id", friend).get("from_id"));
    }

    @Test
    public void publishATopicAndKeepAndRestoreADraft() throws IOException {
        String me = AppDriver.login("13800120020");
        pictures(1);
        MainActivity main = main();
        IssueActivity form = publishForm(main, "topic_ll");
        assertEquals("发布话题", text(form.getWindow().getDecorView(), R.id.title_tv));
        EditText details = form.findViewById(R.id.details_et);
        // An empty draft cannot be saved.
        form.findViewById(R.id.save_tv).performClick();
        assertEquals("草稿内容不能为空", ShadowToast.getTextOfLatestToast());
        details.setText("草稿里的话");
        form.findViewById(R.id.save_tv).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving empties the text box.
        assertEquals("", details.getText().toString());
        form.findViewById(R.id.draft_iv).performClick();
        Intent draftRequest = started(form, DraftActivity.class);
        DraftActivity drafts = open(draftRequest);
        RecyclerView list = drafts.findViewById(R.id.draft_rc);
        assertEquals(1, list.getAdapter().getItemCount());
        // Tapping a draft's text picks it, and its result is handed back to the form.
        bound(list, 0).findViewById(R.id.content_tv).performClick();
        shadowOf(form).receiveResult(draftRequest, shadowOf(drafts).getResultCode(), shadowOf(drafts).getResultIntent());
        assertEquals("草稿里的话", details.getText().toString());

        form.findViewById(R.id.issue_tv).performClick();
        // A topic needs a topic name.
        toast("请输入话题");
        ((EditText) form.findViewById(R.id.topoc_name_et)).setText("窑变");
        form.findViewById(R.id.picture_iv).performClick();
        pick(form, 1);
        form.findViewById(R.id.issue_tv).performClick();
        toast("发布成功");
        Map<String, Object> post = backend.store.first("post", "member_id", me);
        assertEquals("窑变", post.get("title"));
        // The topic's name is stored as the post's title and the topic as kind "2".
        assertEquals("2", post.get("kind"));
    }

    @Test
    public void topicFromTheBannerListsItsPostsAndTakesANewOne() throws IOException {
        JSONObject other = AppDriver.register("13800120021", "secret1");
        // A topic post is published through the route with type "2" and the topic as title.
        AppDriver.post("issue", "timestamp", other.optString("timestamp"), "content", "我的藏品", "type", "2", "title", "晒藏品");
        String me = AppDriver.login("13800120022");
        pictures(1);
        MainActivity main = main();
        // The banner at position one leads to this topic, passed under "title_key".
        clickBanner(main, 1);
        Intent open = started(main, TopicShowActivity.class);
        assertEquals("晒藏品", open.getStringExtra("title_key"));
        TopicShowActivity topic = open(open);
        // Counted from the store because other posts may carry the same title.
        int before = backend.store.where("post", "title", "晒藏品").size();
        RecyclerView list = topic.findViewById(R.id.topic_XRV);
        // The adapter field is checked first because rows throws before it is set.
        idleUntil(() -> field(topic, "mFindAdapter") != null && rows(topic) == before, 5000);
        assertEquals("晒藏品", text(topic.getWindow().getDecorView(), R.id.gambit_tv));

        topic.findViewById(R.id.add_gambit_iv).performClick();
        Intent add = started(topic, IssueActivity.class);
        // The topic screen opens the form in topic mode.
        assertEquals("发布话题", add.getStringExtra("type"));
        IssueActivity form = open(add);
        EditText name = form.findViewById(R.id.topoc_name_et);
        assertEquals("晒藏品", name.getText().toString());
        // The topic name is filled in and locked.
        assertFalse(name.isFocusable());
        ((EditText) form.findViewById(R.id.details_et)).setText("我也来晒");
        form.findViewById(R.id.picture_iv).performClick();
        pick(form, 1);
        form.findViewById(R.id.issue_tv).performClick();
        toast("发布成功");
        assertEquals("晒藏品", backend.store.first("post", "member_id", me).get("title"));

        // The form's result is handed to the topic screen, which then reloads after a delay.
        shadowOf(topic).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        afterDelay();
        // The list gains the new post.
        idleUntil(() -> rows(topic) == before + 1, 5000);

        // Closed while a refresh waits: the closed screen loads nothing more.
        AppDriver.post("issue", "timestamp", other.optString("timestamp"), "content", "又一件", "type", "2", "title", "晒藏品");
        ((XRefreshView) topic.findViewById(R.id.topic_xrf)).startRefresh();
        close(topic);
        afterDelay();
        // The closed screen keeps its count and does not load the new post.
        assertEquals(before + 1, rows(topic));
    }

    @Test
    public void userPageFromAPostFollowAndGoods() {
        JSONObject user = AppDriver.register("13800120023", "secret1");
        String id = user.optString("userid");
        publish(user, "主页帖一");
        publish(user, "主页帖二");
        // The signature is shown on the profile with a prefix.
        backend.store.byId("member", id).put("signature", "爱烧窑");
        goods(id, "青瓷碗");
        String me = AppDriver.login("13800120024");
        MainActivity main = main();
        // The row's head area opens the author's profile with the id under "id".
        circleRow(main, "主页帖二").findViewById(R.id.head_rl).performClick();
        Intent open = started(main, UserCentreActivity.class);
        assertEquals(id, open.getStringExtra("id"));
        UserCentreActivity page = open(open);
        String name = (String) backend.store.byId("member", id).get("nickname");
        idleUntil(() -> name.equals(((TextView) field(page, "name_tv")).getText().toString()), 5000);
        idleUntil(() -> field(page, "mUserCenterAdapter") != null, 5000);
        // The posts list holds both of the user's posts.
        assertEquals(2, ((RecyclerView.Adapter<?>) field(page, "mUserCenterAdapter")).getItemCount());
        assertEquals("2", ((TextView) field(page, "collect_tv")).getText().toString());
        assertEquals("个人简介：爱烧窑", ((TextView) field(page, "abstract_tv")).getText().toString());
        assertEquals("1", ((TextView) field(page, "commodity_tv")).getText().toString());
        RecyclerView essays = page.findViewById(R.id.userEssay_rc);
        layOut(essays);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < essays.getChildCount(); i++) {
            TextView post = essays.getChildAt(i).findViewById(R.id.invitation_tv);
            if (post != null) {
                shown.add(post.getText().toString());
            }
        }
        // Posts are listed newest first.
        assertEquals(Arrays.asList("主页帖二", "主页帖一"), shown);
        page.findViewById(R.id.collect_ll).performClick();
        // The user has collected nothing yet.
        toast("还没有收藏过商品");

        TextView follow = page.findViewById(R.id.attention_tv);
        assertEquals("关注", follow.getText().toString());
        page.findViewById(R.id.attention_bt_ll).performClick();
        // The follow button reads "已关" once followed and returns to "关注" when unfollowed.
        idleUntil(() -> "已关".equals(follow.getText().toString()), 5000);
        assertEquals(id, backend.store.first("follow", "member_id", me).get("target_id"));
        page.findViewById(R.id.attention_bt_ll).performClick();
        idleUntil(() -> "关注".equals(follow.getText().toString()), 5000);
        assertTrue(backend.store.where("follow", "member_id", me).isEmpty());

        page.findViewById(R.id.commodity_ll).performClick();
        UserCommodityActivity goods = open(started(page, UserCommodityActivity.class));
        // The goods screen's title is the nickname followed by "的商品".
        assertEquals(name + "的商品", text(goods.getWindow().getDecorView(), R.id.title_tv));
        RecyclerView list = goods.findViewById(R.id.user_commodity_rv);
        idleUntil(() -> list.getAdapter().getItemCount() == 1, 5000);

        Object cup = goods(me, "白瓷杯").get("id");
        // The user collects one of the viewer's goods straight through the store.
        backend.store.insert("collect", Store.rec("member_id", id, "target_id", cup, "kind", "goods", "date", Store.now()));
        // The same intent opens a new profile screen that loads the new collection.
        UserCentreActivity again = open(open);
        idleUntil(() -> name.equals(((TextView) field(again, "name_tv")).getText().toString()), 5000);
        again.findViewById(R.id.collect_ll).performClick();
        UserCommodityActivity collects = open(started(again, UserCommodityActivity.class));
        // The collections screen's title is the nickname followed by "的收藏".
        assertEquals(name + "的收藏", text(collects.getWindow().getDecorView(), R.id.title_tv));
        RecyclerView collected = collects.findViewById(R.id.user_commodity_rv);
        idleUntil(() -> collected.getAdapter().getItemCount() == 1, 5000);
        assertEquals(View.GONE, collects.findViewById(R.id.hint_ll).getVisibility());

        // Goods, collections and chat wait for the profile: taps on a page whose profile failed do nothing.
        String profile = Const.userCenterUrl;
        // Points the profile route at a path that does not exist so the profile load fails; the
        // static field is shared by all later screens.
        Const.userCenterUrl = Const.major + "/noSuchRoute";
        try {
            UserCentreActivity unloaded = open(open);
            idleUntil(() -> field(unloaded, "mUserCenterAdapter") != null, 5000);
            // Drains the intents started so far, so the final check sees only what the taps start.
            while (AppDriver.nextStarted(unloaded) != null) {
                // drops the screens started so far
            }
            unloaded.findViewById(R.id.commodity_ll).performClick();
            unloaded.findViewById(R.id.collect_ll).performClick();
            unloaded.findViewById(R.id.private_chat_ll).performClick();
            // No tap started a screen.
            assertEquals(null, AppDriver.nextStarted(unloaded));
        } finally {
            // The real route is restored even when an assertion fails, so later tests load
            // profiles normally.
            Const.userCenterUrl = profile;
        }
    }

    /** SearchActivity is reached only from the older market tab and shop list, so it is opened directly. */
    @Test
    public void searchScreenFindsPostsUsersAndGoods() {
        JSONObject user = AppDriver.register("13800120025", "secret1");
        String id = user.optString("userid");
        backend.store.byId("member", id).put("nickname", "搜索窑主");
        publish(user, "搜得到的帖子");
        goods(id, "搜索瓶");
        AppDriver.login("13800120026");
        SearchActivity search = open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        EditText box = search.findViewById(R.id.market_et);
        box.setText("搜得到");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        InvitationSearchFragment posts = fragment(search, InvitationSearchFragment.class);
        // The posts tab finds the one matching post.
        idleUntil(() -> field(posts, "mFindAdapter") != null && rows(posts) == 1, 5000);
        box.setText("没有这种帖子");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no matches raises this toast.
        toast("没有搜索到");

        // Named in full because the app's own TabLayout is imported under the same simple name.
        android.support.design.widget.TabLayout tabs = search.findViewById(R.id.store_tb);
        tabs.getTabAt(1).select();
        box.setText("搜索窑主");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        UserFragment users = fragment(search, UserFragment.class);
        idleUntil(() -> field(users, "mUserAdapter") != null, 5000);
        RecyclerView userList = users.getView().findViewById(R.id.user_rv);
        // The users tab finds the member with that nickname.
        assertEquals(1, userList.getAdapter().getItemCount());

        tabs.getTabAt(2).select();
        // A short wait lets the goods tab show before searching.
        AppDriver.idleFor(200);
        box.setText("搜索瓶");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SeekSynthesizeFragment goods = fragment(search, SeekSynthesizeFragment.class);
        idleUntil(() -> field(goods, "mSeekSynthesizeAdapter") != null, 5000);
        // The goods tab finds the one matching item.
        assertEquals(1, ((RecyclerView) goods.getView().findViewById(R.id.commodity_rv)).getAdapter().getItemCount());
    }

    @Test
    public void myPostsFollowsFansAndCollectionsFromTheMyTab() {
        String fan = AppDriver.register("13800120027", "secret1").optString("userid");
        String followed = AppDriver.register("13800120028", "secret1").optString("userid");
        String me = AppDriver.login("13800120029");
        String token = new LogInStatus(RuntimeEnvironment.getApplication()).getLoginTime();
        publish(token, "我的帖一");
        publish(token, "我的帖二");
        // One member follows the viewer, and the viewer follows another, whose goods the viewer
        // collects.
        backend.store.insert("follow", Store.rec("member_id", fan, "target_id", me, "time", Store.now()));
        backend.store.insert("follow", Store.rec("member_id", me, "target_id", followed, "time", Store.now()));
        Object kettle = goods(followed, "收藏的壶").get("id");
        backend.store.insert("collect", Store.rec("member_id", me, "target_id", kettle, "kind", "goods", "date", Store.now()));
        MainActivity main = main();
        main.findViewById(R.id.my_ll).performClick();
        AppDriver.idleFor(300);
        // The my tab's fragment loads the viewer's profile after the tap.
        View tab = fragment(main, FreshMyFragment.class).getView();
        idleUntil(() -> text(tab, R.id.name_id).equals(backend.store.byId("member", me).get("nickname")), 5000);

        tab.findViewById(R.id.invitation_ll).performClick();
        InvitationActivity posts = open(started(main, InvitationActivity.class));
        // The post count shows in the title text.
        idleUntil(() -> "我的帖子（2）".equals(text(posts.getWindow().getDecorView(), R.id.total_quantity_tv)), 5000);
        idleUntil(() -> field(posts, "mUserCenterAdapter") != null, 5000);
        assertEquals(2, ((RecyclerView.Adapter<?>) field(posts, "mUserCenterAdapter")).getItemCount());

        tab.findViewById(R.id.attention_ll).performClick();
        AttentionActivity follows = open(started(main, AttentionActivity.class));
        assertEquals("关注", text(follows.getWindow().getDecorView(), R.id.title_tv));
        ListView followList = follows.findViewById(R.id.attention_lv);
        idleUntil(() -> followList.getAdapter().getCount() == 1, 5000);
        // Deleting the follow from its row empties the list and removes the viewer's follow
        // record.
        followList.getAdapter().getView(0, null, followList).findViewById(R.id.delete_iv).performClick();
        idleUntil(() -> followList.getAdapter().getCount() == 0, 5000);
        assertTrue(backend.store.where("follow", "member_id", me).isEmpty());

        tab.findViewById(R.id.fans_ll).performClick();
        AttentionActivity fans = open(started(main, AttentionActivity.class));
        assertEquals("粉丝", text(fans.getWindow().getDecorView(), R.id.title_tv));
        ListView fanList = fans.findViewById(R.id.attention_lv);
        // The fans list shows the one member following the viewer.
        idleUntil(() -> fanList.getAdapter().getCount() == 1, 5000);

        tab.findViewById(R.id.collect_ll).performClick();
        MyCollectActivity collects = open(started(main, MyCollectActivity.class));
        RecyclerView collected = collects.findViewById(R.id.user_commodity_rv);
        idleUntil(() -> collected.getAdapter().getItemCount() == 1, 5000);
        // The collection hint is hidden when there is something to show.
        assertEquals(View.GONE, collects.findViewById(R.id.hint_ll).getVisibility());
        Screens.row(collected, 0).findViewById(R.id.user_rl).performClick();
        assertEquals(me, started(collects, UserCentreActivity.class).getStringExtra("id"));
    }
}
