/*
 * Sign-in screen that takes a phone number and password and signs the user in through a background
 * task. The sign-in button is enabled only when the number passes PhoneUtil.isMobile and the
 * trimmed password has at least six characters. onCreate finds the views in init, works out userIp
 * from the Wi-Fi connection or else from the network interfaces, and then fills the help text. On
 * a "0" result the task stores the login in the application and in shared preferences and closes
 * the screen with RESULT_OK; repeated wrong-password results for the same number open a
 * full-screen popup instead. Failures reach the user as a toast posted through the handler field.
 */
package com.bravitor.travel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.LoginInfo;
import com.bravitor.travel.api.ResultSignInEntity;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.AsyncTask;
import com.bravitor.travel.util.PhoneUtil;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.widget.MyProgressDialog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 登录界面
 */
public class ActivitySignIn extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this activity, so an
     * older instance being destroyed does not clear a newer one's reference.
     */
    public static ActivitySignIn instance = null;

    private ImageButton mImageButton_title_back;
    private TextView mTextView_title_text;
    private EditText mEditText_username;//编辑框
    private EditText mEditText_password;
    private ImageView mImageView_close;
    private TextView mTextView_trendsSignIn;
    private TextView mTextView_forget_password;
    private Button mButton_signIn;
    private TextView mTextView_sign_register;

    private TextView mTextView_reset_password;
    private TextView mTextView_register;
    private TextView mTextView_login;

    /**
     * Shown in onPreExecute and dismissed at the start of onPostExecute, so it stays visible for
     * as long as one request is in flight.
     */
    private Dialog mProgressDialog_signIn;
    /**
     * Replaced in loadSignIn after it has FINISHED; the first instance, created in init, starts
     * out PENDING.
     */
    private SignInTask mSignInTask;
    /**
     * Shared across tasks and cleared at the start of every doInBackground, so one request never
     * carries the parameters of an earlier one.
     */
    private ArrayList<NameValuePair> mNameValuePair = new ArrayList<NameValuePair>();

    private CheckBox mCheckBox_lookpassword;//密码是否可见
    /**
     * Computed once in onCreate and sent with every request; it can be null when no non-loopback
     * address is found.
     */
    private String userIp;
    /**
     * Replaced on each showMessageDialog call; the popup's button handlers act only while this
     * window is showing.
     */
    private PopupWindow popupwindow;
    private Button msd_trendsign;
    private Button msd_set;
    private ImageView msd_close;
    private ResultSignInEntity resultSignInEntity;
    /**
     * Counts wrong-password results for the number held in phonenum; it restarts whenever a
     * different number is submitted.
     */
    private int count = 0;
    private String phonenum = null;
    private String phonepass = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        init();
        // Assigned after init, so the static reference is published only once the views and
        // listeners are in place.
        instance = this;
        TourismApplication.getInstance().addActivity(this);
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        if (wifiManager.isWifiEnabled()) {// 判断wifi是否开启
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            // getIpAddress returns 0 when Wi-Fi is enabled but no address is assigned, so the
            // interface scan is used in that case too.
            userIp = ipAddress != 0 ? intToIp(ipAddress) : getLocalIpAddress();
        } else {
            userIp = getLocalIpAddress();
        }

        // Must run after init, because it writes into text views that init looks up.
        initdata();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


    private void init() {
        mImageButton_title_back = (ImageButton) findViewById(R.id.TopHead_backButton);
        mTextView_title_text = (TextView) findViewById(R.id.TopHead_title);
        mEditText_username = (EditText) findViewById(R.id.activity_signin_ed_username);
        mEditText_password = (EditText) findViewById(R.id.activity_signin_ed_password);
        mImageView_close = (ImageView) findViewById(R.id.activity_signIn_pic_clear);
        mCheckBox_lookpassword = (CheckBox) findViewById(R.id.ActivitySignIn_password_look);
        mTextView_trendsSignIn = (TextView) findViewById(R.id.activity_signin_textview_trends);
        mTextView_forget_password = (TextView) findViewById(R.id.activity_signin_textview_forget);
        mButton_signIn = (Button) findViewById(R.id.activity_signin_btn);
        mTextView_sign_register = (TextView) findViewById(R.id.activity_signin_textview_register);
        mTextView_reset_password = (TextView) findViewById(R.id.activity_signin_tv_reset);
        mTextView_register = (TextView) findViewById(R.id.activity_signin_tv_register);
        mTextView_login = (TextView) findViewById(R.id.activity_signin_tv_login);

        // Any showing state left by creatDialog is cleared here, so the dialog only appears once a
        // task starts.
        mProgressDialog_signIn = MyProgressDialog.creatDialog(this, "正在登录...", true, true);
        if (null != mProgressDialog_signIn && mProgressDialog_signIn.isShowing()) {
            mProgressDialog_signIn.dismiss();
        }
        mSignInTask = new SignInTask();

        mTextView_title_text.setText("登录");
        mImageButton_title_back.setOnClickListener(this);
        mImageView_close.setOnClickListener(this);
        mButton_signIn.setOnClickListener(this);
        mTextView_trendsSignIn.setOnClickListener(this);
        mTextView_forget_password.setOnClickListener(this);
        mTextView_sign_register.setOnClickListener(this);
        mTextView_reset_password.setOnClickListener(this);
        mTextView_register.setOnClickListener(this);

        // 输入内容变化时更新登录按钮状态
        mEditText_username.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Username edits also toggle the clear icon; the enable rule for the button is the
            // same in both watchers.
            public void afterTextChanged(Editable s) {
                disableSignButton();
            }

        });
        mEditText_password.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Password edits toggle the show-password checkbox instead of the clear icon.
            public void afterTextChanged(Editable s) {
                disableSignButton1();
            }
        });

        mCheckBox_lookpassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    //如果选中，显示密码
                    mEditText_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // setSelection at the text length puts the cursor back at the end after the
                    // input type change, in both branches.
                    mEditText_password.setSelection(mEditText_password.getText().toString().length());
                } else {
                    //否则隐藏密码
                    mEditText_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEditText_password.setSelection(mEditText_password.getText().toString().length());
                }

            }
        });
    }


    private void initdata() {
        StringBuilder info1 = new StringBuilder();
        StringBuilder info2 = new StringBuilder();
        StringBuilder info3 = new StringBuilder();
        info1.append("已设置中国移动互联网的用户，可<font color='#42a3ea'>直接登录</font>；");
        info2.append("未设置中国移动互联网的用户，可点击<font color='#42a3ea'>忘记密码</font>， 重新设置；");
        info3.append("未注册山西旅游的用户，可点此<font color='#42a3ea'>快速注册</font>。");
        // Html.fromHtml turns the font tags into coloured spans, so only the action words show in
        // blue; info2 goes to the reset view and info3 to the register view.
        mTextView_login.setText(Html.fromHtml(info1.toString()));
        mTextView_register.setText(Html.fromHtml(info3.toString()));
        mTextView_reset_password.setText(Html.fromHtml(info2.toString()));
    }

    /**
     * Called after every username edit. An empty number hides the clear icon (INVISIBLE keeps its
     * layout space) and disables the button. Otherwise the button is enabled only when the number
     * is valid and the trimmed password is longer than five characters: "12345" keeps it grey,
     * while "123456" enables it.
     */
    private void disableSignButton() {
        String phone = mEditText_username.getText().toString().trim();
        String pwd = mEditText_password.getText().toString().trim();

        if ("".equals(phone)) {
            mImageView_close.setVisibility(View.INVISIBLE);
            mButton_signIn.setEnabled(false);
            mButton_signIn.setBackgroundResource(R.drawable.pressgray);
        } else {
            mImageView_close.setVisibility(View.VISIBLE);
            if ((PhoneUtil.isMobile(phone)) && (pwd != null && !"".equals(pwd) && pwd.length() > 5)) {
                mButton_signIn.setEnabled(true);
                mButton_signIn.setBackgroundResource(R.drawable.selector_bg_button_blue);
            } else {
                mButton_signIn.setEnabled(false);
                mButton_signIn.setBackgroundResource(R.drawable.pressgray);
            }
        }
    }

    /**
     * Called after every password edit. The checkbox uses GONE, so it takes no space while the
     * field is empty. The enable rule below runs in every case, so an empty password sets the
     * grey, disabled state twice with the same result.
     */
    private void disableSignButton1() {
        String phone = mEditText_username.getText().toString().trim();
        String pwd = mEditText_password.getText().toString().trim();
        if ("".equals(pwd)) {
            mCheckBox_lookpassword.setVisibility(View.GONE);
            mButton_signIn.setEnabled(false);
            mButton_signIn.setBackgroundResource(R.drawable.pressgray);
        } else {
            mCheckBox_lookpassword.setVisibility(View.VISIBLE);
        }
        if ((PhoneUtil.isMobile(phone)) && (pwd != null && !"".equals(pwd) && pwd.length() > 5)) {
            mButton_signIn.setEnabled(true);
            mButton_signIn.setBackgroundResource(R.drawable.selector_bg_button_blue);
        } else {
            mButton_signIn.setEnabled(false);
            mButton_signIn.setBackgroundResource(R.drawable.pressgray);
        }
    }

    @Override
    public String getPageCode() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // One Intent per click, filled only by the branches that start another screen.
        Intent _intent = new Intent();
        switch (v.getId()) {
            case R.id.TopHead_backButton:
                finish();
                break;
            case R.id.activity_signIn_pic_clear:
                // Clearing the text fires the username watcher, which hides the clear icon and
                // disables the button.
                mEditText_username.setText("");
                break;
            case R.id.activity_signin_textview_trends://动态码登录
                _intent.setClass(ActivitySignIn.this, ActivityTrendsSignIn.class);
                startActivity(_intent);
                break;
            case R.id.activity_signin_textview_forget://忘记密码
                String phone = mEditText_username.getText().toString().trim();
                if (null != phone && !"".equals(phone)) {
                    // The number is passed as "signphone" only when it is non-blank, so the reset
                    // screen gets no extra for an empty field; the reset link below repeats this.
                    _intent.putExtra("signphone", phone);
                }
                _intent.setClass(ActivitySignIn.this, ActivityResetPassword.class);
                startActivity(_intent);
                break;
            case R.id.activity_signin_btn://登录
                loadSignIn();
                break;
            case R.id.activity_signin_textview_register://注册
                _intent.setClass(ActivitySignIn.this, ActivityRegister.class);
                startActivity(_intent);
                break;
            case R.id.activity_signin_tv_reset://忘记密码
                String phone1 = mEditText_username.getText().toString().trim();
                if (null != phone1 && !"".equals(phone1)) {
                    _intent.putExtra("signphone", phone1);
                }
                _intent.setClass(ActivitySignIn.this, ActivityResetPassword.class);
                startActivity(_intent);
                break;
            case R.id.activity_signin_tv_register://快速注册
                _intent.setClass(ActivitySignIn.this, ActivityRegister.class);
                startActivity(_intent);
                break;
            default:
                break;
        }
    }

    /**
     * Takes no input, declares WSError for progress, and delivers a ResultSignInEntity, or null on
     * failure, to onPostExecute.
     */
    private class SignInTask extends AsyncTask<Void, WSError, ResultSignInEntity> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (null != mProgressDialog_signIn && !mProgressDialog_signIn.isShowing()) {
                mProgressDialog_signIn.show();
            }
        }

        @Override
        protected ResultSignInEntity doInBackground(Void... params) {
            TourismGetApi service = new TourismGetApiImpl();
            ResultSignInEntity resultSignInEntity = new ResultSignInEntity();
            // Cleared first because the list is a field that the previous task also filled.
            mNameValuePair.clear();
            String sessionId = TourismApplication.getInstance().getSESSIONID();
            // Phone and password are sent as typed, untrimmed, although the button rule checks
            // trimmed text.
            String phone = mEditText_username.getText().toString();
            String password = mEditText_password.getText().toString();
            mNameValuePair.add(new BasicNameValuePair("sessionId", sessionId));
            mNameValuePair.add(new BasicNameValuePair("phone", phone));
            mNameValuePair.add(new BasicNameValuePair("password", password));
            // type is always sent as "0" from this screen.
            mNameValuePair.add(new BasicNameValuePair("type", "0"));
            mNameValuePair.add(new BasicNameValuePair("userIp", userIp));
            // A WSError, a JSONException or any other exception yields null, and the network toast
            // is posted through the handler because this runs off the UI thread.
            try {
                resultSignInEntity = service.getResultSignIn(mNameValuePair);
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendMessage(handler.obtainMessage(1));
                resultSignInEntity = null;
            } catch (WSError e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage(1);
                handler.sendMessage(msg);
                resultSignInEntity = null;
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendMessage(handler.obtainMessage(1));
                resultSignInEntity = null;
            }
            return resultSignInEntity;
        }

        @Override
        protected void onPostExecute(ResultSignInEntity result) {
            // The dialog is dismissed before anything else, so it closes on every outcome,
            // including a null result.
            if (null != mProgressDialog_signIn && mProgressDialog_signIn.isShowing()) {
                mProgressDialog_signIn.dismiss();
            }
            if (null != result && !"".equals(result)) {
                resultSignInEntity = result;
                // Only the codes "0", "1", "2", "4" and "99" produce feedback; any other code just
                // leaves the screen open with the dialog closed.
                String login = result.getResult();
                if ("0".equals(login)) {
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.setUserId(result.getUserinfo().getUserid());
                    loginInfo.setPersonName(result.getUserinfo().getNickname());
                    loginInfo.setLoginAccount(result.getUserinfo().getPhone());
                    // No avatar comes from this response, so the face field is set empty.
                    loginInfo.setUserface("");
                    loginInfo.setLoginState(true);
                    TourismApplication.getInstance().setLoginInfo(loginInfo);
                    TourismApplication.getInstance().getPushSharePreference().setIsLogin(true);
                    // Only the account number is saved under "loginAccount" in the "loginData"
                    // preferences; commit writes it synchronously before the screen closes.
                    SharedPreferences loginSharePreference = PublicUtil.getSharedPreferences("loginData", ActivitySignIn.this);
                    SharedPreferences.Editor editor = loginSharePreference.edit();
                    editor.putString("loginAccount", loginInfo.getLoginAccount());
                    editor.commit();
                    Toast.makeText(ActivitySignIn.this, "登录成功", Toast.LENGTH_LONG).show();
                    // setResult comes before finish so that a caller started for a result receives
                    // RESULT_OK.
                    setResult(Activity.RESULT_OK);
                    finish();
                    // These application-wide statics are reset to zero after every successful
                    // sign-in.
                    TourismApplication.showCount = 0;
                    TourismApplication.pShowTime = 0L;
                } else if ("1".equals(result.getResult())) {
                    Toast.makeText(ActivitySignIn.this, "用户不存在", Toast.LENGTH_LONG).show();
                } else if ("2".equals(result.getResult())) {//密码错误
                    // phonenum starts null, so the first failure always records the number.
                    // Example: the first wrong password for number A makes count 1 and shows a
                    // toast, and the second for A makes it 2 and opens the popup, as does every
                    // later one. Switching to number B resets count to 0 before the increment, so
                    // B's first failure shows the toast again.
                    if (!mEditText_username.getText().toString().equals(phonenum)) {
                        count = 0;
                        phonenum = mEditText_username.getText().toString();
                        phonepass = mEditText_password.getText().toString();
                    }
                    count++;
                    if (count < 2) {
                        Toast.makeText(ActivitySignIn.this, "登录失败:请输入正确的手机号或密码！", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        showMessageDialog();
                    }
                } else if ("4".equals(result.getResult())) {
                    Toast.makeText(ActivitySignIn.this, "验证码错误", Toast.LENGTH_LONG).show();
                } else if ("99".equals(result.getResult())) {
                    Toast.makeText(ActivitySignIn.this, "服务器繁忙", Toast.LENGTH_LONG).show();
                }
            }
            super.onPostExecute(result);
        }
    }

    private void loadSignIn() {
        // The status decides the action: a PENDING task runs as it is, and a RUNNING one means a
        // request is already in flight.
        if (mSignInTask.getStatus() == AsyncTask.Status.PENDING) {
            mSignInTask.execute();
        } else if (mSignInTask.getStatus() == AsyncTask.Status.RUNNING) {
            // 正在登录时忽略重复点击
        } else if (mSignInTask.getStatus() == AsyncTask.Status.FINISHED) {
            // A fresh SignInTask replaces the finished one, so each tap after a completed attempt
            // sends a new request.
            mSignInTask = new SignInTask();
            mSignInTask.execute();
        }
    }

    /**
     * 密码错误提示框
     *
     * @param mContext
     */
    public static void showFixDialog(final Context mContext) {
        // Static and bound only to the given context, so any screen can show this prompt. The
        // positive button opens this sign-in screen from that context, and the negative button has
        // no action of its own.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("密码错误提示");
        builder.setMessage("尊敬的用户，欢迎您体验山西旅游全新登录，您暂未设置中国移动互联网通行证，请设置后登录！");
        builder.setPositiveButton("点我去设置", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {// 点击确定按钮
                try {
                    Intent myIntent = new Intent(mContext, ActivitySignIn.class);
                    mContext.startActivity(myIntent);
                } catch (Exception e) {
                    // An exception thrown while starting the activity is only printed; the prompt
                    // still closes.
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {// 点击取消按钮
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * WifiInfo stores the address with the first octet in the lowest byte, so bytes are read from
     * low to high: 0x0101A8C0 gives 192.168.1.1. The final & 0xFF undoes sign extension; a top
     * byte of 0xC0 makes i negative, i >> 24 is -64, and -64 & 0xFF is 192.
     */
    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + (i >> 24 & 0xFF);
    }

    /**
     * Walks the interfaces in the order the platform lists them and returns the first address that
     * is not loopback, which may be IPv4 or IPv6. It returns null when the scan finds none or
     * throws SocketException.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * network toast requested from doInBackground is shown on the UI thread. Message codes other
     * than 1 are ignored.
     */
    public Handler handler = new Handler() {// handle 弹出提示框
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(ActivitySignIn.this, "亲，您的网络不给力哦！", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * 登录错误提示
     */
    private void showMessageDialog() {
        // Builds the wrong-password popup. Each call inflates a new view and a new PopupWindow and
        // stores it in the field, so the handlers always refer to the latest window.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuView = inflater.inflate(R.layout.messagedialog, null, true);
        msd_set = (Button) menuView.findViewById(R.id.msd_set);
        msd_trendsign = (Button) menuView.findViewById(R.id.msd_trendsign);
        msd_close = (ImageView) menuView.findViewById(R.id.activity_msd_close);

        msd_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Carries the trimmed number to the reset screen, as the reset links do, and then
                // closes the popup.
                if (popupwindow != null && popupwindow.isShowing()) {
                    String phone = mEditText_username.getText().toString().trim();
                    Intent msdintent = new Intent();
                    if (null != phone && !"".equals(phone)) {
                        msdintent.putExtra("signphone", phone);
                    }
                    msdintent.setClass(ActivitySignIn.this, ActivityResetPassword.class);
                    startActivity(msdintent);
                    popupwindow.dismiss();
                }
            }
        });
        msd_trendsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    // Leads to the dynamic-code sign-in screen and then closes the popup.
                    openActivity(ActivityTrendsSignIn.class);
                    popupwindow.dismiss();
                }
            }
        });
        msd_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
            }
        });

        // It covers the whole window, and the last argument makes it focusable, so it takes
        // touches and key input until one of its buttons dismisses it.
        popupwindow = new PopupWindow(menuView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        // It is anchored to the decor view and centred, with no offset.
        popupwindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popupwindow.update();
    }
}
