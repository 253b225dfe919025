// Stand-in for the pickerview library's OptionsPickerView: a dialog with one list column per
// level (up to three, each level's list chosen by the selections left of it); OK reports the
// chosen indices to the builder's listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView {

    private final OptionsPickerBuilder builder;
    private List<?> items1;
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;
    private final int[] selected = new int[3];
    private ListView[] columns;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
    }

    /**
     * Unlike the library's wheel picker, this shows plain lists in an AlertDialog. An option is
     * chosen by tapping its row, and the centre text colour marks the tapped row.
     */
    public void show() {
        Context context = builder.context;
        final LinearLayout row = new LinearLayout(context);
        int height = (int) (220 * context.getResources().getDisplayMetrics().density);
        columns = new ListView[items3 != null ? 3 : items2 != null ? 2 : 1];
        for (int i = 0; i < columns.length; i++) {
            final int level = i;
            ListView column = new ListView(context);
            column.setDivider(new ColorDrawable(builder.dividerColor));
            column.setDividerHeight(1);
            column.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selected[level] = position;
                    for (int j = level + 1; j < selected.length; j++) {
                        selected[j] = 0;
                    }
                    fill(level);
                }
            });
            row.addView(column, new LinearLayout.LayoutParams(0, height, 1));
            columns[i] = column;
        }
        fill(0);
        new AlertDialog.Builder(context)
                .setTitle(builder.title)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.listener.onOptionsSelect(selected[0], selected[1], selected[2], row);
                    }
                })
                .show();
    }

    /** Refills the column at level and every column right of it from the current selections. */
    private void fill(int level) {
        for (int i = level; i < columns.length; i++) {
            final int column = i;
            List<?> items = itemsOf(i);
            List<String> texts = new ArrayList<>();
            for (Object item : items) {
                texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
            columns[i].setAdapter(new ArrayAdapter<String>(builder.context, android.R.layout.simple_list_item_1, texts) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    view.setTextSize(builder.contentTextSize);
                    view.setTextColor(position == selected[column] ? builder.textColorCenter : Color.GRAY);
                    return view;
                }
            });
            columns[i].setSelection(selected[i]);
        }
    }

    private List<?> itemsOf(int level) {
        if (level == 0) {
            return items1;
        }
        List<?> parent = level == 1 ? items2 : items3;
        for (int i = 0; i < level; i++) {
            if (parent == null || selected[i] >= parent.size()) {
                return Collections.emptyList();
            }
            parent = (List<?>) parent.get(selected[i]);
        }
        return parent == null ? Collections.emptyList() : parent;
    }
}
