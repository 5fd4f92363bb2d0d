package com.bravitor.travel.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.activity.ActivityNewPhotoMatchSuccess;
import com.bravitor.travel.api.PhotoMatchMsgEntity;
import com.bravitor.travel.api.PicUploadInfoEntity;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.CustomMultiPartEntity;
import com.bravitor.travel.util.ExifUtil;
import com.bravitor.travel.util.ftpupload.FileUploadWithPreviewAndProgressBar;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Uploads the pictures of a photo-contest entry over FTP, then submits the entry.
 * The entry screen puts, for every picture token, the entry into PHOTOMATCH_MSG and the picture
 * into PHOTOMATCH_MSG_PIC_MSG, and starts this service with the tokens ("uploadFiles"). Each
 * finished picture is added to its entry's upload infos and announced to the upload screen by
 * broadcast; once all the entry's pictures (getPicUploadTotal) are up, the entry is posted to
 * the backend with their names. The upload screen sends "del" (a picture dropped) or "reload"
 * (retry a failed picture) with the token in "uploadFile". The maps are used on the main thread.
 */
public class UploadPhotoMatchSerivce extends Service {

	/** Broadcast action of the upload screen (ActivityNewPhotoMatchUpload.ACTION_NAME). */
	static final String ACTION_UPLOADED = "ActivityNewPhotoMatchUpload_Broadcast";

	public static Map<String, PhotoMatchMsgEntity> PHOTOMATCH_MSG = new HashMap<String, PhotoMatchMsgEntity>();
	public static Map<String, FileUploadWithPreviewAndProgressBar> PHOTOMATCH_MSG_PIC_MSG = new LinkedHashMap<String, FileUploadWithPreviewAndProgressBar>();
	public static Map<String, Thread> PHOTOMATCH_UPLOAD_THREADS = new HashMap<String, Thread>();

	private final Set<PhotoMatchMsgEntity> submitting = new HashSet<PhotoMatchMsgEntity>();
	private Handler mainHandler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mainHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		String flag = intent.getStringExtra("flag");
		String token = intent.getStringExtra("uploadFile");
		if ("del".equals(flag)) {
			PhotoMatchMsgEntity msg = PHOTOMATCH_MSG.remove(token);
			if (msg != null) {
				checkSubmit(msg);
			}
		} else if ("reload".equals(flag)) {
			FileUploadWithPreviewAndProgressBar file = PHOTOMATCH_MSG_PIC_MSG.get(token);
			if (file != null) {
				file.startUpload();
			}
		} else {
			List<String> tokens = intent.getStringArrayListExtra("uploadFiles");
			if (tokens != null) {
				for (String t : tokens) {
					FileUploadWithPreviewAndProgressBar file = PHOTOMATCH_MSG_PIC_MSG.get(t);
					if (file != null) {
						file.setOnFileUploadListener(new UploadListener(file));
						file.startUpload();
					}
				}
			}
		}
		return START_NOT_STICKY;
	}

	/** Posts the entry once all its pictures are up (an entry whose pictures were all dropped is let go). */
	private void checkSubmit(PhotoMatchMsgEntity msg) {
		if (submitting.contains(msg)) {
			return;
		}
		if (msg.getPicUploadTotal() <= 0) {
			finishEntry(msg, false);
		} else if (msg.getPicUploadInfos().size() >= msg.getPicUploadTotal()) {
			submitting.add(msg);
			submit(msg);
		}
	}

	private void submit(final PhotoMatchMsgEntity msg) {
		final String sessionId = TourismApplication.getInstance().getSESSIONID();
		new Thread(new Runnable() {
			public void run() {
				final int ret = post(msg, sessionId);
				mainHandler.post(new Runnable() {
					public void run() {
						submitting.remove(msg);
						Toast.makeText(UploadPhotoMatchSerivce.this,
								ret == 4 ? "摄影作品发布成功" : "摄影作品发布失败", Toast.LENGTH_SHORT).show();
						finishEntry(msg, ret == 4);
						if (ret == 4) { // stored: the contest's success (share) screen follows, as the form's own post did
							startActivity(new Intent(UploadPhotoMatchSerivce.this, ActivityNewPhotoMatchSuccess.class)
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						}
					}
				});
			}
		}).start();
	}

	/** The entry as ActivityNewPotoMatch posts it; the backend's "ret", 4 for success, -1 on failure. */
	private int post(PhotoMatchMsgEntity msg, String sessionId) {
		Charset utf8 = Charset.forName("UTF-8");
		try {
			CustomMultiPartEntity entity = new CustomMultiPartEntity(
					new CustomMultiPartEntity.ProgressListener() {
						public void transferred(long num) {
						}
					});
			if (msg.getJingDianID() != null && !"".equals(msg.getJingDianID())) {
				entity.addPart("jingdianId", new StringBody(msg.getJingDianID(), utf8));
			}
			entity.addPart("jingdianname", new StringBody(msg.getJingDianName(), utf8));
			entity.addPart("leiXing", new StringBody(msg.getLeiXing(), utf8));
			entity.addPart("content", new StringBody(msg.getContent(), utf8));
			if (msg.getWeizhi() != null) {
				entity.addPart("weizhi", new StringBody(msg.getWeizhi(), utf8));
			}
			if (msg.getJingDu() != null) {
				entity.addPart("jingDu", new StringBody(msg.getJingDu(), utf8));
			}
			if (msg.getWeiDu() != null) {
				entity.addPart("weiDu", new StringBody(msg.getWeiDu(), utf8));
			}
			entity.addPart("realName", new StringBody(msg.getRealName(), utf8));
			entity.addPart("mobile", new StringBody(msg.getMobile(), utf8));
			entity.addPart("sessionId", new StringBody(String.valueOf(sessionId), utf8));
			StringBuilder sb = new StringBuilder("[");
			List<PicUploadInfoEntity> infos = msg.getPicUploadInfos();
			for (int i = 0; i < infos.size(); i++) {
				PicUploadInfoEntity info = infos.get(i);
				if (i != 0) {
					sb.append(",");
				}
				sb.append("{\"picName\":\"" + info.getName() + "\",\"device\":\""
						+ info.getDevice() + "\",\"widthPix\":\"" + info.getWidthPix()
						+ "\",\"heightPix\":\"" + info.getHeightPix() + "\",\"tags\":\""
						+ info.getTags() + "\"}");
			}
			sb.append("]");
			entity.addPart("tuPianSize", new StringBody(sb.toString(), utf8));

			HttpPost httpPost = new HttpPost(TourismGetApiImpl.getGET_API()
					+ "service/activity/shoot/shootAddNew.action");
			httpPost.setEntity(entity);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
				HttpResponse response = httpClient.execute(httpPost);
				if (response.getStatusLine().getStatusCode() == 200) {
					String result = URLDecoder.decode(EntityUtils.toString(response.getEntity(), "UTF-8"), "UTF-8");
					return Integer.valueOf(new JSONObject(result).getString("ret"));
				}
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Lets an entry go: when it was posted, its pictures leave the maps and the copies made for
	 * upload (a file other than the picture it stands for) are deleted. Stops when nothing is left.
	 */
	private void finishEntry(PhotoMatchMsgEntity msg, boolean posted) {
		Iterator<Map.Entry<String, PhotoMatchMsgEntity>> it = PHOTOMATCH_MSG.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, PhotoMatchMsgEntity> entry = it.next();
			if (entry.getValue() == msg && posted) {
				FileUploadWithPreviewAndProgressBar file = PHOTOMATCH_MSG_PIC_MSG.remove(entry.getKey());
				PHOTOMATCH_UPLOAD_THREADS.remove(entry.getKey());
				if (file != null && !file.getFileSrc().equals(file.getmPicUrl())) {
					file.delFile();
				}
				it.remove();
			}
		}
		if (PHOTOMATCH_MSG.isEmpty() && submitting.isEmpty()) {
			stopSelf();
		}
	}

	/** Follows one picture's upload: shows its state on the upload screen's row and collects it into its entry. */
	private class UploadListener implements FileUploadWithPreviewAndProgressBar.OnFileUploadListener {

		private final FileUploadWithPreviewAndProgressBar file;
		private TextView textView;
		private long sent;

		UploadListener(FileUploadWithPreviewAndProgressBar file) {
			this.file = file;
		}

		public void setTextView(TextView tv) {
			textView = tv;
		}

		public void onUploading(long send) {
			sent += send;
			long length = file.getFileLength();
			if (textView != null && length > 0) {
				textView.setText("上传中......" + Math.min(100, sent * 100 / length) + "%");
			}
		}

		public void onUploadComplete(String fileName, String url, String tokenid) {
			if (textView != null) {
				textView.setText("已完成");
			}
			PhotoMatchMsgEntity msg = PHOTOMATCH_MSG.get(tokenid);
			if (msg != null) {
				ExifUtil exifUtil = new ExifUtil(url);
				PicUploadInfoEntity info = new PicUploadInfoEntity();
				info.setDevice(exifUtil.getModel());
				info.setWidthPix(exifUtil.getWidth());
				info.setHeightPix(exifUtil.getHeight());
				info.setTags(exifUtil.getTags());
				info.setName(fileName);
				msg.getPicUploadInfos().add(info);
			}
			Intent intent = new Intent(ACTION_UPLOADED);
			intent.putExtra("tokenid", tokenid);
			sendBroadcast(intent);
			if (msg != null) {
				checkSubmit(msg);
			}
		}

		public void onUploadError(String tokenid) {
			sent = 0;
			if (textView != null) {
				textView.setText("图片上传失败请重新上传");
			}
		}
	}
}
