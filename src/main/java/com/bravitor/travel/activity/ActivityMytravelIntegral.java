/*
 * Shows the signed-in user's experience screen. init binds the views, reads the login account and
 * starts GetIntegral with it. GetIntegral shows a progress dialog, fetches an IntegralEntity in
 * the background, and onPostExecute fills the score texts. It also builds one percentage row per
 * change entry through addview and GetNumberFormat, and sets the level icons and the read-only
 * SeekBar from the first level entry. A WSError in the background posts CODE to the static
 * handler, which toasts through the static mContext that onCreate sets.
 */
package com.bravitor.travel.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.IChangeEntity;
import com.bravitor.travel.api.IntegralEntity;
import com.bravitor.travel.api.LevelEntity;
import com.bravitor.travel.api.LoginInfo;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.AsyncTask;
import com.bravitor.travel.widget.MyProgressDialog;

import java.text.NumberFormat;
import java.util.List;

import org.json.JSONException;

public class ActivityMytravelIntegral extends BaseActivity implements
		View.OnClickListener {
	/** 网络异常时发送的消息码 **/
	private static final int CODE = 1;
	private static final String TAG = "ActivityMytravelIntegral";
	/**
	 * Static so that the static handler can show toasts; onCreate stores the application context
	 * here, not the activity.
	 */
	private static Context mContext;
	/** 动画主主页面容器 **/
	private LinearLayout mLinearLayout_main;
	/** 返回按钮 **/
	private ImageButton mImageButton_Back;
	/** 积分已完成页面容器 **/
	private LinearLayout mLinearLayout_content;
	/** 排名 **/
	private TextView mTextView_Sort;
	/** 积分 **/
	private TextView mTextView_Integral;
	/** 积分 **/
	private TextView mTextView_Integral_content;
	/** 积分规则 **/
	private TextView mTextView_Integral_ruler;
	/**
	 * 积分/等级条
	 */
	private SeekBar mSeekBar;
	/** 用户当前经验值 **/
	private int nowexp;
	/** 当前等级最大经验值 **/
	private int maxexp;
	/** 当前等级最小经验值 **/
	private int minexp;
	/** 当前等级名字 **/
	private String Level;
	/** 当前等级显示等级图标 **/
	private ImageView mImageView_dengji_begin;
	/** 下个等级显示等级图标 **/
	private ImageView mImageView_dengji_end;
	/** 各个等级图标 **/
	private int LevelTuBiao[] = { R.drawable.mytravel_leve1,
			R.drawable.mytravel_leve1, R.drawable.mytravel_leve2,
			R.drawable.mytravel_leve3, R.drawable.mytravel_leve4,
			R.drawable.mytravel_leve5, R.drawable.mytravel_leve6,
			R.drawable.mytravel_leve7, R.drawable.mytravel_leve8,
			R.drawable.mytravel_leve9 };
	/** 当前等级最小经验值 **/
	private TextView mTextView_begin;
	/** 当前等级最大经验值 **/
	private TextView mTextView_end;
	/** 当前等级最大经验值 与当前等级最小经验值到2：1**/
	private TextView mTextView2;
	/** 当前等级最大经验值 与当前等级最小经验值到3：2**/
	private TextView mTextView3;
	/** 当前等级最大经验值 与当前等级最小经验值到4：3**/
	private TextView mTextView4;
	/** 当前等级最大经验值 与当前等级最小经验值到5：4**/
	private TextView mTextView5;

	/** 积分明细UI加载到每一个有变化的积分条数之和 **/
	private int totalnumber = 0;
	/**
	 * Built by the first onPreExecute and reshown on later runs rather than rebuilt.
	 */
	private Dialog mDialog;
	/**积分动态数据数据实体**/
	private IntegralEntity mIntegralEntity;
	/**手机号**/
	private String Phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytravel_integral);
		TourismApplication.getInstance().addActivity(this);
		// Must be assigned before init starts the task, since both the task's toasts and the
		// handler read mContext.
		mContext = getApplicationContext();
		init();
	}

	@Override
	public String getPageCode() {
		return "PN10089";
	}

	private void init() {
		mImageButton_Back = (ImageButton) findViewById(R.id.ActivityMytravelFind_Back);
		mTextView_Sort = (TextView) findViewById(R.id.mytravel_integral_sort);
		mTextView_Integral = (TextView) findViewById(R.id.mytravel_intergral_integral);
		mTextView_Integral_content = (TextView) findViewById(R.id.mytravel_integral_sort_integral);
		mTextView_Integral_ruler = (TextView) findViewById(R.id.ActivityIntegral_ruler);
		mLinearLayout_content = (LinearLayout) findViewById(R.id.mytravel_integral_linea);
		mLinearLayout_main = (LinearLayout) findViewById(R.id.main);

		mSeekBar = (SeekBar) findViewById(R.id.mytravel_integral_seekbar);
		mImageView_dengji_begin = (ImageView) findViewById(R.id.mytravel_integral_dengji_begin);
		mImageView_dengji_end = (ImageView) findViewById(R.id.mytravel_integral_dengji_end);
		mTextView_begin = (TextView) findViewById(R.id.mytravel_integral_textview_begin);
		mTextView2 = (TextView) findViewById(R.id.mytravel_integral_textview_begin_2);
		mTextView3 = (TextView) findViewById(R.id.mytravel_integral_textview_begin_3);
		mTextView4 = (TextView) findViewById(R.id.mytravel_integral_textview_begin_4);
		mTextView5 = (TextView) findViewById(R.id.mytravel_integral_textview_begin_5);
		mTextView_end = (TextView) findViewById(R.id.mytravel_integral_textview_end);
		mImageButton_Back.setOnClickListener(this);
		mTextView_Integral_ruler.setOnClickListener(this);
		//将拖动调整模式设置成不可触控
		mSeekBar.setEnabled(false);
		// getAccount runs first so Phone is filled before the task starts; without login info
		// Phone stays null and the task is still executed with null.
		getAccount();
		new GetIntegral().execute(Phone);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mImageButton_Back.getId()) {
			// 返回
			onBackPressed();
		} else if(v.getId() == mTextView_Integral_ruler.getId()){
			Bundle bundle = new Bundle();
			// The rules page address is the API base GET_API plus a fixed JSP path, handed to
			// WebPartActivity under the key url.
			bundle.putString("url", TourismGetApiImpl.GET_API+"page/client/customer/coderule.jsp");
			openActivity(WebPartActivity.class, bundle);
			
		}
	}
	/**
	 * 获取缓存信息
	 */
	private void getAccount() {
		LoginInfo mLoginInfo = TourismApplication.getInstance().getLoginInfo();
		// With no login info only a toast is shown and Phone is left unassigned.
		if (mLoginInfo == null) {
			Toast.makeText(mContext, "检测到登陆已失效", Toast.LENGTH_SHORT).show();
		} else {
			Phone = mLoginInfo.getLoginAccount();
		}
	}

	/**
	 * 添加经验明细
	 * 
	 * @param mList
	 */
	private void addview(List<IChangeEntity> mList) {
		TextView mTextView;
		// A null list adds no rows and leaves totalnumber untouched.
		if (mList == null) {
			return;
		}
		for (int i = 0; i < mList.size(); i++) {
			IChangeEntity mIChangeEntity = mList.get(i);
			mTextView = new TextView(this.mContext);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mTextView.setLayoutParams(mParams);
			mTextView.setPadding(0, 0, 0, 10);
			/**
			 * 前几条显示各自占比，最后一条用100%减去前面占比之和
			 */
			if (i != mList.size() - 1) {
				// Each non-last row's percent is added to totalnumber by GetNumberFormat, so the
				// last row shows the remainder; with nowexp 200 and cint values 50, 30, 120 the
				// rows read 25%, 15%, then 100 - 40 = 60%.
				mTextView.setText(GetNumberFormat(nowexp, mIChangeEntity.getCint())
						+ "旅历值：" + mIChangeEntity.getType());
			} else {
				mTextView.setText((100 - totalnumber) + "%" + "旅历值："
						+ mIChangeEntity.getType());
			}
			/**
			 * 设置经验& 显示 占比 & 经验 来源 样式
			 */
			mTextView.setTextSize(12);
			mTextView.setTextColor(getResources().getColor(R.color.TextColorBlack));
			// Rows are appended after any existing children; the container is not cleared first.
			mLinearLayout_content.addView(mTextView);

		}
	}

	/**
	 * 获取百分比数值,并累加到已显示的百分比之和
	 * @param total
	 * @param piece
	 * @return
	 */
	private String GetNumberFormat(int total, double piece) {
		// The default percent instance multiplies by 100 and rounds to a whole percent, so 0.254
		// is formatted as 25%.
		NumberFormat mNumberFormat = NumberFormat.getPercentInstance();
		double number = piece / total;
		String computenumber = mNumberFormat.format(number);
		// Stripping the % sign and parsing gives the same rounded integer that was displayed, so
		// totalnumber sums exactly what the rows show.
		totalnumber = totalnumber
				+ Integer.parseInt(computenumber.replace("%", ""));
		return computenumber;
	}

	/**
	 * 根据当前等级适配等级与下等级的图片
	 * 
	 * @param Level
	 */
	private void ChangeLevelView(String Level) {
		if (Level == null || TextUtils.isEmpty(Level)) {
			return;
		}
		// Level is used directly as an index into LevelTuBiao, where slots 0 and 1 both hold the
		// level-one icon.
		int number = Integer.parseInt(Level);
		// Values outside 0 to 9 leave both icons unchanged.
		if (number >= 0 && number <= 9) {
			mImageView_dengji_begin.setImageResource(LevelTuBiao[number]);
			// 最高等级没有下一级图标，沿用当前等级图标
			int next = number + 1 < LevelTuBiao.length ? number + 1 : number;
			mImageView_dengji_end.setImageResource(LevelTuBiao[next]);
		}
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
	 * 
	 * @param context
	 * @param pxValue
	 * @return 分辨率大小
	 */
	public static int px2sp(Context context, float pxValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Dividing by scaledDensity converts to sp, and adding 0.5 before truncating rounds to
		// nearest: 31px at scale 2.0 gives 15.5 + 0.5 = 16.
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * Takes the phone number as its only parameter and delivers the parsed IntegralEntity, or
	 * null, to onPostExecute.
	 */
	class GetIntegral extends AsyncTask<String, WSError, IntegralEntity> {
		@Override
		protected IntegralEntity doInBackground(String... arg0) {
			TourismGetApiImpl mTourismGetApiImpl = new TourismGetApiImpl();
			IntegralEntity _IntegralEntity = null;
			try {
				// Both exception paths leave the result null, which onPostExecute treats as a load
				// failure.
				_IntegralEntity = mTourismGetApiImpl.getIntegral(arg0[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				// Posting CODE moves the toast onto the handler's thread; a WSError therefore
				// yields this toast and then the null-result toast in onPostExecute.
				Message mess = handler.obtainMessage(CODE);  
                handler.sendMessage(mess);  
                
				e.printStackTrace();
			}
			return _IntegralEntity;
		}

		@Override
		protected void onPreExecute() {
			if (mDialog == null) {
				mDialog = MyProgressDialog.creatDialog(ActivityMytravelIntegral.this,
						"加载中...", true, true);
				mDialog.show();
			} else {
				mDialog.show();
			}
			super.onPreExecute();
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(IntegralEntity result) {
			// Every result dismisses the dialog; only a non-null result makes the main container visible.
			if(result == null){
				Toast.makeText(mContext, "网络错误，加载失败", Toast.LENGTH_SHORT).show();
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}else{
				mIntegralEntity = result;
				mTextView_Sort.setText(mIntegralEntity.getExperience()+"");
				mTextView_Integral.setText(mIntegralEntity.getExperience()+"");
				mTextView_Integral_content.setText(mIntegralEntity.getSort());
				// nowexp must be set before addview, because every row percentage divides by it.
				nowexp = mIntegralEntity.getExperience();
				if (mIntegralEntity.getIchangelist() != null
						&& mIntegralEntity.getIchangelist().size() > 0) {
					/**
					 * 添加积分具体样式，包括事件，占比
					 */
					addview(mIntegralEntity.getIchangelist());
					mLinearLayout_content.setVisibility(View.VISIBLE);
				} else {
					mLinearLayout_content.setVisibility(View.GONE);
				}
				/**
				 * 经验条填值，取得当前等级最小经验、最大经验、当前经验，等级
				 */
				if (mIntegralEntity.getLevellist() != null
						&& mIntegralEntity.getLevellist().size() > 0) {
					List<LevelEntity> list_level = mIntegralEntity.getLevellist();
					// Only the first level entry is read, giving the current level's range and its
					// level number.
					LevelEntity mLevelEntity = list_level.get(0);
					maxexp = mLevelEntity.getMaxexp();
					minexp = mLevelEntity.getMinexp();
					Level = mLevelEntity.getSort();
					ChangeLevelView(Level);
					/** 设置最大经验与最小经验，设置进度条 **/
					mSeekBar.setMax(maxexp - minexp);
					mSeekBar.setProgress(nowexp - minexp);
					/** 选择最小值与最大值 **/
					mTextView_begin.setText(minexp + "");
					mTextView_end.setText(maxexp + "");
					/** 取得最大值减最小值整体差额 **/
					int piece = (maxexp - minexp+1) / 5;
					mTextView2.setText(minexp + piece + "");
					mTextView3.setText(minexp + piece * 2 + "");
					mTextView4.setText(minexp + piece * 3 + "");
					mTextView5.setText(minexp + piece * 4 + "");
					mTextView_end.setText(maxexp + "");
				}
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// The main container is made visible only on this success path.
				mLinearLayout_main.setVisibility(View.VISIBLE);
			}
			
			super.onPostExecute(result);
		}
	}
	
	  /**
	   * Built with the no-argument constructor, so it delivers on the looper of the thread that
	   * initializes this class; it shows CODE's toast through the static mContext.
	   */
	  private static final Handler handler = new Handler() {   
		  @Override  
          public void handleMessage(Message msg) {   
              switch (msg.what) {  
                  case CODE:  
                	  Toast.makeText(mContext, "亲。您的网络不给力！", Toast.LENGTH_SHORT).show();
                      break;  
                  default:   
                      break;  
              }  
              super.handleMessage(msg);  
          }  
      };   
}
