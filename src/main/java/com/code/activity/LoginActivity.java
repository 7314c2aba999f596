/*
 * Sends an account and password to a server as a login action and, when the reply's result reads
 * "true", stores the session fields through SpManager before leaving the screen. The account
 * length picks both the server and the admin branch, which stores extra fields and binds the push
 * alias. The switch only updates isSavePassWd, which is saved as the remember-password flag on
 * success. onBackPressed serves both outcomes: after a success it posts an event of type 1111, and
 * otherwise it sends the user to MainActivity in a cleared task with Constants.ISFROMLOGIN set, so
 * MainActivity skips its version check.
 */
package com.code.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.Manager.AppManager;
import com.Manager.SpManager;
import com.Tools.Tools.JsonUtils;
import com.Tools.Tools.ToastUtil;
import com.Tools.httpTools.AsyHttpUtils;
import com.Tools.httpTools.IcallBackForHttp;
import com.app.AppContext;
import com.app.Constants;
import com.almevik.BaseActivity;
import com.almevik.EventClass;
import com.loopj.android.http.RequestParams;
import com.widget.UISwitchButton;

import de.greenrobot.event.EventBus;

import io.dcloud.H554104DE.R;

import java.io.IOException;
import java.util.Map;

import org.apache.http.Header;

public class LoginActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private EditText user_name, pass_wd;
    /**
     * Mirrors the switch and is read only when a successful reply arrives, so toggling the switch
     * while a request is still pending changes what gets stored.
     */
    private boolean isSavePassWd = false; // 是否保存密码
    private UISwitchButton sSwitch;
    /**
     * Becomes true only inside a successful reply, just before that path calls onBackPressed,
     * which uses it to choose between posting the success event and redirecting to MainActivity.
     */
    private boolean isLoginSuccess = false;
    private Button regist;
    private Button login;

    @Override
    public Object getContentLayoutResId() {
        return R.layout.login;
    }

    @Override
    protected void initContentView() {
        updateMidTitle("登录");
        getIntent().getBooleanExtra("from_web", false);
        login = findViewById(R.id.login);
        regist = findViewById(R.id.regist);
        login.setOnClickListener(this);
        regist.setOnClickListener(this);

        user_name = findViewById(R.id.user_name);
        pass_wd = findViewById(R.id.pass_wd);
        sSwitch = getViewById(R.id.slide_switch);
        sSwitch.setOnCheckedChangeListener(this);
        // The listener is already attached here, so any callback from forcing the switch off also
        // leaves isSavePassWd false.
        sSwitch.setChecked(false);

        user_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // An empty field is centred and typed text is aligned left and centred vertically;
                // the gravity is recomputed on every change, so clearing the field centres it
                // again.
                if (TextUtils.isEmpty(s)) {
                    user_name.setGravity(Gravity.CENTER);
                } else {
                    user_name.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        pass_wd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Applies the same gravity rule as the user name field.
                if (TextUtils.isEmpty(s)) {
                    pass_wd.setGravity(Gravity.CENTER);
                } else {
                    pass_wd.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The title-bar back button does what a back press does after a failed login: it
            // reopens MainActivity in a cleared task and sets ISFROMLOGIN.
            case R.id.base_back: {
                Constants.ISFROMLOGIN = true;
                intentTo(new Intent(this, MainActivity.class).setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP), true);
            }
            break;
            case R.id.login: {
                // Concatenating with an empty string turns the Editable into a String, so an empty
                // field yields an empty string that the check below rejects.
                String userName = ("" + user_name.getText());
                String passwd = ("" + pass_wd.getText());
                // Nothing is trimmed, so a value made only of spaces passes this check and is sent
                // as it is.
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(passwd)) {
                    RequestParams params = new RequestParams();
                    String url = "https://portal.example/phone_interface2.jsp";
                    // five-character accounts are administrators and log in on a separate server
                    if (userName.length() == 5) {
                        url = "https://203.0.113.10:8093/phone_interface2.jsp";
                    }
                    params.put("account", userName);
                    params.put("pw", passwd);
                    params.put("action_type", "login");
                    AsyHttpUtils.post(url, params, new IcallBackForHttp(this, true) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String response) {
                            System.out.println(response);
                            try {
                                Map<String, Object> re = JsonUtils.parseMap(response);
                                // The result is compared as text, so both a boolean true and the
                                // string "true" count as success; a missing key turns into "null"
                                // and counts as failure.
                                if (("" + re.get("result")).equals("true")) {
                                    isLoginSuccess = true;
                                    // The login flag, remember flag, user name and user id are
                                    // stored before the branch, so both kinds of account have them
                                    // even though the branches write some of them again.
                                    SpManager.setisLogin(true);
                                    SpManager.setisRememberPasswd(isSavePassWd);
                                    SpManager.setLString("user_name",
                                            ("" + re.get("user_name")));
                                    SpManager.setLString("user_id",
                                            ("" + re.get("user_id")));
                                    // The admin branch also stores dept_id, nuit_id, is_tj and
                                    // is_bj; any key missing from the reply is stored as the text
                                    // "null" because of the concatenation.
                                    if (userName.length() == 5) {
                                        SpManager.setLString("dept_id", "" + re.get("dept_id"));
                                        SpManager.setisAdmin(true);
                                        SpManager.setLString("nuit_id", "" + re.get("nuit_id"));
                                        SpManager.setLString("is_tj", "" + re.get("is_tj"));
                                        SpManager.setLString("is_bj", "" + re.get("is_bj"));
                                        AppContext.getmInstance().pushBindAlias();
                                        SpManager.setisLogin(true);
                                    } else {
                                        SpManager.setisAdmin(false);
                                        SpManager.setLString("user_name", "" + re.get("user_name"));
                                        SpManager.setLString("user_id", "" + re.get("user_id"));
                                        SpManager.setisRememberPasswd(isSavePassWd);
                                        SpManager.setisLogin(true);
                                    }
                                    ToastUtil.showShort(LoginActivity.this, "登录成功");
                                    // With isLoginSuccess already true, this posts the type 1111
                                    // event and then closes the screen through the superclass.
                                    onBackPressed();
                                } else {
                                    ToastUtil.showShort(LoginActivity.this, "登录失败，请重新登录");
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                                ToastUtil.showShort(LoginActivity.this, "登录失败，请重新登录");
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String response, Throwable e) {
                            // A transport or HTTP error leaves every stored value untouched and
                            // shows only the failure message.
                            ToastUtil.showShort(LoginActivity.this, "登录失败，请重新登录");
                        }
                    });
                } else {
                    ToastUtil.showShort(this, "用户名或密码不能为空");
                }
            }
            break;
            case R.id.regist: {
                startActivity(new Intent(this, RegistActivity.class));
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // If the screen is left without a successful login, the main screen is recreated in a new,
        // cleared task and this activity is finished through AppManager before the default back
        // handling runs.
        if (!isLoginSuccess) {
            Constants.ISFROMLOGIN = true;
            intentTo(new Intent(this, MainActivity.class).setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP), true);
            AppManager.getAppManager().finishActivity(this);
        } else {
            // Subscribers to the default EventBus receive type 1111 only after a successful login.
            EventBus.getDefault().post(new EventClass().setEventType(1111));
        }
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only records the state; nothing is persisted until a login succeeds.
        isSavePassWd = isChecked;

    }
}
