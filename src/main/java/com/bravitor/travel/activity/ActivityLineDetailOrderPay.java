/*
 * Runs the payment step for a tour-line order, letting the user pay by Hebao, Alipay or phone bill
 * (Huafubao). onCreate builds the payment helpers, then init reads the LineDetail and LineOrder
 * extras and shows only the payment rows the order allows, and initdate fills the screen, works
 * out the amount and copies the merchant keys from the order into PartnerConfig and the phone-bill
 * fields. On the pay button, onClick reads payFlag and sends the order to one gateway. Each
 * gateway reports back on its own path: handler for Hebao, mHandler for Alipay, onActivityResult
 * for phone bill. On success each path runs PaySuccessTask, which marks the order paid on the
 * server and opens OrderSubmitSuccessActivity.
 */
package com.bravitor.travel.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hisun.b2c.api.core.IPOSUtils;
import com.hisun.b2c.api.util.OrderBean;
import com.hisun.b2c.api.util.SignUtils;
import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.LineDetailEntity;
import com.bravitor.travel.api.OrderEntity;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.traver.pay.BaseHelper;
import com.bravitor.traver.pay.MobileSecurePayHelper;
import com.bravitor.traver.pay.MobileSecurePayer;
import com.bravitor.traver.pay.PartnerConfig;
import com.bravitor.traver.pay.ResultChecker;
import com.bravitor.traver.pay.Rsa;
import com.umpay.huafubao.Huafubao;
import com.umpay.huafubao.HuafubaoListener;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * Is the click listener for the back button, pay button and payment rows, and the HuafubaoListener
 * whose onError decides when an SDK error is shown to the user.
 */
public class ActivityLineDetailOrderPay extends BaseActivity implements View.OnClickListener, HuafubaoListener {
    private IPOSUtils iposUtils;
    private Intent mIntent;
    private Context mContext;
    private ImageButton mImageButton_Back;
    private TextView mTextView_Title;
    private TextView mTextView_OrderNumber;
    private TextView mTextView_SpotName;
    private TextView mTextView_PlayTime;
    private TextView mTextView_UserName;
    private TextView mTextView_UserPhone;
    private TextView mTextView_Beizhu;
    private TextView mTextView_TotalPrice;
    private ImageView mImageView_HeBao, mImageView_ZhiFuBao, mImageView_HuaFei;
    private LinearLayout mLinearLayout_HeBao, mLinearLayout_ZhiFuBao, mLinearLayout_HuaFei;
    private Button mButton_Pay;
    private LineDetailEntity _lineDetailEntity;
    private OrderEntity _OrderEntity;
    private String MERID_STRING = "";//线路的商户号
    private String GOODSID_STRING = "";//线路的商品号
    private String ORDERID_STRING = "";//线路的订单号
    private String MERDATE_STRING = "";//线路的提交日期yyyymmdd
    private String AMOUNT_STRING = "";//线路的总费用单位：分Int类型
    private String MERPRIV_STRING = "";//原样返回字段（可为空）
    private String EXPAND_STRING = "";//交易因子
    private String GOODSINF_STRING = "";//商品描述
    /**
     * Today's date in two formats: yyyyMMdd for the phone-bill merDate field, yyyy-MM-dd for the
     * text of the order description.
     */
    private String curDateStr = "";
    private String curDateStr2 = "";
    /**
     * Amount payable in fen (totlaPrice × 100), sent as the phone-bill amount; it stays 0 if the
     * sum in initdate fails.
     */
    private int totlaPriceFen = 0;
    /**
     * Amount payable in whole yuan after the red-packet discount, never below 1 once initdate has
     * worked it out; Alipay's total_fee takes it as is and Hebao takes it times 100.
     */
    private int totlaPrice = 0;
    /**
     * Hebao merchant number and MD5 signing key, read from the order just before build() runs,
     * which depends on both.
     */
    private String strParter;
    private String strSignKey;
    /**
     * Chosen payment method: "0" none, "1" Hebao, "2" Alipay, "3" phone bill. The submit branch in
     * onClick switches on it.
     */
    private String payFlag = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_line_order_pay);

        // Adds this screen to the application-wide activity list, so code holding that list can
        // close it together with the others.
        TourismApplication.getInstance().getActivitys().add(this);

        mContext = getApplicationContext();
        mIntent = getIntent();
        // Both SDK helpers are made before init and initdate run, so the pay paths can rely on
        // them; the Huafubao gets this activity as both context and listener.
        iposUtils = new IPOSUtils(ActivityLineDetailOrderPay.this);
        huafubao = new Huafubao(this, this);
        init();
        initdate();
    }

    @Override
    public String getPageCode() {
        return "PN00009";
    }
    @SuppressLint("SimpleDateFormat")
    private void init() {
        mImageButton_Back = (ImageButton)findViewById(R.id.TopHead_backButton);
        mTextView_Title = (TextView)findViewById(R.id.TopHead_title);
        mTextView_OrderNumber = (TextView)findViewById(R.id.ActivityLineOrderPay_OrderNumber);
        mTextView_SpotName = (TextView)findViewById(R.id.ActivityLineOrderPay_SpotName);
        mTextView_PlayTime = (TextView)findViewById(R.id.ActivityLineOrderPay_PlayTime);
        mTextView_UserName = (TextView)findViewById(R.id.ActivityLineOrderPay_UserName);
        mTextView_UserPhone = (TextView)findViewById(R.id.ActivityLineOrderPay_UserPhone);
        mTextView_Beizhu = (TextView)findViewById(R.id.ActivityLineOrderPay_Beizhu);
        mTextView_TotalPrice = (TextView)findViewById(R.id.ActivityLineOrderPay_TotalPrice);

        mImageView_HeBao = (ImageView)findViewById(R.id.ActivityLinePay_image_hebao);
        mImageView_ZhiFuBao = (ImageView)findViewById(R.id.ActivityLinePay_image_zhifubao);
        mImageView_HuaFei = (ImageView)findViewById(R.id.ActivityLinePay_image_huafubao);

        mLinearLayout_HeBao = (LinearLayout)findViewById(R.id.ActivityLinePay_LinearLayout_hebao);
        mLinearLayout_ZhiFuBao = (LinearLayout)findViewById(R.id.ActivityLinePay_LinearLayot_zhifubao);
        mLinearLayout_HuaFei = (LinearLayout)findViewById(R.id.ActivityLinePay_LinearLayot_huafubao);

        mButton_Pay = (Button)findViewById(R.id.ActivityLinePay_submit);

        mImageButton_Back.setOnClickListener(ActivityLineDetailOrderPay.this);
        mButton_Pay.setOnClickListener(ActivityLineDetailOrderPay.this);

        mLinearLayout_HeBao.setOnClickListener(ActivityLineDetailOrderPay.this);
        mLinearLayout_ZhiFuBao.setOnClickListener(ActivityLineDetailOrderPay.this);
        mLinearLayout_HuaFei.setOnClickListener(ActivityLineDetailOrderPay.this);

        // Both stamps are taken once, when the screen is created, so a page left open past
        // midnight keeps the earlier date for the phone-bill merDate and the description text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        curDateStr = sdf.format(new Date());
        curDateStr2 = sdf2.format(new Date());

        // LineDetail comes in as a Parcelable and LineOrder as a Serializable; initdate later
        // dereferences the order with no null check, so callers must pass LineOrder.
        if (mIntent != null) {
            _lineDetailEntity = mIntent.getParcelableExtra("LineDetail");
            _OrderEntity = (OrderEntity)mIntent.getSerializableExtra("LineOrder");
        }
        //支付方式控制
        if (_OrderEntity != null) {
            // payType is a comma list of codes such as "1,3". Code 1 shows the Alipay row, 2 the
            // Hebao row and 3 the phone-bill row; rows whose code is missing keep the layout's own
            // visibility.
            String str = _OrderEntity.getPayType();
            String[] payype = str.split(",");
            for (int i = 0; i < payype.length; i++) {
                if ("1".equals(payype[i])) {
                    mLinearLayout_ZhiFuBao.setVisibility(View.VISIBLE);
                }
                if ("2".equals(payype[i])) {
                    mLinearLayout_HeBao.setVisibility(View.VISIBLE);
                }
                if ("3".equals(payype[i])) {
                    mLinearLayout_HuaFei.setVisibility(View.VISIBLE);
                }

            }
            // A default is chosen only when exactly one method is allowed. The codes differ from
            // payFlag: payType "1" (Alipay) gives payFlag "2", and payType "2" (Hebao) gives
            // payFlag "1". With several methods payFlag stays "0", so pressing pay shows the
            // "choose a payment method" toast until a row is tapped.
            if (payype.length == 1) {
                if ("1".equals(payype[0])) {
                    mImageView_ZhiFuBao.setImageResource(R.drawable.pay_selected);
                    mImageView_HeBao.setImageResource(R.drawable.pay_not_selected);
                    mImageView_HuaFei.setImageResource(R.drawable.pay_not_selected);
                    payFlag = "2";
                }
                if ("2".equals(payype[0])) {
                    mImageView_ZhiFuBao.setImageResource(R.drawable.pay_not_selected);
                    mImageView_HeBao.setImageResource(R.drawable.pay_selected);
                    mImageView_HuaFei.setImageResource(R.drawable.pay_not_selected);
                    payFlag = "1";
                }
                if ("3".equals(payype[0])) {
                    mImageView_ZhiFuBao.setImageResource(R.drawable.pay_not_selected);
                    mImageView_HeBao.setImageResource(R.drawable.pay_not_selected);
                    mImageView_HuaFei.setImageResource(R.drawable.pay_selected);
                    payFlag = "3";
                }
            }
        }
    }
    /**
     * Fills the order views, works out the displayed total and the payable amount, builds the two
     * description strings and copies the per-order merchant credentials into PartnerConfig. Every
     * pay path reads what this sets, so it must finish before any payment starts.
     */
    private void initdate() {
        mTextView_Title.setText("在线支付");
        if (_lineDetailEntity != null) {
            mTextView_SpotName.setText(_lineDetailEntity.getXianLuMingCheng());
            mTextView_PlayTime.setText(mIntent.getStringExtra("PlatTime"));
        }
        // From here _OrderEntity is used with no null check, so a missing LineOrder extra stops
        // the screen at this line.
        Log.i("Ming---------_OrderEntity", _OrderEntity.toString());
        mTextView_OrderNumber.setText(_OrderEntity.getId());
        mTextView_UserName.setText(_OrderEntity.getOrderName());
        mTextView_UserPhone.setText(_OrderEntity.getOrderPhone());
        mTextView_Beizhu.setText(_OrderEntity.getOrderBZ());
        int _totalprice = 0;
        //防止空指针防止程序挂掉
        try {
            // Gross price is child price × child count + adult count × adult price. Example:
            // children 50 × 2 plus adults 3 × 100 gives 400. Any count or price that doesn't parse
            // skips the whole block and leaves the total text as the layout set it.
            _totalprice =
                Integer.parseInt(_OrderEntity.getErtongPrice()) * Integer.parseInt(_OrderEntity.getErtongNum()) +
                Integer.parseInt(_OrderEntity.getChengrenNum()) * Integer.parseInt(_OrderEntity.getChengrenPrice());

            // The red-packet discount falls back to 0 when it is empty, null or not a number, so a
            // bad value only removes the discount here.
            int hongbao = 0;
            try {
                hongbao = Integer.parseInt(_OrderEntity.getHongbaoValue());
            } catch (Exception e) {
            }

            // Example: 400 with a red packet of 30 shows ￥370元. A packet of 400 or more shows ￥1元,
            // which matches the floor that the payable amount gets below.
            if (_totalprice > hongbao) {
                mTextView_TotalPrice.setText("￥" + (_totalprice - hongbao) + "元");
            }
            else {
                mTextView_TotalPrice.setText("￥1元");
            }
        } catch (Exception e2) {
        }
        try {
            int i1 = Integer.parseInt(_OrderEntity.getErtongPrice()) * Integer.parseInt(_OrderEntity.getErtongNum());
            // Works the amount out again for the gateways. Here an empty or null red packet counts
            // as 0, but a non-empty value that isn't a number throws, and the catch leaves
            // totlaPrice and totlaPriceFen at their old values (0 on the first run).
            totlaPrice =
                    i1 + Integer.parseInt(_OrderEntity.getChengrenNum()) * Integer.parseInt(_OrderEntity.getChengrenPrice()) -
                    ((_OrderEntity.getHongbaoValue() != null && !_OrderEntity.getHongbaoValue().equals("")) ?
                     Integer.parseInt(_OrderEntity.getHongbaoValue()) : 0);
            // A red packet of 500 on a 400 order gives -100, which is lifted to 1 yuan, so
            // totlaPriceFen becomes 100.
            if (totlaPrice <= 0) {
                totlaPrice = 1;
            }
            totlaPriceFen = totlaPrice * 100;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both descriptions state the gross total before the red packet, not the discounted amount
        // that is charged. LineDetail is the Alipay body and the Hebao product text;
        // LineDisHuaFuBao is the phone-bill goodsInf, cut to 128 characters later.
        // _lineDetailEntity is dereferenced here without a check.
        LineDetail =
                "线路名称：" + _lineDetailEntity.getXianLuMingCheng() + " - 购票人姓名：" + _OrderEntity.getOrderName() + " - 购票日期：" +
                curDateStr2 + " - 购票人手机号：" + _OrderEntity.getOrderPhone() + " - 备注：" + _OrderEntity.getOrderBZ() + " - 购票数量：成人" +
                _OrderEntity.getChengrenNum() + "儿童" + _OrderEntity.getErtongNum() + " - 成人价：" + _OrderEntity.getChengrenPrice() +
                " - 儿童价：" + _OrderEntity.getErtongPrice() + " - 总价：" + _totalprice + "元";
        LineDisHuaFuBao =
                "线路名称：" + _lineDetailEntity.getXianLuMingCheng() + " - 购票人姓名：" + _OrderEntity.getOrderName() + " - 购票日期：" +
                curDateStr2 + " - 购票人手机号：" + _OrderEntity.getOrderPhone() + " - 备注：" + _OrderEntity.getOrderBZ() + " - 购票数量：成人" +
                _OrderEntity.getChengrenNum() + "儿童" + _OrderEntity.getErtongNum() + " - 成人价：" + _OrderEntity.getChengrenPrice() +
                " - 儿童价：" + _OrderEntity.getErtongPrice() + " - 总价：" + _totalprice + "元";

        //在本地设置参数
        try {
            // The Alipay partner, seller and RSA keys are written into static PartnerConfig
            // fields, shared with checkInfo, getOrderInfo and sign. Each order opened on this
            // screen overwrites them. The phone-bill merchant and goods ids are also kept in this
            // activity's own fields.
            PartnerConfig.PARTNER = _OrderEntity.getPARTNER();
            PartnerConfig.RSA_ALIPAY_PUBLIC = _OrderEntity.getRSA_ALIPAY_PUBLIC();
            PartnerConfig.RSA_PRIVATE = _OrderEntity.getRSA_PRIVATE();
            PartnerConfig.SELLER = _OrderEntity.getSELLER();

            PartnerConfig.GOODSID_STRING = _OrderEntity.getHuafei_goodsid();
            PartnerConfig.MERID_STRING = _OrderEntity.getHuafei_merid();
            MERID_STRING = _OrderEntity.getHuafei_merid();
            GOODSID_STRING = _OrderEntity.getHuafei_goodsid();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Set by initdate and read only later by getOrderInfo, build and getHuaFuBaoOrderInfo; both
     * stay empty if initdate has not run.
     */
    private String LineDetail = "";
    private String LineDisHuaFuBao = "";
    /**
     * Copies the current date, the fen amount, the phone-bill description and the order id into
     * the fields that HuaFuBaopay puts into the request map; it is called on each phone-bill
     * attempt.
     */
    private void getHuaFuBaoOrderInfo() {
        MERDATE_STRING = curDateStr;
        AMOUNT_STRING = totlaPriceFen + "";
        GOODSINF_STRING = LineDisHuaFuBao;
        ORDERID_STRING = _OrderEntity.getId();
    }
    /**
     * create the order info. 创建订单信息
     * 
     */
    String getOrderInfo() {
        // Builds the Alipay order string as key="value" pairs joined by &, in the order partner,
        // seller, out_trade_no, subject, body, total_fee, notify_url. Values go in raw inside
        // double quotes, so a quote inside the line name or description ends up in the string as
        // is. total_fee is in yuan, e.g. "370".
        String orderInfo = "partner=" + "\"" + PartnerConfig.PARTNER + "\"";

        orderInfo += "&";
        orderInfo += "seller=" + "\"" + PartnerConfig.SELLER + "\"";

        orderInfo += "&";
        orderInfo += "out_trade_no=" + "\"" + _OrderEntity.getId() + "\"";

        orderInfo += "&";
        orderInfo += "subject=" + "\"" + _lineDetailEntity.getXianLuMingCheng() + "线路" + "\"";

        orderInfo += "&";
        orderInfo += "body=" + "\"" + LineDetail + "\"";

        orderInfo += "&";
        orderInfo += "total_fee=" + "\"" + totlaPrice + "\"";

        orderInfo += "&";
        orderInfo += "notify_url=" + "\"" + _OrderEntity.getAction() + "\"";
        Log.i("bai", "交易数据 strOrderInfo :" + orderInfo);

        return orderInfo;
    }
    /**
     * get the sign type we use. 获取签名方式
     * 
     */
    String getSignType() {
        // Gives the sign_type pair that pay() appends after the signature; it must say RSA because
        // sign() produces an RSA signature.
        String getSignType = "sign_type=" + "\"" + "RSA" + "\"";
        return getSignType;
    }
    /**
     * sign the order info. 对订单信息进行签名
     * 
     * @param signType
     *            签名方式
     * @param content
     *            待签名订单信息
     */
    String sign(String signType, String content) {
        // Computes the RSA signature over content with PartnerConfig.RSA_PRIVATE, the key initdate
        // copied from the order; the result depends only on those two values.
        return Rsa.sign(content, PartnerConfig.RSA_PRIVATE);
    }

    @Override
    public void onClick(View v) {
        // The three payment rows only record the choice and update the check images. Nothing is
        // charged until the submit button is pressed, which then dispatches on payFlag.
        switch (v.getId()) {
        case R.id.ActivityLinePay_LinearLayout_hebao:
            //和包支付
            payFlag = "1";
            mImageView_ZhiFuBao.setImageResource(R.drawable.pay_not_selected);
            mImageView_HeBao.setImageResource(R.drawable.pay_selected);
            mImageView_HuaFei.setImageResource(R.drawable.pay_not_selected);

            break;
        case R.id.ActivityLinePay_LinearLayot_zhifubao:
            //支付宝支付
            payFlag = "2";
            mImageView_ZhiFuBao.setImageResource(R.drawable.pay_selected);
            mImageView_HeBao.setImageResource(R.drawable.pay_not_selected);
            mImageView_HuaFei.setImageResource(R.drawable.pay_not_selected);
            payFlag = "2";
            break;
        case R.id.ActivityLinePay_LinearLayot_huafubao:
            //话费支付
            payFlag = "3";
            mImageView_ZhiFuBao.setImageResource(R.drawable.pay_not_selected);
            mImageView_HeBao.setImageResource(R.drawable.pay_not_selected);
            mImageView_HuaFei.setImageResource(R.drawable.pay_selected);

            break;
        case R.id.ActivityLinePay_submit:

            // Hebao: the merchant number and key are read from the order first, because build()
            // signs with them.
            if (payFlag.equals("1")) {
                //和包支付
                strParter = _OrderEntity.getCmpay_10086_no();
                strSignKey = _OrderEntity.getCmpay_10086_rsa();
                String requestXmlData = build();
                // The request code 622890 given to iPay is the same value the handler matches in
                // msg.what; a result that comes back with any other what is parsed but produces no
                // message.
                try {
                    //合并支付
                    iposUtils.iPay(requestXmlData, 622890, handler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (payFlag.equals("2")) {
                //支付宝支付
                pay();
            }
            else if (payFlag.equals("3")) {
                //话费支付
                HuaFuBaopay();
            }
            else if (payFlag.equals("0")) {
                Toast.makeText(mContext, "请选择支付方式！", Toast.LENGTH_SHORT).show();
            }

            break;
        case R.id.TopHead_backButton:
            finish();
            break;
        }
    }
    /**
     * 构建和包支付的签名报文
     */
    public String build() {
        // Builds the signed Hebao request XML. Fields are set on the OrderBean, the string to sign
        // is taken from it, signed by MD5 with strSignKey, and the signed XML is returned. The
        // amount is sent in fen, e.g. totlaPrice 370 gives "37000". The order id is used as
        // request id, order number and product id.
        OrderBean orderBean = new OrderBean();
        // 字符集,01：UTF-8  必选
        orderBean.setCharacter("01");
        // 交易结果通知地址        必选
        orderBean.setNotifyUrl(_OrderEntity.getAction2());
        // 商户号，由移联商务分配      必选
        orderBean.setPartner(strParter);
        // 请求流水号，接口要求必须保证商户每笔请求的唯一性  必选
        orderBean.setRequestId(_OrderEntity.getId());
        // 签名方式        必选
        orderBean.setSignType("MD5");
        // 接口类型        必选
        orderBean.setType("CASDirectPayConfirm");
        // 签名域版本        必选
        orderBean.setItfVer("2.0.0");
        // 交易金额，单位分        必选
        orderBean.setTxnAmt(new Integer(totlaPrice * 100).toString());
        // 交易币种，00：CNY       必选
        orderBean.setCcy("00");
        // 渠道订单日期,yyyyMMdd      必选
        orderBean.setOrderDate(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        // 渠道订单号  6-32位阿拉伯数字     必选
        orderBean.setOrderNo(_OrderEntity.getId());
        // 日期,yyyyMMdd
        orderBean.setAcDate(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        // 周期     非必选
        orderBean.setPeriod("7");
        // 周期单位  00：天     非必选
        orderBean.setPeriodUnit("02");
        // 商品描述  50位汉字   非必选  
        orderBean.setProDesc(LineDetail);
        // 商品号,最大10位    非必选
        orderBean.setProId(_OrderEntity.getId());
        //商品名称  最大10位
        orderBean.setProName(_lineDetailEntity.getXianLuMingCheng()+"线路");
        // 商品数量, 最大10位        非必选
        int countnum = 0;
        // Product count is children plus adults, e.g. 2 + 3 = 5; if either doesn't parse it stays
        // 0.
        try {
            countnum = Integer.parseInt(_OrderEntity.getErtongNum()) + Integer.parseInt(_OrderEntity.getChengrenNum());
        } catch (Exception e) {
        }
        orderBean.setProNum(countnum + "");
        // 优惠方式 00:不采用优惠方式       必选
        orderBean.setCouponsFlag("00");
        // 签名 必选
        String signStr = orderBean.getSignStr();
        // 用商户签名密钥进行MD5签名
        signStr = SignUtils.MD5SignData(signStr, strSignKey);
        // The signature has to be set on the bean before getSignedXml is called, because that call
        // returns the final XML from the bean's fields, signature included.
        orderBean.setSign(signStr);
        // 获取完整的签名后的xml报文
        String requestXmlData = orderBean.getSignedXml();
        return requestXmlData;
    }
    private void HuaFuBaopay() {
        // Gets the phone-bill fields for this attempt, then cuts goodsInf to at most 128
        // characters before it goes into the map.
        getHuaFuBaoOrderInfo();
        if (GOODSINF_STRING != null && GOODSINF_STRING.length() > 128) {
            GOODSINF_STRING = GOODSINF_STRING.substring(0, 128);
        }
        // The same map instance is used for every attempt, so each put replaces the value from the
        // last try; all eight keys are always written, empty fields included.
        map.put("merId", MERID_STRING);//业务商户平台登陆名，必填
        map.put("goodsId", GOODSID_STRING);//商品号  ,必填
        map.put("orderId", ORDERID_STRING); // 商户订单号,必须32位以下 ,必填
        map.put("merDate", MERDATE_STRING); //业务平台商品订购时间 ,必填,yyyyMMdd
        map.put("amount", AMOUNT_STRING); //支付金额,单位分 ,必填
        map.put("merPriv", MERPRIV_STRING); // 可为空 ,原样返回的字符串,建议进行编码,先Base64,再URLEncoder,解码相反
        map.put("expand", EXPAND_STRING); // 商户自定义 ,可为空 ,BASE64编码
        map.put("goodsInf", GOODSINF_STRING); //商品描述信息 ,可为空,BASE64编码 (事前沟通为准)
        // Only logs each request pair for debugging; it doesn't change the map that setRequest
        // sends.
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> en = iterator.next();
            Log.i("bai", "key = " + en.getKey() + "——and value = " + en.getValue());
        }
        huafubao.setRequest(map, true);//第1个参数为上面的Map,第2个参数为是否直接在中国移动营业厅已有手机话费账户中完成支付
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests with code 5554 carry the phone-bill payment result. A null intent or a false
        // "succ" extra counts as failure; on success the order is marked state "4" through
        // PaySuccessTask, the same as the other two gateways.
        if (requestCode == 5554) {//话费支付的结果
            if (data == null || !data.getBooleanExtra("succ", false)) {
                Toast.makeText(ActivityLineDetailOrderPay.this, "话费支付失败", Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(ActivityLineDetailOrderPay.this, "话费支付成功", Toast.LENGTH_LONG).show();
                ArrayList<NameValuePair> mNameValuePair = new ArrayList<NameValuePair>();
                mNameValuePair.add(new BasicNameValuePair("id", _OrderEntity.getId()));
                mNameValuePair.add(new BasicNameValuePair("state", "4"));
                new PaySuccessTask().execute(mNameValuePair);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 检查支付宝的合作者身份和卖家账号是否已配置
     * 
     */
    private boolean checkInfo() {
        // Alipay can only be used when both partner and seller, copied into PartnerConfig by
        // initdate, are non-null and non-empty.
        String partner = PartnerConfig.PARTNER;
        String seller = PartnerConfig.SELLER;
        if (partner != null && partner.length() > 0 && seller != null && seller.length() > 0)
            return true;
        return false;
    }

    /**
     * call alipay window to pay
     */
    private void pay() {
        // Starts Alipay. If detectMobile_sp reports the secure-pay component missing, this branch
        // only makes a new IPOSUtils and closes the helper's progress, so no payment request goes
        // out.
        MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(this);
        boolean isMobile_spExist = mspHelper.detectMobile_sp();
        if (!isMobile_spExist) {
            //请求合并支付
            iposUtils = new IPOSUtils(this);
            mspHelper.closeProgress();
            
        }
        else {
            // Signing and handing over to the component happen only after checkInfo passes;
            // otherwise a verification-failed dialog is shown.
            boolean retValue = checkInfo();
            if (retValue) {
                //支付宝支付
                try {
                    String orderInfo = getOrderInfo();
                    String signType = getSignType();
                    String strsign = sign(signType, orderInfo);
                    Log.v("sign:", strsign);
                    Log.i("bai", "交易数据  sign :" + strsign);
                    //对sign进行URL编码
                    strsign = URLEncoder.encode(strsign);
                    // Final string sent: the order string, &sign="URL-encoded RSA signature", then
                    // &sign_type="RSA". The signature is computed before sign and sign_type are
                    // appended, so it covers only the order fields.
                    String info = orderInfo + "&sign=" + "\"" + strsign + "\"" + "&" + getSignType();
                    Log.v("orderInfo:", info);
                    Log.i("bai", "交易数据 组装好参数  info :" + info);
                    //提交给安全支付宝控件进行支付
                    MobileSecurePayer msp = new MobileSecurePayer();
                    // The result comes back on mHandler with what = 1, which is the only case that
                    // handler parses.
                    msp.pay(info, mHandler, 1, ActivityLineDetailOrderPay.this);

                } catch (Exception ex) {
                    Toast.makeText(ActivityLineDetailOrderPay.this, "支付宝组件异常", 3000).show();
                }

            }
            else {
                BaseHelper.showDialog(this, "提示", "支付获验证失败", R.drawable.infoicon);
            }
        }
    }

    @Override
    public boolean onError(int error, String errMsg) {
        // Maps Huafubao error codes to whether a dialog showing errMsg appears: 5, 6 and 7 show it
        // and return true, while 1, 2, 4 and any other code return false with nothing shown.
        boolean result = false;
        switch (error) {
        case 1:
            result = false;
            break;
        case 2:
            result = false;
            break;
        case 4:
            result = false;
            break;
        case 5:
            result = true;
            break;
        case 6:
            result = true;
            break;
        case 7:
            result = true;
            break;
        }
        if (result) {
            // 此处为演示接口返回错误的弹出窗口，在实际运用的过程中，请在商户在逻辑层实现此逻辑
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("商户提示").setMessage(errMsg).setPositiveButton("确定", null);
            builder.create().show();
        }
        return result;
    }
    //话费支付请求参数
    private Map<String, String> map = new HashMap<String, String>();
    /**
     * Starts as null at field initialisation and is set in onCreate before any click can reach
     * HuaFuBaopay.
     */
    Huafubao huafubao = null;
    /**
     * Handles Hebao results delivered through iposUtils. msg.obj must be a String holding a
     * <RESULT_CODE> element; any other shape throws inside the try and is only logged.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                String strRet = (String)msg.obj;
                Log.i("lv", strRet);
                // Takes the text between the tags and trims it, e.g.
                // "<RESULT_CODE>0000</RESULT_CODE>" gives "0000". With no opening tag, start
                // becomes -1 + 13 = 12; with no closing tag, end is -1 and substring throws, which
                // the outer catch swallows.
                String tag = "<RESULT_CODE>";
                int start = strRet.indexOf(tag);
                start += tag.length();
                int end = strRet.indexOf("</RESULT_CODE>");
                String res_code = strRet.substring(start, end).trim();

                switch (msg.what) {
                case 622890:

                    // "0000" means paid: confirming the dialog posts state "4" for the order
                    // through PaySuccessTask. The break leaves the switch before the error
                    // handling below.
                    if (res_code.equals("0000")) {//成功了
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityLineDetailOrderPay.this);
                        builder.setTitle("支付提示");
                        builder.setMessage("已经成功支付！");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    ArrayList<NameValuePair> mNameValuePair = new ArrayList<NameValuePair>();
                                    mNameValuePair.add(new BasicNameValuePair("id", _OrderEntity.getId()));
                                    mNameValuePair.add(new BasicNameValuePair("state", "4"));
                                    PaySuccessTask paySuccessTask = new PaySuccessTask();
                                    paySuccessTask.execute(mNameValuePair);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        break;
                    }
                    if (res_code == null || "".equals(res_code)) {
                        //提示手机支付出现异常
                        BaseHelper.showDialog(ActivityLineDetailOrderPay.this, "提示", "手机支付出现异常",
                                              R.drawable.infoicon);
                    }
                    else {
                        // Leading zeros are dropped by parseInt, so "2001" matches case 2001. A
                        // code that isn't numeric throws and is only logged, with nothing shown to
                        // the user.
                        int tmptag = Integer.parseInt(res_code);
                        switch (tmptag) {
                        case 1://手机支付异常
                            BaseHelper.showDialog(ActivityLineDetailOrderPay.this, "提示", "手机支付异常", R.drawable.infoicon);
                            break;
                        case 1001://订单支付失败
                            BaseHelper.showDialog(ActivityLineDetailOrderPay.this, "提示", "订单支付失败", R.drawable.infoicon);
                            break;
                        case 2001://用户取消手机支付
                            Toast.makeText(ActivityLineDetailOrderPay.this, "您已取消手机支付", Toast.LENGTH_LONG).show();
                            break;
                        case 2002://用户支付超时
                            BaseHelper.showDialog(ActivityLineDetailOrderPay.this, "提示", "用户支付超时，请重新登陆支付",
                                                  R.drawable.infoicon);
                            break;
                        case 3001://支付组件正在升级
                            BaseHelper.showDialog(ActivityLineDetailOrderPay.this, "提示", "支付组件正在升级,请稍后支付",
                                                  R.drawable.infoicon);
                            break;
                        case 4001://请等待支付
                            BaseHelper.showDialog(ActivityLineDetailOrderPay.this, "提示", "请等待支付", R.drawable.infoicon);
                            break;
                        default://其余返回码均按用户取消处理
                            Toast.makeText(ActivityLineDetailOrderPay.this, "您已取消手机支付", Toast.LENGTH_LONG).show();
                            break;
                        }

                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Handles Alipay results from MobileSecurePayer (what = 1). Both the parse and the sign check
     * sit inside the inner try, so any failure there shows the generic "payment error" dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                String strRet = (String)msg.obj;
                switch (msg.what) {
                case 1:
                    try {
                        // The status sits between "resultStatus={" (14 characters) and "};memo=".
                        // Example: "resultStatus={9000};memo=...;result=..." gives tradeStatus
                        // "9000".
                        String tradeStatus = "resultStatus={";
                        int imemoStart = strRet.indexOf("resultStatus=");
                        imemoStart += tradeStatus.length();
                        int imemoEnd = strRet.indexOf("};memo=");
                        tradeStatus = strRet.substring(imemoStart, imemoEnd);

                        int imemoStart2 = strRet.indexOf("result=");
                        int imemoEnd2 = strRet.length();
                        strRet.substring(imemoStart2, imemoEnd2);

                        // The sign check runs on the whole returned string. A return of 1 shows
                        // only the failure toast, and the status is not acted on even if it is
                        // 9000.
                        ResultChecker resultChecker = new ResultChecker(strRet);
                        int retVal = resultChecker.checkSign();
                        if (retVal == 1) {
                            Toast.makeText(ActivityLineDetailOrderPay.this,
                                           "验签失败，" + getResources().getString(R.string.check_sign_failed),
                                           2000).show();
                        }
                        else {
                            // 9000 means paid; as in the Hebao path, confirming the dialog marks
                            // the order state "4" on the server.
                            if (tradeStatus.equals("9000")) {//成功了
                                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityLineDetailOrderPay.this);
                                builder.setTitle("支付提示");
                                builder.setMessage("已经成功支付！");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            ArrayList<NameValuePair> mNameValuePair = new ArrayList<NameValuePair>();
                                            mNameValuePair.add(new BasicNameValuePair("id", _OrderEntity.getId()));
                                            mNameValuePair.add(new BasicNameValuePair("state", "4"));
                                            PaySuccessTask paySuccessTask = new PaySuccessTask();
                                            paySuccessTask.execute(mNameValuePair);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                                break;
                            }
                            if (tradeStatus == null || "".equals(tradeStatus)) {
                                //提示手机支付出现异常
                                BaseHelper.showDialog(ActivityLineDetailOrderPay.this, "提示", "支付出现异常", R.drawable.infoicon);
                            }
                            else {
                                // 6001 returns with no message; codes not listed, like Hebao's
                                // default, show the cancelled toast.
                                int tmptag = Integer.parseInt(tradeStatus);
                                switch (tmptag) {
                                case 6001://取消交易
                                    break;
                                case 4000://交易失败
                                    Toast.makeText(ActivityLineDetailOrderPay.this, "您已取消支付", Toast.LENGTH_LONG).show();
                                    break;
                                case 4001://数据格式不正确
                                    BaseHelper.showDialog(ActivityLineDetailOrderPay.this, "提示", "数据格式不正确", R.drawable.infoicon);
                                    break;
                                case 4003://您绑定的支付宝账户被冻结或不允许支付
                                    BaseHelper.showDialog(ActivityLineDetailOrderPay.this, "提示",
                                                          "您绑定的支付宝账户被冻结或不允许支付", R.drawable.infoicon);
                                    break;
                                case 4004://您已解除绑定
                                    BaseHelper.showDialog(ActivityLineDetailOrderPay.this, "提示", "您已解除绑定", R.drawable.infoicon);
                                    break;
                                case 4005://绑定失败或没有绑定
                                    BaseHelper.showDialog(ActivityLineDetailOrderPay.this, "提示", "绑定失败或没有绑定", R.drawable.infoicon);
                                    break;
                                case 4006://订单支付失败
                                    BaseHelper.showDialog(ActivityLineDetailOrderPay.this, "提示", "订单支付失败", R.drawable.infoicon);
                                    break;
                                case 4010://重新绑定账户
                                    BaseHelper.showDialog(ActivityLineDetailOrderPay.this, "提示", "重新绑定账户", R.drawable.infoicon);
                                    break;
                                case 6000://支付服务正在进行升级操作
                                    BaseHelper.showDialog(ActivityLineDetailOrderPay.this, "提示", "支付服务正在进行升级操作",
                                                          R.drawable.infoicon);
                                    break;
                                case 6002://支付失败,请确认您的网络是否连通
                                    BaseHelper.showDialog(ActivityLineDetailOrderPay.this, "提示", "支付失败,请确认您的网络是否连通",
                                                          R.drawable.infoicon);
                                    break;
                                default:
                                    Toast.makeText(ActivityLineDetailOrderPay.this, "您已取消支付", Toast.LENGTH_LONG).show();
                                    break;
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BaseHelper.showDialog(ActivityLineDetailOrderPay.this, "提示", "支付出现异常", R.drawable.infoicon);
                    }

                    break;
                }
                // The base handleMessage is called after the result has been handled, still inside
                // the outer try.
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    };
    /**
     * 支付成功，同步服务器
     */
    private class PaySuccessTask extends AsyncTask<ArrayList<NameValuePair>, WSError, String> {
        /**
         * Runs the server update off the UI thread with the first parameter list, which each
         * caller fills with id and state "4". Every exception is logged and leaves the empty
         * string, which onPostExecute treats as a failed update.
         */
        @Override
        protected String doInBackground(ArrayList<NameValuePair>... params) {
            TourismGetApi service = new TourismGetApiImpl();
            String resultTag = "";
            try {
                resultTag = service.dupXianluDingDan(params[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (WSError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultTag;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // IMEI is read for the next screen and stays null if reading the device id throws.
            TelephonyManager phoneMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            String imei = null;
            try {
                imei = phoneMgr.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a result of exactly "1" counts as a successful update. Both branches open
            // OrderSubmitSuccessActivity with the same extras and close this screen; they differ
            // only in the toast shown.
            if (result != null && !"".equals(result) && "1".equals(result)) {
                Intent intent = new Intent(ActivityLineDetailOrderPay.this, OrderSubmitSuccessActivity.class);
                intent.putExtra("orderid", _OrderEntity.getId());
                intent.putExtra("imei", imei);
                intent.putExtra("flag", "1");
                startActivity(intent);
                finish();
                Toast.makeText(ActivityLineDetailOrderPay.this, "恭喜您订购线路成功", 2000).show();
            }
            else {//订单状态更新失败
                Intent intent = new Intent(ActivityLineDetailOrderPay.this, OrderSubmitSuccessActivity.class);
                intent.putExtra("orderid", _OrderEntity.getId());
                intent.putExtra("imei", imei);
                intent.putExtra("flag", "1");
                Toast.makeText(ActivityLineDetailOrderPay.this, "更新线路状态失败", 2000).show();
                startActivity(intent);
                finish();
            }
        }
    }
}
