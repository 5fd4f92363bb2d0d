/*
 * Lists a user's finished orders in a pull-to-refresh list, either line orders (Order_Type 1) or
 * ticket orders (Order_Type 0), and opens the order detail screen on a tap. GetTicketOrder fetches
 * one page of pageSize orders for the device IMEI and session, keeps only certain statuses, and
 * stores them in static lists that page 1 replaces and later pages extend. Pulling from the top
 * goes through LoadFistPage, which resets currPage; pulling from the bottom goes through
 * LoadNextPage. A finished task is replaced by a new GetTicketOrder instance before loading again.
 */
package com.bravitor.travel.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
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
import com.bravitor.travel.activity.ActivityMytravelMyOrderConfirm;
import com.bravitor.travel.adapter.AdapterMyOrderTicket;
import com.bravitor.travel.adapter.AdapterMyOrderWay;
import com.bravitor.travel.api.MyLineOrderEntity;
import com.bravitor.travel.api.MyOrderEntity;
import com.bravitor.travel.api.ScenicForSpots;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.AsyncTask;
import com.bravitor.travel.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FragmentMytravelCompleteOrder extends Fragment implements AdapterView.OnItemClickListener {
	private ListView mListView;
	private PullToRefreshListView mListView_Content;
	private AdapterMyOrderWay _AdapterMyOrderWay;
	private AdapterMyOrderTicket _AdapterMyOrderTicket;
	private Context mContext;
	/**
	 * Read from the "Order_Type" argument in onCreate; any value other than 0 or 1 leaves the list
	 * without an adapter and makes clicks do nothing.
	 */
	private int Type = -1;
	/**
	 * Static, so the line orders collected here are shared by every instance of the fragment;
	 * onItemClick reads rows from this list.
	 */
	private static List<MyLineOrderEntity> ScenicForSpots_Way = new ArrayList<MyLineOrderEntity>();
	/**
	 * Static and public, holding the kept ticket orders that onItemClick reads from.
	 */
	public static List<ScenicForSpots> ScenicForSpots_Ticket = new ArrayList<ScenicForSpots>();
	private Dialog mDialog;
	/**
	 * Set once the progress dialog has been dismissed; since mDialog also stays non-null
	 * afterwards, later loads show no dialog.
	 */
	private boolean Isfirst;
	private LinearLayout mLinearLayout_Nocontent;
	private Bundle mBundle;
	private GetTicketOrder mGetTicketOrder;
	private List<MyLineOrderEntity> mList2;
	private List<ScenicForSpots> mList;
	/**
	 * Starts at 1 and advances after every page that returned orders, kept or not.
	 */
	private int currPage = 1;
	/**
	 * Number of orders asked for per request, sent as a string together with currPage.
	 */
	private int pageSize = 50;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The arguments bundle must be set before onCreate, as it is read without a null check.
		mBundle = getArguments();
		Type = mBundle.getInt("Order_Type");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		View view = inflater.inflate(R.layout.fragment_mytravel_completeorder,
				container, false);
		init(view);
		return view;
	}

	public void init(View v) {
		mListView_Content = (PullToRefreshListView)v.findViewById(R.id.fragment_mytravel_completeorder_listview);
		mLinearLayout_Nocontent = (LinearLayout)v.findViewById(R.id.fragment_mytravel_completeorder_Nocontent);
		mListView = mListView_Content.getRefreshableView();
		_AdapterMyOrderTicket = new AdapterMyOrderTicket(getActivity());
		_AdapterMyOrderWay = new AdapterMyOrderWay(getActivity());
		switch (Type) {
		case 1:
			mListView.setAdapter(_AdapterMyOrderWay);
			break;
		case 0:
			mListView.setAdapter(_AdapterMyOrderTicket);
			break;
		}
		mListView.setOnItemClickListener(this);
		mListView_Content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The label records when this refresh started and becomes the loading layout's
				// last-updated text.
				String label = DateUtils.formatDateTime(mContext,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Pulling from the top reloads from page 1; pulling from the bottom asks for the
				// next page.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					LoadFistPage();
				} else {
					LoadNextPage();
				}
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			}
		});
		// The first page starts loading as soon as the view is built.
		mGetTicketOrder = new GetTicketOrder();
		mGetTicketOrder.execute();
	}
	private void LoadFistPage(){
		// If a load is running it is cancelled without interrupting and a fresh task takes its
		// place, so LoadNextPage finds it PENDING and starts it with currPage at 1.
		currPage = 1;
		if (mGetTicketOrder.getStatus() == AsyncTask.Status.RUNNING) {
			mGetTicketOrder.cancel(false);
			mGetTicketOrder = new GetTicketOrder();
		}
		LoadNextPage();
	}
	private void LoadNextPage(){
		// PENDING means this task has never run, so it is started; RUNNING refuses with a loading
		// toast; FINISHED needs a new instance before loading again.
		if (mGetTicketOrder.getStatus() == AsyncTask.Status.PENDING) {
			mGetTicketOrder.execute();
		} else if (mGetTicketOrder.getStatus() == AsyncTask.Status.RUNNING) {
			Toast.makeText(mContext, "正在加载中", Toast.LENGTH_SHORT).show();
		} else if (mGetTicketOrder.getStatus() == AsyncTask.Status.FINISHED) {
			mGetTicketOrder = new GetTicketOrder();
			mGetTicketOrder.execute();
		}		
	}
	@Override
	public void onDestroy() {
		// A dialog still showing is cancelled so it does not outlive the fragment.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
		super.onDestroy();
	}
	private void ShowContentHideOthers(){
		mListView_Content.setVisibility(View.VISIBLE);
		mLinearLayout_Nocontent.setVisibility(View.GONE);		
	}
	private void ShowNoContentHideOthers(){
		mListView_Content.setVisibility(View.GONE);
		mLinearLayout_Nocontent.setVisibility(View.VISIBLE);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (Type) {
		case 1:
			// Rows are looked up at position - 1 in the static list, so the first data row is
			// expected at position 1.
			if (ScenicForSpots_Way == null || ScenicForSpots_Way.size()<1 || ScenicForSpots_Way.get(position-1) == null) {
				Toast.makeText(mContext, "非法数据", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(mContext,
					ActivityMytravelMyOrderConfirm.class);
			intent.putExtra("dingdanId", ScenicForSpots_Way.get(position-1).getId());//设置订单id
			intent.putExtra("Order_Type", Type);//判断是门票还是线路 0  门票  1线路
			startActivity(intent);
			break;
		case 0:
			if (ScenicForSpots_Ticket == null || ScenicForSpots_Ticket.size()<1 || ScenicForSpots_Ticket.get(position-1) == null) {
				Toast.makeText(mContext, "非法数据", Toast.LENGTH_SHORT).show();
				return;
			}	
			intent = new Intent(mContext,
					ActivityMytravelMyOrderConfirm.class);
			// A ticket order with an empty getMenpiaoId opens with Order_Type 2 instead of 0.
			if (TextUtils.isEmpty(ScenicForSpots_Ticket.get(position-1).getMenpiaoId())) {
				intent.putExtra("Order_Type", 2);
			}
			else {
				intent.putExtra("Order_Type", Type);
			}
			// Ticket orders pass the order form number as dingdanId, while line orders pass getId.
			intent.putExtra("dingdanId", ScenicForSpots_Ticket.get(position-1).getOrderFormNumber());
			startActivity(intent);
			break;
		}
	}
	private class GetTicketOrder extends AsyncTask<Void, WSError, MyOrderEntity> {
		/**
		 * Each task builds its own API client. If getOrder throws, the error is only printed and
		 * this initial empty entity is returned, so onPostExecute still gets a non-null result.
		 */
		TourismGetApi service = new TourismGetApiImpl(); 
		MyOrderEntity oEntity = new MyOrderEntity();
		/**
		 * Set when no IMEI is available; the request is then skipped and the empty entity
		 * returned.
		 */
		boolean mNoImei;
		@Override
		protected void onPreExecute() {
			if (!Isfirst && mDialog == null) {
				mDialog = MyProgressDialog.creatDialog(mContext, "加载中...", true,
						true);
				mDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected MyOrderEntity doInBackground(Void... params) {
			if (TourismApplication.getInstance().getImei() == null||
					"".equals(TourismApplication.getInstance().getImei())) {
				mNoImei = true;
			}else {
				try {
					oEntity = service.getOrder(currPage+"", pageSize+"", TourismApplication.getInstance().getImei(),
							TourismApplication.getInstance().getSESSIONID());
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (WSError e) {
					e.printStackTrace();
				}
			}
			return oEntity;
		}		
		@Override
		protected void onPostExecute(MyOrderEntity result) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
				Isfirst = true;
			}
			if (mNoImei) {
				Toast.makeText(mContext, "无法确定用户唯一标识", Toast.LENGTH_LONG).show();
			}
			mListView.setVisibility(View.VISIBLE);
			if (result != null) {
				switch (Type) {
				case 1:
					List<MyLineOrderEntity> Result_Way = result.getLineOrderLists();
					// An empty page while currPage is 1 means there are no orders at all; on a
					// later page it means everything has been loaded.
					if (Result_Way == null || Result_Way.size()<=0 ) {
						if (currPage == 1) {
							ShowNoContentHideOthers();
						}else {
							Toast.makeText(mContext, "已加载全部", Toast.LENGTH_SHORT).show();
						}
						break;
					}
					mList2 = new ArrayList<MyLineOrderEntity>();
					for (int i = 0; i < Result_Way.size(); i++) {
						// Only status "4" or "6" is kept; "0" and every other status are dropped.
						if (Result_Way.get(i).getStatus().equals("0")) {
							continue;
						}
						if (Result_Way.get(i).getStatus().equals("4") || Result_Way.get(i).getStatus().equals("6")) {
							mList2.add(Result_Way.get(i));
						}
					}
					// Page 1 replaces the shared list and later pages append to it. If a page
					// keeps nothing after filtering, the next page is requested straight away.
					if (currPage == 1) {
						ScenicForSpots_Way.clear();
						if (mList2 != null && mList2.size() > 0) {
							ScenicForSpots_Way.addAll(mList2);
						}
					}else {
						if (mList2 != null && mList2.size() > 0) {
							ScenicForSpots_Way.addAll(mList2);
						}
					}
					// Example: page 1 returns 50 orders, none in status 4 or 6. The shared list is
					// cleared, currPage becomes 2 and page 2 is fetched at once. This repeats
					// until a page keeps something or comes back empty.
					currPage++;
					if (mList2.size() == 0) {
						mGetTicketOrder = new GetTicketOrder();
						mGetTicketOrder.execute();
					}
					// Visibility follows the whole accumulated list, not just this page, so a
					// later page that keeps nothing still leaves earlier rows showing.
					_AdapterMyOrderWay.setList(ScenicForSpots_Way);
					_AdapterMyOrderWay.notifyDataSetChanged();
					if (ScenicForSpots_Way.size()>0) {
						ShowContentHideOthers();
					}else {
						ShowNoContentHideOthers();
					}
					break;
				case 0:
					List<ScenicForSpots> Result_Ticket = result.getJingDianDingMpDanList();
					if (Result_Ticket == null || Result_Ticket.size()<=0 ) {
						if (currPage == 1) {
							ShowNoContentHideOthers();
						}else {
							Toast.makeText(mContext, "已加载全部", Toast.LENGTH_SHORT).show();
						}
						break;
					}
					mList = new ArrayList<ScenicForSpots>();
					for (int i = 0; i < Result_Ticket.size(); i++) {
						// Only state "2" is kept; "1" and every other state are left out.
						if (Result_Ticket.get(i).getOrderFormState().equals("1")) {
							continue;
						}
						if (Result_Ticket.get(i).getOrderFormState().equals("2")) {
							mList.add(Result_Ticket.get(i));
						}
					}
					if (currPage == 1) {
						ScenicForSpots_Ticket.clear();
						if (mList != null && mList.size() > 0) {
							ScenicForSpots_Ticket.addAll(mList);
						}
					}else {
						if (mList != null && mList.size() > 0) {
							ScenicForSpots_Ticket.addAll(mList);
						}
					}
					currPage++;
					// Chains to the next page in the same way as the line branch when this page
					// kept nothing.
					if (mList.size() == 0) {
						mGetTicketOrder = new GetTicketOrder();
						mGetTicketOrder.execute();
					}
					_AdapterMyOrderTicket.setList(ScenicForSpots_Ticket);
					_AdapterMyOrderTicket.notifyDataSetChanged();
					if (ScenicForSpots_Ticket.size()>0) {
						ShowContentHideOthers();
					}else {
						ShowNoContentHideOthers();
					}					
					break;
				}
			} else {
				// Reached only when the service returns null, since a thrown error yields the
				// empty entity instead.
				Toast.makeText(mContext, "系统繁忙！请您稍候再试！", Toast.LENGTH_LONG).show();
			}
			// Runs in every outcome, including the empty-page break paths, so the pull-to-refresh
			// spinner always stops.
			mListView_Content.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

}
