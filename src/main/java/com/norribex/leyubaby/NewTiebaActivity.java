/*
 * Shows a web page or a filtered grid of article tiles, switched by a row of tabs. On creation the
 * layout and a font asset load, then initView builds every tile from four parallel string-array
 * resources and wires the tab row to onClick(int). It also sets up the web view and asks the
 * server for the page URL to load. Tab 0 shows the web view. Any other tab hides the web view and
 * rebuilds the grid adapter over the tiles whose type matches that tab, logging an analytics
 * event.
 */
package com.norribex.leyubaby;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import com.norribex.leyubaby.tieba.NewTiebaAdapter;
import com.norribex.leyubaby.tieba.TiebaGridView;
import com.norribex.leyubaby.tieba.TiebaItemObj;
import com.norribex.leyubaby.view.ProgressWebView;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.network.RequestUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.sys.view.SearchTipsGroupView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewTiebaActivity extends Base_Bar_Activity implements
		 View.OnClickListener,SearchTipsGroupView.OnItemClick {
	/**
	 * Parallel arrays, so entry i of each describes tile i.
	 */
	private String[] arr_type;
	private String[] arr_title;
	private String[] arr_src;
	private String[] arr_url;
	/**
	 * Tab labels. Their order sets the positions that onClick(int) and getSelectList receive.
	 */
	private String[] items;
	private TiebaGridView newtieba_gridview;
	private NewTiebaAdapter adapter;
	private List<TiebaItemObj> allList;
	/**
	 * Tiles for the current non-zero tab. After the first tab change this is the list the grid
	 * adapter wraps.
	 */
	private List<TiebaItemObj> selectList = new ArrayList<TiebaItemObj>();
    private ProgressWebView mWebView;
	private Typeface typeFace;
	private SearchTipsGroupView view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newtieba_layout);
		typeFace=Typeface.createFromAsset(getAssets(),"Hiragino.otf");
		initView();
	}

	protected void initView() {
		arr_type = getResources().getStringArray(R.array.newtieba_item_type);
		arr_title = getResources()
				.getStringArray(R.array.newtieba_item_title);
		arr_src = getResources().getStringArray(R.array.newtieba_item_src);
		arr_url = getResources().getStringArray(R.array.newtieba_item_url);
		allList = new ArrayList<TiebaItemObj>();
		// The loop is bounded by the title count, so the type, src and url arrays need at least as
		// many entries or indexing throws.
		for (int i = 0; i < arr_title.length; i++) {
			TiebaItemObj obj = new TiebaItemObj(arr_type[i], arr_title[i],
					arr_src[i], arr_url[i]);
			allList.add(obj);
		}
		items = getResources().getStringArray(R.array.newtieba_arr);
		setActionBarTitle(R.string.teiba);
		setShowActionBarLeft(true, R.drawable.jiantou_left);
	    view = (SearchTipsGroupView) findViewById(R.id.search_tips);
		// Passing this makes onClick(int) the tab callback, with the typeface applied to the
		// labels.
		view.initViews(items, typeFace, this);
		newtieba_gridview = (TiebaGridView) findViewById(R.id.newtieba_gridview);
		newtieba_gridview.setFocusable(false);
		// The first adapter wraps the full tile list before any tab is chosen.
		adapter = new NewTiebaAdapter(this, newtieba_gridview, allList);
		mWebView = (ProgressWebView) findViewById(R.id.webview);
		WebSettings mWebSettings = mWebView.getSettings();
		// Wide viewport plus overview mode lays a page out at its declared width and zooms out to
		// fit the screen.
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebView.setProgressCallback(new ProgressWebView.ProgressCallBack() {
			@Override
			public void onProgressChanged(int newProgress) {
			}
		});
		// Offline, prefer cached pages
		if (ToolUtil.isNetworkAvailable(this))
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		else
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		RequestUtil.getRequestUtil().addRequest(
				this,
				1,
				"https://api.app.example/mCloud_Social/v1/moments/get_theproduct",
				null,
				null,
				0,
				new RequestUtil.MyResponseListener() {

					@Override
					public void responseData(String response, SuccuceBean sBean) {
						// Only a non-null response whose result code equals E_0000, ignoring case,
						// leads to a page load.
						if (response != null && sBean != null) {
							if (sBean.getRes_code().equalsIgnoreCase(
									"E_0000")) {
								
								// The response carries the page to show in the web view
								try {
									// getString throws JSONException when the key is missing; the
									// catch below prints it, so nothing loads. An empty URL also
									// loads nothing.
									String url=new JSONObject(response).getString("url");
									new JSONObject(response).optString("versions");
									if(url!=null &&!url.equals("")){
										mWebView.loadUrl(url);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else {
							new SuccuceBean(
									"E_60000",
									LeYuApplication.getContext().getResources()
											.getString(R.string.code_netwrok_fail));
						}
					}
				}, new RequestUtil.MyErrorResponseListener() {
					@Override
					public void errorResponse(SuccuceBean error) {
					}
				});
	}

	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_stay_back,
				R.anim.activity_right_close);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * The visibility check skips redundant calls, and a null view is ignored. INVISIBLE keeps the
	 * view's layout space.
	 */
	protected void hideView(View view) {
		if (null != view && view.getVisibility() != View.INVISIBLE) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	protected void showView(View view) {
		if (null != view && view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(int position) {
		if(position == 0){
			// Clearing empties the list held by an adapter built in the else branch. Before any
			// such tab, the adapter still wraps allList and selectList is a separate empty list,
			// so allList is untouched.
			selectList.clear();
			adapter.notifyDataSetChanged();
			mWebView.setVisibility(View.VISIBLE);
			newtieba_gridview.setVisibility(View.GONE);
		}else{
			mWebView.setVisibility(View.GONE);
			newtieba_gridview.setVisibility(View.VISIBLE);
			// A new list and adapter are built on every tab change rather than refreshing the old
			// adapter.
			selectList = getSelectList(position, allList);
			adapter = new NewTiebaAdapter(this, newtieba_gridview, selectList);
			newtieba_gridview.setAdapter(adapter);
		}
		
	}

	/**
	 * Maps a tab position to a type and an analytics event, then filters allList. Example:
	 * position 3 sets type FEVER, logs knowFever, and returns every tile whose type equals FEVER,
	 * in resource order. A position outside 0 to 8 keeps type ALL.
	 */
	private List<TiebaItemObj> getSelectList(int position,
			List<TiebaItemObj> allList) {
		List<TiebaItemObj> list = new ArrayList<TiebaItemObj>();
		String type="ALL";
		switch (position) {
		case 0:
			type="ALL";
			list=allList;
			MobclickAgent.onEvent(this, "feverTempAll");
			break;
		case 1:
			type="MEASUREMENT";
			MobclickAgent.onEvent(this, "correctTemperature");
			break;
		case 2:
			type="PUZZLED";
			MobclickAgent.onEvent(this, "feverishDoubts");
			break;
		case 3:
			type="FEVER";
			MobclickAgent.onEvent(this, "knowFever");
			break;
		case 4:
			type="ILLNESS";
			MobclickAgent.onEvent(this, "relatedDiseases");
			break;
		case 5:
			type="FEBRIFUGE";
			MobclickAgent.onEvent(this, "febrifuge");
			break;
		case 6:
			type="COOLING";
			MobclickAgent.onEvent(this, "physicalCooling");
			break;
		case 7:
			type="LOOKAFTER";
			MobclickAgent.onEvent(this, "feverDiet");
			break;
		case 8:
			type="THERMOREGULATION";
			MobclickAgent.onEvent(this, "temperatureExpose");
			break;
		default:
			break;
		}
		for (TiebaItemObj obj : allList) {
			// equals is case-sensitive, so resource types must match these constants exactly.
			if (obj.getType().equals(type)) {
				list.add(obj);
			}
		}
		return list;
	}

}
