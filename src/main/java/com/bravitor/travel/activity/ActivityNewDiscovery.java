/*
 * Runs the screen where a user posts a new "discovery": pictures, one category from two radio
 * groups, free text and a location, sent to the server as one multipart POST. Each picture choice
 * returns through onActivityResult and a short delayed message on handler before it is added to
 * picUrls, the grid's list. Each picture also gets a compressed copy in picPathListUpload, and
 * only those copies are uploaded. sendDiscoveryEntity is the shared form state, filled by the text
 * watcher, the radio listener, the location callback, the map result and onResume. Submitting goes
 * through uploadHandler to toUploadFile and HttpMultipartPost, whose result comes back to
 * uploadHandler to be parsed.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.adapter.ActivityNewDiscoveryPicAdapter;
import com.bravitor.travel.api.LoginInfo;
import com.bravitor.travel.api.SendDiscoveryEntity;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.CustomMultiPartEntity;
import com.bravitor.travel.util.GetUrlByContentUtil;
import com.bravitor.travel.util.PicCompressUtil;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.widget.InnerGridView;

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

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the adapter's bitmap-load-error callback (reload), the grid's item-click
 * listener and the click listener for the back, map and submit buttons.
 */
public class ActivityNewDiscovery extends  BaseActivity implements ActivityNewDiscoveryPicAdapter.OnBitmapLoadErrorListener,AdapterView.OnItemClickListener,View.OnClickListener{
	
	
	/**
	 * Request codes 4 to 7 go to startActivityForResult; codes 4 and 5 are also reused as the what
	 * values of the messages on handler, so each stays distinct within both uses.
	 */
	public final static  int SELECT_PIC_BY_TACK_PHOTO = 4;
	
	// 选择本地照片后处理,避免ANR
	public final static int SELECT_PIC_BY_PICK_PHOTO = 5;
	
	public final static int LOOK_PIC_BIG = 6;
	
	public final static int SELECT_MAP_POINT = 7;
	
	/**
	 * Re-entry guard for the radio listener: while it clears the other group, the nested callback
	 * sees true and does nothing.
	 */
	private Boolean  changeedGroup = false;
	
	public final static String EXTRA_DATA = "fromWap";
	
	/**
	 * Holds the EXTRA_DATA extra; "1" limits the choices to a single preset category in init.
	 */
	private String isFromWap = null;
	
	private  ImageButton  mImageButton_back =null;
	
	private  TextView  mTextView_title = null;
	
	private InnerGridView  mInnerGridView_pic = null;
	
	private RadioGroup mRadioGroup_leixing1 = null;
	
	private RadioGroup mRadioGroup_leixing2 = null;
	
	private EditText  mEditText_neirong = null;
	
	private TextView mTextView_addr = null;
	
	private Button  mButton_toMap = null;
	
	private Button  mButton_submit = null;
	
	private ActivityNewDiscoveryPicAdapter  mActivityNewDiscoveryPicAdapter = null;
	
	private String picPath;
	
	private   Activity context = null;
	
	private RadioButton mRadioButton_sheying = null;;

	private RadioButton mRadioButton_gucunzhen = null;;

	private RadioButton mRadioButton_nongjiale = null;;

	private RadioButton mRadioButton_zhusu =null;;

	private RadioButton mRadioButton_minsu = null;;

	private RadioButton mRadioButton_meishi = null;;

	private RadioButton mRadioButton_huwai = null;;

	private RadioButton mRadioButton_qita = null;;
	
	/**
	 * 101, 3 and TO_UPLOAD_FILE (1) are all what values handled by uploadHandler, so they must not
	 * collide.
	 */
	public static final int  UPLOAD_SUCCESS_CODE = 101;
	
	public static final int  UPLOAD_SERVER_ERROR_CODE = 3;
	
	
	// 上传文件 标志
	protected static final int TO_UPLOAD_FILE = 1;
	
	/**
	 * Static, so the base from TourismGetApiImpl is read once when the class loads, not per
	 * upload.
	 */
	private  static String requestURLMore =TourismGetApiImpl.getGET_API() + "service/faxian/doAdd.action" ;
	
	
	/**
	 * Grid data: real picture paths in the order added, plus the "添加" placeholder that, when
	 * present, is always the last entry.
	 */
	List<String>  picUrls = new ArrayList<String>();
	
	
	private Dialog  dialog = null;
	
	/**
	 * Compressed copies to upload, kept index-aligned with the real entries of picUrls; removals
	 * use the same index on both lists.
	 */
	private List<String> picPathListUpload = new  ArrayList<String>();
	
	/**
	 * Form state read by toUploadFile for checks and by the upload task for the request parts.
	 */
	private SendDiscoveryEntity sendDiscoveryEntity = new SendDiscoveryEntity();
	
	private  LocationClient  mLocationClient = null;
	
	
	/**
	 * Kept as strings because they are passed straight into the entity setters and the multipart
	 * parts.
	 */
	private String laitude = "";
	
	private String longitude = "";
	
    
    private boolean  isLocation = false;
    
    private String addrString = "";
    
	/**
	 * Read when the field is initialised and again in every onResume.
	 */
	private    LoginInfo  mLoginInfo = TourismApplication.getInstance().getLoginInfo();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_discovery);
		TourismApplication.getInstance().addActivity(this);
		context = this;
		// initIntent must run before init, because init reads isFromWap to decide which categories
		// to show.
		initIntent();
		init();
		// Started after init, because the location callback writes into mTextView_addr.
		locationView();
	}
	
	
	private  void initIntent(){
		isFromWap  = this.getIntent().getStringExtra(EXTRA_DATA);
	}
	
	@Override
    protected void onResume() {
    	super.onResume();
    	// Re-read on each resume, so a login that completes while this screen is hidden still
    	// fills the mobile field before submit.
    	mLoginInfo = TourismApplication.getInstance().getLoginInfo();
    	if(mLoginInfo.isLoginState()){
    		sendDiscoveryEntity.setMobile(mLoginInfo.getLoginAccount());
    	}
    }
	
	private  void init(){
		mImageButton_back = (ImageButton)findViewById(R.id.TopHead_backButton);
		mTextView_title = (TextView)findViewById(R.id.TopHead_title);
		mInnerGridView_pic = (InnerGridView)findViewById(R.id.ActivityNewDiscovery_GridView_pic);
		mRadioGroup_leixing1 = (RadioGroup)findViewById(R.id.ActivityNewDiscovery_RadioGroup_leixing1);
		mRadioGroup_leixing2 = (RadioGroup)findViewById(R.id.ActivityNewDiscovery_RadioGroup_leixing2);
		mEditText_neirong = (EditText)findViewById(R.id.ActivityNewDiscovery_neirong);
		mTextView_addr = (TextView)findViewById(R.id.ActivityNewDiscovery_Addr);
		mButton_toMap = (Button)findViewById(R.id.ActivityNewDiscovery_to_select_map);
		mButton_submit =(Button)findViewById(R.id.ActivityNewDiscovery_submit);
		mRadioButton_sheying = (RadioButton) findViewById(R.id.ActivityNewDiscovery_leixing_sheying);

		mRadioButton_gucunzhen = (RadioButton) findViewById(R.id.ActivityNewDiscovery_leixing_gucunzhen);

		mRadioButton_nongjiale = (RadioButton) findViewById(R.id.ActivityNewDiscovery_leixing_nongjiale);

		mRadioButton_zhusu =(RadioButton) findViewById(R.id.ActivityNewDiscovery_leixing_zhusu);

		mRadioButton_minsu = (RadioButton) findViewById(R.id.ActivityNewDiscovery_leixing_minsu);

		mRadioButton_meishi = (RadioButton) findViewById(R.id.ActivityNewDiscovery_leixing_meishi);

		mRadioButton_huwai = (RadioButton) findViewById(R.id.ActivityNewDiscovery_leixing_huwai);

		mRadioButton_qita = (RadioButton) findViewById(R.id.ActivityNewDiscovery_leixing_qita);
		mActivityNewDiscoveryPicAdapter = new ActivityNewDiscoveryPicAdapter(context);
		// The grid starts with only the placeholder; tapping it opens the photo source dialog in
		// onItemClick.
		picUrls.add("添加");
		mActivityNewDiscoveryPicAdapter.setList(picUrls);
		mActivityNewDiscoveryPicAdapter.setmOnBitmapLoadErrorListener(this);
		mInnerGridView_pic.setAdapter(mActivityNewDiscoveryPicAdapter);
		mInnerGridView_pic.setOnItemClickListener(this);
		mTextView_title.setText("美图发现");
		// Both groups share one listener class, so together they behave as a single choice across
		// two rows.
		mRadioGroup_leixing1.setOnCheckedChangeListener(new MyRadioGroupOnCheckedChangedListener()); 
		mRadioGroup_leixing2.setOnCheckedChangeListener(new MyRadioGroupOnCheckedChangedListener()); 
		mImageButton_back.setOnClickListener(this);
		mButton_toMap.setOnClickListener(this);
		mButton_submit.setOnClickListener(this);
		
		mEditText_neirong.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Empty text is stored as null; the upload task later sends null content as an
					// empty string.
					if(s == null || "".equals(s.toString())){
						sendDiscoveryEntity.setContent(null);
					}else{
						sendDiscoveryEntity.setContent(s.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// With listeners already attached, setChecked on the sheying button fires the radio
		// listener and sets leiXing to "3" at once. Other buttons are hidden: some INVISIBLE,
		// which keeps their space, and some GONE.
		if(isFromWap != null && isFromWap.equals("1")){
			mRadioButton_gucunzhen.setVisibility(View.INVISIBLE);
			mRadioButton_huwai.setVisibility(View.GONE);
			mRadioButton_meishi.setVisibility(View.GONE);
			mRadioButton_minsu.setVisibility(View.GONE);
			mRadioButton_nongjiale.setVisibility(View.INVISIBLE);
			mRadioButton_qita.setVisibility(View.GONE);
			mRadioButton_zhusu.setVisibility(View.INVISIBLE);
			mRadioButton_sheying.setChecked(true);
		}
		
		
	}
	
	@Override
	public String getPageCode(){
		return "PN10038";
	}

	@Override
	public void onClick(View v) {
	    if(mImageButton_back.getId()==v.getId()){
	    	
	    	finish();
	    }else if(mButton_submit.getId()==v.getId()){
	    	// Submit is posted as a message rather than called directly, so toUploadFile runs in
	    	// uploadHandler's handleMessage.
	    	uploadHandler.sendEmptyMessage(TO_UPLOAD_FILE);
	    }else if(mButton_toMap.getId()==v.getId()){
	    	Intent intent = new Intent();
			intent.setClass(this, MapPointActivity.class);
			// The current address is passed as "mark" so the map screen can show it; the result
			// comes back under SELECT_MAP_POINT.
			intent.putExtra("type", true);
			intent.putExtra("mark", addrString);
			startActivityForResult(intent, SELECT_MAP_POINT);
	    }
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		String temp= (String) parent.getItemAtPosition(position);
		
		// Only the trailing placeholder opens the picker; any real picture opens the browser
		// instead.
		if(temp.equals("添加")){
			choosePhoto();
		}else{
			// The placeholder is taken out of the copy, and since it is always last, position
			// still indexes the same picture in the copy. For example, with [a, b, 添加], tapping b
			// sends [a, b] and curr 1.
			ArrayList<String> pics_url_del_bg = new ArrayList<String>();
			pics_url_del_bg.addAll(picUrls);
			if(pics_url_del_bg.contains("添加")){
				pics_url_del_bg.remove("添加");
			}
			Intent  intent = new Intent(context,ActivityPicBrowser.class);
			intent.putStringArrayListExtra("pic", pics_url_del_bg);
			intent.putExtra("curr", position);
			startActivityForResult(intent,LOOK_PIC_BIG);
		}
		
	}
	
	
	
	private void choosePhoto(){
		// Kept in a field so the three button handlers below can dismiss the same dialog.
		dialog = new Dialog(ActivityNewDiscovery.this,R.style.DialogStyleBottom);
		View view = LayoutInflater.from(ActivityNewDiscovery.this).inflate(R.layout.select_pic_layout, null);
		dialog.setContentView(view);
		dialog.show();
		
		LinearLayout layout = (LinearLayout)view.findViewById(R.id.dialog_layout);
		Button  takePhotoBtn = (Button) view.findViewById(R.id.btn_take_photo);
		Button  pickPhotoBtn = (Button) view.findViewById(R.id.btn_pick_photo);
		Button  cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
		takePhotoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();
				dialog.dismiss();
			}
		});
		pickPhotoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickPhoto();
				dialog.dismiss();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	private void takePhoto(){
		String savePath = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// The folder is created on demand; savePath stays empty when external storage is
				// not mounted, which triggers the toast below.
				savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shanxilvyou/Camera/";
				File file = new File(savePath);
				if (!file.exists()) {
					file.mkdirs();
				}
			}
			if (PicCompressUtil.isEmpty(savePath)) {
				Toast.makeText(ActivityNewDiscovery.this, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_LONG).show();
				return;
			}
			
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			String timeStamp = formatter.format(new Date());
			String fileName = "faxian_" + timeStamp + ".jpg";
			File out = new File(savePath, fileName);
			Uri uri = Uri.fromFile(out);
			// Stored before launching the camera, because the capture result for an EXTRA_OUTPUT
			// request is read back from this field in onActivityResult.
			picPath =savePath+fileName;
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// The orientation is locked to portrait before leaving for the camera or the picker.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
	}
	
	private void pickPhoto(){
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}
	private void doPhoto(int requestCode, Intent data){
		
		// Only the pick-photo code does anything here; camera results are handled directly in
		// handler.
		if(requestCode==SELECT_PIC_BY_PICK_PHOTO)  //从相册取图片
        {
			 	if(data==null){
			 		Toast.makeText(ActivityNewDiscovery.this, "选择图片文件出错", Toast.LENGTH_LONG).show();
			 		return;
			 	}
			 	Uri  uri =  data.getData();
			 	if (uri == null) {
			 		Toast.makeText(ActivityNewDiscovery.this, "选择图片文件出错", Toast.LENGTH_LONG).show();
					return;
				}
			 	if (uri.toString().contains("file://")) {
					picPath = uri.toString().replace("file://", "");
				}else{
					// Content URIs are resolved by SDK level: below 19 through the MediaStore DATA
					// column, otherwise through GetUrlByContentUtil.
					int dataSdkVersion = Integer.parseInt(Build.VERSION.SDK);
					if (dataSdkVersion < 19) {
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
					if (actualimagecursor != null) {
						int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(proj[0]);
						actualimagecursor.moveToFirst();
						picPath = actualimagecursor.getString(actual_image_column_index);
						try {
							 if (Integer.parseInt(Build.VERSION.SDK) >= 14) {
				                } else {
				                	actualimagecursor.close();
				                }
						 } catch (Exception e) {
						    }
						 
					}
					}else{
						picPath = GetUrlByContentUtil.getPath(context, uri);
					}
				}
				// The extension test is case-sensitive per listed variant, so ".jpg" and ".JPG"
				// pass but ".Jpg" or ".webp" are rejected with a toast.
				if (picPath == null
						|| !(picPath.endsWith(".png")
								||picPath.endsWith(".PNG")
								|| picPath.endsWith(".jpg")
								|| picPath.endsWith(".JPG")
								|| picPath.endsWith(".jpeg")
								|| picPath.endsWith(".JPEG")
								|| picPath.endsWith(".bmp")
								|| picPath.endsWith(".BMP"))) {

					Toast.makeText(ActivityNewDiscovery.this, "选择正确的图片格式", Toast.LENGTH_LONG).show();
					return;
					
				}
				
				// The placeholder is removed, the picture appended, and the placeholder re-added
				// only while fewer than 8 entries exist. With 7 pictures, adding one gives 8
				// entries and no placeholder, so at most 8 pictures can be chosen.
				picUrls.remove("添加");
				picUrls.add(picPath);
				if(picUrls.size()<8){
					picUrls.add("添加");	
				}
				mActivityNewDiscoveryPicAdapter.notifyDataSetChanged();
				// Makes the compressed copy that is actually uploaded; picPathListUpload grows
				// only if that succeeds.
				toCreatThumbPic(picPath);
        }
	}
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancel, is ignored for every request code.
		if(Activity.RESULT_OK ==resultCode){
		switch (requestCode) {
		
		case  SELECT_PIC_BY_TACK_PHOTO:
			// The camera path accepts only .png/.PNG/.jpg/.JPG; takePhoto always names the file
			// .jpg, so this passes whenever picPath is set.
			if (picPath != null && (picPath.endsWith(".png") ||picPath.endsWith(".PNG")|| picPath.endsWith(".jpg")||picPath.endsWith(".JPG") )) {
				Message  msg = Message.obtain();
				msg.what =SELECT_PIC_BY_TACK_PHOTO;
				// Work is posted to handler 20 ms later instead of being done inside this
				// callback; the pick case below passes the result Intent as msg.obj.
				handler.sendMessageDelayed(msg, 20);
			} 
			break;

		case SELECT_PIC_BY_PICK_PHOTO:
			Message msg = Message.obtain();
			msg.what = SELECT_PIC_BY_PICK_PHOTO;
			msg.obj =data;	
			handler.sendMessageDelayed(msg, 20);
			break;
		case LOOK_PIC_BIG:
			List<Integer> not_selected_pics = data.getIntegerArrayListExtra("not_selected_pic");
			if(not_selected_pics != null){
				// Indexes are sorted and removed from highest to lowest so each removal leaves
				// smaller indexes untouched. For example, [3, 1] becomes [1, 3]; 3 is removed
				// first, then 1.
				Collections.sort(not_selected_pics);
				for(int i=not_selected_pics.size()-1;i>=0;i--){
					// intValue() selects List.remove(int index) rather than remove(Object), so
					// these remove by position in both lists.
					picUrls.remove(not_selected_pics.get(i).intValue());
					picPathListUpload.remove(not_selected_pics.get(i).intValue());
				}
				// Restores the placeholder when removals bring the count back below 8.
				if(picUrls.size()<8&&!picUrls.contains("添加")){
					picUrls.add("添加");	
				}
				if(not_selected_pics.size()>0){
					mActivityNewDiscoveryPicAdapter.notifyDataSetChanged();
				}
				
				
			}
			
			break;
		case SELECT_MAP_POINT:
			addrString = data.getStringExtra("addrName");
			// The map screen returns lat and longt as ints, which are turned straight into decimal
			// strings with no scaling.
			laitude = Integer.toString(data.getIntExtra("lat", 0));
			longitude = Integer.toString(data.getIntExtra("longt", 0));
			// The entity takes the new point only when an address name came back; the lat and
			// longitude fields are overwritten either way.
			if(addrString != null && !"".equals(addrString)){  
				mTextView_addr.setText(addrString);
				isLocation = true;
				sendDiscoveryEntity.setJingDu(longitude);
				sendDiscoveryEntity.setWeiDu(laitude);
				sendDiscoveryEntity.setWeizhi(addrString);
			}else{
				isLocation = false;
			}
		// The SELECT_MAP_POINT case falls through to here, which only breaks.
		default:
			break;
		}
		}
	}
	/**
	 * Created at field initialisation, so it is bound to the thread that builds the activity and
	 * runs these cases on the main thread.
	 */
	final  Handler  handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case  SELECT_PIC_BY_TACK_PHOTO:
					    // Same add-and-cap steps as the end of doPhoto, using the picPath stored
					    // by takePhoto.
					    picUrls.remove("添加");
						picUrls.add(picPath);
						if(picUrls.size()<8){
							picUrls.add("添加");	
						}
					    mActivityNewDiscoveryPicAdapter.notifyDataSetChanged();
						toCreatThumbPic(picPath);
				break;
	        case SELECT_PIC_BY_PICK_PHOTO:
	        	doPhoto(SELECT_PIC_BY_PICK_PHOTO, (Intent) msg.obj);
	        	break;
			default:
				break;
			}	
			super.handleMessage(msg);
		}
	};
	
	   
	@Override
	protected void onDestroy() {
		// The adapter cache is cleared and location updates stopped before the base class tears
		// down.
		mActivityNewDiscoveryPicAdapter.clearCache();
		mLocationClient.stop();
		super.onDestroy();
	}
	
	
	@Override
	public void reload(final String url, int position) {	
		// Runs when the adapter reports that the picture at position failed to load; it is removed
		// from the grid and, if present at that index, from the upload list. For example, with 3
		// grid entries and position 2, 3 >= 3 holds and entry 2 is removed.
		if(picUrls.size()>=position+1){
			if(picPathListUpload.size()>position){
				picPathListUpload.remove(position);
			}
			picUrls.remove(position);	
			mActivityNewDiscoveryPicAdapter.notifyDataSetChanged();
			Toast.makeText(context, "亲，请选择别的照片", Toast.LENGTH_LONG).show();
		}
	}
	private  void locationView(){
		
		mLocationClient = new LocationClient(this);
		//设置定位条件
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);           // 是否打开GPS
		// Coordinates are requested as bd09ll, so the latitude and longitude strings below are in
		// that system.
		option.setCoorType("bd09ll");      // 设置返回值的坐标类型。
		option.setPriority(1); // 设置定位优先级
		option.setProdName("tourism"); // 设置产品线名称。
		option.setScanSpan(100000);
		mLocationClient.setLocOption(option);
		// Each fix with a non-empty address overwrites the entity's position and address,
		// including one chosen earlier on the map.
		mLocationClient.registerLocationListener(new BDLocationListener(){
			@Override
			public void onReceiveLocation(BDLocation location) {
		        if (location != null){
		        	laitude = Double.toString(location.getLatitude());
		            longitude = Double.toString(location.getLongitude());
		            // A fix without an address updates only the local lat and longitude strings;
		            // the entity keeps its previous values.
		            if(location.getAddrStr() != null && !"".equals(location.getAddrStr())){  
		            	addrString = location.getAddrStr();
		            	mTextView_addr.setText(addrString);
		    			isLocation = true;
		    			sendDiscoveryEntity.setJingDu(longitude);
		    			sendDiscoveryEntity.setWeiDu(laitude);
		            	sendDiscoveryEntity.setWeizhi(addrString);
		            }else{
		            	isLocation = false;
		            }
		        }
				
			}
			@Override
			public void onReceivePoi(BDLocation location) {
				
			}
			
		});
		mLocationClient.start();
		
	}
	
	/**
	 * Uploads the form and the compressed pictures off the UI thread; the progress dialog shows
	 * sent bytes as a percentage.
	 */
	private class HttpMultipartPost extends AsyncTask<String, Integer, String> {
		ProgressDialog pd;
		/**
		 * Total entity length in bytes, set in doInBackground before the request is sent, and used
		 * as the denominator for progress.
		 */
		long totalSize;
		Context context;
		public HttpMultipartPost(Context context){
			this.context = context;
		}
		
		@Override
		protected  void onPreExecute(){
			pd = new ProgressDialog(this.context);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd.setMessage("图片上传中...");
			pd.setCancelable(false);
			pd.show();
		}
		
		@Override
		protected  String  doInBackground(String... files) {
			
			String  result  = null;
			HttpClient  httpClient = new  DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();  
			HttpPost httpPost = new HttpPost(requestURLMore);
			
			try {

				CustomMultiPartEntity multipartContent = new CustomMultiPartEntity(new CustomMultiPartEntity.ProgressListener() {

                    @Override
                    public void transferred(long num)
                    {
                    	// Converts bytes sent into a whole percent. For example, 250000 of 1000000
                    	// bytes gives (int)(0.25 * 100) = 25.
                    	publishProgress((int)((num/(float)totalSize)*100));
                    	
                    }
                });
				
				// Text fields are sent as UTF-8 string parts; only content is replaced by "" when
				// null, the others go as the entity holds them.
				multipartContent.addPart("leiXing",new StringBody(sendDiscoveryEntity.getLeiXing(), Charset.forName("UTF-8")));
				multipartContent.addPart("content",new StringBody(sendDiscoveryEntity.getContent() == null ? "" : sendDiscoveryEntity.getContent(), Charset.forName("UTF-8")));
				multipartContent.addPart("weizhi",new StringBody(sendDiscoveryEntity.getWeizhi(), Charset.forName("UTF-8")));
				multipartContent.addPart("jingDu",new StringBody(sendDiscoveryEntity.getJingDu(), Charset.forName("UTF-8")));
				multipartContent.addPart("weiDu",new StringBody(sendDiscoveryEntity.getWeiDu(), Charset.forName("UTF-8")));
				multipartContent.addPart("mobile",new StringBody(sendDiscoveryEntity.getMobile(), Charset.forName("UTF-8")));
				
				multipartContent.addPart("sessionId",new StringBody(TourismApplication.getInstance().getSESSIONID(), Charset.forName("UTF-8")));
				
				// One part named "file" is added for each compressed copy, in list order.
				for (int i = 0; i < picPathListUpload.size(); i++) {

		             multipartContent.addPart("file", new FileBody((new File(picPathListUpload.get(i)))));
				}
                // Taken after all parts are added, so it covers the whole request body.
                totalSize = multipartContent.getContentLength();

                httpPost.setEntity(multipartContent);

				 try {
						 // Connect and socket timeouts are both 10000 ms.
						 httpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(10000));//超时设置
						 httpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(10000));//超时设置
						 HttpResponse response = httpClient.execute(httpPost, localContext);	
						 // Only HTTP 200 posts a result to uploadHandler. Other status codes post
						 // an error, and the dialog is still dismissed in onPostExecute.
						 if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							
							result =  EntityUtils.toString(response.getEntity(),
									HTTP.UTF_8);
							Log.i("------------", "result");	
							
							Message msg = Message.obtain();
					    	msg.what =UPLOAD_SUCCESS_CODE;
					    	msg.arg1 =UPLOAD_SUCCESS_CODE;
					   		msg.obj = result;
					   		uploadHandler.sendMessage(msg);
						 }else{
							 uploadHandler.sendEmptyMessage(UPLOAD_SERVER_ERROR_CODE);
						 }
					} catch (ConnectTimeoutException e) {
						// Each network exception posts UPLOAD_SERVER_ERROR_CODE; uploadHandler
						// shows the same failure toast and does not read the message text in obj.
						Message msg = Message.obtain();
						msg.what =UPLOAD_SERVER_ERROR_CODE;
						msg.arg1 =UPLOAD_SUCCESS_CODE;
						msg.obj = "上传失败：error="+e.getMessage();
						uploadHandler.sendMessage(msg);
					} catch (SocketTimeoutException e) {
						Message msg = Message.obtain();
						msg.what =UPLOAD_SERVER_ERROR_CODE;
						msg.arg1 =UPLOAD_SUCCESS_CODE;
						msg.obj = "上传失败：error="+e.getMessage();
						uploadHandler.sendMessage(msg);
					} catch (UnknownHostException e) {
						Message msg = Message.obtain();
						msg.what =UPLOAD_SERVER_ERROR_CODE;
						msg.arg1 =UPLOAD_SUCCESS_CODE;
						msg.obj = "上传失败：error="+e.getMessage();
						uploadHandler.sendMessage(msg);
					} catch (SocketException e) {
						Message msg = Message.obtain();
						msg.what =UPLOAD_SERVER_ERROR_CODE;
						msg.arg1 =UPLOAD_SUCCESS_CODE;
						msg.obj = "上传失败：error="+e.getMessage();
						uploadHandler.sendMessage(msg);
					}
				
				return result;
			} catch (Exception e) {
	
				System.out.println(e);
				result = null;
				// Any other exception, such as a failure while building the parts, also ends in
				// the failure toast.
				uploadHandler.sendEmptyMessage(UPLOAD_SERVER_ERROR_CODE);
			}
			return result;
			
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress) {
			
			pd.setProgress(progress[0]);

        }

		@Override
        protected void onPostExecute(String ui) {
			// Runs after every outcome of doInBackground, so the dialog is dismissed whether the
			// upload succeeded or failed.
			pd.dismiss();
			PublicUtil.getEndStringTagByClassAndId(ActivityNewDiscovery.this, "HttpMultipartPost");
        }
		
	}
	
	
	
	 /**
	  * Main-thread handler for the submit request, for server errors and for the server's reply.
	  */
	 private Handler uploadHandler = new Handler(){  
	        @Override
	        public  void handleMessage(Message msg) {   
	            switch(msg.what){  
                    case TO_UPLOAD_FILE:  
                      	toUploadFile(); 
                    	break;  
	            	case  UPLOAD_SERVER_ERROR_CODE:
	            		Toast.makeText(ActivityNewDiscovery.this, "发布失败", Toast.LENGTH_SHORT).show();
	            		break;
	            	case  UPLOAD_SUCCESS_CODE:
	            		   String temp = msg.obj.toString();
	 	                   String temp2 = null;
		            	   String  rtnResultTxt = "";
		            	   int rtnResult = -1;
		            	  try {
		            		     // The body is URL-decoded as UTF-8 first and then parsed as JSON;
		            		     // the "ret" field is read as a string and converted to an int.
		            		     temp2=URLDecoder.decode(temp, "UTF-8");
		            		     
		            		     try {
		            		    	 JSONObject jsonObject = new JSONObject(temp2);	
		            		    	 rtnResult = Integer.valueOf(jsonObject.getString("ret"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
			            		     // Only ret 4 shows a toast and closes the screen. Values 0,
			            		     // 1, 2, 5 and 6 show failure toasts. Any other value,
			            		     // including the -1 left when parsing throws JSONException,
			            		     // shows nothing.
			            		     if(rtnResult==4){
			            		    	 rtnResultTxt="发布成功,请耐心等待审核!";
				            		     Toast.makeText(ActivityNewDiscovery.this, rtnResultTxt, Toast.LENGTH_SHORT).show();
				            		     ActivityNewDiscovery.this.finish();
			            		     }else if(rtnResult==0){
			            		    	 rtnResultTxt="发布失败，不允许上传此类型的文件";
				            		     Toast.makeText(ActivityNewDiscovery.this, rtnResultTxt, Toast.LENGTH_SHORT).show();
			            		     }else if(rtnResult==1){
			            		    	 rtnResultTxt="发布失败";
				            		     Toast.makeText(ActivityNewDiscovery.this, rtnResultTxt, Toast.LENGTH_SHORT).show(); 
			            		     }else if(rtnResult==2){
			            		    	 rtnResultTxt="发布失败，上传文件的大小超出限制";
				            		     Toast.makeText(ActivityNewDiscovery.this, rtnResultTxt, Toast.LENGTH_SHORT).show();  
			            		     }else if(rtnResult==5){
			            		    	 rtnResultTxt="发布失败";
				            		     Toast.makeText(ActivityNewDiscovery.this, rtnResultTxt, Toast.LENGTH_SHORT).show();
			            		     }else if(rtnResult==6){
			            		    	 rtnResultTxt="发布失败";
				            		     Toast.makeText(ActivityNewDiscovery.this, rtnResultTxt, Toast.LENGTH_SHORT).show();
			            		     }
		            	    } catch (UnsupportedEncodingException e1) {
		            		   e1.printStackTrace();
		            	    }
	            	        break;
	            }  
	            super.handleMessage(msg);  
	        }  
	    };
	
	   private void toUploadFile(){ 
		   // Checks run in order and only the first failure is shown; address, longitude and
		   // latitude share one message. Each check counts both null and "" as missing.
		   if(sendDiscoveryEntity.getWeizhi() == null || "".equals(sendDiscoveryEntity.getWeizhi())  ){
			   Toast.makeText(ActivityNewDiscovery.this, "正在定位，请稍后提交~", Toast.LENGTH_SHORT).show();
		   }else if(sendDiscoveryEntity.getJingDu() == null || "".equals(sendDiscoveryEntity.getJingDu())){
			   Toast.makeText(ActivityNewDiscovery.this, "正在定位，请稍后提交~", Toast.LENGTH_SHORT).show();
		   }else if(sendDiscoveryEntity.getWeiDu() == null || "".equals(sendDiscoveryEntity.getWeiDu())){
			   Toast.makeText(ActivityNewDiscovery.this, "正在定位，请稍后提交~", Toast.LENGTH_SHORT).show();
		   }else if(sendDiscoveryEntity.getLeiXing() == null || "".equals(sendDiscoveryEntity.getLeiXing())){
			   Toast.makeText(ActivityNewDiscovery.this, "选择一个类型吧", Toast.LENGTH_SHORT).show();
		   }else if(sendDiscoveryEntity.getMobile() == null || "".equals(sendDiscoveryEntity.getMobile())){
			   Toast.makeText(ActivityNewDiscovery.this, "没有登陆，请先登陆在提交~", Toast.LENGTH_SHORT).show();
		   }else if(picPathListUpload == null || picPathListUpload.size()<1){
			   Toast.makeText(ActivityNewDiscovery.this, "亲,还没有添加美图呢~", Toast.LENGTH_SHORT).show();
		   }else{
			   // Paired with the end call in onPostExecute around the upload task.
			   PublicUtil.getStartStringTagByClassAndId(ActivityNewDiscovery.this, "HttpMultipartPost");
			   HttpMultipartPost  mHttpMultipartPost = new  HttpMultipartPost(context);	
			   mHttpMultipartPost.execute("");
		   }
	   }
	   
	   
	   class MyRadioGroupOnCheckedChangedListener implements RadioGroup.OnCheckedChangeListener{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// Clearing the other group fires this listener again with checkedId -1; the flag
				// makes that nested call return at once, so only the user's choice reaches the
				// switch.
				if(changeedGroup==false){
					changeedGroup = true;
				     if(group ==mRadioGroup_leixing1 ){
				    	 mRadioGroup_leixing2.clearCheck();
				     }else if(group ==mRadioGroup_leixing2 ){
				    	 mRadioGroup_leixing1.clearCheck();
				     }
					changeedGroup = false;
					// Maps each button id to the leiXing code sent to the server, from "1" to "8";
					// -1 or an unknown id leaves the previous value.
					switch (checkedId) {
					case R.id.ActivityNewDiscovery_leixing_sheying:
						sendDiscoveryEntity.setLeiXing("3");
						break;
					case R.id.ActivityNewDiscovery_leixing_gucunzhen:
						sendDiscoveryEntity.setLeiXing("1");
						break;
					case R.id.ActivityNewDiscovery_leixing_nongjiale:
						sendDiscoveryEntity.setLeiXing("2");
						break;
					case R.id.ActivityNewDiscovery_leixing_zhusu:
						sendDiscoveryEntity.setLeiXing("4");
						break;
					case R.id.ActivityNewDiscovery_leixing_minsu:
						sendDiscoveryEntity.setLeiXing("5");
						break;
					case R.id.ActivityNewDiscovery_leixing_meishi:
						sendDiscoveryEntity.setLeiXing("6");
						break;
					case R.id.ActivityNewDiscovery_leixing_huwai:
						sendDiscoveryEntity.setLeiXing("7");
						break;
					case R.id.ActivityNewDiscovery_leixing_qita:
						sendDiscoveryEntity.setLeiXing("8");
						break;
					default:
						break;
					}
				}
				
			}
		}
		
		private  void  toCreatThumbPic(final String url){
				String savePath = "";
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shanxilvyou/Camera/";
						File file = new File(savePath);
						if (!file.exists()) {
							file.mkdirs();
						}
					}
					// Uses this class's isEmpty, so the empty savePath from an unmounted storage
					// stops here with a toast.
					if (ActivityNewDiscovery.isEmpty(savePath)) {
						Toast.makeText(ActivityNewDiscovery.this, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_LONG).show();
						return;
					}
					File sourceFile = new File(url);
					SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");//大写的就是格式为24小时计时，小写的就是格式为12小时计时。
					String timeStamp = formatter.format(new Date());
					// The copy is always written as JPEG with a ".jpg" name, whatever the source
					// format.
					String fileName = "small_" + timeStamp + ".jpg";
					File out = new File(savePath, fileName);
					boolean isHas = out.exists();
					FileOutputStream fos = null;
					Bitmap bTmp = null;
					try {
						
						// When PicCompressUtil.getimage returns null, or memory runs out, the
						// method returns and no copy path is added.
						bTmp= PicCompressUtil.getimage(url);
					
					if(bTmp==null){
						return;
					}
					fos = new FileOutputStream(out);
					// Quality 100 on the bitmap returned by PicCompressUtil.getimage.
					bTmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					// Added only after the stream is open and the bitmap written, which keeps this
					// list to copies that were actually created.
					picPathListUpload.add(out.getAbsolutePath());
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}catch(OutOfMemoryError me){
						me.printStackTrace();
						Toast.makeText(ActivityNewDiscovery.this, "请稍候尝试上传图片...", Toast.LENGTH_SHORT).show();
						return;
					}finally {
						// The finally block runs on every exit, including the early returns,
						// closing the stream and recycling the bitmap.
						try {
							if (fos != null) {
							fos.flush();
							fos.close();
							}
							if(bTmp != null && bTmp.isRecycled() == false){
								bTmp.recycle();
								System.gc();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
				
						
		  }	
		
		//判断是否是空字符串（只含空格、制表符、回车、换行也算空）
		public static boolean isEmpty(String value){
			int strLen;
			// Null or zero length counts as empty before any characters are checked.
			if (value == null || (strLen = value.length()) == 0) {
				return true;
			}
			// Only space, tab, CR and LF count as blank. For example, " \t\n" returns true, while
			// " a" returns false at 'a'.
			for (int i = 0; i < strLen; i++) {
				char c = value.charAt(i);
				if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
					return false;
				}
			}
			return true;
	}

}
