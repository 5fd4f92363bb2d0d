/*
 * Shows the user's unfinished orders in a pull-to-refresh list, as either ticket orders or line
 * orders depending on the Order_Type argument. init picks the adapter and starts a GetTicketOrder
 * task. Pulling from the top reloads page one, and pulling from the bottom loads the next page.
 * Each task fetches one page of orders in the background, drops orders with certain status codes,
 * and merges the rest into the static lists that back the adapters and supply the order opened on
 * click. currPage is shared state: each task advances it and a top refresh resets it to 1.
 */
package com.bravitor.travel.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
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
import com.bravitor.travel.activity.ActivityMytravelMyOrderDetail;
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

public class FragmentMytravelNoCompleteOrder extends Fragment implements
		AdapterView.OnItemClickListener {
	private PullToRefreshListView mListView_Content;
	private ListView mListView;
	private AdapterMyOrderTicket _AdapterMyOrderTicket;
	/**
	 * 0 selects ticket orders and 1 selects line orders; any other value leaves the list without
	 * an adapter and ignores clicks.
	 */
	private int type = -1; // 标题类型
	private LinearLayout mLinearLayout_Nocontent;
	private GetTicketOrder mGetTicketOrder;
	/**
	 * One-based page number sent with each request; GetTicketOrder raises it after any page that
	 * returned orders.
	 */
	private int currPage = 1; // 当前加载页
	/**
	 * Sent as a string together with currPage, so each request asks for at most this many records.
	 */
	private int pageSize = 50; // 每次获取记录数
	private Context mContext;
	private ProgressDialog pg; // 显示加载

	private List<ScenicForSpots> mList; // 门票订单信息
	private AdapterMyOrderWay _AdapterMyOrderWay;
	private List<MyLineOrderEntity> mList2;
	private Dialog mDialog;

    /**
     * Set once the first loading dialog is dismissed, so later loads run without a dialog.
     */
    private boolean Isfirst;

	/**
	 * Static, so the rows outlive this fragment instance. The adapters are given these same list
	 * objects, and the "position" extra passed on click is an index into them.
	 */
	public static List<ScenicForSpots> ScenicForSpots_Ticket = new ArrayList<ScenicForSpots>(); // 列表存储
	public static List<MyLineOrderEntity> ScenicForSpots_Way = new ArrayList<MyLineOrderEntity>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate; Bundle.getInt returns 0 when the key is absent, which
		// selects ticket mode.
		type = getArguments().getInt("Order_Type");
		mContext = getActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View _view = inflater.inflate(R.layout.fragment_mytravel_completeorder,
				container, false);
		init(_view);
		return _view;
	}

	private void init(View view) {
		mListView_Content = (PullToRefreshListView) view
				.findViewById(R.id.fragment_mytravel_completeorder_listview);
		mLinearLayout_Nocontent = (LinearLayout) view
				.findViewById(R.id.fragment_mytravel_completeorder_Nocontent);

		mListView = mListView_Content.getRefreshableView();
		_AdapterMyOrderTicket = new AdapterMyOrderTicket(getActivity());
		_AdapterMyOrderWay = new AdapterMyOrderWay(getActivity());
		mListView.setOnItemClickListener(this);
		// The adapter is fixed here, so type must already be set by onCreate.
		switch (type) {
		case 0:
			mListView.setAdapter(_AdapterMyOrderTicket);
			break;
		case 1:
			mListView.setAdapter(_AdapterMyOrderWay);
			break;

		default:
			break;
		}
		// Set a listener to be invoked when the list should be refreshed.
		mListView_Content
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(mContext,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Pulling from the end leads to LoadNextPage, which requests currPage as
						// left by the last successful load.
						if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							// 刷新头部
							LoadFistPage();
						} else {
							// 刷新底部
							LoadNextPage();
						}
					}
				});
		// Starts the first load as soon as the view is built; later loads reuse or replace this
		// task.
		mGetTicketOrder = new GetTicketOrder();
		mGetTicketOrder.execute();

	}

	private void ShowContentHideOthers() {
		mListView_Content.setVisibility(View.VISIBLE);
		mLinearLayout_Nocontent.setVisibility(View.GONE);
	}

	private void ShowNoContentHideOthers() {
		mListView_Content.setVisibility(View.GONE);
		mLinearLayout_Nocontent.setVisibility(View.VISIBLE);
	}

	/**
	 * Resets paging before loading. A running task is cancelled and replaced by a pending one,
	 * which LoadNextPage then executes. Otherwise LoadNextPage starts or replaces the task itself.
	 */
	private void LoadFistPage() {
		currPage = 1;
		if (mGetTicketOrder.getStatus() == AsyncTask.Status.RUNNING) {
			mGetTicketOrder.cancel(false);
			mGetTicketOrder = new GetTicketOrder();
		}
		LoadNextPage();
	}

	/**
	 * A task is executed only from PENDING; while one is RUNNING the request is refused with a
	 * toast, and a FINISHED task is replaced by a new one before executing.
	 */
	private void LoadNextPage() {
		if (mGetTicketOrder.getStatus() == AsyncTask.Status.PENDING)
			mGetTicketOrder.execute();
		else if (mGetTicketOrder.getStatus() == AsyncTask.Status.RUNNING)
			Toast.makeText(mContext, "正在加载中", Toast.LENGTH_SHORT).show();
		else if (mGetTicketOrder.getStatus() == AsyncTask.Status.FINISHED) {
			mGetTicketOrder = new GetTicketOrder();
			mGetTicketOrder.execute();
		}
	}

	@Override
	public void onDestroy() {
		if (pg != null && pg.isShowing()) {
			pg.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		switch (type) {
		case 0:
			// Redraws rows that may have changed while another screen was shown, and switches to
			// the empty view if the shared list is empty.
			_AdapterMyOrderTicket.notifyDataSetInvalidated();
			if (_AdapterMyOrderTicket.getList() != null
					&& _AdapterMyOrderTicket.getList().size() == 0) {
				ShowNoContentHideOthers();
			}
			break;
		case 1:
			_AdapterMyOrderWay.notifyDataSetInvalidated();
			if (_AdapterMyOrderWay.getList() != null
					&& _AdapterMyOrderWay.getList().size() == 0) {
				ShowNoContentHideOthers();
			}
			break;
		case 2:
			_AdapterMyOrderTicket.notifyDataSetInvalidated();
			if (_AdapterMyOrderWay.getList() != null
					&& _AdapterMyOrderTicket.getList().size() == 0) {
				ShowNoContentHideOthers();
			}
			break;

		default:
			break;
		}

		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		switch (type) {
		case 0:
			if (ScenicForSpots_Ticket == null
					|| ScenicForSpots_Ticket.size() < 1) {
				Toast.makeText(mContext, "非法数据", Toast.LENGTH_SHORT).show();
			} else {
				// The list index is taken as position minus one, so row 0 of the ListView is not
				// treated as an order.
				if (ScenicForSpots_Ticket.get(position - 1) != null) {
					Intent intent = new Intent(mContext,
							ActivityMytravelMyOrderDetail.class);
					// A ticket order without a menpiao id is opened with Order_Type 2 instead of
					// 0.
					if (TextUtils.isEmpty(ScenicForSpots_Ticket
							.get(position - 1).getMenpiaoId())) {
						intent.putExtra("Order_Type", 2);
						intent.putExtra("position", position - 1);
					} else {
						intent.putExtra("Order_Type", type);
						intent.putExtra("position", position - 1);
					}
					intent.putExtra("dingdanId",
							ScenicForSpots_Ticket.get(position - 1)
									.getOrderFormNumber());
					startActivity(intent);
				}
			}
			break;
		case 1:
			if (ScenicForSpots_Way == null || ScenicForSpots_Way.size() < 1) {
				Toast.makeText(mContext, "非法数据", Toast.LENGTH_SHORT).show();
			} else {
				if (ScenicForSpots_Way.get(position - 1) != null) {
					Intent intent = new Intent(mContext,
							ActivityMytravelMyOrderDetail.class);
					// Line orders are opened by their id, while ticket orders are opened by their
					// order form number.
					intent.putExtra("dingdanId", ScenicForSpots_Way.get(position - 1).getId());
					intent.putExtra("position", position - 1);
					intent.putExtra("Order_Type", type);
					startActivity(intent); // 线路
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * One fetch of one page. It reads currPage, type and the shared lists of the fragment, and its
	 * onPostExecute may start a follow-up task.
	 */
	private class GetTicketOrder extends AsyncTask<Void, WSError, MyOrderEntity> {
		/**
		 * Returned as is when no IMEI is available or the request throws, so onPostExecute then
		 * sees an empty entity, not null.
		 */
		MyOrderEntity oEntity = new MyOrderEntity();
		TourismGetApi service = new TourismGetApiImpl();
		boolean mNoImei;

		@Override
		protected void onPreExecute() {
			// Shown only while Isfirst is false and no dialog was created yet, so at most one
			// loading dialog is ever built.
			if (!Isfirst && mDialog == null) {
				mDialog = MyProgressDialog
						.creatDialog(mContext, "加载中...", true, true);
				mDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected MyOrderEntity doInBackground(Void... params) {
			// The request needs a non-empty IMEI; otherwise mNoImei is set and nothing is fetched.
			if (TourismApplication.getInstance().getImei() != null
					&& !"".equals(TourismApplication.getInstance().getImei())) {
				try {
					oEntity = service.getOrder(currPage + "", pageSize + "",
							TourismApplication.getInstance().getImei(), TourismApplication.getInstance().getSESSIONID());
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (WSError e) {
					e.printStackTrace();
				}
			} else {
				mNoImei = true;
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
				Toast.makeText(mContext, "无法确定用户唯一标识", Toast.LENGTH_LONG)
						.show();
			}
			mListView.setVisibility(View.VISIBLE);
			// result is null only when getOrder itself returns null; that case shows the busy
			// toast and leaves the lists untouched.
			if (result != null) {
				switch (type) {
				case 0:
					// 门票订单信息
					List<ScenicForSpots> Result_Ticket = result
							.getJingDianDingMpDanList();
					if (Result_Ticket != null && Result_Ticket.size() != 0) {
						mList = new ArrayList<ScenicForSpots>();
						for (int i = 0; i < Result_Ticket.size(); i++) {
							// Orders whose form state is "2" are left out of this list.
							if (!Result_Ticket.get(i).getOrderFormState()
									.equals("2")) {
								mList.add(Result_Ticket.get(i));
							}
						}
						// currPage advances after every page that returned orders. For example,
						// with pageSize 50, a first page of 50 orders with 3 in state "2" adds 47
						// rows and moves currPage to 2. A page whose orders are all filtered out
						// has the next page requested straight away.
						if (currPage == 1) {// 刷新头部
							// A first page replaces every row, while later pages append.
							ScenicForSpots_Ticket.clear();
							if (mList != null && mList.size() > 0) {
								ScenicForSpots_Ticket.addAll(mList);
							}
						} else {// 刷新底部
							if (mList != null && mList.size() > 0) {
								ScenicForSpots_Ticket.addAll(mList);
							}
						}
						currPage++;
						if (mList.size() == 0) {
							mGetTicketOrder = new GetTicketOrder();
							mGetTicketOrder.execute();
						}
						_AdapterMyOrderTicket.setList(ScenicForSpots_Ticket);
						_AdapterMyOrderTicket.notifyDataSetChanged();
						if (ScenicForSpots_Ticket.size() > 0) {
							ShowContentHideOthers();
						} else {
							ShowNoContentHideOthers();
						}
					} else {
						// An empty page on page 1 means no orders at all; on a later page it means
						// every page has been loaded, and currPage is not advanced.
						if (currPage == 1) {
							ShowNoContentHideOthers();
						} else {
							Toast.makeText(mContext, "已加载全部", Toast.LENGTH_SHORT)
									.show();
						}
					}
					break;
				case 1:
					// 显示带线路的订单
					List<MyLineOrderEntity> Result_Way = result
							.getLineOrderLists();
					if (Result_Way != null && Result_Way.size() != 0) {
						mList2 = new ArrayList<MyLineOrderEntity>();
						for (int i = 0; i < Result_Way.size(); i++) {
							// Line orders with status "4" or "6" are left out of this list.
							if (!Result_Way.get(i).getStatus().equals("4")
									&& !Result_Way.get(i).getStatus().equals("6")) {
								mList2.add(Result_Way.get(i));
							}
						}
						Log.i("Tester====显示所有线路信息：", mList2.toString());
						if (currPage == 1) {// 刷新头部
							ScenicForSpots_Way.clear();
							if (mList2 != null && mList2.size() > 0) {
								ScenicForSpots_Way.addAll(mList2);
							}
						} else {// 刷新底部
							if (mList2 != null && mList2.size() > 0) {
								ScenicForSpots_Way.addAll(mList2);
							}
						}
						currPage++;
						// As with tickets, a page whose orders are all filtered out triggers an
						// immediate request for the next page.
						if (mList2.size() == 0) {
							mGetTicketOrder = new GetTicketOrder();
							mGetTicketOrder.execute();
						}
						_AdapterMyOrderWay.setList(ScenicForSpots_Way);
						_AdapterMyOrderWay.notifyDataSetChanged();
						if (ScenicForSpots_Way.size() > 0) {
							ShowContentHideOthers();
						} else {
							ShowNoContentHideOthers();
						}
					} else {
						if (currPage == 1) {
							ShowNoContentHideOthers();
						} else {
							Toast.makeText(mContext, "已加载全部", Toast.LENGTH_SHORT)
									.show();
						}
					}
					break;

				default:
					break;
				}
			} else {
				Toast.makeText(mContext, "系统繁忙！请您稍候再试！",
						Toast.LENGTH_LONG).show();
			}
			// Runs whatever the outcome, so the pull indicator is always cleared after a load.
			mListView_Content.onRefreshComplete();
			super.onPostExecute(result);
		}

	}
}
