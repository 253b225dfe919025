/*
 * Shows the drafts held in a DraftBean as a RecyclerView list inside an Activity, and lets the
 * user either delete a draft or pick one to hand back. Deleting removes the entry from the bean's
 * list, writes the whole bean back as JSON under the "draft" key of the "YiWu" shared preferences,
 * and refreshes the list only if that write succeeds. Picking a draft, by tapping its text or its
 * row, puts it in the result Intent under "draft" with result code 1 and finishes the Activity, so
 * the caller receives it as an activity result. Rows and the saved JSON both come from the same
 * bean instance.
 */
package com.elraren.yiwu.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elraren.yiwu.Bean.DraftBean;
import com.elraren.yiwu.R;

import java.io.Serializable;

public class DraftAdapter extends RecyclerView.Adapter<DraftAdapter.BeautyViewHolder> {

    /**
     * The bean whose list supplies every row; delete mutates this same list before serialising it,
     * so what is stored is what remains on screen.
     */
    private DraftBean draftBean;
    /**
     * Typed as Activity rather than Context because the item clicks call setResult and finish on
     * it.
     */
    private Activity mContext;
    private Handler mHandler = new Handler();
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    /**
     * 集合的构造函数
     *
     * @param draftBean 集合
     * @param mContext  上下文
     */

    public DraftAdapter(DraftBean draftBean, Activity mContext) {
        this.draftBean = draftBean;
        this.mContext = mContext;
        // Opens the private "YiWu" preferences once; the editor is kept so each delete reuses it
        // instead of creating a new one.
        preferences = this.mContext.getSharedPreferences("YiWu", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Holds the row's views, looked up once per inflated row so that binding needs no further
     * findViewById calls.
     */
    static class BeautyViewHolder extends RecyclerView.ViewHolder {
        TextView time_tv;
        TextView share_tv;
        RelativeLayout draft_rl;
        TextView content_tv;
        ImageView delete_iv;

        public BeautyViewHolder(View view) {
            super(view);
            time_tv = view.findViewById(R.id.time_tv);
            share_tv = view.findViewById(R.id.share_tv);
            draft_rl = view.findViewById(R.id.draft_rl);
            content_tv = view.findViewById(R.id.content_tv);
            delete_iv = view.findViewById(R.id.delete_iv);
        }

    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.draft_item_layout, parent, false);
        BeautyViewHolder holder = new BeautyViewHolder(view);
        return holder;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(BeautyViewHolder holder, int position) {
        // Time and details are shown exactly as stored in the draft at this position, with no
        // formatting.
        holder.time_tv.setText(draftBean.getList().get(position).getTime());
        holder.content_tv.setText(draftBean.getList().get(position).getDetails());
        holder.delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is redrawn with notifyDataSetChanged only when delete returns true,
                // meaning the preference commit succeeded; otherwise only the failure toast is
                // shown.
                if (delete(position)) {
                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The cast needs the draft item to be Serializable at run time; if it is not, the click
        // throws ClassCastException before any result is set.
        holder.content_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("draft", (Serializable) draftBean.getList().get(position));
                mContext.setResult(1, intent);
                mContext.finish();
            }
        });
        // Tapping anywhere on the row behaves exactly like tapping the text: the draft goes back
        // with result code 1 and the Activity closes.
        holder.draft_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("draft", (Serializable) draftBean.getList().get(position));
                mContext.setResult(1, intent);
                mContext.finish();
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null bean gives an empty list instead of failing; a non-null bean is expected to carry
        // a non-null list.
        if (draftBean != null) {
            return draftBean.getList().size();
        } else {
            return 0;
        }
    }

    /**
     * 删除草稿
     *
     * @param position 草稿位置
     */
    public boolean delete(int position) {
        // Removes first, then serialises the whole remaining bean; deleting index 1 of three
        // drafts stores JSON that holds two.
        draftBean.getList().remove(position);
        Gson gson = new Gson();
        //将对象转成Json字符串
        editor.putString("draft", gson.toJson(draftBean));
        // commit writes synchronously and returns whether the write succeeded, which is the value
        // the delete click branches on.
        return editor.commit();
    }

}
