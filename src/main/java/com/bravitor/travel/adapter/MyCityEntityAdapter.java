/*
 * Lists CityInfoEntity items, showing each city name with an optional section heading above it.
 * The heading letter is the first character of PinyinUtils.converterToFirstSpell applied to the
 * city name. A row shows the heading only when that letter differs from the previous row's letter,
 * so the list is expected to be ordered with equal letters next to each other. Row 0 always shows
 * a fixed heading text, and rows whose py equals a fixed marker never show one.
 */
package com.bravitor.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.CityInfoEntity;
import com.bravitor.travel.util.PinyinUtils;

import java.util.List;

/**
 * 
 * 城市列表
 * 
 */
public class MyCityEntityAdapter extends BaseAdapter {

	private List<CityInfoEntity> cityInfoEntities;
	private Context context;
    /**
     * Keeps the caller's list by reference, so getCount and getView always read its current
     * contents.
     */
    public MyCityEntityAdapter(Context context, List<CityInfoEntity> cityInfoEntities) {
		super();
		this.context = context;
		this.cityInfoEntities = cityInfoEntities;
	}

	@Override
	public int getCount() {
		return cityInfoEntities.size();
	}

	@Override
	public Object getItem(int arg0) {
		return  cityInfoEntities.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not follow an item if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
			vh = new ViewHolder();
			convertView.setTag(vh);
			vh.tv_catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
			vh.tv_line = (TextView) convertView.findViewById(R.id.line);
			vh.tv_nick = (TextView) convertView.findViewById(R.id.tv_nick);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// If the converted name is "bj", the catalog is "b". An empty conversion result would make
		// substring throw.
		String catalog = PinyinUtils.converterToFirstSpell(cityInfoEntities.get(position).getCityName()).substring(0, 1);
		// Row 0 has no previous row to compare with, so it always shows the heading and gets the
		// fixed text in place of a letter.
		if(position == 0){
			vh.tv_catalog.setVisibility(View.VISIBLE);
			vh.tv_line.setVisibility(View.VISIBLE);
			vh.tv_catalog.setText("热门城市");
		}else{
			// With letters b, b, c at rows 1, 2 and 3, row 1 shows "b", row 2 hides its heading,
			// and row 3 shows "c".
			String lastCatalog = PinyinUtils.converterToFirstSpell(cityInfoEntities.get(position-1).getCityName()).substring(0, 1);
			if (catalog.equals(lastCatalog)) {
				vh.tv_catalog.setVisibility(View.GONE);
				vh.tv_line.setVisibility(View.GONE);
			} else {
				vh.tv_catalog.setVisibility(View.VISIBLE);
				vh.tv_line.setVisibility(View.VISIBLE);
				vh.tv_catalog.setText(catalog);

			}

			// This check runs after the letter comparison and overrides it, so rows with this py
			// stay under row 0's heading. The py must be non-null.
			if(cityInfoEntities.get(position).getPy().equals("热门")){
				vh.tv_catalog.setVisibility(View.GONE);
				vh.tv_line.setVisibility(View.GONE);
			}

		}

		vh.tv_nick.setText(cityInfoEntities.get(position).getCityName());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_catalog;// 目录
		TextView tv_line;
		TextView tv_nick;
	}
}
