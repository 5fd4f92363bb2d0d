/*
 * Shows a list of tourist spots whose kind is chosen by the "flag" intent extra ("1" or "2"). That
 * extra sets the title, the request's orderby value and the page code. On create, the views are
 * bound and the progress dialog is shown, then GetSpotsList fetches the first page of ten spots. A
 * non-null result fills the adapter; a null result shows the net-error panel when no network is
 * available, or the no-data panel otherwise. Tapping the net-error panel reruns the fetch, and
 * tapping a row with a non-empty id opens ActivityFotDetail with that id.
 */
package com.bravitor.travel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.adapter.ActivitySpotsSuggestAdapter;
import com.bravitor.travel.api.FtSpotEntity;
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

/**
 * 描述：旅游景点(推荐 ，必去)
 */
public class ActivitySpotsSuggest extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private TextView mTextView_title;
    private ImageButton mImageButton_back;
    private ListView mListView_spots;
    private LinearLayout mLinearLayot_noData;
    private LinearLayout mLinearLayot_netError;
    private Activity context;
    private ActivitySpotsSuggestAdapter mActivitySpotsSuggestAdapter;
    private Dialog mProgressDialog;
    /**
     * Shared request parameters, reused by every GetSpotsList run; each run clears and refills
     * them.
     */
    private ArrayList<NameValuePair> mNameValuePair = new ArrayList<NameValuePair>();
    /**
     * Holds "1" or "2" after initIntent, or stays null for any other extra; getPageCode and the
     * orderby parameter both read it.
     */
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sopts_suggest);
        TourismApplication.getInstance().addActivity(this);
        context = this;
        // init must run before initIntent, because initIntent writes the title view and starts a
        // task that touches the views init binds.
        init();
        initIntent();

    }

    private void initIntent() {
        String _Flag = getIntent().getStringExtra("flag");
        // The caller must pass the "flag" extra; a value other than "1" or "2" leaves the title
        // and flag unset but still starts the fetch, which then sends a null orderby.
        if (_Flag.equals("1")) {
            mTextView_title.setText("推荐景点");
            flag = "1";
        }
        if (_Flag.equals("2")) {
            mTextView_title.setText("必去景点");
            flag = "2";
        }
        new GetSpotsList().execute();
    }

    private void init() {
        mImageButton_back = (ImageButton) findViewById(R.id.TopHead_backButton);
        mTextView_title = (TextView) findViewById(R.id.TopHead_title);
        mListView_spots = (ListView) findViewById(R.id.ActivitySpotsSuggest_ListView);
        mLinearLayot_noData = (LinearLayout) findViewById(R.id.Activity_no_data);
        mLinearLayot_netError = (LinearLayout) findViewById(R.id.Activity_net_error);
        mActivitySpotsSuggestAdapter = new ActivitySpotsSuggestAdapter(context);
        mListView_spots.setAdapter(mActivitySpotsSuggestAdapter);
        // The dialog is shown here already, so the first onPreExecute finds it showing and does
        // not show it again.
        mProgressDialog = MyProgressDialog.creatDialog(context, "加载中...", true, true);
        mProgressDialog.show();
        mImageButton_back.setOnClickListener(this);
        mListView_spots.setOnItemClickListener(this);
        mLinearLayot_netError.setOnClickListener(this);
    }

    @Override
    public String getPageCode() {
        // For example, flag "2" yields "PN10085", and a null flag yields null.
        if ("1".equals(flag)) {
            return "PN10084";
        } else if ("2".equals(flag)) {
            return "PN10085";
        }
        return null;

    }

    @Override
    public void onClick(View v) {
        if (mImageButton_back.getId() == v.getId()) {
            finish();

        } else if (mLinearLayot_netError.getId() == v.getId()) {
            new GetSpotsList().execute();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The cast expects the adapter to hold FtSpotEntity items.
        FtSpotEntity ftSpotEntity = (FtSpotEntity) parent.getItemAtPosition(position);
        String idString = ftSpotEntity.getId();
        // A null or empty id is treated as data not yet loaded, so a toast is shown instead of
        // opening the detail page.
        if (idString != null && !"".equals(idString)) {

            Bundle bundle = new Bundle();
            bundle.putString("id", idString);
            openActivity(ActivityFotDetail.class, bundle);
        } else {
            Toast.makeText(this, "数据正在加载", Toast.LENGTH_LONG).show();
        }

    }

    private class GetSpotsList extends AsyncTask<Void, WSError, List<FtSpotEntity>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resets both panels and reveals the list, so a retry after an error starts from the
            // normal layout.
            mLinearLayot_netError.setVisibility(View.GONE);
            mLinearLayot_noData.setVisibility(View.GONE);
            mListView_spots.setVisibility(View.VISIBLE);
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }

        @Override
        protected List<FtSpotEntity> doInBackground(Void... pParams) {
            TourismGetApi _Api = new TourismGetApiImpl();
            List<FtSpotEntity> pList = new ArrayList<FtSpotEntity>();
            // Clearing first keeps repeated runs from piling up duplicate parameters.
            mNameValuePair.clear();
            mNameValuePair.add(new BasicNameValuePair("orderby", flag));
            mNameValuePair.add(new BasicNameValuePair("pageSize", "10"));
            mNameValuePair.add(new BasicNameValuePair("currPage", "1"));

            try {
                // With flag "1" the request carries orderby=1, pageSize=10 and currPage=1, so only
                // the first ten spots are ever loaded.
                pList = _Api.getFtSpotList(mNameValuePair);
            } catch (JSONException e) {
                e.printStackTrace();
                // Every failure path returns null, which onPostExecute reads as "show an error or
                // no-data panel".
                pList = null;
            } catch (WSError e) {
                Log.i("connect", "WS1");
                e.printStackTrace();
                // let the UI thread show the network error toast
                Message msg = handler.obtainMessage(1);
                handler.sendMessage(msg);
                pList = null;
            } catch (Exception e) {
                pList = null;
                e.printStackTrace();
            }
            return pList;
        }

        @Override
        protected void onPostExecute(List<FtSpotEntity> result) {
            super.onPostExecute(result);
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // An empty but non-null list still goes to the adapter and leaves the list visible, so
            // the no-data panel appears only for a null result.
            if (result != null) {
                mListView_spots.setVisibility(View.VISIBLE);
                mActivitySpotsSuggestAdapter.setList(result);
                mActivitySpotsSuggestAdapter.notifyDataSetChanged();
            } else {
                // A null result is split by current connectivity: offline shows the retry panel,
                // while online means the request failed or gave nothing and shows the no-data
                // panel.
                if (!NetworkUntil.getInstance().isNetworkAvailable(context)) {
                    mLinearLayot_netError.setVisibility(View.VISIBLE);
                    mListView_spots.setVisibility(View.GONE);
                    mLinearLayot_noData.setVisibility(View.GONE);
                } else {
                    mLinearLayot_netError.setVisibility(View.GONE);
                    mListView_spots.setVisibility(View.GONE);
                    mLinearLayot_noData.setVisibility(View.VISIBLE);
                }

            }
        }

    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is handled; the WSError branch of the fetch is what sends it.
            switch (msg.what) {
                case 1:
                    Toast.makeText(ActivitySpotsSuggest.this, "亲，您的网络不给力哦！", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the adapter's image loader cache when the page is destroyed, if the adapter and
        // its loader exist.
        if (mActivitySpotsSuggestAdapter != null && mActivitySpotsSuggestAdapter.getmImageLoader() != null) {
            mActivitySpotsSuggestAdapter.getmImageLoader().clearCache();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly, the same as the back button in the header.
        finish();
    }
}
