/*
 * Displays a ticket's booking notice as HTML; it is taken from the TicketDetailEntity passed in
 * the intent under "detail". onCreate registers the screen with the application and with
 * ActivityTicketFillOrder.ACTIVITIES, then reads the "jiage" and "detail" extras. prepareView then
 * binds the views, fills the text and attaches listeners through addListener. The back button and
 * the comment button both just close the screen.
 */
package com.bravitor.travel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.LoginInfo;
import com.bravitor.travel.api.MenPiaoPriceEntity;
import com.bravitor.travel.api.TicketDetailEntity;
import com.bravitor.travel.util.PublicUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class TicketNoticeActivity extends BaseActivity{
	private LinearLayout commentBtn;
	private Context context;
	private static final int connecthandler=1;
	private TextView  content;
	private ImageButton backbtn;
	private LoginInfo loginInfo;
	private ProgressDialog pg;
	private String neirong;
	private TicketDetailEntity detailEntity;
	private MenPiaoPriceEntity menPiaoEntity;

	/**
	 * Reacts only to connecthandler (1), with a long toast telling the user the network is poor;
	 * any other what value is ignored.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case connecthandler:
				Toast.makeText(context, "亲，您的网络不给力哦！",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TourismApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ticket_notice);
		// The application context, not the activity, backs the toast shown by handler.
		context = getApplicationContext();
		ActivityTicketFillOrder.ACTIVITIES.add(this);
		loginInfo = TourismApplication.getInstance().getLoginInfo();
		Intent intent=getIntent();
		menPiaoEntity = intent
				.getParcelableExtra("jiage");
		detailEntity = intent
				.getParcelableExtra("detail");
		prepareView();
		
	}
	
	@Override
	public String getPageCode() {
		return "PN10044";
	}
	
	private void prepareView() {
		content = (TextView) findViewById(R.id.ft_comment_c);
		commentBtn = (LinearLayout) findViewById(R.id.comment_btn);
		backbtn = (ImageButton) findViewById(R.id.back);
		try
		{
			// The stored notice text first goes through PublicUtil.toDBCStr, is then URL-decoded
			// as UTF-8 and is finally parsed as HTML, so both percent-escapes and markup in it
			// render as text.
			content.setText(Html.fromHtml(URLDecoder.decode(
				PublicUtil.toDBCStr(detailEntity.getXuzhi()), "UTF-8")));
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
			content.setText("暂无");
		}

		addListener();
	}

	private void addListener() {
		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		commentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
