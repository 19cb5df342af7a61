/*
 * Runs a forum screen with three tabs, each backed by its own fragment placed in
 * R.id.tieba_content. A click on one of the three tab rows goes through onClick to
 * setTabSelection. In one transaction, setTabSelection hides every fragment that already exists,
 * then adds the chosen one (creating it on first use) or shows it again. showCircleView then makes
 * only the chosen tab's indicator image visible. Fragments are tagged so that initView can find
 * the copies the system restored. Leaving the screen plays a custom slide-out animation.
 */
package com.norribex.leyubaby;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.norribex.leyubaby.tieba.CoolFragment;
import com.norribex.leyubaby.tieba.DiseasesFragment;
import com.norribex.leyubaby.tieba.MedicineFragment;

/**
 * 论坛页面
 */
public class TiebaActivity extends Base_Bar_Activity implements
        View.OnClickListener {

    /**
     * Obtained in initView and used for every tab transaction, so initView must run before
     * setTabSelection.
     */
    protected FragmentManager fragmentManager;
    private ImageView medicine_iv;
    private ImageView cool_iv;
    private ImageView diseases_iv;
    private View medicineView;
    private View coolView;
    private View diseasesView;

    /**
     * Each stays null until its tab is first chosen or a tagged copy is found in initView;
     * hideFragments and setTabSelection use null to mean the fragment was never added.
     */
    private MedicineFragment medicineFragment;
    private CoolFragment coolFragment;
    private DiseasesFragment diseasesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tieba_layout);
        initView();
        initListener();
        // The screen always opens on the first tab, even when fragments were restored; a restored
        // fragment is shown, not added again.
        setTabSelection(0);
        showCircleView(0);
    }

    protected void initView() {
        setActionBarTitle(R.string.teiba);
        setShowActionBarLeft(true, R.drawable.jiantou_left);
        fragmentManager = getSupportFragmentManager();
        // Pages the system made again after a rotation are taken up, so no second copy goes over them.
        medicineFragment = (MedicineFragment) fragmentManager.findFragmentByTag("medicine");
        coolFragment = (CoolFragment) fragmentManager.findFragmentByTag("cool");
        diseasesFragment = (DiseasesFragment) fragmentManager.findFragmentByTag("diseases");
        medicineView = findViewById(R.id.medicine_rl);
        coolView = findViewById(R.id.cool_rl);
        diseasesView = findViewById(R.id.diseases_rl);
        medicine_iv = (ImageView) findViewById(R.id.medicine_iv);
        cool_iv = (ImageView) findViewById(R.id.cool_iv);
        diseases_iv = (ImageView) findViewById(R.id.diseases_iv);
    }

    protected void initListener() {
        medicineView.setOnClickListener(this);
        coolView.setOnClickListener(this);
        diseasesView.setOnClickListener(this);
    }

    @Override
    protected void ActionbarLeftClick(View v) {
        // The action-bar arrow goes through onBackPressed, so it gets the same closing animation
        // as the system back key.
        super.ActionbarLeftClick(v);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed() finishes the activity, so these animations replace
        // the default close transition.
        overridePendingTransition(R.anim.activity_stay_back,
                R.anim.activity_right_close);
    }

    @Override
    public void onClick(View v) {
        // The three row ids map to positions 0, 1 and 2; any other id is ignored.
        switch (v.getId()) {
            case R.id.medicine_rl:
                setTabSelection(0);
                break;
            case R.id.cool_rl:
                setTabSelection(1);
                break;
            case R.id.diseases_rl:
                setTabSelection(2);
                break;
            default:
                break;
        }
    }

    /**
     * 根据传入的指定位置来选择不同的tab选项，并将对应的内容区域显示出来。
     *
     * @param position 被选择的tab的顺序位置
     */
    private void setTabSelection(int position) {
        // Hiding all existing fragments first keeps at most one tab's page visible. For example,
        // going from tab 0 to tab 2 for the first time hides the medicine page and adds the
        // diseases page in the same commit.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);

        switch (position) {
            case 0:
                if (medicineFragment == null) {
                    medicineFragment = new MedicineFragment(this);
                    // The tag string must match the one looked up in initView, or a restored page
                    // would be missed and a duplicate added on top of it.
                    transaction.add(R.id.tieba_content, medicineFragment, "medicine");
                } else {
                    transaction.show(medicineFragment);
                }
                showCircleView(0);
                break;
            case 1:
                if (coolFragment == null) {
                    coolFragment = new CoolFragment(this);
                    transaction.add(R.id.tieba_content, coolFragment, "cool");
                } else {
                    transaction.show(coolFragment);
                }
                showCircleView(1);
                break;
            case 2:
                if (diseasesFragment == null) {
                    diseasesFragment = new DiseasesFragment(this);
                    transaction.add(R.id.tieba_content, diseasesFragment, "diseases");
                } else {
                    transaction.show(diseasesFragment);
                }
                showCircleView(2);
                break;
            // A position outside 0 to 2 still commits, leaving every page hidden.
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * 根据选中的tab，显示对应的指示图标
     */
    private void showCircleView(int position) {
        switch (position) {
            case 0:
                showView(medicine_iv);
                hideView(cool_iv);
                hideView(diseases_iv);
                break;
            case 1:
                hideView(medicine_iv);
                showView(cool_iv);
                hideView(diseases_iv);
                break;
            case 2:
                hideView(medicine_iv);
                hideView(cool_iv);
                showView(diseases_iv);
                break;
            default:
                // An unknown position falls back to the first tab's indicator.
                showView(medicine_iv);
                hideView(cool_iv);
                hideView(diseases_iv);

                break;
        }
    }

    /**
     * 隐藏view
     */
    protected void hideView(View v) {
        // INVISIBLE rather than GONE keeps the indicator's space, so the tab row does not shift
        // when the selection moves.
        if (v != null && v.getVisibility() != View.INVISIBLE) {
            v.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示view
     */
    protected void showView(View v) {
        if (v != null && v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments already created are hidden; the ones still null have nothing in the
        // container yet.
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
}
