/*
 * Robolectric tests drive the app's order, points, wallet and membership screens end to end,
 * clicking real views and then checking both what the screens show and what the store behind
 * backend() holds. Each test creates members, goods and orders through the AppDriver and Screens
 * helpers. It walks from a main tab through the intents that clicks start, opening each as an
 * activity, and waits with idleUntil for asynchronous loads before asserting. Private fields of
 * fragments, adapters and activities are reached by name through field, so renaming those members
 * breaks these tests. PayTask's next result is set before each payment click that should succeed.
 */
package com.elraren.yiwu;

import static com.elraren.yiwu.AppDriver.backend;
import static com.elraren.yiwu.AppDriver.idleUntil;
import static com.elraren.yiwu.AppDriver.login;
import static com.elraren.yiwu.AppDriver.open;
import static com.elraren.yiwu.Screens.afterDelay;
import static com.elraren.yiwu.Screens.backTo;
import static com.elraren.yiwu.Screens.close;
import static com.elraren.yiwu.Screens.field;
import static com.elraren.yiwu.Screens.fragment;
import static com.elraren.yiwu.Screens.goods;
import static com.elraren.yiwu.Screens.goodsCard;
import static com.elraren.yiwu.Screens.host;
import static com.elraren.yiwu.Screens.laidOut;
import static com.elraren.yiwu.Screens.mainTab;
import static com.elraren.yiwu.Screens.order;
import static com.elraren.yiwu.Screens.page;
import static com.elraren.yiwu.Screens.relogin;
import static com.elraren.yiwu.Screens.row;
import static com.elraren.yiwu.Screens.started;
import static com.elraren.yiwu.Screens.text;
import static com.elraren.yiwu.Screens.toast;
import static com.elraren.yiwu.Screens.wonAuction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import com.alipay.sdk.app.PayTask;
import com.andview.refreshview.XRefreshView;
import com.elraren.yiwu.Adapter.MyPagerAdapter;
import com.elraren.yiwu.Bean.CliassifyBean;
import com.elraren.yiwu.Bean.OrdersBean;
import com.elraren.yiwu.Fragment.FreshMyFragment;
import com.elraren.yiwu.Fragment.MyFragment;
import com.elraren.yiwu.Fragment.SellerSuperiorFragment;
import com.elraren.yiwu.Fragment.ThingsFragment;
import com.elraren.yiwu.Fragment.ToAuditFragment;
import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.activity.AddSiteActivity;
import com.elraren.yiwu.activity.BuyersOrderActivity;
import com.elraren.yiwu.activity.CommoditlyDetailsActivity;
import com.elraren.yiwu.activity.CustomerServiceActivity;
import com.elraren.yiwu.activity.DetailsActivity;
import com.elraren.yiwu.activity.EmbodyActivity;
import com.elraren.yiwu.activity.FreshOrderActivity;
import com.elraren.yiwu.activity.IntegralActivity;
import com.elraren.yiwu.activity.MainActivity;
import com.elraren.yiwu.activity.MyOrdersReceivedActivity;
import com.elraren.yiwu.activity.OrdersActivity;
import com.elraren.yiwu.activity.OrdersGoodsActivity;
import com.elraren.yiwu.activity.SellerOrderActivity;
import com.elraren.yiwu.activity.SiteActivity;
import com.elraren.yiwu.activity.VipActivity;
import com.elraren.yiwu.activity.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import yiwu.backend.OrderRoutes;
import yiwu.backend.Store;

/**
 * Robolectric runs the activities on the JVM, and the ShadowLooper, ShadowAlertDialog and
 * ShadowToast imports let the tests drive the main looper and read the latest dialog and toast.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Buys a seller's goods from the chat screen. The first payment attempt, made without an
     * address, must create no order. After an address is saved, the second attempt creates an
     * unpaid order and opens its details.
     */
    @Test
    public void goodsOrderFromTheChatBuyButtonAsksForAnAddressAndStaysUnpaid() {
        // The seller is registered without logging in, so the login that follows leaves the buyer
        // as the active user on every screen this test opens.
        String seller = AppDriver.register("13800081001", "secret1").optString("userid");
        Map<String, Object> bowl = goods(seller, "订单青花碗");
        String buyer = login("13800081002");
        MainActivity main = mainTab(R.id.market_ll);
        // goodsCard finds the market card for the bowl's id, and its image row is what opens the
        // details screen.
        goodsCard(main, bowl.get("id")).findViewById(R.id.image_item_rl).performClick();
        CommoditlyDetailsActivity details = open(started(main, CommoditlyDetailsActivity.class));
        // Details load asynchronously, so buy is clicked only once the title shows the bowl.
        idleUntil(() -> "订单青花碗".equals(text(details, R.id.title_tv)), 5000);
        // On this details screen bid_tv leads to the seller chat, and the chat's purchase button
        // opens the order form.
        details.findViewById(R.id.bid_tv).performClick();
        CustomerServiceActivity chat = open(started(details, CustomerServiceActivity.class));
        chat.findViewById(R.id.purchase_tv).performClick();
        OrdersActivity orders = open(started(chat, OrdersActivity.class));
        // site_hint_tv turning visible marks a loaded order form that has no address yet.
        idleUntil(() -> orders.findViewById(R.id.site_hint_tv).getVisibility() == View.VISIBLE, 5000);
        assertEquals("￥30", text(orders, R.id.price_tv));

        orders.findViewById(R.id.payment_tv).performClick();
        // The fixed idle lets any request the click set off finish, so the empty check below means
        // no order was made, not that none was made yet.
        AppDriver.idleFor(300);
        assertTrue(backend().store.where("order", "member_id", buyer).isEmpty());
        orders.findViewById(R.id.personal_information_ll).performClick();
        AddSiteActivity add = open(started(orders, AddSiteActivity.class));
        ((EditText) add.findViewById(R.id.name_et)).setText("陶客");
        ((EditText) add.findViewById(R.id.phone_et)).setText("13800081002");
        // Tapping the area row opens an alert dialog. Confirming its positive button accepts the
        // area, and idling the main looper lets that choice reach the form before the street is
        // typed.
        add.findViewById(R.id.site_rl).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) add.findViewById(R.id.address_et)).setText("瓷都大道1号");
        add.findViewById(R.id.save_tv).performClick();
        // Saving finishes AddSiteActivity once the backend answers, and backTo resumes the order
        // screen so it shows the new name.
        idleUntil(add::isFinishing, 5000);
        backTo(orders);
        idleUntil(() -> "陶客".equals(text(orders, R.id.name_tv)), 5000);

        // With an address present, the same button now creates the order and starts
        // DetailsActivity with type 0, the unpaid view.
        orders.findViewById(R.id.payment_tv).performClick();
        Intent unpaid = started(orders, DetailsActivity.class);
        assertEquals("0", unpaid.getStringExtra("type"));
        Map<String, Object> order = backend().store.first("order", "member_id", buyer);
        assertEquals(order.get("id"), unpaid.getStringExtra("id"));
        assertEquals(bowl.get("id"), order.get("product"));
        assertEquals("0", order.get("status"));
        // The stored address carries more than the street, so only its tail is compared: 瓷都大道1号 is
        // six characters, so substring(length - 6) isolates it.
        assertEquals("瓷都大道1号", ((String) order.get("address")).substring(((String) order.get("address")).length() - 6));
        // A payment row exists for the order but reads unpaid, since no PayTask result was
        // involved.
        assertEquals("0", backend().store.first("payment", "target", order.get("id")).get("paid"));
        assertTrue(orders.isFinishing());
    }

    /** The buyer's address, saved through the backend's own route as AddSiteActivity does. */
    private static void address(String memberId) {
        // The helper posts the member's stored timestamp with the address fields. The empty id and
        // default 1 give a saved default address, which the later tests wait for by seeing 陶客 on
        // the order screens.
        AppDriver.post("Member", "timestamp", (String) backend().store.byId("member", memberId).get("timestamp"), "id", "",
                "name", "陶客", "phone", "13800000000", "area", "江西省景德镇市", "address", "瓷都大道2号", "default", "1");
    }

    /**
     * Redeems a points mall item. The first confirmation fails for lack of points, and once the
     * balance is raised to 600, the 500-point item is exchanged.
     */
    @Test
    public void pointsMallItemRedeemsWithPoints() {
        String me = login("13800081003");
        address(me);
        MainActivity main = mainTab(R.id.market_ll);
        ((View) field(fragment(main, ThingsFragment.class), "integral_tv")).performClick();
        IntegralActivity mall = open(started(main, IntegralActivity.class));
        RecyclerView items = mall.findViewById(R.id.fine_rv);
        // The mall must list exactly three items. Row 0 is the 500-point item checked next.
        idleUntil(() -> items.getAdapter().getItemCount() == 3, 5000);
        row(items, 0).findViewById(R.id.auction_rl).performClick();
        CommoditlyDetailsActivity details = open(started(mall, CommoditlyDetailsActivity.class));
        idleUntil(() -> "500".equals(text(details, R.id.price_tv)), 5000);
        assertEquals("立即兑换", text(details, R.id.bid_tv));
        details.findViewById(R.id.bid_tv).performClick();
        // The intent's key extra carries 积分 (points), and the order screen then shows a bare 500
        // rather than a ￥ price.
        Intent redeem = started(details, OrdersActivity.class);
        assertEquals("积分", redeem.getStringExtra("key"));
        OrdersActivity orders = open(redeem);
        idleUntil(() -> "陶客".equals(text(orders, R.id.name_tv)), 5000);
        assertEquals("500", text(orders, R.id.price_tv));
        // An address already exists here, so the address block opens the SiteActivity list rather
        // than the add form that the first test reached.
        orders.findViewById(R.id.personal_information_ll).performClick();
        started(orders, SiteActivity.class);

        // Payment opens a confirmation whose affirm_tv is clicked through its field. With fewer
        // than 500 points this gives 积分不足.
        orders.findViewById(R.id.payment_tv).performClick();
        ((View) field(orders, "affirm_tv")).performClick();
        toast("积分不足");
        // member is the store's own record, as the 100 read back below shows, so setting
        // total_integral here is what the next redemption sees: 600 - 500 = 100.
        Map<String, Object> member = backend().store.byId("member", me);
        member.put("total_integral", "600");
        orders.findViewById(R.id.payment_tv).performClick();
        ((View) field(orders, "affirm_tv")).performClick();
        toast("兑换成功");
        assertTrue(orders.isFinishing());
        assertEquals("100", member.get("total_integral"));
        // The points ledger gains one entry with the negative cost, -500.
        assertEquals("-500", backend().store.where("integral", "member_id", me).get(0).get("integral"));
    }

    /**
     * Pays for a won auction from the second tab of the buyer's received-orders screen.
     */
    @Test
    public void wonAuctionIsPaidFromTheReceivedOrdersTabs() {
        String seller = AppDriver.register("13800081004", "secret1").optString("userid");
        String buyer = login("13800081005");
        address(buyer);
        Map<String, Object> won = wonAuction(seller, buyer, "订单笔洗", null);
        MainActivity main = mainTab(R.id.my_ll);
        main.findViewById(R.id.Orders_received_ll).performClick();
        MyOrdersReceivedActivity received = open(started(main, MyOrdersReceivedActivity.class));
        ViewPager pager = received.findViewById(R.id.buyers_order_vp);
        // Selecting page 1 and idling lets the pager create that fragment and start its load
        // before its list is read.
        pager.setCurrentItem(1);
        AppDriver.idleFor(300);
        Fragment unpaid = ((MyPagerAdapter) pager.getAdapter()).getItem(1);
        // listBeans is the fragment's live list, so the wait below watches it fill to the single
        // won auction.
        List<?> rows = field(unpaid, "listBeans");
        idleUntil(() -> rows.size() == 1, 5000);
        View first = row(unpaid.getView().findViewById(R.id.commodity_management_lv), 0);
        assertEquals("订单笔洗", ((TextView) first.findViewById(R.id.describe_tv)).getText().toString());
        first.findViewById(R.id.indent_tv).performClick();
        OrdersActivity orders = open(started(received, OrdersActivity.class));
        idleUntil(() -> "陶客".equals(text(orders, R.id.name_tv)), 5000);
        assertEquals("￥150", text(orders, R.id.price_tv));

        // Arms PayTask so that the next payment reports the status leading to the 购买成功 toast
        // checked after the click.
        PayTask.setNextResultStatus("9000");
        orders.findViewById(R.id.payment_tv).performClick();
        toast("购买成功");
        assertTrue(orders.isFinishing());
        // The order is found by its product id. Its kind is auction, it is priced at the 150
        // shown, and its status stays 0 after the successful payment.
        Map<String, Object> order = backend().store.first("order", "product", won.get("id"));
        assertEquals("auction", order.get("kind"));
        assertEquals("150", order.get("pay_the_price"));
        assertEquals("0", order.get("status"));
    }

    /**
     * Follows one order from buyer to seller. The buyer pays from the details screen inside the
     * payment window, the order is marked paid, and the seller then ships it with a courier and
     * bill number.
     */
    @Test
    public void orderDetailsPayWithinTheWindowContactTheSellerAndShip() {
        String seller = AppDriver.register("13800081006", "secret1").optString("userid");
        String buyer = login("13800081007");
        Map<String, Object> unpaid = order(buyer, seller, "待付瓷盘", "0");
        MainActivity main = mainTab(R.id.my_ll);
        ((View) field(fragment(main, FreshMyFragment.class), "commodity_ll")).performClick();
        FreshOrderActivity orders = open(started(main, FreshOrderActivity.class));
        assertTrue(fragment(orders, ToAuditFragment.class).isAdded());
        ViewPager kinds = orders.findViewById(R.id.fresh_order_vp);
        // Page 3 of the outer pager holds the bought-orders group, and page 0 of its inner
        // orders_vp is the to-pay list.
        Fragment all = page(kinds, 3);
        Fragment toPay = page(all.getView().findViewById(R.id.orders_vp), 0);
        List<?> rows = field(toPay, "dataBeans");
        idleUntil(() -> rows.size() == 1, 5000);
        row(toPay.getView().findViewById(R.id.buy_obligation_rv), 0).findViewById(R.id.orders_ll).performClick();
        Intent started = started(orders, DetailsActivity.class);
        assertEquals("0", started.getStringExtra("type"));
        DetailsActivity details = open(started);
        idleUntil(() -> "待付瓷盘".equals(text(details, R.id.describe_tv)), 5000);
        assertEquals("待支付", text(details, R.id.state_tv));
        // The status text must sit inside type_ll, and the confirm-receipt button stays hidden for
        // an unpaid order.
        assertEquals(details.findViewById(R.id.type_ll), details.findViewById(R.id.state_tv).getParent());
        assertFalse(details.findViewById(R.id.affirm_bt).isShown());
        CountdownView left = details.findViewById(R.id.time_cv);
        // More than 29 minutes (29 * 60000 = 1,740,000 ms) must remain, which shows the countdown
        // started from a fresh 30-minute window.
        idleUntil(() -> left.getRemainTime() > 29 * 60000L, 5000);
        PayTask.setNextResultStatus("9000");
        details.findViewById(R.id.payment_bt).performClick();
        toast("购买成功");
        assertTrue(details.isFinishing());
        // Paying wrote a payment row. markPaid then moves the order itself to paid in the store,
        // so the seller's to-ship page lists it.
        assertFalse(backend().store.where("payment", "target", unpaid.get("id")).isEmpty());
        OrderRoutes.markPaid(backend().store, (String) unpaid.get("id"));

        // relogin switches the active user to the seller, whose order screens read the same store.
        relogin("13800081006");
        main = mainTab(R.id.my_ll);
        ((View) field(fragment(main, FreshMyFragment.class), "commodity_ll")).performClick();
        orders = open(started(main, FreshOrderActivity.class));
        // Page 2 of the outer pager holds the seller-side group, and page 1 of its inner
        // and_kiln_order_vp is the not-yet-shipped list.
        Fragment kiln = page(orders.findViewById(R.id.fresh_order_vp), 2);
        Fragment toShip = page(kiln.getView().findViewById(R.id.and_kiln_order_vp), 1);
        List<?> sold = field(toShip, "dataBeans");
        idleUntil(() -> sold.size() == 1, 5000);
        row(toShip.getView().findViewById(R.id.buy_obligation_rv), 0).findViewById(R.id.content_rl).performClick();
        DetailsActivity ship = open(started(orders, DetailsActivity.class));
        // For a paid order seen by the seller the details button reads 去发货, so the same payment_bt
        // opens the ship dialog.
        idleUntil(() -> "去发货".equals(text(ship, R.id.payment_bt)), 5000);
        ship.findViewById(R.id.payment_bt).performClick();
        ((View) field(ship, "affirmBt")).performClick();
        // The confirm just clicked had no courier picked, so only the 请选择快递公司 toast appears and
        // nothing ships.
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
        ((View) field(ship, "company1_tv")).performClick();
        ((EditText) field(ship, "bill_et")).setText("SF0081");
        ((View) field(ship, "affirmBt")).performClick();
        toast("发货成功");
        assertTrue(ship.isFinishing());
        // unpaid is the order's stored record, so it now reads status 2 along with the typed bill
        // number.
        assertEquals("2", unpaid.get("status"));
        assertEquals("SF0081", unpaid.get("express_number"));
    }

    /**
     * Lists buyer orders in every status tab and checks each row's action label and details type.
     * Then it confirms receipt and pays from the list pages of the other order screen.
     */
    @Test
    public void buyerOrderTabsListEachStateConfirmReceiptAndPayFromTheList() {
        String seller = AppDriver.register("13800081008", "secret1").optString("userid");
        String buyer = login("13800081009");
        // One order is created per status, 0 to 3, in that order. Lists show the newest first,
        // which is why 买单丁 heads the all-orders tab.
        Map<String, Object> unpaid = order(buyer, seller, "买单甲", "0");
        order(buyer, seller, "买单乙", "1");
        order(buyer, seller, "买单丙", "2");
        order(buyer, seller, "买单丁", "3");
        MainActivity main = mainTab(R.id.my_ll);
        main.findViewById(R.id.purhcase_ll).performClick();
        BuyersOrderActivity bought = open(started(main, BuyersOrderActivity.class));
        ViewPager states = bought.findViewById(R.id.buyers_order_vp);
        // shown holds the expected first row of each tab: tab 0 lists all four, and tabs 1 to 4
        // hold statuses 0 to 3. actions is indexed by status + 1, so status 0 maps to 去支付 and
        // status 3 to null, meaning a hidden button.
        String[] shown = {"买单丁", "买单甲", "买单乙", "买单丙", "买单丁"};
        String[] actions = {null, "去支付", "联系卖家", "确认收货", null};
        for (int tab = 0; tab < shown.length; tab++) {
            Fragment page = page(states, tab);
            List<OrdersBean.DataBean> rows = field(page, "listBeans");
            int count = tab == 0 ? 4 : 1;
            String first = shown[tab];
            idleUntil(() -> rows.size() == count && first.equals(rows.get(0).getProduct().getName()), 5000);
            for (int at = 0; at < count; at++) { // on 全部 each row's own status picks its action and details view
                // Example: on tab 0 with at 1, status is 3 - 1 = 2 (买单丙), so the row expects 确认收货
                // and details type 2. On tab 2 the status is 1 for the only row.
                int status = tab == 0 ? 3 - at : tab - 1;
                View row = row(page.getView().findViewById(R.id.commodity_management_lv), at);
                TextView action = row.findViewById(R.id.indent_tv);
                // A hidden button reads as null so that it matches the null entry.
                assertEquals(actions[status + 1], action.isShown() ? action.getText().toString() : null);
                row.findViewById(R.id.orders_ll).performClick();
                assertEquals(String.valueOf(status), started(bought, DetailsActivity.class).getStringExtra("type"));
            }
        }

        main.findViewById(R.id.indent_ll).performClick();
        OrdersGoodsActivity goods = open(started(main, OrdersGoodsActivity.class));
        // Page 0 of OrdersGoodsActivity's outer pager, then page 0 of its inner orders_vp, is the
        // to-pay list, which holds only 买单甲.
        Fragment toPay = page(page(goods.findViewById(R.id.orders_goods_vp), 0).getView().findViewById(R.id.orders_vp), 0);
        List<OrdersBean.DataBean> toPayRows = field(toPay, "dataBeans");
        idleUntil(() -> toPayRows.size() == 1 && "买单甲".equals(toPayRows.get(0).getProduct().getName()), 5000);
        // Left while a refresh waits: an expired login's answer comes after the page has gone.
        LogInStatus status = new LogInStatus(goods);
        // The real login token is kept first. After the refresh under the expired login, the close
        // of the page and the afterDelay, the token is written back so the rest of the test runs
        // as the logged-in buyer.
        String token = status.getLoginTime();
        status.existStatus("expired", buyer, "0");
        ((XRefreshView) toPay.getView().findViewById(R.id.xrf_refresh)).startRefresh();
        close(goods);
        afterDelay();
        status.existStatus(token, buyer, "0");

        ((View) field(fragment(main, FreshMyFragment.class), "commodity_ll")).performClick();
        FreshOrderActivity orders = open(started(main, FreshOrderActivity.class));
        // states2 is the inner pager of the bought group on page 3 of FreshOrderActivity's outer
        // pager.
        ViewPager states2 = page(orders.findViewById(R.id.fresh_order_vp), 3).getView().findViewById(R.id.orders_vp);
        // A second status 2 order is added after the screen opened, so the in-transit page must
        // load it on its own. It then lists two rows with 买单戊 first.
        Map<String, Object> shipped = order(buyer, seller, "买单戊", "2");
        Fragment coming = page(states2, 2);
        List<OrdersBean.DataBean> comingRows = field(coming, "dataBeans");
        idleUntil(() -> comingRows.size() == 2, 5000);
        assertEquals("买单戊", comingRows.get(0).getProduct().getName());
        // Tapping 确认收货 on that row opens the adapter's dialog, and its affirm_tv confirms receipt.
        row(coming.getView().findViewById(R.id.buy_obligation_rv), 0).findViewById(R.id.indent_tv).performClick();
        Object adapter = field(coming, "buyObligationAdapter");
        assertTrue(((Dialog) field(adapter, "dialog")).isShowing());
        ((View) field(adapter, "affirm_tv")).performClick();
        // Confirming moves 买单戊 to status 3 and leaves 买单丙 alone in the list. The seller's money
        // then reads 30.00.
        idleUntil(() -> comingRows.size() == 1, 5000);
        assertEquals("3", shipped.get("status"));
        assertEquals("买单丙", comingRows.get(0).getProduct().getName());
        assertEquals("30.00", backend().store.byId("member", seller).get("money"));

        // Page 0 of the same inner pager is the to-pay list holding 买单甲.
        Fragment open = page(states2, 0);
        List<?> openRows = field(open, "dataBeans");
        idleUntil(() -> openRows.size() == 1, 5000);
        View pay = row(open.getView().findViewById(R.id.buy_obligation_rv), 0).findViewById(R.id.indent_tv);
        assertEquals("去支付", ((TextView) pay).getText().toString());
        assertTrue(pay.isShown());
        PayTask.setNextResultStatus("9000");
        pay.performClick();
        toast("购买成功");
        // The paid row leaves the list, yet the order's status stays 0. Its payment row records
        // 30.00.
        idleUntil(openRows::isEmpty, 5000);
        assertEquals("0", unpaid.get("status"));
        assertEquals("30.00", backend().store.first("payment", "target", unpaid.get("id")).get("money"));
    }

    /**
     * An unpaid order whose date1 lies well in the past shows no action button. Its details read
     * 取消 with the pay, contact and countdown views hidden, on the buyer side (type 99) and on the
     * seller side (type 103).
     */
    @Test
    public void cancelledOrderOffersNoActionAndItsDetailsShowItCancelled() {
        String seller = AppDriver.register("13800081020", "secret1").optString("userid");
        String buyer = login("13800081021");
        order(buyer, seller, "过时瓷盘", "0").put("date1", "2019-02-01 10:00:00"); // unpaid past its 30 minutes
        MainActivity main = mainTab(R.id.my_ll);
        main.findViewById(R.id.purhcase_ll).performClick();
        BuyersOrderActivity bought = open(started(main, BuyersOrderActivity.class));
        Fragment all = page(bought.findViewById(R.id.buyers_order_vp), 0);
        List<?> rows = field(all, "listBeans");
        idleUntil(() -> rows.size() == 1, 5000);
        View row = row(all.getView().findViewById(R.id.commodity_management_lv), 0);
        assertFalse(row.findViewById(R.id.indent_tv).isShown());
        row.findViewById(R.id.orders_ll).performClick();
        showsCancelled(started(bought, DetailsActivity.class), "99");

        relogin("13800081020");
        main = mainTab(R.id.my_ll);
        main.findViewById(R.id.sale_ll).performClick();
        SellerOrderActivity sales = open(started(main, SellerOrderActivity.class));
        // SellerSuperiorFragment hosts the seller's status pager, and page 0 is the all-orders
        // list.
        Fragment sold = page(fragment(sales, SellerSuperiorFragment.class).getView().findViewById(R.id.commodity_management_vp), 0);
        List<?> soldRows = field(sold, "listBeans");
        idleUntil(() -> soldRows.size() == 1, 5000);
        row(sold.getView().findViewById(R.id.commodity_management_lv), 0).findViewById(R.id.orders_ll).performClick();
        showsCancelled(started(sales, DetailsActivity.class), "103");
    }

    /**
     * Checks the intent's type extra, opens the details, waits for the 取消 state, and asserts that
     * the pay button, the contact button and the countdown are all hidden.
     */
    private static void showsCancelled(Intent started, String type) {
        assertEquals(type, started.getStringExtra("type"));
        DetailsActivity details = open(started);
        idleUntil(() -> "取消".equals(text(details, R.id.state_tv)), 5000);
        for (int action : new int[]{R.id.payment_bt, R.id.contact_seller_bt, R.id.time_cv}) {
            assertFalse(details.findViewById(action).isShown());
        }
    }

    /**
     * Lists one order per status across the seller's sale tabs and ships the paid order from its
     * row dialog. Then it ships a newly paid order from the to-ship page of the other order
     * screen.
     */
    @Test
    public void sellerOrderTabsListEachStateAndShipAPaidOrder() {
        String seller = login("13800081010");
        String buyer = AppDriver.register("13800081011", "secret1").optString("userid");
        String[] names = {"卖单甲", "卖单乙", "卖单丙", "卖单丁"};
        Map<String, Object> paid = null;
        for (int status = 0; status < names.length; status++) {
            Map<String, Object> order = order(buyer, seller, names[status], String.valueOf(status));
            // paid keeps the order created with status 1, the one the ship dialog below acts on.
            paid = status == 1 ? order : paid;
        }
        MainActivity main = mainTab(R.id.my_ll);
        main.findViewById(R.id.sale_ll).performClick();
        SellerOrderActivity sales = open(started(main, SellerOrderActivity.class));
        ViewPager states = fragment(sales, SellerSuperiorFragment.class).getView().findViewById(R.id.commodity_management_vp);
        // The tabs are laid out as on the buyer side: tab 0 lists all four newest first, and tabs
        // 1 to 4 hold statuses 0 to 3.
        String[] shown = {"卖单丁", "卖单甲", "卖单乙", "卖单丙", "卖单丁"};
        for (int tab = 0; tab < shown.length; tab++) {
            List<OrdersBean.DataBean> rows = field(page(states, tab), "listBeans");
            int count = tab == 0 ? 4 : 1;
            String first = shown[tab];
            idleUntil(() -> rows.size() == count && first.equals(rows.get(0).getProduct().getName()), 5000);
        }
        // Page 2 is the status 1 tab. Its row opens details with type 5, the seller's view of a
        // paid order.
        Fragment toShip = page(states, 2);
        row(toShip.getView().findViewById(R.id.commodity_management_lv), 0).findViewById(R.id.orders_ll).performClick();
        assertEquals("5", started(sales, DetailsActivity.class).getStringExtra("type"));
        row(toShip.getView().findViewById(R.id.commodity_management_lv), 0).findViewById(R.id.indent_tv).performClick();
        Object adapter = field(toShip, "sellerOrderAdapter");
        ((View) field(adapter, "affirmBt")).performClick();
        // The first confirm had no courier chosen, so only the 请选择快递公司 toast appears.
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
        ((View) field(adapter, "company2_tv")).performClick();
        ((EditText) field(adapter, "bill_et")).setText("YT0081");
        ((View) field(adapter, "affirmBt")).performClick();
        toast("发货成功");
        // After shipping, the backing list is empty and the laid-out list view has no child rows,
        // so the shipped order leaves the page at once.
        assertTrue(((List<?>) field(toShip, "listBeans")).isEmpty());
        assertEquals(0, laidOut(toShip.getView().findViewById(R.id.commodity_management_lv)).getChildCount());
        assertEquals("2", paid.get("status"));
        assertEquals("YT0081", paid.get("express_number"));

        // 卖单戊 is added as paid after 卖单乙 shipped, so the statuses are now 甲 0, 乙 2, 丙 2, 丁 3 and 戊
        // 1.
        Map<String, Object> kilnPaid = order(buyer, seller, "卖单戊", "1");
        ((View) field(fragment(main, FreshMyFragment.class), "commodity_ll")).performClick();
        FreshOrderActivity orders = open(started(main, FreshOrderActivity.class));
        ViewPager kiln = page(orders.findViewById(R.id.fresh_order_vp), 2).getView().findViewById(R.id.and_kiln_order_vp);
        // The counts follow from those statuses: page 0 has 甲, page 1 has 戊, page 2 has 乙 and 丙,
        // and page 3 has 丁.
        int[] counts = {1, 1, 2, 1};
        for (int tab = 0; tab < counts.length; tab++) {
            List<?> rows = field(page(kiln, tab), "dataBeans");
            int count = counts[tab];
            // The short idle lets each page start its load before the wait on its list.
            AppDriver.idleFor(300);
            idleUntil(() -> rows.size() == count, 5000);
        }

        // The 押窑 未发货 page ships from its row's 去发货 dialog too.
        Fragment kilnToShip = page(kiln, 1);
        List<?> kilnRows = field(kilnToShip, "dataBeans");
        idleUntil(() -> kilnRows.size() == 1, 5000);
        row(kilnToShip.getView().findViewById(R.id.buy_obligation_rv), 0).findViewById(R.id.indent_tv).performClick();
        // This adapter's confirm button field is affirm_bt, unlike affirmBt on the seller list
        // adapter. A courier is picked before confirming.
        Object kilnAdapter = field(kilnToShip, "mAllAdapter");
        assertTrue(((Dialog) field(kilnAdapter, "dialog")).isShowing());
        ((View) field(kilnAdapter, "company1_tv")).performClick();
        ((EditText) field(kilnAdapter, "bill_et")).setText("ZT0081");
        ((View) field(kilnAdapter, "affirm_bt")).performClick();
        toast("发货成功");
        idleUntil(kilnRows::isEmpty, 5000);
        // kilnPaid is the stored order, so shipping sets its status to 2 and stores the typed bill
        // number.
        assertEquals("2", kilnPaid.get("status"));
        assertEquals("ZT0081", kilnPaid.get("express_number"));
    }

    /**
     * The wallet shows a 400.00 balance with one income record and an empty expense page. It then
     * takes a 100 recharge and a 300 withdrawal, each after its input checks.
     */
    @Test
    public void walletShowsBalanceAndRecordsRechargesAndWithdraws() {
        String me = login("13800081012");
        Map<String, Object> member = backend().store.byId("member", me);
        member.put("money", "400.00");
        // The type 99 record is the one that turns up on income page 0. No expense record exists,
        // so page 1 shows its hint.
        backend().store.insert("wallet", Store.rec("member_id", me, "type", "99", "money", "30.00", "remarks", "出售瓷盘",
                "time", Store.now()));
        MainActivity main = mainTab(R.id.my_ll);
        FreshMyFragment my = fragment(main, FreshMyFragment.class);
        // The my page must have loaded myBean before wallet_ll is clicked.
        idleUntil(() -> field(my, "myBean") != null, 5000);
        ((View) field(my, "wallet_ll")).performClick();
        WalletActivity wallet = open(started(main, WalletActivity.class));
        idleUntil(() -> "余额 400.00".equals(text(wallet, R.id.balance_tv)), 5000);
        ViewPager records = wallet.findViewById(R.id.store_deatails_vp);
        List<?> income = field(page(records, 0), "dataBeans");
        idleUntil(() -> income.size() == 1, 5000);
        Fragment expense = page(records, 1);
        // The empty expense page toasts 暂无记录 and shows hint_ll.
        toast("暂无记录");
        assertEquals(View.VISIBLE, expense.getView().findViewById(R.id.hint_ll).getVisibility());

        wallet.findViewById(R.id.recharge_tv).performClick();
        ((View) field(wallet, "affirm_tv")).performClick();
        // The confirm pressed without an amount is rejected with 请选择充值金额.
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        ((View) field(wallet, "money_ll_2")).performClick();
        ((View) field(wallet, "affirm_tv")).performClick();
        // Picking money_ll_2 and confirming creates a payment row before any pay result is set,
        // and the balance stays at 400.00 meanwhile.
        idleUntil(() -> backend().store.first("payment", "member_id", me) != null, 5000);
        AppDriver.idleFor(300);
        assertEquals("余额 400.00", text(wallet, R.id.balance_tv));
        PayTask.setNextResultStatus("9000");
        ((View) field(wallet, "affirm_tv")).performClick();
        toast("充值成功");
        // With PayTask armed, the second confirm succeeds, and the label shows 400.00 + 100 =
        // 500.0. The newest payment row, the last one in the list, holds 100.00.
        assertEquals("余额 500.0", text(wallet, R.id.balance_tv));
        List<Map<String, Object>> payments = backend().store.where("payment", "member_id", me);
        assertEquals("100.00", payments.get(payments.size() - 1).get("money"));

        wallet.findViewById(R.id.request_withdrawal_tv).performClick();
        EmbodyActivity embody = open(started(wallet, EmbodyActivity.class));
        // The withdrawal screen still shows the stored 400, and the arithmetic checked at the end
        // starts from that figure.
        assertEquals("400.0", text(embody, R.id.balance_tv));
        ((EditText) embody.findViewById(R.id.minimum_price_et)).setText("200");
        embody.findViewById(R.id.affirm_tv).performClick();
        // Amounts under 300 are rejected with 提现金额小于300.
        assertEquals("提现金额小于300", ShadowToast.getTextOfLatestToast());
        ((EditText) embody.findViewById(R.id.minimum_price_et)).setText("300");
        ((EditText) embody.findViewById(R.id.alipay_et)).setText("taoke@example.com");
        ((EditText) embody.findViewById(R.id.alipay_a_et)).setText("taoke@example.cn");
        embody.findViewById(R.id.affirm_tv).performClick();
        // The two account fields must match. Different entries give 输入账号不一致.
        assertEquals("输入账号不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) embody.findViewById(R.id.alipay_a_et)).setText("taoke@example.com");
        embody.findViewById(R.id.affirm_tv).performClick();
        toast("提现成功，等待确认");
        // The type 100 withdrawal record holds 301.50, the 300 asked for plus 1.50, and the
        // balance drops by that sum: 400.00 - 301.50 = 98.50.
        assertEquals("98.50", member.get("money"));
        assertEquals("301.50", backend().store.where("wallet", w -> me.equals(w.get("member_id")) && "100".equals(w.get("type")))
                .get(0).get("money"));
    }

    /** Only the older 我的 page (MyFragment, which no screen hosts) starts VipActivity: it is hosted here. */
    @Test
    public void vipScreenShowsPrivilegesAndTheJoinSheet() {
        login("13800081013");
        // host places the MyFragment in a test activity so that its asset grid is built.
        FragmentActivity host = host(new MyFragment());
        GridView assets = host.findViewById(R.id.money_gr);
        // Grid item 3's view is built straight from the adapter, and clicking its order cell
        // starts VipActivity.
        assets.getAdapter().getView(3, null, assets).findViewById(R.id.auction_items_order_ll).performClick();
        VipActivity vip = open(started(host, VipActivity.class));
        GridView privileges = vip.findViewById(R.id.privilege);
        // Six privileges are listed, and the last, at index 5, is 免手续费特权.
        assertEquals(6, privileges.getAdapter().getCount());
        assertEquals("免手续费特权", ((CliassifyBean) privileges.getAdapter().getItem(5)).getName());
        vip.findViewById(R.id.join_bt).performClick();
        assertTrue(((Dialog) field(vip, "dialog")).isShowing());
        // The return icon finishes the VIP screen even while the join sheet is showing.
        vip.findViewById(R.id.return_iv).performClick();
        assertTrue(vip.isFinishing());
    }
}
