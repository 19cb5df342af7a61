/*
 * Shows a medicine list built from three parallel string arrays, using the same pattern as the
 * disease list. A tap opens TiebaWebViewActivity with one of five asset pages chosen by row
 * position. initView must run before initListener because the handler uses the inherited intent
 * and the list view that initView sets.
 */
package com.norribex.babyfish.info.tieba;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norribex.babyfish.base.BaseV4Fragment;
import com.norribex.leyubaby.R;

public class MedicineFragment extends BaseV4Fragment{
	private ListView listView ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contactsLayout = inflater.inflate(R.layout.frag_medicine_layout, container,
				false);
		return contactsLayout ;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initListener dereferences listView, so initView has to fill it first.
		initView();
		initListener() ;
	}
	
	private void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows 0 to 4 each map to their own page, in array order; the new url overwrites
				// the one left on the shared intent by the previous tap.
				switch(position){
					case 0 : 
						intent.putExtra("url", "file:///android_asset/meilin1.html");
						break ;
					case 1 : 
						intent.putExtra("url", "file:///android_asset/tianqian.html");
						break ;
					case 2 : 
						intent.putExtra("url", "file:///android_asset/baifuning.html");
						break ;
					case 3 : 
						intent.putExtra("url", "file:///android_asset/tainuolin.html");
						break ;
					case 4 : 
						intent.putExtra("url", "file:///android_asset/tuiresuan.html");
						break ;
					default : break ;
				}
				getActivity().startActivity(intent); 
			}
		}) ;
	}

	private void initView() {
		intent = new Intent(getActivity(),TiebaWebViewActivity.class) ;
		// The three arrays are read by the adapter at the same index and must be equally long; the
		// first sets the row count.
		arr1 = getActivity().getResources().getStringArray(R.array.medicine_arr1) ;
		arr2 = getActivity().getResources().getStringArray(R.array.medicine_arr2) ;
		arr3 = getActivity().getResources().getStringArray(R.array.medicine_arr3) ;
		listView = (ListView) getActivity().findViewById(R.id.frag_medicine_listview) ;
		adapter = new TiebaAdapter(getActivity(),arr1,arr2,arr3) ;
		listView.setAdapter(adapter);
	}
	
}
