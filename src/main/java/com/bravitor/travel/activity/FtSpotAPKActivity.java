/*
 * Shows a grid of 37 scenic-spot entries and, when one is tapped, either launches that spot's
 * separately installed guide app or offers to download it. Five parallel arrays share one index
 * per spot: view, icon, name, download URL and package name. On each resume APKTask scans
 * installed non-system packages off the UI thread, then dismisses the loading dialog and calls
 * compare(), which swaps in the icon of each spot whose package is present. Until that scan has
 * set packages and filled applicationInfos, taps only show a wait toast. After it, getAPK either
 * starts the app's launch intent or posts a SHOWDIALOG message, and the handler asks the user
 * before opening DownloadMangerActivity.
 */
package com.bravitor.travel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：景点APK列表页面
 */
public class FtSpotAPKActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton backbtn;
	/**
	 * One view per spot, filled by prepareView; its length must equal that of the four arrays
	 * below, since onClick and compare use the same index j for all of them.
	 */
	private TextView[] mTextViews = new TextView[37];
	/**
	 * Icon put above a spot's label once its package is found installed; index j belongs to
	 * mTextViews[j].
	 */
	private int[] mdrawable = new int[]{
			R.drawable.jinci,
			R.drawable.hukoupubu,
			R.drawable.susanjianyu,
			R.drawable.hongdongdahuaishu,
			R.drawable.mudanyuan,
			R.drawable.dongyuemiao,
			R.drawable.wutaishan,
			R.drawable.luyashan,
			R.drawable.qiaojiadayuan,
			R.drawable.changjiazhuangyuan,
			R.drawable.yonglegong,
			R.drawable.lishan,
			R.drawable.yingxianmuta,
			R.drawable.cuifengshan,
			R.drawable.niangziguan,
			R.drawable.huayansi,
			R.drawable.balujuntaihangjinianguan,
			R.drawable.huangyadong,
			R.drawable.lingkongshan,
			R.drawable.taihangshandaxiagu,
			R.drawable.taihangshuixiang,
			R.drawable.longmeishuishangleyuan,
			R.drawable.yushan,
			R.drawable.huangchengxiangfu,
			R.drawable.xiaoxitian,
			R.drawable.yungangshiku,
			R.drawable.zangshan,
			R.drawable.liangjiazhai,
			R.drawable.wangjiadayuan,
			R.drawable.caojiadayuan,
			R.drawable.yanmenguan,
			R.drawable.yushebowuguan,
			R.drawable.wenfengyuan,
			R.drawable.yunqiushan,
			R.drawable.pujiusi,
			R.drawable.guashan,
			R.drawable.mianshan
		};
	
	/**
	 * Display names, passed on to the download screen as downloadName.
	 */
	private String[] APKName = new String[]{
			"晋祠",
			"壶口瀑布",
			"苏三监狱",
			"洪洞大槐树",
			"古县牡丹园",
			"东岳庙",
			"五台山",
			"芦芽山",
			"乔家大院",
			"常家庄园",
			"永乐宫",
			"历山",
			"应县木塔",
			"翠枫山",
			"娘子关",
			"华严寺",
			"八路军太行纪念馆",
			"黄崖洞",
			"灵空山",
			"太行山大峡谷",
			"太行水乡",
			"隆美水上乐园",
			"珏山",
			"皇城相府",
			"小西天",
			"云冈石窟",
			"藏山",
			"盂县梁家寨汤温泉",
			"王家大院",
			"曹家大院",
			"雁门关",
			"榆社博物馆",
			"榆社文峰园",
			"云丘山",
			"普救寺",
			"卦山",
			"绵山"
			};
	
	/**
	 * Download locations; getAPK rewrites the fixed host prefix before use, so only the path after
	 * it is fixed here. Example: index 21 ends in longmei.apk and belongs to the
	 * longmeishuishangleyuan view.
	 */
	private String[] APKURL = new String[]{
			"http://203.0.113.25/tourGuide/jincipark.apk",
			"http://203.0.113.25/tourGuide/hukou.apk",
			"http://203.0.113.25/tourGuide/susanprison.apk",
			"http://203.0.113.25/tourGuide/hongdongdahuaishu.apk",
			"http://203.0.113.25/tourGuide/mudanyuan.apk",
			"http://203.0.113.25/tourGuide/dongyuemiao.apk",
			"http://203.0.113.25/tourGuide/wutaishan.apk",
			"http://203.0.113.25/tourGuide/luyashan.apk",
			"http://203.0.113.25/tourGuide/qiaojiadayuan.apk",
			"http://203.0.113.25/tourGuide/changjiazhuangyuan.apk",
			"http://203.0.113.25/tourGuide/yonglegong.apk",
			"http://203.0.113.25/tourGuide/lishan.apk",
			"http://203.0.113.25/tourGuide/yingxianmuta.apk",
			"http://203.0.113.25/tourGuide/cuifengshan.apk",
			"http://203.0.113.25/tourGuide/niangziguan.apk",
			"http://203.0.113.25/tourGuide/huayansi.apk",
			"http://203.0.113.25/tourGuide/balujuntaihangjinianguan.apk",
			"http://203.0.113.25/tourGuide/huangyadong.apk",
			"http://203.0.113.25/tourGuide/lingkongshan.apk",
			"http://203.0.113.25/tourGuide/taihangshandaxiagu.apk",
			"http://203.0.113.25/tourGuide/taihangshuixiang.apk",
			"http://203.0.113.25/tourGuide/longmei.apk",
			"http://203.0.113.25/tourGuide/jueshan.apk",
			"http://203.0.113.25/tourGuide/huangchengxiangfu.apk",
			"http://203.0.113.25/tourGuide/xiaoxitian.apk",
			"http://203.0.113.25/tourGuide/yungangshiku.apk",
			"http://203.0.113.25/tourGuide/cangshan.apk",
			"http://203.0.113.25/tourGuide/wenquan.apk",
			"http://203.0.113.25/tourGuide/wangjiadayuan.apk",
			"http://203.0.113.25/tourGuide/caojiadayuan.apk",
			"http://203.0.113.25/tourGuide/yanmenguan.apk",
			"http://203.0.113.25/tourGuide/yushebowuguan.apk",
			"http://203.0.113.25/tourGuide/wenfengyuan.apk",
			"http://203.0.113.25/tourGuide/yunqiushan.apk",
			"http://203.0.113.25/tourGuide/pujiusi.apk",
			"http://203.0.113.25/tourGuide/guashan.apk",
			"http://203.0.113.25/tourGuide/mianshan.apk"
			};
	
	/**
	 * Package names checked against the installed list; a match at index j both marks
	 * mTextViews[j] with its icon and makes a tap launch that app instead of offering the
	 * download.
	 */
	private String[] mPackages = new String[]{
			"com.topdt.android.map",
			"com.topdt.android.hukou",
			"com.topdt.android.susanprison",
			"com.topdt.android.hongdongdahuaishu",
			"com.topdt.android.mudanyuan",
			"com.topdt.android.dongyuemiao",
			"com.topdt.android.wutaishan",
			"com.topdt.android.luyashan",
			"com.topdt.android.qiaojiadayuan",
			"com.topdt.android.changjiazhuangyuan",
			"com.topdt.android.yonglegong",
			"com.topdt.android.lishan",
			"com.topdt.android.yingxianmuta",
			"com.topdt.android.cuifengshan",
			"com.topdt.android.niangziguan",
			"com.topdt.android.huayansi",
			"com.topdt.android.balujunjinianguan",
			"com.topdt.android.huangyadong",
			"com.topdt.android.lingkongshan",
			"com.topdt.android.taihangshandaxiagu",
			"com.topdt.android.taihangshuixiang",
			"com.topdt.android.pangqg",
			"com.topdt.android.jueshan",
			"com.topdt.android.huangchengxiangfu",
			"com.topdt.android.xiaoxitian",
			"com.topdt.android.yungangshiku",
			"com.topdt.android.cangshan",
			"com.topdt.android.wenquan",
			"com.topdt.android.wangjiadayuan",
			"com.topdt.android.caojiadayuan",
			"com.topdt.android.yanmenguan",
			"com.topdt.android.yushebowuguan",
			"com.topdt.android.wenfengyuan",
			"com.topdt.android.yunqiushan",
			"com.topdt.android.pujiusi",
			"com.topdt.android.guashan",
			"com.topdt.android.mianshan"
			};
	
	private Context context;
	private String currentPackage = "";
	private String currentAPKURL = "";
	private String currentName = "";
	/**
	 * Loading dialog created in onCreate; onResume calls it without a null check, so it must exist
	 * before the first resume.
	 */
	private Dialog pg;
	
	/**
	 * The what code getAPK puts on messages for handlerDownloadApk; the handler ignores any other
	 * code.
	 */
	public static final int SHOWDIALOG = 100;
	private AlertDialog.Builder builder;
	
	/**
	 * Static, so it outlives this activity and is shared by every instance; getAPK treats null or
	 * empty as a scan that has not finished.
	 */
	public static List<ApplicationInfo> applicationInfos = null;
	/**
	 * Non-system package names of installed apps, set by APKTask; null until this instance's first
	 * scan finishes.
	 */
	private List<String> packages;
	
	@Override
	public String getPageCode() {
		return "PN10005";
	}
	
	@Override
	protected void onResume() {
		// Runs after onCreate on first start and again on every return to the foreground, so the
		// installed list is rescanned each time and a guide app installed meanwhile gets its icon
		// and becomes launchable.
		super.onResume();
		// On first start onCreate has just shown the dialog; the check avoids calling show a
		// second time.
		if(pg.isShowing()){
		}else{
			pg.show();
		}
		// A new task each time, since an AsyncTask instance can be executed only once.
		APKTask apktask = new APKTask();
		apktask.execute(new String[]{""});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as the platform requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fstopapk1);
		TourismApplication.getInstance().addActivity(this);
		context = this;
		
		// Opens a marker under the tag APKTask; onPostExecute closes it with the matching end call
		// under the same tag.
		PublicUtil.getStartStringTagByClassAndId(this, "APKTask");
		// prepareView needs the layout from setContentView in place to find its views.
		prepareView();
		pg = MyProgressDialog.creatDialog(context,"加载中...",true,true);
		pg.show();
	}
	
	/**
	 * Binds each spot view into mTextViews in array order and makes this activity the click
	 * listener for all of them and for the back button. An id missing from the layout would leave
	 * null and fail at its setOnClickListener call.
	 */
	private void prepareView(){
		mTextViews[0] = (TextView)this.findViewById(R.id.jinci);
		mTextViews[1] = (TextView)this.findViewById(R.id.hukoupubu);
		mTextViews[2] = (TextView)this.findViewById(R.id.susanjianyu);
		mTextViews[3] = (TextView)this.findViewById(R.id.hongdongdahuaishu);
		mTextViews[4] = (TextView)this.findViewById(R.id.mudanyuan);
		mTextViews[5] = (TextView)this.findViewById(R.id.dongyuemiao);
		mTextViews[6] = (TextView)this.findViewById(R.id.wutaishan);
		mTextViews[7] = (TextView)this.findViewById(R.id.luyashan);
		mTextViews[8] = (TextView)this.findViewById(R.id.qiaojiadayuan);
		mTextViews[9] = (TextView)this.findViewById(R.id.changjiazhuangyuan);
		mTextViews[10] = (TextView)this.findViewById(R.id.yonglegong);
		mTextViews[11] = (TextView)this.findViewById(R.id.lishan);
		mTextViews[12] = (TextView)this.findViewById(R.id.yingxianmuta);
		mTextViews[13] = (TextView)this.findViewById(R.id.cuifengshan);
		mTextViews[14] = (TextView)this.findViewById(R.id.niangziguan);
		mTextViews[15] = (TextView)this.findViewById(R.id.huayansi);
		mTextViews[16] = (TextView)this.findViewById(R.id.balujuntaihangjinianguan);
		mTextViews[17] = (TextView)this.findViewById(R.id.huangyadong);
		mTextViews[18] = (TextView)this.findViewById(R.id.lingkongshan);
		mTextViews[19] = (TextView)this.findViewById(R.id.taihangshandaxiagu);
		mTextViews[20] = (TextView)this.findViewById(R.id.taihangshuixiang);
		mTextViews[21] = (TextView)this.findViewById(R.id.longmeishuishangleyuan);
		mTextViews[22] = (TextView)this.findViewById(R.id.yushan);
		mTextViews[23] = (TextView)this.findViewById(R.id.huangchengxiangfu);
		mTextViews[24] = (TextView)this.findViewById(R.id.xiaoxitian);
		mTextViews[25] = (TextView)this.findViewById(R.id.yungangshiku);
		mTextViews[26] = (TextView)this.findViewById(R.id.zangshan);
		mTextViews[27] = (TextView)this.findViewById(R.id.liangjiazhai);
		mTextViews[28] = (TextView)this.findViewById(R.id.wangjiadayuan);
		mTextViews[29] = (TextView)this.findViewById(R.id.caojiadayuan);
		mTextViews[30] = (TextView)this.findViewById(R.id.yanmenguan);
		mTextViews[31] = (TextView)this.findViewById(R.id.yushebowuguan);
		mTextViews[32] = (TextView)this.findViewById(R.id.wenfengyuan);
		mTextViews[33] = (TextView)this.findViewById(R.id.yunqiushan);
		mTextViews[34] = (TextView)this.findViewById(R.id.pujiusi);
		mTextViews[35] = (TextView)this.findViewById(R.id.guashan);
		mTextViews[36] = (TextView)this.findViewById(R.id.mianshan);
		
		mTextViews[0].setOnClickListener(this);
		mTextViews[1].setOnClickListener(this);
		mTextViews[2].setOnClickListener(this);
		mTextViews[3].setOnClickListener(this);
		mTextViews[4].setOnClickListener(this);
		mTextViews[5].setOnClickListener(this);
		mTextViews[6].setOnClickListener(this);
		mTextViews[7].setOnClickListener(this);
		mTextViews[8].setOnClickListener(this);
		mTextViews[9].setOnClickListener(this);
		mTextViews[10].setOnClickListener(this);
		mTextViews[11].setOnClickListener(this);
		mTextViews[12].setOnClickListener(this);
		mTextViews[13].setOnClickListener(this);
		mTextViews[14].setOnClickListener(this);
		mTextViews[15].setOnClickListener(this);
		mTextViews[16].setOnClickListener(this);
		mTextViews[17].setOnClickListener(this);
		mTextViews[18].setOnClickListener(this);
		mTextViews[19].setOnClickListener(this);
		mTextViews[20].setOnClickListener(this);
		mTextViews[21].setOnClickListener(this);
		mTextViews[22].setOnClickListener(this);
		mTextViews[23].setOnClickListener(this);
		mTextViews[24].setOnClickListener(this);
		mTextViews[25].setOnClickListener(this);
		mTextViews[26].setOnClickListener(this);
		mTextViews[27].setOnClickListener(this);
		mTextViews[28].setOnClickListener(this);
		mTextViews[29].setOnClickListener(this);
		mTextViews[30].setOnClickListener(this);
		mTextViews[31].setOnClickListener(this);
		mTextViews[32].setOnClickListener(this);
		mTextViews[33].setOnClickListener(this);
		mTextViews[34].setOnClickListener(this);
		mTextViews[35].setOnClickListener(this);
		mTextViews[36].setOnClickListener(this);
		
		backbtn = (ImageButton)this.findViewById(R.id.TopHead_backButton);
		backbtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view){
		// Maps each view id to its fixed index. Every one of the 37 spot ids uses the same index
		// it was stored under in prepareView, for example jinci → 0, longmeishuishangleyuan → 21,
		// mianshan → 36. Ids not listed fall through and nothing happens.
		switch(view.getId()){
		case R.id.TopHead_backButton:
			this.finish();
			break;
		case R.id.jinci:
			Log.i("bai","APKURL"+APKURL[0]);
			getAPK(APKName[0],mPackages[0],APKURL[0]);
			break;
		case R.id.huayansi:
			getAPK(APKName[15],mPackages[15],APKURL[15]);
			break;
		case R.id.yungangshiku:
			getAPK(APKName[25],mPackages[25],APKURL[25]);
			break;
		case R.id.cuifengshan:
			getAPK(APKName[13],mPackages[13],APKURL[13]);
			break;
		case R.id.niangziguan:
			getAPK(APKName[14],mPackages[14],APKURL[14]);
			break;
		case R.id.zangshan:
			getAPK(APKName[26],mPackages[26],APKURL[26]);
			break;
		case R.id.liangjiazhai:
			getAPK(APKName[27],mPackages[27],APKURL[27]);
			break;
		case R.id.balujuntaihangjinianguan:
			getAPK(APKName[16],mPackages[16],APKURL[16]);
			break;
		case R.id.huangyadong:
			getAPK(APKName[17],mPackages[17],APKURL[17]);
			break;
		case R.id.lingkongshan:
			getAPK(APKName[18],mPackages[18],APKURL[18]);
			break;
		case R.id.taihangshandaxiagu:
			getAPK(APKName[19],mPackages[19],APKURL[19]);
			break;
		case R.id.taihangshuixiang:
			getAPK(APKName[20],mPackages[20],APKURL[20]);
			break;
		case R.id.yushan:
			getAPK(APKName[22],mPackages[22],APKURL[22]);
			break;
		case R.id.huangchengxiangfu:
			getAPK(APKName[23],mPackages[23],APKURL[23]);
			break;
		case R.id.yingxianmuta:
			getAPK(APKName[12],mPackages[12],APKURL[12]);
			break;
		case R.id.qiaojiadayuan:
			getAPK(APKName[8],mPackages[8],APKURL[8]);
			break;
		case R.id.changjiazhuangyuan:
			getAPK(APKName[9],mPackages[9],APKURL[9]);
			break;
		case R.id.wangjiadayuan:
			getAPK(APKName[28],mPackages[28],APKURL[28]);
			break;
		case R.id.caojiadayuan:
			getAPK(APKName[29],mPackages[29],APKURL[29]);
			break;
		case R.id.yushebowuguan:
			getAPK(APKName[31],mPackages[31],APKURL[31]);
			break;
		case R.id.wenfengyuan:
			getAPK(APKName[32],mPackages[32],APKURL[32]);
			break;
		case R.id.mianshan:
			getAPK(APKName[36],mPackages[36],APKURL[36]);
			break;
		case R.id.yonglegong:
			getAPK(APKName[10],mPackages[10],APKURL[10]);
			break;
		case R.id.lishan:
			getAPK(APKName[11],mPackages[11],APKURL[11]);
			break;
		case R.id.pujiusi:
			getAPK(APKName[34],mPackages[34],APKURL[34]);
			break;
		case R.id.wutaishan:
			getAPK(APKName[6],mPackages[6],APKURL[6]);
			break;
		case R.id.luyashan:
			getAPK(APKName[7],mPackages[7],APKURL[7]);
			break;
		case R.id.yanmenguan:
			getAPK(APKName[30],mPackages[30],APKURL[30]);
			break;
		case R.id.hukoupubu:
			getAPK(APKName[1],mPackages[1],APKURL[1]);
			break;
		case R.id.susanjianyu:
			getAPK(APKName[2],mPackages[2],APKURL[2]);
			break;
		case R.id.hongdongdahuaishu:
			getAPK(APKName[3],mPackages[3],APKURL[3]);
			break;
		case R.id.mudanyuan:
			getAPK(APKName[4],mPackages[4],APKURL[4]);
			break;
		case R.id.dongyuemiao:
			getAPK(APKName[5],mPackages[5],APKURL[5]);
			break;
		case R.id.xiaoxitian:
			getAPK(APKName[24],mPackages[24],APKURL[24]);
			break;
		case R.id.yunqiushan:
			getAPK(APKName[33],mPackages[33],APKURL[33]);
			break;
		case R.id.longmeishuishangleyuan:
			getAPK(APKName[21],mPackages[21],APKURL[21]);
			break;
		case R.id.guashan:
			getAPK(APKName[35],mPackages[35],APKURL[35]);
			break;
		}
	}
	
	/**
	 * Decides between launching and downloading for one spot. It needs the scan results from
	 * APKTask: until packages is set and applicationInfos is non-empty, it only shows a wait
	 * toast. Otherwise it wraps the three values in an APK and either opens the installed app or
	 * hands the APK to handlerDownloadApk in a SHOWDIALOG message.
	 */
	private void getAPK(String apkName,String apkPackage,String apkURL){
		// The guide files are served from a setting (travel.apk), by default this machine's backend.
		apkURL = apkURL.replace("http://203.0.113.25/", System.getProperty("travel.apk", TourismGetApiImpl.GET_API));
		//make sure get phone all apps
		if(applicationInfos == null || applicationInfos.size() ==0 || packages == null){
			// Shown while the background scan is still running; the tap is dropped, not queued.
			PublicUtil.showCenterToast(context, "正在获取本地文件，请稍后~");
			return;
		}
		
		APK apk = new APK();
		apk.setApkName(apkName);
		apk.setApkPackage(apkPackage);
		apk.setApkURL(apkURL);
		
		// An installed match goes straight to the app's launcher entry.
		if(isHasThisApk(apkPackage)){
			try{
				PackageManager localPackageManager = getPackageManager();
				Intent localIntent = localPackageManager.getLaunchIntentForPackage(apkPackage);
				startActivity(localIntent);
				Log.i("bai","localPackageManager");
			}catch(Exception e){
				e.printStackTrace();
				Message message = new Message();
				message.what = SHOWDIALOG;
				message.obj = apk;
				handlerDownloadApk.sendMessage(message);
				PublicUtil.showCenterToast(context, "本地文件异常，请重新下载导览文件");
			}
		}else{
			// Not installed: posting to the handler shows the prompt on a later pass of the main
			// loop, after this click returns.
			Message message = new Message();
			message.what = SHOWDIALOG;
			message.obj = apk;
			handlerDownloadApk.sendMessage(message);
		}
	}
	
	/**
	 * Collects package names of apps whose FLAG_SYSTEM bit is clear, that is, apps not flagged as
	 * system apps. Exceptions are caught and logged, so it returns whatever was gathered, possibly
	 * an empty list, and never null.
	 */
	private List<String> getAllApps(Context context){
		List<String> packageStr = new ArrayList<String>();
		PackageManager packageManager = context.getPackageManager();
		try{
			List<PackageInfo> paklist =packageManager.getInstalledPackages(0) ;
			for(int i=0; i<paklist.size(); i++){
				PackageInfo pak= (PackageInfo)paklist.get(i);
				// FLAG_SYSTEM is a single bit, so the masked value is either 0 or the flag; <= 0
				// keeps only the 0 case.
				if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
					packageStr.add(pak.packageName);
				}
			}
		}catch(RuntimeException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return packageStr;
	}
	
	/**
	 * For each installed package equal to mPackages[j], sets mdrawable[j] as the top drawable of
	 * mTextViews[j]; spots with no match keep what their layout gives them. It reads packages
	 * without a null check, so it must run after APKTask has set it; onPostExecute calls it on the
	 * UI thread, where view changes must happen.
	 */
	private void compare(){
		for(int i = 0; i < packages.size(); i++){
			String TemString = packages.get(i);
			Log.i("========>","balujuntaihangjinianguan==>:"+TemString);
			if("com.topdt.android.balujuntaihangjinianguan".equals(TemString)){
				Log.i("========>","balujuntaihangjinianguan==>:");
			}
			for(int j = 0; j < mPackages.length; j++){
				String TemString2 = mPackages[j];
				if(TemString2.equals(TemString)){
					Log.i("========>","j==>:"+j);
					Log.i("========>","TemString:"+TemString2);
					Drawable imgtop = getResources().getDrawable(mdrawable[j]);   
					// setCompoundDrawables uses the drawable's own bounds, which start empty, so
					// they are set to its minimum size first.
					imgtop.setBounds(0,0,imgtop.getMinimumWidth(),imgtop.getMinimumHeight());        
					mTextViews[j].setCompoundDrawables(null,imgtop,null,null);
				}
			}
		}
	}
	
	/**
	 * Returns true as soon as any scanned package equals packageNeedCheck, and false when none
	 * does or the list is empty; getAPK's guard means packages is not null here.
	 */
	private boolean isHasThisApk(String packageNeedCheck){
		for(int i = 0; i < packages.size(); i++){
			String TemString = packages.get(i);
			Log.i("========>","balujuntaihangjinianguan==>:"+TemString);
			if("com.topdt.android.balujuntaihangjinianguan".equals(TemString)){
				Log.i("========>","balujuntaihangjinianguan==>:");
			}
			for(int j = 0; j < mPackages.length; j++){
				String TemString2 = packageNeedCheck;
				if(TemString2.equals(TemString)){
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Created as a field, so it binds to the looper of the thread that constructs the activity,
	 * the main thread, and the dialog below is built there.
	 */
	Handler handlerDownloadApk = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case SHOWDIALOG:
				// The APK built in getAPK; final so the button listener below can reach it.
				final APK apk = (APK)msg.obj;
				builder = new AlertDialog.Builder(context).setTitle("下载提示")//设置对话框标题
						.setMessage("本地没有此景区导览文件，是否要下载?(建议在wifi环境下使用)")//设置显示的内容
						.setPositiveButton("确定",new DialogInterface.OnClickListener() {//添加确定按钮
									@Override
									public void onClick(DialogInterface dialog,int which) {//确定按钮的响应事件
										// Storage is checked first; with no mounted external
										// storage the download screen is not opened at all.
										if(!android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){//SD卡不可用时提示
											PublicUtil.showCenterToast(context, "SD不可用，无法加载！");
											return;
										}
										
										if(apk != null || apk.getApkURL() == null || "".equals(apk.getApkURL())){
											// Hands URL, display name and package name to
											// DownloadMangerActivity under the keys downloadUrl,
											// downloadName and downloadOtherDescribe.
											Intent intent = new Intent();
											intent.setClass(context, DownloadMangerActivity.class);
											intent.putExtra("downloadUrl", apk.getApkURL());
											intent.putExtra("downloadName", apk.getApkName());
											intent.putExtra("downloadOtherDescribe", apk.getApkPackage());
											startActivity(intent);
										}
									}
									
								})
						.setNegativeButton("取消",new DialogInterface.OnClickListener() {//添加取消按钮
									// Nothing to do here: the dialog closes on its own after a
									// button press.
									@Override
									public void onClick(DialogInterface dialog,int which) {
									}
								});
				builder.show();
				break;
			}
		}
	};
	
	/**
	 * Scans installed apps off the UI thread, then updates the screen on it. The string argument
	 * passed in onResume is ignored.
	 */
	private class APKTask extends AsyncTask<String, WSError, List<ApplicationInfo>>{

		@Override
		protected List<ApplicationInfo> doInBackground(String... params) {
			try{
				// Assigns the activity's fields from the worker thread; onPostExecute runs only
				// after this returns, so compare sees both values.
				packages = getAllApps(FtSpotAPKActivity.this);
				applicationInfos = PublicUtil.getApplicationInfos(context);
			}catch(Exception e){
				e.printStackTrace();
			}
			return applicationInfos;
		}
		@Override
		protected void onPostExecute(List<ApplicationInfo> result) {
			super.onPostExecute(result);
			// Dismisses the loading dialog before the icons are updated.
			if(pg.isShowing()){
				pg.dismiss();
			}
			compare();
			PublicUtil.getEndStringTagByClassAndId(FtSpotAPKActivity.this, "APKTask");
		}
	}
	
	/**
	 * Holder for one spot's name, package and rewritten URL, carried from getAPK to the handler in
	 * Message.obj.
	 */
	public static class APK{
		String apkName;
		String apkPackage;
		String apkURL;
		
		public String getApkURL() {
			return apkURL;
		}
		public void setApkURL(String apkURL) {
			this.apkURL = apkURL;
		}
		public String getApkName() {
			return apkName;
		}
		public void setApkName(String apkName) {
			this.apkName = apkName;
		}
		public String getApkPackage() {
			return apkPackage;
		}
		public void setApkPackage(String apkPackage) {
			this.apkPackage = apkPackage;
		}
		
	}
}
