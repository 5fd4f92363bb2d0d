/*
 * Loads the page named by the "url" extra into a WebView with JavaScript enabled. Its client keeps
 * followed links inside that view and shows a progress dialog from each page start until the page
 * finishes. Back steps through the WebView's history before leaving the screen, and onDestroy
 * dismisses a dialog that is still showing.
 */
package com.bravitor.travel.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravitor.travel.BaseMenuNewActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.widget.MyProgressDialog;

/**
 * 网页：显示调用者在"url"里给的页面，底部菜单的"资讯"也是它。页面里的链接仍在这里打开。
 */
public class WebPartActivity extends BaseMenuNewActivity {

	private WebView mWebView;
	private Dialog mProgressDialog;

	@Override
	protected void onCreatOverride(Bundle savedInstanceState) {
		TourismApplication.getInstance().addActivity(this);
		mProgressDialog = MyProgressDialog.creatDialog(this, "加载中...", true, true);
		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in the same view and returning true keeps navigation here
				// instead of passing the link to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The isShowing check stops a second page start from calling show again while the
				// dialog is already up.
				if (mProgressDialog != null && !mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The dialog closes on finish whether or not it was opened by this page's start.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				super.onPageFinished(view, url);
			}
		});
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public int getContentViewLayoutResId() {
		return R.layout.web;
	}

	/** 底部菜单里"资讯"是当前项 */
	@Override
	public int getButtonType() {
		return 0;
	}

	/** 网页里能后退时先后退 */
	@Override
	public void onBackPressed() {
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when the activity ends is closed here, so it does not outlive its
		// window.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public String getPageCode() {
		return "PN00002";
	}
}
