/*
 * Collects a ticket booking before any order exists: type and price come from a ScenicForSpots
 * parcelable and a "supportPayType" flag in the intent, and the user sets quantity, travel date
 * and contact details. Each quantity change posts to a main-thread Handler that recomputes the
 * total from currentPrice and writes unit price, total and visitor count into that same object.
 * The date defaults to tomorrow and can be replaced from CalendarActivity, and each parsed date
 * sets a validity date 180 days later. The next button copies the buyer fields into the object,
 * checks network and checkSkip's rules, then passes the object to ActivityFillOrderCheck.
 */
package com.bravitor.travel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.SIMCardInfo;
import com.bravitor.travel.api.ScenicForSpots;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.PublicUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 景点故里预订界面（未创建订单）
 *
 */
public class ActivityFillOrder extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the ScenicForSpots parcel, read here and sent on to
     * ActivityFillOrderCheck; the trailing space is part of the key, so senders must use this
     * constant.
     */
    public static final String jingDian_reserve = "jingDian_reserve ";

    /**
     * Message code for the price recompute in handler, posted by the quantity watcher, the plus
     * and minus buttons and prepareData.
     */
    private static final int updataTag = 0X067;
    private Context context;
    private TextView ticketType, ticketPrice, totalPrice, tv_date, deadtime;// 门票类型，门票价格，总价，出游日期，有效期
    private Button next;
    private EditText num, buyName, phone;
    private ImageButton btn_selectdate, add, minus;
    private CheckBox mChecked;
    private Date now;
    /**
     * Set in prepareView to one day after the current moment; it is the default travel date.
     */
    private Date afterNow;
    private SIMCardInfo simCardInfo = null;
    /**
     * Set in onCreate from the SIM, with a leading "+86" removed.
     */
    private String nativeNumber = "";// 本机号码
    private ScenicForSpots scenicForSpots = null;
    private BigDecimal currentPrice = BigDecimal.ZERO;//选择的票价
    /**
     * Overwritten in prepareData by the intent value, which may be null; a null value sends
     * prepareData to its error branch.
     */
    private String supportPayType = "0";//是否支持预付款(0不支持 1支持)

    // 添加到已启动的Activity
    public static List<Activity> ACTIVITIES = new ArrayList<Activity>();
    /**
     * Mirrors the agreement checkbox through its listener; checkSkip refuses to continue while it
     * is false.
     */
    private Boolean checked = true;// checkbox是否打勾
    // 头部的layout
    private ImageButton mImageButton_back;
    private TextView mTextView_title;
    private TextView mTextView_xieyi;//旅游订单预定协议

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ticket_fillorder);
        // 添加Activity
        TourismApplication.getInstance().addActivity(this);
        simCardInfo = new SIMCardInfo(this);
        ACTIVITIES.add(ActivityFillOrder.this);
        this.context = this;
        // prepareView must run first: prepareData reads the tv_date and deadtime text that
        // prepareView fills in and uses the next button it looks up.
        prepareView();
        prepareData();
        if (simCardInfo != null && simCardInfo.getNativePhoneNumber() != null && !simCardInfo.getNativePhoneNumber().equals("")) {
            // A number shorter than three characters makes substring throw, and the catch below
            // then resets nativeNumber to empty.
            try {
                nativeNumber = simCardInfo.getNativePhoneNumber();
                Log.i("dev", "number.substring(0, 3)" + nativeNumber.substring(0, 3));
                if (nativeNumber != null && "+86".equals(nativeNumber.substring(0, 3))) {
                    nativeNumber = nativeNumber.substring(3);
                }
            } catch (Exception e) {
                e.printStackTrace();
                nativeNumber = "";
            }
        }
    }

    private void prepareView() {
        // 初始化头部
        mImageButton_back = (ImageButton) findViewById(R.id.TopHead_backButton);
        mTextView_title = (TextView) findViewById(R.id.TopHead_title);
        ticketType = (TextView) findViewById(R.id.ActivityFillOrder_leixing);
        ticketPrice = (TextView) findViewById(R.id.ActivityFillOrder_price);
        totalPrice = (TextView) findViewById(R.id.ActivityFillOrder_totalPrice);
        tv_date = (TextView) findViewById(R.id.ActivityFillOrder_date);
        btn_selectdate = (ImageButton) this.findViewById(R.id.ActivityFillOrder_selectDate);
        deadtime = (TextView) findViewById(R.id.ActivityFillOrder_deadtime);
        mChecked = (CheckBox) findViewById(R.id.ActivityFillOrder_checked);
        deadtime.setText("");
        add = (ImageButton) findViewById(R.id.ActivityFillOrder_add);
        minus = (ImageButton) findViewById(R.id.ActivityFillOrder_jian);
        buyName = (EditText) findViewById(R.id.ActivityFillOrder_buyName);
        phone = (EditText) findViewById(R.id.ActivityFillOrder_buyPhone);
        if (TourismApplication.getInstance().getPhoneNumber() != null && "".equals(TourismApplication.getInstance().getPhoneNumber()))
            phone.setText(TourismApplication.getInstance().getLoginInfo().getLoginAccount());

        mTextView_xieyi = (TextView) findViewById(R.id.ActivityFillOrder_xieyi);

        mChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    checked = true;
                } else {
                    checked = false;
                }

            }
        });
        mTextView_xieyi.setOnClickListener(this);
        minus.setOnClickListener(this);
        add.setOnClickListener(this);
        mImageButton_back.setOnClickListener(this);
        num = (EditText) findViewById(R.id.ActivityFillOrder_num);
        mTextView_title.setText("订单填写");
        // Default travel date: a booking opened now gets tomorrow's date, and its validity ends
        // 180 days after tomorrow.
        now = new Date();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        calendar.add(Calendar.DATE, 1);// 把日期往后增加一天.整数往后推,负数往前移动
        afterNow = new Date();
        afterNow = calendar.getTime(); // 这个时间就是日期往后推一天的结果
        setDeadLine(afterNow);
        tv_date.setText(dateformat.format(afterNow));
        btn_selectdate.setOnClickListener(this);
        next = (Button) this.findViewById(R.id.ActivityFillOrder_next);
        next.setOnClickListener(this);

        // Both onTextChanged and afterTextChanged post a recompute, so each edit queues two. The
        // handler's own setText("1") on an empty field fires this watcher again, but the field is
        // then non-empty, so the loop ends.
        num.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                handler.sendEmptyMessage(updataTag);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.sendEmptyMessage(updataTag);
            }
        });
    }

    // 设置门票有效期
    private void setDeadLine(Date date) {
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date);
        // Calendar carries over months and years, so validity is counted as exactly 180 days, not
        // as calendar months.
        calendar2.add(Calendar.DATE, 180);// 有效期为180天
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        deadtime.setText(dateformat.format(calendar2.getTime()));
    }

    private void prepareData() {
        Intent intent = this.getIntent();
        scenicForSpots = (ScenicForSpots) intent.getParcelableExtra(jingDian_reserve);
        supportPayType = intent.getStringExtra("supportPayType");
        // Both extras are required; if either is missing, the screen keeps a blank ScenicForSpots
        // so the handler and the buttons still have an object to write into.
        if (scenicForSpots != null && supportPayType != null) {
            // Type code "1" shows the adult label, but a non-empty text type from the object
            // overrides it.
            if ("1".equals(scenicForSpots.getTicktType())) {
                ticketType.setText("成人票");
            }
            if (!TextUtils.isEmpty(scenicForSpots.getTicketTypeS())) {
                ticketType.setText(scenicForSpots.getTicketTypeS());
            }
            try {
                if ("1".equals(supportPayType)) {//判断是否支持预付款(0不支持 1支持)
                    // If the price text is not a number, currentPrice stays 0, no recompute is
                    // posted and the order button is disabled.
                    currentPrice = new BigDecimal(scenicForSpots.getShouJiZhiFu());
                    ticketPrice.setText("￥" + scenicForSpots.getShouJiZhiFu());
                } else {
                    currentPrice = new BigDecimal(scenicForSpots.getYuanJia());
                    ticketPrice.setText("￥" + scenicForSpots.getYuanJia());
                }
                // Posted rather than run directly, so it is handled after onCreate returns and
                // fills total and visitor count from the quantity field.
                handler.sendEmptyMessage(updataTag);
            } catch (Exception e) {
                // 转换有问题
                e.printStackTrace();
                next.setEnabled(false);
            }

            // Stored now so an order made without opening the calendar still carries tomorrow's
            // date and its validity date.
            scenicForSpots.setTourDate(tv_date.getText() + "");// 出游日期
            // 设置门票有效期
            scenicForSpots.setGuaranteeDate(deadtime.getText() + "");
        } else {
            scenicForSpots = new ScenicForSpots();
            Toast.makeText(context, "数据传递有问题", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ActivityFillOrder_xieyi:
                Intent intentx = new Intent();
                intentx.setClass(this, WebPartActivity.class);
                intentx.putExtra("url",
                        TourismGetApiImpl.getGET_API() + "page/xieyi/xieyi.jsp");
                startActivity(intentx);
                break;
            case R.id.TopHead_backButton:
                onBackPressed();
                break;
            case R.id.ActivityFillOrder_selectDate:
                Intent myintent = new Intent(ActivityFillOrder.this, CalendarActivity.class);

                // The current date text goes along as "selecttime", and request code 2 is the one
                // onActivityResult handles.
                myintent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                String datasure = tv_date.getText().toString();
                myintent.putExtra("item", 2);
                myintent.putExtra("selecttime", datasure);
                startActivityForResult(myintent, 2);
                break;
            case R.id.ActivityFillOrder_jian:
                // An empty field makes minus do nothing. A value above 1 drops by one and posts a
                // recompute, while 1 stays as it is, e.g. 3 → 2 → 1 → 1. A typed 0 resets count
                // and total in the object to 0.
                if (num.getText().toString() == null || "".equals(num.getText().toString())) {
                } else {
                    if (Integer.valueOf(num.getText().toString()) > 1) {
                        // 减完之后，开始计算价格
                        num.setText((Integer.valueOf(num.getText().toString()) - 1) + "");
                        if (Integer.valueOf(num.getText().toString()) == 0) {// 每次如果减到为0，单独设置一下0.
                            num.setText("0");
                            scenicForSpots.setTotalPrice("0");
                            scenicForSpots.setVisitorNumber(0);
                        } else {
                            handler.sendEmptyMessage(updataTag);
                        }
                    } else {// 不大于1时不再减少，为0时单独设置一下0
                        if (Integer.valueOf(num.getText().toString()) == 0) {
                            num.setText("0");
                            scenicForSpots.setVisitorNumber(0);
                            scenicForSpots.setTotalPrice("0");
                        }
                    }
                }
                break;
            case R.id.ActivityFillOrder_add:
                // An empty field becomes 1, otherwise one is added; e.g. 2 becomes 3 and the total
                // becomes three times the unit price.
                if (num.getText().toString() == null || "".equals(num.getText().toString())) {
                    num.setText("1");
                } else {
                    num.setText((Integer.valueOf(num.getText().toString()) + 1) + "");
                }
                // 加完之后，开始计算价格
                handler.sendEmptyMessage(updataTag);
                break;
            case R.id.ActivityFillOrder_next:// 提交订单按钮
                // Copied before any check, so the object holds the current name and phone even
                // when a check then fails.
                getDingDanRenInfo();// 获取购票人信息
                // checkSkip is evaluated only when there is network access.
                if (PublicUtil.judgeNet(this.getApplicationContext(),
                        "当前没有网络，请先打开网络")) {
                    if (checkSkip()) {
                        Intent myIntent = new Intent(this, ActivityFillOrderCheck.class);
                        myIntent.putExtra(jingDian_reserve, scenicForSpots);
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(myIntent);
                    }
                }
                break;
        }
    }

    // 获取购票人信息
    private void getDingDanRenInfo() {
        Log.i("dev", "nativeNumber:" + nativeNumber);
        buyName.getText().toString();
        phone.getText().toString();
        // Empty fields store the placeholder, but checkSkip reads the EditTexts directly and
        // rejects empty ones, so a placeholder never reaches the next screen from here.
        if (buyName.getText() == null || "".equals(buyName.getText().toString())) {
            // 获取不到用户名，默认为未知
            scenicForSpots.setDingPiaoRen("未知");
            scenicForSpots.setQuPiaoRen("未知");

        } else {
            scenicForSpots.setDingPiaoRen(buyName.getText().toString());
            scenicForSpots.setQuPiaoRen(buyName.getText().toString());
        }
        if (phone.getText() == null || "".equals(phone.getText().toString())) {
            // 获取不到手机号码，默认为未知
            scenicForSpots.setDingPiaoRenPhoneNumber("未知");
            scenicForSpots.setQuPiaoRenPhoneNumber("未知");
        } else {
            scenicForSpots.setDingPiaoRenPhoneNumber(phone.getText().toString());
            scenicForSpots
                    .setQuPiaoRenPhoneNumber(phone.getText().toString());
        }
    }

    // 跳转之前的检查
    private boolean checkSkip() {
        // Checks run in a fixed order and only the first failure is toasted: visitor count, travel
        // date, name, phone, phone length, agreement.
        boolean isPass = false;
        if (scenicForSpots == null) {
            Toast.makeText(context, "请您完善订单信息", Toast.LENGTH_SHORT).show();
        } else {
            // The visitor count is written only by the handler and by the minus button's zero
            // case.
            if (scenicForSpots.getVisitorNumber() <= 0) {
                Toast.makeText(context, "请选择正确数量", Toast.LENGTH_SHORT).show();
            } else {
                // 选择数目合乎条件
                if (scenicForSpots.getTourDate() == null
                        || "".equals(scenicForSpots.getTourDate())) {
                    Toast.makeText(context, "请选择正确出游日期", Toast.LENGTH_SHORT).show();
                } else {
                    if (buyName.getText().toString().trim().equals("") ||
                            buyName.getText().toString().trim() == null) {
                        Toast.makeText(ActivityFillOrder.this,
                                "请填写联系人姓名~", Toast.LENGTH_SHORT).show();

                    } else if (phone.getText().toString().trim().equals("")
                            || phone.getText().toString().trim() == null) {
                        Toast.makeText(ActivityFillOrder.this,
                                "请填写联系人手机号~", Toast.LENGTH_SHORT).show();

                    } else if (phone.getText().length() < 11) {
                        Toast.makeText(ActivityFillOrder.this,
                                "请填写完整的手机号~", Toast.LENGTH_SHORT).show();
                    } else if (!checked) {
                        Toast.makeText(ActivityFillOrder.this,
                                "未同意山西旅游订票协议~", Toast.LENGTH_SHORT).show();
                    } else
                        isPass = true;

                }
            }
        }
        return isPass;
    }

    /**
     * Created on the main thread, so its messages run there; every quantity-driven UI and
     * ScenicForSpots update goes through it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case updataTag:
                    // ticketPrice is assigned in prepareView before any message is handled, so the
                    // recompute branch normally runs; a null view is only looked up again and that
                    // message does nothing more.
                    if (ticketPrice == null) {
                        ticketPrice = (TextView) findViewById(R.id.ActivityFillOrder_price);
                    } else {
                        int inputNumber = 1;
                        // An empty field counts as 1 and is set to "1", which fires the watcher
                        // and posts one more recompute.
                        if (num.getText().toString() == null || "".equals(num.getText().toString())) {
                            inputNumber = 1;
                            num.setText("1");
                        } else {
                            inputNumber = Integer.valueOf(num.getText().toString());
                        }
                        scenicForSpots.setMenPiaoDanJia(currentPrice + "");
                        ticketPrice.setText("￥" + currentPrice);
                        // Decimal arithmetic: a unit price of 50 with 3 tickets gives a total of
                        // 150, and 12.5 with 2 gives 25.0.
                        totalPrice.setText("￥" + currentPrice.multiply(new BigDecimal(inputNumber)));
                        scenicForSpots.setTotalPrice(currentPrice.multiply(new BigDecimal(inputNumber)) + "");
                        // checkSkip later rejects any visitor count of 0 or less.
                        scenicForSpots.setVisitorNumber(inputNumber);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked; only the presence of extras decides whether the date
        // changes.
        switch (requestCode) {
            case 2:
                if (data == null || data.getExtras() == null) {
                    break;
                }
                // The returned text is shown and stored as it is. If it does not parse as
                // yyyy-MM-dd, the validity date keeps its old value while the travel date still
                // changes.
                tv_date.setText(data.getExtras().getString("data"));
                String pat1 = "yyyy-MM-dd";
                SimpleDateFormat sdf1 = new SimpleDateFormat(pat1);
                Date d1;
                try {
                    d1 = sdf1.parse(data.getExtras().getString("data"));
                    setDeadLine(d1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 出游日期
                scenicForSpots.setTourDate(data.getExtras().getString("data"));
                // 设置门票有效期
                scenicForSpots.setGuaranteeDate(deadtime.getText() + "");
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public String getPageCode() {
        return null;
    }

}
