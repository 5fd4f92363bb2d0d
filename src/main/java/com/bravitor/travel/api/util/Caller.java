/*
 * Sends the app's HTTP requests and returns response bodies as strings. Every GET and POST first
 * gets the login account, IMEI, phone number and session id from TourismApplication, added as
 * query parameters or form fields. doGet reads from and writes to an optional RequestCache keyed
 * by the final url; setRequestCache installs that cache, and removeSpecialCache evicts one entry
 * by the same key. doGet and doPost use the Apache client with 10-second timeouts and turn
 * connection failures into WSError, while doNoCacheGet uses HttpURLConnection and lets its
 * exceptions propagate.
 */
package com.bravitor.travel.api.util;

import android.util.Log;

import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.WSError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Caller Description: 用于进行RPC 调用，带有缓存的机制
 */
public class Caller {
	private static final String TAG = "Caller";
	// 缓存对象
	private static RequestCache requestCache = null;

	/**
	 * 从缓存中移除指定url 的资源
	 * 
	 * @param url
	 */
	public static boolean removeSpecialCache(String url) {
		// The url must match the full key doGet used, including the appended login and session
		// parameters, or nothing is removed.
		boolean result = false;
		if (requestCache != null) {
			if (requestCache != null && requestCache.get(url) != null) {
				requestCache.remove(url);
				result = true;
			}
		}
		return result;
	}

	/**
	 * 带有缓存的Get 请求
	 * 
	 * @param url
	 * @return
	 * @throws WSError
	 */
	public static String doGet(String url) throws WSError {
		// The parameters are added only when none of the three marker substrings is already
		// present, so a url returned by an earlier call is not extended a second time.
		if (url != null && !url.contains("&loginAccount") && !url.contains("&requestPhone")
				&& !url.contains("&requestSession")) {
			if (url != null && url.contains("?")) {
				url = url+""+"&loginAccount=" 
				+ encodeParam(TourismApplication.getInstance().getLoginInfo().getLoginAccount()) 
				+ "&loginImei=" 		
				+ TourismApplication.getInstance().getImei() 
				+"&requestPhone=" 
				+ encodeParam(TourismApplication.getInstance().getPhoneNumber()) 
				+"&requestSession=" 
				+TourismApplication.getInstance().getSESSIONID();
			} else if (url != null) {
				url = url+""+"?loginAccount=" 
				+ encodeParam(TourismApplication.getInstance().getLoginInfo().getLoginAccount()) 
				+ "&loginImei=" 		
				+ TourismApplication.getInstance().getImei() 
				+"&requestPhone=" 
				+ encodeParam(TourismApplication.getInstance().getPhoneNumber()) 
				+"&requestSession=" 
				+TourismApplication.getInstance().getSESSIONID();
			}
		}
		String body = null;
		if (requestCache != null) {
			// 查询缓存
			body = requestCache.get(url);
			if (body != null) {
				// 会话标识不写入日志
				Log.d(TAG, "Caller.doGet [缓存] "
						+ url.replaceAll("requestSession=[^&]*", "requestSession=***"));
				return body;
			}
		}
		HttpGet httpGet = null;
		try {
			// 转码处理
			URI uri = new URI(url);
			httpGet = new HttpGet(uri);
		} catch (URISyntaxException e) {
			// 转码处理
			String str = url.replace(' ', '+');
			httpGet = new HttpGet(str);
			e.printStackTrace();
		}
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = null;
			try {
				httpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				httpClient.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, 10000);
				// Connect and read timeouts are 10000 ms each. The four network failures below
				// become WSError; any other IOException is only printed, and null is returned.
				httpResponse = httpClient.execute(httpGet);
			} catch (ConnectTimeoutException localConnectTimeoutException) {
				throw new WSError(
						localConnectTimeoutException.getLocalizedMessage());
			} catch (SocketTimeoutException localSocketTimeoutException) {
				throw new WSError(
						localSocketTimeoutException.getLocalizedMessage());
			} catch (UnknownHostException localUnknownHostException) {
				throw new WSError("无法访问 "+localUnknownHostException.getLocalizedMessage());
			} catch (SocketException localSocketException) {
				throw new WSError(localSocketException.getLocalizedMessage());
			}
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				InputStream inputStream = httpEntity.getContent();
				body = convertStreamToString(inputStream);
				// Only 200 responses are cached, but the body of any status is returned when the
				// response has an entity.
				if (requestCache != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					requestCache.put(url, body);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The client is created for this one call, so shutting down its connection manager
			// releases its connections whatever the outcome.
			httpClient.getConnectionManager().shutdown();
		}

		Log.d(TAG, "Caller.doGet "
				+ url.replaceAll("requestSession=[^&]*", "requestSession=***"));
		return body;
	}

	/**
	 * 不带缓存的Get 请求
	 * 
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static String doNoCacheGet(String url) throws Exception {
		if (url != null && !url.contains("&loginAccount") && !url.contains("&requestPhone")
				&& !url.contains("&requestSession")) {
			if (url != null && url.contains("?")) {
				url = url+""+"&loginAccount=" 
				+ encodeParam(TourismApplication.getInstance().getLoginInfo().getLoginAccount()) 
				+ "&loginImei=" 		
				+ TourismApplication.getInstance().getImei() 
				+"&requestPhone=" 
				+ encodeParam(TourismApplication.getInstance().getPhoneNumber()) 
				+"&requestSession=" 
				+TourismApplication.getInstance().getSESSIONID();
			} else if (url != null) {
				url = url+""+"?loginAccount=" 
				+ encodeParam(TourismApplication.getInstance().getLoginInfo().getLoginAccount())
				+ "&loginImei=" 		
				+ TourismApplication.getInstance().getImei() 
				+"&requestPhone=" 
				+ encodeParam(TourismApplication.getInstance().getPhoneNumber()) 
				+"&requestSession=" 
				+TourismApplication.getInstance().getSESSIONID();
			}
		}
		// There is no cache here; a MalformedURLException or any I/O error is thrown to the
		// caller.
		URL httpURL = new URL(url);
		// HttpURLConnection :
		// http连接支持GET、POST、HEAD、OPTIONS、PUT、DELETE和TRACE
		HttpURLConnection conn = (HttpURLConnection) httpURL.openConnection();

		// Only the connect timeout is set here, at 5 seconds.
		conn.setConnectTimeout(5 * 1000);// 设置请求超时
		conn.setRequestMethod("GET");// 默认为GET方式

		String body = null;

		try {
			Log.d(TAG, "Caller.doNoCacheGet path"
					+ url.replaceAll("requestSession=[^&]*", "requestSession=***"));
			Log.d(TAG, "Caller.doNoCacheGet conn.getResponseCode()"
					+ conn.getResponseCode());
			// Any status other than 200 returns null without reading the body.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {// 如果返回值正常，数据在网络中是以流的形式得到服务端返回的数据
				// 将流装换为字符串
				body = convertStreamToString(conn.getInputStream());
			}
		} finally {
			conn.disconnect();
		}
		return body;
	}

	/**
	 * Sends the four paging and query fields as a form POST; doPost then adds the login and
	 * session fields to this same list.
	 */
	public static String doAgenciesPost(String path, String currPage,
			String pageSize, String ming, String shi) throws WSError {
		ArrayList<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
		nvPairs.add(new BasicNameValuePair("currPage", currPage));
		nvPairs.add(new BasicNameValuePair("pageSize", pageSize));
		nvPairs.add(new BasicNameValuePair("ming", ming));
		nvPairs.add(new BasicNameValuePair("shi", shi));
		return doPost(path, nvPairs);

	}

	/**
	 * 不带缓存的Post 请求
	 * 
	 * @param path
	 * @param nvPairs
	 * @return
	 * @throws WSError
	 */
	public static String doPost(String path, ArrayList<NameValuePair> nvPairs)
			throws WSError {
		String result = null;
		HttpPost httppost = new HttpPost(path);
		// A null list means no request is sent; the failure is logged and null is returned.
		if (nvPairs != null) {
			// These fields are added to the caller's own list, so passing the same list again
			// sends each field twice.
			nvPairs.add(new BasicNameValuePair("loginAccount",TourismApplication.getInstance().getLoginInfo().getLoginAccount()));
			nvPairs.add(new BasicNameValuePair("loginImei", TourismApplication.getInstance().getImei()));
			nvPairs.add(new BasicNameValuePair("requestPhone", TourismApplication.getInstance() .getPhoneNumber()));
			nvPairs.add(new BasicNameValuePair("requestSession", TourismApplication.getInstance()  .getSESSIONID()));
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpEntity entity = new UrlEncodedFormEntity(nvPairs, HTTP.UTF_8);
				// 设置参数实体
				httppost.setEntity(entity);
				try {
					httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
					httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000); 
					HttpResponse httpResp = httpClient.execute(httppost);
					if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						// The body is decoded as UTF-8 and returned only for status 200; any other
						// status gives null.
						result = EntityUtils.toString(httpResp.getEntity(),HTTP.UTF_8);
					}
				} catch (ConnectTimeoutException localConnectTimeoutException) {
					throw new WSError(localConnectTimeoutException.getLocalizedMessage());
				} catch (SocketTimeoutException localSocketTimeoutException) {
					throw new WSError(localSocketTimeoutException.getLocalizedMessage());
				} catch (UnknownHostException localUnknownHostException) {
					throw new WSError("无法访问 "+ localUnknownHostException.getLocalizedMessage());
				} catch (SocketException localSocketException) {
					throw new WSError(localSocketException.getLocalizedMessage());
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
			} catch (UnsupportedEncodingException e) {
				// Encoding and protocol errors are printed and give null. Other IOExceptions are
				// turned into WSError.
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				throw new WSError(e.getLocalizedMessage());
			}
		} else {
			Log.i("HttpPost", "HttpPost方式请求失败");
		}
		return result;
	}

	/**
	 * String.valueOf turns null into the text "null" before encoding. If UTF-8 is rejected, the
	 * unencoded text is returned.
	 */
	private static String encodeParam(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	private static String convertStreamToString(InputStream is) {
		// No charset is given, so the platform default decodes the bytes.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));// Android中InputStream与String的转换
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// Line breaks become "\n", and every line gets one, so non-empty text always ends
				// with a newline.
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed even after a read error, and in that case the text read so
				// far is returned.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * 设置缓存对象
	 * 
	 * @param requestCache
	 */
	public static void setRequestCache(RequestCache requestCache) {
		Caller.requestCache = requestCache;
	}

	/**
	 * 将poi poiid array转成字符串
	 * 
	 * @param poiIds
	 * @return
	 */
	public static String createStringFromIds(int[] poiIds) {
		// Each id is followed by '+', so {3, 7} gives "3+7+". A null or empty array gives "".
		String poiIdString = "";
		if (poiIds == null) {
			return poiIdString;
		}
		for (int poiid : poiIds) {
			poiIdString += poiid + "+";
		}
		return poiIdString;
	}
}
