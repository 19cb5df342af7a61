/*
 * Runs one settings screen in four modes, chosen by the launching intent's type: bind an email,
 * bind a mobile number, add a family member, or change the password. onCreate reads the mode and
 * the third-party flag, initView shapes the two input rows and sets itemIndex, and initListener
 * attaches watchers that copy each field into editString1/editString2 and set the
 * text1Change/text2Change flags. The "complete" button switches on itemIndex, checks the input
 * locally, and only then starts a request chain. Email goes valid_email then bindEmail or
 * thirdBindEmail, mobile goes valid_mobile then bindMobile and the verification screen, and the
 * other two modes call changePassWordRequest or addFamily.
 */
package com.norribex.babyfish.info.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.babyfish.base.dialog.MyAlertDialog;
import com.norribex.babyfish.base.util.JsonUtil;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.NetWorkUtil;
import com.norribex.babyfish.base.util.PublishMessageUtil;
import com.norribex.babyfish.base.util.RequestUtil;
import com.norribex.babyfish.base.util.ToastUtil;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.babyfish.info.BaseInfoActivity;
import com.norribex.babyfish.main.content.Content;
import com.norribex.babyfish.main.eventbus.BindEvent;
import com.norribex.leyubaby.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 绑定邮箱、绑定手机、添加成员及修改密码页面
 */
public class EmailAndFamilyActivity extends BaseInfoActivity {

    /**
     * First input. It holds the email, mobile number, member account or old password, depending on
     * the mode.
     */
    private EditText accountman_more_tv1;
    /**
     * Second input. It holds the password in third-party bind modes and the new password in
     * change-password mode; its row is hidden in the single-field modes.
     */
    private EditText accountman_more_tv2;
    /**
     * Row around the first input.
     */
    private RelativeLayout accountman_more_rl1;
    /**
     * Row around the second input; hiding it turns the form into a single-field form.
     */
    private RelativeLayout accountman_more_rl2;
    /**
     * Clear button for the first field. The watchers show it while that field has text and hide
     * the other field's button.
     */
    private ImageView delete1;
    /**
     * Clear button for the second field, with the same show/hide rule mirrored.
     */
    private ImageView delete2;

    /**
     * Extra text shown only in add-member mode.
     */
    private TextView accountman_more_tv3;

    /**
     * Hint above the fields. It stays visible only in third-party bind modes, where it gets its
     * text here, and in add-member mode.
     */
    private TextView addfamily_hint;

    /**
     * Raw text of the first field, copied in afterTextChanged. It stays null until the field first
     * changes, which is why the button handler checks it for null.
     */
    private String editString1;
    /**
     * Raw text of the second field, with the same null-until-typed rule.
     */
    private String editString2;

    /**
     * Set once the first field loses focus or the keyboard's done/next key is pressed, and never
     * reset in this class. After that, refocusing the field while it holds text wipes it.
     */
    private boolean hasLostFocus1;
    /**
     * Same role for the second field.
     */
    private boolean hasLostFocus2;

    /**
     * True while the first field holds non-whitespace text. A field containing only spaces counts
     * as unchanged.
     */
    private boolean text1Change;
    /**
     * True while the second field holds non-whitespace text.
     */
    private boolean text2Change;

    private String part1;
    private String part2;
    /**
     * Mode key taken from the intent's type string and compared with the Content constants.
     */
    private String type;

    /**
     * Mode index: 0 bind email, 1 bind mobile, 2 add member, 3 change password. It stays -1 when
     * the type is null, so no case of the complete-button switch runs.
     */
    private int itemIndex = -1;

    private boolean emailOk = false;
    private boolean mobileOk = false;
    /**
     * True when launched with the "isThirdLogin" extra. The bind modes then also ask for a
     * password, and the flag picks the third-party request paths.
     */
    private boolean isThirdBind = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.accountman_more_layout);
        intent = getIntent();
        // Intent.getType is read here as a mode selector, not as a content type.
        type = intent.getType();
        isThirdBind = intent.getBooleanExtra("isThirdLogin", false);
        // initView must run before initListener, because the listeners attach to views looked up
        // there and the button handler depends on itemIndex.
        this.initView();
        this.initListener();
    }

    public void initView() {
        setRightTitle(R.string.complete);
        this.hidebtn_center();
        this.hidebtn_right();
        addfamily_hint = (TextView) this.findViewById(R.id.addfamily_hint);
        accountman_more_tv1 = (EditText) this.findViewById(R.id.accountman_more_tv1);
        accountman_more_tv2 = (EditText) this.findViewById(R.id.accountman_more_tv2);
        accountman_more_rl1 = (RelativeLayout) this.findViewById(R.id.accountman_more_rl1);
        accountman_more_rl2 = (RelativeLayout) this.findViewById(R.id.accountman_more_rl2);
        delete1 = (ImageView) this.findViewById(R.id.delete_iv1);
        delete2 = (ImageView) this.findViewById(R.id.delete_iv2);
        accountman_more_tv3 = (TextView) this.findViewById(R.id.accountman_more_tv3);
        // onCreate already runs on the UI thread, so runOnUiThread executes this at once, and
        // itemIndex is set before the listeners are wired.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 根据页面类型设置标题、提示和输入框
                if (type != null) {
                    // Plain email bind: one field, no hint line.
                    if (type.equals(Content.BindEmail)) {
                        if (!isThirdBind) {
                            hideView(addfamily_hint);
                            hideView(accountman_more_rl2);
                            setCenterTitle(R.string.setting_update_account_bindemail);
                            // The visible-password variation keeps the account text unmasked while
                            // typing.
                            accountman_more_tv1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            accountman_more_tv1.setHint(R.string.setting_update_account_email_hint);
                            itemIndex = 0;
                        } else {
                            // Third-party email bind keeps both rows visible so the user enters an
                            // account and a password.
                            addfamily_hint.setText("请分别输入绑定的乐鱼邮箱帐号和密码!!!");
                            setCenterTitle(R.string.setting_update_account_bindemail);
                            accountman_more_tv1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            accountman_more_tv1.setHint(R.string.setting_update_account_email_hint);
                            accountman_more_tv2.setHint("填写密码(不少于6位)");
                            itemIndex = 0;
                        }
                    } else if (type.equals(Content.BindMobile)) {
                        if (!isThirdBind) {
                            hideView(addfamily_hint);
                            hideView(accountman_more_rl2);
                            setCenterTitle(R.string.setting_update_account_bindmobile);
                            // The right button reads "next step" because binding continues on the
                            // verification-code screen.
                            setRightTitle(R.string.setting_update_account_nextstep);
                            accountman_more_tv1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            accountman_more_tv1.setHint(R.string.setting_update_account_addfamily_hint3);
                            itemIndex = 1;
                        } else {
                            // Third-party mobile bind: number plus password, both rows visible.
                            addfamily_hint.setText("请分别输入绑定的乐鱼手机号和密码!!!");
                            setCenterTitle(R.string.setting_update_account_bindmobile);
                            setRightTitle(R.string.setting_update_account_nextstep);
                            accountman_more_tv1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            accountman_more_tv1.setHint(R.string.setting_update_account_addfamily_hint3);
                            accountman_more_tv2.setHint("填写密码(不少于6位)");
                            itemIndex = 1;
                        }
                    } else if (type.equals(Content.AddFamily)) {
                        // Add member: one field for the member account, and the extra text below
                        // is shown.
                        setCenterTitle(R.string.setting_update_account_addfamily);
                        accountman_more_tv1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        accountman_more_tv1.setHint(R.string.setting_update_account_addfamily_hint2);
                        hideView(accountman_more_rl2);
                        showView(accountman_more_tv3);
                        itemIndex = 2;
                    } else {
                        // Any other non-null type falls through to change password. Both rows stay
                        // visible, and the first field's input type is left as the layout defines
                        // it.
                        setCenterTitle(R.string.setting_update_account_password);
                        hideView(addfamily_hint);
                        accountman_more_tv1.setHint(R.string.setting_update_account_password_hint1);
                        accountman_more_tv2.setHint(R.string.setting_update_account_password_hint2);
                        itemIndex = 3;
                    }
                }

            }
        });
    }

    public void initListener() {
        editOneListener();
        editTwoListener();

        // Clearing the text fires the watcher, which also resets text1Change and hides the
        // buttons.
        delete1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                accountman_more_tv1.setText("");
                goneView(delete1);
            }
        });
        // Clearing the second field likewise resets text2Change through its watcher.
        delete2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                accountman_more_tv2.setText("");
                goneView(delete2);
            }
        });
        setView_leftLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 完成按钮监听事件
        setView_rightLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each case validates locally first. A request starts, or the loading dialog
                // appears, only after all checks pass.
                switch (itemIndex) {
                    case 0: // 绑定邮箱
                        if (!isThirdBind) {
                            // In plain mode an empty or blank field makes the button do nothing,
                            // with no message.
                            if (text1Change) {
                                // Clearing focus also fires the focus listener, which sets
                                // hasLostFocus1, so refocusing the field later empties it.
                                accountman_more_tv1.clearFocus();
                                if (emailRight(editString1)) {
                                    loadingDialog.show();
                                    validEmailRequest();
                                } else {
                                    showAlertDialog(accountman_more_tv1, R.string.net_error_code_bind_email,
                                            R.string.net_error_code_bind_email1);
                                }
                            }
                        } else {
                            // The third-party password is checked before the email and must be 6
                            // to 20 characters. For example, "abc12" (5 characters) gets the toast
                            // and stops here.
                            if (editString2 == null || editString2.isEmpty() || (editString2.length() < 6 || editString2.length() > 20)) {
                                ToastUtil.toastShow3(context, R.string.net_error_code_bind, R.string.register_and_login_toast6, 30, 15, 30, 20);
                                return;
                            }
                            // The email check happens second, so a bad password and a bad email
                            // together show only the password toast.
                            if (editString1 == null || editString1.isEmpty() || !emailRight(editString1)) {
                                showAlertDialog(accountman_more_tv1, R.string.net_error_code_bind_email,
                                        R.string.net_error_code_bind_email1);
                                return;
                            }
                            loadingDialog.show();
                            validEmailRequest();
                        }
                        break;
                    case 1: // 绑定手机
                        if (text1Change) {
                            accountman_more_tv1.clearFocus();
                            if (mobileRight(editString1)) {
                                if (isThirdBind) {
                                    // A password is required only for third-party binding, with
                                    // the same 6 to 20 length range, and is checked after the
                                    // number format passes.
                                    if (editString2 == null || editString2.length() < 6 || editString2.length() > 20) {
                                        Toast.makeText(context, "密码格式错误，请重新输入！", 500).show();
                                        return;
                                    }
                                }
                                loadingDialog.show();
                                validMobileRequest();
                            } else {
                                showAlertDialog(accountman_more_tv1, R.string.net_error_code_bind_mobile,
                                        R.string.net_error_code_bind_mobile1);
                            }
                        }
                        break;
                    case 2: // 添加成员
                        accountman_more_tv1.clearFocus();
                        // Add member is the only mode that checks connectivity before its request.
                        if (!NetWorkUtil.isNetworkAvailable(context)) {
                            ToastUtil.toastShow3(context, R.string.net_error_code_updatepassword_fail, R.string.net_error_code_checknet,
                                    30, 20, 30, 20);
                            return;
                        }
                        addFamily();
                        break;
                    case 3: // 修改密码
                        accountman_more_tv1.clearFocus();
                        accountman_more_tv2.clearFocus();
                        // The old-password gate rejects a null field, a length outside 6 to 20, or
                        // whitespace-only text.
                        if (editString1 == null || editString1.length() < 6 || editString1.length() > 20 || !text1Change) {
                            showAlertDialog(accountman_more_tv1, R.string.net_error_wrong_old_password,
                                    R.string.net_error_right_old_password);
                            return;
                        }
                        if (text1Change) {
                            // Compares the upper-case MD5 of the trimmed old password with the
                            // stored hash. When nothing is stored, the key string itself is the
                            // default, which no 32-character hex digest equals, so the check
                            // fails.
                            if (ToolUtil.md5Encode(editString1.trim().toString()).toUpperCase().equals(sharedPreferencesUtil.getString("leyu_password", "leyu_password"))) {
                                if (NetWorkUtil.isNetworkAvailable(context)) {
                                    // The new password is checked only after the old one matches
                                    // and the network is up. It uses the same 6 to 20 range.
                                    if (!text2Change || editString2.length() < 6 || editString2.length() > 20) {
                                        showAlertDialog(accountman_more_tv2, R.string.net_error_wrong_new_password,
                                                R.string.net_error_right_new_password);
                                        return;
                                    }
                                    // The new password must differ from the old one; equal text is
                                    // rejected before any request.
                                    if (editString2.equals(editString1)) {
                                        showAlertDialog(accountman_more_tv1, R.string.net_error_wrong_new_old_password,
                                                R.string.net_error_right_new_old_password);
                                        return;
                                    }
                                    changePassWordRequest();
                                } else {
                                    ToastUtil.toastShow3(context, R.string.net_error_code_updatepassword_fail,
                                            R.string.net_error_code_checknet, 30, 20, 30, 20);
                                }
                            } else {
                                showAlertDialog(accountman_more_tv1, R.string.net_error_wrong_old_password,
                                        R.string.net_error_right_old_password);
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Builds a non-cancelable dialog with two message lines. The positive button empties the given
     * field so the user retypes it; the negative listener adds nothing of its own.
     */
    public void showAlertDialog(final TextView view, int str, int str2) {

        myAlertDialog = new MyAlertDialog(context).builder().setMsg(getResources().getString(str))
                .setMsg2(getResources().getString(str2)).setBackground(getResources().getDrawable(R.drawable.toast_alert_bg))
                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.setText("");
                    }
                }).setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        myAlertDialog.setCancelable(false);
        myAlertDialog.show();
    }

    /**
     * 手机是否绑定请求
     */
    protected void validMobileRequest() {
        try {
            // Sends the number with the fixed country code "0086". A successful check continues to
            // bindMobile, which closes the loading dialog. Failure and network error both close it
            // and show the same toast.
            parmMap = new HashMap<String, String>();
            parmMap.put("mobile", editString1);
            parmMap.put("country_code", "0086");

            RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.company.example/mCloud_User/v1/users/valid_mobile", parmMap, new RequestUtil.MyResponseListenr() {
                @Override
                public void responseData(String response, boolean isSuccess) {
                    if (isSuccess) {
                        bindMobile();
                    } else {
                        loadingDialog.dismiss();
                        ToastUtil.toastShow3(context, R.string.net_error_code_bind, R.string.net_error_code_has_used_email, 30, 20,
                                30, 20);
                    }
                }
            }, new RequestUtil.MyErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    loadingDialog.dismiss();
                    ToastUtil.toastShow3(context, R.string.net_error_code_bind, R.string.net_error_code_has_used_email, 30, 20,
                            30, 20);
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * 邮箱是否绑定请求
     */
    private void validEmailRequest() {
        try {
            // The loading dialog shown by the button handler stays open on success. Whichever bind
            // step follows dismisses it.
            parmMap = new HashMap<>();
            parmMap.put("email", editString1);

            RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.company.example/mCloud_User/v1/users/valid_email", parmMap, new RequestUtil.MyResponseListenr() {
                @Override
                public void responseData(String response, boolean isSuccess) {
                    // The check result decides the second step: bindEmail for a normal account, or
                    // thirdBindEmail, which also sends the hashed password.
                    if (isSuccess) {
                        if (!isThirdBind)
                            bindEmail();
                        else
                            thirdBindEmail();
                    } else {
                        loadingDialog.dismiss();
                        ToastUtil.toastShow3(context, R.string.net_error_code_bind, R.string.net_error_code_has_used_mobile1, 30, 15,
                                30, 20);
                    }
                }
            }, new RequestUtil.MyErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    loadingDialog.dismiss();
                    ToastUtil.toastShow3(context, R.string.net_error_code_bind, R.string.net_error_code_has_used_mobile1, 30, 15,
                            30, 20);
                }
            });
        } catch (Exception e) {
        }

    }


    /**
     * 第三方登录绑定邮箱
     */
    protected void thirdBindEmail() {
        // Sends the user id, the email, the upper-case MD5 of the password and the value 1. Any
        // non-null result counts as success: the handler posts a BindEvent with the email so
        // subscribers can update, then closes the screen.
        PublishMessageUtil.thirdBindEmail(this, user_id, editString1, ToolUtil.md5Encode(editString2).toUpperCase(), 1, new PublishMessageUtil.OnNetWorkListener() {
            @Override
            public void handleResult(String jObject) {
                loadingDialog.dismiss();
                if (jObject != null) {
                    EventBus.getDefault().post(new BindEvent(1, editString1, null));
                    finish();
                } else {
                    ToastUtil.toastShow3(context, R.string.net_error_code_bind, R.string.net_error_code_has_used_mobile1, 30, 15, 30, 20);
                }
            }
        });
    }

    /**
     * No request is made here. The method closes the loading dialog and hands the number (and, in
     * third-party mode, the hashed password) to VerifyCodeActivity. It then finishes, so going
     * back skips this screen.
     */
    protected void bindMobile() {

        // 跳转到验证码页面
        LogUtil.e(tag, "Start VerifyCodeActivity");
        loadingDialog.dismiss();
        intent = new Intent(context, VerifyCodeActivity.class);
        intent.putExtra(Content.MobilePhone, editString1);
        if (isThirdBind) intent.putExtra("password", ToolUtil.md5Encode(editString2).toUpperCase());
        startActivity(intent);
        finish();
    }

    private void editOneListener() {

        // The watcher keeps the clear buttons and text1Change in step with the text.
        // afterTextChanged stores the untrimmed text, so editString1 may keep leading or trailing
        // spaces.
        accountman_more_tv1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                goneView(delete2);
                // Trimming means "  " counts as empty: text1Change becomes false and both clear
                // buttons hide.
                if (s.toString().trim().length() > 0) {
                    showView(delete1);
                    text1Change = true;
                } else {
                    text1Change = false;
                    goneView(delete1);
                    goneView(delete2);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editString1 = s.toString();
            }
        });

        // After the field has lost focus once, focusing it again while it has text empties it. For
        // example, type an email, tap elsewhere, tap back, and the field is cleared. setText("")
        // then runs the watcher, which resets the flag.
        accountman_more_tv1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (text1Change) {
                        if (hasLostFocus1) {
                            accountman_more_tv1.setText("");
                        } else {
                            accountman_more_tv1.setCursorVisible(true);
                            showView(delete1);
                            goneView(delete2);
                            LogUtil.e(tag, "获取焦点11111111");
                        }
                    } else {
                        goneView(delete1);
                    }
                } else {
                    goneView(delete1);
                    hasLostFocus1 = true;
                }
            }
        });

        // The done and next keys hide the keyboard, drop focus and the cursor, and mark the field
        // as having lost focus. Returning true consumes the action so the keyboard does not move
        // focus on its own.
        accountman_more_tv1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) { //修改回车键功能

                    // 先隐藏键盘
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        accountman_more_tv1.clearFocus();
                        accountman_more_tv1.setCursorVisible(false);
                        goneView(delete1);
                        hasLostFocus1 = true;
                    } catch (Exception e) {
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void editTwoListener() {

        // Mirror of the first field's watcher, except the clear button is shown first and hidden
        // again only when the trimmed text is empty.
        accountman_more_tv2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showView(delete2);
                goneView(delete1);

                if (s.toString().trim().length() > 0)
                    text2Change = true;
                else {
                    text2Change = false;
                    goneView(delete2);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editString2 = s.toString();
            }
        });

        // Unlike the first field, there is no branch for gaining focus while empty, so the clear
        // buttons are left as they are.
        accountman_more_tv2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (text2Change) {
                        if (hasLostFocus2) {
                            accountman_more_tv2.setText("");
                        } else {
                            accountman_more_tv2.setCursorVisible(true);
                            showView(delete2);
                            goneView(delete1);
                            LogUtil.e(tag, "获取焦点222222");
                        }
                    }
                } else {
                    goneView(delete2);
                    hasLostFocus2 = true;
                }
            }
        });

        // No explicit hasLostFocus2 is set here. clearFocus triggers the focus listener, which
        // sets it.
        accountman_more_tv2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {

                    // 先隐藏键盘
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        accountman_more_tv2.clearFocus();
                        accountman_more_tv2.setCursorVisible(false);
                        goneView(delete2);
                    } catch (Exception e) {
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 修改密码请求
     */
    protected void changePassWordRequest() {
        // 参数：用户id,原始密码,新密码

        try {
            // Both passwords are hashed as typed, untrimmed, as upper-case MD5. The old-password
            // check in the button handler hashes the trimmed text instead.
            parmMap = new HashMap<>();
            parmMap.put("user_id", user_id);
            parmMap.put("password", ToolUtil.md5Encode(editString1).toUpperCase());
            parmMap.put("new_password", ToolUtil.md5Encode(editString2).toUpperCase());

            RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.company.example/mCloud_User/v1/users/change_password", parmMap, null, null,
                    new RequestUtil.MyResponseListenr() {
                        @Override
                        public void responseData(String response, boolean isSuccess) {
                            LogUtil.e(tag, "VolleyApi.USER_CHANGE_PASSWORD==" + response);
                            // On success, the new password goes to the local database and its hash
                            // replaces the stored one. Later old-password checks then compare
                            // against the new password.
                            if (isSuccess) {
                                ToastUtil.show(context, context.getResources().getString(R.string.net_error_code_updatepassword_ok), 1000);
                                leyuDB.updatePassWord(user_id, editString2);
                                sharedPreferencesUtil.putString("leyu_password", ToolUtil.md5Encode(editString2).toUpperCase());
                                finish();
                            } else {
                                ToastUtil.toastShow(context, R.string.net_error_code_checknet);
                            }
                        }
                    }, new RequestUtil.MyErrorResponseListener() {
                        @Override
                        public void errorResponse(String error) {

                        }
                    });
        } catch (Exception e) {
        }

    }

    /**
     * 添加成员请求
     */
    protected void addFamily() {
        // 参数:用户ID，添加的成员ID

        try {
            // Sends the user id and the raw first-field text as the member to add.
            parmMap = new HashMap<>();
            parmMap.put("user_id", user_id);
            parmMap.put("folks", editString1);

            RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.company.example/mCloud_User/v1/users/add_folks", parmMap, new RequestUtil.MyResponseListenr() {
                @Override
                public void responseData(String response, boolean isSuccess) {
                    // Success sets the family flag in shared preferences and goes back. On
                    // failure, a toast appears only when the result code equals the one checked
                    // below, and other codes show nothing.
                    if (isSuccess) {
                        sharedPreferencesUtil.putBoolean("leyu_family", true);
                        onBackPressed();
                    } else {
                        if (JsonUtil.getResCode(response).equals("E_0000_0035"))
                            ToastUtil.toastShow(context, R.string.accountman_addfamily_error);
                    }
                }
            }, new RequestUtil.MyErrorResponseListener() {
                @Override
                public void errorResponse(String error) {

                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * 邮箱绑定请求
     */
    protected void bindEmail() {
        // 参数：用户ID，邮箱
        try {
            parmMap = new HashMap<>();
            parmMap.put("user_id", user_id);
            parmMap.put("email", editString1);

            // Binds the email to the current user. The loading dialog is dismissed first in every
            // response path, and success posts the same BindEvent as the third-party path before
            // finishing.
            RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.company.example/mCloud_User/v1/users/lock_email", parmMap, null, null, new RequestUtil.MyResponseListenr() {
                @Override
                public void responseData(String response, boolean isSuccess) {
                    loadingDialog.dismiss();
                    LogUtil.e(tag, "VolleyApi.USER_LOCK_EMAIL==" + response);
                    if (isSuccess) {
                        EventBus.getDefault().post(new BindEvent(1, editString1, null));
                        finish();
                    } else {
                        ToastUtil.toastShow3(context, R.string.net_error_code_bind, R.string.net_error_code_has_used_mobile1, 30, 15,
                                30, 20);
                    }
                }
            }, new RequestUtil.MyErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    loadingDialog.dismiss();
                    Toast.makeText(EmailAndFamilyActivity.this, "绑定失败，请重新绑定!", 1000).show();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Requests an SMS code for the number with the fixed country code. On success it opens
     * VerifyCodeActivity with the number and closes the loading dialog, but unlike bindMobile it
     * does not finish this screen.
     */
    private void getIdentifyingCode() {
        // 获取验证码
        // 参数：手机号
        try {
            parmMap = new HashMap<>();
            parmMap.put("mobile", editString1);
            parmMap.put("country_code", "0086");

            RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.company.example/mCloud_User/v1/users/getsms_verify_code", parmMap, null, null,
                    new RequestUtil.MyResponseListenr() {
                        @Override
                        public void responseData(String response, boolean isSuccess) {
                            LogUtil.e(tag, "VolleyApi.USER_GETSMS_VERIFY_CODE==" + response);
                            if (isSuccess) {// 跳转到验证码页面
                                intent = new Intent(context, VerifyCodeActivity.class);
                                intent.putExtra(Content.MobilePhone, editString1);
                                startActivity(intent);
                                loadingDialog.dismiss();
                            }
                        }
                    }, new RequestUtil.MyErrorResponseListener() {
                        @Override
                        public void errorResponse(String error) {

                        }
                    });
        } catch (Exception e) {
        }

    }
}
