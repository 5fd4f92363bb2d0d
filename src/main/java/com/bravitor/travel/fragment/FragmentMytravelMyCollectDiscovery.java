/*
 * Shows the current session's collected discovery items (request type 2) in a pull-to-refresh
 * list, eight items per page. Each load runs in a MyDiscoveryTask. onPreExecute resets the panels,
 * doInBackground fills the shared mNameValuePair and calls the API, and onPostExecute either
 * replaces or appends adapter rows depending on mCurrPage, or shows the no-data or network-error
 * panel. loadFirstPage resets mCurrPage to 0 before loading, and loadNextPage starts a task only
 * when none is running. Tapping a row opens ActivityNewDiscoveryDetail with the item's ids.
 */
package com.bravitor.travel.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.activity.ActivityNewDiscoveryDetail;
import com.bravitor.travel.adapter.ActivityMyCollectionDiscoveryAdapter;
import com.bravitor.travel.api.MyCollectionMyDiscoveryEntity;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.AsyncTask;
import com.bravitor.travel.util.NetworkUntil;
import com.bravitor.travel.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class FragmentMytravelMyCollectDiscovery extends Fragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>
{

    private PullToRefreshListView mListView;
    private LinearLayout mLinearLayot_noData;   //暂无数据
    private LinearLayout mLinearLayot_netError;   //网络错误
    /**
     * Task for the current page request. loadNextPage replaces a finished task with a new one
     * rather than running it again.
     */
    private MyDiscoveryTask mMyDiscoveryTask;
    private ActivityMyCollectionDiscoveryAdapter mActivityMyCollectionDiscoveryAdapter;
    private ArrayList<NameValuePair> mNameValuePair = new ArrayList<NameValuePair>();
    private LinearLayout mLinearLayout_Nocontent;
    private int mPageSize = 8;
    /**
     * Number of pages loaded into the adapter so far. At 0 the next result replaces the list, and
     * each request asks for page mCurrPage + 1, so server pages start at 1.
     */
    private int mCurrPage;
    private Context mContext;
    // 弹出加载框
    private Dialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Set before init, because init needs it to build the loading dialog.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_mytravel_mycollect_discovery, container, false);
        init(view);  
        return view;
    }

    /**
     * 初始化
     * 
     * @param view
     */
    private void init(View view)
    {
    	mListView = (PullToRefreshListView) view
                .findViewById(R.id.fragment_mytravel_mycollect_discovery_listview);
    	
    	mLinearLayot_noData = (LinearLayout) view.findViewById(R.id.Activity_no_data);
    	mLinearLayot_netError = (LinearLayout) view.findViewById(R.id.Activity_net_error);
    	
        mActivityMyCollectionDiscoveryAdapter = new ActivityMyCollectionDiscoveryAdapter(getActivity());

		mProgressDialog = MyProgressDialog.creatDialog(mContext, "加载中", true, true);

		// Shown before the first task starts; onPreExecute shows it again only if it has been
		// dismissed.
		mProgressDialog.show();
        
        mMyDiscoveryTask = new MyDiscoveryTask();
        
        mListView.setAdapter(mActivityMyCollectionDiscoveryAdapter);
        
        mListView.setOnItemClickListener(this);
        
        mListView.setOnRefreshListener(this);
        
        // Tapping the network-error panel retries from the first page.
        mLinearLayot_netError.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadFirstPage();
				
			}
		});
        
        loadFirstPage();
        
        
    }



    /**
     * 加载第一页的
     */
	public void loadFirstPage() {
		
		// A running task is asked to cancel and is set aside, so loadNextPage starts the fresh
		// PENDING task at once; otherwise loadNextPage would do nothing while the old task runs.
		if (mMyDiscoveryTask.getStatus() == AsyncTask.Status.RUNNING) {
			mMyDiscoveryTask.cancel(false);
			mMyDiscoveryTask = new MyDiscoveryTask();
		}
		
		mCurrPage = 0;
		
		loadNextPage();
		
	}
    
    private void loadNextPage(){
		// PENDING runs this task and FINISHED makes and runs a new one. RUNNING does nothing, so a
		// pull for more rows while a request is in flight is dropped.
		if (mMyDiscoveryTask.getStatus() == AsyncTask.Status.PENDING) {
			mMyDiscoveryTask.execute();
		} else if (mMyDiscoveryTask.getStatus() == AsyncTask.Status.FINISHED) {
			if(mMyDiscoveryTask.getStatus() != AsyncTask.Status.RUNNING){
				mMyDiscoveryTask = new MyDiscoveryTask();
				mMyDiscoveryTask.execute();
			}
		}
	}
    
	/**
	 * 获取自己的收藏发现数据
	 *
	 */
    private class MyDiscoveryTask extends AsyncTask<Void, WSError, List<MyCollectionMyDiscoveryEntity>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			mLinearLayot_netError.setVisibility(View.GONE);
			mLinearLayot_noData.setVisibility(View.GONE);
			
			mListView.setVisibility(View.VISIBLE);
			
	    	// Only a first-page load shows the dialog.
	    	if(mCurrPage == 0){
		    	if(mProgressDialog != null){
		    		if (!mProgressDialog.isShowing()) {
		    			mProgressDialog.show();
		    		}
		    	}
	    	}
		}

		@Override
		protected List<MyCollectionMyDiscoveryEntity> doInBackground(Void... params) {
			TourismGetApi server = new TourismGetApiImpl();
			
			List<MyCollectionMyDiscoveryEntity> discoveryLists = new ArrayList<MyCollectionMyDiscoveryEntity>();
			String sessionId = TourismApplication.getInstance().getSESSIONID();
			// The shared list is cleared so parameters from the previous request are not sent
			// again.
			mNameValuePair.clear();
			
			// Example: after one page has loaded, mCurrPage is 1, so this sends currPage=2 with
			// pageSize=8.
			mNameValuePair.add(new BasicNameValuePair("currPage", String
					.valueOf(mCurrPage + 1)));
			mNameValuePair.add(new BasicNameValuePair("pageSize", String
					.valueOf(mPageSize)));
			mNameValuePair.add(new BasicNameValuePair("type", String
					.valueOf(2))); //新发现：2
			mNameValuePair.add(new BasicNameValuePair("sessionId", String
					.valueOf(sessionId)));
			try {
				discoveryLists = server.getMyCollectDiscoveryData(mNameValuePair);
			} catch (JSONException e) {
				// A null result sends onPostExecute into its empty branch. Message 1 makes the
				// handler show the network toast, instead of showing it from this background
				// thread.
				discoveryLists = null;
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(1));
			} catch (WSError e) {
				e.printStackTrace();
				Message msg = handler.obtainMessage(1);
				handler.sendMessage(msg);
				discoveryLists = null;
			}
	
			return discoveryLists;
		}
		
		@Override
		protected void onPostExecute(List<MyCollectionMyDiscoveryEntity> result) {
			
	    	if(mProgressDialog != null){
	    		if (mProgressDialog.isShowing()) {
	    			mProgressDialog.dismiss();
	    			mListView.setVisibility(View.VISIBLE);
	    		}
	    	}

			
			// For a non-empty result, page 0 calls setList to replace the rows, so a pull from the
			// top refreshes the list. Later pages are appended, and mCurrPage advances by one.
			if(result != null && result.size() > 0){		
				if(mCurrPage <= 0){
					mActivityMyCollectionDiscoveryAdapter.setList(result);
				}else if(mCurrPage > 0){
					mActivityMyCollectionDiscoveryAdapter.addList(result);
				}
				
				if(result.size() > 0){
					 mCurrPage++;
				}else if(mCurrPage > 0){
					Toast.makeText(mContext, "已经是最后一页", Toast.LENGTH_LONG).show();
				}
				
				mActivityMyCollectionDiscoveryAdapter.notifyDataSetChanged();
				// Ends the pull-to-refresh animation; the empty branch below does the same.
				mListView.onRefreshComplete();
				
			}else{
				// An empty or failed result past the first page keeps mCurrPage and only shows the
				// last-page toast, so the next pull asks for the same page again.
				if(mCurrPage > 0){
					Toast.makeText(mContext, "已经是最后一页", Toast.LENGTH_LONG).show();
				}else{
					// When the first page is empty, the rows are cleared and the panel is chosen
					// by connectivity: network-error when offline, otherwise no-data.
					if(mActivityMyCollectionDiscoveryAdapter.getList() != null){
						mActivityMyCollectionDiscoveryAdapter.getList().clear();
						mActivityMyCollectionDiscoveryAdapter.notifyDataSetChanged();
					}
					
					if(!NetworkUntil.getInstance().isNetworkAvailable(mContext)){
						
						mLinearLayot_netError.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						mLinearLayot_noData.setVisibility(View.GONE);
						
					}else{
						
						mLinearLayot_netError.setVisibility(View.GONE);
						mListView.setVisibility(View.GONE);
						mLinearLayot_noData.setVisibility(View.VISIBLE);
						
					}
				}
				
				mListView.onRefreshComplete();
			}
		}
    	
    }
    
  //请求失败时提示网络异常
  	public Handler handler = new Handler() {
  		// Message 1 is the only code handled; it is sent when the request throws WSError or JSONException.
  		public void handleMessage(Message msg) {
  			switch (msg.what) {
  			case 1:
  				Toast.makeText(mContext, "亲，您的网络不给力哦！", Toast.LENGTH_LONG).show();
  				break;
  			default:
  				break;
  			}
  		}
  	};

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // typeId goes to the detail screen as "id" and the row's own id as "collectId". Rows
        // without a typeId do nothing when tapped.
        MyCollectionMyDiscoveryEntity discoveryEntity =(MyCollectionMyDiscoveryEntity) parent.getItemAtPosition(position);
        String idString = discoveryEntity.getTypeId();
        String idstring = discoveryEntity.getId(); 
        if(idString!= null && !"".equals(idString) ){
			Intent intent = new Intent(mContext,ActivityNewDiscoveryDetail.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", idString);
			bundle.putString("collectId", idstring);
			intent.putExtras(bundle);
			startActivity(intent);
        }
        
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
    	
    	// Cancels a dialog that is still showing and empties the adapter's image loader cache as
    	// the fragment is destroyed.
    	if(mProgressDialog != null){
    		if (mProgressDialog.isShowing()) {
    			mProgressDialog.cancel();
    		}
    	}
    	
    	if(mActivityMyCollectionDiscoveryAdapter != null){
    		if (mActivityMyCollectionDiscoveryAdapter.getmImageLoader() != null) {
    			mActivityMyCollectionDiscoveryAdapter.getmImageLoader().clearCache();
    		}
    	}
        super.onDestroy();
    }

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling from the top reloads page 1 and replaces the list; any other mode appends the
		// next page.
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			loadFirstPage();
        } else {
        	loadNextPage();
        }
	}
}
