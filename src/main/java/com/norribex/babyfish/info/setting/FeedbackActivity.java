/*
 * Shows a feedback screen inside the shared info-screen frame: it sets the feedback layout, hides
 * the center and right buttons, titles the bar with the feedback string, labels the right item as
 * complete, and wires the top bar.
 */
package com.norribex.babyfish.info.setting;

import android.os.Bundle;

import com.norribex.babyfish.info.BaseInfoActivity;
import com.norribex.leyubaby.R;

public class FeedbackActivity extends BaseInfoActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.feedback_layout);
        initView();
        initListener();
    }

    public void initView() {
        hidebtn_center();
        hidebtn_right();
        setCenterTitle(R.string.setting_user_feedback);
        setRightTitle(R.string.complete);
    }

    public void initListener() {
        TopViewListener();
    }
}
