/*
 * Shows the pictures queued for a photo-match upload, one row per token id in the given list. Each
 * row looks up the token's upload in UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG, shows its
 * local file as a low-quality thumbnail with its status text, and hands the row's progress view to
 * the upload's listener so progress is written straight into the row. Because rows are recycled,
 * the holder and the identity map track which upload each progress view was given to, so a row
 * moving to another upload first detaches the old one.
 */
package com.bravitor.travel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.cache.LocalImageLoaderWithLowQuality;
import com.bravitor.travel.service.UploadPhotoMatchSerivce;
import com.bravitor.travel.util.ftpupload.FileUploadWithPreviewAndProgressBar;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class ActivityPMUploadAdapter extends BaseAdapter {

	final String TAG = getClass().getSimpleName() ;
	
	Activity act ;
	List<String> dataList ;
	LocalImageLoaderWithLowQuality cache ; // 本地图片加载器
	// Status view each upload's listener was last given by this adapter.
	private final Map<FileUploadWithPreviewAndProgressBar, TextView> boundViews = new IdentityHashMap<FileUploadWithPreviewAndProgressBar, TextView>() ;
	
	public ActivityPMUploadAdapter(Activity act, List<String> list){
		this.act = act ;
		this.dataList = list ;
		cache = new LocalImageLoaderWithLowQuality(act) ;
		
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		int count = 0 ;
		if(null != dataList){
			count = dataList.size() ;
		}
		
		return count;
	}

	@Override
	public String getItem(int position) {
		
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (null==convertView) {
			holder = new Holder() ;
			convertView = View.inflate(act, R.layout.item_acitivity_pm_upload, null) ;
			holder.iv = (ImageView) convertView.findViewById(R.id.image);
			holder.progress = (TextView) convertView.findViewById(R.id.dynamic);
			holder.reload = (TextView) convertView.findViewById(R.id.reload);
			holder.content = (LinearLayout) convertView.findViewById(R.id.itemActivityPMUpload_content);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Rows whose token has no entry in the shared map are returned without being refilled.
		String tokenid = dataList.get(position) ;
		if(UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.containsKey(tokenid)){
			//获取图片信息
			FileUploadWithPreviewAndProgressBar fileUpload = UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.get(tokenid) ;
			if(fileUpload != null){
				String sourcePath = fileUpload.getFileSrc(); // 本地图片的路径
				
				holder.iv.setTag(sourcePath);
				holder.iv.setImageBitmap(null) ;
				cache.DisplayImage(sourcePath, holder.iv, false) ;

				holder.reload.setVisibility(View.GONE) ;
				if(fileUpload != null){
					// Flags "1", "2" and "3" map to uploading, failed and done; any other value
					// leaves the text as it was.
					String flag = fileUpload.getFlag() ;
					if(flag.equals("1")){ // 上传中。。
						holder.progress.setText("上传中......") ;
					}
					if(flag.equals("2")){
						holder.progress.setText("图片上传失败请重新上传") ;
					}
					if(flag.equals("3")){
						holder.progress.setText("已完成");
					}
				}
				
				// When this reused row last served another upload, that upload's listener is moved
				// onto a detached TextView, but only if the map still pairs it with this row's
				// progress view; if another row has since claimed it, that binding is left alone.
				if(holder.bound != fileUpload){
					if(holder.bound != null && boundViews.get(holder.bound) == holder.progress
							&& holder.bound.getOnUploadListener() != null){
						holder.bound.getOnUploadListener().setTextView(new TextView(act)) ;
						boundViews.remove(holder.bound) ;
					}
					holder.bound = fileUpload ;
				}
				if(fileUpload.getOnUploadListener() != null){
					// The binding is redone on every call, so the listener writes to the row that
					// most recently displayed this upload.
					fileUpload.getOnUploadListener().setTextView(holder.progress) ;
					boundViews.put(fileUpload, holder.progress) ;
				}
				
				holder.reload.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});
			}
		}

		return convertView;
	}
	/**
	 * @return the cache
	 */
	public LocalImageLoaderWithLowQuality getCache() {
		return cache;
	}
	
	class Holder{
		private ImageView iv ; // 缩略图
		private TextView progress ; // 上传进度
		private TextView reload ; // 重新上传
		private LinearLayout content ;
		private FileUploadWithPreviewAndProgressBar bound ; // upload whose listener holds progress
	}

}
