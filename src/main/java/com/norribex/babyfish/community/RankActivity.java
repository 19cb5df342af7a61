/*
 * Shows a ranking web page in a WebView with JavaScript on, using cached content when offline.
 * When loading fails, a tap-to-reload error view is inserted at the top of the WebView's parent. A
 * later load that finishes without error removes it. isSuccess and isErrorExist carry this state
 * between the WebView callbacks.
 */
package com.norribex.babyfish.community;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norribex.babyfish.base.BaseActivity;
import com.norribex.babyfish.base.util.NetWorkUtil;
import com.norribex.babyfish.volley.data.RequestManager;
import com.norribex.leyubaby.R;

/**
 * 宝贝达人榜
 * 
 */
public class RankActivity extends BaseActivity {
	private WebView wv;
	private String html_url = "http://res.sample-host.example/php/show/cutebaby.php";
	/**
	 * Cleared by an error during a load and set back to true when the load finishes.
	 */
	private boolean isSuccess = true;
	/**
	 * True while the error view is in the parent; it keeps the view from being added twice.
	 */
	private boolean isErrorExist = false;
	private View mErrorView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.rank_layout);
		hideAll_Tv();
		setbtn_leftRes(R.drawable.top_left_back);
		setView_leftLis(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		wv = (WebView) findViewById(R.id.id_rank_wv);
		wv.getSettings().setJavaScriptEnabled(true);
		if (NetWorkUtil.isNetworkAvailable(this)) {
			wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			// Offline, cached content is used whenever present regardless of age, with the network
			// as the fallback.
			wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		wv.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps followed links inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				isSuccess = false;
				if (!isErrorExist) {
					showErrorPage();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// An error in the same load leaves isSuccess false, so the error view stays.
				// Setting it back afterwards lets the next clean load, such as a reload from the
				// error view, remove it.
				if (isSuccess && isErrorExist) {
					hideErrorPage();
				}
				isSuccess = true;
			}

		});
		wv.loadUrl(html_url);
	}

	protected void showErrorPage() {
		// The WebView's parent must be a LinearLayout. The error view goes in at index 0, above
		// the WebView, at full size.
		LinearLayout webParentView = (LinearLayout) wv.getParent();
		initErrorPage();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		webParentView.addView(mErrorView, 0, lp);

		isErrorExist = true;
	}

	protected void hideErrorPage() {

		LinearLayout webParentView = (LinearLayout) wv.getParent();
		// Index 0 must still hold the error view added by showErrorPage.
		webParentView.removeViewAt(0);
		isErrorExist = false;
	}

	/*
	 * 显示断网或是其他的错误需要刷新，点击后刷新当前页面
	 */
	protected void initErrorPage() {
		// Inflated once and reused, so repeated errors keep one view and one click listener.
		if (mErrorView == null) {
			mErrorView = View.inflate(this, R.layout.online_error, null);
			RelativeLayout rl = (RelativeLayout) mErrorView
					.findViewById(R.id.id_net_error);
			rl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					wv.reload();
				}
			});
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		RequestManager.cancelAll(this);
	}
}
