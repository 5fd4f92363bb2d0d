/*
 * Builds each menu screen as a vertical layout that holds the subclass's inflated content view
 * above a five-entry bottom menu. onCreate is final and runs in a fixed order: window feature,
 * layout, content, the subclass's onCreatOverride, then the menu buttons. The subclass names its
 * content layout and which menu entry is current. setContentView with a layout id is ignored, so
 * content comes only through this path.
 */
package com.bravitor.travel;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.bravitor.travel.util.DisplayWH;
import com.bravitor.travel.widget.BottomButton;
import com.bravitor.travel.widget.BottomNewMenuLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMenuNewActivity extends BaseActivity{
	
	private LayoutInflater mInflater;
	protected BottomNewMenuLayout bottomMenuLayout;
	protected View contentView;
	
	
	@Override
    protected final void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content is set below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		Log.i("bai", "BaseMenuActivity onCreate");
		// 首先创建bottomMenuLayout
        if (null == DisplayWH.getInstance()){
        	// Constructed only when getInstance returns null; the new object is not kept in this
        	// class.
        	new DisplayWH(getWindowManager());
        }
        
        bottomMenuLayout = new BottomNewMenuLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomMenuLayout.setOrientation(LinearLayout.VERTICAL);
        bottomMenuLayout.setLayoutParams(layoutParams);
        // Uses the View overload, not the int overload that this class turns into a no-op.
        setContentView(bottomMenuLayout);
        
        // 添加contentView到bottomMenuLayout中去
        mInflater = LayoutInflater.from(this);
        contentView = mInflater.inflate(getContentViewLayoutResId(), null);
        bottomMenuLayout.addView(contentView);
        
		// 重写onCreate，添加内容
        onCreatOverride(savedInstanceState);
		
		bottomMenuLayout.setButtonList(getButtonList());
		bottomMenuLayout.processInitButton();
		 
	}
	
	
	@Override
	public void setContentView(int layoutResID) {
		// Ignores layout ids, so a subclass cannot swap out the menu layout this way.
		return;			
	}

	
	public List<BottomButton> getButtonList() {
		List<BottomButton> buttons = new ArrayList<BottomButton>();
		
			int menu = getButtonType();
			String[] menuName = { "资讯", "附近", "首页", "我的", "更多" };
			
			int[] menuid = new int[] { R.drawable.btn_zixun1,
					R.drawable.btn_around1, R.drawable.btn_index1,
					R.drawable.btn_my1, R.drawable.btn_more1 };
			int[] menuid2 = new int[] { R.drawable.btn_zixun2,
					R.drawable.btn_around2, R.drawable.btn_index2,
					R.drawable.btn_my2, R.drawable.btn_more2 };
			// The current entry gets its second icon. Example: type 2 gives the third entry, "首页",
			// btn_index2 and the current mark. A type of 5 or more leaves every icon and mark
			// unchanged.
			if(menu < 5){
				menuid[menu] = menuid2[menu];
			}
			
		for (int i = 0; i < menuName.length; i++) {

			BottomButton oneBottomButton = new BottomButton();

			if (i == getButtonType()) {
				oneBottomButton.setCurrent(true);
			}
			oneBottomButton.setText(menuName[i]);

			oneBottomButton.setImageResource(menuid[i]);
			
			buttons.add(oneBottomButton);

		}
		return buttons;
	}

	

	@Override
	protected void onDestroy() {
		
		if(mInflater!=null){
			mInflater = null;
		}
		if(bottomMenuLayout!=null){
			bottomMenuLayout = null;
		}
		if(contentView!=null){
			contentView = null;
		}
		super.onDestroy();
	}

	/** 获得按钮类型 */
	public abstract int getButtonType();
	
	/** 获得内容视图的ID */
	public abstract int getContentViewLayoutResId();
	
	/** 重写onCreat的内容，需要添加除了setContentView之外的常规操作 */
	protected abstract void onCreatOverride(Bundle savedInstanceState);

	
}
