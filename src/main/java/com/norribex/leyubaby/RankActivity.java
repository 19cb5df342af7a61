/*
 * Shows one web page in a WebView. The page is either a built-in default address or an http/https
 * "url" passed in the intent. A MomentDialog stays up while a page loads. If loading fails, an
 * inflated error view is placed above the WebView, and tapping it reloads the page. The
 * WebViewClient callbacks and the error page methods share the isSuccess and isErrorExist flags to
 * decide when to add or remove that view. An intent whose type equals ToolUtil.ADVERTISE marks the
 * screen so that going back also opens CommunityActivity.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norribex.network.RequestManager;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.MomentDialog;

public class RankActivity extends Base_Bar_Activity {
    private WebView wv;
    /**
     * Default page. onCreate replaces it only when the intent supplies an http or https URL.
     */
    private String html_url = "http://res.example/php/show/cutebaby.php" ;
    private MomentDialog dialog;
    /**
     * Set to false by onReceivedError, then read and reset to true in onPageFinished, so it tells
     * whether the load that just finished failed.
     */
    private boolean isSuccess = true;
    private View mErrorView;
    /**
     * True while mErrorView sits at index 0 of the WebView's parent. It stops the error view from
     * being added twice and ensures hideErrorPage removes a child only when one was added.
     */
    private boolean isErrorExist = false;
    private boolean isAdvertise = false;

    protected void ActionbarLeftClick(View v) {
        super.ActionbarLeftClick(v);
        onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rank_layout);
        this.dialog = new MomentDialog(this);

        Intent intent = getIntent();
        // A URL with any other scheme, such as file or javascript, is ignored and the default page
        // stays.
        if (ToolUtil.checkString(intent.getStringExtra("url"))
                && isWebUrl(intent.getStringExtra("url"))) {
            this.html_url = intent.getStringExtra("url");
        }

        if (intent.getType() != null && intent.getType().equals(ToolUtil.ADVERTISE)) {
            this.isAdvertise = true;
        }
        setShowActionBarLeft(false);
        setShowActionBarRigth(false);
        setActionBarLefttext(R.string.back, R.color.statusbar_titleColor);
        this.wv = ((WebView) findViewById(R.id.id_rank_wv));
        // JavaScript and DOM storage are turned on for the page. File and content-provider access
        // are turned off for this WebView.
        this.wv.getSettings().setJavaScriptEnabled(true);
        this.wv.getSettings().setUseWideViewPort(true);
        this.wv.getSettings().setLoadWithOverviewMode(true);
        this.wv.getSettings().setDomStorageEnabled(true);
        this.wv.getSettings().setAllowFileAccess(false);
        this.wv.getSettings().setAllowContentAccess(false);
        // Offline, LOAD_CACHE_ELSE_NETWORK serves cached copies when they exist.
        if (NetWorkUtil.isNetworkAvailable(this))
            this.wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        else {
            this.wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // A failed load runs onPageStarted, then onReceivedError (error view added, isSuccess
        // false), then onPageFinished, which keeps the error view and resets isSuccess. A later
        // reload that succeeds reaches onPageFinished with isSuccess true and isErrorExist true,
        // so the error view is removed.
        this.wv.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs at every page start, including reloads started from the error view, so the
                // dialog is shown again each time.
                RankActivity.this.dialog.show();
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes link taps and redirects load inside this WebView instead
                // of being handed to another app.
                return false;
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                RankActivity.this.dialog.dismiss();
                RankActivity.this.isSuccess = false;
                if (!RankActivity.this.isErrorExist)
                    RankActivity.this.showErrorPage();
            }

            public void onPageFinished(WebView view, String url) {
                if ((RankActivity.this.isSuccess) && (RankActivity.this.isErrorExist)) {
                    RankActivity.this.hideErrorPage();
                }
                RankActivity.this.isSuccess = true;
                RankActivity.this.dialog.dismiss();
            }
        });
        // The cache mode chosen above is fixed for this screen; it is not checked again if
        // connectivity changes later.
        this.wv.loadUrl(this.html_url);
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * The WebView's parent must be a LinearLayout. The error view goes in at index 0, filling the
     * parent, above the WebView.
     */
    protected void showErrorPage() {
        LinearLayout webParentView = (LinearLayout) this.wv.getParent();
        // Inflates the error view only the first time; later errors reuse the same instance.
        initErrorPage();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webParentView.addView(this.mErrorView, 0, lp);
        this.isErrorExist = true;
    }

    protected void hideErrorPage() {
        LinearLayout webParentView = (LinearLayout) this.wv.getParent();
        // Removes whatever child is first. This is correct only because onPageFinished calls it
        // only while isErrorExist is true, which means the error view occupies index 0.
        webParentView.removeViewAt(0);
        this.isErrorExist = false;
    }

    /**
     * The click handler set here calls reload, which runs the page start, error and finish
     * callbacks again.
     */
    protected void initErrorPage() {
        if (this.mErrorView == null) {
            this.mErrorView = View.inflate(this, R.layout.online_error, null);
            RelativeLayout rl = (RelativeLayout) this.mErrorView
                    .findViewById(R.id.id_net_error);
            rl.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    RankActivity.this.wv.reload();
                }
            });
        }
    }

    /**
     * Advertise launches first open CommunityActivity and then let the normal back handling finish
     * this screen.
     */
    public void onBackPressed() {
        if (this.isAdvertise) {
            Intent intent = new Intent(this, CommunityActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    /**
     * Runs on every stop, not only when the screen closes, so RequestManager.cancelAll receives
     * this activity each time it leaves view.
     */
    protected void onStop() {
        super.onStop();
        RequestManager.cancelAll(this);
    }

    /**
     * The WebView is destroyed before super.onDestroy runs.
     */
    protected void onDestroy() {
        if (this.wv != null) {
            this.wv.destroy();
        }
        super.onDestroy();
    }
}
