/*
 * Base fragment that turns the framework's visibility hint into two hooks a subclass can override:
 * one fired on first visibility and one fired on every visibility change. Both hooks fire only
 * once a root view exists. If the hint arrives earlier, onViewCreated replays it. The flags are
 * reset in onCreate and onDestroy. On creation it also styles the system bars and, during the
 * night window checked by hourMinuteBetween, shows a dialog with a random image.
 */
package com.elraren.yiwu.Fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gyf.barlibrary.ImmersionBar;
import com.elraren.yiwu.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * describe:（碎片基类） <br>
 */
public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";

    /**
     * 是否第一次加载
     */
    private boolean isFirstVisible;
    /**
     * 是否显示
     */
    private boolean isFragmentVisible;
    /**
     * 是否重用view
     */
    private boolean isReuseView;
    /**
     * 布局
     */
    private View rootView;


    // 弹出随机图片的打烊提示框
    public void closing() {
        // Twelve candidate images; nextInt(size) below picks an index from 0 to 11, each equally
        // likely.
        final List<Integer> list = new ArrayList<>();
        list.add(R.drawable.closing_2);
        list.add(R.drawable.closing_3);
        list.add(R.drawable.closing_6);
        list.add(R.drawable.closing_8);
        list.add(R.drawable.closing_9);
        list.add(R.drawable.closing_10);
        list.add(R.drawable.closing_14);
        list.add(R.drawable.closing_15);
        list.add(R.drawable.closing_16);
        list.add(R.drawable.closing_17);
        list.add(R.drawable.closing_18);
        list.add(R.drawable.closing_19);

        int i = new Random().nextInt(list.size());
        LayoutInflater inflaterDl = LayoutInflater.from(this.getContext());
        View layout = inflaterDl.inflate(R.layout.closing_dialog_layout, null);
        ImageView closing_iv = layout.findViewById(R.id.closing_iv);
        closing_iv.setBackgroundResource(list.get(i));
        // The dialog spans the full width, cannot be dismissed by touching outside it, and its
        // window is offset 20 px vertically from the centred position.
        final Dialog dialog = new Dialog(this.getContext(), R.style.ActionSheetDialogStyle);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialog.show();

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the visibility flags before anything else, so a recreated fragment starts as
        // never shown.
        initVariable();
        ImmersionBar.with(this).transparentStatusBar()
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();
        // The time is checked only at creation, so the dialog can appear at most once per
        // onCreate.
        boolean isTrue = hourMinuteBetween();
        if (isTrue) {
            closing();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Only the first view is stored; on later calls rootView is already set and the
        // pending-hint replay is skipped.
        if (rootView == null) {
            rootView = view;
            // 如果setUserVisibleHint()在rootView创建前调用时，那么
            // 就等到rootView创建完后才回调onFragmentVisibleChange(true)
            // 保证onFragmentVisibleChange()的回调发生在rootView创建完成之后，以便支持ui操作
            if (getUserVisibleHint()) {
                if (isFirstVisible) {
                    onFragmentFirstVisible();
                    isFirstVisible = false;
                }
                onFragmentVisibleChange(true);
                isFragmentVisible = true;
            }
        }
        // With reuse on, which initVariable sets by default, the framework is handed the stored
        // first view instead of the new one.
        super.onViewCreated(isReuseView ? rootView : view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing rootView here lets the next onCreate/onViewCreated cycle store a fresh view.
        initVariable();
    }

    private void initVariable() {
        isFirstVisible = true;
        isFragmentVisible = false;
        rootView = null;
        isReuseView = true;
    }

    protected void reuseView(boolean isReuse) {
        isReuseView = isReuse;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists the hint is only recorded by the framework; onViewCreated fires
        // the callbacks later from getUserVisibleHint().
        if (rootView == null) {
            return;
        }
        // The first-visible hook runs once, before the first onFragmentVisibleChange(true).
        if (isFirstVisible && isVisibleToUser) {
            onFragmentFirstVisible();
            isFirstVisible = false;
        }
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }
        // A hide only notifies subclasses if the fragment was shown, so repeated false hints do
        // not fire twice.
        if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    protected boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    /**
     * 当Fragment对用户第一次可见
     */
    protected void onFragmentFirstVisible() {

    }

    /**
     * 当Fragment对用户可见性发生变化
     *
     * @param isVisible true  ： 对用户可见
     *                  false ： 对用户不可见
     */
    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    public boolean hourMinuteBetween() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Minutes since midnight; the window 30..300 is 00:30 to 05:00 inclusive, e.g. 02:15 gives
        // 135 and returns true, while 05:01 gives 301 and returns false.
        int time = hour * 60 + minute;
        return time >= 30 && time <= 300;
    }

}
