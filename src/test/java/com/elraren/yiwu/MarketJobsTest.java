/*
 * Robolectric tests of the market, goods, auction and points screens, run against an in-process
 * backend whose store the tests seed and then inspect. A typical test logs in or registers users,
 * inserts goods, auctions, bids or orders through helpers or the store, opens a screen, drives it
 * with clicks and text, and waits with idleUntil for a list read from a private field to reach an
 * expected size. Results are checked in three places: toast texts, view texts, and the rows the
 * store holds afterwards. A few screens that no reachable view starts are opened by intent
 * directly and checked against the sample data their code fills in. The small helpers here wrap
 * item clicks, the category picker, toast text, a pager tab's list and id lookups in auction
 * lists.
 */
package com.elraren.yiwu;

import static com.elraren.yiwu.AppDriver.backend;
import static com.elraren.yiwu.AppDriver.idleUntil;
import static com.elraren.yiwu.AppDriver.login;
import static com.elraren.yiwu.AppDriver.nextStarted;
import static com.elraren.yiwu.AppDriver.open;
import static com.elraren.yiwu.Screens.afterDelay;
import static com.elraren.yiwu.Screens.auction;
import static com.elraren.yiwu.Screens.field;
import static com.elraren.yiwu.Screens.fragment;
import static com.elraren.yiwu.Screens.goods;
import static com.elraren.yiwu.Screens.goodsCard;
import static com.elraren.yiwu.Screens.host;
import static com.elraren.yiwu.Screens.loadMore;
import static com.elraren.yiwu.Screens.main;
import static com.elraren.yiwu.Screens.mainTab;
import static com.elraren.yiwu.Screens.page;
import static com.elraren.yiwu.Screens.pick;
import static com.elraren.yiwu.Screens.pictures;
import static com.elraren.yiwu.Screens.row;
import static com.elraren.yiwu.Screens.started;
import static com.elraren.yiwu.Screens.text;
import static com.elraren.yiwu.Screens.wonAuction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.andview.refreshview.XRefreshView;
import com.elraren.yiwu.Adapter.MyPagerAdapter;
import com.elraren.yiwu.Bean.AuctioBean;
import com.elraren.yiwu.Bean.CommodityBean;
import com.elraren.yiwu.Custom.PublishDialog;
import com.elraren.yiwu.Fragment.BarterListFragment;
import com.elraren.yiwu.Fragment.ChatRoomFragment;
import com.elraren.yiwu.Fragment.FreshAuctionFragment;
import com.elraren.yiwu.Fragment.FreshMarketFragment;
import com.elraren.yiwu.Fragment.MyAndKilnFragment;
import com.elraren.yiwu.Fragment.ProceedFragment;
import com.elraren.yiwu.Fragment.ReleaseManagementFragment;
import com.elraren.yiwu.Fragment.SellerAuctionFragment;
import com.elraren.yiwu.Fragment.StoreDataFragment;
import com.elraren.yiwu.Fragment.SynthesizeFragment;
import com.elraren.yiwu.Fragment.ThingsFragment;
import com.elraren.yiwu.Fragment.USerCommodityFragment;
import com.elraren.yiwu.activity.AndKilnActivity;
import com.elraren.yiwu.activity.AndKilnDetailsActivity;
import com.elraren.yiwu.activity.AuctionActivity;
import com.elraren.yiwu.activity.BarterActivity;
import com.elraren.yiwu.activity.BuyersItemsActivity;
import com.elraren.yiwu.activity.ClassifyActivity;
import com.elraren.yiwu.activity.CommoditlyDetailsActivity;
import com.elraren.yiwu.activity.ExtractActivity;
import com.elraren.yiwu.activity.DetailsActivity;
import com.elraren.yiwu.activity.FreshAutionDetailsActivity;
import com.elraren.yiwu.activity.IntegralDetailsActivity;
import com.elraren.yiwu.activity.IntegralStoreDetailsActivity;
import com.elraren.yiwu.activity.IssueAuctionActivity;
import com.elraren.yiwu.activity.IssueManageActivity;
import com.elraren.yiwu.activity.KilnPaymentActivity;
import com.elraren.yiwu.activity.MainActivity;
import com.elraren.yiwu.activity.OrdersActivity;
import com.elraren.yiwu.activity.ReleaseCommoditiesActivity;
import com.elraren.yiwu.activity.SellerOrderActivity;
import com.elraren.yiwu.activity.ShoppingTrolleyActivity;
import com.elraren.yiwu.activity.StoreActivity;
import com.elraren.yiwu.activity.StoreDetailsActivity;
import com.elraren.yiwu.activity.UserCentreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import yiwu.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {

    private static void clickItem(AdapterView<?> list, int position) {
        // Passes a null view and uses the position as the id, so this only suits listeners that
        // read the position.
        list.performItemClick(null, position, position);
    }

    /** Confirms the two-level category picker a form opened, on its first entries. */
    private static void pickCategory() {
        // Takes the latest alert dialog, so it must be called right after the tap that opened the
        // picker.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the form's confirm handler runs before the test reads
        // classify_tv.
        ShadowLooper.idleMainLooper();
    }

    private static String toast() {
        // Text of the most recent toast only; an earlier toast is not seen.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void categoryDrawerSearchRefreshAndLoadMoreFillTheGoodsGrid() throws Exception {
        String me = login("13800007001");
        // Ten goods under "1"/"12" and one under "2"/"21", eleven in all, so the first page fills
        // with ten and a load more has something left to add.
        for (int i = 0; i < 10; i++) {
            goods(me, "粉彩盘" + i, "1", "12");
        }
        goods(me, "紫砂壶", "2", "21");
        MainActivity main = mainTab(R.id.market_ll);
        ThingsFragment things = fragment(main, ThingsFragment.class);
        List<?> grid = field(things, "list");
        // Waits for the first page of ten to arrive in the fragment's own list.
        idleUntil(() -> grid.size() == 10, 5000);

        FreshMarketFragment market = fragment(main, FreshMarketFragment.class);
        ListView tops = market.getView().findViewById(R.id.classify_lv);
        GridView subs = market.getView().findViewById(R.id.goods_gv);
        // The backend serves three top categories.
        idleUntil(() -> tops.getAdapter().getCount() == 3, 5000);
        market.getView().findViewById(R.id.signin_rl).performClick();
        // The second top category offers two subcategories; picking the first narrows the grid to
        // a single good.
        clickItem(tops, 1);
        assertEquals(2, subs.getAdapter().getCount());
        clickItem(subs, 0);
        idleUntil(() -> grid.size() == 1, 5000);

        EditText seek = field(things, "market_seek_tv");
        seek.setText("粉彩盘3");
        ((View) field(things, "search_iv")).performClick();
        // Searching an exact name yields one row whose name is checked, not just the count.
        idleUntil(() -> grid.size() == 1 && "粉彩盘3".equals(((CommodityBean.DataBean) grid.get(0)).getName()), 5000);

        XRefreshView refresh = things.getView().findViewById(R.id.xrf_refresh);
        // A pull refresh goes back to a full first page of ten, so the category filter no longer
        // applies.
        refresh.startRefresh();
        afterDelay();
        idleUntil(() -> grid.size() == 10, 5000);
        loadMore(refresh);
        idleUntil(() -> grid.size() > 10, 5000);
        // The distinct id count equals the size, so loading more added no good already on the
        // first page.
        assertEquals(grid.size(), grid.stream().map(g -> ((CommodityBean.DataBean) g).getId()).distinct().count());

        // Tapping the selected 市场 tab again reloads the first page in place of the list.
        int shown = grid.size();
        // Tapping the already selected tab replaces the eleven rows with a fresh first page of
        // ten, each good once.
        main.findViewById(R.id.market_ll).performClick();
        idleUntil(() -> grid.size() != shown, 5000);
        assertEquals(10, grid.size());
        assertEquals(10, grid.stream().map(g -> ((CommodityBean.DataBean) g).getId()).distinct().count());

        // Loading more after a search pages through the search results.
        seek.setText("紫砂");
        ((View) field(things, "search_iv")).performClick();
        idleUntil(() -> grid.size() == 1, 5000);
        loadMore(refresh);
        // A fixed idle, because the expected outcome is that the list does not change.
        AppDriver.idleFor(500);
        assertEquals(1, grid.size());
    }

    @Test
    public void goodsDetailsShowSellerCollectBuyAndShare() {
        // register returns the backend's answer, from which only the user id is kept.
        String seller = AppDriver.register("13800007003", "secret1").optString("userid");
        Map<String, Object> vase = goods(seller, "青花瓶", "1", "11");
        // Markup in the description is stripped: the details screen shows the text "明青花".
        vase.put("description", "<b>明</b>青花");
        login("13800007004");
        MainActivity main = mainTab(R.id.market_ll);
        View card = goodsCard(main, vase.get("id"));
        // Tapping the card's user area opens the seller's centre with the seller's id.
        card.findViewById(R.id.user_rl).performClick();
        assertEquals(seller, started(main, UserCentreActivity.class).getStringExtra("id"));
        card.findViewById(R.id.image_item_rl).performClick();
        Intent started = started(main, CommoditlyDetailsActivity.class);
        // The card opens the details screen with type "商品".
        assertEquals("商品", started.getStringExtra("type"));
        CommoditlyDetailsActivity details = open(started);
        TextView title = details.findViewById(R.id.title_tv);
        idleUntil(() -> "青花瓶".equals(title.getText().toString()), 5000);
        assertEquals("30", ((TextView) details.findViewById(R.id.price_tv)).getText().toString());
        assertEquals("明青花", ((TextView) details.findViewById(R.id.describe_tv)).getText().toString());
        // The details screen holds one picture for this good.
        assertEquals(1, ((List<?>) field(details, "imgList")).size());

        details.findViewById(R.id.name_time_tv).performClick();
        // Tapping the seller line starts a screen carrying the seller's id.
        assertEquals(seller, nextStarted(details).getStringExtra("id"));
        // Collecting toggles: the first tap stores one collect row for the good, the second
        // removes it again.
        details.findViewById(R.id.collect_ll).performClick();
        Screens.toast("收藏成功");
        assertEquals(1, backend().store.where("collect", "target_id", vase.get("id")).size());
        details.findViewById(R.id.collect_ll).performClick();
        Screens.toast("取消收藏成功");
        assertTrue(backend().store.where("collect", "target_id", vase.get("id")).isEmpty());

        details.findViewById(R.id.share_ll).performClick();
        // Sharing shows a dialog rather than starting a screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void marketBearsNoCategoriesAndGoodsGoneBeforeTheirDetailsLoad() {
        String seller = AppDriver.register("13800320001", "secret1").optString("userid");
        Map<String, Object> jar = goods(seller, "将军罐");
        login("13800320002");
        // put returns the previous categories, which finally restores for later tests; an empty
        // list leaves the top category list with no entries.
        Object categories = backend().store.data.put("categories", new ArrayList<>());
        try {
            MainActivity main = mainTab(R.id.market_ll);
            View card = goodsCard(main, jar.get("id"));
            AppDriver.idleFor(300);
            ListView tops = fragment(main, FreshMarketFragment.class).getView().findViewById(R.id.classify_lv);
            assertEquals(0, tops.getAdapter().getCount());

            // The good is removed after its card is on screen but before its details are
            // requested.
            backend().store.table("goods").remove(jar); // gone before the buyer opens it
            card.findViewById(R.id.image_item_rl).performClick();
            CommoditlyDetailsActivity details = open(started(main, CommoditlyDetailsActivity.class));
            Screens.toast("该商品不存在");
            // Clears the queue so the final assertNull concerns only the taps below.
            shadowOf(details).clearNextStartedActivities(); // the permission request made on opening
            details.findViewById(R.id.bid_tv).performClick();
            details.findViewById(R.id.share_ll).performClick();
            Dialog share = ShadowDialog.getLatestDialog();
            // With the good missing, neither the bid button nor any of the three share targets
            // starts a screen.
            for (int target : new int[] {R.id.weiXinShare_ll, R.id.QQShare_ll, R.id.pengYouQuanShare_ll}) {
                share.findViewById(target).performClick();
            }
            assertNull(shadowOf(details).getNextStartedActivity());
        } finally {
            backend().store.data.put("categories", categories);
        }
    }

    @Test
    public void publishDialogReleasesGoodsWithPicturesAndCategory() throws IOException {
        String me = login("13800007005");
        pictures(3);
        MainActivity main = main();
        main.findViewById(R.id.issue_ll).performClick();
        // The tap on issue_ll shows the publish dialog, whose commodity entry starts the form
        // titled "发布好物".
        PublishDialog dialog = (PublishDialog) ShadowDialog.getLatestDialog();
        ((View) field(dialog, "commodity_ll")).performClick();
        Intent started = started(main, ReleaseCommoditiesActivity.class);
        assertEquals("发布好物", started.getStringExtra("title"));
        ReleaseCommoditiesActivity form = open(started);
        AppDriver.idleFor(300);

        form.findViewById(R.id.issue_bt).performClick();
        // The title is the first field checked, before any picture or category.
        assertEquals("商品标题不能为空", toast());
        ((EditText) form.findViewById(R.id.headline_et)).setText("柴烧杯");
        // The counter shows typed length over limit: the three characters of "柴烧杯" give "3/50".
        assertEquals("3/50", ((TextView) form.findViewById(R.id.amount_tv)).getText().toString());
        ((EditText) form.findViewById(R.id.conunt_et)).setText("落灰自然");
        // The description counter works the same way with a limit of 500: four characters give
        // "4/500".
        assertEquals("4/500", ((TextView) form.findViewById(R.id.amount_msg_tv)).getText().toString());
        ((EditText) form.findViewById(R.id.price_et)).setText("88");
        form.findViewById(R.id.cover_select_iv).performClick();
        pick(form, 1);
        form.findViewById(R.id.cliassify_rl).performClick();
        pickCategory();
        // Confirming the picker on its first entries joins both levels with ">".
        assertEquals("瓷器>青花", ((TextView) form.findViewById(R.id.classify_tv)).getText().toString());
        form.findViewById(R.id.issue_bt).performClick();
        AppDriver.idleFor(500);
        // Without detail pictures publishing stops with a toast and no goods row is written for
        // this member.
        assertEquals("细节图不能为空", toast());
        assertTrue(backend().store.where("goods", "member_id", me).isEmpty());
        form.findViewById(R.id.detail_iv).performClick();
        pick(form, 2);
        form.findViewById(R.id.issue_bt).performClick();
        // The form finishes itself once publishing succeeds.
        idleUntil(form::isFinishing, 5000);
        assertEquals("发布成功", toast());
        Map<String, Object> goods = backend().store.where("goods", "member_id", me).get(0);
        assertEquals("柴烧杯", goods.get("name"));
        assertEquals("88", goods.get("sale_price"));
        // The stored inventory is "1" and the material is the picked subcategory "11"; the two
        // detail picks give two images.
        assertEquals("1", goods.get("inventory"));
        assertEquals("11", goods.get("material"));
        assertEquals(2, ((List<?>) goods.get("image")).size());
    }

    /** The list of the management tab at index, once the pager shows it. */
    private static List<?> tab(ViewPager pager, int index) {
        // Reads the page fragment's own list, so changes to it show up in lists a test already
        // holds.
        return field(page(pager, index), "listBeans");
    }

    @Test
    public void goodsManagementTabsListEachStateAndTakeDownThenEdit() {
        String me = login("13800007006");
        // Three goods under category "3"; the order with status "1" for the teapot moves it to the
        // sold tab.
        Map<String, Object> cup = goods(me, "茶杯", "3", "32");
        goods(me, "茶盘", "3", "33");
        Map<String, Object> pot = goods(me, "茶壶", "3", "31");
        backend().store.insert("order", Store.rec("kind", "product", "product", pot.get("id"), "status", "1"));
        MainActivity main = mainTab(R.id.my_ll);
        main.findViewById(R.id.buy_ll).performClick();
        IssueManageActivity manage = open(started(main, IssueManageActivity.class));
        ViewPager pager = manage.findViewById(R.id.commodity_management_vp);

        List<?> onSale = tab(pager, 1);
        // Tab 1 holds the two unsold goods, tab 0 none, and tab 2 the one with an order.
        idleUntil(() -> onSale.size() == 2, 5000);
        assertTrue(tab(pager, 0).isEmpty());
        List<?> sold = tab(pager, 2);
        idleUntil(() -> sold.size() == 1, 5000);
        // The row list is taken from the adapter's fragment for tab 1 because the row tapped next
        // lives there.
        RecyclerView rows = ((Fragment) ((MyPagerAdapter) pager.getAdapter()).getItem(1)).getView()
                .findViewById(R.id.commodity_management_lv);
        pager.setCurrentItem(1);
        // Taking a good down stores state "4" for it and drops it from the on-sale list.
        row(rows, 1).findViewById(R.id.indent_tv).performClick();
        idleUntil(() -> onSale.size() == 1, 5000);
        assertEquals("4", backend().store.byId("goods", (String) cup.get("id")).get("state"));

        List<?> taken = tab(pager, 3);
        // The taken-down tab 3 then lists that good, and its row's button opens the form titled
        // "编辑好物" with the good's fields filled in.
        idleUntil(() -> taken.size() == 1, 5000);
        rows = ((Fragment) ((MyPagerAdapter) pager.getAdapter()).getItem(3)).getView().findViewById(R.id.commodity_management_lv);
        row(rows, 0).findViewById(R.id.indent_tv).performClick();
        Intent edit = started(manage, ReleaseCommoditiesActivity.class);
        assertEquals("编辑好物", edit.getStringExtra("title"));
        ReleaseCommoditiesActivity form = open(edit);
        EditText title = form.findViewById(R.id.headline_et);
        assertEquals("茶杯", title.getText().toString());
        // An emptied title is still rejected when editing.
        title.setText("");
        form.findViewById(R.id.issue_bt).performClick();
        assertEquals("商品标题不能为空", toast());
        title.setText("白瓷茶杯");
        ((EditText) form.findViewById(R.id.price_et)).setText("45");
        form.findViewById(R.id.issue_bt).performClick();
        idleUntil(form::isFinishing, 5000);
        assertEquals("编辑成功", toast());
        Map<String, Object> edited = backend().store.byId("goods", (String) cup.get("id"));
        assertEquals("白瓷茶杯", edited.get("name"));
        assertEquals("45", edited.get("sale_price"));
        // Saving an edit stores the new name and price and sets the state to "2".
        assertEquals("2", edited.get("state"));
    }

    /**
     * Linear search by id; -1 when no entry has it, which keeps the wait below polling.
     */
    private static int indexOf(List<AuctioBean.DataBean> list, Object id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void auctionTabFiltersSearchesAndOpensDetailsToBidAndCollect() {
        String seller = AppDriver.register("13800007008", "secret1").optString("userid");
        // Epoch seconds, since the backend's auction end times are in seconds; three days ahead in
        // this example.
        long inThreeDays = System.currentTimeMillis() / 1000 + 3 * 86400;
        Map<String, Object> bowl = auction(seller, "斗彩碗", "12", inThreeDays);
        auction(seller, "紫砂提梁", "21", inThreeDays);
        String bidder = login("13800007009");
        // Two bids of 101 and 102, both placed a minute ago.
        for (String price : new String[] {"101", "102"}) {
            backend().store.insert("bid", Store.rec("auction_id", bowl.get("id"), "member_id", bidder, "price", price,
                    "time", String.valueOf(System.currentTimeMillis() / 1000 - 60)));
        }
        MainActivity main = mainTab(R.id.market_ll);
        FreshMarketFragment market = fragment(main, FreshMarketFragment.class);
        ((ViewPager) market.getView().findViewById(R.id.information_vp)).setCurrentItem(1);
        FreshAuctionFragment auctions = fragment(main, FreshAuctionFragment.class);
        List<AuctioBean.DataBean> list = field(auctions, "data");
        idleUntil(() -> indexOf(list, bowl.get("id")) >= 0, 5000);

        ListView tops = market.getView().findViewById(R.id.classify_lv);
        idleUntil(() -> tops.getAdapter().getCount() == 3, 5000);
        clickItem(tops, 1);
        // The second top category's first subcategory leaves only the "21" auction.
        clickItem(market.getView().findViewById(R.id.goods_gv), 0);
        idleUntil(() -> list.size() == 1 && "紫砂提梁".equals(list.get(0).getName()), 5000);
        ((EditText) field(auctions, "market_seek_tv")).setText("斗彩");
        ((View) field(auctions, "search_iv")).performClick();
        // Searching "斗彩" leaves just the bowl in the list.
        idleUntil(() -> list.size() == 1 && bowl.get("id").equals(list.get(0).getId()), 5000);

        row(field(auctions, "fresh_auction_rv"), 1).findViewById(R.id.auction_rl).performClick();
        Intent started = started(main, FreshAutionDetailsActivity.class);
        assertEquals(bowl.get("id"), started.getStringExtra("id"));
        FreshAutionDetailsActivity details = open(started);
        TextView name = details.findViewById(R.id.name_tv);
        idleUntil(() -> "斗彩碗".equals(name.getText().toString()), 5000);
        assertEquals("100", ((TextView) details.findViewById(R.id.price_tv)).getText().toString());
        // The end is three days away, so more than one day (86400000 ms) remains on the countdown.
        assertTrue(((CountdownView) details.findViewById(R.id.time_cv)).getRemainTime() > 86400000L);
        RecyclerView bids = details.findViewById(R.id.compete_rv);
        idleUntil(() -> bids.getAdapter().getItemCount() == 2, 5000);
        assertEquals("领先", text(row(bids, 0), R.id.status_tv));
        // Of the two bids, the first row is marked "领先" and the second has empty status text.
        assertEquals("", text(row(bids, 1), R.id.status_tv)); // only the leading bid is given a state

        details.findViewById(R.id.bid_tv).performClick();
        EditText price = field(details, "price_et");
        price.setText("90");
        ((View) field(details, "affirm_bid_tv")).performClick();
        // A 90 bid is refused with a toast; 120 succeeds and becomes the auction's stored price.
        assertEquals("出价低于最低价", toast());
        price.setText("120");
        ((View) field(details, "affirm_bid_tv")).performClick();
        Screens.toast("出价成功");
        assertEquals("120", backend().store.byId("auction", (String) bowl.get("id")).get("price"));

        details.findViewById(R.id.collect_ll).performClick();
        Screens.toast("收藏成功");
        // Collecting from the auction screen stores the collect row with kind "auction".
        assertEquals("auction", backend().store.where("collect", "target_id", bowl.get("id")).get(0).get("kind"));
    }

    /** Nothing in the app starts IssueAuctionActivity (no view or intent names it), so it is opened directly. */
    @Test
    public void auctionFormPublishesWithNestedCategories() throws IOException {
        String me = login("13800007010");
        pictures(2);
        IssueAuctionActivity form = open(new Intent(RuntimeEnvironment.getApplication(), IssueAuctionActivity.class));
        AppDriver.idleFor(300);
        ((EditText) form.findViewById(R.id.headline_et)).setText("霁蓝梅瓶");
        ((EditText) form.findViewById(R.id.conunt_et)).setText("清中期");
        form.findViewById(R.id.cover_select_iv).performClick();
        pick(form, 1);
        form.findViewById(R.id.detail_iv).performClick();
        pick(form, 2);
        ((EditText) form.findViewById(R.id.price_et)).setText("500");
        form.findViewById(R.id.issue_bt).performClick();
        // The auction time is the first missing field reported once the rest is filled in.
        assertEquals("请输入拍卖时间", toast());
        ((EditText) form.findViewById(R.id.time_et)).setText("2");
        form.findViewById(R.id.cliassify_rl).performClick();
        pickCategory();
        assertEquals("瓷器>青花", ((TextView) form.findViewById(R.id.classify_tv)).getText().toString());
        form.findViewById(R.id.issue_bt).performClick();
        idleUntil(form::isFinishing, 5000);
        assertEquals("发布成功", toast());
        Map<String, Object> auction = backend().store.where("auction", "member_id", me).get(0);
        assertEquals("霁蓝梅瓶", auction.get("name"));
        // The picker's first entries are stored as category "1" and material "11".
        assertEquals("1", auction.get("category"));
        assertEquals("11", auction.get("material"));
        assertEquals(2, ((List<?>) auction.get("image")).size());
    }

    @Test
    public void sellerManagesAuctionsByStateAndShipsAPaidOne() {
        String seller = login("13800007011");
        String buyer = AppDriver.register("13800007012", "secret1").optString("userid");
        // Three auctions: one running for a day, one that ended a minute ago, and one already won.
        auction(seller, "在拍笔洗", "11", System.currentTimeMillis() / 1000 + 86400);
        auction(seller, "流拍香炉", "11", System.currentTimeMillis() / 1000 - 60);
        Map<String, Object> won = wonAuction(seller, buyer, "成交花觚", "1");
        MainActivity main = mainTab(R.id.my_ll);
        main.findViewById(R.id.buy_ll).performClick();
        IssueManageActivity manage = open(started(main, IssueManageActivity.class));
        ((ViewPager) manage.findViewById(R.id.releaseManagement_nvp)).setCurrentItem(1);
        AppDriver.idleFor(300);
        ViewPager auctionStates = fragment(manage, ReleaseManagementFragment.class).getView().findViewById(R.id.release_management_vp);
        // State tabs 1, 2 and 4 each list exactly one of them, and tab 0 none.
        for (int state : new int[]{1, 2, 4}) {
            List<?> list = tab(auctionStates, state);
            idleUntil(() -> list.size() == 1, 5000);
        }
        assertTrue(tab(auctionStates, 0).isEmpty());

        main.findViewById(R.id.sale_ll).performClick();
        SellerOrderActivity sales = open(started(main, SellerOrderActivity.class));
        ((ViewPager) sales.findViewById(R.id.releaseManagement_nvp)).setCurrentItem(1);
        AppDriver.idleFor(300);
        ViewPager orderStates = fragment(sales, SellerAuctionFragment.class).getView().findViewById(R.id.release_management_vp);
        List<?> toShip = tab(orderStates, 2);
        idleUntil(() -> toShip.size() == 1, 5000);
        // The won auction appears once on the seller's to-ship tab, index 2.
        Fragment page = ((MyPagerAdapter) orderStates.getAdapter()).getItem(2);
        row(page.getView().findViewById(R.id.commodity_management_lv), 0).findViewById(R.id.orders_ll).performClick();
        DetailsActivity details = open(started(sales, DetailsActivity.class));
        // The order details button reads "去发货" for this paid order.
        idleUntil(() -> "去发货".equals(text(details, R.id.payment_bt)), 5000);
        row(page.getView().findViewById(R.id.commodity_management_lv), 0).findViewById(R.id.indent_tv).performClick();
        // The shipping views are fields of the page's adapter, not of the activity.
        Object adapter = field(page, "sellerAuctionAdapter");
        ((View) field(adapter, "affirmBt")).performClick();
        // Confirming without a courier gives a toast; after choosing one and entering a number the
        // order gets status "2" with that number and leaves the to-ship list.
        assertEquals("请选择快递公司", toast());
        ((View) field(adapter, "company1_tv")).performClick();
        ((EditText) field(adapter, "bill_et")).setText("SF1234");
        ((View) field(adapter, "affirmBt")).performClick();
        Screens.toast("发货成功");
        assertTrue(toShip.isEmpty());
        Map<String, Object> order = backend().store.first("order", "product", won.get("id"));
        assertEquals("2", order.get("status"));
        assertEquals("SF1234", order.get("express_number"));
    }

    @Test
    public void sellerTakesDownTwoGoodsBeforeTheFirstAnswerAndLoadsMoreAuctionOrders() throws Exception {
        String seller = login("13800320003");
        String buyer = AppDriver.register("13800320004", "secret1").optString("userid");
        Map<String, Object> plate = goods(seller, "青瓷盘");
        Map<String, Object> bowl = goods(seller, "青瓷碗");
        // Eleven won auctions, one more than the ten on the first page of the to-ship tab.
        for (int i = 0; i < 11; i++) {
            wonAuction(seller, buyer, "成交瓶" + i, "1");
        }
        MainActivity main = mainTab(R.id.my_ll);
        main.findViewById(R.id.buy_ll).performClick();
        IssueManageActivity manage = open(started(main, IssueManageActivity.class));
        ViewPager pager = manage.findViewById(R.id.commodity_management_vp);
        List<?> onSale = tab(pager, 1);
        idleUntil(() -> onSale.size() == 2, 5000);
        RecyclerView rows = page(pager, 1).getView().findViewById(R.id.commodity_management_lv);
        // The second row's button is fetched before the first tap, while both rows are still
        // shown.
        View second = row(rows, 1).findViewById(R.id.indent_tv);
        row(rows, 0).findViewById(R.id.indent_tv).performClick();
        // The server takes the first row down; its answer waits for the main thread, which runs after the second tap.
        AppDriver.answerWaiting(() -> "4".equals(bowl.get("state")));
        second.performClick();
        idleUntil(onSale::isEmpty, 5000);
        // Both taps took effect: the plate ends in state "4" and the on-sale list is empty.
        assertEquals("4", plate.get("state"));

        main.findViewById(R.id.sale_ll).performClick();
        SellerOrderActivity sales = open(started(main, SellerOrderActivity.class));
        ((ViewPager) sales.findViewById(R.id.releaseManagement_nvp)).setCurrentItem(1);
        AppDriver.idleFor(300);
        ViewPager orderStates = fragment(sales, SellerAuctionFragment.class).getView().findViewById(R.id.release_management_vp);
        List<?> toShip = tab(orderStates, 2);
        // The first page holds ten orders and loading more brings the eleventh.
        idleUntil(() -> toShip.size() == 10, 5000);
        loadMore(page(orderStates, 2).getView().findViewById(R.id.xrf_refresh));
        idleUntil(() -> toShip.size() > 10, 5000);
        assertEquals(11, toShip.size());
    }

    @Test
    public void buyerSeesAuctionItemsAndPaysForAWonOne() {
        String seller = AppDriver.register("13800007013", "secret1").optString("userid");
        String buyer = login("13800007014");
        // The won item is shown to the buyer with a "去支付" button.
        Map<String, Object> won = wonAuction(seller, buyer, "得手笔筒", null);
        MainActivity main = mainTab(R.id.my_ll);
        main.findViewById(R.id.auction_ll).performClick();
        BuyersItemsActivity items = open(started(main, BuyersItemsActivity.class));
        List<?> list = field(items, "listBeans");
        idleUntil(() -> list.size() == 1, 5000);
        View row = row(items.findViewById(R.id.commodity_management_lv), 0);
        assertEquals("得手笔筒", ((TextView) row.findViewById(R.id.describe_tv)).getText().toString());
        assertEquals("去支付", ((TextView) row.findViewById(R.id.indent_tv)).getText().toString());
        row.findViewById(R.id.indent_tv).performClick();
        Intent pay = started(items, OrdersActivity.class);
        assertEquals("拍品", pay.getStringExtra("key"));
        // Paying opens the order screen with key "拍品" and the auction's id in the serialized
        // commodity.
        assertEquals(won.get("id"), ((CommodityBean.DataBean) pay.getSerializableExtra("commodity")).getId());
    }

    /** IntegralDetailsActivity and IntegralStoreDetailsActivity have no caller; they are opened directly. */
    @Test
    public void olderPointsDetailsScreensShowTheirSamplesAndRedeemOpensOrders() {
        IntegralDetailsActivity details = open(new Intent(RuntimeEnvironment.getApplication(), IntegralDetailsActivity.class));
        // The banner is shown and the store sample's description begins with its material text.
        assertTrue(details.findViewById(R.id.banner).isShown());
        IntegralStoreDetailsActivity store = open(new Intent(RuntimeEnvironment.getApplication(), IntegralStoreDetailsActivity.class));
        assertTrue(((TextView) store.findViewById(R.id.describe_tv)).getText().toString().startsWith("材质：丝绒布"));
        store.findViewById(R.id.bid_tv).performClick();
        Intent redeem = started(store, OrdersActivity.class);
        assertEquals("积分", redeem.getStringExtra("key"));
        // Redeeming starts the order screen with key "积分"; that screen finishes on opening.
        assertTrue(open(redeem).isFinishing());
    }

    @Test
    public void kilnEntryOpensKilnListDetailsAndPayment() {
        MainActivity main = mainTab(R.id.market_ll);
        ((View) field(fragment(main, ThingsFragment.class), "andKiln_tv")).performClick();
        AndKilnActivity kiln = open(started(main, AndKilnActivity.class));
        ListView proceeding = fragment(kiln, ProceedFragment.class).getView().findViewById(R.id.proceed_lv);
        // Both kiln tabs list four sample entries.
        assertEquals(4, proceeding.getAdapter().getCount());
        ((ViewPager) kiln.findViewById(R.id.store_deatails_vp)).setCurrentItem(1);
        AppDriver.idleFor(200);
        assertEquals(4, ((ListView) fragment(kiln, MyAndKilnFragment.class).getView().findViewById(R.id.my_kiln_lv)).getAdapter().getCount());
        // A proceeding entry opens details, then payment, then an order screen with key "商品" that
        // finishes on opening.
        clickItem(proceeding, 0);
        AndKilnDetailsActivity details = open(started(kiln, AndKilnDetailsActivity.class));
        details.findViewById(R.id.and_kiln_tv).performClick();
        KilnPaymentActivity payment = open(started(details, KilnPaymentActivity.class));
        payment.findViewById(R.id.affirm_tv).performClick();
        Intent buy = started(payment, OrdersActivity.class);
        assertEquals("商品", buy.getStringExtra("key"));
        assertTrue(open(buy).isFinishing());
    }

    /** Only the unhosted MarketFragment (or, for the trolley, MyFragment) starts these, so they are opened directly. */
    @Test
    public void olderMarketScreensOpenedDirectlyShowWhatTheirCodeShows() {
        backend();
        // One base intent, given a new class for each screen opened below.
        Intent base = new Intent(RuntimeEnvironment.getApplication(), AuctionActivity.class);
        AuctionActivity auctions = open(base);
        // The auction screen's list holds twelve samples.
        assertEquals(12, ((List<?>) field(auctions, "data")).size());
        assertEquals("张三0", text(row(auctions.findViewById(R.id.market_rc), 0), R.id.image_tv));
        assertEquals("王五0", text(row(host(new USerCommodityFragment()).findViewById(R.id.fine_rv), 1), R.id.name_tv));
        open(new Intent(base).setClass(RuntimeEnvironment.getApplication(), ExtractActivity.class));
        ShoppingTrolleyActivity trolley = open(new Intent(base).setClass(RuntimeEnvironment.getApplication(), ShoppingTrolleyActivity.class));
        assertEquals(5, ((RecyclerView) trolley.findViewById(R.id.shopping_rc)).getAdapter().getItemCount());

        BarterActivity barter = open(new Intent(base).setClass(RuntimeEnvironment.getApplication(), BarterActivity.class));
        ChatRoomFragment room = fragment(barter, ChatRoomFragment.class);
        List<?> messages = field(room, "msgList");
        int before = messages.size();
        ((EditText) field(room, "inputText")).setText("换吗");
        ((View) field(room, "more_iv")).performClick();
        // Tapping more_iv with text entered adds exactly one message to the chat list.
        assertEquals(before + 1, messages.size());
        ((ViewPager) barter.findViewById(R.id.store_deatails_vp)).setCurrentItem(1);
        AppDriver.idleFor(200);
        // The barter list on page 1 shows twelve samples.
        assertEquals(12, ((RecyclerView) fragment(barter, BarterListFragment.class).getView().findViewById(R.id.barter_rc))
                .getAdapter().getItemCount());

        StoreActivity stores = open(new Intent(base).setClass(RuntimeEnvironment.getApplication(), StoreActivity.class));
        ListView shops = fragment(stores, SynthesizeFragment.class).getView().findViewById(R.id.synthesize_list);
        // The store list shows eight shops; the first is named "直营店" and the first tab reads "综合".
        assertEquals(8, shops.getAdapter().getCount());
        assertEquals("直营店", text(shops.getAdapter().getView(0, null, shops), R.id.name_tv));
        assertEquals("综合", text(((TabLayout) stores.findViewById(R.id.store_tb)).getTabAt(0).getCustomView(), R.id.store_tb_tv));
        // A freshly built row view is tapped, and its click opens the store details screen.
        shops.getAdapter().getView(0, null, shops).findViewById(R.id.synthesize_rl).performClick();
        StoreDetailsActivity shop = open(started(stores, StoreDetailsActivity.class));
        assertTrue(fragment(shop, StoreDataFragment.class).isAdded());

        ClassifyActivity classify = open(new Intent(base).setClass(RuntimeEnvironment.getApplication(), ClassifyActivity.class));
        ListView tops = classify.findViewById(R.id.classify_lv);
        // The classify screen waits for the backend's three top categories before the third is
        // picked.
        idleUntil(() -> tops.getAdapter().getCount() == 3, 5000);
        clickItem(tops, 2);
        String[] heard = new String[1];
        // The receiver is registered before the tap so it hears the broadcast the pick sends.
        LocalBroadcastManager.getInstance(classify).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard[0] = intent.getStringExtra("content");
            }
        }, new IntentFilter("android.yiwu.category"));
        clickItem(classify.findViewById(R.id.goods_gv), 1);
        ShadowLooper.idleMainLooper();
        // Picking the second subcategory of the third top category broadcasts "32" as content, and
        // the screen finishes.
        assertEquals("32", heard[0]);
        assertTrue(classify.isFinishing());
    }
}
