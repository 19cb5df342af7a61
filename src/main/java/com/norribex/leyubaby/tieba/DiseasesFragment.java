/*
 * Lists diseases as three-column rows built from three string arrays and, on a tap, opens the
 * matching local HTML page in AllWebViewActivity. onActivityCreated sets the context, then
 * initView prepares the shared intent and the adapter before initListener attaches the tap handler
 * that uses them.
 */
package com.norribex.leyubaby.tieba;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.norribex.leyubaby.AllWebViewActivity;
import com.norribex.leyubaby.R;
import com.norribex.leyubaby.fragment.BaseFragment;
import com.norribex.setting.Content;

public class DiseasesFragment extends BaseFragment {

	private ListView listView;
	
	// The system makes the fragment with this after a rotation or restart; onActivityCreated gives it its context.
	public DiseasesFragment() {
		this(null);
	}

	public DiseasesFragment(Context cxt) {
		super(cxt);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contactsLayout = inflater.inflate(R.layout.frag_diseases_layout, container, false);
		return contactsLayout;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		
		initView();
		initListener();
	}

	private void initListener() {
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The page name is the row position plus one, so row 0 opens symptom1.html and row
				// 4 opens symptom5.html; each tap overwrites the extra and the type on the same
				// reused intent.
				mIntent.putExtra(Content.WEBVIEW_URL, "file:///android_asset/symptom"+(position+1)+".html");
				mIntent.setType(Content.WEBVIEW_DISEASES);
				mContext.startActivity(mIntent);
			}
			
		});
	}

	private void initView() {
		// mIntent is inherited and shared by every tap; its target class is set only here, so taps
		// depend on initView having run.
		mIntent.setClass(mContext, AllWebViewActivity.class);
		
		// The three arrays fill the three text columns row by row, and the first one fixes how
		// many rows there are.
		String[] arr1 = mContext.getResources().getStringArray(R.array.diseases_arr1);
		String[] arr2 = mContext.getResources().getStringArray(R.array.diseases_arr2);
		String[] arr3 = mContext.getResources().getStringArray(R.array.diseases_arr3);
		listView = (ListView)((Activity)mContext).findViewById(R.id.frag_diseases_listview);
		TiebaAdapter adapter = new TiebaAdapter(mContext, arr1, arr2, arr3);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

}
