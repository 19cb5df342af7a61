/*
 * Lists rows built from three parallel string arrays and, when a row is tapped, opens
 * TiebaWebViewActivity with the matching bundled symptom page. initView fills the inherited
 * intent, arrays and adapter fields. It must run before initListener, whose click handler writes a
 * url extra onto that one shared intent and starts the activity.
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

public class DiseasesFragment extends BaseV4Fragment{
	private ListView listView ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Keeps the inflated root in the inherited field and returns it; the fragment manager does
		// the attaching.
		contactsLayout = inflater.inflate(R.layout.frag_diseases_layout, container,
				false);
		return contactsLayout ;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: the click handler needs the list view and intent that initView creates.
		initView();
		initListener() ;
	}
	
	private void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position n maps to symptom(n+1).html, so row 0 opens symptom1.html and row 14
				// opens symptom15.html.
				switch(position){
					case 0 : 
						intent.putExtra("url", "file:///android_asset/symptom1.html");
						break ;
					case 1 : 
						intent.putExtra("url", "file:///android_asset/symptom2.html");
						break ;
					case 2 : 
						intent.putExtra("url", "file:///android_asset/symptom3.html");
						break ;
					case 3 : 
						intent.putExtra("url", "file:///android_asset/symptom4.html");
						break ;
					case 4 : 
						intent.putExtra("url", "file:///android_asset/symptom5.html");
						break ;
					case 5 : 
						intent.putExtra("url", "file:///android_asset/symptom6.html");
						break ;
					case 6 : 
						intent.putExtra("url", "file:///android_asset/symptom7.html");
						break ;
					case 7 : 
						intent.putExtra("url", "file:///android_asset/symptom8.html");
						break ;
					case 8 : 
						intent.putExtra("url", "file:///android_asset/symptom9.html");
						break ;
					case 9 : 
						intent.putExtra("url", "file:///android_asset/symptom10.html");
						break ;
					case 10 : 
						intent.putExtra("url", "file:///android_asset/symptom11.html");
						break ;
					case 11 : 
						intent.putExtra("url", "file:///android_asset/symptom12.html");
						break ;
					case 12 : 
						intent.putExtra("url", "file:///android_asset/symptom13.html");
						break ;
					case 13 : 
						intent.putExtra("url", "file:///android_asset/symptom14.html");
						break ;
					case 14 : 
						intent.putExtra("url", "file:///android_asset/symptom15.html");
						break ;
					default : break ;
				}
				// The same Intent is reused on every click; putExtra replaces the earlier value
				// under the "url" key before each launch.
				getActivity().startActivity(intent); 
			}
		}) ;
	}

	private void initView() {
		// Built once with the activity as context; clicks only change its url extra.
		intent = new Intent(getActivity(),TiebaWebViewActivity.class) ;
		// The three arrays fill the adapter's three text fields at the same index, so they need
		// matching lengths; the row count comes from the first.
		arr1 = getActivity().getResources().getStringArray(R.array.diseases_arr1) ;
		arr2 = getActivity().getResources().getStringArray(R.array.diseases_arr2) ;
		arr3 = getActivity().getResources().getStringArray(R.array.diseases_arr3) ;
		// Found through the activity, so the fragment's view must be attached when
		// onActivityCreated runs.
		listView = (ListView) getActivity().findViewById(R.id.frag_diseases_listview) ;
		adapter = new TiebaAdapter(getActivity(),arr1,arr2,arr3) ;
		listView.setAdapter(adapter);
	}
	
}
