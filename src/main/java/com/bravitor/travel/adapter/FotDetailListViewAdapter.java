/*
 * Lists user posts: each row shows an avatar that the FlowView loads from a URL, the content, a
 * date string and a name. When a post has no nickname, the poster's phone is shown with its middle
 * masked. The first row gets a full border and later rows only bottom, left and right edges, so
 * stacked rows share one line between them.
 */
package com.bravitor.travel.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.api.DynamicInfoEntity;
import com.bravitor.travel.widget.FlowView;

import java.util.List;

public class FotDetailListViewAdapter extends ArrayListAdapter<DynamicInfoEntity>{
	private LayoutInflater mLayoutInflater;
	private List<DynamicInfoEntity> mList;
	public FotDetailListViewAdapter(Activity context) {
		super(context);
		mLayoutInflater=LayoutInflater.from(mContext);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler mViewHoler;
		// Read on every bind: setList replaces the list, and a reused row must see the new one.
		mList=getList();
		if(convertView==null){
			convertView=mLayoutInflater.inflate(R.layout.item_listview_fotdetail, null);
			mViewHoler=new ViewHoler();
			mViewHoler.mImageView_HeadImage=(FlowView)convertView.findViewById(R.id.item_fotdetail_Headimage);
			mViewHoler.mTextView_Content=(TextView)convertView.findViewById(R.id.item_fotdetail_Content);
			mViewHoler.mTextView_DateTime=(TextView)convertView.findViewById(R.id.item_fotdetail_Date);
			mViewHoler.mTextView_NickName=(TextView)convertView.findViewById(R.id.item_fotdetail_NickName);
			mViewHoler.mLinearLayout=(LinearLayout)convertView.findViewById(R.id.item_fotdetail_bg);
			convertView.setTag(mViewHoler);
		}else{
			mViewHoler=(ViewHoler) convertView.getTag();
		}

		mViewHoler.mImageView_HeadImage.setImageUrl(mList.get(position).getHeadUrl());
		mViewHoler.mTextView_Content.setText(mList.get(position).getNeirong());
		mViewHoler.mTextView_DateTime.setText(mList.get(position).getTimeDateStr());
		// isEmpty treats null and "" alike, so either one falls back to the masked phone.
		if(!TextUtils.isEmpty(mList.get(position).getNckName())){
			mViewHoler.mTextView_NickName.setText(mList.get(position).getNckName());
		}else {
			mViewHoler.mTextView_NickName.setText(GetNickname(mList.get(position).getPhone()));
		}
		// Only the first row draws a top edge; every other row relies on the bottom edge of the
		// row above.
		if(position==0){
			mViewHoler.mLinearLayout.setBackgroundResource(R.drawable.selector_border_top_bottom_left_right);
		}else if(position==mList.size()-1) {
			mViewHoler.mLinearLayout.setBackgroundResource(R.drawable.selector_border_bottom_left_right);
		}else {
			mViewHoler.mLinearLayout.setBackgroundResource(R.drawable.selector_border_bottom_left_right);
		}
		// Padding is set after the background because assigning a background drawable can replace
		// the view's padding with the drawable's own.
		mViewHoler.mLinearLayout.setPadding(10, 10, 10, 10);
		return convertView;
	}
	/**
	 * 帐号打码（保留前三位和后四位）
	 * @param Account 要打码的账号
	 * @return 返回打码后的账号
	 */
	private  String GetNickname(String Account){
		String account = null;
		if(Account!=null){
			char[] zhanghao=Account.toCharArray();
			// Masks indices 3 through length-5: "13812345678" becomes "138****5678". Accounts of 7
			// characters or fewer come back unchanged, and null stays null.
			for(int i=3;i<zhanghao.length-4;i++){
				zhanghao[i]='*';
			}
			account=new String(zhanghao);
			return account;
		}
		return account;
	}

	class ViewHoler{
		FlowView mImageView_HeadImage;
		TextView mTextView_NickName;
		TextView mTextView_DateTime;
		TextView mTextView_Content;
		LinearLayout mLinearLayout;
	}
}
