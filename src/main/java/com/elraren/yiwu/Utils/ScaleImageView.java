/*
 * Holds a list of pictures and a start index set by setUrls; create then builds a full-screen
 * black dialog around a ViewPager and shows it. Pages are built on demand: each is an ImageView
 * fitted to the screen that loads its address through Glide and dismisses the dialog on tap. The
 * start page is read when create runs, so setUrls must be called first. Each create builds a new
 * dialog.
 */
package com.elraren.yiwu.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elraren.yiwu.Util.Const;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer that pages through pictures; a tap closes it.
 */
public class ScaleImageView {

    private Activity activity;
    /**
     * Starts empty, so calling create before setUrls shows a pager with no pages.
     */
    private List<String> urls = new ArrayList<>();
    private int position;

    public ScaleImageView(Activity activity) {
        this.activity = activity;
    }

    /** Picture names as the server gives them (served under /Public/img/), or full addresses. */
    public void setUrls(List<String> urls, int position) {
        // The caller's list itself is stored, and the adapter reads it as pages are built.
        this.urls = urls;
        this.position = position;
    }

    public void create() {
        // final so the page click listeners can dismiss this dialog.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(activity);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null list gives zero pages.
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int i) {
                // Each page gets a new ImageView, and destroyItem removes it, so only pages near
                // the current one exist at a time.
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                String url = urls.get(i);
                // Addresses starting with "http", which includes https, are used as they are;
                // anything else is put after Const.major + "/Public/img/", so a.jpg becomes
                // Const.major followed by /Public/img/a.jpg.
                Glide.with(activity).load(url.startsWith("http") ? url : Const.major + "/Public/img/" + url).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int i, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // This runs after setAdapter because before that there are no pages to select; ViewPager
        // clamps an index outside the list to the nearest page.
        pager.setCurrentItem(position);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // Stretches the dialog's window to fill the whole screen in both directions.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        dialog.show();
    }
}
