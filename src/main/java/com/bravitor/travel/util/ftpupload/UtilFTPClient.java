/*
 * Connects to an FTP server and uploads one file, with resume support. connectServer opens the
 * connection, logs in and switches to passive binary mode, then returns a ready client or throws.
 * upload reads the remote file's size, seeks the local file past that many bytes, appends the rest
 * in buffer-sized chunks and reports to a TransforEventListener. An IOException thrown after the
 * connection is made becomes an uploadError call instead of being rethrown. The finally block logs
 * out and disconnects whenever the client is still connected.
 */
package com.bravitor.travel.util.ftpupload;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.EventListener;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class UtilFTPClient {
	
	private static String LOG_TAG = "UtilFTPClient";
	private static final int DEFAULT_BUFFER_SIZE = 1024 * 10;
	
	/**
	 * 连接FTP服务器
	 * 
	 * @param server
	 *            主机名
	 * @param user
	 *            用户名
	 * @param password
	 *            密码
	 * @return
	 * @throws IOException
	 */
	public final static FTPClient connectServer(String server, String user,
			String password) throws IOException {
		FTPClient ftp = new FTPClient();

		int reply;
		try {
			if (StringUtils.isNotBlank(server)) {
				// server must be "host:port", for example "host:2121" splits into "host" and 2121.
				// A value with no colon makes index 1 throw ArrayIndexOutOfBoundsException, which
				// this IOException handler does not catch.
				int port = Integer.valueOf(server.split(":")[1]);
				server = server.split(":")[0];
				ftp.connect(server, port);
				Log.i(LOG_TAG, "Connetct to " + server + " on " + port);
			} else {
				Log.i(LOG_TAG, "Parameters 'server' can not be empty!");
			}

			// 验证FTP服务器是否登录成功
			if (!ftp.login(user, password)) {
				ftp.logout();
				ftp.disconnect();
				Log.i(LOG_TAG, "Invalid user name or password!");
				throw new IOException("Invalid user name or password!");
			}

			Log.i(LOG_TAG, "Remote system is " + ftp.getSystemType());

			// This is the reply to the last command sent, the system-type query just above.
			reply = ftp.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				ftp.disconnect();
				Log.i(LOG_TAG, "FTP server refused connection!");
				throw new IOException("FTP server refused connection!");
			}

			// In passive mode the client opens the data connection. Binary type keeps the image
			// bytes unchanged.
			ftp.enterLocalPassiveMode();
			ftp.setFileType(FTP.BINARY_FILE_TYPE);			
			ftp.setBufferSize(DEFAULT_BUFFER_SIZE);		
		} catch (IOException e) {
			Log.i(LOG_TAG, e.getMessage());
			Log.i(LOG_TAG, "Unable to connect to remote server!");
			if (ftp.isConnected()) {
				ftp.disconnect();
			}
			throw e;
		}
		return ftp;
	}

	/**
	 * 文件上传,不支持多级目录创建。
	 * 使用时注意编码问题
	 * 
	 * @param server
	 *            远程服务器主机名
	 * @param user
	 *            用户名
	 * @param password
	 *            密码
	 * @param directory
	 *            远程服务器上的相对目录
	 * @param filename
	 *            上传后的文件名
	 * @param local
	 *            本地文件的全路径
	 * @param listener
	 *            进度监听器
	 * @throws IOException
	 */
	public static void upload(String server, String user, String password,
			String directory, String filename,
			File local, TransforEventListener listener) throws IOException {
		// Runs outside the try, so a connect or login failure propagates to the caller instead of
		// reaching uploadError.
		FTPClient ftp = connectServer(server, user, password);
		long trans = 0;
		int bufferSize = ftp.getBufferSize();
		byte[] buffer = new byte[bufferSize];
		RandomAccessFile raf = null;
		OutputStream outputstream = null;

		try {
			if (directory != null) {
				ftp.changeWorkingDirectory(directory);
			}
			
			// Random access
			raf = new RandomAccessFile(local, "r");
			FTPFile[] remotes = ftp.listFiles(filename);			
			// A single listing match is taken as an earlier partial upload, and its size becomes
			// the resume offset. For example, with 4096 of 10000 bytes already on the server, the
			// seek skips 4096 and the remaining 5904 are sent.
			if (remotes.length == 1) {				
				trans = remotes[0].getSize();				
			}
			
			if (trans > 0) {
				ftp.setRestartOffset(trans);
				// 开始断点进行上传
				raf.seek(trans);
				if (listener != null) {
					// The offset is reported once here, and each chunk's n afterwards, so a
					// listener that sums the values reaches the full file length.
					listener.onUploading(trans);
				}
			}
			
			// Appending extends the existing remote file, which matches the local seek when
			// resuming.
			outputstream = ftp.appendFileStream(filename);
			if (outputstream == null) {
				throw new IOException("transfer refused");
			}
			int n;
			
			while((n=raf.read(buffer)) != -1) {
				// The exit popups and the upload screen's delete stop an upload by interrupting its thread.
				if (Thread.interrupted()) {
					raf.close();
					outputstream.close(); // ends the transfer, else the logout below waits on it; a retry resumes here
					throw new java.io.InterruptedIOException("upload stopped");
				}
				outputstream.write(buffer, 0, n);
				trans += n;
				if (listener != null) {
					listener.onUploading(n);
				}
			}
			outputstream.flush();
			raf.close();			
			outputstream.close();		
			// Complete only once the server has accepted the transfer.
			if (!ftp.completePendingCommand()) {
				throw new IOException("transfer refused");
			}
			if (listener != null) {
				listener.onComplete();
			}
			Log.i(LOG_TAG, "The file has been uploaded successfully!");
		} catch (IOException e) {
			Log.i(LOG_TAG, e.getMessage());
			Log.i(LOG_TAG, "Failed to upload files!");
			if (listener != null) {
				listener.uploadError();
			}
		} finally {						
			// Covers exits that happen before the closes inside the try have run.
			closeQuietly(raf);
			closeQuietly(outputstream);
			if ((ftp != null) && (ftp.isConnected())) {
				ftp.logout();
				ftp.disconnect();
			}
		}
	}



	/**
	 * Logs and swallows close failures, so cleanup never replaces the upload's own outcome.
	 */
	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				Log.i(LOG_TAG, "Unable to close stream!");
			}
		}
	}

	/**
	 * 上传监听（回调，每次上传完成调用）
	 * 
	 * 
	 */
	public interface TransforEventListener extends EventListener {
		// listener th callback invoked
		void onUploading(long send);

		void onComplete();
		
		void uploadError();		
	}
}
