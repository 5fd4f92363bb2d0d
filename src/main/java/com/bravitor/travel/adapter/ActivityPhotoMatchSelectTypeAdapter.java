/*
 * Supplies the rows of a list of photo-match types, showing each type name in the city picker's
 * item layout, with the first row bordered differently.
 */
package com.bravitor.travel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.PhotoMatchType;

public class ActivityPhotoMatchSelectTypeAdapter extends ArrayListAdapter<PhotoMatchType>{
	static class ViewHolder {
		TextView lineItemTitle;
	}

	public ActivityPhotoMatchSelectTypeAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;

		if (null == row) {
			row = mContext.getLayoutInflater().inflate(
					R.layout.activity_line_select_city_item, null);
			
			holder = new ViewHolder();
			holder.lineItemTitle = (TextView) row
					.findViewById(R.id.AcitivityLineSelectCityItem_name);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		// Text and background are both reset on every call because a recycled row still carries
		// the values of the position it last showed; position 0 alone takes the background with a
		// top edge.
		holder.lineItemTitle.setText(mList.get(position).getTypeName());
		
		if(position == 0){
			row.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.selector_border_top_bottom_left_right));
		}else{
			row.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.selector_border_bottom_left_right));
		}
		

		return row;
	}

}
