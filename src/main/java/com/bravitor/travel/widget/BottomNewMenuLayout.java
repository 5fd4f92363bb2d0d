/*
 * A LinearLayout that serves as the bottom navigation bar. It inflates the menu layout, fills its
 * button group from a caller-supplied BottomButton list and sets its own height. setButtonList
 * must be called before processInitButton, otherwise the group stays empty. Each button gets an
 * equal share of the screen width. The current page's button is highlighted and gets no click
 * listener, while the others open an activity chosen by their label text.
 */
package com.bravitor.travel.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.activity.ActivityAround;
import com.bravitor.travel.activity.ActivityIndex;
import com.bravitor.travel.activity.ActivityMore;
import com.bravitor.travel.activity.ActivityMytravel;
import com.bravitor.travel.activity.WebPartActivity;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.DisplayWH;

import java.util.List;

public class BottomNewMenuLayout extends LinearLayout {

	/**
	 * Measured in dip and converted with DisplayWH.getHeighDip before use.
	 */
	public static final int bottom_layoutHeight = 70;

	private View bottomMenuLayout;
	private List<BottomButton> bottomButtons;
	private Context mContext;

	private LayoutInflater mInflater;

	public BottomNewMenuLayout(Context context) {
		super(context);
		mContext = context;
	}

	public BottomNewMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * The order matters. initLayout sets mInflater and adds the layout that bindingButton searches
	 * with findViewById, and resizeLayout reads child 0, which initLayout added.
	 */
	public void processInitButton() {

		// layout 初始化加载
		initLayout(this.getContext());

		// 按钮数据
		bindingButton();

		// 布局控件动态设置大小
		resizeLayout();
	}

	private void initLayout(Context context) {

		mInflater = LayoutInflater.from(context);
		// 装载底部菜单 XML
		bottomMenuLayout = mInflater.inflate(R.layout.bottom_menu_new_layout,
				null);

		addView(bottomMenuLayout);
	}

	private void resizeLayout() {
		// Child 0 is the inflated menu only if the view had no children before initLayout.
		View customView = this.getChildAt(0);
		ViewGroup.LayoutParams params = customView.getLayoutParams();
		int reHeight = DisplayWH.getInstance().getScreenHeight();
		// Screen height minus the bar height in pixels. For example, on a 1920-pixel screen where
		// getHeighDip(70) returns 210, the height is 1710.
		int lessHeight = reHeight
				- DisplayWH.getInstance().getHeighDip(bottom_layoutHeight);
		params.height = lessHeight;
		customView.setLayoutParams(params);
	}

	private void bindingButton() {
		// 底部菜单 按钮集合.
		LinearLayout bottom_menu_button_group_id_View = (LinearLayout) this
				.findViewById(R.id.bottom_menu_button_group_id);

		// A single params object is shared by every button, and its width is set once below.
		LinearLayout.LayoutParams menuButtonLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		if (bottomButtons != null && bottomButtons.size() > 0) {
			// 重新设计　菜单按钮的　长度
			int totalWidth = DisplayWH.getInstance().getScreenWidth();
			// Integer division: a width of 1080 with 4 buttons gives 270 each, and any remainder
			// pixels are dropped.
			menuButtonLayoutParams.width = totalWidth / bottomButtons.size();

			for (int index = 0; index < bottomButtons.size(); index++) {
				// 获取按钮数据
				BottomButton oneButton = bottomButtons.get(index);

				// 装载按钮模板
				View buttonFrameInstance = mInflater.inflate(
						R.layout.bottom_menu_button_frame_faxian, null);

				TextView templateText = (TextView) buttonFrameInstance
						.findViewById(R.id.bottom_menu_template_text_id);
	
				templateText.setText(oneButton.getText());

				ImageView templateImg = (ImageView)buttonFrameInstance.findViewById(R.id.bottom_menu_template_img_id);
				templateImg.setImageResource(oneButton.getImageResource());
				
				
	
				Log.i(TourismApplication.TAG, "getText--->" + oneButton.getText());
				if (oneButton.isCurrent()) { // 如果是当前页面
					templateText.setTextColor(mContext.getResources().getColor(R.color.bottom_selected_color));
				} else {
					templateText.setTextColor(mContext.getResources().getColor(R.color.index_grey));

				}

				// Copied into a final local for the click listener. Routing depends on the exact
				// label text, so a label matching none of the five strings opens nothing.
				final String menuString = oneButton.getText();
				bottom_menu_button_group_id_View
						.addView(buttonFrameInstance);

				// The current page's button gets no listener, so tapping it does nothing.
				if (!oneButton.isCurrent()) {
					buttonFrameInstance.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if(menuString.equals("首页")) {
								Intent intent = new Intent(v.getContext(),ActivityIndex.class);
								v.getContext().startActivity(intent);
							}else if(menuString.equals("附近")) {
								Intent intent = new Intent(v.getContext(),ActivityAround.class);
								v.getContext().startActivity(intent);
							} else if(menuString.equals("我的")) {
								Intent intent = new Intent(v.getContext(),ActivityMytravel.class);
								v.getContext().startActivity(intent);
							} else if(menuString.equals("更多")) {
								Intent intent = new Intent(v.getContext(),ActivityMore.class);
								v.getContext().startActivity(intent);
							} else if(menuString.equals("资讯")) {
								Intent intent = new Intent(v.getContext(),WebPartActivity.class);
								// The news page opens inside WebPartActivity, with its address
								// passed in the "url" extra built on GET_API.
								intent.putExtra("url",TourismGetApiImpl.GET_API + "service/client/news/toIndex.action");
								v.getContext().startActivity(intent);
							}
						}
					});
				}
				LinearLayout templateButtonLayout = (LinearLayout) buttonFrameInstance
						.findViewById(R.id.bottom_menu_template_button_id);

				// The width is applied to the inner button layout, not to the frame that was added
				// to the group.
				templateButtonLayout.setLayoutParams(menuButtonLayoutParams);

			}
		}
	}

	public void setButtonList(List<BottomButton> bottomButtons) {
		this.bottomButtons = bottomButtons;
	}

}
