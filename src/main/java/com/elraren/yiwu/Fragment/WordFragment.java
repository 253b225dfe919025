/*
 * Lists eight fixed message categories, each a label and icon, through WordListAdapter. Tapping a
 * row starts the activity that matches the row's index. The order of entries in the list must
 * match the click switch case by case.
 */
package com.elraren.yiwu.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elraren.yiwu.Adapter.WordListAdapter;
import com.elraren.yiwu.Bean.WordListBean;
import com.elraren.yiwu.R;
import com.elraren.yiwu.activity.AnnouncementActivity;
import com.elraren.yiwu.activity.AttentionOthersIntentActivity;
import com.elraren.yiwu.activity.CommentActivity;
import com.elraren.yiwu.activity.CustomerServiceActivity;
import com.elraren.yiwu.activity.DealActivity;
import com.elraren.yiwu.activity.LikeActivity;
import com.elraren.yiwu.activity.MyActivity;
import com.elraren.yiwu.activity.PrivateChatActivity;
import com.elraren.yiwu.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class WordFragment extends BaseFragment {
    private View view;
    private ListView word_classify_lv;
    private WordListAdapter mWordListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_word, container, false);
        init();
        return view;
    }

    private void init() {
        word_classify_lv = view.findViewById(R.id.word_classify_lv);
        // Each entry's index is the position the click switch uses; inserting or reordering
        // entries shifts every later case to a different activity.
        List<WordListBean> list=new ArrayList<WordListBean>();
        list.add(new WordListBean("评论回复",R.mipmap.word_01));
        list.add(new WordListBean("点赞",R.mipmap.praise_01));
        list.add(new WordListBean("被关注",R.mipmap.concen_01));
        list.add(new WordListBean("@我的",R.mipmap.my_icon));
        list.add(new WordListBean("交易信息",R.mipmap.private_chat));
        list.add(new WordListBean("私聊",R.mipmap.deal_1));
        list.add(new WordListBean("官方客服",R.mipmap.customer_service_executive));
        list.add(new WordListBean("系统公告",R.mipmap.notice_01));
        mWordListAdapter = new WordListAdapter(list, getActivity());
        word_classify_lv.setAdapter(mWordListAdapter);
        // Maps the tapped row to its screen. Example: row 0 (comment replies) opens
        // CommentActivity, and row 7 (system announcements) opens AnnouncementActivity.
        word_classify_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Positions run from 0 to 7; any other position matches no case and starts
                // nothing.
                switch (position){
                    case 0:
                        intent=new Intent(getActivity(), CommentActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent=new Intent(getActivity(), LikeActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent=new Intent(getActivity(), AttentionOthersIntentActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent=new Intent(getActivity(), MyActivity.class);
                        startActivity(intent);
                        break;
                    case 4:
                        intent=new Intent(getActivity(), DealActivity.class);
                        startActivity(intent);
                        break;
                    case 5:
                        intent=new Intent(getActivity(), PrivateChatActivity.class);
                        startActivity(intent);
                        break;
                    case 6:
                        // Only the customer-service row passes an extra, the row's label under
                        // "key".
                        intent=new Intent(getActivity(), CustomerServiceActivity.class);
                        intent.putExtra("key","官方客服");
                        startActivity(intent);
                        break;
                    case 7:
                        intent=new Intent(getActivity(), AnnouncementActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Logs the state only; codes other than 1, 0 and -1 produce no output.
     */
    @Override
    public void onNetChanged(int netWorkState) {
        // 1: WIFI, 0: mobile, -1: no network
        switch (netWorkState) {
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
        }
    }
}
