/*
 * Binds theme entities to name-only grid cells and picks each cell's border selector from its
 * position, for a grid four cells wide. The first cell gets all four sides, and the rest of the
 * first row get top, bottom and right. Later rows get bottom and right, plus left at each row
 * start.
 */
package com.bravitor.travel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.ThemEntity;

public class ActivityIndexGridViewZhuTiAdapter extends ArrayListAdapter<ThemEntity> {

	public ActivityIndexGridViewZhuTiAdapter(Activity context) {
		super(context);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ViewHolder holder = null;
		if (view == null) {
			view = mContext.getLayoutInflater().inflate(
					R.layout.activity_line_grid_view_item, null);
			holder = new ViewHolder();
			holder.lineItemTitle = (TextView) view.findViewById(R.id.AcitivityLineGridView_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.lineItemTitle.setText(getList().get(position).getName());
		// For example, position 8 is a multiple of 4 and gets bottom-left-right, while position 6
		// gets bottom-right. The border is set on every bind so that recycled cells match their
		// new position.
		if(position==0){
			// 矩形选择框
			view.setBackgroundResource(R.drawable.selector_border_top_bottom_left_right);
		}else if(position==1||position==2||position==3){
			view.setBackgroundResource(R.drawable.selector_border_top_bottom_right);
		}else{
			if(position%4==0&&position>0){
				view.setBackgroundResource(R.drawable.selector_border_bottom_left_right);
			}else{
				view.setBackgroundResource(R.drawable.selector_border_bottom_right);
			}
		}
		return view;
	}

	static class ViewHolder {
		TextView lineItemTitle;
	}
}
