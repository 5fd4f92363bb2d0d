/*
 * Handles broadcasts from the push service and picks one branch by the intent action. A message
 * broadcast is parsed from JSON into a Message. That Message may be saved to the message database
 * and may be shown as a system notification, each decided separately from the notify preference,
 * the saved login state and the message's SMS and login flags. A receive broadcast only logs the
 * result of bind-style calls, and a notification click opens the index activity. showNotify makes
 * a notification whose tap opens the class named in the message's parameters, and a static counter
 * serves as both its notification id and PendingIntent request code.
 */
package com.bravitor.travel.push;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.activity.ActivityIndex;
import com.bravitor.travel.api.Message;
import com.bravitor.travel.api.impl.MessageBuilder;
import com.bravitor.travel.util.PushSharePreference;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {
    /** TAG to Log */
    public static final String TAG = PushMessageReceiver.class.getSimpleName();

    /**
     * 通知id，每显示一条通知后递增
     */
    private static int NOTIFIY_ID = 1;
    /**
     * Set again on each message broadcast before the flag checks that read it; the other branches
     * and showNotify do not use it.
     */
    private PushSharePreference pushSP;
    private Context mcontext;

    AlertDialog.Builder builder;
    /**
     * @param context
     *            Context
     * @param intent
     *            接收的intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, ">>> Receive intent: \r\n" + intent);
        mcontext = context;
        // Only one branch runs per broadcast; actions other than the three compared here are
        // ignored.
        if (intent.getAction().equals(
                "com.baidu.android.pushservice.action.MESSAGE")) {
            // 获取消息内容
            String message = intent.getExtras().getString("message_string");
            Log.i("bai", "onMessage onMessage: " + message);
            Log.i("lv","onMessage: " + message);
            pushSP = TourismApplication.getInstance().getPushSharePreference();
            try {
                //解析message内容

                JSONObject jsObject = new JSONObject(message);
                MessageBuilder messageBuilder = new MessageBuilder();
                Message msg = new Message();
                // A malformed payload makes the JSONObject constructor throw, so control goes to
                // the catch and the message is neither saved nor shown.
                msg = messageBuilder.build(jsObject);
                //解析成Message java对象
                Log.i("bai", "onReceive onMessage: "  + msg.getPushId());
                // Login state is read once here and used only for loginFlag "0".
                boolean isLogin = TourismApplication.getInstance().getPushSharePreference()
                        .getIsLogin();
                // 开启了消息通知且不是3类消息时，保存消息
                if (pushSP.getMsgNotify() && !msg.getSmsFlag().equals("3")) {
                    TourismApplication.getInstance().getMessageDB().saveMsg(msg);//将推送消息存入到DB
                }

                // 0为普通消息--需登录后才提醒，1为登录有关消息 ---始终提醒
                // 并且需开启消息通知或为3类消息
                if ((msg.getLoginFlag().equals("0") && isLogin)
                        || msg.getLoginFlag().equals("1")) {

                    // Example: loginFlag "1", smsFlag "3", notify off gives no save (saving needs
                    // notify on) but a notification, because the "3" flag passes this test. With
                    // loginFlag "0" and no login, nothing is shown.
                    if (pushSP.getMsgNotify() || msg.getSmsFlag().equals("3")) {
                        showNotify(msg);
                    }

                }
            } catch (JSONException e) {
                Log.i("lv","json error");
                Log.i("lv",e.getMessage());
                e.printStackTrace();

            }
        }  else if (intent.getAction().equals(
                "com.baidu.android.pushservice.action.RECEIVE")) {
            // 处理绑定等方法的返回数据
            String method = intent.getStringExtra("method");
            // The code comes from the "error_msg" extra and is 0 when that extra is absent.
            int errorCode = intent.getIntExtra("error_msg", 0);
            // new String(byte[]) decodes with the platform default charset; the values are only
            // logged.
            String content = new String(
                    intent.getByteArrayExtra("content"));

            Log.d(TAG, "onMessage: method : " + method);
            Log.d(TAG, "onMessage: result : " + errorCode);
            Log.d(TAG, "onMessage: content : " + content);

        } else if (intent.getAction().equals(
                "com.baidu.android.pushservice.action.notification.CLICK")) {
            // 通知点击，打开首页
            Log.d(TAG, "intent=" + intent.toUri(0));
            Intent aIntent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from a receiver's
            // context, not from an activity.
            aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            aIntent.setClass(context, ActivityIndex.class);
            context.startActivity(aIntent);
        }
    }








    /**
     * 显示通知
     *
     * @param message
     */
    private void showNotify(Message message) {

        int icon = R.drawable.ic_launcher;// 通知图标
        long when = System.currentTimeMillis();// 通知产生的时间

        // 定义通知
        Notification notification = new Notification(icon, message.getTitle(),
                when);
        // Both lines assign flags rather than OR them in, so FLAG_AUTO_CANCEL set below is the
        // only flag left and a tap dismisses the notification.
        notification.flags = Notification.FLAG_NO_CLEAR;

        // Defaults are OR-ed in, so sound and vibration both stay on.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        notification.contentView = null;
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // 定义下拉通知栏时要展现的内容信息
        Intent intent = new Intent();
        // CLEAR_TOP brings an existing instance of the target to the front, and NEW_TASK is needed
        // because the application context starts the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(TourismApplication.getInstance(), message.getParam().getClassClass());
        Log.i("bai", "showNotify onMessage: "  + message.getPushId());
        intent.putExtra("msg_id", message.getPushId());	//将消息Id存在intent
        if(message.getParam() != null && message.getParam().getClassParam() != null
                && message.getParam().getClassParam().size() > 0){
            for (int i = 0; i < message.getParam().getClassParam().size(); i++) {
                // Names and values are paired by index from two parallel lists. The cast selects
                // putExtra(String, Serializable) and throws ClassCastException if a value is not
                // Serializable.
                intent.putExtra(message.getParam().getClassParam().get(i), (Serializable) message.getParam().getClassParamValue().get(i));
            }
        }

        // The counter as request code gives each notification its own PendingIntent. With one
        // shared code, FLAG_UPDATE_CURRENT would replace the extras held by earlier notifications.
        PendingIntent contentIntent = PendingIntent.getActivity(
                TourismApplication.getInstance(), NOTIFIY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Sets the text shown in the expanded notification and the intent fired on tap.
        notification.setLatestEventInfo(TourismApplication.getInstance(),
                message.getTitle(), message.getContent(),
                contentIntent);

        // 把Notification传递给NotificationManager
        TourismApplication.getInstance().getNotificationManager().notify(
                NOTIFIY_ID, notification);
        // 每个通知的展现ID都应不同，否则会覆盖上一个存在于通知栏的通知
        NOTIFIY_ID++;

    }

}
