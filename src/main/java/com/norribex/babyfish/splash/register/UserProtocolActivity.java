/*
 * Shows the user agreement page in a WebView under the shared title bar, and swaps in an inflated
 * error view while loads fail. onCreate runs initView before initData because initData uses the
 * WebView found there. initData then picks the cache mode from connectivity, installs a client and
 * starts the load. The client callbacks and the show and hide methods share two flags, which keep
 * at most one error view in the WebView's parent and remove it after the next clean load.
 */
package com.norribex.babyfish.splash.register;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norribex.babyfish.base.BaseActivity;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.leyubaby.R;

/**
 * 用户协议页面
 */

public class UserProtocolActivity extends BaseActivity {
    private String protocol_url="https://res.vendor.example/app/users/agreement.html";
    private WebView mWebView;
    private View mErrorView;
    private boolean isSuccess=true;
    private boolean isErrorExist=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.protocol_layout);
        initView();
        initListener();
        initData();
    }
    private void initData() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Online, pages load normally; offline, cached copies are used even when stale, so a page
        // seen on an earlier visit can still appear.
        if (ToolUtil.isNetworkAvailable(this)){
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }else {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every followed link inside this WebView; returning true tells the system
                // the host has handled the URL.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                isSuccess=false;
                // This callback can fire more than once per load; the flag stops the same error
                // view from being added to the parent a second time, which addView would reject
                // because the view already has a parent.
                if (!isErrorExist){
                    showErrorPage();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Example: an offline load reports an error, so this finish skips hiding and only
                // resets isSuccess; after a retry, the clean reload arrives here with both flags
                // true and removes the error view.
                if (isSuccess){
                    if (isErrorExist){
                        hideErrorPage();
                    }
                }
                isSuccess=true;
            }
        });
        mWebView.loadUrl(protocol_url);
    }
    private void initListener() {
        setView_leftLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                overridePendingTransition(R.anim.activity_stay_back, R.anim.activity_down_close);
            }
        });

    }
    private void initView() {
        hiderightTitleView();
        setCenterTitle(R.string.protocol);
        mWebView= (WebView) findViewById(R.id.id_protocol_wv);
    }
    /**
     * 展示本地错误页面
     */
    protected void showErrorPage() {
        // The cast requires the WebView's parent to be a LinearLayout; index 0 places the error
        // view ahead of the WebView.
        LinearLayout webParentView = (LinearLayout) mWebView.getParent();
        initErrorPage();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webParentView.addView(mErrorView, 0, lp);
        isErrorExist = true;
    }
    /**
     * 隐藏本地错误页面
     */
    protected void hideErrorPage() {
        LinearLayout webParentView = (LinearLayout) mWebView.getParent();
        // Removes index 0 on the assumption that showErrorPage put the error view there, which is
        // why callers check isErrorExist first.
        webParentView.removeViewAt(0);
        isErrorExist = false;
    }
    /**
     * 问题页面
     */
    protected void initErrorPage() {
        // Inflates the view once and reuses it, so the retry listener is attached only one time.
        if (mErrorView==null){
          mErrorView = View.inflate(this, R.layout.online_error, null);
            //重新加载
            RelativeLayout rl= (RelativeLayout) mErrorView.findViewById(R.id.id_net_error);
         rl.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 mWebView.reload();
             }
         });
        }
    }
}
