/*
 * Runs a username and password login form. Text watchers keep the login button enabled only while
 * both fields hold text and toggle each field's clear icon, and focus listeners mark the focused
 * field's row. Pressing login validates the fields through showTip, which sets the isRightUserName
 * and isRightPassword flags that login then reads; if both pass, the credentials go to
 * UserCenterWebController.peopleLogin. The controller reports back through onRequestStart,
 * onRequestFinish and onRequestFail, which drive the progress display and re-enable the button.
 * Those callbacks then either save the user and finish with RESULT_OK or write an error into
 * tipsView.
 */
package com.dalbeto.daily.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbeto.daily.R;
import com.dalbeto.manager.usercenter.UserCenterManager;
import com.dalbeto.manager.usercenter.controller.UserCenterResultListener;
import com.dalbeto.manager.usercenter.controller.UserCenterWebController;
import com.dalbeto.manager.usercenter.entry.UserCenterResponse;
import com.dalbeto.manager.usercenter.entry.UserCenterResult;
import com.dalbeto.utils.CheckUtils;
import com.dalbeto.utils.Utils;

/**
 * @Description 人民号用户密码输入页面
 */
public class PeopleLoginActivity extends MActivity implements View.OnClickListener , UserCenterResultListener{
    private Button mLoginView;
    private AutoCompleteTextView mUserNameView;
    private EditText mPasswordView;
    private View name_lay;
    private View password_lay;

    /**
     * Built in onCreate with this activity passed twice; the activity implements
     * UserCenterResultListener, whose callbacks below receive the login outcome.
     */
    private UserCenterWebController controller;
    /**
     * Copied from the fields each time login runs and sent to peopleLogin.
     */
    private String userName;
    private String password;
    private ImageView name_delete;
    private ImageView password_delete;

    private TextView tipsView;
    /**
     * Codes returned by checkUserName and checkPassWord and switched on in the showTip overloads;
     * each *_TIP string is the text shown for its code, and the valid cases use an empty string.
     */
    private static final int USERNAME_IS_RIGHT = 1;
    private static final String USERNAME_IS_RIGHT_TIP = "";

    private static final int USERNAME_IS_NULL = 2;
    private static final String USERNAME_IS_NULL_TIP = "用户名不能为空!";

    private static final int USERNAME_IS_NOT_RIGHT = 3;
    private static final String USERNAME_IS_NOT_RIGHT_TIP = "您输入的用户名不正确!";

    private static final int PASSWORD_IS_NULL = 4;
    private static final String PASSWORD_IS_NULL_TIP = "密码不能为空!";

    private static final int PASSWORD_IS_NOT_RIGTH = 5;
    private static final String PASSWORD_IS_NOT_RIGTH_TIP = "密码为6-16位字母或数字!";

    private static final int PASSWORD_IS_RIGHT = 6;
    private static final String PASSWORD_IS_RIGHT_TIP = "";

    /**
     * Set as a side effect of checkUserName and checkPassWord; login reads them right after
     * showTip, so they reflect only the latest validation.
     */
    private boolean isRightUserName = false;

    private boolean isRightPassword = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new UserCenterWebController(this, this);
        initViews();
        setListener();
    }

    /**
     * @Description 初始化视图
     */
    private void initViews() {
        hideNextBtn();
        setTitle(getResources().getString(R.string.user_login_text));
        mLoginView = (Button) findViewById(R.id.login);
        // Starts disabled; the text watchers below enable it once both fields hold text.
        mLoginView.setEnabled(false);
        mUserNameView = (AutoCompleteTextView) findViewById(R.id.username);
        mPasswordView = (EditText) findViewById(R.id.password);
        name_lay = findViewById(R.id.people_login_name_lay);
        password_lay = findViewById(R.id.people_login_password_lay);
        name_delete = (ImageView) findViewById(R.id.people_login_layout_name_delete);
        password_delete = (ImageView) findViewById(R.id.people_login_layout_password_delete);
        tipsView = (TextView) findViewById(R.id.people_login_layout_tips);
    }

    /**
     * @Description 设置监听器
     */
    private void setListener() {
        mLoginView.setOnClickListener(this);
        name_delete.setOnClickListener(this);
        password_delete.setOnClickListener(this);
        mUserNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Leaving the username field validates only the name, so an empty name shows
                    // its warning before login is pressed.
                    showTip(mUserNameView.getText().toString());
                    name_delete.setVisibility(View.GONE);
                }else{
                    if(CheckUtils.isNoEmptyStr(mUserNameView.getText().toString())){
                        name_delete.setVisibility(View.VISIBLE);
                    }else{
                        name_delete.setVisibility(View.GONE);
                    }
                }
                // The selected state marks the focused field's row and is updated on both focus
                // gain and loss.
                name_lay.setSelected(hasFocus);
            }
        });
        mPasswordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                password_lay.setSelected(hasFocus);
                if(hasFocus){
                    if(CheckUtils.isNoEmptyStr(mPasswordView.getText().toString())){
                        password_delete.setVisibility(View.VISIBLE);
                    }else{
                        password_delete.setVisibility(View.GONE);
                    }
                }else{
                    password_delete.setVisibility(View.GONE);
                }
            }
        });
        mUserNameView.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs before afterTextChanged for the same edit, so temp holds the
                // current text when afterTextChanged checks it.
                temp = s;
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
            @Override
            public void afterTextChanged(Editable s) {
                if(CheckUtils.isEmptyStr(temp.toString())){
                    name_delete.setVisibility(View.GONE);
                }else{
                    name_delete.setVisibility(View.VISIBLE);
                }
                String name=mUserNameView.getText().toString();
                String pwd=mPasswordView.getText().toString();
                // The password watcher applies the same rule, so editing either field re-evaluates
                // the button; e.g. name "a" with an empty password keeps it disabled.
                if(CheckUtils.isNoEmptyStr(name) && CheckUtils.isNoEmptyStr(pwd)){
                    mLoginView.setEnabled(true);
                }else{
                    mLoginView.setEnabled(false);
                }
            }
        });

        mPasswordView.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
            @Override
            public void afterTextChanged(Editable s) {
                if(CheckUtils.isEmptyStr(temp.toString())){
                    password_delete.setVisibility(View.GONE);
                }else{
                    password_delete.setVisibility(View.VISIBLE);
                }
                String name=mUserNameView.getText().toString();
                String pwd=mPasswordView.getText().toString();
                if(CheckUtils.isNoEmptyStr(name) && CheckUtils.isNoEmptyStr(pwd)){
                    mLoginView.setEnabled(true);
                }else{
                    mLoginView.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void back() {
        // Back is ignored while the progress layout is visible, so the screen stays open until the
        // request reports back.
        if (progress_layout.getVisibility() != View.VISIBLE) {
            super.back();
        }
    }

    @Override
    protected void next() {

    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected View getCenterView() {
        // Chooses the night or day variant of the login layout from isNightMode.
        return isNightMode ?inflater.inflate(R.layout.login_people_layout_night, null)
                : inflater.inflate(R.layout.login_people_layout, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login) {
            // Disabled before submitting to block repeat taps; login re-enables it when validation
            // fails, and the request callbacks re-enable it when the request ends.
            mLoginView.setEnabled(false);
            login();
        }
        if (id == R.id.people_login_layout_name_delete) {
            // Clearing the text triggers the username watcher, which hides the clear icon and
            // disables the login button.
            mUserNameView.setText("");

        }
        if (id == R.id.people_login_layout_password_delete) {
            mPasswordView.setText("");
        }
    }

    /**
     * @Description 检验用户名
     *
     * @param name
     * @return
     */
    private int checkUserName(String name) {
        // Only emptiness is tested, so any non-empty name counts as valid and sets
        // isRightUserName.
        if (CheckUtils.isEmptyStr(name)) {
            isRightUserName = false;
            return USERNAME_IS_NULL;
        } else {
            isRightUserName = true;
            return USERNAME_IS_RIGHT;
        }
    }

    /**
     * @Description 校验密码
     *
     * @param password
     * @return
     */
    private int checkPassWord(String password) {
        // Only emptiness is tested, so any non-empty password passes and sets isRightPassword.
        if (CheckUtils.isEmptyStr(password)) {
            isRightPassword = false;
            return PASSWORD_IS_NULL;
        } else {
            isRightPassword = true;
            return PASSWORD_IS_RIGHT;
        }
    }

    /**
     * @Description 显示提示语
     *
     * @param name
     */
    private void showTip(String name) {
        // Username-only variant used when the name field loses focus; a valid name hides the tip
        // with INVISIBLE, which keeps its space in the layout.
        int nameTip = checkUserName(name);

        switch (nameTip) {
            case USERNAME_IS_RIGHT:
                tipsView.setVisibility(View.INVISIBLE);
                tipsView.setText("");
                break;

            case USERNAME_IS_NULL:
                Utils.showTipsWarning(tipsView);
                tipsView.setText(USERNAME_IS_NULL_TIP);
                break;

            case USERNAME_IS_NOT_RIGHT:
                Utils.showTipsWarning(tipsView);
                tipsView.setText(USERNAME_IS_NOT_RIGHT_TIP);
                break;

            default:
                break;
        }
    }

    /**
     * @Description 根据用户名与密码显示提示语
     *
     * @param name
     * @param password
     */
    private void showTip(String name, String password) {
        int nameTip = checkUserName(name);

        switch (nameTip) {
            case USERNAME_IS_RIGHT:
                // The password is checked only once the name passes, so with an empty name
                // isRightPassword keeps its earlier value; login still stops because
                // isRightUserName is false.
                int pwdTip = checkPassWord(password);
                switch (pwdTip) {
                    case PASSWORD_IS_NULL:
                        Utils.showTipsWarning(tipsView);
                        tipsView.setText(PASSWORD_IS_NULL_TIP);
                        break;

                    case PASSWORD_IS_RIGHT:
                        tipsView.setVisibility(View.INVISIBLE);
                        tipsView.setText("");
                        break;

                    case PASSWORD_IS_NOT_RIGTH:
                        Utils.showTipsWarning(tipsView);
                        tipsView.setText(PASSWORD_IS_NOT_RIGTH_TIP);
                        break;

                    default:
                        tipsView.setVisibility(View.INVISIBLE);
                        tipsView.setText("");
                        break;
                }

                break;
            case USERNAME_IS_NULL:
                Utils.showTipsWarning(tipsView);
                tipsView.setText(USERNAME_IS_NULL_TIP);

                break;
            case USERNAME_IS_NOT_RIGHT:
                Utils.showTipsWarning(tipsView);
                tipsView.setText(USERNAME_IS_NOT_RIGHT_TIP);

                break;

            default:
                break;
        }
    }

    /**
     * @Description 登录事件
     */
    private void login() {
        userName = mUserNameView.getText().toString();
        password = mPasswordView.getText().toString();
        showTip(userName, password);
        // Both flags were just set by showTip; if either field is empty no request starts, so the
        // button is re-enabled here.
        if (isRightUserName && isRightPassword) {
            controller.peopleLogin(userName, password);
        } else {
            mLoginView.setEnabled(true);
        }
    }

    @Override
    public void onRequestStart(String msg) {
        // back() checks this progress display to block leaving while the request is running.
        showProgress();
    }

    @Override
    public void onRequestFinish(int type, UserCenterResult result) {
        hideProgress();
        mLoginView.setEnabled(true);
        String resultCode = result.getResult();
        UserCenterResponse responseObj = result.getResponseObj();
        if (!TextUtils.isEmpty(resultCode)) {
            // Only "success" with a response object counts as logged in: the user is saved as
            // TYPE_PEOPLE and the screen finishes with RESULT_OK.
            if (resultCode.equals("success") && responseObj != null) {
                UserCenterManager.saveUser(getApplicationContext(), responseObj, UserCenterManager.TYPE_PEOPLE);
                setResult(RESULT_OK);
                finish();
            } else if (resultCode.equals("fail") || resultCode.equals("to_check")) {
                // For "fail" and "to_check" the server's error text is shown; if none is present,
                // the tip is left unchanged.
                if(responseObj!=null && CheckUtils.isNoEmptyStr(responseObj.getErrorMsg())){
                    Utils.showTipsWarning(tipsView);
                    tipsView.setText(responseObj.getErrorMsg());
                }
            } else {
                // Any other non-empty code, like an empty one, falls back to status 4000, which
                // hides progress again and shows the generic failure text.
                onRequestFail(type, 4000);
            }

        } else {
            onRequestFail(type, 4000);
        }

    }

    @Override
    public void onRequestFail(int type, int status) {
        hideProgress();
        mLoginView.setEnabled(true);
        // Status 2000 shows the network notice string and 4000 the fixed failure text; any other
        // status only hides progress and re-enables the button, leaving the tip as it was.
        switch (status) {
            case 2000:// 提示用户
                Utils.showTipsWarning(tipsView);
                tipsView.setText(getString(R.string.error_web_notify_text));
                break;
            case 4000:// 登录失败
                Utils.showTipsWarning(tipsView);
                tipsView.setText("登录失败");
                break;

            default:
                break;
        }
    }

}
