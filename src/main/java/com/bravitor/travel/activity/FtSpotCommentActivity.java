/*
 * Lets a logged-in user write and rate a comment on the item whose id arrives in the id extra,
 * then posts it to the server. The text field is capped at 70 characters and shows a live count of
 * characters left, and the rating bar keeps the latest whole-number rating in a string field. On
 * submit, text under five characters is rejected; otherwise a progress dialog opens and a
 * background thread sends the form fields through the API. Results return to the main thread
 * through a Handler: a reply of 1 closes the screen with RESULT_OK, and 0 shows a busy toast.
 */
package com.bravitor.travel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.LoginInfo;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.PublicUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * @ClassName: FtSpotCommentActivity
 * @Description: 点评界面
 * 
 */
public class FtSpotCommentActivity extends BaseActivity {

	private Context context;
	private LoginInfo loginInfo;

	private LinearLayout commentBtn;
	private EditText content;
	private RatingBar dengjiBar;
	private static final int MAX_TEXT_LENGTH = 70;

	private TextView limeConet;
	private ProgressDialog pg;
	private ImageButton backbtn;
	private ArrayList<NameValuePair> commentvalue;

	/**
	 * Set from the id extra after prepareView; the listeners read it only on submit, so it is
	 * filled in by then.
	 */
	private String jdxlId = null;
	private String phone = null;
	private String neirong;
	/**
	 * Fixed form values sent with every comment; Dengji starts at "0" and is overwritten whenever
	 * the rating bar changes.
	 */
	private String type = "2";
	private String Dengji = "0";
	private String jdxlType = "1";
	private String customerId;
	/**
	 * Message code shared by both handlers; the per-submit handler also requires a non-null obj
	 * before it parses anything.
	 */
	private static final int connecthandler = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TourismApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ft_spot_comment);
		context = getApplicationContext();
		// Cached once at create; its login account is sent as the phone field on submit.
		loginInfo = TourismApplication.getInstance().getLoginInfo();
		prepareView();
		jdxlId = getIntent().getStringExtra("id");

	}

	/**
	 * @fun:初始化
	 */
	private void prepareView() {

		content = (EditText) findViewById(R.id.ft_comment_c);
		InputFilter[] filters = { new LengthFilter(MAX_TEXT_LENGTH), };
		content.setFilters(filters);
		limeConet = (TextView) findViewById(R.id.lim_c);
		dengjiBar = (RatingBar) findViewById(R.id.ft_comment_dengji);

		commentBtn = (LinearLayout) findViewById(R.id.comment_btn);
		backbtn = (ImageButton) findViewById(R.id.back);
		addListener();
	}

	private void addListener() {
		backbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FtSpotCommentActivity.this.finish();
			}
		});
		commentBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PublicUtil.getStartStringTagByClassAndId(
						FtSpotCommentActivity.this, "commentBtn");
				// The text is trimmed, so whitespace-only input counts as empty; for example,
				// "good" has 4 characters and fails the minimum-length check.
				neirong = content.getText().toString().trim();
				if (neirong == null || "".equals(neirong)) {
					Toast.makeText(context, "亲,写点点评再发布吧！",
							Toast.LENGTH_LONG).show();
				} else {
					if (neirong.length() < 5) {
						Toast.makeText(context, "亲，请多发表些点评吧！",
								Toast.LENGTH_LONG).show();
					} else {
						// Kept in the pg field so that both handlers can dismiss it; it is
						// indeterminate and can be cancelled.
						pg = ProgressDialog.show(v.getContext(), null,
								"发布中···", true, true);
						// A fresh list is built on each submit and read later by the worker
						// thread.
						commentvalue = new ArrayList<NameValuePair>();
						commentvalue.add(new BasicNameValuePair(
								"liuyanQiandao.imei", TourismApplication
										.getInstance().getImei()));
						commentvalue.add(new BasicNameValuePair(
								"liuyanQiandao.jdxlId", jdxlId));
						commentvalue.add(new BasicNameValuePair(
								"liuyanQiandao.phone", loginInfo
										.getLoginAccount()));
						commentvalue.add(new BasicNameValuePair(
								"liuyanQiandao.jdxlType", jdxlType));
						commentvalue.add(new BasicNameValuePair(
								"liuyanQiandao.type", type));
						commentvalue.add(new BasicNameValuePair(
								"liuyanQiandao.Dengji", Dengji));
						commentvalue.add(new BasicNameValuePair(
								"liuyanQiandao.neirong", neirong));

						// Created on the main thread, so handleMessage runs there and may show
						// toasts and finish the activity.
						final Handler commentHandler = new Handler() {
							public void handleMessage(Message msg) {
								if (pg != null) {
									pg.dismiss();
								}
								if (msg.what == connecthandler
										&& msg.obj != null) {
									// Parses the reply as an integer; only 1 and 0 trigger an
									// action, and any other number just dismisses the dialog.
									int i = new Integer(msg.obj.toString());
									if (i == 1) {
										Toast.makeText(context, "发布成功,请耐心等待审核!",
												Toast.LENGTH_LONG).show();
										setResult(RESULT_OK);
										FtSpotCommentActivity.this.finish();
									}
									if (i == 0) {
										Toast.makeText(context, "服务器繁忙，请稍后点评~",
												Toast.LENGTH_LONG).show();
									}
								}
							};
						};
						// The network call runs off the main thread, and only handler messages
						// reach the UI.
						new Thread() {
							public void run() {
								TourismGetApi service = new TourismGetApiImpl();
								try {
									String result = service
											.newDynamic(commentvalue);
									if (result != null) {
										Message msg = new Message();
										msg.what = connecthandler;
										msg.obj = result;
										commentHandler.sendMessage(msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									commentHandler.sendMessage(commentHandler.obtainMessage(connecthandler, "0"));
								} catch (WSError e) {
									e.printStackTrace();
									// A WSError goes to the shared handler, which shows the
									// network-failure toast. JSON and other exceptions show the
									// server-busy toast.
									Message msg = handler
											.obtainMessage(connecthandler);
									handler.sendMessage(msg);
								} catch (Exception e) {
									e.printStackTrace();
									commentHandler.sendMessage(commentHandler.obtainMessage(connecthandler, "0"));
								}
							};
						}.start();
						// Runs right after start(), so it marks the end of the click handling, not
						// the end of the upload.
						PublicUtil.getEndStringTagByClassAndId(
								FtSpotCommentActivity.this, "commentBtn");
					}
				}

			}
		});

		dengjiBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The cast truncates, so a 3.5-star rating is sent as "3".
				Integer i = (int) rating;
				String ratingText = i.toString();
				Dengji = ratingText;

			}
		});
		content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows how many characters are left; for example, 12 typed characters leave "58",
				// and the length filter keeps the count from going below 0.
				limeConet.setText(MAX_TEXT_LENGTH - s.length() + "");

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * Built with the activity on the main thread; any connecthandler message it gets shows the
	 * network toast whatever its obj holds.
	 */
	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case connecthandler:
				if (pg != null) {
					pg.dismiss();
				}
				Toast.makeText(context, "亲，您的网络不给力哦！", Toast.LENGTH_LONG)
						.show();
				break;
			}
		}
	};

	@Override
	public String getPageCode() {

		return "PN10021";
	}

}
