/*
 * Supplies the rows of a single-column list of line destinations, each showing the entity's city
 * name in a reused item layout, with the first row given a differently bordered background.
 */
package com.bravitor.travel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.impl.LineDestinationEntity;

public class ActivityLineSelectCityAdapter extends ArrayListAdapter<LineDestinationEntity>{
	static class ViewHolder {
		TextView lineItemTitle;
	}

	public ActivityLineSelectCityAdapter(Activity context) {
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
		holder.lineItemTitle.setText(mList.get(position).getShiName());
		
		// Only position 0 takes the background with a top edge; every later row omits it, so
		// stacked rows share one line between them instead of doubling it.
		if(position == 0){
			row.setBackgroundResource(R.drawable.selector_border_top_bottom_left_right);
		}else{
			row.setBackgroundResource(R.drawable.selector_border_bottom_left_right);
		}
		

		return row;
	}

}
