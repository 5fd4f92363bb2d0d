/*
 * Binds theme entities to name-only grid cells and picks each cell's border selector from a fixed
 * set of positions. Positions 0 to 2 get top borders, position 3 gets bottom, left and right, and
 * every later position gets bottom and right. This fits three columns whose second row starts at
 * 3.
 */
package com.bravitor.travel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.ThemEntity;

public class ActivityIndexGridViewZhuTiLineAdapter extends ArrayListAdapter<ThemEntity> {

	public ActivityIndexGridViewZhuTiLineAdapter(Activity context) {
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
		// There is no modulo rule here, so position 6 gets bottom-right with no left side.
		if(position==0){
			// 矩形选择框
			view.setBackgroundResource(R.drawable.selector_border_top_bottom_left_right);
		}else if(position==1||position==2){
			view.setBackgroundResource(R.drawable.selector_border_top_bottom_right);
		}else if(position==3){
			view.setBackgroundResource(R.drawable.selector_border_bottom_left_right);
		}else{
			view.setBackgroundResource(R.drawable.selector_border_bottom_right);
		}
		return view;
	}

	static class ViewHolder {
		TextView lineItemTitle;
	}
}
