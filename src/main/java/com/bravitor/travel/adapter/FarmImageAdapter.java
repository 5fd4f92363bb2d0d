/*
 * Binds farm entries to header rows whose FlowView loads its own big logo from a URL, with the
 * farm name and id beside it. Every bind also records in the iviews map which FlowView now shows
 * each list index. It attaches a FlowTag carrying that index and the logo URL, so other code can
 * reach a farm's image view by index.
 */
package com.bravitor.travel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.FarmEntity;
import com.bravitor.travel.widget.FlowTag;
import com.bravitor.travel.widget.FlowView;

import java.util.HashMap;

public class FarmImageAdapter extends ArrayListAdapter<FarmEntity> {

	/**
	 * Keyed by list index. A recycled FlowView can sit under several keys, and only its most
	 * recent binding reflects what it shows.
	 */
	private HashMap<Integer, FlowView> iviews = new HashMap<Integer, FlowView>();

	public FarmImageAdapter(Activity context) {
		super(context);
	}

	public HashMap<Integer, FlowView> getIviews() {
		return iviews;
	}

	public void setIviews(HashMap<Integer, FlowView> iviews) {
		this.iviews = iviews;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ViewHolder holder = null;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(
					R.layout.line_hearder_item, null);

			holder = new ViewHolder();
			holder.linehearder_rtimg = (FlowView) row
					.findViewById(R.id.linehearder_rtimg);
			holder.linehearder_rtimg.setTagValue(1);
			holder.linehearder_txt = (TextView) row
					.findViewById(R.id.linehearder_txt);
			holder.linehearder_id = (TextView) row
					.findViewById(R.id.linehearder_id);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		holder.linehearder_rtimg.setTagValue(1);
		// The FlowView is handed the URL directly instead of going through an ImageLoader as the
		// other image adapters do.
		holder.linehearder_rtimg.setImageUrl(this.mList.get(position).getBigLogo());
		holder.linehearder_txt.setText(this.mList.get(position)
				.getFarmMingCheng());
		holder.linehearder_id
				.setText(this.mList.get(position).getFarmId());
		
		// A fresh FlowTag is made on each bind, so a recycled view never keeps the index or file
		// name of its previous farm.
		FlowTag param = new FlowTag();
		param.setFlowId(position % this.mList
				.size());
		param.setFileName(this.mList.get(
				position).getBigLogo());
		holder.linehearder_rtimg.setFlowTag(param);
		iviews.put(position % this.mList.size(),
				holder.linehearder_rtimg);
		
		return row;
	}

	static class ViewHolder {
		FlowView linehearder_rtimg;
		TextView linehearder_txt;
		TextView linehearder_id;
	}

}
