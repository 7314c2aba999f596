/*
 * Shows a password change form: both fields must be filled and equal before anything is sent. The
 * new password and the stored user id then go out in a POST, with the endpoint and action type
 * chosen by SpManager.isAdmin(). The JSON reply's result field decides the outcome: "true" shows a
 * success toast and closes the screen, and anything else, a parse error or a transport failure,
 * shows the same failure toast and keeps the form open.
 */
package com.code.activity;

import android.text.TextUtils;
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

public class ChangePassWdActivity extends BaseActivity{

	private TextView save;
	private TextView passWd_title;
	private TextView repassWd_title;
	private EditText passwd;
	private EditText repass_wd;

	@Override
	public Object getContentLayoutResId() {
		return R.layout.change_passwd;
	}

	@Override
	protected void initContentView() {
		updateMidTitle("修改密码");
		passWd_title = findViewById(R.id.passWd_title);
		repassWd_title = findViewById(R.id.repassWd_title);
		passwd = findViewById(R.id.passwd);
		repass_wd = findViewById(R.id.repass_wd);
		// align the first label's width with the second once it has been measured
		repassWd_title.post(new Runnable() {
			
			@Override
			public void run() {
				passWd_title.getLayoutParams().width = repassWd_title.getMeasuredWidth();
			}
		});
		
		save = findViewById(R.id.save);
		// Save clicks are routed to this activity's onClick, which the base class declares.
		save.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The base class sees every click first; only the save id is handled below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.save:
			// Concatenating with "" turns the Editable into a plain String for the checks that
			// follow.
			String passWd = passwd.getText()+"";
			String repasssWd = repass_wd.getText()+"";
			// The empty check runs before the match check, so "abc" and "" gives the empty-field
			// toast, not the mismatch toast.
			if (TextUtils.isEmpty(passWd)||TextUtils.isEmpty(repasssWd)) {
				ToastUtil.showShort(this, "密码不能为空");
			}else{
				if(!passWd.equals(repasssWd)){
					ToastUtil.showShort(this, "两次输入的密码不一致");
				}else{
					if (SpManager.isAdmin()) {
						// Both values are equal here, so sending the confirmation copy is the same
						// as sending the first entry.
						changePasswdAdmin(repasssWd);
					}else{
						changePasswd(repasssWd);
					}
				}
			}
			break;
		}
	}

	/**
	 * Non-admin path: posts user_id, pw and action type mb_pw; the reply handling is identical to
	 * the admin path.
	 */
	private void changePasswd(String repasssWd) {
		RequestParams params = new RequestParams();
		params.put("user_id", SpManager.getLString("user_id"));
		params.put("pw", repasssWd);
		params.put("action_type","mb_pw");
		AsyHttpUtils.post("https://portal.example/phone_interface2.jsp",
				params, new IcallBackForHttp(ChangePassWdActivity.this,true) {

					@Override
					public void onSuccess(int statusCode,
							Header[] headers, String responseString) {
						System.out.println(responseString);
						try {
							Map<String, Object> re = JsonUtils.parseMap(responseString);
							// Prefixing "" turns a missing result key into "null" instead of
							// throwing, so it counts as failure; a Boolean true or the string
							// "true" both pass.
							if((""+re.get("result")).equals("true")){
								ToastUtil.showShort(ChangePassWdActivity.this, "修改成功");
								// The screen closes only on success, so after any failure the
								// typed passwords stay for a retry.
								ChangePassWdActivity.this.closeActivity();
							}else{
								ToastUtil.showShort(ChangePassWdActivity.this, "修改失败，请重新修改");
							}
						} catch (IOException e) {
							e.printStackTrace();
							ToastUtil.showShort(ChangePassWdActivity.this, "修改失败，请重新修改");
						}
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers, String result,
							Throwable throwable) {
						// Network or HTTP errors also leave the screen open with the same failure
						// message.
						ToastUtil.showShort(ChangePassWdActivity.this, "修改失败，请重新修改");
					}
					
				});
	}
	
	/**
	 * Admin path: same parameters and reply handling, but action type edit_pw and a different
	 * server.
	 */
	private void changePasswdAdmin(String repasssWd) {
		RequestParams params = new RequestParams();
		params.put("user_id", SpManager.getLString("user_id"));
		params.put("pw", repasssWd);
		params.put("action_type","edit_pw");
		AsyHttpUtils.post("https://203.0.113.10:8093/phone_interface2.jsp",
				params, new IcallBackForHttp(ChangePassWdActivity.this,true) {

					@Override
					public void onSuccess(int statusCode,
							Header[] headers, String responseString) {
						System.out.println(responseString);
						try {
							Map<String, Object> re = JsonUtils.parseMap(responseString);
							if((""+re.get("result")).equals("true")){
								ToastUtil.showShort(ChangePassWdActivity.this, "修改成功");
								ChangePassWdActivity.this.closeActivity();
							}else{
								ToastUtil.showShort(ChangePassWdActivity.this, "修改失败，请重新修改");
							}
						} catch (IOException e) {
							e.printStackTrace();
							ToastUtil.showShort(ChangePassWdActivity.this, "修改失败，请重新修改");
						}
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers, String result,
							Throwable throwable) {
						ToastUtil.showShort(ChangePassWdActivity.this, "修改失败，请重新修改");
					}
					
				});
	}
}
