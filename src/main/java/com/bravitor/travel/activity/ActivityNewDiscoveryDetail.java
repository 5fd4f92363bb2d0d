/*
 * Shows one discovery post whose id comes from the "id" intent extra. DetailTask loads it off the
 * main thread, and its onPostExecute fills the picture gallery, comment rows, like names, collect
 * state and header fields, then makes one of three panels visible: content, no-content or network
 * error. Liking, posting a comment and uncollecting each run on a plain Thread and report back
 * through a Handler created on the main thread; collecting uses CollectTask. The like, comment,
 * collect and uncollect buttons check the login state first and offer the sign-in dialog
 * otherwise. Fields such as idstr, mProgressDialog, commendnum and the three lists carry results
 * from the load into later clicks, and the reply bar switches between the soft keyboard and an
 * emoticon grid using faceBtn's tag as its state flag.
 */
package com.bravitor.travel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.adapter.PictureDiscoveryAdapter;
import com.bravitor.travel.api.AddCollectionEntity;
import com.bravitor.travel.api.CommendEntity;
import com.bravitor.travel.api.CommentInfoEntity;
import com.bravitor.travel.api.DiscoveryDetailEntity;
import com.bravitor.travel.api.LoginInfo;
import com.bravitor.travel.api.PictureEntity;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.widget.FlowIndicator;
import com.bravitor.travel.widget.FlowView;
import com.bravitor.travel.widget.ImageGallery;
import com.bravitor.travel.widget.MyProgressDialog;
import com.bravitor.travel.widget.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

//新的发现详情
public class ActivityNewDiscoveryDetail extends BaseActivity implements
		OnClickListener {
	
	/**
	 * Trimmed reply text, read when the publish button is pressed and posted as the "content"
	 * value.
	 */
	private String _content;
	
	private Context context;
	/* 评论的信息 */
	private ArrayList<NameValuePair> commentvalue;
	/* 收藏信息 */
	private ArrayList<NameValuePair> collectvalue;

	/**
	 * Set in prepareView and used to show or hide the soft keyboard for replyedit.
	 */
	private InputMethodManager imm;
	/**
	 * Applied to replyedit through an InputFilter.LengthFilter, so typed or pasted characters past
	 * 140 are dropped by the filter.
	 */
	private static final int MAX_TEXT_LENGTH = 140;
	/**
	 * Shared by every request on this screen: each request creates and shows a new dialog here,
	 * and each completion path dismisses whatever dialog this field holds at that moment.
	 */
	private Dialog mProgressDialog;
	/**
	 * Read once in prepareView. Only the new-discovery button checks this copy; the other buttons
	 * read the login info from TourismApplication again at click time.
	 */
	private LoginInfo loginAccount;
	private ScrollView mScrollView;
	private RemoteImageView img_head;
	private TextView username, addr, pubtime, type_lx, follow_nums, content,
			commend_nums, comments_nums, comment_names,comment_namenums;
	private LinearLayout comments;
	private TextView comment, collect, commend, share,canclecollect;
	private LinearLayout mBottom_btn;
	private LinearLayout mLinearLayout_NoContent,mLinearLayout_NetError;
	/**
	 * Written by DetailTask.doInBackground. onPostExecute also reads it directly for the poster's
	 * head image.
	 */
	private DiscoveryDetailEntity discoveryDetailEntity;
	private PictureDiscoveryAdapter imageAdapter;
	private GridView mGridView;
	private ImageGallery myGallery;
	private FlowIndicator mMyView;
	/**
	 * Created on the first successful load and appended to on each DetailTask completion. The
	 * gallery listeners use its size for index wrapping and for building the album arrays.
	 */
	private ArrayList<PictureEntity> picLists = null;
	private ArrayList<CommentInfoEntity> commentlists = null;
	private ArrayList<CommendEntity> commendlists = null;
	private RelativeLayout top_rel;
	// 评论layout
	private LinearLayout replyLayout;
	private Button replyPubBtn;
	private EditText replyedit;
	private ImageView faceBtn;
	private ImageButton backbtn;
	private ImageButton btn_newdiscovery;
	/**
	 * Passed as the second argument of getDiscoveryDetail.
	 */
	private String tuPianSize = "10";
	//收藏的类型
	private String type="2";
	/**
	 * Post text taken from result.getContent() and sent as EXTRA_TEXT by the share button; it
	 * stays null until a load succeeds.
	 */
	private String fenxiangS;
	/**
	 * commendnum is parsed from getChengZanCount during the load. The like handler shows
	 * commendnum + 1 after a successful like, so a count of 7 displays 8.
	 */
	private int commendnum=0,commentnum=0;
	private int currPage = 1;
	private int pageSize = 5;
	private String isCollection = null;
	private String isZan = null;
	
	/**
	 * Static and refreshed by PublicUtil.getApplicationInfos inside both background tasks.
	 */
	public static List<ApplicationInfo> applicationInfos=null;
	
	/** 网络异常消息 */
	private static final int connecthandler = 1;
	/**
	 * Post id from the intent. A load starts only when it is non-null and non-empty, and it is
	 * sent as faxianId for comments and as typeId for collect and uncollect.
	 */
	private String idstr;
	/* 添加收藏的返回结果 */
	private AddCollectionEntity addCollectionEntity;
	/**
	 * Set from the collect response's getCoId in CollectTask.onPostExecute.
	 */
	private String coId=null;
	/*发现的类型名称*/
	private static String[] strs={"古村镇","农家乐 ","摄影","住宿","民俗 ","美食","户外","其他"};

	/* 网络异常提示 */
	public Handler handler = new Handler() {
		// The handler is built during construction on the main thread, so this method runs there.
		// Background threads send connecthandler to it because a Toast cannot be shown directly
		// from a worker thread that has no Looper.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case connecthandler:
				Toast.makeText(context, "亲，您的网络不给力哦！",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * requestWindowFeature has to come before setContentView, and setContentView before
	 * prepareView, because findViewById needs the inflated layout. When there is no network the
	 * error panel is shown; when there is no id no task starts and the content stays hidden.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置窗口特征:去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_discovery_detail);
		TourismApplication.getInstance().addActivity(this);
		this.context = this;
		prepareView();
		idstr=this.getIntent().getStringExtra("id");
		if (!PublicUtil.judgeNet(context)) {
			ShowNetErrorHideOthers();
		} else{	
			if(idstr!=null&&!"".equals(idstr)){			
				mProgressDialog=MyProgressDialog.creatDialog(ActivityNewDiscoveryDetail.this, "加载中...", true, true);
				mProgressDialog.show();	
				// Paired with getEndStringTagByClassAndId in DetailTask.onPostExecute.
				PublicUtil.getStartStringTagByClassAndId(this, "DetailTask");
				new DetailTask().execute(idstr);
			}
		}

	}

	/**
	 * Binds every view, hides the content until a load succeeds, caps reply length, and wires the
	 * listeners. initGridView runs last, and it must run before showFace or hideFace touch
	 * mGridView.
	 */
	private void prepareView() {
		mScrollView = (ScrollView) this
				.findViewById(R.id.activity_discovery_detail_scrollview);
		backbtn = (ImageButton) findViewById(R.id.ActivityDiscoveryDetail_backButton);
		btn_newdiscovery = (ImageButton) this.findViewById(R.id.ActivityDiscoveryDetail_toNewDiscovery);
		myGallery = (ImageGallery) findViewById(R.id.Activity_discoverydetail_gallery);
		mMyView = (FlowIndicator) findViewById(R.id.Activity_discoverydetail_myview);
		imageAdapter = new PictureDiscoveryAdapter(this);
		img_head = (RemoteImageView) this
				.findViewById(R.id.Activity_discoverydetail_user_icon);
		username = (TextView) this
				.findViewById(R.id.Activity_discoverydetail_user_name);
		pubtime = (TextView) this
				.findViewById(R.id.Activity_discoverydetail_publish_time);
		follow_nums = (TextView) this
				.findViewById(R.id.Activity_discoverydetail_follow_counts);
		type_lx = (TextView) findViewById(R.id.Activity_discoverydetail_type);		
		addr = (TextView) this.findViewById(R.id.Activity_discoverydetail_addr);
		content = (TextView) this
				.findViewById(R.id.Activity_discoverydetail_tv_detail);
		commend_nums = (TextView) this
				.findViewById(R.id.Activity_discoverydetail_tv_zan_nums);
		comments_nums = (TextView) this
				.findViewById(R.id.Activity_discoverydetail_tv_comment_nums);
		comment_names = (TextView) this
				.findViewById(R.id.Activity_discoverydetail_tv_names);
		comments = (LinearLayout) this
				.findViewById(R.id.Activity_dicoverydetail_ll_commentslist);
		top_rel = (RelativeLayout) findViewById(R.id.Activity_discoverydetail_rel);
		comment_namenums=(TextView) this
				.findViewById(R.id.Activity_discoverydetail_tv_name_nums);
		comment = (TextView) findViewById(R.id.comment);
		collect = (TextView) findViewById(R.id.collect);
		canclecollect=(TextView) findViewById(R.id.canclecollect);
		commend = (TextView) findViewById(R.id.commend);
		share = (TextView) findViewById(R.id.share);
		replyLayout = (LinearLayout) findViewById(R.id.discovery_reply_layout);		
		replyedit = (EditText) findViewById(R.id.discovery_reply_foot_editer);
		replyPubBtn = (Button) findViewById(R.id.discovery_reply_foot_pubcomment);
		faceBtn = (ImageView) findViewById(R.id.discovery_reply_foot_face);
		mBottom_btn=(LinearLayout) findViewById(R.id.activity_discovery_bottom_btn);
		mLinearLayout_NoContent=(LinearLayout) findViewById(R.id.Activity_NoContent);
		mLinearLayout_NetError=(LinearLayout) findViewById(R.id.Activity_NetError);
		// Both stay hidden until DetailTask succeeds and ShowContentHideOtheres reveals them.
		mScrollView.setVisibility(View.GONE);
		mBottom_btn.setVisibility(View.GONE);
		imm = ((InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		
		InputFilter[] filters = { new InputFilter.LengthFilter(
				MAX_TEXT_LENGTH) };
		replyedit.setFilters(filters);

		loginAccount = TourismApplication.getInstance()
				.getLoginInfo();
		// addListener runs right after these calls. A View holds one OnClickListener, so comment
		// and commend end up with the listeners set there rather than this onClick.
		backbtn.setOnClickListener(this);
		btn_newdiscovery.setOnClickListener(this);
		comment.setOnClickListener(this);
		collect.setOnClickListener(this);
		canclecollect.setOnClickListener(this);
		commend.setOnClickListener(this);
		share.setOnClickListener(this);
		addListener();
		initGridView();
	}
	
	/**
	 * Each of these three helpers makes exactly one state visible: content (scroll view plus
	 * bottom bar), no-content, or network error.
	 */
	private void ShowContentHideOtheres(){
		mScrollView.setVisibility(View.VISIBLE);
		mBottom_btn.setVisibility(View.VISIBLE);
		mLinearLayout_NetError.setVisibility(View.GONE);
		mLinearLayout_NoContent.setVisibility(View.GONE);
	}
	
	private void ShowNoContentHideOthers(){
		mScrollView.setVisibility(View.GONE);
		mBottom_btn.setVisibility(View.GONE);
		mLinearLayout_NetError.setVisibility(View.GONE);
		mLinearLayout_NoContent.setVisibility(View.VISIBLE);
	}
	
	private void ShowNetErrorHideOthers(){
		mScrollView.setVisibility(View.GONE);
		mBottom_btn.setVisibility(View.GONE);
		mLinearLayout_NetError.setVisibility(View.VISIBLE);
		mLinearLayout_NoContent.setVisibility(View.GONE);
	}

	/**
	 * Handles the back, new-discovery, detail-comment, collect and share buttons; the comment and
	 * commend buttons are handled in addListener.
	 */
	@Override
	public void onClick(View v) {
		Intent gotoDianpingIntent;
		switch (v.getId()) {
		case R.id.ActivityDiscoveryDetail_backButton:
			this.finish();
			break;
		case R.id.ActivityDiscoveryDetail_toNewDiscovery:
			// Uses the login state cached when the view was prepared.
			if(!loginAccount.isLoginState()){
				showEditDialog(this);
			}else{
				this.openActivity(ActivityNewDiscovery.class);
			}
			
			break;
		case R.id.Activity_discovery_detail_comment:			
			// When idstr is "0", a toast is shown instead of opening FtSpotCommentActivity with
			// the id.
			if (!"0".equals(idstr)) {
				boolean isLogin = TourismApplication.getInstance()
						.getLoginInfo().isLoginState();
				if (!isLogin) {
					showEditDialog(this);
				} else {
					gotoDianpingIntent = new Intent(context
							, FtSpotCommentActivity.class);
					gotoDianpingIntent.putExtra("id", idstr);
					startActivity(gotoDianpingIntent);
				}
			} else {
				Toast.makeText(context, "数据正在加载",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.collect:
			boolean isLogin = TourismApplication.getInstance()
					.getLoginInfo().isLoginState();
			if (!isLogin) {
				   showEditDialog(this);
			} else {
				// CollectTask shows its own progress dialog in onPreExecute.
				new CollectTask().execute(idstr);
			}
			break;
		case R.id.share:
			Intent intentShare = new Intent(Intent.ACTION_SEND); 
			intentShare.setType("text/plain");
			intentShare.putExtra(Intent.EXTRA_SUBJECT, "Share");
			intentShare.putExtra(Intent.EXTRA_TEXT, fenxiangS);
			// The Intent is wrapped in a chooser built with createChooser, with
			// FLAG_ACTIVITY_NEW_TASK set on the share Intent.
			intentShare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	         //通过startActivity的方式，将分享的信息传送至你选择的应用程序里
			startActivity(Intent.createChooser(intentShare, "山西旅游"));
			break;
		}
	}

	/**
	 * Installs the listeners for liking, the gallery, the reply bar, uncollecting and the two
	 * retry panels. Each network action posts its result back to a Handler created inside the
	 * click callback on the main thread.
	 */
	private void addListener() {

		commend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isLogin = TourismApplication.getInstance()
						.getLoginInfo().isLoginState();
				if (!isLogin) {
					showEditDialog(ActivityNewDiscoveryDetail.this);
				} else {									
					// Created on the main thread at click time, so the UI updates below run there.
					// Result code 0 means the like was recorded, 1 means it was already liked, and
					// 2 means the server is busy; any other number only dismisses the dialog.
					final Handler zanHandler = new Handler() {
						public void handleMessage(Message msg) {
							if (mProgressDialog != null) {
								mProgressDialog.dismiss();
							}
							if (msg.what == 1) {								
								if (msg.obj != null) {
									int resultCode = new Integer(msg.obj
											.toString());
									if (resultCode == 0) {
										// commendnum itself is not incremented here. With
										// commendnum 7 the label reads 赞(8).
										commend_nums.setText("赞(" + (commendnum + 1) + ")");
										commend.setText("已赞");
										Toast.makeText(context,
												"亲,您已赞赏成功", Toast.LENGTH_LONG)
												.show();
									}
									if (resultCode == 1) {
										Toast.makeText(context,
												"亲,您已经赞赏过了", Toast.LENGTH_LONG)
												.show();
										commend.setText("已赞");
									}
                                      if (resultCode == 2) {
										
										Toast.makeText(
												context,"服务器繁忙,暂时无法称赞",Toast.LENGTH_LONG).show();							
									}	
								}
							}
						}
					};

					// Calls isZan off the main thread. A null result sends nothing. A WSError
					// posts the shared network toast, and a JSONException is only printed.
					new Thread() {
						public void run() {
							TourismGetApi service = new TourismGetApiImpl();
		
							try {
								String mobile = TourismApplication.getInstance()
										.getLoginInfo().getLoginAccount();
								String zanResult = service.isZan(idstr, mobile);
								if (zanResult != null) {
									Message msg = new Message();
									msg.what = 1;
									msg.obj = zanResult;
									zanHandler.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (WSError e) {
								e.printStackTrace();
								Message msg = handler.obtainMessage(connecthandler);
								handler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.start();
				}
			}
		});

		myGallery.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int index, long position) {
				// The gallery position can exceed the picture count, so the modulo maps it back.
				// For example, with 5 pictures index 7 selects indicator 2.
				if (picLists != null && picLists.size() > 0) {
					mMyView.setSeletion(index % picLists.size());
				}
				// The selected FlowView reloads its bitmap if it has none, and every other
				// FlowView recycles its bitmap. Only one picture's bitmap is kept in memory, and
				// System.gc is requested afterwards.
				for (int i = 0; imageAdapter != null
						&& imageAdapter.getIviews() != null
						&& i < imageAdapter.getIviews().size(); i++) {
					if (index % picLists.size() == i) {
						if (imageAdapter.getIviews().get(i) != null
								&& ((FlowView) imageAdapter.getIviews().get(i))
										.getBitmap() == null) {
							((FlowView) imageAdapter.getIviews().get(i)).Reload();

						}
					} else {
						if (imageAdapter.getIviews().get(i) != null
								&& ((FlowView) imageAdapter.getIviews().get(i))
										.getBitmap() != null) {
							((FlowView) imageAdapter.getIviews().get(i)).recycle();
						}
					}
				}
				System.gc();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		myGallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Builds parallel URL and name arrays in picture order and passes them to
				// DynamicAlbumActivity under the "lineName" and "lineLogo" keys.
				if (picLists == null || picLists.size() == 0) {
					return;
				}
				String[] pictures = new String[picLists.size()];
				String[] picturesName = new String[picLists.size()];
				for (int i = 0; i < pictures.length; i++) {
					pictures[i] = picLists.get(i).getPhotoURL();
					picturesName[i] = picLists.get(i).getPhotoName();
				}
				Intent intent = new Intent(context,
						DynamicAlbumActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArray("lineName", picturesName);
				bundle.putSerializable("lineLogo", pictures);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean isLogin = TourismApplication.getInstance()
						.getLoginInfo().isLoginState();
				if (!isLogin) {
					showEditDialog(ActivityNewDiscoveryDetail.this);
				} else {
					// Toggles the reply bar. Opening it focuses the editor and asks for the soft
					// keyboard.
					if (replyLayout.getVisibility() == View.VISIBLE) {
						replyLayout.setVisibility(View.GONE);
					} else {
						replyLayout.setVisibility(View.VISIBLE);
						replyedit.requestFocus();
						replyedit.requestFocusFromTouch();
						imm.showSoftInput(replyedit, 0);
					}
				}

			}
		});

		// Publishes the reply. Blank or all-space text does nothing. Otherwise the keyboard and
		// face grid are hidden, a dialog is shown, and faxianId, content and sessionId are posted.
		replyPubBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(idstr!=null||!"".equals(idstr)){
					_content=replyedit.getText().toString().trim();
					if(_content!=null&&!"".equals(_content)){
						Log.d("评论内容",_content);
						imm.hideSoftInputFromWindow(replyedit.getWindowToken(), 0);
						hideFace();
						mProgressDialog=MyProgressDialog.creatDialog(ActivityNewDiscoveryDetail.this, "发布中...", true, true);
						mProgressDialog.show();
						commentvalue = new ArrayList<NameValuePair>();
						commentvalue.add(new BasicNameValuePair("faxianId", idstr));
						commentvalue.add(new BasicNameValuePair("content", _content));
						commentvalue.add(new BasicNameValuePair("sessionId", TourismApplication
								.getInstance().getSESSIONID()));
						// Result code 1 means the comment was accepted and is awaiting review, so
						// the editor is cleared and the bar closed; 0 means the post failed.
						final Handler commentHandler = new Handler() {
							public void handleMessage(Message msg) {
								if (mProgressDialog != null) {
									mProgressDialog.dismiss();
								}
								if (msg.what == 1) {								
									if (msg.obj != null) {
										int resultCode = new Integer(msg.obj
												.toString());
										if (resultCode == 1) {
											replyedit.clearFocus();
											replyedit.setText("");
											replyLayout.setVisibility(View.GONE);
											Toast.makeText(context,
													"评论成功，请耐心等待审核……",
													Toast.LENGTH_LONG)
													.show();
										}
										if (resultCode == 0) {
											Toast.makeText(context,
													 "发布失败",
													Toast.LENGTH_LONG)
													.show();
										}
									}
									
								}
								
							}
						};

						// Every failure path sends "0" to commentHandler, so the dialog is
						// dismissed and the failure toast shown. A WSError also posts the network
						// toast first.
						new Thread() {
							public void run() {
								TourismGetApi service = new TourismGetApiImpl();
			
								try {
									String commentResult = service
											.newComment(commentvalue);
									if (commentResult != null) {
										Message msg = new Message();
										msg.what = 1;
										msg.obj = commentResult;
										commentHandler.sendMessage(msg);

									} else {
										commentHandler.sendMessage(commentHandler.obtainMessage(1, "0"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
									commentHandler.sendMessage(commentHandler.obtainMessage(1, "0"));
								} catch (WSError e) {
									e.printStackTrace();
									Message msg = handler.obtainMessage(connecthandler);
									handler.sendMessage(msg);
									commentHandler.sendMessage(commentHandler.obtainMessage(1, "0"));
								} catch (Exception e) {
									e.printStackTrace();
									commentHandler.sendMessage(commentHandler.obtainMessage(1, "0"));
								}
							}
						}.start();
					}
				}
			}
		});

		faceBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The face button toggles between the emoticon grid and the keyboard.
				showOrHideIMM();
			}
		});

		replyedit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the editor always brings the keyboard back and hides the grid.
				showIMM();
			}
		});

		replyedit.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The back key closes the face grid and the reply bar. Returning true consumes the
				// key, so the activity is not finished while the editor has focus.
				boolean consumed = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					replyedit.clearFocus();
					hideFace();
					replyLayout.setVisibility(View.GONE);
					consumed = true;
				}
				return consumed;
			}
		});

		canclecollect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uncollect posts typeId, type and sessionId. Result code 1 swaps the buttons back
				// so collect is visible.
				if(idstr!=null||!"".equals(idstr)){
					
					boolean isLogin = TourismApplication.getInstance()
							.getLoginInfo().isLoginState();
					if (!isLogin) {
						showEditDialog(ActivityNewDiscoveryDetail.this);
					} else{
						mProgressDialog=MyProgressDialog.creatDialog(ActivityNewDiscoveryDetail.this, "取消收藏中...", true, true);
						mProgressDialog.show();
						String sessionId=TourismApplication.getInstance().getSESSIONID();						
						collectvalue = new ArrayList<NameValuePair>();
						collectvalue.add(new BasicNameValuePair("typeId", idstr));
						collectvalue.add(new BasicNameValuePair("type", type));
						collectvalue.add(new BasicNameValuePair("sessionId", sessionId));
						final Handler collectHandler = new Handler() {
							public void handleMessage(Message msg) {
								if (mProgressDialog != null) {
									mProgressDialog.dismiss();
								}
								if (msg.what == 1) {								
									if (msg.obj != null) {
										int resultCode = new Integer(msg.obj
												.toString());
										if (resultCode == 1) {
											Toast.makeText(context,
													"取消收藏成功！",
													Toast.LENGTH_LONG)
													.show();
											collect.setVisibility(View.VISIBLE);
											canclecollect.setVisibility(View.GONE);
										}
										if (resultCode == 0) {
											Toast.makeText(context,
													 "取消收藏失败！",
													Toast.LENGTH_LONG)
													.show();
										}
									}
									
								}
								
							}
						};

						// Only a non-null result reaches collectHandler. A WSError posts the
						// network toast, and other exceptions are only printed.
						new Thread() {
							public void run() {
								TourismGetApi service = new TourismGetApiImpl();
			
								try {
									String cancelResult = service
											.cancleCollect(collectvalue);
									if (cancelResult != null) {
										Message msg = new Message();
										msg.what = 1;
										msg.obj = cancelResult;
										collectHandler.sendMessage(msg);

									}
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (WSError e) {
									e.printStackTrace();
									Message msg = handler.obtainMessage(connecthandler);
									handler.sendMessage(msg);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}.start();
					}
				}
			}
		});
		
		//点击加载相关数据
		mLinearLayout_NetError.setOnClickListener(new OnClickListener() {
			
			// Retry from the network-error panel: it runs the same checks and load as onCreate.
			@Override
			public void onClick(View v) {
				if(!PublicUtil.judgeNet(context)){
					ShowNetErrorHideOthers();
				}else{
					if(idstr!=null&&!"".equals(idstr)){
						mProgressDialog=MyProgressDialog.creatDialog(ActivityNewDiscoveryDetail.this, "加载中...", true, true);
						mProgressDialog.show();		
						PublicUtil.getStartStringTagByClassAndId(ActivityNewDiscoveryDetail.this, "DetailTask");
						new DetailTask().execute(idstr);
					}
				}
			}
		});
		
		//点击重新加载数据
		mLinearLayout_NoContent.setOnClickListener(new OnClickListener() {
			
			// Retry from the no-content panel, with the same checks and load as onCreate.
			@Override
			public void onClick(View v) {
				if(!PublicUtil.judgeNet(context)){
					ShowNetErrorHideOthers();
				}else{
					if(idstr!=null&&!"".equals(idstr)){
						mProgressDialog=MyProgressDialog.creatDialog(ActivityNewDiscoveryDetail.this, "加载中...", true, true);
						mProgressDialog.show();		
						PublicUtil.getStartStringTagByClassAndId(ActivityNewDiscoveryDetail.this, "DetailTask");
						new DetailTask().execute(idstr);
					}
				}
			}
		});

	}

	/**
	 * Static, so any Context can show the login prompt. Confirming starts ActivitySignIn from that
	 * Context; cancelling only closes the dialog.
	 */
	public static void showEditDialog(final Context mContext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("温馨提示");
		builder.setMessage("您尚未登录，是否要登录?");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							Intent myIntent = new Intent(mContext,
									ActivitySignIn.class);
							mContext.startActivity(myIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Setting the tag first makes showOrHideIMM take its keyboard branch, so this always shows the
	 * keyboard and hides the grid.
	 */
	private void showIMM() {
		faceBtn.setTag(1);
		showOrHideIMM();
	}

	/**
	 * A null tag means the grid is hidden: hide the keyboard and show the grid. Any tag means the
	 * grid is showing: show the keyboard and hide the grid.
	 */
	private void showOrHideIMM() {
		if (faceBtn.getTag() == null) {
			imm.hideSoftInputFromWindow(replyedit.getWindowToken(), 0);
			showFace();
		} else {
			imm.showSoftInput(replyedit, 0);
			hideFace();
		}
	}

	/**
	 * Swaps the icon to the keyboard image and marks the grid as shown.
	 */
	private void showFace() {
		faceBtn.setImageResource(R.drawable.widget_bar_keyboard);
		faceBtn.setTag(1);
		mGridView.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears the tag so the next toggle opens the grid again.
	 */
	private void hideFace() {
		faceBtn.setImageResource(R.drawable.widget_bar_face);
		faceBtn.setTag(null);
		mGridView.setVisibility(View.GONE);
	}

	/**
	 * Each emoticon cell carries its text in the view tag, and clicking a cell inserts that text
	 * at replyedit's selection start.
	 */
	private void initGridView() {
		mGridView = (GridView) findViewById(R.id.discovery_reply_detail_foot_faces);
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 将表情的标签文本插入到光标位置
				SpannableString ss = new SpannableString(view.getTag().toString());
				replyedit.getText().insert(replyedit.getSelectionStart(), ss);
			}
		});
	}

	
	@Override
	public String getPageCode() {
		return "PN10015";
	}

	/* 获取详细信息 */
	private class DetailTask extends
			AsyncTask<String, WSError, DiscoveryDetailEntity> {

		@Override
		protected DiscoveryDetailEntity doInBackground(String... params) {
			TourismGetApi service = new TourismGetApiImpl();
			// This empty entity is what gets returned when a non-WSError exception other than a
			// JSONException is thrown. In that case onPostExecute takes the content path, not the
			// no-content one.
			discoveryDetailEntity = new DiscoveryDetailEntity();
			String typeId = idstr;
			String loginPhone = TourismApplication.getInstance().getLoginInfo()
					.getLoginAccount();
			String sessionId = TourismApplication.getInstance().getSESSIONID();
			try {
				discoveryDetailEntity = service.getDiscoveryDetail(params[0],
						tuPianSize, typeId, loginPhone, sessionId);
				applicationInfos = PublicUtil.getApplicationInfos(context);
			} catch (JSONException e) {
				e.printStackTrace();
				discoveryDetailEntity = null;
			} catch (WSError e) {
				e.printStackTrace();
				Message msg = handler.obtainMessage(connecthandler);
				handler.sendMessage(msg);
				// A WSError, like a JSONException, yields null, which makes onPostExecute show the
				// no-content panel.
				discoveryDetailEntity = null;
			} catch (Exception e) {
				e.printStackTrace();
			}		
			return discoveryDetailEntity;
		}

		@Override
		protected void onPostExecute(DiscoveryDetailEntity result) {
			
			PublicUtil.getEndStringTagByClassAndId(ActivityNewDiscoveryDetail.this,"DetailTask");
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if(result!=null&&!"".equals(result)){
				try {
					if (picLists == null) {
						picLists = new ArrayList<PictureEntity>();
					}
					// Results are appended to lists kept across runs, and the gallery is set up
					// only when there is at least one picture; otherwise the gallery block is
					// hidden.
					picLists.addAll(result.getTuPian());
					if (picLists != null && picLists.size() > 0) {
						imageAdapter.setList(picLists);
						mMyView.setCount(picLists.size());
						myGallery.setAdapter(imageAdapter);
					} else {
						top_rel.setVisibility(View.GONE);
					}
					if (commentlists == null) {
						commentlists = new ArrayList<CommentInfoEntity>();
					}
					commentlists.addAll(result.getPinglunList());
					if (commentlists != null && commentlists.size() > 0) {
						// Inflates one row per comment and adds it to the comments container. The
						// row shows the nickname, or the mobile number when the nickname is null
						// or empty.
						for (int i = 0; i < commentlists.size(); i++) {
							View view = LayoutInflater.from(context).inflate(
									R.layout.activity_discovery_detail_comentlistitem,
									null);
							RemoteImageView item_img_head = (RemoteImageView) view
									.findViewById(R.id.Activity_discovery_comment_item_user_icon);
							TextView item_username = (TextView) view
									.findViewById(R.id.Activity_discovery_comment_item_username);
							TextView item_content = (TextView) view
									.findViewById(R.id.Activity_discovery_comment_item_content);
							TextView item_pubtime = (TextView) view
									.findViewById(R.id.Activity_discovery_comment_item_pubtime);
							item_img_head.setImageUrl(commentlists.get(i)
									.getHeadImg(), ScaleType.FIT_XY);
							if (commentlists.get(i).getNickName() != null
									&& !"".equals(commentlists.get(i)
											.getNickName())) {
								item_username.setText(commentlists.get(i)
										.getNickName());
							} else {
								item_username.setText(commentlists.get(i)
										.getMobile());
							}
							item_pubtime.setText(commentlists.get(i)
									.getAddTime());
							item_content.setText(commentlists.get(i)
									.getPinglunContent());
							comments.addView(view);

						}
					} else {
						comments.setVisibility(View.GONE);
					}
					if (commendlists == null) {
						commendlists = new ArrayList<CommendEntity>();
					}
					commendlists.addAll(result.getZanList());
					// Only lists of one to three likers set names here. With three names and a
					// getZanCount of "5", the three names are shown plus 等5人; when the count
					// equals 3, only the names are shown.
					if (commendlists != null && commendlists.size() > 0) {
						if (commendlists.size() == 1) {
							comment_names.setText(commendlists.get(0)
									.getNickName());
						} else {
							if (commendlists.size() == 2) {
								comment_names.setText(commendlists.get(0)
										.getNickName()
										+ "、" + commendlists.get(1).getNickName());
							} else {
								if (commendlists.size() == 3) {
									String zancount=result.getZanCount();									
									// A non-numeric zancount throws NumberFormatException here,
									// which is caught at the end of the try block.
									if (commendlists.size()==(Integer.valueOf(zancount))) {
										comment_names.setText(commendlists.get(0)
												.getNickName()
												+ "、"
												+ commendlists.get(1)
														.getNickName()
												+ "、"
												+ commendlists.get(2)
														.getNickName());
									} else 	if (commendlists.size()<(Integer.valueOf(zancount))) {
										comment_namenums.setVisibility(View.VISIBLE);
										comment_names.setText(commendlists.get(0)
												.getNickName()
												+ "、"
												+ commendlists.get(1)
														.getNickName()
												+ "、"
												+ commendlists.get(2)
														.getNickName());
										comment_namenums.setText("等"+zancount+"人");
									}
									
								}
							}
						}
					} else {
						comment_names.setText("暂无人点赞！");
					}

					isCollection = result.getIsCollection();
					// Only the string "false" shows the collect button. Any other value, including
					// null, shows the uncollect button.
					if (isCollection != null
							&& isCollection.equals("false")) {
						collect.setVisibility(View.VISIBLE);
						canclecollect.setVisibility(View.GONE);
					} else {
						collect.setVisibility(View.GONE);
						canclecollect.setVisibility(View.VISIBLE);
					}
	
					isZan = result.getIsZan();
					boolean isLogin= TourismApplication.getInstance()
							.getLoginInfo().isLoginState();
					
					// The like label is set only for logged-in users, based on getIsZan.
					if(isLogin){	
						if (isZan != null
								&& isZan.equals("true")) {
							commend.setText("点赞");
						} else {
							commend.setText("已赞");
						}	
					}	
					img_head.setImageUrl(discoveryDetailEntity.getHeadImg(),
							ScaleType.FIT_XY);
					if (result.getNickName() != null&& !"".equals(result.getNickName())) {
						username.setText(result.getNickName());
					} else {
						username.setText(result.getNiCheng());
					}
					// getLeixing is 1-based. For example, "1" selects strs[0] and "8" selects
					// strs[7]; a value outside 1 to 8 throws and lands in the catch below.
					type_lx.setText(strs[new Integer(result.getLeixing())-1]);
					pubtime.setText(result.getAddTime());
					fenxiangS=result.getContent();
					follow_nums.setText(result.getBrowseCount());
					String cont=result.getContent();
					if (cont!= null&& !"".equals(cont)) {
						content.setText(result.getContent());
					} else {
						content.setVisibility(View.GONE);
					}		
					addr.setText(result.getWeizhi());
					// An empty or missing count shows "0" and leaves commendnum or commentnum at
					// its previous value.
					if (result.getChengZanCount() != null
							&& !"".equals(result.getChengZanCount())) {
						commend_nums.setText(result.getChengZanCount());
						commendnum=new Integer(result.getChengZanCount());
					} else {
						commend_nums.setText("0");
					}
					if (result.getPingLunCount() != null
							&& !"".equals(result.getPingLunCount())) {
						comments_nums.setText(result.getPingLunCount());
						commentnum=new Integer(result.getPingLunCount());
					} else {
						comments_nums.setText("0");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}	
				ShowContentHideOtheres();
			}else {
				ShowNoContentHideOthers();
			}	
			super.onPostExecute(result);
		}
		
	}

	/* 收藏 */
	private class CollectTask extends
			AsyncTask<String, WSError, AddCollectionEntity> {

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground, so the dialog is visible before the
			// request starts.
			mProgressDialog=MyProgressDialog.creatDialog(ActivityNewDiscoveryDetail.this, "收藏中...", true, true);
			mProgressDialog.show();	
		}
		
		@Override
		protected AddCollectionEntity doInBackground(String... params) {
			TourismGetApi service = new TourismGetApiImpl();
			// Pre-filling the entity means every exception path returns this object rather than
			// null. onPostExecute then reads its flag, and unless the flag is "1" it shows the
			// failure toast.
			addCollectionEntity = new AddCollectionEntity();
			String sessionId=TourismApplication.getInstance().getSESSIONID();
			try {
				addCollectionEntity = service.newCollect(params[0], type, sessionId);
				applicationInfos = PublicUtil.getApplicationInfos(context);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
				Message msg = handler.obtainMessage(connecthandler);
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return addCollectionEntity;
		}


		@Override
		protected void onPostExecute(AddCollectionEntity result) {
			PublicUtil.getEndStringTagByClassAndId(ActivityNewDiscoveryDetail.this, "CollectTask");
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if (result != null && !"".equals(result)) {
				String flag=result.getFlag();
				coId=result.getCoId();
				// A flag of "1" means the post was collected, so the buttons swap to show
				// uncollect; any other flag, including null, shows the failure toast.
				if(flag!=null&&"1".equals(flag)){
					Toast.makeText(context, "收藏成功！", Toast.LENGTH_LONG).show();
					collect.setVisibility(View.GONE);
					canclecollect.setVisibility(View.VISIBLE);
				}else{
					Toast.makeText(context, "收藏失败！", Toast.LENGTH_LONG).show();
				}
			}
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
