/*
 * Lists stored notices from the application's message database, picking the logged-in or
 * logged-out set by the current login state. prepareView must run before prepareData, since
 * prepareData toggles the views it binds. Each message becomes its own row appended to
 * mLinearLayout_message. Tapping a row opens the message's target activity with its parameters and
 * marks it read, and a long press asks for confirmation, then hides the row and deletes the
 * message. An empty or failed load shows the no-content panel instead.
 */
package com.bravitor.travel.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.LoginInfo;
import com.bravitor.travel.api.Message;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class ActivityMytravelMessage extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytravel_message);
		// The activity itself is kept as the context, because the AlertDialog.Builder and the
		// inflater below are given it.
		context = ActivityMytravelMessage.this;
		prepareView();
		prepareData();
		TourismApplication.getInstance().addActivity(this);
	}

	private void creatDialog(){
		// The dialog is shown and dismissed in the same call, so afterwards the static
		// progressdialog holds an already dismissed dialog.
		progressdialog = ProgressDialog.show(context, "山西旅游", "正在加载，请稍候...", true,false);
		progressdialog.setCanceledOnTouchOutside(true);
		progressdialog.dismiss();
	}
	
	private void prepareView() {
		mImageButton_Back = (ImageButton) findViewById(R.id.ActivityMytravelMessage_Back);
		mLinearLayout_Nocontent = (LinearLayout) findViewById(R.id.ActivityMytravel_Message_Nocontent);
		mLinearLayout_message = (LinearLayout) findViewById(R.id.ActivityMytravel_Message);
		mScrollView_Content = (ScrollView) findViewById(R.id.ActivityMytravel_Message_content);
		mImageButton_Back.setOnClickListener(this);
	}
	
	private void showNocontent() {
		
	}

	private void showNetError() {
		
	}

	@Override
	public String getPageCode() {
		return "PN10090";
	}

	private ImageButton mImageButton_Back;
	private LoginInfo loginInfo = null;
	private LinearLayout mLinearLayout_Nocontent;
	private LinearLayout mLinearLayout_message;
	private ScrollView mScrollView_Content;
	private List<Message> msgs;
	private static ProgressDialog progressdialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ActivityMytravelMessage_Back:
			// 返回
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	private void prepareData(){
		
		// The login state alone decides which stored message set is read.
		if(TourismApplication.getInstance().getLoginInfo().isLoginState()){
			try {
				// A JSONException leaves msgs null, which falls through to the no-content branch
				// below.
				msgs = TourismApplication.getInstance().getMessageDB().getLoginMsg();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else
		{
			try {
				msgs = TourismApplication.getInstance().getMessageDB().getNotLoginMsg();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if(msgs != null && msgs.size() > 0){
			mLinearLayout_Nocontent.setVisibility(View.GONE);
			mLinearLayout_message.setVisibility(View.VISIBLE);
		}else{
			System.out.println("设置页面信息");
			mLinearLayout_Nocontent.setVisibility(View.VISIBLE);
			// Returning here skips row building; the scroll view is hidden rather than only the
			// message list.
			mScrollView_Content.setVisibility(View.GONE);
			return;
		}
		for(int i=0;i<msgs.size();i++){
			// Final so that both listeners below act on this row's message.
			final Message message = msgs.get(i);
			
			View convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_mytravel_message, null);
			LinearLayout lin = (LinearLayout)convertView.findViewById(R.id.item_messagecontent);
			TextView tvid = (TextView)convertView.findViewById(R.id.item_message_id);
			TextView tvdatatime = (TextView)convertView.findViewById(R.id.item_message_datetime);
			TextView tvtitle = (TextView)convertView.findViewById(R.id.item_message_title);
			TextView tvcontent = (TextView)convertView.findViewById(R.id.item_message_content);
			
			// getDate is read as epoch milliseconds and formatted as month and day into the title
			// view, while the datetime view is hidden.
			long time = msgs.get(i).getDate();
			SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日"); 
			tvtitle.setText(sdf.format(new Date (time)));
			
			tvcontent.setText(msgs.get(i).getContent());
			tvdatatime.setVisibility(View.GONE);
			tvid.setText(msgs.get(i).getId());
			// Only messages whose isLook is "1" get the highlight colour; a row tapped now keeps
			// its colour until the page is rebuilt.
			if(msgs.get(i).getIsLook().equals("1")){
				tvtitle.setTextColor(getResources().getColor(R.color.select_text_color));
			}
			
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(final View v) {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setTitle("温馨提示");
					builder.setMessage("你是否确定要删除?");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// The row is hidden rather than removed, and the message is
									// deleted from the database so it is absent on the next load.
									v.setVisibility(View.GONE);
									TourismApplication.getInstance().getMessageDB().delMsg(message);
									
								}
							});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog dialog = builder.create();
					dialog.show();
					// Returning true consumes the long press so the click listener does not also
					// fire.
					return true;
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Messages without a param do nothing when tapped.
					if (message.getParam() == null) {
						return;
					}
					Intent intent = new Intent();
					intent.setClass(ActivityMytravelMessage.this, message.getParam().getClassClass());
					// Names and values are parallel lists matched by index; each name is trimmed
					// and each value is passed as Serializable, so the value list needs at least
					// as many entries as the name list.
					for (int i = 0;message.getParam()!=null&& message.getParam().getClassParam()!=null&&message.getParam().getClassParam().size()>0 && i < message.getParam().getClassParam().size(); i++) {
						intent.putExtra(((String) message.getParam().getClassParam().get(i)).trim(), (Serializable)message.getParam().getClassParamValue().get(i));
					}
					startActivity(intent);
					// The read flag is updated by message id only after the target activity is
					// started.
					TourismApplication.getInstance().getMessageDB().updateLook(message.getId());
				}
			});
			mLinearLayout_message.addView(convertView);
		}
	}

}
