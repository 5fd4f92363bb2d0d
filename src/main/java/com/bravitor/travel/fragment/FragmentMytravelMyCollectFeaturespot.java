/*
 * Lists the current session's collected items of request type 1 in a pull-to-refresh list, eight
 * per page. GetSpotsList builds the request parameters from mCurrPage and the session id, then
 * calls getMyCollectFtSpotData. Its onPostExecute replaces or appends rows, or shows the no-data
 * or network-error panel. loadFirstPage resets mCurrPage to 0, and loadNextPage starts a task only
 * when none is running. Tapping a row with a typeId opens ActivityFotDetail; other rows show a
 * loading toast.
 */
package com.bravitor.travel.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.bravitor.travel.activity.ActivityFotDetail;
import com.bravitor.travel.adapter.ActivityMyCollectionspotsAdapter;
import com.bravitor.travel.api.MyCollectionMyFstportEntity;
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

public class FragmentMytravelMyCollectFeaturespot extends Fragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private PullToRefreshListView mListView;
	private LinearLayout mLinearLayot_noData;  //暂无数据
	private LinearLayout mLinearLayot_netError;  //网络错误
	/**
	 * Task for the current request. It is replaced whenever a new load has to start.
	 */
	private GetSpotsList mGetSpotsList;
	private ActivityMyCollectionspotsAdapter mActivityspotsAdapter;
	private ArrayList<NameValuePair> mNameValuePair = new ArrayList<NameValuePair>();
	private LinearLayout mLinearLayout_Nocontent;
	private int mPageSize = 8;
	/**
	 * Pages loaded so far. At 0 the next result replaces the adapter list, and the request asks
	 * for page mCurrPage + 1.
	 */
	private int mCurrPage;
	private Context mContext;
	
	private Dialog mProgressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before init, which uses it for the dialog and the toasts.
		mContext = getActivity();
		View view = inflater.inflate(
				R.layout.fragment_mytravel_mycollect_featurespot, container, false);
		init(view);

		return view;
	}
	
	public void init( View view)
	{
		mListView = (PullToRefreshListView) view.findViewById(R.id.fragment_mytravel_mycollect_featurespot_listview);
		
		mLinearLayot_noData = (LinearLayout) view.findViewById(R.id.Activity_no_data);
		mLinearLayot_netError = (LinearLayout) view.findViewById(R.id.Activity_net_error);
		
		mActivityspotsAdapter = new ActivityMyCollectionspotsAdapter(
				getActivity());
		mGetSpotsList = new GetSpotsList();
		mListView.setAdapter(mActivityspotsAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		
		// Tapping the network-error panel retries from the first page.
		mLinearLayot_netError.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadFirstPage();
				
			}
		});

		// Shown before the first load; onPreExecute shows it again only if it has been dismissed.
		mProgressDialog = MyProgressDialog.creatDialog(mContext, "加载中", true, true);
		
		mProgressDialog.show();

		loadFirstPage();

		
	}

	public void loadFirstPage() {
		
		// A running task is cancelled and replaced, so loadNextPage starts the new PENDING task
		// immediately instead of ignoring the request.
		if (mGetSpotsList.getStatus() == AsyncTask.Status.RUNNING) {
			mGetSpotsList.cancel(true);
			mGetSpotsList = new GetSpotsList();
		}
		mCurrPage = 0;

		loadNextPage();
		
	}
	
	private void loadNextPage(){
		// A finished task cannot be re-executed, so a new one is created. While a request is
		// running, further next-page calls are ignored.
		if (mGetSpotsList.getStatus() == AsyncTask.Status.PENDING) {
			mGetSpotsList.execute();
		} else if (mGetSpotsList.getStatus() == AsyncTask.Status.FINISHED) {
			if(mGetSpotsList.getStatus() != AsyncTask.Status.RUNNING){
				mGetSpotsList = new GetSpotsList();
				mGetSpotsList.execute();
			}
		}
	}
	
	// 请求数据
	private class GetSpotsList extends AsyncTask<Void, WSError, List<MyCollectionMyFstportEntity>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			mLinearLayot_netError.setVisibility(View.GONE);
			mLinearLayot_noData.setVisibility(View.GONE);
			
			mListView.setVisibility(View.VISIBLE);
			
	    	// Only a first-page load shows the dialog.
	    	if(mCurrPage == 0 ){
	    		if(mProgressDialog != null){
		    		if (!mProgressDialog.isShowing()) {
		    			mProgressDialog.show();
		    		}
	    		}
	    	}
		}

		@Override
		protected List<MyCollectionMyFstportEntity> doInBackground(Void... pParams) {
			TourismGetApi service = new TourismGetApiImpl();
			List<MyCollectionMyFstportEntity> ftSpotList = new ArrayList<MyCollectionMyFstportEntity>();
			
			String sessionId = TourismApplication.getInstance().getSESSIONID();
			
			// Clears the shared parameter list so values from the previous request are not sent
			// again.
			mNameValuePair.clear();
			ftSpotList.clear();

			// Example: on a first load mCurrPage is 0, so this sends currPage=1 with pageSize=8.
			mNameValuePair.add(new BasicNameValuePair("currPage", String
					.valueOf(mCurrPage + 1)));
			mNameValuePair.add(new BasicNameValuePair("pageSize", String
					.valueOf(mPageSize)));
			mNameValuePair.add(new BasicNameValuePair(
					"type", String
							.valueOf(1)));  //必游之地:1：
			mNameValuePair.add(new BasicNameValuePair("sessionId", String
					.valueOf(sessionId)));
			
			try {
				ftSpotList = service.getMyCollectFtSpotData(mNameValuePair);
			} catch (JSONException e) {
				e.printStackTrace();
				ftSpotList = null;
			} catch (WSError e) {
				Log.i("connect","WS1");
				e.printStackTrace();
				ftSpotList = null;
				Message msg = handler.obtainMessage(1);
				handler.sendMessage(msg);
			}catch(Exception e){
				ftSpotList = null;
				e.printStackTrace();
			}

			return ftSpotList;
		}

		@Override
		protected void onPostExecute(List<MyCollectionMyFstportEntity> result) {
			super.onPostExecute(result);
		
	    	if(mProgressDialog != null && mProgressDialog.isShowing()){
	    		mProgressDialog.dismiss();
	    		mListView.setVisibility(View.VISIBLE);
	    	}
			
			// For a non-empty result, page 0 replaces the rows and later pages are appended.
			// mCurrPage then advances by one, so the next pull asks for the following page.
			if(result != null && result.size() > 0){		
				if(mCurrPage <= 0){
					mActivityspotsAdapter.setList(result);
					Log.i("-0--------------------------",""+result);
				}else if(mCurrPage > 0){
					mActivityspotsAdapter.addList(result);
				}
				
				if(result.size() > 0){
					 mCurrPage++;
				}else if(mCurrPage > 0){
					Toast.makeText(mContext, "已经是最后一页", Toast.LENGTH_LONG).show();
				}
				
				mActivityspotsAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
				
			}else{
				// An empty or failed result past the first page keeps mCurrPage and shows the
				// last-page toast, so a later pull requests the same page again.
				if(mCurrPage > 0){
					Toast.makeText(mContext, "已经是最后一页", Toast.LENGTH_LONG).show();
				}else{
					// When the first page is empty, the rows are cleared and the panel is chosen
					// by connectivity: network-error when offline, otherwise no-data.
					if(mActivityspotsAdapter.getList() != null){
						mActivityspotsAdapter.getList().clear();
						mActivityspotsAdapter.notifyDataSetChanged();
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
				
				// Ends the pull-to-refresh animation in the empty case too.
				mListView.onRefreshComplete();
			}
		}
	}

	/**
	 * Receives message 1, which doInBackground sends on WSError, and shows the network toast from
	 * the handler's thread instead of the background thread.
	 */
	public Handler handler = new Handler() {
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

	public void onResume() {
		super.onResume();
	}

	public void onDestroy() {
		// Cancels a loading dialog that is still showing before the fragment is destroyed.
		if(mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// typeId is passed as "id" and the row's own id as "collectId". A row without a typeId
		// opens nothing and shows a loading toast instead.
		MyCollectionMyFstportEntity ftSpotEntity = (MyCollectionMyFstportEntity) parent
				.getItemAtPosition(position);
		String idString = ftSpotEntity.getTypeId();
		String idstring = ftSpotEntity.getId();
		if(idString!=null && !"".equals(idString) ){
			Intent intent = new Intent(mContext, ActivityFotDetail.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", idString);
			bundle.putString("collectId", idstring);
			intent.putExtras(bundle);
			startActivity(intent);
		}else{
				Toast.makeText(mContext, "数据正在加载", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling from the top reloads from page 1; any other mode appends the next page.
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			loadFirstPage();
        } else {
        	loadNextPage();
        }
	}

}
