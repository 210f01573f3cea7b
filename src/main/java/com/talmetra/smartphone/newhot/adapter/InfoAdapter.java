/*
 * Feeds a ListView from one mixed list of plain strings and InfoItem objects, choosing one of
 * three row layouts for each entry. getItemViewType classifies an entry. getView inflates a row
 * for that type only when no recycled view is supplied, then fills it. getViewTypeCount keeps
 * recycled views within matching layouts. The list is held by reference, so its owner can add
 * entries and call notifyDataSetChanged to show them.
 */
package com.talmetra.smartphone.newhot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.talmetra.smartphone.newhot.info.InfoItem;
import com.information.smartphone.R;

import java.util.ArrayList;

public class InfoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Any entry that is not an InfoItem must be a String, because header rows cast it to String.
     */
    private ArrayList<Object> items;

    public InfoAdapter(Context context, ArrayList<Object> items) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 0 = item row, 1 = header row, 2 = button row
    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof InfoItem) {
            InfoItem item = (InfoItem) getItem(position);
            // An InfoItem whose name is exactly "button" becomes a button row, and its value
            // becomes the button label.
            if (item.getName().equals("button")) {
                return 2;
            } else {
                return 0;
            }
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        InfoItem item;
        View viewChild = convertView;
        // A recycled view is reused as is; it matches this type only because getViewTypeCount
        // reports all three types.
        if (viewChild == null) {
            switch (type) {
                case 0:
                    viewChild = inflater.inflate(R.layout.row_item, parent, false);
                    break;
                case 1:
                    viewChild = inflater.inflate(R.layout.row_header, parent, false);
                    break;
                case 2:
                    viewChild = inflater.inflate(R.layout.row_button, parent, false);
                    break;
                default:
                    break;
            }
        }
        switch (type) {
            case 0:
                item = (InfoItem) getItem(position);
                TextView tv = viewChild.findViewById(R.id.nameLabel);
                TextView value = viewChild.findViewById(R.id.addressLabel);
                tv.setText(item.getName());
                // An empty value is shown as the literal placeholder text instead of a blank
                // field.
                value.setText(item.getValue().equals("") ? "Unknow" : item.getValue());
                break;
            case 1:
                String header = (String) getItem(position);
                TextView txtHeader = viewChild.findViewById(R.id.headerTitle);
                txtHeader.setText(header);
                break;
            case 2:
                item = (InfoItem) getItem(position);
                Button button = viewChild.findViewById(R.id.button_in_list);
                button.setText(item.getValue());
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            default:
                break;

        }
        return viewChild;

    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, 0 through 2.
        return 3;

    }

    @Override
    public boolean isEnabled(int position) {
        // Only name/value rows can be selected; header and button rows are disabled.
        return getItemViewType(position) == 0;
    }

}
