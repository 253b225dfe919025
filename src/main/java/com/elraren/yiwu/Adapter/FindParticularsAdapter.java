/*
 * Declares a RecyclerView adapter with four view-type constants, but as written it reports zero
 * items, binds nothing and creates no holders, so a list using it stays empty.
 */
package com.elraren.yiwu.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class FindParticularsAdapter extends RecyclerView.Adapter {
    private final int ONE_VIEW = 1;
    private final int TOW_VIEW = 2;
    private final int THEE_VIEW = 3;
    private final int FOUR_VIEW = 4;
    private Context context;

    @Override
    public int getItemCount() {
        // With zero items RecyclerView never asks for a holder, so the null returned below is
        // never handed to it.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }
}
