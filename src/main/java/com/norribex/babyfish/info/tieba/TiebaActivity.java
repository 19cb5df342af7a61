/*
 * Hosts three tabs backed by MedicineFragment, CoolFragment and DiseasesFragment, which share one
 * content container. Each fragment is created and added the first time its tab is chosen, and only
 * shown after that. Every existing fragment is hidden first in the same transaction, so each
 * fragment keeps its state across tab switches. A separate indicator image per tab marks the
 * selected one.
 */
package com.norribex.babyfish.info.tieba;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.norribex.babyfish.info.BaseInfoActivity;
import com.norribex.leyubaby.R;

public class TiebaActivity extends BaseInfoActivity{
	private View medicineView ;
	private View coolView ;
	private View diseasesView ;
	private ImageView medicine_iv ;
	private ImageView cool_iv ;
	private ImageView diseases_iv ;
	
	private MedicineFragment medicineFragment ;
	private CoolFragment coolFragment ;
	private DiseasesFragment diseasesFragment ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.tieba_layout) ;
		initView() ;
		initListener() ;
		// Opens tab 0 on start; setTabSelection already calls showCircleView(0), so the next line
		// sets the same indicator state again.
		setTabSelection(0) ;
		showCircleView(0);
	}
	
	public void initView(){
		setCenterTitle(R.string.teiba) ;
		hideView_right() ;
		hidebtn_center() ;
		
		medicineView = findViewById(R.id.medicine_rl) ;
		coolView = findViewById(R.id.cool_rl) ;
		diseasesView = findViewById(R.id.diseases_rl) ;
		
		medicine_iv = (ImageView) findViewById(R.id.medicine_iv) ;
		cool_iv = (ImageView) findViewById(R.id.cool_iv) ;
		diseases_iv = (ImageView) findViewById(R.id.diseases_iv) ;
	}

	public void initListener(){
		// The activity itself is the listener for the three tab rows.
		medicineView.setOnClickListener(this);
		coolView.setOnClickListener(this);
		diseasesView.setOnClickListener(this);
		TopViewListener() ;
	}
	
	@Override
	public void onClick(View v) {
		// The base class sees every click first; ids other than the tab rows then reach default
		// and do nothing here.
		super.onClick(v);
		switch(v.getId()){
			case R.id.medicine_rl : 
				setTabSelection(0) ;
				break ;
			case R.id.cool_rl : 
				setTabSelection(1) ;
				break ;
			case R.id.diseases_rl : 
				setTabSelection(2) ;
				break ;
			default : break ;
		}
	}
	
	/**
	 * Hides all created fragments, then adds the chosen one on first use or shows it otherwise, in
	 * one committed transaction. Example: choosing tab 1 for the first time hides an existing
	 * MedicineFragment, adds a new CoolFragment to tieba_content and shows the second indicator.
	 * An index outside 0 to 2 still commits, leaving every fragment hidden.
	 */
	private void setTabSelection(int index) {
		// fragmentManager is inherited from the base activity.
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		hideFragments(transaction);
		switch (index) {
			case 0:
				if (medicineFragment == null) {
					medicineFragment = new MedicineFragment();
					transaction.add(R.id.tieba_content, medicineFragment);
				} else {
					transaction.show(medicineFragment);
				}
				showCircleView(0);
				break;
			case 1:
				if (coolFragment == null) {
					coolFragment = new CoolFragment();
					transaction.add(R.id.tieba_content, coolFragment);
				} else {
					transaction.show(coolFragment);
				}
				showCircleView(1);
				break;
			case 2:
				if (diseasesFragment == null) {
					diseasesFragment = new DiseasesFragment();
					transaction.add(R.id.tieba_content, diseasesFragment);
				} else {
					transaction.show(diseasesFragment);
				}
				showCircleView(2);
				break;

			default:
				break;
		}
		transaction.commit();
	}
	
	/**
	 * Shows exactly one of the three indicator images; any index other than 1 or 2 falls back to
	 * the first.
	 */
	private void showCircleView(int item){
		switch(item){
		case 0 : 
			showView(medicine_iv) ;
			hideView(cool_iv) ;
			hideView(diseases_iv) ;
			break ;
		case 1 : 
			hideView(medicine_iv) ;
			showView(cool_iv) ;
			hideView(diseases_iv) ;
			break ;
		case 2 : 
			hideView(medicine_iv) ;
			hideView(cool_iv) ;
			showView(diseases_iv) ;
			break ;
		default : 
			showView(medicine_iv) ;
			hideView(cool_iv) ;
			hideView(diseases_iv) ;
			break ;
		}
	}
	
	/**
	 * Null checks skip tabs never opened, because their fragments are only created in
	 * setTabSelection.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (medicineFragment != null) {
			transaction.hide(medicineFragment);
		}
		if (coolFragment != null) {
			transaction.hide(coolFragment);
		}
		if (diseasesFragment != null) {
			transaction.hide(diseasesFragment);
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
