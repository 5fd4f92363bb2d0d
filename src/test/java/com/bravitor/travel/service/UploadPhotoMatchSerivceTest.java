package com.bravitor.travel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bravitor.travel.api.PhotoMatchMsgEntity;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.stubs.FtpStubServer;
import com.bravitor.travel.util.ftpupload.FileUploadWithPreviewAndProgressBar;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/** The photo contest entry is posted only once all its pictures are on the FTP server. */
@RunWith(RobolectricTestRunner.class)
public class UploadPhotoMatchSerivceTest {

	@Test
	public void picturesGoUpOverFtpBeforeTheEntryIsPosted() throws Exception {
		FtpStubServer.start();
		final List<String> posts = new CopyOnWriteArrayList<String>();
		final List<String> names = new ArrayList<String>();
		final List<File> pictures = new ArrayList<File>();
		// The backend's entry form: each post is kept with whether every picture was complete on
		// the FTP server when it came. Other calls (the application's session) get an empty answer.
		HttpServer backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		backend.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					body.write(buf, 0, n);
				}
				byte[] answer = "{\"ret\":\"4\"}".getBytes("UTF-8");
				if (ex.getRequestURI().getPath().endsWith("shoot/shootAddNew.action")) {
					boolean complete = true;
					for (int i = 0; i < names.size(); i++) {
						complete &= FtpStubServer.file(names.get(i)).length() == pictures.get(i).length();
					}
					posts.add("complete=" + complete + " " + body.toString("UTF-8"));
				} else {
					answer = "{}".getBytes("UTF-8");
				}
				ex.sendResponseHeaders(200, answer.length);
				OutputStream out = ex.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		backend.start();
		String api = TourismGetApiImpl.GET_API;
		String ftp = TourismGetApiImpl.FTP_HOST;
		TourismGetApiImpl.GET_API = "http://127.0.0.1:" + backend.getAddress().getPort() + "/";
		TourismGetApiImpl.FTP_HOST = "127.0.0.1:" + FtpStubServer.PORT;
		try {
			Application app = RuntimeEnvironment.getApplication();
			PhotoMatchMsgEntity msg = new PhotoMatchMsgEntity();
			msg.setJingDianName("晋祠");
			msg.setLeiXing("3");
			msg.setContent("晨光");
			msg.setRealName("张三");
			msg.setMobile("13812345678");
			msg.setPicUploadTotal(2);
			ArrayList<String> tokens = new ArrayList<String>();
			Random random = new Random(1);
			for (int i = 0; i < 2; i++) {
				File picture = File.createTempFile("pic", ".jpg");
				byte[] bytes = new byte[300 * 1024 + i];
				random.nextBytes(bytes);
				FileOutputStream out = new FileOutputStream(picture);
				out.write(bytes);
				out.close();
				FileUploadWithPreviewAndProgressBar file = new FileUploadWithPreviewAndProgressBar(
						app, picture.getPath(), picture.getPath());
				UploadPhotoMatchSerivce.PHOTOMATCH_MSG.put(file.getTokenid(), msg);
				UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.put(file.getTokenid(), file);
				tokens.add(file.getTokenid());
				names.add(file.getTokenid() + ".jpg");
				pictures.add(picture);
			}

			Intent intent = new Intent(app, UploadPhotoMatchSerivce.class);
			intent.putStringArrayListExtra("uploadFiles", tokens);
			Robolectric.buildService(UploadPhotoMatchSerivce.class, intent).create().startCommand(0, 1);

			long end = System.currentTimeMillis() + 30000;
			while (!UploadPhotoMatchSerivce.PHOTOMATCH_MSG.isEmpty() && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}

			assertEquals(1, posts.size());
			String post = posts.get(0);
			assertTrue(post, post.startsWith("complete=true"));
			assertTrue(post, post.contains("\"picName\":\"" + names.get(0) + "\""));
			assertTrue(post, post.contains("\"picName\":\"" + names.get(1) + "\""));
			// Each finished picture was announced to the upload screen, and the entry left the maps.
			int announced = 0;
			for (Intent sent : shadowOf(app).getBroadcastIntents()) {
				if (UploadPhotoMatchSerivce.ACTION_UPLOADED.equals(sent.getAction())) {
					announced++;
				}
			}
			assertEquals(2, announced);
			assertTrue(UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.isEmpty());
		} finally {
			TourismGetApiImpl.GET_API = api;
			TourismGetApiImpl.FTP_HOST = ftp;
			backend.stop(0);
		}
	}
}
