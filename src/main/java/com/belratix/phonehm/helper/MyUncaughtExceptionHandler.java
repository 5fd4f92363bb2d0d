/*
 * Reports an uncaught throwable as an "ue_exception" behaviour and then passes it to the
 * uncaught-exception handler that was the default when this object was created. The stack trace
 * and the throwable's class are URL-encoded into the error field. The event is only queued;
 * BehaviorSender does the sending.
 */
package com.belratix.phonehm.helper;

import android.content.Context;

import com.belratix.phonehm.utils.HLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {  
    Context context ;  
    public MyUncaughtExceptionHandler(Context context) {  
        this.context = context;  
    }  
    /*处理全局异常，捕捉异常信息，将异常信息发送到服务器*/ 
    //是否经过处理
    private static boolean isProced = false;
    //默认的异常处理器
	private Thread.UncaughtExceptionHandler exceptionHandler = Thread
	.getDefaultUncaughtExceptionHandler();  
    @Override  
    public void uncaughtException(Thread thread, Throwable throwable) {  
    	try {
    		// The flag is static, so only the first uncaught exception across all instances is
    		// reported. Later ones return here, but the finally block still passes them to the
    		// default handler.
    		if (isProced) {
    			return;
    		}
    		isProced = true;

    		String errDetail = TrackException.getStackTraceAsString(throwable);
            
            long now = System.currentTimeMillis();
    		String error = "";
    		try {
    			// The text is encoded because it becomes part of a query string. GBK is tried only
    			// if the UTF-8 encoding throws; if both fail, error stays empty.
    			error = URLEncoder.encode(errDetail+"errortype="+throwable.getClass(), "UTF-8");
    		} catch (UnsupportedEncodingException encei) { //进一步处理，防止是编码不识别出错。
    			try {
    				error = URLEncoder.encode(errDetail+"errortype="+throwable.getClass(), "GBK");
				} catch (UnsupportedEncodingException ennne) {
					HLog.log("uncaughtException，详细信息编码不识别");
				}
    		}
            HmEvent.sendEvent("", "", "ue_exception", error, "", "", "", "","", "","", "","","", context,now,now);

        }catch(Exception e){  
            HLog.log("uncaughtException \u5f02\u5e38", e);  
            return;
        } finally {
        	//最后一定要调用默认处理器
            exceptionHandler.uncaughtException(thread, throwable);  
        }
    }  
}
