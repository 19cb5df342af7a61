/*
 * A WebView that owns a thin horizontal progress bar as a child view. The WebChromeClient updates
 * the bar on each progress change, hides it once progress reaches 100, and shows it again when a
 * later load reports less. An optional callback receives the same values.
 */
package com.norribex.leyubaby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的 WebView：进度每变一次通知 ProgressCallBack，加载完后进度条隐藏；
 * 页面里的链接在本 WebView 中打开。
 */
public class ProgressWebView extends WebView {

	private final ProgressBar mProgressBar;
	private ProgressCallBack mCallBack;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				getResources().getDisplayMetrics());
		// Placed at 0,0 with full width and the 3 dp height converted to pixels above.
		addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
		// Callers that set their own clients replace these, and replacing the chrome client stops
		// the bar updates.
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
				if (mCallBack != null) {
					mCallBack.onProgressChanged(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	public void setProgressCallback(ProgressCallBack callBack) {
		mCallBack = callBack;
	}

	public interface ProgressCallBack {
		void onProgressChanged(int newProgress);
	}
}
