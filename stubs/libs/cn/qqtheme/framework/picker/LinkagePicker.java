// Stand-in for the AndroidPicker library's LinkagePicker: a dialog with two or three list columns
// whose lists come from the DataProvider (each from the selections left of it); OK reports the
// chosen strings to the OnStringPickListener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** T is the item type of the callers' generic form; items are handed over as strings. */
public class LinkagePicker<T> {

    public interface DataProvider {

        List<String> provideFirstData();

        List<String> provideSecondData(int firstIndex);

        List<String> provideThirdData(int firstIndex, int secondIndex);

        boolean isOnlyTwo();
    }

    public interface OnStringPickListener {

        void onPicked(String first, String second, String third);
    }

    private final Activity activity;
    private final DataProvider provider;
    private final List<List<String>> data = new ArrayList<>();
    private final int[] selected = new int[3];
    private String firstLabel = "", secondLabel = "";
    private boolean useWeight;
    private int paddingLeftRight, paddingTopBottom;
    private OnStringPickListener listener;
    private ListView[] columns;

    public LinkagePicker(Activity activity, DataProvider provider) {
        this.activity = activity;
        this.provider = provider;
    }

    /** The list columns never wrap around, so there is nothing to turn off. */
    public void setCycleDisable(boolean cycleDisable) {
    }

    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public void setLabel(String firstLabel, String secondLabel) {
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }

    public void setSelectedIndex(int firstIndex, int secondIndex) {
        selected[0] = firstIndex;
        selected[1] = secondIndex;
    }

    public void setContentPadding(int leftAndRight, int topAndBottom) {
        paddingLeftRight = leftAndRight;
        paddingTopBottom = topAndBottom;
    }

    public void setOnStringPickListener(OnStringPickListener listener) {
        this.listener = listener;
    }

    /**
     * This stub shows a centred AlertDialog of plain ListViews with the platform's OK and Cancel
     * buttons. The library instead shows scrolling wheel views in a dialog at the bottom of the
     * screen, with its own cancel and submit bar.
     */
    public void show() {
        LinearLayout row = new LinearLayout(activity);
        row.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
        int height = (int) (220 * activity.getResources().getDisplayMetrics().density);
        columns = new ListView[provider.isOnlyTwo() ? 2 : 3];
        for (int i = 0; i < columns.length; i++) {
            final int level = i;
            ListView column = new ListView(activity);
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
            row.addView(column, useWeight ? new LinearLayout.LayoutParams(0, height, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
            columns[i] = column;
        }
        fill(0);
        new AlertDialog.Builder(activity)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onPicked(itemAt(0), itemAt(1), columns.length == 3 ? itemAt(2) : null);
                        }
                    }
                })
                .show();
    }

    private String itemAt(int level) {
        List<String> items = data.get(level);
        return selected[level] < items.size() ? items.get(selected[level]) : null;
    }

    /** Asks the provider again for the lists from level on and refills their columns. */
    private void fill(int level) {
        while (data.size() > level) {
            data.remove(data.size() - 1);
        }
        for (int i = level; i < 3; i++) {
            List<String> items;
            if (i == 0) {
                items = provider.provideFirstData();
            } else if (i == 1) {
                items = provider.provideSecondData(selected[0]);
            } else {
                items = provider.provideThirdData(selected[0], selected[1]);
            }
            items = items == null ? Collections.<String>emptyList() : items;
            if (selected[i] >= items.size()) {
                selected[i] = 0;
            }
            data.add(items);
            if (i < columns.length) {
                fillColumn(i, items);
            }
        }
    }

    private void fillColumn(final int level, List<String> items) {
        String label = level == 0 ? firstLabel : level == 1 ? secondLabel : "";
        List<String> texts = new ArrayList<>();
        for (String item : items) {
            texts.add(item + label);
        }
        columns[level].setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(position == selected[level] ? Color.BLACK : Color.GRAY);
                return view;
            }
        });
        columns[level].setSelection(selected[level]);
    }
}
