/*
 * Registration form with a user name, a password and a confirmation field. Each field centres its
 * text while empty and switches to left alignment once text is typed. Tapping register validates
 * the input locally, then posts the account and password with action "mb_reg". When the result is
 * "true", it stores the returned user name and id, marks the user as logged in and starts
 * MainActivity in a cleared task.
 */
package com.code.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Manager.SpManager;
import com.Tools.Tools.JsonUtils;
import com.Tools.Tools.ToastUtil;
import com.Tools.httpTools.AsyHttpUtils;
import com.Tools.httpTools.IcallBackForHttp;
import com.almevik.BaseActivity;
import com.loopj.android.http.RequestParams;

import io.dcloud.H554104DE.R;

import java.io.IOException;
import java.util.Map;

import org.apache.http.Header;

public class RegistActivity extends BaseActivity implements View.OnClickListener {
	private TextView regist,qrmima,mima;
	private EditText user_name, pass_wd, repass_wd;
	@Override
	public Object getContentLayoutResId() {
		return R.layout.regist;
	}

	@Override
	protected void initContentView() {
		mima=getViewById(R.id.mima);
		qrmima=getViewById(R.id.qrmima);
		// Posting runs after layout, once qrmima has been measured; mima is given that width so
		// both labels line up.
		mima.post(new Runnable() {
			
			@Override
			public void run() {
				mima.getLayoutParams().width=qrmima.getMeasuredWidth();
			}
		});
		updateMidTitle("注册");
		regist = getViewById(R.id.regist);
		regist.setOnClickListener(this);
		user_name = findViewById(R.id.user_name);
		pass_wd = findViewById(R.id.pass_wd);
		repass_wd = findViewById(R.id.repass_wd);
		// The three watchers are identical apart from the field they align.
		user_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtils.isEmpty(s)) {
					user_name.setGravity(Gravity.CENTER);
				}else {
					user_name.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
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
				if (TextUtils.isEmpty(s)) {
					pass_wd.setGravity(Gravity.CENTER);
				}else {
					pass_wd.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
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
		repass_wd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtils.isEmpty(s)) {
					repass_wd.setGravity(Gravity.CENTER);
				}else {
					repass_wd.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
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
		super.onClick(v);
		switch (v.getId()) {
		case R.id.regist:
			String userName = (user_name.getText() + "").trim();
			// The length is checked on the trimmed name: "abc" (3) is rejected and 6–20 passes.
			// Because this check comes first, an empty name gets this message, and the empty check
			// below only matters for the passwords.
			if (userName.trim().length()<6 || userName.trim().length()>20) {
				ToastUtil.showShort(this, "注册帐号必须6-20个字符");
				return;
			}
			// Passwords are not trimmed, so spaces count and must match exactly.
			String passsWd = pass_wd.getText() + "";
			String repasssWd = repass_wd.getText() + "";
			if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(passsWd)
					|| TextUtils.isEmpty(repasssWd)) {
				ToastUtil.showShort(this, "用户名或密码不能为空");
				return;
			}
			if (!passsWd.equals(repasssWd)) {
				ToastUtil.showShort(this, "两次输入的密码不一致，请重新输入");
				return;
			}
			RequestParams params = new RequestParams();
			params.put("account", userName);
			params.put("pw", passsWd);
			params.put("action_type", "mb_reg");
			// 注册接口
			AsyHttpUtils.post("https://zw.district.example/phone_interface2.jsp", params, new IcallBackForHttp(
					RegistActivity.this, true) {
				@Override
				public void onSuccess(int statusCode,
						Header[] headers, String responseString) {
					System.out.println(responseString);
					try {
						Map<String, Object> re = JsonUtils.parseMap(responseString);
						// Compared as text, so a Boolean true or the string "true" both pass; a
						// missing key yields "null" and fails.
						if((re.get("result")+"").equals("true")){//true
							// A missing field is stored as the text "null". SMSListActivity later
							// sends this stored user_id.
							SpManager.setLString("user_name", ""+re.get("user_name"));
							SpManager.setLString("user_id", ""+re.get("user_id"));
							//去主界面
							SpManager.setisLogin(true);
							Intent intent=new Intent(RegistActivity.this, MainActivity.class);
							// NEW_TASK with CLEAR_TASK removes the existing task, so Back cannot
							// return to registration.
							intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							intentTo(intent, true);
							ToastUtil.showShort(RegistActivity.this, "注册成功");
						}else{
							ToastUtil.showShort(RegistActivity.this, "注册失败，请重新注册");
						}
					} catch (IOException e) {
						e.printStackTrace();
						ToastUtil.showShort(RegistActivity.this, "注册失败，请重新注册");
					}
				}
				
				@Override
				public void onFailure(int code, Header[] headers, String data,
						Throwable e) {
					ToastUtil.showShort(RegistActivity.this, "注册失败，请重新注册");
				}
			});	
			break;
		default:
			break;
		}
	}
}
