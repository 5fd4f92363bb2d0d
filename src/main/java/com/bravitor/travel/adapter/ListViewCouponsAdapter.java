/*
 * Binds each CouponsEntity in the adapter's list to a row inflated from
 * item_listview_mytravel_coupons, and keeps the row's child views in a ViewHolder stored as the
 * row's tag. Because of that tag, findViewById runs only when a row is first inflated, and a
 * recycled row is just rebound. On every bind, getView first hides all three status labels and
 * then shows at most one of them, chosen by the item's state string. It then fills the text fields
 * from the item at the same position.
 */
package com.bravitor.travel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.CouponsEntity;

public class ListViewCouponsAdapter extends ArrayListAdapter<CouponsEntity> {
    public ListViewCouponsAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder _ViewHolder;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder is built; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            _ViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_listview_mytravel_coupons, null);
            _ViewHolder.mImageView_isOver = (ImageView) convertView
                    .findViewById(R.id.item_listview_coupons_IsOverTime);
            _ViewHolder.mTextView_content = (TextView) convertView
                    .findViewById(R.id.item_listview_coupons_content);
            _ViewHolder.mTextView_Createtime = (TextView) convertView
                    .findViewById(R.id.item_listview_coupons_createtime);
            _ViewHolder.mTextView_name = (TextView) convertView
                    .findViewById(R.id.item_listview_coupons_name);
            _ViewHolder.mTextView_overtime = (TextView) convertView
                    .findViewById(R.id.item_listview_coupons_overtime);
            _ViewHolder.mTextView_useing = (TextView) convertView
                    .findViewById(R.id.item_listview_coupons_useing);
            _ViewHolder.mTextView_unuse = (TextView) convertView
                    .findViewById(R.id.item_listview_coupons_unuse);
            _ViewHolder.mTextView_used = (TextView) convertView
                    .findViewById(R.id.item_listview_coupons_used);
            // The tag is the only link between a row and its holder, and the else branch below
            // depends on it being set here.
            convertView.setTag(_ViewHolder);

        } else {
            _ViewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled row still shows whatever label was made visible for its previous item, so all
        // three are reset first. A state other than "0", "1" or "2" leaves all three hidden.
        _ViewHolder.mTextView_unuse.setVisibility(View.GONE);
        _ViewHolder.mTextView_used.setVisibility(View.GONE);
        _ViewHolder.mTextView_useing.setVisibility(View.GONE);
        // The state must be non-null here, because equals is called on it. "0" shows the unuse
        // label, "1" the used label and "2" the useing label.
        if (getList().get(position).getState().equals("0")) {
            _ViewHolder.mTextView_unuse.setVisibility(View.VISIBLE);
        } else if (getList().get(position).getState().equals("1")) {
            _ViewHolder.mTextView_used.setVisibility(View.VISIBLE);
        } else if (getList().get(position).getState().equals("2")) {
            _ViewHolder.mTextView_useing.setVisibility(View.VISIBLE);
        }
        _ViewHolder.mTextView_content.setText(getList().get(position).getNum());
        // The price is joined to a fixed suffix, so a price of "50" is shown as "50" followed by
        // that text.
        _ViewHolder.mTextView_name.setText(getList().get(position).getPrice() + "元现金券");
        _ViewHolder.mTextView_Createtime.setText(getList().get(position).getCreateTime());
        _ViewHolder.mTextView_overtime.setText(getList().get(position).getEndTime());
        return convertView;
    }

    /**
     * Caches one inflated row's child views; there is one instance per inflated row, reached
     * through the row's tag.
     */
    class ViewHolder {
        TextView mTextView_content;
        TextView mTextView_name;
        TextView mTextView_Createtime;
        TextView mTextView_overtime;
        TextView mTextView_useing;
        TextView mTextView_unuse;
        ImageView mImageView_isOver;
        TextView mTextView_used;
    }

}
