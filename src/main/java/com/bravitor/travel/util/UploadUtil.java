/*
 * Uploads multipart POST requests and prepares images for upload. There are two upload paths, and
 * both post with Commons HttpClient and report through sendMessage to the listener. uploadFile →
 * uploadFiles → toUploadFilesByNewLibs builds fixed text fields from a SendDiscoveryEntity plus up
 * to four files, and it runs on the caller's thread. DianPingPost(list) → DianPingPost(map) starts
 * a thread that posts arbitrary parameters and files to ADD_DIANPING. The singleton instance holds
 * the listener and the timeouts, the static requestTime holds the last duration, and
 * setOnUploadProcessListener must run before any upload. The static image helpers read EXIF
 * rotation, decode, rotate, scale, and write JPEG thumbnails or cache files.
 */
package com.bravitor.travel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.SendDiscoveryEntity;
import com.bravitor.travel.api.impl.TourismGetApiImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

@SuppressWarnings("deprecation")
public class UploadUtil {

	private static final String TAG = "UploadUtil";
	
	protected static final int WHAT_TO_UPLOAD = 1;
	protected static final int WHAT_UPLOAD_DONE = 2;
	
	//错误代码
	/** 文件不存在错误 */
	public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	/** 服务器出错错误 */
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;
	/** 上传成功的code */
	public static final int UPLOAD_SUCCESS_CODE = 101;

	/**
	 * 边界标识 随机生成
	 */
	private static final String BOUNDARY = UUID.randomUUID().toString();
	/**
	 * Built once when the class loads from TourismGetApiImpl.getGET_API(), so the target URL is
	 * fixed for the life of the class.
	 */
	private static  final String ADD_DIANPING = TourismGetApiImpl.getGET_API() + "service/liuyanQiandao/addData.action";
	
	/**
	 * 内容类型
	 */
	private static final String CONTENT_TYPE = "multipart/form-data";
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	/**
	 * Used to decode response bodies in both upload paths.
	 */
	private static final String CHARSET = "utf-8"; // 设置编码
	private static UploadUtil uploadUtil;
	
	/**
	 * 请求使用多长时间
	 */
	private static int requestTime = 0;
	
	/**
	 * Both timeouts are in milliseconds, so 10 * 1000 is ten seconds, and they are read when each
	 * HttpClient is created, so setter changes apply to the next upload.
	 */
	private int readTimeOut = 10 * 1000; // 读取超时
	private int connectTimeout = 10 * 1000; // 超时时间

	/** * 获取UploadUtil实例, 单例模式 */
	public static UploadUtil getInstance() {
		// Created on the first call and reused after, so the listener and timeouts set on it are
		// shared by every caller.
		if (null == uploadUtil)
			uploadUtil = new UploadUtil();
		return uploadUtil;
	}

	private UploadUtil() {
	}

	/**
	 * Every result path calls this through sendMessage with no null check, so it must be set
	 * before an upload starts.
	 */
	private OnUploadProcessListener onUploadProcessListener;

	/**
	 * 上传文件列表
	 * 
	 * @param filePath
	 *            需要上传的文件路径
	 * @param RequestURL
	 *            请求的url
	 */
	public void uploadFile(List<String> filePath, String fileKey,
			String RequestURL, Map<String, String> param, SendDiscoveryEntity sendDiscoveryEntity)
			throws FileNotFoundException {
		// A null list is reported as file-not-found without trying a request, while an empty list
		// goes on and uploads text fields only.
		if (filePath == null){
			sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存");
		}else {
			try {
				List<File> files = new ArrayList<File>();
				// Files are not checked here; a missing one makes FilePart throw
				// FileNotFoundException inside toUploadFilesByNewLibs, which propagates back to
				// the catch below and is reported as file-not-found.
				for(int i = 0; i < filePath.size(); i++){
					File file = new File(filePath.get(i));
					files.add(file);
				}
				
				uploadFiles(files, fileKey, RequestURL, param, sendDiscoveryEntity);
			} catch (Exception e) {
				sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs the network request on the calling thread, and when called directly a missing file
	 * throws FileNotFoundException to the caller instead of being reported.
	 */
	public void uploadFiles(List<File> files, String fileKey,
			final String RequestURL, Map<String, String> param, SendDiscoveryEntity sendDiscoveryEntity)
			throws FileNotFoundException {
		Log.i(TAG, "请求的URL=" + RequestURL);
		Log.i(TAG, "请求的fileKey=" + fileKey);
		toUploadFilesByNewLibs(files, fileKey, RequestURL, param, sendDiscoveryEntity);
	}

	private void toUploadFilesByNewLibs(List<File> files, String fileKey,
			String RequestURL, Map<String, String> param, SendDiscoveryEntity sendDiscoveryEntity)
			throws FileNotFoundException {
		// The static is reset to 0 so getRequestTime reads 0 during the request, and the local of
		// the same name holds the start timestamp; the elapsed time is later written back through
		// the class-qualified name.
		requestTime = 0;
		long requestTime = System.currentTimeMillis();
		
		List<Part> fileParts = new ArrayList<Part>();
		for (int i = 0; i < files.size(); i++) {
			// Every file is sent under the same field name "file", and FilePart fails here, before
			// any request, when the file is missing.
			FilePart fp = new FilePart("file", files.get(i).getName(), files.get(i));
			fileParts.add(fp);
			Log.i("bai", "文件大小：" + files.get(i).getName() + "--222--:"
					+ files.get(i).length());
		}


		try {
			PostMethod postMethod = new PostMethod(RequestURL); // 创建Post请求
			
			postMethod.addParameter("name", fileKey); // 表单参数（接口定义的标识名称）
			
			// This constant part starts every body and is built without the utf-8 charset argument
			// that the other text parts use.
			StringPart content = new StringPart(" TEXT ", " testValue ");
			StringPart leiXing = new StringPart("leiXing", sendDiscoveryEntity.getLeiXing(), "utf-8");
			// content1 is only built when content is present, and the switch below picks arrays
			// that leave it out when it is null.
			StringPart content1;
			if(sendDiscoveryEntity.getContent() == null)
				content1 = null;
			else
				content1 = new StringPart("content", sendDiscoveryEntity.getContent(), "utf-8");
			
			StringPart weiZhi = new StringPart("weizhi", sendDiscoveryEntity.getWeizhi(), "utf-8");
			StringPart jingDu = new StringPart("jingDu", sendDiscoveryEntity.getJingDu(), "utf-8");
			StringPart weiDu = new StringPart("weiDu", sendDiscoveryEntity.getWeiDu(), "utf-8");
			StringPart mobile = new StringPart("mobile", sendDiscoveryEntity.getMobile(), "utf-8");
			// Takes the session id from the application singleton, so the upload goes out under
			// the current session.
			StringPart sessionId = new StringPart("sessionId", TourismApplication.getInstance().getSESSIONID(), "utf-8");
			
			Log.i("bai", "leiXing :" + sendDiscoveryEntity.getLeiXing());
			Log.i("bai", "content :" + sendDiscoveryEntity.getContent());
			
			Log.i("bai", "weiZhi :" + sendDiscoveryEntity.getWeizhi());
			Log.i("bai", "jingDu :" + sendDiscoveryEntity.getJingDu());
			
			Log.i("bai", "weiDu :" + sendDiscoveryEntity.getWeiDu());
			Log.i("bai", "mobile :" + sendDiscoveryEntity.getMobile());
			
			
			Part[] parts = null;
			// Part order is the placeholder, leiXing, content if present, location fields, mobile,
			// sessionId, then the files in list order; for example, two files with content give 8
			// text parts plus 2 file parts, 10 in all. With more than four files no case matches,
			// and parts stays null.
			if(files.size() <= 4){
				switch (files.size()) {
				case 0:
					if(sendDiscoveryEntity.getContent() == null)
						parts = new Part[] { content, leiXing, weiZhi,
							jingDu, weiDu, mobile, sessionId,};
					else
						parts = new Part[] { content, leiXing, content1, weiZhi,
							jingDu, weiDu, mobile, sessionId,};
					break;
				case 1:
					if(sendDiscoveryEntity.getContent() == null)
						parts = new Part[] { content, leiXing, weiZhi,
							jingDu, weiDu, mobile, sessionId, fileParts.get(0)};
					else
						parts = new Part[] { content, leiXing, content1, weiZhi,
								jingDu, weiDu, mobile, sessionId, fileParts.get(0)};
					break;
				case 2:
					if(sendDiscoveryEntity.getContent() == null)
						parts = new Part[] { content, leiXing, weiZhi,
							jingDu, weiDu, mobile, sessionId, fileParts.get(0), fileParts.get(1)};
					else
						parts = new Part[] { content, leiXing, content1, weiZhi,
								jingDu, weiDu, mobile, sessionId, fileParts.get(0), fileParts.get(1)};
					break;
				case 3:
					if(sendDiscoveryEntity.getContent() == null)
						parts = new Part[] { content, leiXing, weiZhi,
							jingDu, weiDu, mobile, sessionId, fileParts.get(0),fileParts.get(1),fileParts.get(2)};
					else
						parts = new Part[] { content, leiXing, content1, weiZhi,
								jingDu, weiDu, mobile, sessionId, fileParts.get(0),fileParts.get(1),fileParts.get(2)};
					break;
				case 4:
					if(sendDiscoveryEntity.getContent() == null)
						parts = new Part[] { content, leiXing, weiZhi,
							jingDu, weiDu, mobile, sessionId, fileParts.get(0),fileParts.get(1),fileParts.get(2),fileParts.get(3)};
					else
						parts = new Part[] { content, leiXing, content1, weiZhi,
								jingDu, weiDu, mobile, sessionId, fileParts.get(0),fileParts.get(1),fileParts.get(2),fileParts.get(3)};
					break;

				default:
					break;
				}
			}
			

			try {
				MultipartRequestEntity mrp = new MultipartRequestEntity(
						parts, postMethod.getParams());
				postMethod.setRequestEntity(mrp);

				// Installs HttpClient's default retry handler, so recoverable I/O failures are
				// retried before an IOException reaches the catch below.
				postMethod.getParams().setParameter("http.method.retry-handler",
						new DefaultHttpMethodRetryHandler());
				// A new client is made for each upload, with the instance timeouts applied to its
				// connection manager.
				HttpClient httpClient = new HttpClient();
				httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(connectTimeout);
				httpClient.getHttpConnectionManager().getParams().setSoTimeout(readTimeOut);
				int httpStat = httpClient.executeMethod(postMethod);
				
				// The body length is computed and passed to initUpload only after executeMethod
				// has returned, cast to int.
				long totalSize = mrp.getContentLength(); 
				onUploadProcessListener.initUpload((int) totalSize);
				System.out.println("httpStat----" + httpStat);
				// Integer division by 1000 truncates, so for example 2500 ms is stored as 2
				// seconds.
				UploadUtil.requestTime = (int) ((System.currentTimeMillis() - requestTime) / 1000);
				Log.e(TAG, "response code:" + httpStat);
				// Only status 200 counts as success; any other code, 201 or 302 included, is
				// reported as a server error carrying that code.
				if (httpStat == 200) {
					Log.e(TAG, "request success");
					// 读取返回的数据
					Reader input = new InputStreamReader(postMethod.getResponseBodyAsStream(), CHARSET);
					StringBuffer sb1 = new StringBuffer();
					int ss;
					// Reads one char at a time until end of stream, so the whole body is buffered
					// and decoded as UTF-8 before it is reported.
					while ((ss = input.read()) != -1) {
						sb1.append((char) ss);
					}
					String result = sb1.toString();
					Log.e(TAG, "result : " + result);
					sendMessage(UPLOAD_SUCCESS_CODE, result);
					// Returning here skips the error report below, while the finally still
					// releases the connection.
					return;
				}

				// 显示错误信息
				Log.e(TAG, "request error");
				sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + httpStat);
			} catch (MalformedURLException e1) {
				sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e1.getMessage());
				e1.printStackTrace();
			} catch (IOException e) {
				sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
				e.printStackTrace();
			} finally {
				// Runs on success, on HTTP error and on I/O failure, so the connection is returned
				// in each case.
				postMethod.releaseConnection();
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
		}
		
	}

	
	/**
	 * Files are keyed by name, so two paths with the same file name in different folders collapse
	 * to one entry, the later one.
	 */
	public void DianPingPost(List<String> filePath, String fileKey,
			Map<String, String> param){
		if (filePath == null){
			sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存");
		}else {
			try {
				Map<String, File> files = new HashMap<String, File>();
				for(int i = 0; i < filePath.size(); i++){
					File file = new File(filePath.get(i));
					files.put(file.getName(), file);
				}
				
				// The map overload only starts a thread and returns, so this catch sees only
				// failures from building the map.
				DianPingPost(files, fileKey, param);
			} catch (Exception e) {
				sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Each call starts a new thread, so the listener is called on that background thread and must
	 * move work to the UI thread itself.
	 */
	public void DianPingPost(final Map<String, File> files, final String fileKey,
			final Map<String, String> param){
		Log.i(TAG, "请求的fileKey=" + fileKey);
		new Thread(new Runnable() { //开启线程上传文件
			        @Override
			        public void run() {
			        	DianPingPost(files, fileKey, ADD_DIANPING, param);
			        }
			}).start();
	}
	
	private void DianPingPost(Map<String, File> files, String fileKey,
			String RequestURL, Map<String, String> param){
		requestTime = 0;
		long requestTime = System.currentTimeMillis();
		int file_Len = 0;
		if(files == null)
			file_Len = 0;
		else
			file_Len = files.size();
		int param_len = 0;
		if(param == null)
			param_len = 0;
		else
			param_len = param.size();
		// One slot per parameter and per file plus slot 0 for the placeholder; for example, 2
		// params and 3 files give 6 slots: 0 placeholder, 1–2 params, 3–5 files.
		Part[] parts = new Part[file_Len + param_len + 1];
		int i = 1;
		parts[0] = new StringPart(" TEXT ", " testValue ");
		if(param != null){
			for(String key : param.keySet()){
				// String.valueOf turns a null value into the text "null", and the parameters
				// follow the map's key iteration order.
				parts[i] = new StringPart(key, String.valueOf(param.get(key)), "UTF-8");
				i++;
			}
		}
		if(files != null){
			for(String file : files.keySet()){
				try {
					// When FilePart throws, the slot stays null but i still advances, so later
					// files keep their positions.
					parts[i] = new FilePart("file", files.get(file).getName(), files.get(file));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				System.out.println("post_key_file==> " + file);
				i++;
			}
		}
		try {
			PostMethod postMethod = new PostMethod(RequestURL); // 创建Post请求
			
			postMethod.addParameter("name", fileKey); // 表单参数（接口定义的标识名称）
			
			try {
				MultipartRequestEntity mrp = new MultipartRequestEntity(
						parts, postMethod.getParams());
				postMethod.setRequestEntity(mrp);

				postMethod.getParams().setParameter("http.method.retry-handler",
						new DefaultHttpMethodRetryHandler());
				HttpClient httpClient = new HttpClient();
				httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(connectTimeout);
				httpClient.getHttpConnectionManager().getParams().setSoTimeout(readTimeOut);
				int httpStat = httpClient.executeMethod(postMethod);
				System.out.println("httpStat----" + httpStat);
				UploadUtil.requestTime = (int) ((System.currentTimeMillis() - requestTime) / 1000);
				Log.e(TAG, "response code:" + httpStat);
				if (httpStat == 200) {
					Log.e(TAG, "request success");
					// 读取返回的数据
					Reader input = new InputStreamReader(postMethod.getResponseBodyAsStream(), CHARSET);
					StringBuffer sb1 = new StringBuffer();
					int ss;
					while ((ss = input.read()) != -1) {
						sb1.append((char) ss);
					}
					String result = sb1.toString();
					Log.e(TAG, "result : " + result);
					sendMessage(UPLOAD_SUCCESS_CODE, result);
					return;
				}

				// 显示错误信息
				Log.e(TAG, "request error");
				sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + httpStat);
			} catch (MalformedURLException e1) {
				sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e1.getMessage());
				e1.printStackTrace();
			} catch (IOException e) {
				sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
				e.printStackTrace();
			} finally {
				postMethod.releaseConnection();
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
		}

	}

	
	/**
	 * The single path through which every upload result reaches the listener.
	 */
	private void sendMessage(int responseCode, String responseMessage){
		onUploadProcessListener.onUploadDone(responseCode, responseMessage);
	}
	
	/** * 下面是一个自定义的回调函数, 用到回调上传文件是否完成 */
	public static interface uploadProcessListener {
	}

	/** * 设置上传完成时的回调接口 */
	public void setOnUploadProcessListener(
			OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	/**
	 * onUploadDone receives 101 with the response body on success, or 2 or 3 with a message;
	 * initUpload receives the body length only from toUploadFilesByNewLibs.
	 */
	public static interface OnUploadProcessListener {
		/** * 上传响应 */
		public void onUploadDone(int responseCode, String message);

		/** * 上传文件响应进度 */
		public void onUploadProcess(int fileSize);

		/** * 初始化上传大小 */
		public void initUpload(int fileSize);
	}
	
	public int getReadTimeOut() {
		return readTimeOut;
	}

	public void setReadTimeOut(int readTimeOut) {
		this.readTimeOut = readTimeOut;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	//保存图片所需的最小SD卡剩余空间（MB）
	private static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
	/**
	 * Short codes that convertUrlToFileName puts in place of the albums, covers and radios words.
	 */
	private static final String COVERS_CONV = "dpw";
	private static final String ALBUMS_CONV = "bgc";
	private static final String RADIOS_CONV = "sbf";
	/**
	 * 1024 × 1024 bytes, used to turn free bytes into megabytes.
	 */
	private static final int MB = 1048576;
    /**
     * Relative to the external storage root; getDirectory appends a dat1 subfolder.
     */
    private static final String JAMENDO_DIR = "Android/data/com.bravitor.travel/upload/";
	
    public static final String RADIOS = "radios";
    public static final String ALBUMS = "albums";
    public static final String COVERS = "covers";
    
    /** 获得请求所花费的时间（单位：秒*/
    public static int getRequestTime(){
    	// Whole seconds of the last finished request from either upload path, and 0 while one is
    	// in progress, since each upload resets it first.
    	return requestTime;
    }
    
    /** 保存bitmap到SD上 */
    public static void saveBmpToSd(Bitmap bm, String url) {
        if (null == bm) { return; }
        // Needs at least 10 MB free; with less, the bitmap is not saved and only a warning is
        // logged.
        if(FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()){
            Log.w(TourismApplication.TAG, "");
        }else{
        	String filename = convertUrlToFileName(url);
        	String dir = getDirectory(filename);
            File file = new File(dir + "/" + filename);
            try {
                // If the file already exists, createNewFile does nothing and FileOutputStream
                // truncates it, so the cached image is overwritten.
                file.createNewFile();
                OutputStream outStream = new FileOutputStream(file);
                try {
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    outStream.flush();
                } finally {
                    outStream.close();
                }
                Log.i(TourismApplication.TAG, "");
            } catch (FileNotFoundException e) {
                Log.w(TourismApplication.TAG, "");
                e.printStackTrace();
            } catch (IOException e) {
                Log.w(TourismApplication.TAG, "IOException");
                e.printStackTrace();
            }
        }
    }

    /** 将url转成文件名  */
    public static String convertUrlToFileName(String url) {
        String filename = url;
        try {
            filename = filename.replace("http://imgjam.com/", "");
            filename = filename.replace("/", "");
            filename = filename.replace(".", "1");
            filename = filename.replace(":", "-");
            filename = filename.replace("?", "@");

            // Shorten dir names
            if (filename.contains(ALBUMS)) {
                filename = filename.replace(ALBUMS, ALBUMS_CONV);
            }
            if (filename.contains(COVERS)) {
                filename = filename.replace(COVERS, COVERS_CONV);
            }
            if (filename.contains(RADIOS)) {
                filename = filename.replace(RADIOS, RADIOS_CONV);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("bai", "filename:"+filename);
        return filename;
    }
    
    /** 文件夹目录路径 */
    public static String getDirectory(String filename) {
        // mkdirs builds the whole chain and mkdir adds dat1, and both leave existing folders
        // alone, so the returned path ends in /dat1 with no trailing slash.
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        String dirPath = extStorageDirectory+"/"+JAMENDO_DIR;
        File dirFile=new File(dirPath);
        //如果文件夹不存在则创建
        dirFile.mkdirs();
        dirPath=dirPath+"/dat1";
        File dirFile1=new File(dirPath);
        dirFile1.mkdir();
        return dirPath;
    }
    
    /**  剩SD卡空间   */
    public static int freeSpaceOnSd() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Multiplying as doubles avoids int overflow; for example, 2,000,000 blocks of 4096 bytes
        // is 8,192,000,000 bytes, which divided by 1,048,576 is 7812.5 and is returned as 7812.
        double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat.getBlockSize()) / MB;
        return (int) sdFreeMB;
    }
    
    public static Bitmap getBitmapByPath(String filePath, BitmapFactory.Options opts) {
        // Returns null when the file is missing, decoding fails or memory runs out; for a missing
        // file fis stays null, and the exception from closing it is caught.
        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            File file = new File(filePath);
            fis = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(fis, null, opts);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }finally{
            try {
                fis.close();
            } catch (Exception e) {
                fis= null;
            }
        }
        return bitmap;
    }
    
    /**
     * 压缩图片
     * 
     * @param context
     * @param largeImagePath
     *            压缩前的文件绝对路径
     * @param thumbfilePath
     *            压缩后输出的文件绝对路径
     * @param square_size
     * @throws IOException
     */
    public static void createImageThumbnail(Context context, String largeImagePath,
            String thumbfilePath, int square_size, int quality) throws IOException {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = 1;
        // 创建最终图片的BitmapFactory对象
        bitmapOptions = new BitmapFactory.Options();
        // The first options object is replaced, so decoding uses a sample size of 2 and halves
        // each side; for example, 4000×3000 decodes to 2000×1500.
        bitmapOptions.inSampleSize = 2;

        int[] cur_img_size = new int[2]; // 原图片的尺寸
        int[] new_img_size = new int[2]; // 新的图片尺寸
        int rotatedDegree = 0; // 图片旋转的角度

        final File file = new File(largeImagePath);
        // Read from the original file's EXIF data before decoding, because the decoded bitmap
        // carries no orientation.
        rotatedDegree = readPictureDegree(file.getAbsolutePath());
        
        Bitmap cameraBitmap = BitmapFactory.decodeFile(largeImagePath, bitmapOptions);
        Bitmap cur_bitmap = cameraBitmap;

        // 解码失败时没有可旋转的图片
        if (cur_bitmap != null) {
            // Turns the pixels upright; a 90° turn swaps the sides, so 2000×1500 becomes
            // 1500×2000.
            cur_bitmap = rotaingImageView(rotatedDegree, cur_bitmap);
        }
        if (cur_bitmap != null) {
            cur_img_size[0] = cur_bitmap.getWidth();
            cur_img_size[1] = cur_bitmap.getHeight();
            // For example, with square_size 800, a 1500×2000 image gives ratio 0.4 and a 600×800
            // thumbnail.
            new_img_size = scaleImageSize(cur_img_size, square_size);
            Bitmap thb_bitmap = zoomBitmap(cur_bitmap, new_img_size[0], new_img_size[1]);

            // 将bitmap保存到指定目录
            saveBmpToPath(thb_bitmap, thumbfilePath);

            // 回收
            try {
                // Frees the rotated bitmap's pixels after the thumbnail has been written.
                cur_bitmap.recycle();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    
    
    private static void saveBmpToPath(Bitmap bm, String path) throws IOException {
        if (null == bm) { return; }
        // Overwrites any file at path; a missing parent folder makes FileOutputStream throw, and
        // that exception reaches createImageThumbnail's caller.
        OutputStream outStream = new FileOutputStream(path);
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
        } finally {
            outStream.close();
        }
    }

    /**
     * 缩放一个图片的大小
     * @param bitmap
     * @param w
     * @param h
     * @return
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        Bitmap newbmp = null;
        if (null != bitmap) {
            try {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Matrix matrix = new Matrix();
                // Width and height are scaled separately, so a target that does not keep the ratio
                // stretches the image; 2000×1500 to 600×450 uses 0.3 on both axes. On an error the
                // original bitmap is returned, and a null input returns null.
                float scaleWidht = ((float) w / width);
                float scaleHeight = ((float) h / height);
                matrix.postScale(scaleWidht, scaleHeight);
                newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return bitmap;
            }
        }
        return newbmp;
    }
    
    /** 等比例缩放
     * 输入原尺寸和变换后的尺寸
     * 返回图片的新尺寸
     * 新尺寸比率与旧尺寸比率一致
     * square_size 是新尺寸中长或宽的最大值 */
    public static int[] scaleImageSize(int[] img_size,
     int square_size) {

   // An image within the bound on both sides is returned as the same array object, never enlarged.
   if (img_size[0] <= square_size
     && img_size[1] <= square_size) {
    // The image is already smaller than the square
    return img_size;
   }
   // The ratio comes from the longer side, and casting truncates toward zero; for example,
   // 2000×1000 with square_size 800 gives ratio 0.4 and 800×400.
   double ratio = ((double) square_size)
     / (double) Math.max(img_size[0], img_size[1]);
   return new int[] { (int) (img_size[0] * ratio),
     (int) (img_size[1] * ratio) };
  }

	
    /*
     * 旋转图片
     * @param angle
     * @param bitmap
     * @return Bitmap
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // createBitmap with this matrix sizes the output to the rotated bounds, and the true flag
        // filters the pixels while resampling.
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    
    /**
     * 借助了ExifInterface 获取拍摄的图片旋转角度
     * 
     * @param path
     * @return
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            // When the file cannot be read the constructor throws IOException and 0 is returned,
            // and mirrored or transposed orientations also fall to the default of 0.
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

}
