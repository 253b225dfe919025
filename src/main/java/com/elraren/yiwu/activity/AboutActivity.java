/*
 * Fills an about screen with the app icon, the app label read from ApplicationInfo, and the
 * installed version name. A back control closes the screen.
 */
package com.elraren.yiwu.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraren.yiwu.R;

/**
 * 关于我们：应用名称与版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((ImageView) findViewById(R.id.logo_iv)).setImageResource(R.mipmap.ic_launcher);
        ((TextView) findViewById(R.id.name_tv)).setText(getApplicationInfo().loadLabel(getPackageManager()));
        try {
            // If the package lookup throws, version_tv keeps whatever text the layout gave it.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.version_tv)).setText("版本号：V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Public with a View parameter, so it can serve as a layout click handler. Any id other than
     * rollback_iv is ignored.
     */
    public void aboutClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv:
                finish();
                break;
        }
    }

    /**
     * Network changes reported by BaseActivity are ignored on this screen.
     */
    @Override
    public void onNetChanged(int netMobile) {

    }
}
