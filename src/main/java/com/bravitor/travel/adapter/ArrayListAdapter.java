package com.bravitor.travel.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: holds the rows and the activity that inflates them. setList keeps
 * the list it is given (later changes to it show after notifyDataSetChanged); addList appends a
 * further page to it.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected List<T> mList;
	protected Activity mContext;

	public ArrayListAdapter(Activity context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setList(List<T> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return mList;
	}

	public void addList(List<T> list) {
		if (mList == null) {
			mList = new ArrayList<T>();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}
}
