/*
 * Collects one photo-contest entry: up to nine pictures taken with the camera or picked from an
 * album, plus a real name, a description, a type, a scenic spot and a location, then hands the
 * pictures to UploadPhotoMatchSerivce. Two lists are kept in step with the preview tiles, newest
 * first: picsUploadPreviewList holds the original files and picPathListUpload holds the matching
 * thumbnail files. Form values gather in sendDiscoveryEntity as text watchers, the type radio
 * groups, screen results and the Baidu location listener fire. Pressing submit posts
 * TO_UPLOAD_FILE to uploadHandler, which runs toSubmit. toSubmit validates the form, stores one
 * shared message entity and each file in the service's static maps under the file's token id,
 * starts the service and finishes. A second path, doUploadFile and HttpMultipartPost, uploads the
 * files itself, posts the form as multipart HTTP and maps the server's "ret" code to a screen or a
 * toast.
 */
package com.bravitor.travel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.LoginInfo;
import com.bravitor.travel.api.PhotoMatchFtspot;
import com.bravitor.travel.api.PhotoMatchMsgEntity;
import com.bravitor.travel.api.PhotoMatchRealNameEntity;
import com.bravitor.travel.api.PhotoMatchType;
import com.bravitor.travel.api.PicUploadInfoEntity;
import com.bravitor.travel.api.SendDiscoveryEntity;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.service.UploadPhotoMatchSerivce;
import com.bravitor.travel.util.BitmapCacheUtil;
import com.bravitor.travel.util.CheckChinese;
import com.bravitor.travel.util.CustomMultiPartEntity;
import com.bravitor.travel.util.ExifUtil;
import com.bravitor.travel.util.GetUrlByContentUtil;
import com.bravitor.travel.util.PicCompressUtil;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.util.ftpupload.FileUploadWithPreviewAndProgressBar;
import com.bravitor.travel.util.ftpupload.UUIDGenerator;
import com.bravitor.travel.widget.LinearLayoutWidget;
import com.bravitor.travel.widget.MyProgressDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNewPotoMatch extends BaseActivity implements OnClickListener {
	private Dialog dialog;
	private Dialog picDialog;
	private ImageButton mImageButton_back;
	private TextView mTextView_title;
	private LinearLayoutWidget mInnerPicPreview;
	private EditText mEditText_neirong;
	private EditText mEditText_FtspotName;
	private RadioButton mRadioButton_sheying;
	private RadioButton mRadioButton_gucunzhen;
	private RadioButton mRadioButton_nongjiale;
	private RadioButton mRadioButton_zhusu;
	private RadioButton mRadioButton_minsu;
	private RadioButton mRadioButton_meishi;
	private RadioButton mRadioButton_huwai;
	private RadioButton mRadioButton_qita;
	private Button mButton_toMap,mButton_submit;
	private TextView mTextView_addr,mTextView_type,mTextView_Ftspot;
	private EditText mEditText_realName;
	private RadioGroup mRadioGroup_leixing1,mRadioGroup_leixing2;

	
	/**
	 * Id of the scenic spot returned by ActivityPMSelectFtspot; it stays null until a spot is
	 * chosen, and toSubmit accepts either this id or a typed spot name.
	 */
	private String FtspotID;
	
	//图片质量选择
	private LinearLayout mLinearLayout_picZhiLiang;
	private TextView mTextView_picZhiLiang;
	
	
	private LinearLayout mLinearLayout_selectType,mLinearLayout_selectFtspot;
	/**
	 * Reentrancy guard for MyRadioGroupOnCheckedChangedListener, since clearing the other group's
	 * check fires that group's listener in turn.
	 */
	private  Boolean changeedGroup = false ;
	private Activity context;
	/**
	 * When picsUploadPreviewList reaches this count, the "+" tile is removed from the preview
	 * grid.
	 */
	private int maxPhotoCount = 9;
	/**
	 * Set by takePhoto before the camera starts, because the camera writes to the given output
	 * file and returns no path; read again in onActivityResult and the handler. doPhoto also
	 * overwrites it.
	 */
	private String picPath;
	public static final String EXTRA_DATA = "fromWap";
	/**
	 * Only the value "1" changes anything: init then hides every type except photography and
	 * checks that one.
	 */
	private String isFromWap;

	// 获取到的图片路径
	private List<FileUploadWithPreviewAndProgressBar> picsUploadPreviewList;
	//缩略图上传列表
	private List<FileUploadWithPreviewAndProgressBar> picPathListUpload;
	/**
	 * Sum of the file lengths being uploaded by doUploadFile; FileUploadListener divides by it to
	 * get a percentage.
	 */
	private long lengthTotal = 0;
	/**
	 * Bytes reported so far by FileUploadListener.onUploading; reset to 0 together with
	 * lengthTotal before each upload round.
	 */
	private long sendTotal = 0;
	private ProgressDialog pd;
	// 上传成功返回变量代码
	public static final int UPLOAD_SUCCESS_CODE = 101;
	// 拍照
	public static final int SELECT_PIC_BY_TACK_PHOTO = 4;
	// 从相册中选择
	public static final int SELECT_PIC_BY_PICK_PHOTO = 5;
	// 查看大图
	public static final int LOOK_PIC_BIG = 6;
	// 获取地图选点位置
	public static final int SELECT_MAP_POINT = 7;
	// 获取摄影类型
	public static final int SELECT_TYPE = 8;
	//选择风景点
	public static final int SELECT_FTSPOT = 9;
	//从相册挑选的返回码
	public static final int SELECT_PIC_BY_PICK_PHOTO_MYSELEF = 10;

	private static String requestURLMore = TourismGetApiImpl.getGET_API()
			+ "service/activity/shoot/shootAddNew.action";
	/**
	 * Filled by FileUploadListener.onUploadComplete, one entry per finished file, and sent as the
	 * "tuPianSize" JSON array by HttpMultipartPost.
	 */
	private List<PicUploadInfoEntity> picUploadInfos = new ArrayList<PicUploadInfoEntity>();
	/**
	 * Single holder for the form values as they change; toSubmit and HttpMultipartPost read from
	 * it rather than from the widgets, except for the real name and the typed spot name.
	 */
	private SendDiscoveryEntity sendDiscoveryEntity = new SendDiscoveryEntity();

	private LocationClient mLocationClient = null; // locationClient
	/**
	 * Holds a decimal string from the Baidu listener, or an integer string when the point comes
	 * from MapPointActivity.
	 */
	private String laitude = "";
	private String longitude = "";
	/**
	 * True only while a non-empty address has been received from the locator or the map screen.
	 */
	private boolean isLocation = false;
	private String addrString = "";
	
	//用于保存用户信息的实体类
	private LoginInfo mLoginInfo = TourismApplication.getInstance().getLoginInfo();

	public static final int UPLOAD_SERVER_ERROR_CODE = 3;// 上传错误

	/**
	 * Matches the literal 1 that onClick sends for the submit button.
	 */
	protected static final int TO_UPLOAD_FILE = 1;

	Dialog mProgressDialog;
	private Dialog mProgressDialog_submit;

	/**
	 * context is set before init because init's listeners use it, and initIntent runs first
	 * because init reads isFromWap; locationView comes last since its listener writes to
	 * mTextView_addr.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_photo_match);
		TourismApplication.getInstance().addActivity(this);
		context = this;
		initIntent();
		init();
		locationView();
	}
	private void initIntent(){
		Intent intent = getIntent();
		isFromWap = intent.getStringExtra(EXTRA_DATA);
	}
	
	/**
	 * Login info is reloaded on every resume, so returning from ActivitySignIn fills the mobile
	 * number; that number is the login check used before adding pictures and in toSubmit.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mLoginInfo = TourismApplication.getInstance().getLoginInfo();
		if (mLoginInfo.isLoginState()) {
			sendDiscoveryEntity.setMobile(mLoginInfo.getLoginAccount());
		}
	}
	/**
	 * false sends thumbnails (normal quality), true sends the original files; it also decides in
	 * onDestroy whether thumbnail files are deleted.
	 */
	private boolean isYuanTu = false;
	/**
	 * Set only by toSubmit just before it finishes, so onDestroy can tell a submitted entry from
	 * an abandoned one.
	 */
	private boolean isSubmitted = false;
	/**
	 * Keeps the upload error toast to one showing; nothing in this class resets it.
	 */
	private boolean isUploadErrorShow = false;
	private boolean isProgressDialogDismis = false;
	private void init() {
		mImageButton_back = (ImageButton) findViewById (R.id.TopHead_backButton);
		mTextView_title = (TextView)findViewById(R.id.TopHead_title);
		mEditText_realName = (EditText)findViewById(R.id.ActivityNewPotoMatch_EditText_realName);
		mInnerPicPreview = (LinearLayoutWidget) findViewById (R.id.ActivityNewPhotoMatch_LinearLayout_pic);
		mRadioGroup_leixing1 = (RadioGroup)findViewById(R.id.ActivityNewDiscovery_RadioGroup_leixing1);
		mRadioGroup_leixing2 =(RadioGroup)findViewById(R.id.ActivityNewDiscovery_RadioGroup_leixing2);
		mEditText_neirong = (EditText) findViewById (R.id.ActivityNewDiscovery_neirong);
		mTextView_addr = (TextView)findViewById(R.id.ActivityNewDiscovery_Addr);
		mButton_toMap = (Button)findViewById(R.id.ActivityNewDiscovery_to_select_map);	
		mButton_submit = (Button)findViewById(R.id.ActivityNewDiscovery_submit);	
		mRadioButton_sheying = (RadioButton)findViewById(R.id.ActivityNewDiscovery_leixing_sheying);
		mRadioButton_gucunzhen = (RadioButton)findViewById(R.id.ActivityNewDiscovery_leixing_gucunzhen);
		mRadioButton_nongjiale = (RadioButton)findViewById(R.id.ActivityNewDiscovery_leixing_nongjiale);
		mRadioButton_zhusu = (RadioButton)findViewById(R.id.ActivityNewDiscovery_leixing_zhusu);
		mRadioButton_minsu = (RadioButton)findViewById(R.id.ActivityNewDiscovery_leixing_minsu);
		mRadioButton_meishi = (RadioButton)findViewById(R.id.ActivityNewDiscovery_leixing_meishi);
		mRadioButton_huwai = (RadioButton)findViewById(R.id.ActivityNewDiscovery_leixing_huwai);
		mRadioButton_qita = (RadioButton)findViewById(R.id.ActivityNewDiscovery_leixing_qita);
		mLinearLayout_selectType = (LinearLayout)findViewById(R.id.ActivityNewPotoMatch_LinearLayout_leixing);
		mTextView_type = (TextView) findViewById(R.id.ActivityNewPotoMatch_TextView_leixing); 
		mLinearLayout_selectFtspot = (LinearLayout) findViewById(R.id.ActivityNewPotoMatch_LinearLayout_jingdian);
		mTextView_Ftspot = (TextView) findViewById(R.id.ActivityNewPotoMatch_TextView_jingdian);
		mEditText_FtspotName = (EditText) findViewById(R.id.ActivityNewPotoMatch_EditText_jingdian);
		
		mLinearLayout_picZhiLiang = (LinearLayout) findViewById(R.id.ActivityNewPotoMatch_LinearLayout_picqingxidu);
		mTextView_picZhiLiang = (TextView) findViewById(R.id.ActivityNewPotoMatch_TextView_qingxidu);
		mEditText_FtspotName.setVisibility(View.GONE);
		mProgressDialog = MyProgressDialog.creatDialog(this, "加载中...",true,  true);
		mProgressDialog_submit = MyProgressDialog.creatDialog(this, "正在提交请稍等...",true,  true);
		mProgressDialog_submit.dismiss();
		
		mInnerPicPreview.seHorizontalSpacing(5);
		mInnerPicPreview.setVerticalSpacing(5);
		//添加“+”按钮
		addPreview(null);
		
		picsUploadPreviewList =  new ArrayList<FileUploadWithPreviewAndProgressBar>();
		picPathListUpload = new ArrayList<FileUploadWithPreviewAndProgressBar>();
		picNameList = new ArrayList<String>();
		
		mTextView_title.setText("摄影大赛");
		// Both groups share one listener class, which together with changeedGroup makes the two
		// groups behave as one set of choices.
		mRadioGroup_leixing1.setOnCheckedChangeListener(new MyRadioGroupOnCheckedChangedListener());
		mRadioGroup_leixing2.setOnCheckedChangeListener(new MyRadioGroupOnCheckedChangedListener());
		mImageButton_back.setOnClickListener(this); //返回按钮
		mButton_toMap.setOnClickListener(this);
		mButton_submit.setOnClickListener(this);
		mLinearLayout_selectType.setOnClickListener(this);
		mLinearLayout_selectFtspot.setOnClickListener(this);
		mLinearLayout_picZhiLiang.setOnClickListener(this);
		
		// Empty text is stored as null, so toSubmit's first check catches both a never-typed and a
		// cleared description.
		mEditText_neirong.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						try {
							if (s != null && !"".equals(s.toString())) {
								sendDiscoveryEntity.setContent(s.toString());
							}else{
								sendDiscoveryEntity.setContent(null);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		// Keeps only characters CheckChinese accepts as Chinese or English; for example "Li3"
		// becomes "Li", a toast is shown and the cursor moves to 2. setText calls this watcher
		// again, but the filtered text keeps its length, so it does not loop.
		mEditText_realName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				if(str != null && !str.equals("")){
					StringBuffer sbuffer = new StringBuffer();
					char[] ch = str.toCharArray();
					for (int i = 0; i < ch.length; i++) {
						char c = ch[i];
						if(CheckChinese.checkCinese(String.valueOf(c))
								|| CheckChinese.isEnglish(String.valueOf(c))){
							sbuffer.append(String.valueOf(c));
						}
					}
					if(sbuffer.length() != ch.length){
						Toast.makeText(context, "请输入中文汉字或英文字母", Toast.LENGTH_LONG).show();
						mEditText_realName.setText(sbuffer.toString());
						mEditText_realName.setSelection(sbuffer.length());
					}

				}
			}
		});
		
		// Wap mode shows only the photography choice and checks it, which sets the type to "3"
		// through the radio listener.
		if (isFromWap != null && isFromWap.equals("1")) {
			//从wap页面进入时固定选中摄影类型，隐藏其他选项
			mRadioButton_gucunzhen.setVisibility(View.INVISIBLE);
			mRadioButton_huwai.setVisibility(View.GONE);
			mRadioButton_meishi.setVisibility(View.GONE);
			mRadioButton_minsu.setVisibility(View.GONE);
			mRadioButton_nongjiale.setVisibility(View.INVISIBLE);
			mRadioButton_qita.setVisibility(View.GONE);
			mRadioButton_zhusu.setVisibility(View.INVISIBLE);
			mRadioButton_sheying.setChecked(true);
		}
		// A user who is not logged in is sent to sign-in; otherwise the real name is loaded and
		// shown while mProgressDialog stays open.
		if(!TourismApplication.getInstance().getLoginInfo().isLoginState()){
			openActivity(ActivitySignIn.class);
		}else{
			mProgressDialog.show();
			new getRealNameTask().execute();
		}
	}
	
	/**
	 * Bottom dialog that toggles isYuanTu between normal and original quality and updates the
	 * label; cancel leaves the current choice unchanged.
	 */
	private void choosePicZhiLiang(){
		picDialog = new Dialog(this, R.style.DialogStyleBottom);
		View view = LayoutInflater.from(this).inflate(
				R.layout.select_pic_zhilianglayout, null);
		picDialog.setContentView(view);

		picDialog.show();
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.dialog_layout);
		LinearLayout picPuTongBtn = (LinearLayout) view
				.findViewById(R.id.btn_pic_putong);
		LinearLayout picYuanTuBtn = (LinearLayout) view
				.findViewById(R.id.btn_pic_yuantu);
		Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
		picPuTongBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isYuanTu = false;
				mTextView_picZhiLiang.setText("普通");
				picDialog.dismiss();
			}
		});
		picYuanTuBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isYuanTu = true;
				mTextView_picZhiLiang.setText("原图");
				picDialog.dismiss();
			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				picDialog.dismiss();
			}
		});

	}

	@Override
	public String getPageCode() {
		return null;
	}
	
	
	/**
	 * Routes clicks by view id; submit goes through uploadHandler instead of calling toSubmit
	 * directly.
	 */
	@Override
	public void onClick(View v) {
		if (mImageButton_back.getId() == v.getId()) {
		  finish();
		}else if (mButton_submit.getId() == v.getId()) {
			uploadHandler.sendEmptyMessage(1);
		}else if (mButton_toMap.getId() == v.getId()) {
			Intent intent = new Intent();
			intent.setClass(this, MapPointActivity.class);
			// Extras for MapPointActivity: a boolean flag and the current address text; the result
			// comes back as SELECT_MAP_POINT.
			intent.putExtra("type", true);
			intent.putExtra("mark", addrString);
			startActivityForResult(intent, SELECT_MAP_POINT);
		}else if(mLinearLayout_selectType.getId() == v.getId()){
			Intent intent = new Intent(context,ActivityPMSelectLeiXing.class);
			// Passes the label's current text so the type screen can show the current choice; the
			// chosen PhotoMatchType comes back as SELECT_TYPE.
			intent.putExtra("selected_type", mTextView_type.getText().toString());
			startActivityForResult(intent, SELECT_TYPE);
		}else if(mLinearLayout_selectFtspot.getId() == v.getId()){
			Intent intent = new Intent(context,ActivityPMSelectFtspot.class);
			startActivityForResult(intent, SELECT_FTSPOT);
		}else if (mLinearLayout_picZhiLiang.getId() == v.getId()) {
			choosePicZhiLiang();
		}

	}

	/**
	 * Bottom dialog offering the camera or the in-app album screen; the album gets the current
	 * picture count and returns paths as SELECT_PIC_BY_PICK_PHOTO_MYSELEF.
	 */
	private void choosePhoto() {
		dialog = new Dialog(this, R.style.DialogStyleBottom);
		View view = LayoutInflater.from(this).inflate(
				R.layout.select_pic_layout, null);
		dialog.setContentView(view);

		dialog.show();
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.dialog_layout);
		Button takePhotoBtn = (Button) view.findViewById(R.id.btn_take_photo);
		Button pickPhotoBtn = (Button) view.findViewById(R.id.btn_pick_photo);
		Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
		takePhotoBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				takePhoto();
				dialog.dismiss();
			}
		});
		pickPhotoBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityNewPotoMatch.this,ActivitySelectAlbums.class);
				intent.putExtra("count", picsUploadPreviewList.size());
				startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO_MYSELEF);
				dialog.dismiss();

			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Builds a file in the app's Camera folder on external storage named "faxian_" plus a seconds
	 * timestamp, for example faxian_20240102030405.jpg, and asks the camera to write there.
	 */
	private void takePhoto() {
		String savePath = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/shanxilvyou/Camera/";
			File savedir = new File(savePath);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		}
		// savePath stays empty when external storage is not mounted, so no camera intent is
		// started.
		if (PicCompressUtil.isEmpty(savePath)) {
			Toast.makeText(this, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_LONG).show();
			return;
		} else {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String timeStamp = dateFormat.format(new Date());
			String fileName = "faxian_" + timeStamp + ".jpg";
			File out = new File(savePath, fileName);
			Uri uri = Uri.fromFile(out);
			picPath = savePath + fileName;
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// Orientation is locked to portrait before the camera opens.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
		}
		
	}

	/**
	 * Opens the system picker for any image type; the result reaches doPhoto through the handler.
	 */
	private void pickPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.putExtra("return-data", true);
		intent.setAction(Intent.ACTION_GET_CONTENT);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}
	
	private void doPhoto(int requestCode, Intent data) {
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
			// 从相册中选取
			if (data == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return;
			} else {
				Uri photoUri = data.getData();
				if (photoUri == null) {
					Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
					return;
				}
				if(photoUri.toString().startsWith("file://")){
					picPath = photoUri.toString().replace("file://", ""); 
				}else{
					// Build.VERSION.SDK is the version as a string, so it is parsed before
					// comparing.
					if(Integer.parseInt(Build.VERSION.SDK) < 19){
						String[] pojo = { MediaStore.Images.Media.DATA };
						Cursor cursor = managedQuery(photoUri, pojo, null, null, null);
						// If the query gives no cursor, picPath keeps whatever value it held
						// before.
						if (cursor != null) {
							int columnIndex = cursor
									.getColumnIndexOrThrow(pojo[0]);
							cursor.moveToFirst();
							picPath = cursor.getString(columnIndex);
							// 仅在API 14以下手动关闭游标
							try {
								if (Integer.parseInt(Build.VERSION.SDK) < 14) {
									cursor.close();
								}
							} catch (Exception e) {
							}
						}
					}else{
						picPath = GetUrlByContentUtil.getPath(this, photoUri);
					}
					

				}
			}
			// Accepts only .png, .jpg, .jpeg and .bmp in all lower or all upper case; a mixed-case
			// name such as a.Jpg is rejected with a toast.
			if (picPath == null
					|| !(picPath.endsWith(".png")
							|| picPath.endsWith(".PNG")
							|| picPath.toString().endsWith(".jpg")
							|| picPath.endsWith(".JPG")
							|| picPath.endsWith(".jpeg")
							|| picPath.endsWith(".JPEG")
							|| picPath.endsWith(".bmp") || picPath
							.endsWith(".BMP"))) {
				Toast.makeText(this, "选择正确的图片格式", Toast.LENGTH_LONG).show();
				return;
			}
			if(picPath != null && isMaxSize(picPath)){
				addPreview(picPath);
			}

		}

	}
	
	/**
	 * The "+" tile; it is always the last child of the grid, removed at nine pictures and added
	 * again by addPreview(null) when pictures are deleted.
	 */
	private View mChoosePhoto;
	/**
	 * 显示及添加预览图片
	 * @param picSrc  图片路径
	 */
	private void addPreview(String picSrc) {
		// Tile size comes from the screen width: imageWidth = (width - 7*space)/4. For example,
		// with width 1080 and space 24 px, (1080 - 168)/4 = 228 px square.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 获取屏幕的宽度
		int width = wm.getDefaultDisplay().getWidth();
		int space = PublicUtil.dip2px(this, 8);
		int imageWidth = (width - space*7)/4;
		if (picSrc == null) {
			// 如果图片路径为空，说明没有选择图片，加载“添加图片”的layout
			mChoosePhoto = getLayoutInflater().inflate(R.layout.activity_new_photo_match_pic_item,
					null);
			// 获得添加图片所在的ImageView
			ImageView mPreview = (ImageView) mChoosePhoto
					.findViewById(R.id.ActivityNewPhotoMatchPicItem_pic);
			mPreview.setScaleType(ScaleType.CENTER);
			LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(imageWidth, imageWidth);
			mPreview.setLayoutParams(params);
			mPreview.setBackgroundResource(R.drawable.selector_border_desh);
			mPreview.setImageResource(R.drawable.btn_new_faxian);

			// The "+" tile is appended, while picture tiles are inserted at index 0, so "+" stays
			// last and view index i matches list index i.
			mInnerPicPreview.addView(mChoosePhoto);
				mChoosePhoto.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// An empty mobile number counts as logged out; the user is sent to sign-in
						// instead of the photo dialog.
						if (sendDiscoveryEntity.getMobile() != null
								&& !"".equals(sendDiscoveryEntity.getMobile())) {
							choosePhoto();
						} else {
							Toast.makeText(ActivityNewPotoMatch.this, "没有登陆，请先登陆再上传吧，不要白白浪费流量呀~",
									Toast.LENGTH_SHORT).show();
							openActivity(ActivitySignIn.class);
						}

					}
				});
		} else {

			View mView = getLayoutInflater().inflate(R.layout.activity_new_photo_match_pic_item, null);

			ImageView mPreview = (ImageView) mView
					.findViewById(R.id.ActivityNewPhotoMatchPicItem_pic);
			mPreview.setScaleType(ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(imageWidth, imageWidth);
			mPreview.setLayoutParams(params);
			// The tag records which picture this view shows; the callback checks it before setting
			// a bitmap.
			mPreview.setTag(picSrc);

			
			//生成图片预览缩略图在sd卡上
			String picThumb = toCreateThumbPicPath(picSrc);
			// Loads the preview asynchronously; callback also writes the thumbnail file at
			// picThumb the first time the bitmap arrives.
			cache.displayBmp(mPreview, picThumb, picSrc, callback);
			
			// Sends the browser every original path in list order plus this picture's index; the
			// indices it returns as not_selected_pic are positions in that same order.
			mView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ArrayList<String> urls = new ArrayList<String>();
					int position = 0;
					for (int i = 0; i < picsUploadPreviewList.size(); i++) {
						FileUploadWithPreviewAndProgressBar file = picsUploadPreviewList.get(i);
						urls.add(file.getFileSrc());
						if (file.getFileSrc().equals(picSrc)) {
							position = i;
						}
					}
					Intent intent = new Intent(context,ActivityPicBrowser.class);
					intent.putStringArrayListExtra("pic", urls);
					intent.putExtra("curr", position);
					startActivityForResult(intent, LOOK_PIC_BIG);
				}
			});
			// Inserted at 0 to match the add(0, …) calls on both lists below, keeping the views
			// and the lists at the same positions.
			mInnerPicPreview.addView(mView, 0);
			
			// Each picture gets two entries at the same index: one for the original file and one
			// for the thumbnail path, both given the original path as their second argument.
			FileUploadWithPreviewAndProgressBar fileUploadItem = new FileUploadWithPreviewAndProgressBar(
					this, picSrc, picSrc);
			picsUploadPreviewList.add(0, fileUploadItem);
			FileUploadWithPreviewAndProgressBar fileUploadItem1 = new FileUploadWithPreviewAndProgressBar(
					this, picThumb, picSrc);
			picPathListUpload.add(0,fileUploadItem1);
			// At nine pictures the "+" tile is removed, so no more can be added until one is
			// deleted.
			if(picsUploadPreviewList.size()>=maxPhotoCount){
				mInnerPicPreview.removeView(mChoosePhoto);
			}
			
		}
	}
	/**
	 * 回调函数，实现了图片的懒加载
	 */
	BitmapCacheUtil cache = new BitmapCacheUtil();
	/**
	 * Runs when BitmapCacheUtil has a bitmap; params[0] is compared with the view's tag and
	 * params[1] is the thumbnail path.
	 */
	BitmapCacheUtil.ImageCallback2 callback = new BitmapCacheUtil.ImageCallback2() {

		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap,
				Object... params) {
			if (imageView != null && bitmap != null) {
				String url = (String) params[0];
				final String thumbUrl =  (String) params[1];
				//保证图片时对应的需要加载的图片
				if (url != null && url.equals((String) imageView.getTag())) {
					// The tag check keeps a late bitmap from being shown in a view now bound to
					// another picture. The thumbnail file is written from the displayed bitmap on
					// the main thread at JPEG quality 100, unless a submit already wrote it.
					imageView.setImageBitmap(bitmap);
					// Writes the thumbnail only once; a file already written, for example by
					// toSubmit, is not overwritten.
					if (!new File(thumbUrl).exists()) {
						toCreateThumbFile(bitmap,thumbUrl);
					}

				} else {
					Log.e(getClass().getSimpleName(), "callback, bmp not match");
				}
			} else {
				Log.e(getClass().getSimpleName(), "callback, bmp null");
			}
		}
	};

	/**
	 * Only RESULT_OK results are handled; a cancelled camera or picker leaves every list
	 * unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case SELECT_PIC_BY_TACK_PHOTO:
				// The camera result is checked against .png and .jpg only, then handled on the
				// handler 20 ms later.
				if (picPath != null
						&& (picPath.endsWith(".png")
								|| picPath.endsWith(".PNG")
								|| picPath.endsWith(".jpg") ||
								picPath.endsWith(".JPG"))) {
					Message msg = Message.obtain();
					msg.what = SELECT_PIC_BY_TACK_PHOTO;
					handler.sendMessageDelayed(msg, 20);
				}
				break;
			// 选择图片
			case SELECT_PIC_BY_PICK_PHOTO: {
				Message msg = Message.obtain();
				msg.what = SELECT_PIC_BY_PICK_PHOTO;
				msg.obj = data;
				handler.sendMessageDelayed(msg, 20);
			}
				break;
			case LOOK_PIC_BIG:{
				// Indices are sorted and removed from the highest down so each removal leaves
				// lower indices valid; for example, removing [1, 3] from five pictures removes 3
				// first, then 1.
				List<Integer> not_selected_pics = data.getIntegerArrayListExtra("not_selected_pic");
				if(not_selected_pics!=null && not_selected_pics.size()>0){
					Collections.sort(not_selected_pics);
					//删除的时候如果总数为九张，则在最后加上上传按钮
					if(picsUploadPreviewList.size() == maxPhotoCount){
						addPreview(null);
					}
					//从最大的position开始移除
					for (int i = not_selected_pics.size()-1; i >= 0; i--) {
						// removeItem is an int, so List.remove(int) removes by position, not by
						// value; the thumbnail file is deleted before its entry is dropped.
						int removeItem = not_selected_pics.get(i);
						picsUploadPreviewList.remove(removeItem);
						picPathListUpload.get(removeItem).delFile();
						picPathListUpload.remove(removeItem);
						mInnerPicPreview.removeViewAt(removeItem);
					}
				}
				
			}
				break;
			// Coordinates arrive as int extras and are stored as integer strings; a non-empty
			// address also stops the locator so later fixes cannot replace the map choice. An
			// empty address leaves the entity's location unchanged.
			case SELECT_MAP_POINT:{
				addrString = data.getStringExtra("addrName");
				laitude = Integer.toString(data.getIntExtra("lat", 0));
				longitude = Integer.toString(data.getIntExtra("longt", 0));
				if (addrString != null && !"".equals(addrString)) {
					mTextView_addr.setText(addrString);
					isLocation = true;
					sendDiscoveryEntity.setJingDu(longitude);
					sendDiscoveryEntity.setWeiDu(laitude);
					sendDiscoveryEntity.setWeizhi(addrString);
					mLocationClient.stop();
				} else {
					isLocation = false;
				}
				
			}
				break;
			//获取摄影类型
			case SELECT_TYPE:{
				if(data!=null){
					// The type id from the selection screen goes straight into
					// sendDiscoveryEntity, replacing any value set by the radio groups.
					PhotoMatchType selectType = (PhotoMatchType) data.getSerializableExtra("selectType");
					if (selectType != null) {
						mTextView_type.setText(selectType.getTypeName());
						sendDiscoveryEntity.setLeiXing(selectType.getTypeId());
					}
				}
			}
				break;
			case SELECT_FTSPOT:{
				if(data!=null){
					PhotoMatchFtspot selectFspot = (PhotoMatchFtspot) data.getSerializableExtra("selectFtspot");
					if (selectFspot != null) {
						mTextView_Ftspot.setText(selectFspot.getName());
						FtspotID = selectFspot.getId();
						// Choosing the spot named "其他" shows the free-text spot name field; any
						// other spot clears and hides it, so the typed name is sent only with that
						// choice.
						if (selectFspot.getName().equals("其他")) {
							mEditText_FtspotName.setText("");
							mEditText_FtspotName.setVisibility(View.VISIBLE);
							mEditText_FtspotName.setFocusable(true);
						} else {
							mEditText_FtspotName.setText("");
							mEditText_FtspotName.setVisibility(View.GONE);
						}
					}
				}
			}
			break;
			case SELECT_PIC_BY_PICK_PHOTO_MYSELEF:{
				if(data!=null){
					List<String> picurls = data.getStringArrayListExtra("selectedPics");
					if(picurls!=null&&picurls.size()>0){
						//如果图片总数为九，添加完这几张图片之后应该删除新建按钮
						if(picsUploadPreviewList.size() + picurls.size() == 9){
							mInnerPicPreview.removeView(mChoosePhoto);
						}
						// These paths go through addPreview without the extension or 8 MB checks;
						// each is inserted at 0, so the last path in the list ends up first.
						for (int i = 0; i < picurls.size(); i++) {
							addPreview(picurls.get(i));
						}
					}
				}
			}
			break;
			default:
				break;
					
			}
		} 

	}
	
	/**
	 * 当拍照、从相册中选择文件之后执行相应的动作
	 */
	final Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Camera results get only the size check before a tile is added; picker results go
			// through doPhoto's full checks.
			switch (msg.what) {
			case SELECT_PIC_BY_TACK_PHOTO:
				if(isMaxSize(picPath)){
					addPreview(picPath);
				}
				break;
			case SELECT_PIC_BY_PICK_PHOTO:
				doPhoto(SELECT_PIC_BY_PICK_PHOTO, (Intent)msg.obj);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	

	@Override
	protected void onDestroy() {
		// Stops location updates, which otherwise repeat at the interval set in locationView.
		mLocationClient.stop();
		// Thumbnails are kept only when they were submitted in normal mode. Then toSubmit has
		// passed the thumbnail files to UploadPhotoMatchSerivce and called finish(), so deleting
		// them here would remove files still being uploaded.
		if(isYuanTu || !isSubmitted){
			for(FileUploadWithPreviewAndProgressBar entity:picPathListUpload){
				entity.delFile();
			}
		}
		super.onDestroy();
		
	}
	/**
	 * Requests bd09ll coordinates with GPS on and a 100000 ms scan interval; a fix fills the
	 * location only when it carries a non-empty address, and it may replace a map choice until
	 * that choice stops the client.
	 */
	private void locationView (){

		mLocationClient = new LocationClient(this); // 声明LocationClient类
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(1);
		option.setProdName("tourism");
		option.setScanSpan(100000);// 定位间隔
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {
					@Override
					public void onReceiveLocation(BDLocation location) {
						if (location != null) {
							laitude = Double.toString(location.getLatitude());
							longitude = Double.toString(location.getLongitude());

							if (location.getAddrStr() != null
									&& !"".equals(location.getAddrStr())) {
								addrString = location.getAddrStr();
								mTextView_addr.setText(addrString);
								isLocation = true;
								sendDiscoveryEntity.setJingDu(longitude);
								sendDiscoveryEntity.setWeiDu(laitude);
								sendDiscoveryEntity.setWeizhi(addrString);

							} else {
								isLocation = false;
							}
						}

					}

					@Override
					public void onReceivePoi(BDLocation poiLocation) {
					}
				}); 
		mLocationClient.start();

	}
	/**
	 * 提交，判断上传的字段是否满足条件
	 */
	private void toSubmit() {
		// Checks run in order: description, real name, type, login, scenic spot, pictures; the
		// first failure shows a toast and returns, and only the login failure also opens sign-in.
		if (sendDiscoveryEntity.getContent()==null||"".equals(sendDiscoveryEntity.getContent())) {
			Toast.makeText(this, "说点什么再提交吧~", Toast.LENGTH_SHORT).show();
			return;
		}
		
		//设置真实姓名 提交
		sendDiscoveryEntity.setRealName(mEditText_realName.getText().toString());
		//表单信息
		if (mEditText_realName.getText().toString()==null||"".equals(mEditText_realName.getText().toString())) {
			Toast.makeText(this, "别忘了真实姓名也要填哦", Toast.LENGTH_SHORT).show();
			return;
		}
		if (sendDiscoveryEntity.getLeiXing() == null||"".equals(sendDiscoveryEntity.getLeiXing())) {
			Toast.makeText(this, "选择一个类型吧", Toast.LENGTH_SHORT).show();
			return;
		}
		if (sendDiscoveryEntity.getMobile() == null||"".equals(sendDiscoveryEntity.getMobile())) {
			Toast.makeText(this, "没有登陆，请先登陆再提交~", Toast.LENGTH_SHORT).show();
			openActivity(ActivitySignIn.class);
			return;
		}
		// Passes when either a spot id was chosen or a non-blank spot name was typed.
		if ((FtspotID == null || FtspotID.equals("")) && StringUtils.isEmpty(mEditText_FtspotName.getText().toString().trim())) {
			Toast.makeText(this, "亲,还没有选择景点呢~", Toast.LENGTH_SHORT).show();
			return;
		}
		if (picsUploadPreviewList == null||picsUploadPreviewList.size()<1) {
			Toast.makeText(this, "亲,还没有添加摄影作品呢~", Toast.LENGTH_SHORT).show();
			return;
		}	
		
		// One message entity is shared by every file in this entry; picUploadTotal is the picture
		// count.
		PhotoMatchMsgEntity msgEntity = new PhotoMatchMsgEntity();
		msgEntity.setJingDianID(FtspotID);
		msgEntity.setJingDianName(mEditText_FtspotName.getText().toString().trim());
		msgEntity.setLeiXing(sendDiscoveryEntity.getLeiXing());
		msgEntity.setContent(sendDiscoveryEntity.getContent());
		msgEntity.setJingDu(sendDiscoveryEntity.getJingDu());
		msgEntity.setWeiDu(sendDiscoveryEntity.getWeiDu());
		msgEntity.setWeizhi(sendDiscoveryEntity.getWeizhi());
		msgEntity.setRealName(mEditText_realName.getText().toString());
		msgEntity.setMobile(sendDiscoveryEntity.getMobile());
		msgEntity.setPicUploadTotal(picsUploadPreviewList.size());
		List<String> uuids = new ArrayList<String>();
		// Normal quality sends the thumbnail entries, original quality sends the originals.
		List<FileUploadWithPreviewAndProgressBar> uploadFiles = isYuanTu?picsUploadPreviewList:picPathListUpload;
		for(FileUploadWithPreviewAndProgressBar file:uploadFiles){
			// A thumbnail whose preview has not come yet is written now, from its picture.
			if (!isYuanTu && file.getFileLength() == 0) {
				Bitmap bitmap = PicCompressUtil.getimage(file.getmPicUrl());
				if (bitmap != null) {
					toCreateThumbFile(bitmap, file.getFileSrc());
				}
			}
			// The service receives only the token ids and looks up the entity and file in these
			// static maps under each id.
			UploadPhotoMatchSerivce.PHOTOMATCH_MSG.put(file.getTokenid(), msgEntity);
			UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.put(file.getTokenid(), file);
			uuids.add(file.getTokenid());
		}
		Intent intent = new Intent(this, UploadPhotoMatchSerivce.class);
		intent.putStringArrayListExtra("uploadFiles", (ArrayList<String>) uuids);
		// NEW_TASK is set on the service intent before startService.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Set before finish() so onDestroy keeps the thumbnail files the service still needs.
        isSubmitted = true;
        startService(intent);
        openActivity(ActivityNewPhotoMatchUpload.class); // the uploads' screen follows them
        finish();
	}
	/**
	 * 开始上传图片
	 */
	private void doUploadFile(){
		// If every file is already complete, the form is posted at once; otherwise every file is
		// started and FileUploadListener posts the form after the last one completes.
		boolean isUploadComplete = true;
		for (FileUploadWithPreviewAndProgressBar file : isYuanTu?picsUploadPreviewList:picPathListUpload) {
			 if (file.isComplete()==false) {
				 isUploadComplete = false;
			 }
		}
		if (!isUploadComplete) {
			lengthTotal = 0;
			sendTotal = 0;
			
			pd = new ProgressDialog(this);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置进度条的形式为水平进度条
			pd.setMessage("图片上传中...");
			pd.setCancelable(false);// 设置ProgressDialog 是否可以按退回键取消
			// The "+" tile is removed while the upload runs.
			mInnerPicPreview.removeView(mChoosePhoto);
			for (FileUploadWithPreviewAndProgressBar file : isYuanTu?picsUploadPreviewList:picPathListUpload) {
				lengthTotal += file.getFileLength();
				file.startUpload();
			}
			pd.setMax(100);
			pd.show();
		} else {
			doSubmit();
		}
	}
	/**
	 * Names reported by finished uploads; FileUploadListener compares its size with the picture
	 * count to know when all are done.
	 */
	private List<String> picNameList;
	
	/**
	 * 最后提交表单
	 */
	private void doSubmit() {
		HttpMultipartPost doPost = new HttpMultipartPost(this);
		doPost.execute();
	}
	/**
	 * Only builds a path and creates the folder; the file itself is written later by
	 * toCreateThumbFile. The UUID keeps names apart when several pictures are added in the same
	 * second. Returns "" when storage is not mounted.
	 */
	private String toCreateThumbPicPath(String url){
		//在sd卡上创建相机文件夹
		String savePath = "";
		String path = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/shanxilvyou/Camera/";
			File savedir = new File(savePath);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		}
		
		if (isEmpty(savePath)) {
			Toast.makeText(this, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_LONG).show();
			return "";
		} else {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String timeStamp = dateFormat.format(new Date());
			String fileName = "small_" + timeStamp + UUIDGenerator.getUUID() + ".jpg";
			File out = new File(savePath, fileName);
			
			path = out.getAbsolutePath(); 
			
		}
		
		return path;
	}
	/**
	 * Writes the bitmap as JPEG at quality 100; a FileNotFoundException is only logged and leaves
	 * no file.
	 */
	private void toCreateThumbFile(Bitmap bitmap,String picThumbPath){
		File out = new File(picThumbPath);
		
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			bitmap.compress(CompressFormat.JPEG, 100, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	
	}
	/**
	 * Compresses the picture with PicCompressUtil.getimage, writes it as "small_" plus a
	 * timestamp, prepends a matching entry to picPathListUpload and recycles the bitmap. Returns
	 * false when storage is missing, no bitmap is decoded or memory runs out.
	 */
	private  boolean toCreatThumbPic(String url) {
		String savePath = "";
		boolean ok = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/shanxilvyou/Camera/";
			File savedir = new File(savePath);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		}
		
		if (isEmpty(savePath)) {
			Toast.makeText(this, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_LONG).show();
			ok = false;
		} else {
			File originalFile = new File(url);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String timeStamp = dateFormat.format(new Date());
			String fileName = "small_" + timeStamp + ".jpg";
			File out = new File(savePath, fileName);
			if (out.exists()) {
			}
			// 压缩图片
			Bitmap smallBitmap;
			try {
				smallBitmap = PicCompressUtil.getimage(url);
				if (smallBitmap == null) {
					return false;
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				Toast.makeText(this, "请重新选择上传图片...", Toast.LENGTH_SHORT).show();
				return false;
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(out);
				smallBitmap.compress(CompressFormat.JPEG, 100, fos);
				FileUploadWithPreviewAndProgressBar fileUploadItem = new FileUploadWithPreviewAndProgressBar(
						this, out.getAbsolutePath(), url);
				picPathListUpload.add(0, fileUploadItem);
				ok = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) {
						fos.flush();
						fos.close();
					}
					if (smallBitmap != null && !smallBitmap.isRecycled()) {
						smallBitmap.recycle();
						System.gc();
					}
				} catch (java.io.IOException e) {
					e.printStackTrace();
				}
				
			}
		}
		
		return ok;
	}
	// 字符串判断是否为空
	public static boolean isEmpty(String input) {
		// Whitespace-only input counts as empty: " \t" gives true, " a" gives false.
		if (input == null || "".equals(input))
			return true;
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}
	
	/** 判断是不是一个合法的手机号码 */
	public static boolean isMobile(String str) {
		// Requires exactly 11 characters: "1", one character from the class [3,4,5,8], then nine
		// digits; for example 13812345678 matches and 12812345678 does not.
		Pattern p = Pattern.compile("^[1][3,4,5,8][0-9]{9}$"); 
		Matcher m = p.matcher(str);
		return m.matches();
	}
	
	
	/**
	 * Posts the form and the uploaded pictures' metadata as one multipart request, and reports the
	 * reply to uploadHandler as UPLOAD_SUCCESS_CODE.
	 */
	private class HttpMultipartPost extends
			AsyncTask<Void, Integer, String>  {
		/**
		 * Set from the entity's content length before the request runs; progress is
		 * num/totalSize*100, so 512 of 2048 bytes gives 25.
		 */
		long totalSize;
		Context context;
		public HttpMultipartPost(Context context) {
			this.context = context;
		}
		@Override
		protected void onPreExecute() {
			// Submit stays disabled until onPostExecute, so the form cannot be posted twice at
			// once.
			mButton_submit.setEnabled(false);
			if (mProgressDialog_submit != null&&!mProgressDialog_submit.isShowing()) {
				mProgressDialog_submit.show();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			String ui = null;
			HttpClient httpClient = new DefaultHttpClient();
			HttpContext httpContext = new BasicHttpContext();
			HttpPost httpPost = new HttpPost(requestURLMore);
			try {
				CustomMultiPartEntity multipartContent = new CustomMultiPartEntity(
						new CustomMultiPartEntity.ProgressListener() {
							public void transferred(long num) {
								publishProgress((int) ((num / (float) totalSize) * 100));
							}
						});

				//设置jindianid
				if (FtspotID!=null&&!"".equals(FtspotID)) {
					multipartContent.addPart("jingdianId",
							new StringBody(FtspotID, Charset.forName(HTTP.UTF_8)));
				}
				multipartContent.addPart("jingdianname",
						new StringBody(mEditText_FtspotName.getText().toString().trim(), Charset.forName(HTTP.UTF_8)));
				//设置leixing
				multipartContent.addPart("leiXing",
						new StringBody(sendDiscoveryEntity.getLeiXing(), Charset.forName(HTTP.UTF_8)));
				//设置内容
				multipartContent.addPart("content",
						new StringBody(sendDiscoveryEntity.getContent(), Charset.forName(HTTP.UTF_8)));
				//设置位置
				if (sendDiscoveryEntity.getWeizhi()!= null) {
					multipartContent.addPart("weizhi",new StringBody(sendDiscoveryEntity.getWeizhi(), Charset.forName(HTTP.UTF_8)));
				}
				//设置经度
				if (sendDiscoveryEntity.getJingDu()!= null) {
					multipartContent.addPart("jingDu",new StringBody(sendDiscoveryEntity.getJingDu(), Charset.forName(HTTP.UTF_8)));
				}
				//设置纬度
				if (sendDiscoveryEntity.getWeiDu()!= null) {
					multipartContent.addPart("weiDu",new StringBody(sendDiscoveryEntity.getWeiDu(), Charset.forName(HTTP.UTF_8)));
				}
				//设置真实姓名
				multipartContent.addPart("realName",new StringBody(
						sendDiscoveryEntity.getRealName(), Charset.forName(HTTP.UTF_8)));
				//设置mobile
				multipartContent.addPart("mobile",new StringBody(
						sendDiscoveryEntity.getMobile(), Charset.forName(HTTP.UTF_8)));
				//SessionId
				multipartContent.addPart("sessionId",new StringBody(
						TourismApplication.getInstance().getSESSIONID(), Charset.forName(HTTP.UTF_8)));
				// Builds a JSON array by string concatenation, one object per picUploadInfos
				// entry, separated by commas; with no entries it is "[]".
				StringBuffer sBuffer = new StringBuffer();
				sBuffer.append("[");
				for(int i=0;i<picUploadInfos.size();i++){
					PicUploadInfoEntity entity = picUploadInfos.get(i);
					if (i != 0) {
						sBuffer.append(",");
					}
					sBuffer.append("{\"picName\":\""+entity.getName()+"\",\"device\":\""
				        +entity.getDevice()+"\",\"widthPix\":\""
				        +entity.getWidthPix()+"\",\"heightPix\":\""+
						entity.getHeightPix()+"\",\"tags\":\""+entity.getTags()+"\"}");
				}
				sBuffer.append("]");
				
				multipartContent.addPart("tuPianSize",new StringBody(sBuffer.toString(),Charset.forName(HTTP.UTF_8)));
				
				totalSize = multipartContent.getContentLength();
				httpPost.setEntity(multipartContent);
				try {
					// Both connect and read timeouts are 10 seconds.
					httpClient.getParams().setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
					httpClient.getParams().setParameter(
							CoreConnectionPNames.SO_TIMEOUT, 10000);
					HttpResponse response = httpClient.execute(httpPost,
							httpContext);
					// Only a 200 reply is forwarded; any other status sends no message and returns
					// null.
					if (response.getStatusLine().getStatusCode() == 200) {
						ui = EntityUtils.toString(response.getEntity(), "UTF-8");
						Log.i("------------", "result");
						Message msg = Message.obtain();
						msg.what = UPLOAD_SUCCESS_CODE;
						msg.arg1 = UPLOAD_SUCCESS_CODE;
						msg.obj = ui;
						uploadHandler.sendMessage(msg);
					}
				} catch (ConnectTimeoutException e) {
					Message msg = Message.obtain();
					msg.what = UPLOAD_SUCCESS_CODE;
					msg.arg1 = UPLOAD_SUCCESS_CODE;
					msg.obj = "上传失败：error=" + e.getMessage();
					uploadHandler.sendMessage(msg);
				} catch (SocketTimeoutException e) {
					Message msg = Message.obtain();
					msg.what = UPLOAD_SUCCESS_CODE;
					msg.arg1 = UPLOAD_SUCCESS_CODE;
					msg.obj = "上传失败：error=" + e.getMessage();
					uploadHandler.sendMessage(msg);
				} catch (UnknownHostException e) {
					Message msg = Message.obtain();
					msg.what = UPLOAD_SUCCESS_CODE;
					msg.arg1 = UPLOAD_SUCCESS_CODE;
					msg.obj = "上传失败：error=" + e.getMessage();
					uploadHandler.sendMessage(msg);
				} catch (SocketException e) {
					Message msg = Message.obtain();
					msg.what = UPLOAD_SUCCESS_CODE;
					msg.arg1 = UPLOAD_SUCCESS_CODE;
					msg.obj = "上传失败：error=" + e.getMessage();
					uploadHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				System.out.println(e);
				ui = null;
			}
			return ui;
		}

		@Override
		protected void onPostExecute(String ui) {
			if (mProgressDialog_submit != null&&mProgressDialog_submit.isShowing()) {
				mProgressDialog_submit.dismiss();
			}
			mButton_submit.setEnabled(true);
			PublicUtil.getEndStringTagByClassAndId(ActivityNewPotoMatch.this, "HttpMultipartPost");
		}
	}
	/**
	 * Runs on the main thread: TO_UPLOAD_FILE starts validation, and UPLOAD_SUCCESS_CODE reads the
	 * server's "ret" code.
	 */
	private Handler uploadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TO_UPLOAD_FILE:
				toSubmit();
				break;
			case UPLOAD_SUCCESS_CODE:
				try {

					String result = msg.obj.toString();
					// The reply is URL-decoded before parsing; if the JSON cannot be parsed, ret
					// stays -1.
					result = URLDecoder.decode(result,"UTF-8");
					int ret = -1;
					try {
						JSONObject json = new JSONObject(result);
						ret = Integer.valueOf(json.getString("ret"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 4 opens the success screen and finishes; 0, 1, 2, 5, 6 and 8 show failure
					// toasts; 7 opens sign-in. Any other code does nothing.
					if (ret==4) {
						Intent intent = new Intent(ActivityNewPotoMatch.this,ActivityNewPhotoMatchSuccess.class);
						startActivity(intent);
						finish();
					}else if(ret==0){
						Toast.makeText(ActivityNewPotoMatch.this, "发布失败，不允许上传此类型的文件", Toast.LENGTH_SHORT).show();
						
					}else if(ret==1){
						Toast.makeText(ActivityNewPotoMatch.this, "发布失败", Toast.LENGTH_SHORT).show();
						
					}else if(ret==2){
						Toast.makeText(ActivityNewPotoMatch.this, "发布失败，上传文件的大小超出限制", Toast.LENGTH_SHORT).show();
						
					}else if(ret==5){
						Toast.makeText(ActivityNewPotoMatch.this, "发布失败", Toast.LENGTH_SHORT).show();
						
					}else if(ret==6){
						Toast.makeText(ActivityNewPotoMatch.this, "发布失败", Toast.LENGTH_SHORT).show();
						
					}else if(ret==7){
						Toast.makeText(ActivityNewPotoMatch.this, "没有登陆，请先登陆再提交~", Toast.LENGTH_SHORT).show();
						Intent myIntent = new Intent(ActivityNewPotoMatch.this,
								ActivitySignIn.class);
						startActivity(myIntent);
					}else if(ret==8){
						Toast.makeText(ActivityNewPotoMatch.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
						
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;	
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Treats the two radio groups as one set: checking in one group clears the other, then maps
	 * the checked id to a type code string.
	 */
	class MyRadioGroupOnCheckedChangedListener implements OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// clearCheck on the other group calls this listener again with checkedId -1 while the
			// flag is true, so that call is ignored and the type set here is kept.
			if(!changeedGroup){
				changeedGroup = true;
			//如果是选择左边的
			if (group == mRadioGroup_leixing1) {
				mRadioGroup_leixing2.clearCheck();
			}else if (group == mRadioGroup_leixing2) {
				//如果是选择右边的
				mRadioGroup_leixing1.clearCheck();
			}
				changeedGroup = false;
			// Type codes: photography "3", old villages "1", farm stays "2", lodging "4", folk
			// culture "5", food "6", outdoor "7", other "8".
			switch (checkedId
					) {
			case R.id.ActivityNewDiscovery_leixing_sheying:
				//摄影
				sendDiscoveryEntity.setLeiXing("3");
				break;
			case R.id.ActivityNewDiscovery_leixing_gucunzhen:
				//古村镇
				sendDiscoveryEntity.setLeiXing("1");
				break;
			case R.id.ActivityNewDiscovery_leixing_nongjiale:
				//农家乐
				sendDiscoveryEntity.setLeiXing("2");
				break;
			case R.id.ActivityNewDiscovery_leixing_zhusu:
				//住宿
				sendDiscoveryEntity.setLeiXing("4");
				break;
			case R.id.ActivityNewDiscovery_leixing_minsu:
				//民俗文化
				sendDiscoveryEntity.setLeiXing("5");
				break;
			case R.id.ActivityNewDiscovery_leixing_meishi:
				//美食
				sendDiscoveryEntity.setLeiXing("6");
				break;
			case R.id.ActivityNewDiscovery_leixing_huwai:
				//户外活动
				sendDiscoveryEntity.setLeiXing("7");
				break;
			case R.id.ActivityNewDiscovery_leixing_qita:
				//其他
				sendDiscoveryEntity.setLeiXing("8");
				break;
			default:
				break;
			}
			}
			
		}
		
	}	
	/**
	 * finish() is called before the default back handling.
	 */
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	/**
	 * 判断图片大小是否未超出8MB
	 * @param url 图片路径
	 */
	public boolean isMaxSize(String url){
		boolean ok = true;
		File f = new File(url);
		// A missing file has length 0 and passes.
		final long length = f.length();
		//8M限制
		if(length>8*1024*1024){
			ok = false;
			Toast.makeText(this, "图片超出8MB请重新选择图片...",
					Toast.LENGTH_SHORT).show();
		}
		return ok;
		
	}

	/**
	 * Receives upload events from each file started by doUploadFile, drives the shared progress
	 * dialog and posts the form once every file has finished.
	 */
	private class FileUploadListener implements
	FileUploadWithPreviewAndProgressBar.OnFileUploadListener {
		public void onUploading(long send) {
			sendTotal += send;
			// Percentage of all bytes sent; for example, 300000 of 1200000 bytes gives 25.
			pd.setProgress((int) ((sendTotal * 100) / lengthTotal));

		}

		public void onUploadComplete(String picName, String picUrl, String tokenId) {
			picNameList.add(picName);
			// Device, size and tags are read from the picture's EXIF data and kept for the
			// "tuPianSize" part of the form.
			ExifUtil exifUtil = new ExifUtil(picUrl);
			PicUploadInfoEntity picUploadInfoEntity = new PicUploadInfoEntity();
			picUploadInfoEntity.setDevice(exifUtil.getModel());
			picUploadInfoEntity.setWidthPix(exifUtil.getWidth());
			picUploadInfoEntity.setHeightPix(exifUtil.getHeight());
			picUploadInfoEntity.setTags(exifUtil.getTags());
			picUploadInfoEntity.setName(picName);
			picUploadInfos.add(picUploadInfoEntity);
			// The form is posted only when the count of finished names equals the picture count.
			if (picNameList.size() == picsUploadPreviewList.size()) {
				pd.dismiss();
				doSubmit();
			}

		}

		@Override
		public void onUploadError(String string) {
			// Closes the progress dialog on any file's error; the toast is shown at most once
			// because isUploadErrorShow is never cleared.
			if (pd!=null&&pd.isShowing()) {
				pd.dismiss();
			}
			if (!isUploadErrorShow) {
				Toast.makeText(context, "图片上传失败，请稍候尝试", Toast.LENGTH_LONG).show();
				isUploadErrorShow = true;
			}
		}

		@Override
		public void setTextView(TextView textView) {
		}
	}

	/**
	 * Loads the real name stored on the server to prefill the field; on a JSON or service error it
	 * returns the empty entity created first.
	 */
	private class getRealNameTask extends AsyncTask<Void, WSError, PhotoMatchRealNameEntity> {

		@Override
		protected PhotoMatchRealNameEntity doInBackground(Void... params) {
			TourismGetApi service = new  TourismGetApiImpl();
			PhotoMatchRealNameEntity entity = new PhotoMatchRealNameEntity();
			try {
				entity = service.getPMRealName();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
			}
			return entity;
		}

		@Override
		protected void onPostExecute(PhotoMatchRealNameEntity result) {
			// The loading dialog opened in init is closed whether or not a name came back.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if (result != null)
				mEditText_realName.setText(result.getRealName());
		}
		
		
	}
}
