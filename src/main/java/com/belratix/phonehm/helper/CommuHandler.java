/*
 * Performs plain HTTP GET requests through one lazily built, shared HttpClient. The client's
 * timeouts come from HmConst and it uses a thread-safe connection manager. sendRequest returns the
 * trimmed response body, or null for a non-200 status or any exception.
 */
package com.belratix.phonehm.helper;

import com.belratix.phonehm.HmConst;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class CommuHandler {
	private static HttpClient my_http_client = null;

	//得到http的通道
	private static synchronized HttpClient getHttpClient(){
		// The method is synchronized, so callers on several threads still build only one client
		// and share its connection pool.
		if(my_http_client == null){
			//new一个参数
			HttpParams params = new BasicHttpParams();
			//设置http请求参数，协议版本
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			//字符编码
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			//是否使用Expect：Continue 握手
			HttpProtocolParams.setUseExpectContinue(params, true);
			//从连接池中取连接的超时时间
			ConnManagerParams.setTimeout(params, HmConst.get_conn_time);
			//连接超时
			HttpConnectionParams.setConnectionTimeout(params, HmConst.http_conn_time);
			//请求超时
			HttpConnectionParams.setSoTimeout(params, HmConst.http_req_time);
			//创建一个sheme
			SchemeRegistry schReg = new SchemeRegistry();
			//使用默认的socket 工厂
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			// Uses the default SSL socket factory for https URLs on port 443.
			schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			//创建一个线程安全的连接管理器
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
			//创建一个http资源
			my_http_client = new DefaultHttpClient(conMgr, params);

		}
		return my_http_client;
	}

	//发送请求
	public static String sendRequest(final String url) throws ConnectTimeoutException,
	SocketTimeoutException
	{
		//定义响应的文本
		String responseText = null;
		//绑定URL
		String uriAPI = url;
    	
		HttpClient http_client = CommuHandler.getHttpClient();
		StringBuilder result = new StringBuilder();
		//使用get方法
		HttpGet http_request = null;
		HttpResponse http_response = null;
		
		try{
			http_request = new HttpGet(uriAPI);
			http_response = http_client.execute(http_request);

			// Aborting releases the connection back to the pool without reading the body, and the
			// caller gets null.
			if(http_response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				http_request.abort();

				return responseText;
			}

			// Reads the body as UTF-8 through a 16 KB buffer.
			BufferedReader buffered_reader = new BufferedReader(new InputStreamReader(http_response.getEntity().getContent() ,"UTF-8") , 16 * 1024);

			String line = buffered_reader.readLine();

			// Lines are joined with no separator, so line breaks in the body are lost. For
			// example, "ok\nyes" becomes "okyes".
			while(line != null )
			{
				result.append(line);
				line = buffered_reader.readLine();
			}
		}
		catch (Exception e)
		{
			if (http_request != null) {
				http_request.abort();
			}
			// Every exception, including the declared timeouts, is caught here, so callers see a
			// failure only as a null return.
			return responseText;
		}
		responseText = result.toString().trim();

		return responseText;
	}
}
