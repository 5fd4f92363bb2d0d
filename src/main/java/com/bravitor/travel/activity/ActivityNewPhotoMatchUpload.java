/*
 * Lists the photo-contest uploads that are in progress, keyed by token id, so the user can delete
 * or retry them. The ids are copied once in init from the keys of
 * UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG. A broadcast with ACTION_NAME and a "tokenid"
 * extra removes that id, and the activity finishes once the list is empty. Tapping an entry opens
 * a bottom dialog with delete, retry and cancel buttons. Delete and retry are passed to
 * UploadPhotoMatchSerivce through startService intents carrying "flag" and "uploadFile" extras.
 * The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.bravitor.travel.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.adapter.ActivityPMUploadAdapter;
import com.bravitor.travel.api.PhotoMatchMsgEntity;
import com.bravitor.travel.service.UploadPhotoMatchSerivce;
import com.bravitor.travel.util.ftpupload.FileUploadWithPreviewAndProgressBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 摄影大赛-上传页面
 */
public class ActivityNewPhotoMatchUpload extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	// 广播的action
	public static final String ACTION_NAME = "ActivityNewPhotoMatchUpload_Broadcast";
	//控件
	private TextView mTextView_title;
	private ImageButton mImageButton_back;
	private ListView mListView_list;
	//正在上传的图片tokenid
	private List<String> list;
	//Adapter
	private ActivityPMUploadAdapter mActivityPMUploadAdapter;
	/**
	 * Holds the choice dialog opened most recently, so the broadcast receiver can dismiss it
	 * before finishing when the last upload leaves the list.
	 */
	private Dialog picDialog;

	/**
	 * 广播，收到后从列表中移除对应的图片
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_NAME) && intent != null) {
				String tokenid = intent.getStringExtra("tokenid");// 图片的therad ID

				// 如果list中存在，那么就是有正在上传的内容，清除
				if (tokenid != null && list.contains(tokenid)) {
					// The contains check above means an id that is not shown is ignored, including
					// one already removed by the dialog's delete button.
					list.remove(tokenid);
					// 刷新列表
					mActivityPMUploadAdapter.notifyDataSetChanged();

					// 如果所有的都上传完了，就关闭此页面
					if (list.size() == 0) {
						// Dismissed before finish so the activity does not close with the choice
						// dialog still on screen.
						if (picDialog != null && picDialog.isShowing()) {
							picDialog.dismiss();
						}
						// 返回
						finish();
					}
				}

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_photo_match_upload);
		TourismApplication.getInstance().addActivity(this);

		init();

		// Registered only after init, because onReceive reads list and mActivityPMUploadAdapter,
		// and both must exist before the first broadcast arrives.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		//注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);// 注册广播
	}

	/**
	 * 对控件进行初始化
	 */
	private void init() {
		mTextView_title = (TextView) findViewById(R.id.TopHead_title);
		mImageButton_back = (ImageButton) findViewById(R.id.TopHead_backButton);
		mListView_list = (ListView) findViewById(R.id.ActivityNewPhotoMatchUpload_list);

		list = new ArrayList<String>();

		// A snapshot taken at creation: uploads added to the map later do not appear, and the rows
		// follow the map's iteration order.
		Iterator<Map.Entry<String, FileUploadWithPreviewAndProgressBar>> iterator = UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, FileUploadWithPreviewAndProgressBar> entry = iterator.next();
			String key = entry.getKey();
			list.add(key);
		}

		mActivityPMUploadAdapter = new ActivityPMUploadAdapter(this, list);
		mListView_list.setAdapter(mActivityPMUploadAdapter);

		mTextView_title.setText("摄影大赛");

		mImageButton_back.setOnClickListener(this);

		mListView_list.setOnItemClickListener(this);
	}

	@Override
	public String getPageCode() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TopHead_backButton:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 每个图片的唯一标示
		String tokenid = (String) parent.getItemAtPosition(position);
		// 判断map是否存在，存在的话，点击后弹出删除或重新上传的选项
		if (UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.containsKey(tokenid)) {
			// The entry is looked up again on each tap, so a flag the service has changed since
			// the list was built is taken into account.
			FileUploadWithPreviewAndProgressBar fileUpload = UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.get(tokenid);
			if (fileUpload != null) {
				String flag = fileUpload.getFlag();
				// 状态为"3"时不弹出对话框
				if (!flag.equals("3")) {
					// An exception while building the dialog is caught and dropped, so the tap
					// leaves the screen as it was.
					try {
						//弹出对话框
						chooseDelORUpload(tokenid, position);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * 实现选择删除或者重新上传
	 * 
	 * @throws Exception
	 */
	private void chooseDelORUpload(final String tokenid, int position) throws Exception {
		// 弹出选择对话框
		picDialog = new Dialog(this, R.style.DialogStyleBottom);
		View view = LayoutInflater.from(this).inflate(R.layout.select_upload_status_layout, null);
		picDialog.setContentView(view);
		picDialog.show();

		LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_layout);
		Button del = (Button) view.findViewById(R.id.btn_del);
		Button upload = (Button) view.findViewById(R.id.btn_upload);
		// 判断当前上传的任务是上传失败的状态还是全部已经上传完成
		if (UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.containsKey(tokenid)) {
			FileUploadWithPreviewAndProgressBar fileUpload = UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.get(tokenid);
			if (fileUpload != null) {
				// Only flag "2" shows the retry button and any other flag hides it. If the map no
				// longer holds the id, the button keeps the visibility set in its layout.
				if (fileUpload.getFlag().equals("2")) {// 判断是否出错，如果出错则有重新上传的选项
					upload.setVisibility(View.VISIBLE);
				} else {
					upload.setVisibility(View.GONE);
				}
			}
		}
		Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);

		// Read from list by the tapped position when the dialog opens, so the delete handler works
		// on the row that was tapped.
		final String item = list.get(position);

		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete runs in this order: drop the row, drop the map entry, interrupt the
				// upload thread, lower the photo count, then send "del" to the service. If a
				// broadcast already removed the item while the dialog was open, none of these
				// steps run and only the dismiss below happens.
				if (item != null && list.contains(item)) {
					list.remove(item);
					// 刷新列表
					mActivityPMUploadAdapter.notifyDataSetChanged();

					if (UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.containsKey(tokenid)) {
						UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.remove(tokenid);
						// 停止Upload此文件的线程
					}

					if (UploadPhotoMatchSerivce.PHOTOMATCH_UPLOAD_THREADS.containsKey(tokenid)) {
						Thread thread = UploadPhotoMatchSerivce.PHOTOMATCH_UPLOAD_THREADS.get(tokenid);
						if (thread != null) {
							thread.interrupt();
						}
					} 

					// 减少
					if (UploadPhotoMatchSerivce.PHOTOMATCH_MSG.containsKey(tokenid)) {
						// Only present entries are changed. For example, a picUploadTotal of 3
						// becomes 2 after one deletion.
						PhotoMatchMsgEntity photoMatchMsg = UploadPhotoMatchSerivce.PHOTOMATCH_MSG.get(tokenid);
						if (photoMatchMsg != null) {
							//照片数减去1
							photoMatchMsg.setPicUploadTotal(photoMatchMsg.getPicUploadTotal()-1);
						}
					}
					
					//删除照片
					Intent intent = new Intent(ActivityNewPhotoMatchUpload.this, UploadPhotoMatchSerivce.class);
					//del
					intent.putExtra("flag", "del");
					intent.putExtra("uploadFile", tokenid);
					startService(intent);

					// 如果所有的都上传完了，就关闭此页面
					if (list.size() == 0) {
						// 返回
						finish();
					}
				}
				
				// Runs on every path through this handler, including when the item was already
				// gone.
				picDialog.dismiss();
			}
		});

		upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityNewPhotoMatchUpload.this, UploadPhotoMatchSerivce.class);
				//reload
				intent.putExtra("flag", "reload");
				intent.putExtra("uploadFile", tokenid);
				// Retry leaves list unchanged. The row is removed later, only when the service
				// broadcasts this token id.
				startService(intent);
				
				picDialog.dismiss();
			}
		});

		// 返回
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				picDialog.dismiss();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the registration in onCreate.
		mActivityPMUploadAdapter.getCache().clearCache();
		unregisterReceiver(mBroadcastReceiver);
	}
}
