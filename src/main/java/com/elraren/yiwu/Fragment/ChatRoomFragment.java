/*
 * Shows a chat screen whose messages live only in memory: three fixed messages added before the
 * adapter is created, plus whatever the user types. Tapping more_iv appends the typed text as a
 * Msg with second argument 1 and scrolls to it; nothing is sent over the network.
 */
package com.elraren.yiwu.Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.elraren.yiwu.Adapter.MsgAdApter;
import com.elraren.yiwu.Chat.Msg;
import com.elraren.yiwu.R;
import com.elraren.yiwu.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomFragment extends BaseFragment {

    private View view;
    /**
     * Shared by initMsgs, the click handler and the adapter; messages are only ever added to it.
     */
    private List<Msg> msgList = new ArrayList<Msg>();

    private EditText inputText;
    private ImageView more_iv;
    private RecyclerView msgRecyclerView;
    private MsgAdApter msgAdApter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chat_room, container, false);

        // Fills the list before the adapter reads it, so the three messages appear on the first
        // draw.
        initMsgs();

        inputText = view.findViewById(R.id.input_text);
        more_iv = view.findViewById(R.id.more_iv);
        msgRecyclerView = view.findViewById(R.id.msg_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        msgRecyclerView.setLayoutManager(layoutManager);
        msgAdApter = new MsgAdApter(msgList, getActivity());
        msgRecyclerView.setAdapter(msgAdApter);


        more_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputText.getText().toString();
                // Only the exact empty string is skipped; text made only of spaces is still added.
                if (!"".equals(content)) {
                    Msg msg = new Msg(content, 1);
                    msgList.add(msg);
                    // Notifying just the new position lets the RecyclerView insert one row.
                    // Example: after the three starting messages, the first typed message lands at
                    // index 3, and the list scrolls there.
                    msgAdApter.notifyItemInserted(msgList.size() - 1);
                    msgRecyclerView.scrollToPosition(msgList.size() - 1);
                    // Clearing the field after adding keeps a second tap from adding the same text
                    // again.
                    inputText.setText("");
                }
            }
        });
        return view;
    }

    private void initMsgs() {
        Msg msg1 = new Msg("您好.", 0);
        msgList.add(msg1);

        Msg msg2 = new Msg("我有个问题想咨询下", 1);
        msgList.add(msg2);

        Msg msg3 = new Msg("我有个问题想咨询下", 0);
        msgList.add(msg3);
    }
    @Override
    public void onNetChanged(int netState) {
        // Only logs the new state: -1 no network, 0 mobile, 1 Wi-Fi; other values do nothing.
        switch (netState) {
            case -1:
                Log.e("全局监听网络状态", "没有网络");
                break;
            case 0:
                Log.e("全局监听网络状态", "移动网络");
                break;
            case 1:
                Log.e("全局监听网络状态", "WIFI网络");
                break;
        }
    }

}
