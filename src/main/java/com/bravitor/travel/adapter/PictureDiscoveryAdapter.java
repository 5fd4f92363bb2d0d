/*
 * Supplies a fixed 300 rows of FlowView images by cycling through mList with position %
 * mList.size(), so pictures repeat down the list. Each bind sets the image URL, hidden name text
 * and id on a recycled holder, and tags the FlowView with a new FlowTag carrying the wrapped index
 * and URL. It then records that FlowView in iviews under the wrapped index, and other code can
 * reach the map through getIviews. mList must be non-empty while rows are bound, because a modulus
 * by zero throws ArithmeticException.
 */
package com.bravitor.travel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.PictureEntity;
import com.bravitor.travel.widget.FlowTag;
import com.bravitor.travel.widget.FlowView;

import java.util.HashMap;

public class PictureDiscoveryAdapter extends ArrayListAdapter<PictureEntity>{
    /**
     * Maps each wrapped index to the FlowView bound for it most recently; a later row with the
     * same index replaces the earlier entry.
     */
    private HashMap<Integer,FlowView> iviews=new HashMap<Integer,FlowView>();
    public HashMap<Integer,FlowView> getIviews() {
		return iviews;
	}

	public void setIviews(HashMap<Integer,FlowView> iviews) {
		this.iviews = iviews;
	}

	public PictureDiscoveryAdapter(Activity context) {
        super(context);
    }
    @Override
    public int getCount() {
        // The count does not depend on the list size: with 4 pictures, each one appears 75 times.
        return 300;
    }
    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;
        if (row == null) {
            row=LayoutInflater.from(mContext).inflate(R.layout.line_hearder_item2, null);
            holder = new ViewHolder();
            holder.linehearder_rtimg=(FlowView)row.findViewById(R.id.linehearder_rtimg);
            holder.linehearder_txt=(TextView)row.findViewById(R.id.linehearder_txt);
            holder.linehearder_id=(TextView)row.findViewById(R.id.linehearder_id);
            // The name text is hidden once, when the row is inflated, and it is still filled in on
            // every bind below.
            holder.linehearder_txt.setVisibility(View.GONE);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
       // These display settings are applied again on every bind, so a recycled view always ends up
       // with the same configuration.
       holder.linehearder_rtimg.setBacgroundOrBitmap(true);
       holder.linehearder_rtimg.setAdjustViewBounds(true);
       holder.linehearder_rtimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
       // For position 7 and 3 pictures, index 7 % 3 = 1 is used for the image, text, id, tag and
       // map key.
       holder.linehearder_rtimg.setImageUrl(mList.get(position % mList.size()).getPhotoURL());
       holder.linehearder_txt.setText(mList.get(position % mList.size()).getPhotoName());
       holder.linehearder_id.setText(mList.get(position % mList.size()).getId());
       // The view id is overwritten with the wrapped index, so the view id, the FlowTag id and the
       // iviews key all carry the same number.
       holder.linehearder_rtimg.setId(position % mList.size());
       // A new FlowTag is built on every bind, so a recycled view never keeps the tag of its
       // previous item.
       FlowTag param=new FlowTag();
       param.setFlowId(position % mList.size());
       param.setFileName(mList.get(position % mList.size()).getPhotoURL());
       holder.linehearder_rtimg.setFlowTag(param);
       iviews.put(position % mList.size(), holder.linehearder_rtimg);
       return row;
    }
    static class ViewHolder {
        FlowView linehearder_rtimg;
        TextView linehearder_txt;
        TextView linehearder_id;
    }
}
