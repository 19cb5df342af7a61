/*
 * Shows which sign-in identifiers (email, mobile) and linked social accounts (QQ, Weibo, WeChat)
 * the current user has, and lets them bind the missing ones, reading all state from
 * sharedPreferencesUtil. initView sets each row's text and clickability from the stored login type
 * and flags, and initListener then attaches click handlers only to rows still unbound; it reads
 * folkFlag and the per-network flags that initView sets, so it must run after it. Email, mobile,
 * password and family rows open EmailAndFamilyActivity with a mode string. Social rows run a
 * ThirdLoginUtil binding whose result handleBindInfo posts to the server, saving a bound flag on
 * success. Email and mobile completions come back as a BindEvent through onEventMainThread, which
 * updates the stored values and the rows.
 */
package com.norribex.babyfish.info.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.norribex.babyfish.base.util.JsonUtil;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.NetWorkUtil;
import com.norribex.babyfish.base.util.ThirdLoginUtil;
import com.norribex.babyfish.info.BaseInfoActivity;
import com.norribex.babyfish.main.content.Content;
import com.norribex.babyfish.main.eventbus.BindEvent;
import com.norribex.leyubaby.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件名与类名：AccountManActivity.java（用于修改密码，邮箱，手机等）
 * 功能：显示乐鱼账号管理界面
 */
public class AccountManActivity extends BaseInfoActivity {

    /**
     * Row containers, as used in onClick and handleBindInfo: rl1 email, rl2 mobile, rl3 password,
     * rl4 QQ, rl5 Weibo, rl6 WeChat, rl7 family.
     */
    private View account_man_rl1, account_man_rl2, account_man_rl3,
            account_man_rl4, account_man_rl5, account_man_rl6, account_man_rl7;
    /**
     * The rlN_tv views hold each row's value or status text; rl1_left_tv and mobile are the
     * left-hand labels of the email and mobile rows, swapped to "no account yet" wording for a
     * social-login user who has neither.
     */
    private TextView mobile, rl1_tv, rl2_tv, rl4_tv, rl5_tv,
            rl6_tv, rl7_tv, rl1_left_tv;
    private View line1, line2, line3;
    /**
     * True once a family name is stored; it keeps the family row from getting a click listener and
     * guards the add-family branch in onClick.
     */
    private boolean folkFlag = false;
    /**
     * True when the stored login type is a social network; onEventMainThread clears it once that
     * user binds a first email or mobile.
     */
    private boolean isThridLogin = false;
    /**
     * These three are set only by initView, when that network is the login type; initListener
     * combines them with the stored per-network booleans.
     */
    private boolean weiboBinded = false;
    private boolean qqBinded = false;
    private boolean weCatBinded = false;
    /**
     * Add-family icon and follow label; initView hides the first and shows the second when a
     * family is linked.
     */
    private ImageView addFolkiView;
    private TextView folk_follow;
    private boolean hasRegister = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initView runs, because initView looks up every view
        // by id.
        setContentLayout(R.layout.accountman_layout); // 设置界面布局
        initView(); // 初始化控件
        // Listeners come after initView because they depend on the flags it sets.
        initListener(); // 初始化监听器
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 功能： 初始化控件
     */
    public void initView() {
        hidebtn_center();
        hideView_right();
        setCenterTitle(R.string.setting_manager_account);
        account_man_rl1 = (View) findViewById(R.id.account_man_rl1);
        account_man_rl2 = (View) findViewById(R.id.account_man_rl2);
        account_man_rl3 = (View) findViewById(R.id.account_man_rl3);
        account_man_rl4 = (View) findViewById(R.id.account_man_rl4);
        account_man_rl5 = (View) findViewById(R.id.account_man_rl5);
        account_man_rl6 = (View) findViewById(R.id.account_man_rl6);
        account_man_rl7 = (View) findViewById(R.id.account_man_rl7);
        mobile = (TextView) findViewById(R.id.account_man_mobile);
        rl1_tv = (TextView) findViewById(R.id.account_man_rl1_tv);
        rl2_tv = (TextView) findViewById(R.id.account_man_rl2_tv);
        rl4_tv = (TextView) findViewById(R.id.account_man_rl4_tv);
        rl5_tv = (TextView) findViewById(R.id.account_man_rl5_tv);
        rl6_tv = (TextView) findViewById(R.id.account_man_rl6_tv);
        rl7_tv = (TextView) findViewById(R.id.account_man_rl7_tv);
        rl1_left_tv = (TextView) findViewById(R.id.rl1_left_tv);
        line1 = (View) findViewById(R.id.line1);
        line2 = (View) findViewById(R.id.line2);
        line3 = (View) findViewById(R.id.line3);
        addFolkiView = (ImageView) findViewById(R.id.my_folks);
        folk_follow = (TextView) findViewById(R.id.id_folk_follow);
        if (sharedPreferencesUtil.contains("leyu_user_nickname")) {
        }
        if (sharedPreferencesUtil.contains("leyu_account")) {
        }
        if (sharedPreferencesUtil.contains("leyu_user_email")) {
        }
        if (sharedPreferencesUtil.contains("leyu_user_mobile")) {
        }

        // A missing login type defaults to "loginType", which matches no branch and so lands in
        // the password-login else branch. The Weibo branch also needs the leyu_user_weibo key; if
        // the type is "weibo" but that key is absent, the qq and wecat tests fail too and the user
        // is handled as a password login.
        if (sharedPreferencesUtil.getString("leyu_login_type", "loginType")
                .equals("weibo")
                && sharedPreferencesUtil.contains("leyu_user_weibo")) {
            isThridLogin = true;
            if (sharedPreferencesUtil.contains("leyu_user_email")) {
                rl1_tv.setText(sharedPreferencesUtil.getString("leyu_user_email",
                        "email"));
                // Removing the compound drawables makes a filled-in row look like plain text
                // rather than an action.
                rl1_tv.setCompoundDrawables(null, null, null, null);
            }
            if (sharedPreferencesUtil.contains("leyu_user_mobile")) {
                rl2_tv.setText(sharedPreferencesUtil.getString(
                        "leyu_user_mobile", "mobile"));
                rl2_tv.setCompoundDrawables(null, null, null, null);
            } else if (!sharedPreferencesUtil.contains("leyu_user_email")
                    && !sharedPreferencesUtil.contains("leyu_user_mobile")) {
                rl1_left_tv.setText(getResources().getString(R.string.still_have_no_leyu_email));
                mobile.setText(getResources().getString(R.string.still_have_no_leyu_mobile));
            }
            // The network used to sign in counts as bound, so its row is locked and labelled
            // bound.
            weiboBinded = true;
            account_man_rl5.setClickable(false);
            rl5_tv.setText(getResources().getString(
                    R.string.setting_update_account_binded));
        } else if (sharedPreferencesUtil
                .getString("leyu_login_type", "loginType").equals("qq")) {
            isThridLogin = true;
            if (sharedPreferencesUtil.contains("leyu_user_email")) {
                rl1_tv.setText(sharedPreferencesUtil.getString("leyu_user_email",
                        "email"));
                rl1_tv.setCompoundDrawables(null, null, null, null);
            }
            if (sharedPreferencesUtil.contains("leyu_user_mobile")) {
                rl2_tv.setText(sharedPreferencesUtil.getString(
                        "leyu_user_mobile", "mobile"));
                rl2_tv.setCompoundDrawables(null, null, null, null);
            } else if (!sharedPreferencesUtil.contains("leyu_user_email")
                    && !sharedPreferencesUtil.contains("leyu_user_mobile")) {
                rl1_left_tv.setText(getResources().getString(R.string.still_have_no_leyu_email));
                mobile.setText(getResources().getString(R.string.still_have_no_leyu_mobile));
            }
            qqBinded = true;
            account_man_rl4.setClickable(false);
            rl4_tv.setText(getResources().getString(
                    R.string.setting_update_account_binded));
        } else if (sharedPreferencesUtil
                .getString("leyu_login_type", "loginType").equals("wecat")) {
            isThridLogin = true;
            if (sharedPreferencesUtil.contains("leyu_user_email")) {
                rl1_tv.setText(sharedPreferencesUtil.getString("leyu_user_email",
                        "email"));
                rl1_tv.setCompoundDrawables(null, null, null, null);
            }
            if (sharedPreferencesUtil.contains("leyu_user_mobile")) {
                rl2_tv.setText(sharedPreferencesUtil.getString(
                        "leyu_user_mobile", "mobile"));
                rl2_tv.setCompoundDrawables(null, null, null, null);
            } else if (!sharedPreferencesUtil.contains("leyu_user_email")
                    && !sharedPreferencesUtil.contains("leyu_user_mobile")) {
                rl1_left_tv.setText(getResources().getString(R.string.still_have_no_leyu_email));
                mobile.setText(getResources().getString(R.string.still_have_no_leyu_mobile));
            }
            weCatBinded = true;
            account_man_rl6.setClickable(false);
            rl6_tv.setText(getResources().getString(
                    R.string.setting_update_account_binded));
        } else {
            // Password login: each of the email and mobile rows is clickable only when that value
            // is not yet stored.
            isThridLogin = false;
            if (sharedPreferencesUtil.contains("leyu_user_email")) {
                rl1_tv.setText(sharedPreferencesUtil.getString("leyu_user_email",
                        "email"));
                account_man_rl1.setClickable(false);
                rl1_tv.setCompoundDrawables(null, null, null, null);
            } else {
                rl1_tv.setText(getResources().getString(
                        R.string.setting_update_account_tobind));
                account_man_rl1.setClickable(true);
            }
            if (sharedPreferencesUtil.contains("leyu_user_mobile")) {
                rl2_tv.setText(sharedPreferencesUtil.getString(
                        "leyu_user_mobile", "mobile"));
                account_man_rl2.setClickable(false);
                rl2_tv.setCompoundDrawables(null, null, null, null);
            } else {
                rl2_tv.setText(getResources().getString(
                        R.string.setting_update_account_tobind));
                account_man_rl2.setClickable(true);
            }
        }

        // Runs whatever the login type; the stored true flag written by handleBindInfo after a
        // successful bind marks the row bound on every later visit.
        if (sharedPreferencesUtil.contains("leyu_user_qq")
                && sharedPreferencesUtil.getBoolean("leyu_user_qq", false)) {
            rl4_tv.setText(getResources().getString(
                    R.string.setting_update_account_binded));
            rl4_tv.setCompoundDrawables(null, null, null, null);
            account_man_rl4.setClickable(false);
        }

        if (sharedPreferencesUtil.contains("leyu_user_weibo")
                && sharedPreferencesUtil.getBoolean("leyu_user_weibo", false)) {
            rl5_tv.setText(getResources().getString(
                    R.string.setting_update_account_binded));
            rl5_tv.setCompoundDrawables(null, null, null, null);
            account_man_rl5.setClickable(false);
        }
        if (sharedPreferencesUtil.contains("leyu_user_wechat")
                && sharedPreferencesUtil.getBoolean("leyu_user_wechat", false)) {
            rl6_tv.setText(getResources().getString(
                    R.string.setting_update_account_binded));
            rl6_tv.setCompoundDrawables(null, null, null, null);
            account_man_rl6.setClickable(false);
        }
        // A stored family name replaces the add icon with the name and follow label and locks the
        // row through folkFlag.
        if (sharedPreferencesUtil.contains("leyu_user_folks_name")) {
            rl7_tv.setText(sharedPreferencesUtil.getString(
                    "leyu_user_folks_name", "folks"));
            hideView(addFolkiView);
            showView(folk_follow);
            folkFlag = true;
        }
    }

    /**
     * 功能： 初始化监听器
     */
    public void initListener() {
        // The email row gets a listener only when no email is stored and the user did not sign in
        // by email. Setting a click listener also makes a view clickable, so these branches settle
        // clickability, overriding anything initView set.
        if (!sharedPreferencesUtil.contains("leyu_user_email")
                && !sharedPreferencesUtil.getString("leyu_login_type",
                        "loginType").equals("email")) {
            account_man_rl1.setOnClickListener(this);
        } else {
            account_man_rl1.setClickable(false);
        }
        // Same rule for the mobile row, keyed on the mobile value and the "mobile" login type.
        if (!sharedPreferencesUtil.contains("leyu_user_mobile")
                && !sharedPreferencesUtil.getString("leyu_login_type",
                        "loginType").equals("mobile")) {
            account_man_rl2.setOnClickListener(this);
        } else {
            account_man_rl2.setClickable(false);
        }
        // Password change is always available.
        account_man_rl3.setOnClickListener(this);
        if (!folkFlag) {
            account_man_rl7.setOnClickListener(this);
        } else {
            account_man_rl7.setClickable(false);
        }
        TopViewListener();

        // A network counts as bound if it was the login network this session or its stored flag is
        // true; only unbound networks get a listener.
        if (!qqBinded && !sharedPreferencesUtil.getBoolean("leyu_user_qq", false)) {
            account_man_rl4.setOnClickListener(this);
        } else {
            account_man_rl4.setClickable(false);
        }

        if (!weiboBinded && !sharedPreferencesUtil.getBoolean("leyu_user_weibo", false)) {
            account_man_rl5.setOnClickListener(this);
        } else {
            account_man_rl5.setClickable(false);
        }

        if (!weCatBinded && !sharedPreferencesUtil.getBoolean("leyu_user_wechat", false)) {
            account_man_rl6.setOnClickListener(this);
        } else {
            account_man_rl6.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.account_man_rl1:
                intent = new Intent(AccountManActivity.this,
                        EmailAndFamilyActivity.class);
                //是否是第三方或者是第三方绑定过乐鱼账号
                if (isThridLogin
                        && !sharedPreferencesUtil.contains("leyu_user_email")
                        && !sharedPreferencesUtil.contains("leyu_user_mobile")) {
                    intent.putExtra("isThirdLogin", true);
                }
                // The type string is a mode selector telling EmailAndFamilyActivity which form to
                // show, not a MIME type.
                intent.setType(Content.BindEmail);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_up_open,
                        R.anim.unzoom_out);
                break;

            case R.id.account_man_rl2:
                intent = new Intent(AccountManActivity.this,
                        EmailAndFamilyActivity.class);
                if (isThridLogin
                        && !sharedPreferencesUtil.contains("leyu_user_mobile")
                        && !sharedPreferencesUtil.contains("leyu_user_email")) {
                    intent.putExtra("isThirdLogin", true);
                }
                intent.setType(Content.BindMobile);
                startActivity(intent);
                break;

            case R.id.account_man_rl3:
                intent = new Intent(AccountManActivity.this,
                        EmailAndFamilyActivity.class);
                intent.setType(Content.UpdatePassword);
                startActivity(intent);
                break;
            case R.id.account_man_rl7:
                // A true leyu_family flag means a family request is already pending, so a toast
                // replaces opening the form again.
                if (!folkFlag) {
                    if (!sharedPreferencesUtil
                            .getBoolean("leyu_family", false)) {
                        intent = new Intent(AccountManActivity.this,
                                EmailAndFamilyActivity.class);
                        intent.setType(Content.AddFamily);
                        startActivity(intent);
                    } else {
                        Toast.makeText(AccountManActivity.this,
                                "关联请求已经发出，请等待返回消息!", 500).show();
                    }
                }
                break;
            case R.id.account_man_rl4:
                // Network availability is checked before starting the social SDK flow; offline
                // taps only show a hint.
                if (NetWorkUtil.isNetworkAvailable(AccountManActivity.this)) {
                    qqBind();
                } else {
                    Toast.makeText(AccountManActivity.this,
                            R.string.network_hint, 500).show();
                }

                break;
            case R.id.account_man_rl5:
                if (NetWorkUtil.isNetworkAvailable(AccountManActivity.this)) {
                    sinaBind();
                } else {
                    Toast.makeText(AccountManActivity.this,
                            R.string.network_hint, 500).show();
                }
                break;
            case R.id.account_man_rl6:
                if (NetWorkUtil.isNetworkAvailable(AccountManActivity.this)) {
                    weixinBind();
                } else {
                    Toast.makeText(AccountManActivity.this,
                            R.string.network_hint, 500).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 微信绑定
     */
    private void weixinBind() {
        // A null map from the SDK callback means the bind failed. Otherwise the user_id is added
        // to the map and it is posted with type 5, which handleBindInfo maps to the WeChat row and
        // the leyu_user_wechat flag.
        ThirdLoginUtil.getInstance().BindWeixin(this, new ThirdLoginUtil.OnThirdInfoListener() {

            @Override
            public void result(Map<String, String> returnInfos) {
                // 微信绑定回调
                if (returnInfos != null) {
                    LogUtil.e("微信绑定返回结果", "结果为：" + returnInfos.toString());
                    // user_id is added to the SDK's map so the server knows which account to bind
                    // it to.
                    returnInfos.put("user_id", user_id);
                    handleBindInfo(returnInfos,
                            "https://api.vendor.example/mCloud_User/v1/users/binding_wechat",
                            5);
                } else {
                    Toast.makeText(AccountManActivity.this, "绑定失败，请重新绑定！", 1500)
                            .show();
                }

            }
        });
    }

    /**
     * qq绑定
     */
    private void qqBind() {
        // Same flow as weixinBind, posting with type 3 for QQ.
        ThirdLoginUtil.getInstance().bindQQ(this, new ThirdLoginUtil.OnThirdInfoListener() {

            @Override
            public void result(Map<String, String> returnInfos) {
                // QQ绑定回调
                if (returnInfos != null) {
                    LogUtil.e("qq绑定返回结果", "结果为：" + returnInfos.toString());
                    returnInfos.put("user_id", user_id);
                    handleBindInfo(returnInfos,
                            "https://api.vendor.example/mCloud_User/v1/users/binding_qq", 3);
                } else {
                    Toast.makeText(AccountManActivity.this, "绑定失败，请重新绑定！", 1500)
                            .show();
                }

            }
        });
    }

    /**
     * 新浪绑定
     */
    private void sinaBind() {
        // Same flow as weixinBind, posting with type 4 for Weibo.
        ThirdLoginUtil.getInstance().BindWeibo(this, new ThirdLoginUtil.OnThirdInfoListener() {

            @Override
            public void result(Map<String, String> returnInfos) {
                // 微博绑定回调
                if (returnInfos != null) {
                    LogUtil.e("新浪绑定返回结果", "结果为：" + returnInfos.toString());
                    returnInfos.put("user_id", user_id);
                    handleBindInfo(returnInfos,
                            "https://api.vendor.example/mCloud_User/v1/users/binding_weibo",
                            4);
                } else {
                    Toast.makeText(AccountManActivity.this, "绑定失败，请重新绑定！", 1500)
                            .show();
                }

            }
        });
    }

    /**
     * 处理第三方绑定的结果
     * 
     * @param returnInfos
     * @param url
     * @param type
     */
    private void handleBindInfo(final Map<String, String> returnInfos,
            String url, final int type) {
        // Posts the SDK map as form fields and reads the result code from the JSON reply. A null
        // code shows a generic failure. "E_0000" with status 1 marks the row for the type as
        // bound: type 4 with status 1, for example, sets rl5 to bound, stores leyu_user_weibo true
        // and locks the row, so initView shows it bound next time. The three "already bound" codes
        // each show their own toast, and any other code is ignored without a message.
        StringRequest bindSinaRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("绑定返回结果", "结果为：" + response);
                        if (JsonUtil.getResCode(response) != null) {
                            if (JsonUtil.getResCode(response).equals(
                                    "E_0000")) {
                                // Status is parsed as an integer; any value other than 1 leaves
                                // the row unchanged without a message.
                                if (Integer.valueOf(JsonUtil
                                        .getStatus(response)) == 1) {
                                    // 帐号设置成功
                                    if (type == 4) {
                                        rl5_tv.setText(R.string.setting_update_account_binded);
                                        sharedPreferencesUtil.putBoolean(
                                                "leyu_user_weibo", true);
                                        account_man_rl5.setClickable(false);
                                    } else if (type == 3) {
                                        rl4_tv.setText(R.string.setting_update_account_binded);
                                        sharedPreferencesUtil.putBoolean(
                                                "leyu_user_qq", true);
                                        account_man_rl4.setClickable(false);
                                    } else if (type == 5) {
                                        rl6_tv.setText(R.string.setting_update_account_binded);
                                        sharedPreferencesUtil.putBoolean(
                                                "leyu_user_wechat", true);
                                        account_man_rl6.setClickable(false);
                                    }
                                }
                            } else if (JsonUtil.getResCode(response).equals(
                                    "E_0000_0018")) {
                                Toast.makeText(AccountManActivity.this,
                                        "该QQ号已被绑定，请重新绑定！", 500).show();
                            } else if (JsonUtil.getResCode(response).equals(
                                    "E_0000_0041")) {
                                Toast.makeText(AccountManActivity.this,
                                        "该微信号已被绑定，请重新绑定！", 500).show();
                            } else if (JsonUtil.getResCode(response).equals(
                                    "E_0000_0019")) {
                                Toast.makeText(AccountManActivity.this,
                                        "该新浪号已被绑定，请重新绑定！", 1500).show();
                            }
                        } else {
                            Toast.makeText(AccountManActivity.this,
                                    "绑定失败，请重新绑定！", 500).show();
                        }

                    }

                }, errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The POST body is exactly the SDK's returned fields plus user_id.
                return returnInfos;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The stored session cookie is sent so the server can tie the bind to the
                // logged-in session.
                headers.put("Cookie", sharedPreferencesUtil.getString("Cookie",
                        "JSESSIONID"));
                return headers;
            }
        };
        // Volley policy: 5-second timeout, one retry, backoff multiplier 1, so the second attempt
        // also waits 5 seconds.
        bindSinaRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1f));
        executeRequest(bindSinaRequest);
    }

    /**
     * 功能：邮箱，手机绑定后与界面展示进行交互
     * @param bindEvent
     */
    public void onEventMainThread(BindEvent bindEvent) {
        // Delivered on the main thread by the event bus naming convention, so views can be updated
        // directly. Type 1 carries a newly bound email and type 2 a newly bound mobile.
        if (bindEvent != null) {
            if (bindEvent.getType() == 1) {
                // For a social-login user with no mobile, this email is their first credential, so
                // the row labels are restored from the no-account wording and the mobile row shows
                // not bound.
                if (isThridLogin
                        && !sharedPreferencesUtil.contains("leyu_user_mobile")) {
                    sharedPreferencesUtil.putString("leyu_user_email",
                            bindEvent.getEmail());
                    account_man_rl1.setClickable(false);
                    rl1_left_tv.setText(getResources().getString(R.string.setting_update_account_email));
                    mobile.setText(getResources().getString(R.string.setting_update_account_phone));
                    rl1_tv.setText(bindEvent.getEmail());
                    rl1_tv.setCompoundDrawables(null, null, null, null);
                    // 第三方登录用户注册
                    rl2_tv.setText(getResources().getString(R.string.setting_update_account_nobind));
                    // Clearing the flag sends any later email or mobile bind down the plain-bind
                    // branch.
                    isThridLogin = false;
                    Toast.makeText(AccountManActivity.this,
                            "乐鱼帐号注册成功，可用帐号进行登录!", 1000).show();
                } else {
                    sharedPreferencesUtil.putString("leyu_user_email",
                            bindEvent.getEmail());
                    account_man_rl1.setClickable(false);
                    rl1_left_tv.setText(getResources().getString(R.string.setting_update_account_email));
                    rl1_tv.setText(bindEvent.getEmail());
                    rl1_tv.setCompoundDrawables(null, null, null, null);
                    Toast.makeText(AccountManActivity.this,
                            "乐鱼邮箱帐号绑定成功，可用邮箱进行登录!", 1000).show();
                }

            } else if (bindEvent.getType() == 2) {
                // Mirror of the email case: a social-login user with no email gets a first
                // credential from this mobile, so both labels are restored and the email row shows
                // not bound.
                if (isThridLogin
                        && !sharedPreferencesUtil.contains("leyu_user_email")) {
                    sharedPreferencesUtil.putString("leyu_user_mobile",
                            bindEvent.getMobile());
                    rl1_left_tv.setText(getResources().getString(R.string.setting_update_account_email));
                    rl1_tv.setText(getResources().getString(R.string.setting_update_account_nobind));
                    mobile.setText(getResources().getString(R.string.setting_update_account_phone));
                    account_man_rl2.setClickable(false);
                    rl2_tv.setText(bindEvent.getMobile());
                    rl2_tv.setCompoundDrawables(null, null, null, null);
                    // 第三方登录用户注册
                    isThridLogin = false;
                    Toast.makeText(AccountManActivity.this,
                            "乐鱼帐号注册成功，可用帐号进行登录!", 1000).show();
                } else {
                    sharedPreferencesUtil.putString("leyu_user_mobile",
                            bindEvent.getMobile());
                    mobile.setText(getResources().getString(R.string.setting_update_account_phone));
                    account_man_rl2.setClickable(false);
                    rl2_tv.setText(bindEvent.getMobile());
                    rl2_tv.setCompoundDrawables(null, null, null, null);
                    Toast.makeText(AccountManActivity.this,
                            "乐鱼手机帐号绑定成功，可用手机进行登录!", 1000).show();
                }

            }
        }
    }

}
