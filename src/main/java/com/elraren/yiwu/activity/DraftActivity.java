/*
 * Shows the draft saved under the "draft" key in the "YiWu" preferences, parsed from JSON into a
 * DraftBean and listed through DraftAdapter. When nothing is saved, an empty-state layout is shown
 * instead.
 */
package com.elraren.yiwu.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.elraren.yiwu.Adapter.DraftAdapter;
import com.elraren.yiwu.Bean.DraftBean;
import com.elraren.yiwu.Custom.FullyLinearLayoutManager;
import com.elraren.yiwu.R;

public class DraftActivity extends BaseActivity {
    private RecyclerView draft_rc;
    /**
     * draftBean stays null unless a saved draft string exists.
     */
    private DraftBean draftBeans, draftBean;
    private DraftAdapter draftAdapter;
    private Gson gson;
    private String draft;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private LinearLayout none_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft);
        init();
    }

    private void init() {
        gson = new Gson();
        none_ll = findViewById(R.id.none_ll);
        preferences = getSharedPreferences("YiWu", MODE_PRIVATE);
        // "" is the default when the key is missing and is treated as no draft.
        draft = preferences.getString("draft", "");
        Log.e("草稿箱保存", draft);
        editor = preferences.edit();
        draft_rc = findViewById(R.id.draft_rc);
        // A vertical FullyLinearLayoutManager lays out the list.
        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(this);
        fullyLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        draft_rc.setLayoutManager(fullyLinearLayoutManager);
        // An adapter is attached before parsing, built with the still-null draftBean; it is
        // replaced once a draft is parsed.
        draftAdapter = new DraftAdapter(draftBean, DraftActivity.this);
        draft_rc.setAdapter(draftAdapter);
        if (!draft.equals("")) {
            none_ll.setVisibility(View.GONE);
            draftBean = gson.fromJson(draft, DraftBean.class);
            draftAdapter = new DraftAdapter(draftBean, DraftActivity.this);
            draft_rc.setAdapter(draftAdapter);
        } else {
            none_ll.setVisibility(View.VISIBLE);
            draftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the back-arrow id is handled, and it finishes the screen.
     */
    public void personalClick(View view) {
        switch (view.getId()) {
            case R.id.rollback_iv:
                finish();
                break;
        }
    }

    @Override
    public void onNetChanged(int islink) {
        switch (islink) {
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
        }
    }
}
