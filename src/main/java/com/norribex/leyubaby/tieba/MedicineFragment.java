/*
 * Lists medicines as three-column rows from three string arrays and, on a tap, opens one of five
 * URLs kept as string resources in AllWebViewActivity. onActivityCreated sets the context, then
 * initView gives the shared intent its target class and type and sets the adapter, and
 * initListener attaches the tap handler that fills in the URL. The chosen URL is kept in a field
 * between taps.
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

public class MedicineFragment extends BaseFragment {
	
	private ListView listView;
	/**
	 * Holds the URL picked by the latest tap; positions 0 to 4 each replace it, any other position
	 * reuses the previous value, which is null before the first tap.
	 */
	private String url;
	
	// The system makes the fragment with this after a rotation or restart; onActivityCreated gives it its context.
	public MedicineFragment() {
		this(null);
	}

	public MedicineFragment(Context cxt) {
		super(cxt);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contactsLayout = inflater.inflate(R.layout.frag_medicine_layout, container, false);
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
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row position picks the resource: position 0 gives tieba_medicine_url1 and
				// position 4 gives tieba_medicine_url5.
				switch(position) {
				case 0:
					url = mContext.getResources().getString(R.string.tieba_medicine_url1);
					break;
				case 1:
					url = mContext.getResources().getString(R.string.tieba_medicine_url2);
					break;
				case 2:
					url = mContext.getResources().getString(R.string.tieba_medicine_url3);
					break;
				case 3:
					url = mContext.getResources().getString(R.string.tieba_medicine_url4);
					break;
				case 4:
					url = mContext.getResources().getString(R.string.tieba_medicine_url5);
					break;
				}
				// The extra is overwritten on the same inherited intent at each tap, while its
				// class and type stay as initView set them.
				mIntent.putExtra(Content.WEBVIEW_URL, url);
				mContext.startActivity(mIntent);
			}
			
		});
	}

	private void initView() {
		mIntent.setClass(mContext, AllWebViewActivity.class);
		// The type is set once here, so every tap opens the viewer with the same medicine type.
		mIntent.setType(Content.WEBVIEW_MEDICINE);
		
		// The first array sets the row count, so the second and third must be at least as long.
		String[] arr1 = mContext.getResources().getStringArray(R.array.medicine_arr1);
		String[] arr2 = mContext.getResources().getStringArray(R.array.medicine_arr2);
		String[] arr3 = mContext.getResources().getStringArray(R.array.medicine_arr3);
		listView = (ListView)((Activity)mContext).findViewById(R.id.frag_medicine_listview);
		TiebaAdapter adapter = new TiebaAdapter(mContext, arr1, arr2, arr3);
		listView.setAdapter(adapter);
	}

}
