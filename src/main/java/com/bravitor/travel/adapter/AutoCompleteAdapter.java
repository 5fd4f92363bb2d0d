/*
 * Feeds an AutoCompleteTextView from the caller's history list. HistoryFilter builds a new list of
 * matches in performFiltering, and publishResults swaps that list into mObjects, which getCount,
 * getItem and getView read. getView attaches a click handler only to the clear row. clearHistory
 * removes the stored preference entry and empties both the caller's list and the shown rows.
 */
package com.bravitor.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bravitor.travel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search suggestions from the search history: the stored terms that contain the typed text, at
 * most maxMatch of them, followed by the "删除历史记录" entry, whose tap clears the history (the
 * stored "history" of the "network_url" preferences and the caller's list).
 */
public class AutoCompleteAdapter extends BaseAdapter implements Filterable {

	private static final String CLEAR = "删除历史记录";

	private final Context context;
	/**
	 * The caller's own list: filtering reads it under its lock, and clearHistory empties it.
	 */
	private final ArrayList<String> mOriginalValues;
	private final int maxMatch;
	/**
	 * Replaced, not edited in place, by each filter result or clear.
	 */
	private List<String> mObjects = new ArrayList<String>();
	private Filter mFilter;

	public AutoCompleteAdapter(Context context, ArrayList<String> mOriginalValues, int maxMatch) {
		this.context = context;
		this.mOriginalValues = mOriginalValues;
		this.maxMatch = maxMatch;
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.simple_list_item_for_autocomplete, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.simple_item_0);
		String value = mObjects.get(position);
		text.setText(value);
		if (CLEAR.equals(value)) {
			// Rows are recycled, so the listener is set or removed on every bind.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					clearHistory();
				}
			});
		} else {
			// Other rows leave the tap to the AutoCompleteTextView, which takes the term.
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
		}
		return convertView;
	}

	private void clearHistory() {
		// commit writes the removal before the in-memory lists are cleared.
		context.getSharedPreferences("network_url", Context.MODE_PRIVATE).edit()
				.remove("history").commit();
		mOriginalValues.clear();
		mObjects = new ArrayList<String>();
		notifyDataSetChanged();
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new HistoryFilter();
		}
		return mFilter;
	}

	private class HistoryFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			// A null constraint is treated as empty text, and spaces around the typed text are
			// trimmed before matching.
			String typed = prefix == null ? "" : prefix.toString().trim();
			List<String> values = new ArrayList<String>();
			synchronized (mOriginalValues) {
				for (String value : mOriginalValues) {
					// Terms are scanned in stored order, and the scan stops once maxMatch are
					// taken. With maxMatch 3 and five matches, the first three are kept and the
					// clear row makes four.
					if (values.size() >= maxMatch) {
						break;
					}
					if (!CLEAR.equals(value) && value.contains(typed)) {
						values.add(value);
					}
				}
			}
			// The clear row is added only when something matched, so no match leaves the list
			// empty.
			if (values.size() > 0) {
				values.add(CLEAR);
			}
			FilterResults results = new FilterResults();
			results.values = values;
			results.count = values.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// A zero count invalidates the list so the view drops its old rows; otherwise it
			// redraws with the new ones.
			mObjects = (List<String>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
