package com.elraren.yiwu;

import static com.elraren.yiwu.AppDriver.backend;
import static com.elraren.yiwu.AppDriver.idleUntil;
import static com.elraren.yiwu.AppDriver.nextStarted;
import static com.elraren.yiwu.AppDriver.open;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.elraren.yiwu.Adapter.MyPagerAdapter;
import com.elraren.yiwu.Bean.CommodityBean;
import com.elraren.yiwu.Fragment.CircleFragment;
import com.elraren.yiwu.Fragment.ThingsFragment;
import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.activity.MainActivity;
import com.luck.picture.lib.PictureSelectorActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import yiwu.backend.Store;

/** Small steps the job tests share: finding a screen's parts and acting on them as the user does. */
final class Screens {

    private Screens() {
    }

    static MainActivity main() {
        return open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Opens the main screen on the tab of the given bottom bar entry. */
    static MainActivity mainTab(int id) {
        MainActivity main = main();
        main.findViewById(id).performClick();
        AppDriver.idleFor(300);
        return main;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        T found = fragment(activity.getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    /** Looks in the manager and in each of its fragments' own (child) managers. */
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? fragment(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Hosts a fragment that nothing in the app hosts any more in a plain screen. */
    static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AppDriver.idleFor(100);
        return host;
    }

    /** Waits until the activity starts the given screen (skipping others it started) and returns its intent. */
    static Intent started(Activity from, Class<?> screen) {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent next = nextStarted(from);
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        }, 5000);
        return found[0];
    }

    /** The screen comes back to the front, as after a screen it started closes. */
    static void backTo(Activity screen) {
        Instrumentation instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnResume(screen);
    }

    /** Closes a screen as Android does (a chat screen's poll stops, a receiver is unregistered). */
    static void close(Activity screen) {
        screen.finish();
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnDestroy(screen);
    }

    static void toast(String expected) {
        idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Logs an already registered member in again, as LoginActivity does. */
    static void relogin(String phone) {
        JSONObject answer = AppDriver.post("Log", "phone", phone, "password", "secret1");
        new LogInStatus(RuntimeEnvironment.getApplication()).existStatus(answer.optString("timestamp"),
                answer.optString("userid"), answer.optString("useradmin"));
    }

    /** A goods record on sale, as issueCommodity keeps it. */
    static Map<String, Object> goods(String memberId, String name, String category, String material) {
        return backend().store.insert("goods", Store.rec("member_id", memberId, "name", name, "description", name + "描述",
                "sale_price", "30", "inventory", "1", "category", category, "material", material,
                "cover_picture", "c.png", "image", Arrays.asList("d.png"), "state", "2", "date", Store.now()));
    }

    static Map<String, Object> goods(String memberId, String name) {
        return goods(memberId, name, "1", "11");
    }

    /** An order of the buyer's for new goods of the seller's, in the given state, as order_add and its later steps leave it. */
    static Map<String, Object> order(String buyer, String seller, String name, String status) {
        Map<String, Object> goods = goods(seller, name);
        Map<String, Object> order = backend().store.insert("order", Store.rec("member_id", buyer, "merchant_id", seller,
                "kind", "product", "product", goods.get("id"), "sale_price", "30", "pay_the_price", "30", "consignee", "陶客",
                "phone", "13800000000", "address", "景德镇", "status", status, "date1", Store.now()));
        order.put("order_number", "YW" + order.get("id"));
        return order;
    }

    /** A running auction, as issueAuction keeps it. */
    static Map<String, Object> auction(String memberId, String name, String material, long endSeconds) {
        return backend().store.insert("auction", Store.rec("member_id", memberId, "name", name, "description", name + "描述",
                "starting_price", "100", "price", "100", "days", "3", "end_time", String.valueOf(endSeconds),
                "category", material.substring(0, 1), "material", material, "cover_picture", "c.png",
                "image", Arrays.asList("d.png"), "date", Store.now()));
    }

    /** An auction of seller's that ended an hour ago with buyer's bid of 150 and, if status is given, its order. */
    static Map<String, Object> wonAuction(String seller, String buyer, String name, String status) {
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> won = auction(seller, name, "13", now - 3600);
        won.put("price", "150");
        backend().store.insert("bid", Store.rec("auction_id", won.get("id"), "member_id", buyer, "price", "150",
                "time", String.valueOf(now - 7200)));
        if (status != null) {
            backend().store.insert("order", Store.rec("member_id", buyer, "merchant_id", seller, "kind", "auction",
                    "product", won.get("id"), "order_number", "YW" + won.get("id"), "sale_price", "150", "pay_the_price", "150",
                    "consignee", "买家", "phone", "13800000000", "address", "景德镇", "status", status, "date1", Store.now()));
        }
        return won;
    }

    /** Waits for the goods in the 市场 tab's grid and returns its card. */
    static View goodsCard(MainActivity main, Object goodsId) {
        ThingsFragment things = fragment(main, ThingsFragment.class);
        List<CommodityBean.DataBean> list = field(things, "list");
        int[] at = {-1};
        idleUntil(() -> {
            for (int i = 0; i < list.size(); i++) {
                at[0] = goodsId.equals(list.get(i).getId()) ? i : at[0];
            }
            return at[0] >= 0;
        }, 5000);
        return row(field(things, "market_rc"), at[0] + 2); // past the refresh and banner headers
    }

    /** The page fragment at index of a pager, once it is shown. */
    static Fragment page(ViewPager pager, int index) {
        pager.setCurrentItem(index);
        AppDriver.idleFor(300);
        return ((MyPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** The item view at an adapter position, after laying the list out. */
    static View row(RecyclerView list, int position) {
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list as it shows after a layout pass. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** Lets a refresh view's 2 s delay pass and the backend answer. */
    static void afterDelay() {
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        AppDriver.idleFor(500);
    }

    static void loadMore(XRefreshView view) throws ReflectiveOperationException {
        Method start = XRefreshView.class.getDeclaredMethod("startLoadMore");
        start.setAccessible(true);
        start.invoke(view);
        afterDelay();
    }

    /** Clicks the 发现 tab's banner page at the position (the page the pager shows once laid out). */
    static void clickBanner(MainActivity main, int position) {
        ViewGroup banner = fragment(main, CircleFragment.class).getView().findViewById(R.id.banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3, 5000);
        AppDriver.idleFor(500);
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        pager.setCurrentItem(position, false);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1000, 400);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no banner page " + position);
    }

    /** Writes a small picture into the device's pictures folder, where the picker stand-in lists it. */
    static void picture(String name, int color) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void pictures(int count) throws IOException {
        for (int i = 0; i < count; i++) {
            picture("p" + i + ".png", 0xff336699 + i);
        }
    }

    /** Ticks the first pictures in the picker the screen opened and hands them back to the screen. */
    static void pick(Activity screen, int count) {
        Intent request = started(screen, PictureSelectorActivity.class);
        Activity picker = open(request);
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(0);
        for (int i = 0; i < count; i++) {
            grid.getAdapter().getView(i, null, grid).performClick();
        }
        root.getChildAt(1).performClick();
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppDriver.idleFor(100);
    }
}
