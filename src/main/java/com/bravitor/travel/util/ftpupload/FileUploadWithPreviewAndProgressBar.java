/*
 * Wraps the upload of one local file. startUpload hands the file, a generated token id and a
 * main-thread Handler to UtilFile.doUploadFile, which runs the transfer on a worker thread and
 * posts Bundle messages back. The Handler turns those messages into listener callbacks and state.
 * "send" sets flag to "1", "complete" sets flag "3" and isComplete, and "exception" sets flag "2"
 * and clears isStart so that startUpload can run again. The remote file name is the token id plus
 * the local path's suffix.
 */
package com.bravitor.travel.util.ftpupload;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.io.File;

/**
 * FTP图片上传实现类
 */
public class FileUploadWithPreviewAndProgressBar {
    
    private String mSrc;
    private String mPicUrl;
    private long send;
    private Context mContext;
    private File mFile;
    private boolean isStart = false;
    private boolean isComplete = false;
    private OnFileUploadListener onUploadListener;
    private String flag = "0";
    
    /**
     * Created with no Looper argument, so it binds to the constructing thread's looper and the
     * listener callbacks run on that thread.
     */
    private Handler progressBarHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg != null && msg.getData() != null && !msg.getData().isEmpty()) {
                Bundle bundle = msg.getData();
                if (bundle.containsKey("send")) {
                    // Holds only the value from the latest message. UtilFTPClient.upload reports
                    // the resume offset first and then each chunk's byte count, not a running
                    // total.
                    send = msg.getData().getLong("send");
                    if (onUploadListener != null) {
                        onUploadListener.onUploading(send);
                    }
                    setFlag("1");
                } else if (bundle.containsKey("complete")) {
                    setFlag("3");
                    isComplete = true;
                    if (onUploadListener != null) {
                        onUploadListener.onUploadComplete(tokenid + "." + getSuffix(), mPicUrl, tokenid);
                    }
                } else if (bundle.containsKey("exception")) {
                    setFlag("2");
                    isStart = false;
                    if (onUploadListener != null) {
                        onUploadListener.onUploadError(tokenid);
                    }
                }
            }
        };	
    };	   
	
	/**
	 * A fresh id for each instance. It names the remote file and keys the upload thread registry,
	 * so a retry on the same instance resumes the same remote file.
	 */
	private String tokenid = UUIDGenerator.getUUID();

	/**
	 * 初始化
	 * @param pContext
	 * @param pSrc 文件路径
	 */
	public FileUploadWithPreviewAndProgressBar(Context pContext, String pSrc, String pUrl) {
		mContext = pContext;		
		mSrc = pSrc;
		mPicUrl = pUrl;
		mFile = new File(mSrc);
	}
	
	public void setOnFileUploadListener(OnFileUploadListener pListener) {
		this.onUploadListener = pListener;
	}
	
	public String getFileSrc() {
		return mSrc;
	}

	/**
	 * 要上传的文件大小
	 * @return
	 */
	public long getFileLength() {
		if (mFile.exists()) {
			return mFile.length();
		} else {
			return 0;
		}
	}

	/**
	 * 开始上传文件
	 */
	public void startUpload() {
		if (!isStart) {
			if (mFile.exists()) {
				UtilFile.doUploadFile(tokenid, mFile, mContext, progressBarHandler);
			}
			// Set even when the file does not exist, so later calls return early without sending
			// anything.
			isStart = true;
		}
	}
	
	/**
	 * 删除上传成功的文件
	 */
	public void delFile() {
		if (mFile.exists()) {
			mFile.delete();
		}
	}
	
	/**
	 * 是否上传成功
	 * @return
	 */
	public boolean isComplete() {
		if (tokenid != null && isComplete) {
			return true;
		}
		return false;
	}

	public String getTokenid() {
		return tokenid;
	}

	/**
	 * 获取上传文件后缀
	 * @return
	 */
	public String getSuffix() {
		if (mSrc.indexOf(".") > 0) {
			// For example, "/sd/a.b.jpg" gives "jpg". A path with no dot, or whose only dot is the
			// first character, returns null, so the completion file name would end in ".null".
			return mSrc.substring(mSrc.lastIndexOf(".") + 1);
		}
		return null;
	}

	/**
	 * 上传监听
	 *
	 */
	public interface OnFileUploadListener {
		void onUploading(long send);
		void onUploadComplete(String fileName, String url, String tokenid);
		void onUploadError(String tokenid);
		void setTextView(TextView tv);
	}

	public OnFileUploadListener getOnUploadListener() {
		return onUploadListener;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getmPicUrl() {
		return mPicUrl;
	}

	public void setmPicUrl(String mPicUrl) {
		this.mPicUrl = mPicUrl;
	}
	
	
}
