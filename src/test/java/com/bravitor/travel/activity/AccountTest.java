package com.bravitor.travel.activity;

import static com.bravitor.travel.AppTestSupport.PHONE;
import static com.bravitor.travel.AppTestSupport.PWD;
import static com.bravitor.travel.AppTestSupport.clickForToast;
import static com.bravitor.travel.AppTestSupport.open;
import static com.bravitor.travel.AppTestSupport.type;
import static com.bravitor.travel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravitor.travel.AppTestSupport;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.stubs.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign in, dynamic-password sign in, register, reset password, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private TourismApplication app;

    @Before
    public void setUp() throws Exception {
        // null keeps Robolectric's device id; the backend data is fresh and a session is already
        // stored.
        app = AppTestSupport.session(null);
    }

    @After
    public void tearDown() {
        AppTestSupport.signOut();
    }

    /** A registered phone and its password sign in; the login is kept and the caller goes on. */
    @Test
    public void signInKeepsTheLogin() throws Exception {
        ActivitySignIn a = signIn(PHONE, PWD);
        assertEquals("登录成功", clickForToast(a, R.id.activity_signin_btn));
        // On success the screen finishes itself with RESULT_OK for whoever opened it.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(app.getLoginInfo().isLoginState());
        assertEquals(PHONE, app.getLoginInfo().getLoginAccount());
        // The account is also written to loginData, not only kept in memory.
        assertEquals(PHONE, app.getSharedPreferences("loginData", Context.MODE_PRIVATE).getString("loginAccount", null));
    }

    /** A wrong password is refused; the second one in a row for the phone opens the help popup. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        ActivitySignIn a = signIn(PHONE, "654321");
        // A first wrong password only brings the toast; the screen stays open.
        assertEquals("登录失败:请输入正确的手机号或密码！", clickForToast(a, R.id.activity_signin_btn));
        assertFalse(a.isFinishing());
        assertFalse(app.getLoginInfo().isLoginState());
        // A second click with the same wrong password; the popup appears after the answer, so it
        // is waited for.
        a.findViewById(R.id.activity_signin_btn).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** An empty or short password leaves the sign-in button off. */
    @Test
    public void emptyPasswordKeepsSignInOff() {
        // The button follows the fields as they are typed: empty and five characters leave it off,
        // and the six-character PWD turns it on.
        ActivitySignIn a = signIn(PHONE, "");
        View btn = a.findViewById(R.id.activity_signin_btn);
        assertFalse(btn.isEnabled());
        type(a, R.id.activity_signin_ed_password, "12345");
        assertFalse(btn.isEnabled());
        type(a, R.id.activity_signin_ed_password, PWD);
        assertTrue(btn.isEnabled());
    }

    /** The SMS code the backend records signs the phone in, and the sign-in screen closes with it. */
    @Test
    public void dynamicPasswordSignsIn() throws Exception {
        ActivitySignIn signIn = signIn("", "");
        // The dynamic-password screen is opened through the sign-in screen's link, with the intent
        // that link sent.
        ActivityTrendsSignIn a = open(signIn, R.id.activity_signin_textview_trends, ActivityTrendsSignIn.class);
        type(a, R.id.activity_ts_phone, PHONE);
        assertEquals("发送成功", clickForToast(a, R.id.activity_ts_sendpassword));
        // The code the backend recorded for PHONE when send was clicked.
        type(a, R.id.activity_ts_password, Backend.smsCode(PHONE));
        assertEquals("登录成功", clickForToast(a, R.id.activity_ts_btn_signIn));
        assertTrue(a.isFinishing());
        // Success also finishes the sign-in screen underneath, with RESULT_OK.
        assertTrue(signIn.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        assertEquals(PHONE, app.getLoginInfo().getLoginAccount());
    }

    @Test
    public void wrongDynamicPasswordIsRefused() throws Exception {
        ActivityTrendsSignIn a = open(signIn("", ""), R.id.activity_signin_textview_trends, ActivityTrendsSignIn.class);
        type(a, R.id.activity_ts_phone, PHONE);
        clickForToast(a, R.id.activity_ts_sendpassword);
        // Chooses a code sure to differ from the real one: "000000", unless that is the real code,
        // then "111111".
        type(a, R.id.activity_ts_password, "000000".equals(Backend.smsCode(PHONE)) ? "111111" : "000000");
        assertEquals("动态密码错误", clickForToast(a, R.id.activity_ts_btn_signIn));
        assertFalse(a.isFinishing());
        assertFalse(app.getLoginInfo().isLoginState());
    }

    /** Phone, SMS code and password make an account that then signs in. */
    @Test
    public void registerMakesAnAccount() throws Exception {
        // register() has already done the first step and sent the code to this phone.
        ActivityRegister a = register("13900000077");
        type(a, R.id.ActivityRegister_code, Backend.smsCode("13900000077"));
        assertEquals("注册成功", clickForToast(a, R.id.ActivityRegister_two_next));
        assertTrue(a.isFinishing());
        assertEquals("13900000077", app.getLoginInfo().getLoginAccount());
        // The login is cleared, so the new account's password "abc123" is proven by a fresh
        // sign-in.
        app.getLoginInfo().clear();
        assertEquals("登录成功", clickForToast(signIn("13900000077", "abc123"), R.id.activity_signin_btn));
    }

    @Test
    public void registeredPhoneIsRefused() throws Exception {
        ActivityRegister a = register(PHONE);
        type(a, R.id.ActivityRegister_code, Backend.smsCode(PHONE));
        assertEquals("该手机号已注册", clickForToast(a, R.id.ActivityRegister_two_next));
        assertFalse(a.isFinishing());
        // The refused registration left the existing user's stored password unchanged.
        assertEquals(PWD, Backend.records("users").get(0).getString("password"));
    }

    @Test
    public void badPhoneCannotGoOn() {
        ActivityRegister a = open(signIn("", ""), R.id.activity_signin_textview_register, ActivityRegister.class);
        // This number is refused as a phone, so the next button stays off even with a password
        // typed and the agreement ticked.
        type(a, R.id.ActivityRegister_phone, "12012345678");
        type(a, R.id.ActivityRegister_pwd, "abc123");
        ((CheckBox) a.findViewById(R.id.ActivityRegister_xieyi)).setChecked(true);
        assertFalse(a.findViewById(R.id.ActivityRegister_one_next).isEnabled());
    }

    /** With the SMS code the new password works and the old one no longer does; then home opens. */
    @Test
    public void resetPasswordReplacesTheOldOne() throws Exception {
        // Phone filled and password left empty; the reset screen must show the phone it was
        // handed.
        ActivitySignIn signIn = signIn(PHONE, "");
        ActivityResetPassword a = open(signIn, R.id.activity_signin_textview_forget, ActivityResetPassword.class);
        assertEquals(PHONE, ((TextView) a.findViewById(R.id.activity_rs_phonenum)).getText().toString());
        assertEquals("发送成功", clickForToast(a, R.id.activity_rs_sendcode));
        type(a, R.id.activity_rs_edtext_code, Backend.smsCode(PHONE));
        type(a, R.id.activity_rs_password, "newpw7");
        assertTrue(clickForToast(a, R.id.activity_rs_btn_reset).startsWith("密码重置成功"));
        // After the reset the screen starts the home screen.
        assertEquals(ActivityIndex.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // On new sign-in screens the old password now fails and the new one signs in.
        assertEquals("登录失败:请输入正确的手机号或密码！", clickForToast(signIn(PHONE, PWD), R.id.activity_signin_btn));
        assertEquals("登录成功", clickForToast(signIn(PHONE, "newpw7"), R.id.activity_signin_btn));
    }

    // ---- helpers ----

    private ActivitySignIn signIn(String phone, String pwd) {
        // The fields are filled but nothing is clicked; each caller decides what to do next.
        ActivitySignIn a = Robolectric.buildActivity(ActivitySignIn.class).setup().get();
        type(a, R.id.activity_signin_ed_username, phone);
        type(a, R.id.activity_signin_ed_password, pwd);
        return a;
    }

    private ActivityRegister register(String phone) throws Exception {
        // First step: phone, password "abc123", agreement ticked, next, then send; the asserted
        // toast means the backend now holds a code for the phone.
        ActivityRegister a = open(signIn("", ""), R.id.activity_signin_textview_register, ActivityRegister.class);
        type(a, R.id.ActivityRegister_phone, phone);
        type(a, R.id.ActivityRegister_pwd, "abc123");
        ((CheckBox) a.findViewById(R.id.ActivityRegister_xieyi)).setChecked(true);
        a.findViewById(R.id.ActivityRegister_one_next).performClick();
        assertEquals("发送成功", clickForToast(a, R.id.ActivityRegister_send_code));
        return a;
    }
}
