/*
 * Shows a contact screen whose one row opens PersonMessageContentActivity to write to a fixed
 * recipient, with id and name read from string resources. getMyInfo is a second way into that
 * screen: it asks the user-info endpoint about target_id and fills the nickname and icon from the
 * reply. Both ways pass the same three extras, icon, nickname and receiver_id.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.norribex.leyuobject.AccountBean;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.network.RequestUtil;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.ToolUtil;
import com.velvonex.Tools.log;

import java.util.HashMap;
import java.util.Map;

public class ContactLeyuActivity extends Base_Bar_Activity {

    private RelativeLayout call_message_rl; //联系客服
    private String manager_id; //客服ID
    private String manager_name; //客服名字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactleyu_layout);
        // Read before initView so the click handler always sends set values.
        manager_id = getResources().getString(R.string.leyu_manager_id);
        manager_name = getResources().getString(R.string.leyu_manager_name);
        initView();
    }

    @Override
    protected void ActionbarLeftClick(View v) {
        super.ActionbarLeftClick(v);
        this.onBackPressed();
    }

    public void initView() {
        setActionBarTitle(R.string.set_call);
        setShowActionBarLeft(true, R.drawable.jiantou_left);
        setShowActionBarRigth(false);
        call_message_rl = (RelativeLayout) findViewById(R.id.call_message_rl);
        call_message_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactLeyuActivity.this,
                        PersonMessageContentActivity.class);
                // No icon is known on this path, so an empty string is passed.
                intent.putExtra("icon","");
                intent.putExtra("nickname", manager_name);
                intent.putExtra("receiver_id", manager_id);
                // The string is stored in the intent's type field; only this path sets it,
                // getMyInfo does not.
                intent.setType("ContactLeyuActivity");
                startActivity(intent);
            }
        });

    }

    /**
     * 获取用户信息
     *
     * @param target_id
     */
    public void getMyInfo(final String target_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", target_id);
        // The request goes through the shared RequestUtil instance with user_id as the only
        // parameter; the reply arrives in the success or error listener below.
        RequestUtil.getRequestUtil().addRequest(
                ContactLeyuActivity.this,
                1,
                "https://api.babycloud.example/mCloud_User/v1/users/get_info", params, null, 0,
                new RequestUtil.MyResponseListener() {

                    @Override
                    public void responseData(String result, SuccuceBean mSuccuceBean) {
                        log.e("getAllInfo====" + result);
                        // Parsing happens only when a body and a status bean both came back and
                        // res_code equals E_0000, ignoring case.
                        if (result != null && mSuccuceBean != null
                                && mSuccuceBean.getRes_code().equalsIgnoreCase("E_0000")) {
                            AccountBean mAccountBean = GsonUtils.gsonToBean(result, AccountBean.class);
                            if (mAccountBean != null) {

                                Intent intent = new Intent(ContactLeyuActivity.this, PersonMessageContentActivity.class);
                                UserBean mBean = mAccountBean.getUser();
                                // An empty UserBean stands in when the reply has no user, so the
                                // icon and nickname lookups below still run.
                                if (mBean == null) {
                                    mBean = new UserBean();
                                }
                                // The icon is picked in order: small icon, then full icon, then an
                                // empty string, taking the first that ToolUtil.checkString
                                // accepts.
                                if (ToolUtil.checkString(mBean.getIcon_small())) {
                                    intent.putExtra("icon", mBean.getIcon_small());
                                } else if (ToolUtil.checkString(mBean.getIcon())) {
                                    intent.putExtra("icon", mBean.getIcon());
                                } else {
                                    intent.putExtra("icon", "");
                                }

                                intent.putExtra("nickname", mBean.getNickname());
                                // receiver_id is the target_id passed in, not an id read from the
                                // reply.
                                intent.putExtra("receiver_id", target_id);
                                startActivity(intent);
                            }
                        }
                    }

                },
                new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean sResError) {
                    }
                });
    }
}
