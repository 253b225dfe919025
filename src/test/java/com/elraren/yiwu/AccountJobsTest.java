/*
 * Drives the app's account screens under Robolectric against an in-process backend. Each test
 * registers or logs in a member through AppDriver, then walks the screens by clicking views. The
 * started helper waits for the next intent a screen launches and checks its target class, open
 * turns that intent into a live activity, and returnResult hands a finished screen's result back
 * to its caller. Assertions read toasts, view text and the rows the app wrote to backend.store.
 * Each test uses its own phone numbers, so a store lookup by phone picks out that test's member.
 */
package com.elraren.yiwu;

import static com.elraren.yiwu.AppDriver.idleUntil;
import static com.elraren.yiwu.AppDriver.nextStarted;
import static com.elraren.yiwu.AppDriver.open;
import static com.elraren.yiwu.Screens.backTo;
import static com.elraren.yiwu.Screens.close;
import static com.elraren.yiwu.Screens.fragment;
import static com.elraren.yiwu.Screens.main;
import static com.elraren.yiwu.Screens.mainTab;
import static com.elraren.yiwu.Screens.pick;
import static com.elraren.yiwu.Screens.picture;
import static com.elraren.yiwu.Screens.text;
import static com.elraren.yiwu.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elraren.yiwu.Fragment.FreshMyFragment;
import com.elraren.yiwu.Utils.LogInStatus;
import com.elraren.yiwu.activity.AboutActivity;
import com.elraren.yiwu.activity.AddSiteActivity;
import com.elraren.yiwu.activity.AccountBindingIntentActivity;
import com.elraren.yiwu.activity.AttentionActivity;
import com.elraren.yiwu.activity.AuthenticationActivity;
import com.elraren.yiwu.activity.BlockActivity;
import com.elraren.yiwu.activity.ChangePasswordActivity;
import com.elraren.yiwu.activity.ForgetActivity;
import com.elraren.yiwu.activity.LoginActivity;
import com.elraren.yiwu.activity.MainActivity;
import com.elraren.yiwu.activity.PersonalDataActivity;
import com.elraren.yiwu.activity.SetActivity;
import com.elraren.yiwu.activity.SignInActivity;
import com.elraren.yiwu.activity.SiteActivity;
import com.elraren.yiwu.activity.UserBGActivity;
import com.elraren.yiwu.activity.UserFeedbackActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import yiwu.backend.Backend;
import yiwu.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Replaced in setUp before each test. Tests read and change backend.store directly, both to
     * arrange data and to check what the app sent.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppDriver.backend();
    }

    /** Waits until the 我的 tab shows the profile of the member with this phone, and returns the tab. */
    private static View profile(MainActivity main, String phone) {
        // The name view shows 用户 followed by the phone's characters from index 7 on, so for
        // 13800005001 the wait ends at 用户5001. A phone shorter than eight characters makes
        // substring throw.
        View tab = fragment(main, FreshMyFragment.class).getView();
        idleUntil(() -> text(tab, R.id.name_id).equals("用户" + phone.substring(7)), 5000);
        return tab;
    }

    /** Waits for the next screen the app starts from the activity (passing over permission requests) and checks which it is. */
    private static Intent started(Activity from, Class<?> type) {
        // A one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local variable.
        final Intent[] next = new Intent[1];
        // An intent without a component does not satisfy the condition, so polling moves past it
        // to the next started intent. Permission requests are skipped this way.
        idleUntil(() -> (next[0] = nextStarted(from)) != null && next[0].getComponent() != null, 5000);
        // Compares class names because the component holds only the name. The first intent that
        // has a component must be the expected screen, or the test fails.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void returnResult(Activity caller, Intent request, Activity done) {
        // The result code and intent the finished screen set are read from its shadow and
        // delivered to the caller's result callback. idleFor(100) then lets the caller's handler,
        // and any request it starts, run.
        shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        AppDriver.idleFor(100);
    }

    /**
     * Depth-first, pre-order search. The root is tested before its children, and children are
     * tested in index order, so the first match in layout order is returned. Returns null when
     * nothing matches, including for a leaf that is not of the type.
     */
    private static <T extends View> T firstOf(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // group.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = firstOf(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects views whose text contains the string, ignoring case, so 确定
        // also matches longer labels that contain it.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first match only. With no match, get(0) throws, which fails the test.
        found.get(0).performClick();
    }

    /** The row of the find tab's post list written by the named member, laid out as on a tall screen. */
    private static View postBy(Activity main, String name) {
        View decor = main.getWindow().getDecorView();
        // The whole window is measured and laid out at 1080 by 8000 pixels, so the post list binds
        // rows for many posts. A normal-height window could leave the wanted post without a row.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 8000);
        ViewGroup posts = main.findViewById(R.id.circle_XRV);
        // Rows with no name_tv, or with a name_tv that is not a TextView, are passed over. null
        // means no laid-out row is by that member, which the blocking test relies on after the
        // block.
        for (int i = 0; i < posts.getChildCount(); i++) {
            View nameView = posts.getChildAt(i).findViewById(R.id.name_tv);
            if (nameView instanceof TextView && name.equals(((TextView) nameView).getText().toString())) {
                return posts.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Sets the text directly, without key events. Text watchers on the field still see the change.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /**
     * Holds the store's lock so the read does not interleave with writes made under the same lock.
     * Returns the first imageCode row for the phone, or null.
     */
    private Map<String, Object> imageCode(String phone) {
        synchronized (backend.store) {
            return backend.store.first("imageCode", "phone", phone);
        }
    }

    /** Asks for the SMS code through the image-code dialog, as the user reads both, and returns the SMS code. */
    private String smsCode(Activity screen, String phone) {
        // The row present before the click is kept so the wait below ends only once a different
        // row object is returned. This is a reference comparison, so a new row counts even if its
        // content is equal.
        Object earlier = imageCode(phone);
        screen.findViewById(R.id.code_tv).performClick();
        // Read right after the click, so the dialog the code button opens must be the latest one
        // shown.
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        idleUntil(() -> imageCode(phone) != earlier, 5000);
        type(codeDialog, R.id.imgCode_et, (String) imageCode(phone).get("code"));
        codeDialog.findViewById(R.id.imgCode_bt).performClick();
        // The dialog closing marks that the image code was accepted and the SMS request answered.
        // Only then is the smsCode row read.
        idleUntil(() -> !codeDialog.isShowing(), 5000);
        return (String) backend.store.first("smsCode", "phone", phone).get("code");
    }

    /** Logs a new member in and opens the settings from the 我的 tab's settings icon. */
    private static SetActivity settings(String phone) {
        // AppDriver.login registers the member under this phone and keeps its login, so the 我的 tab
        // opens on the profile rather than on the login screen.
        AppDriver.login(phone);
        MainActivity main = mainTab(R.id.my_ll);
        View tab = profile(main, phone);
        tab.findViewById(R.id.set_iv).performClick();
        SetActivity set = open(started(main, SetActivity.class));
        // Waits until the authentication row's text differs from 实名认证. Tests take that as the sign
        // that the member's state has loaded before they read or click the rows.
        idleUntil(() -> !text(set.getWindow().getDecorView(), R.id.change_authentication_tv).equals("实名认证"), 5000);
        return set;
    }

    @Test
    public void logInFromTheLoginHint() {
        // Registered but not logged in, so the first visit to the 我的 tab asks for a login.
        AppDriver.register("13800005001", "secret1");
        MainActivity main = mainTab(R.id.my_ll);
        // Not logged in: the profile query answers the re-login status and the tab opens the login screen.
        Intent request = started(main, LoginActivity.class);
        // The type extra names the screen that asked for the login.
        assertEquals("我的", request.getStringExtra("type"));
        LoginActivity login = open(request);
        // Closing without logging in and returning that result leaves the tab in its logged-out
        // form: hint shown, profile block gone.
        login.findViewById(R.id.close_iv).performClick();
        returnResult(main, request, login);
        View tab = fragment(main, FreshMyFragment.class).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.log_hint_ll).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.my_ll).getVisibility());

        tab.findViewById(R.id.log_hint_ll).performClick();
        request = started(main, LoginActivity.class);
        login = open(request);
        // The checks run in order. First the seven-digit number is refused. Then, with the number
        // fixed, the password 123 is refused. Only then is secret1 accepted.
        type(login, R.id.accounts_et, "1380000");
        type(login, R.id.password_et, "123");
        login.findViewById(R.id.login_bt).performClick();
        toast("请输入正确的手机号");
        type(login, R.id.accounts_et, "13800005001");
        login.findViewById(R.id.login_bt).performClick();
        toast("请输入正确的密码");
        type(login, R.id.password_et, "secret1");
        login.findViewById(R.id.login_bt).performClick();
        idleUntil(login::isFinishing, 5000);
        // A successful login finishes the screen with type 成功 in its result.
        assertEquals("成功", shadowOf(login).getResultIntent().getStringExtra("type"));
        Map<String, Object> member = backend.store.first("member", "phone", "13800005001");
        // The stored login time equals the member row's timestamp, the value later requests send
        // as timestamp.
        assertEquals(member.get("timestamp"), new LogInStatus(login).getLoginTime());
        assertEquals(member.get("id"), new LogInStatus(login).getUserId());

        // Once the result reaches the main screen, the tab reloads the profile and the profile
        // block becomes visible again.
        returnResult(main, request, login);
        profile(main, "13800005001");
        assertEquals(View.VISIBLE, tab.findViewById(R.id.my_ll).getVisibility());
    }

    @Test
    public void registerFromTheLoginScreen() {
        // No member is logged in, so the tab opens the login screen at once.
        MainActivity main = mainTab(R.id.my_ll);
        LoginActivity login = open(started(main, LoginActivity.class));
        login.findViewById(R.id.enroll_tv).performClick();
        SignInActivity sign = open(started(login, SignInActivity.class));
        sign.findViewById(R.id.protocol_tv).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // The agreement text loads after the dialog shows. The wait checks it starts with 用户协议
        // before the dialog is dismissed.
        idleUntil(() -> text(agreement.getWindow().getDecorView(), R.id.agreement_tv).startsWith("用户协议"), 5000);
        agreement.dismiss();

        // The number is typed before smsCode presses the code button, so the code request is made
        // while this number is in the field.
        type(sign, R.id.sign_et, "13800005002");
        type(sign, R.id.verification_et, smsCode(sign, "13800005002"));
        type(sign, R.id.password_et, "abc");
        sign.findViewById(R.id.sign_bt).performClick();
        // A three-character password is refused. The toast asks for more than six characters, so
        // secret2 with seven passes.
        toast("请输入大于6位数的密码");
        type(sign, R.id.password_et, "secret2");
        sign.findViewById(R.id.sign_bt).performClick();
        // Success starts the main screen. The toast and the stored member are checked afterwards.
        started(sign, MainActivity.class);
        assertEquals("注册成功登录", ShadowToast.getTextOfLatestToast());
        Map<String, Object> member = backend.store.first("member", "phone", "13800005002");
        assertEquals("secret2", member.get("password"));
        // Registering also logs the member in: the kept login time is the new member's timestamp.
        assertEquals(member.get("timestamp"), new LogInStatus(sign).getLoginTime());
    }

    @Test
    public void resetAForgottenPassword() {
        AppDriver.register("13800005003", "secret1");
        LoginActivity login = open(started(mainTab(R.id.my_ll), LoginActivity.class));
        login.findViewById(R.id.forget_tv).performClick();
        ForgetActivity forget = open(started(login, ForgetActivity.class));
        type(forget, R.id.phone_et, "13800005003");
        type(forget, R.id.verification_et, smsCode(forget, "13800005003"));
        type(forget, R.id.password_et, "newpass1");
        // The confirmation differs from the new password, so the first attempt is refused with
        // 2次密码不一致.
        type(forget, R.id.confirm_password_et, "newpass2");
        forget.findViewById(R.id.affirm_bt).performClick();
        toast("2次密码不一致");
        type(forget, R.id.confirm_password_et, "newpass1");
        forget.findViewById(R.id.affirm_bt).performClick();
        // A matching pair finishes the screen and replaces the stored password.
        idleUntil(forget::isFinishing, 5000);
        assertEquals("密码已重置，请登录", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", backend.store.first("member", "phone", "13800005003").get("password"));
    }

    @Test
    public void changePasswordFromSettings() {
        SetActivity set = settings("13800005004");
        set.findViewById(R.id.enter1_rl).performClick();
        ChangePasswordActivity change = open(started(set, ChangePasswordActivity.class));
        // Each empty field is refused in turn: old password, then new password, then a mismatched
        // confirmation.
        change.findViewById(R.id.save_tv).performClick();
        assertEquals("原密码不能为空", ShadowToast.getTextOfLatestToast());
        type(change, R.id.primary_et, "secret1");
        change.findViewById(R.id.save_tv).performClick();
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        type(change, R.id.new_ps_et, "secret9");
        type(change, R.id.confirm_password_et, "secret8");
        change.findViewById(R.id.save_tv).performClick();
        assertEquals("2次密码不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.confirm_password_et, "secret9");
        change.findViewById(R.id.save_tv).performClick();
        // A successful change sends the user back to log in and finishes the change screen.
        started(change, LoginActivity.class);
        assertTrue(change.isFinishing());
        assertEquals("secret9", backend.store.first("member", "phone", "13800005004").get("password"));
    }

    @Test
    public void settingsShowStateAndOpenTheirRows() {
        SetActivity set = settings("13800005005");
        assertEquals("未完善", text(set.getWindow().getDecorView(), R.id.personal_data_tv));
        assertEquals("未认证", text(set.getWindow().getDecorView(), R.id.change_authentication_tv));
        // The rows that open forms are followed by the tests of those forms.
        int[] rows = {R.id.enter_rl, R.id.account_binding_rl, R.id.about_us_rl};
        Class<?>[] screens = {PersonalDataActivity.class, AccountBindingIntentActivity.class, AboutActivity.class};
        // All three intents are collected before any screen opens, because started takes the
        // settings screen's launched intents in order.
        Intent[] opened = new Intent[rows.length];
        for (int i = 0; i < rows.length; i++) {
            set.findViewById(rows[i]).performClick();
            opened[i] = started(set, screens[i]);
        }
        // Only the account-binding screen is opened. Index 1 of opened matches the second row and
        // screen in the arrays.
        Activity binding = open(opened[1]);
        assertEquals("已绑定", text(binding.getWindow().getDecorView(), R.id.phone_tv));
    }

    @Test
    public void editPersonalDataAndSeeItOnTheTab() throws IOException {
        // Prepares a picture before the form opens, for the later one-image pick of the avatar.
        picture("avatar.png", Color.RED);
        AppDriver.login("13800005006");
        MainActivity main = mainTab(R.id.my_ll);
        View tab = profile(main, "13800005006");
        tab.findViewById(R.id.head_rl).performClick();
        PersonalDataActivity data = open(started(main, PersonalDataActivity.class));
        // A filled name field marks that the member's data has loaded. Saving without a birthday
        // is then refused.
        idleUntil(() -> !text(data.getWindow().getDecorView(), R.id.user_name_et).isEmpty(), 5000);
        data.findViewById(R.id.save_tv).performClick();
        assertEquals("请选择出生日期", ShadowToast.getTextOfLatestToast());

        data.findViewById(R.id.head_rl).performClick();
        pick(data, 1);
        data.findViewById(R.id.birthday_rl).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        // The first NumberPicker found in the date dialog is taken as the year.
        NumberPicker year = firstOf(dates.getWindow().getDecorView(), NumberPicker.class);
        year.setValue(1990);
        // setValue does not call the change listener, so the listener is called by hand to let the
        // dialog take the new year.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, 0, 1990);
        clickText(dates.getWindow().getDecorView(), "确定");
        assertTrue(text(data.getWindow().getDecorView(), R.id.birthday_tv).startsWith("1990-"));
        data.findViewById(R.id.site_rl).performClick();
        AlertDialog cities = ShadowAlertDialog.getLatestAlertDialog();
        ListView provinces = firstOf(cities.getWindow().getDecorView(), ListView.class);
        // The province list has 34 entries. Item 10 is chosen, and the area shown afterwards
        // starts with 浙江省 followed by two spaces.
        assertEquals(34, provinces.getAdapter().getCount());
        provinces.performItemClick(null, 10, 10);
        cities.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the dialog's button posted to the main looper, so the area text is set before
        // it is read.
        ShadowLooper.idleMainLooper();
        String area = text(data.getWindow().getDecorView(), R.id.site_tv);
        assertTrue(area, area.startsWith("浙江省  "));
        // have_off is the choice the stored member later shows as 女.
        data.findViewById(R.id.have_off).performClick();
        type(data, R.id.user_name_et, "青瓷");
        type(data, R.id.signature_et, "一窑一器");
        type(data, R.id.hobby_et, "拉坯");
        data.findViewById(R.id.save_tv).performClick();
        idleUntil(data::isFinishing, 5000);

        Map<String, Object> member = backend.store.first("member", "phone", "13800005006");
        assertEquals("女", member.get("sex"));
        assertEquals("拉坯", member.get("hobby"));
        assertTrue(member.get("birthday").toString().startsWith("1990-"));
        // The uploaded avatar is stored under a name ending in img.jpg, whatever the picked file
        // was called.
        assertTrue(member.get("head_portrait").toString().endsWith("img.jpg"));
        // Back on the tab, the new name shows, and the signature shows with the prefix 签名:.
        idleUntil(() -> text(tab, R.id.name_id).equals("青瓷"), 5000);
        assertEquals("签名:一窑一器", text(tab, R.id.motto_tv));

        // Saved again with only a new hobby, the form keeps the stored sex.
        tab.findViewById(R.id.head_rl).performClick();
        PersonalDataActivity again = open(started(main, PersonalDataActivity.class));
        // The second form waits for the saved name before editing, so the save carries the loaded
        // sex and not an unset one.
        idleUntil(() -> text(again.getWindow().getDecorView(), R.id.user_name_et).equals("青瓷"), 5000);
        type(again, R.id.hobby_et, "修坯");
        again.findViewById(R.id.save_tv).performClick();
        idleUntil(again::isFinishing, 5000);
        member = backend.store.first("member", "phone", "13800005006");
        assertEquals("修坯", member.get("hobby"));
        assertEquals("女", member.get("sex"));
    }

    @Test
    public void changeTheProfileCover() throws IOException {
        picture("cover.png", Color.BLUE);
        AppDriver.login("13800005007");
        MainActivity main = mainTab(R.id.my_ll);
        View tab = profile(main, "13800005007");
        tab.findViewById(R.id.my_bg_iv).performClick();
        UserBGActivity cover = open(started(main, UserBGActivity.class));
        cover.findViewById(R.id.change_tv).performClick();
        // Changing the cover before choosing an image is refused.
        toast("请选择封面图片");
        cover.findViewById(R.id.select_tv).performClick();
        pick(cover, 1);
        cover.findViewById(R.id.change_tv).performClick();
        idleUntil(cover::isFinishing, 5000);
        assertEquals("封面已更换", ShadowToast.getTextOfLatestToast());
        // The stored cover, like the avatar, ends in img.jpg.
        assertTrue(backend.store.first("member", "phone", "13800005007").get("personal_cover").toString().endsWith("img.jpg"));

        // Left before its profile answers: the late answer loads into nothing.
        tab.findViewById(R.id.my_bg_iv).performClick();
        // The second cover screen is taken only through onCreate and closed before its request
        // answers. The idle that follows lets the late answer arrive, and the test passes as long
        // as nothing throws.
        close(Robolectric.buildActivity(UserBGActivity.class, started(main, UserBGActivity.class)).create().get());
        AppDriver.idleFor(1000);
    }

    @Test
    public void applyForRealNameAuthentication() throws IOException {
        picture("id_front.png", Color.GREEN);
        picture("id_back.png", Color.YELLOW);
        SetActivity set = settings("13800005008");
        set.findViewById(R.id.authentication_rl).performClick();
        Intent first = started(set, AuthenticationActivity.class);
        // compile 0 is what the settings pass for a member with no application yet, which opens
        // the empty form.
        assertEquals("0", first.getStringExtra("compile"));
        AuthenticationActivity form = open(first);
        assertEquals("立即认证", text(form, R.id.certification_immediately_tv));
        // A fresh form has no cause section shown.
        assertFalse(form.findViewById(R.id.cause_ll).isShown());
        form.findViewById(R.id.identity_card1_tv).performClick();
        pick(form, 1);
        form.findViewById(R.id.identity_card2_tv).performClick();
        pick(form, 1);
        // Only the ID number is typed, so the submission is refused with 请填写姓名和身份证号.
        type(form, R.id.identity_card_et, "330102199001011234");
        form.findViewById(R.id.certification_immediately_tv).performClick();
        toast("请填写姓名和身份证号");
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog the submission showed
        type(form, R.id.name_et, "陶然");
        form.findViewById(R.id.certification_immediately_tv).performClick();
        // With both fields filled, the form submits and finishes.
        idleUntil(form::isFinishing, 5000);
        Map<String, Object> auth = backend.store.first("authentication", "member_id",
                backend.store.first("member", "phone", "13800005008").get("id"));
        // A new application is stored with state 2, which the loop below shows as 审核中.
        assertEquals("2", auth.get("state"));

        // The review is the operator's: each state it may give shows in the settings and on the screen they open.
        String[][] states = {{"2", "审核中", "认证中"}, {"1", "已认证", "已认证"}, {"3", "审核失败", "重新认证"}};
        for (String[] state : states) {
            // auth is the row fetched from the store. Each state set on it is what the freshly
            // opened settings screen then reads.
            auth.put("state", state[0]);
            // A new settings screen is opened from the same intent each round, so it queries the
            // state just set.
            SetActivity again = open(set.getIntent());
            idleUntil(() -> text(again.getWindow().getDecorView(), R.id.change_authentication_tv).equals(state[1]), 5000);
            again.findViewById(R.id.authentication_rl).performClick();
            Intent request = started(again, AuthenticationActivity.class);
            // The settings pass the stored state on as the compile extra.
            assertEquals(state[0], request.getStringExtra("compile"));
            View status = open(request).getWindow().getDecorView();
            idleUntil(() -> text(status, R.id.name_et).equals("陶然"), 5000);
            // State 3 shows 重新认证 on the submit button. States 2 and 1 show their text in the cause
            // field, as the table's third column lists.
            assertEquals(state[2], text(status, state[0].equals("3") ? R.id.certification_immediately_tv : R.id.cause_tv));
            assertTrue(status.findViewById(R.id.cause_ll).isShown());
        }
    }

    @Test
    public void addEditAndDeleteAddresses() {
        SetActivity set = settings("13800005009");
        set.findViewById(R.id.site_rl).performClick();
        SiteActivity sites = open(started(set, SiteActivity.class));
        // A member with no addresses gets the empty-list toast.
        toast("暂无收货地址");
        sites.findViewById(R.id.add_site).performClick();
        AddSiteActivity add = open(started(sites, AddSiteActivity.class));
        type(add, R.id.phone_et, "13800005009");
        add.findViewById(R.id.save_tv).performClick();
        // The phone alone is refused; the receiver's name is required.
        assertEquals("收货人不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.name_et, "陶然");
        add.findViewById(R.id.site_rl).performClick();
        // The area dialog is accepted at its default choice, which the row later shows as
        // 北京市北京市东城区.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        type(add, R.id.address_et, "长安街1号");
        add.findViewById(R.id.save_tv).performClick();
        idleUntil(add::isFinishing, 5000);
        // The list view is found before returning to the screen, and the same view is checked
        // after each reload.
        ListView list = sites.findViewById(R.id.site_lv);
        // backTo brings the list screen to the front, and its reload shows the new address. The
        // wait ends at one row.
        backTo(sites);
        idleUntil(() -> list.getAdapter().getCount() == 1, 5000);
        // getView with no view to reuse builds a fresh row from the adapter's current data.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("北京市北京市东城区长安街1号", text(row, R.id.site_tv));

        row.findViewById(R.id.redact_ll).performClick();
        AddSiteActivity edit = open(started(sites, AddSiteActivity.class));
        // The edit row reopens the add screen with the 编辑收货地址 title.
        assertEquals("编辑收货地址", text(edit.getWindow().getDecorView(), R.id.title_tv));
        type(edit, R.id.address_et, "长安街2号");
        edit.findViewById(R.id.save_tv).performClick();
        idleUntil(edit::isFinishing, 5000);
        backTo(sites);
        // The edit replaces the street, so the area is kept and the text now ends in 2号.
        idleUntil(() -> text(list.getAdapter().getView(0, null, list), R.id.site_tv).endsWith("2号"), 5000);

        list.getAdapter().getView(0, null, list).findViewById(R.id.delete_tv).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 0, 5000);
        // The deleted address is gone from the store, not just from the list.
        assertTrue(backend.store.table("address").stream().noneMatch(r -> "陶然".equals(r.get("name"))));

        // Two rows deleted, the second before the first's answer is handled: those two go, the third stays.
        Object me = backend.store.first("member", "phone", "13800005009").get("id");
        String[] streets = {"一号", "二号", "三号"};
        for (String street : streets) {
            // Rows are inserted straight into the store, then the list is reloaded by returning to
            // the screen.
            backend.store.insert("address", Store.rec("member_id", me, "name", "陶安", "phone", "13800005009",
                    "area", "北京市北京市东城区", "address", street, "default", "0"));
        }
        backTo(sites);
        idleUntil(() -> list.getAdapter().getCount() == 3, 5000);
        // Deletes 一号, the first row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete_tv).performClick();
        // answerWaiting lets the backend answer the delete once two addresses remain, before the
        // app handles that answer. The list therefore still shows three rows, and index 1 below is
        // 二号.
        AppDriver.answerWaiting(() -> backend.store.where("address", "member_id", me).size() == 2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.delete_tv).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 1, 5000);
        // Only 三号 is left, both on screen and in the store.
        assertEquals("北京市北京市东城区三号", text(list.getAdapter().getView(0, null, list), R.id.site_tv));
        assertEquals("三号", backend.store.first("address", "member_id", me).get("address"));
    }

    @Test
    public void fansShowTheirOwnBadgesAndTwoQuickUnfollowsRemoveTheirRows() {
        String me = AppDriver.login("13800340001");
        // The login time kept by AppDriver.login serves as this member's timestamp for the
        // attention posts.
        String token = new LogInStatus(RuntimeEnvironment.getApplication()).getLoginTime();
        backend.store.byId("member", me).put("sex", "男");
        String[] followed = new String[3];
        for (int i = 0; i < 3; i++) {
            // Registers 13800340002 to 13800340004, and this member follows each one.
            JSONObject other = AppDriver.register("1380034000" + (2 + i), "secret1");
            followed[i] = other.optString("userid");
            AppDriver.post("attention", "timestamp", token, "followed", followed[i]);
            if (i < 2) { // the first two follow back, each with a level and sex of their own
                AppDriver.post("attention", "timestamp", other.optString("timestamp"), "followed", me);
                // The first two get grades 3 and 4 and sex 女.
                backend.store.byId("member", followed[i]).putAll(Store.rec("grade", String.valueOf(3 + i), "sex", "女"));
            }
        }
        MainActivity main = mainTab(R.id.my_ll);
        View tab = profile(main, "13800340001");
        tab.findViewById(R.id.fans_ll).performClick();
        ListView fans = open(started(main, AttentionActivity.class)).findViewById(R.id.attention_lv);
        // Only the two who followed back are fans.
        idleUntil(() -> fans.getAdapter().getCount() == 2, 5000);
        for (int i = 0; i < 2; i++) {
            View row = fans.getAdapter().getView(i, null, fans);
            // Names come from the phone from index 7 on. 13800340002 shows 用户0002.
            assertEquals("用户000" + (2 + i), text(row, R.id.name_tv));
            // The badge shows each fan's own grade, padded with spaces, on the prestige_et
            // background.
            assertEquals(" LV：" + (3 + i) + " ", text(row, R.id.sex_tv));
            assertEquals(R.drawable.prestige_et, shadowOf(row.findViewById(R.id.sex_tv).getBackground()).getCreatedFromResId());
        }

        // Unfollowing two rows, the second before the first's answer is handled, removes those two.
        tab.findViewById(R.id.attention_ll).performClick();
        ListView follows = open(started(main, AttentionActivity.class)).findViewById(R.id.attention_lv);
        // The follows list has all three followed members.
        idleUntil(() -> follows.getAdapter().getCount() == 3, 5000);
        follows.getAdapter().getView(0, null, follows).findViewById(R.id.delete_iv).performClick();
        // answerWaiting lets the first unfollow be answered once two follows remain, before the
        // app handles it. Index 1 below is therefore still the second member.
        AppDriver.answerWaiting(() -> backend.store.where("follow", "member_id", me).size() == 2);
        follows.getAdapter().getView(1, null, follows).findViewById(R.id.delete_iv).performClick();
        idleUntil(() -> follows.getAdapter().getCount() == 1, 5000);
        // The third member, 用户0004, is the one left, both on screen and in the store.
        assertEquals("用户0004", text(follows.getAdapter().getView(0, null, follows), R.id.name_tv));
        assertEquals(followed[2], backend.store.first("follow", "member_id", me).get("target_id"));
    }

    @Test
    public void sendFeedbackWithTwoPictures() throws IOException {
        picture("shot1.png", Color.CYAN);
        picture("shot2.png", Color.MAGENTA);
        SetActivity set = settings("13800005010");
        set.findViewById(R.id.feedback_rl).performClick();
        UserFeedbackActivity feedback = open(started(set, UserFeedbackActivity.class));
        feedback.findViewById(R.id.add_site).performClick();
        // Sending with no text is refused with 请填写您的意见.
        assertEquals("请填写您的意见", ShadowToast.getTextOfLatestToast());
        GridView images = feedback.findViewById(R.id.image_gv);
        // The grid's first cell starts the picture pick.
        images.performItemClick(null, 0, 0);
        pick(feedback, 2);
        // After two pictures the grid holds three cells: the two pictures and one more.
        assertEquals(3, images.getAdapter().getCount());
        type(feedback, R.id.feedback_et, "希望增加夜间模式");
        feedback.findViewById(R.id.add_site).performClick();
        idleUntil(feedback::isFinishing, 5000);
        assertEquals("反馈提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> sent = backend.store.first("feedback", "content", "希望增加夜间模式");
        // The feedback row stores its images as a comma-separated list, here two names.
        assertEquals(2, sent.get("images").toString().split(",").length);
    }

    @Test
    public void blockAPosterAndUnblockInSettings() {
        JSONObject other = AppDriver.register("13800005012", "secret1");
        // The other member posts first, so the find list has a row by 用户5012.
        AppDriver.post("issue", "timestamp", other.optString("timestamp"), "content", "新出窑的青瓷", "type", "1");
        SetActivity set = settings("13800005011");
        // settings has already brought up the main screen, and main() returns it.
        MainActivity main = main();
        idleUntil(() -> postBy(main, "用户5012") != null, 5000);
        // The arrow opens the post's menu dialog, and its blacklist entry blocks the poster.
        postBy(main, "用户5012").findViewById(R.id.arrows_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.blacklist_tv).performClick();
        toast("已将用户5012加入黑名单");
        // The blocked member's post is gone from the laid-out list.
        assertEquals(null, postBy(main, "用户5012"));

        set.findViewById(R.id.rachel_rl).performClick();
        BlockActivity blocks = open(started(set, BlockActivity.class));
        ListView list = blocks.findViewById(R.id.block_lv);
        idleUntil(() -> list.getAdapter().getCount() == 1, 5000);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("用户5012", text(row, R.id.name_tv));
        // Cancelling the block removes the row at once, and the store holds no block on that
        // member.
        row.findViewById(R.id.cancel_tv).performClick();
        toast("已取消拉黑");
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(backend.store.where("block", "target_id", other.optString("userid")).isEmpty());
    }

    @Test
    public void logOutAndLogInAgainWhenTheLoginExpires() {
        SetActivity set = settings("13800005013");
        set.findViewById(R.id.exit_rl).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Cancelling the question keeps the member logged in.
        ask.findViewById(R.id.cancel_tv).performClick();
        assertTrue(new LogInStatus(set).getLogin());
        set.findViewById(R.id.exit_rl).performClick();
        // The dialog captured at the first tap is tapped again, so the screen is expected to reuse
        // the same dialog.
        ask.findViewById(R.id.affirm_tv).performClick();
        Intent request = started(set, LoginActivity.class);
        assertEquals("退出登录", request.getStringExtra("type"));
        assertTrue(set.isFinishing());
        // Logging out clears the kept login time to an empty string.
        assertEquals("", new LogInStatus(set).getLoginTime());

        LoginActivity login = open(request);
        type(login, R.id.accounts_et, "13800005013");
        type(login, R.id.password_et, "secret1");
        login.findViewById(R.id.login_bt).performClick();
        idleUntil(login::isFinishing, 5000);
        // Logging in elsewhere replaces the token: the tab's profile query answers the re-login status.
        AppDriver.post("Log", "phone", "13800005013", "password", "secret1");
        MainActivity main = mainTab(R.id.my_ll);
        Intent relogin;
        do { // other parts of the screen may also ask for a login once the token is dropped
            relogin = started(main, LoginActivity.class);
        } while (!"我的".equals(relogin.getStringExtra("type")));
        // The login screen, opened after the token was replaced, finds the kept login time
        // cleared.
        assertEquals("", new LogInStatus(open(relogin)).getLoginTime());
    }
}
