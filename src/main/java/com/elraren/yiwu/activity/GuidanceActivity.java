/*
 * Shows a swipeable intro of three full-screen colored pages, each a centered white title. A small
 * pager adapter builds them in code from two parallel arrays. A page listener reveals the enter
 * button only on the last page. That button opens the main screen and closes this one.
 */
package com.elraren.yiwu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elraren.yiwu.R;

/**
 * 引导页：首次启动时由LaunchActivity打开，看完后进入MainActivity
 */
public class GuidanceActivity extends AppCompatActivity {

    private static final String[] TITLES = {"发现", "市场", "消息"};
    /**
     * Parallel to TITLES: page i uses COLORS[i], and getCount follows TITLES, so COLORS must be at
     * least as long.
     */
    private static final int[] COLORS = {0xFF3275EC, 0xFFF1371A, 0xFF2BAE66};

    private ViewPager guidance_vp;
    private TextView experience_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidance);
        init();
    }

    private void init() {
        guidance_vp = findViewById(R.id.guidance_vp);
        experience_tv = findViewById(R.id.experience_tv);
        guidance_vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(GuidanceActivity.this);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(30);
                page.setTextColor(Color.WHITE);
                page.setBackgroundColor(COLORS[position]);
                page.setText(TITLES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        guidance_vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // This fires only on a page change, not for the first page shown, so the button's
            // state on page 0 comes from the layout.
            @Override
            public void onPageSelected(int position) {
                // 最后一页才显示进入按钮
                experience_tv.setVisibility(position == TITLES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void guidanceClick(View view) {
        switch (view.getId()) {
            case R.id.experience_tv://立即体验
                startActivity(new Intent(this, MainActivity.class));
                // Finishing means back from the main screen does not return to the intro.
                finish();
                break;
        }
    }
}
