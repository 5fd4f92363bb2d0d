/*
 * Starts FTP uploads on background threads and holds small helpers for file names and sizes.
 * doUploadFile names the remote file tokenid.suffix and registers the thread under tokenid in
 * UploadPhotoMatchSerivce's thread map before starting it. The upload's callbacks are forwarded to
 * the given Handler as Bundle messages keyed "send", "complete" or "exception".
 */
package com.bravitor.travel.util.ftpupload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.service.UploadPhotoMatchSerivce;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 图片破上传对象
 */
public class UtilFile {
	
	/**
	 * 上传文件方法
	 */
	public static void doUploadFile(final String tokenid, final File uploadFile, final Context context,
			final Handler handler) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					String fileType = UtilFile.getSuffix(uploadFile.getName());
					String fileName = tokenid + "." + fileType;
					UtilFTPClient.upload(TourismGetApiImpl.FTP_HOST, TourismGetApiImpl.FTP_USER,
							TourismGetApiImpl.FTP_PWD, null, fileName, uploadFile,
							new UtilFTPClient.TransforEventListener() {
								public void onUploading(long send) {
									Message msg = new Message();
									msg.getData().putLong("send", send);
									handler.sendMessage(msg);												
								}
								public void onComplete() {
									Message msg = new Message();
									msg.getData().putBoolean("complete", true);
									handler.sendMessage(msg);
								}
								
								public void uploadError() {
									Message msg = new Message();
									msg.getData().putBoolean("exception", true);
									handler.sendMessage(msg);
								}
							});
				} catch (Exception e) {
					// Reached for failures thrown by upload itself, such as connect or login
					// errors. The key matches the handler's containsKey check even though the
					// value here is a String.
					e.printStackTrace();
					Message msg = new Message();
					msg.getData().putString("exception", e.getMessage());
					handler.sendMessage(msg);
				}
			}
		});
		// 将上传文件的唯一标识的tokenid加入的该缓存列表内
		UploadPhotoMatchSerivce.PHOTOMATCH_UPLOAD_THREADS.put(tokenid, thread);
		// The thread is registered before it starts, so code that stops uploads by tokenid can
		// find it as soon as it runs.
		thread.start();
	}
	
	public static String getFilenNameFromUrl(String url) {
		// "a/b/c.jpg" gives start 4 and returns "c.jpg". With no slash, lastIndexOf gives -1,
		// start is 0, and the whole string is returned.
		int start = url.lastIndexOf("/") + 1;
		return url.substring(start, url.length());
	}
	
	/**
	 * 获取文件后缀名
	 * @param fileName
	 * @return
	 */
	public static String getSuffix(String fileName) {
		if (fileName.indexOf(".") > 0) {
			return fileName.substring(fileName.lastIndexOf(".") + 1);
		}
		// Returns "*" when there is no usable dot, whereas
		// FileUploadWithPreviewAndProgressBar.getSuffix returns null.
		return "*";
	}

	/**
	 * 把文件大小转换成带KB、MB的文本
	 * @param fileS
	 * @return
	 */
	public static String formatFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("0.0");
		String fileSizeString = "";
		// Uses one decimal place. For example, 1536 is not below 1024 but is below 1048576, so it
		// becomes "1.5KB".
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}	
}
