/*
 * Loads the logged-in user's profile into eight edit fields and saves edits back to the server.
 * initContentView finds the views, keeps the root hidden until the label widths are set, then
 * calls getUserInfo, which parses the reply into a map and copies it field by field. Tapping save
 * runs saveUserInfo. It requires a name and phone, posts all eight fields with the stored user id,
 * and on success caches the name locally and goes back.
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
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {
	private TextView zsxm;
	private TextView sfzhm;
	private TextView phone;
	private TextView qq;
	private TextView wxh;
	private TextView telephone;
	private TextView email;
	private TextView addr;
	private TextView save;

	private EditText zsxm_edit;
	private EditText sfzhm_edit;
	private EditText phone_edit;
	private EditText qq_edit;
	private EditText wxh_edit;
	private EditText telephone_edit;
	private EditText email_edit;
	private EditText addr_edit;

	@Override
	public Object getContentLayoutResId() {
		return R.layout.userinfo;
	}

	@Override
	protected void initContentView() {
		updateMidTitle("个人信息");
		zsxm = getViewById(R.id.zsxm);
		save = getViewById(R.id.save);
		save.setOnClickListener(this);
		sfzhm = getViewById(R.id.sfzhm);
		phone = getViewById(R.id.phone);
		qq = getViewById(R.id.qq);
		wxh = getViewById(R.id.wxh);
		telephone = getViewById(R.id.telephone);
		email = getViewById(R.id.email);
		addr = getViewById(R.id.addr);

		// The root stays hidden until the posted runnable has resized the labels, so the first
		// uneven layout is never shown.
		zsxm.getRootView().setVisibility(View.GONE);
		// post runs after layout, when sfzhm has a measured width; read earlier, that width would
		// be 0. Every other label is set to that width so the edit fields line up, and making the
		// root visible brings the next layout that applies the widths.
		zsxm.post(new Runnable() {

			@Override
			public void run() {
				zsxm.getLayoutParams().width = sfzhm.getMeasuredWidth();
				phone.getLayoutParams().width = sfzhm.getMeasuredWidth();
				qq.getLayoutParams().width = sfzhm.getMeasuredWidth();
				wxh.getLayoutParams().width = sfzhm.getMeasuredWidth();
				telephone.getLayoutParams().width = sfzhm.getMeasuredWidth();
				email.getLayoutParams().width = sfzhm.getMeasuredWidth();
				addr.getLayoutParams().width = sfzhm.getMeasuredWidth();
				zsxm.getRootView().setVisibility(View.VISIBLE);
			}
		});

		zsxm_edit = getViewById(R.id.zsxm_edit);
		sfzhm_edit = getViewById(R.id.sfzhm_edit);
		phone_edit = getViewById(R.id.phone_edit);
		qq_edit = getViewById(R.id.qq_edit);
		wxh_edit = getViewById(R.id.wxh_edit);
		telephone_edit = getViewById(R.id.telephone_edit);
		email_edit = getViewById(R.id.email_edit);
		addr_edit = getViewById(R.id.addr_edit);
		getUserInfo();
	}

	private void getUserInfo() {
		RequestParams params = new RequestParams();
		params.put("action_type", "mb_info");
		params.put("user_id", SpManager.getLString("user_id"));
		AsyHttpUtils.post("https://portal.example/phone_interface2.jsp", params,
				new IcallBackForHttp(this, true) {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						System.out.println(responseString);
						try {
							// If parsing throws, the edit fields keep their current text and only
							// the stack trace is printed.
							Map<String, Object> re = JsonUtils.parseMap(responseString);
							zsxm_edit.setText(value(re, "nickname"));
							sfzhm_edit.setText(value(re, "idcard"));
							phone_edit.setText(value(re, "phone"));
							qq_edit.setText(value(re, "qq"));
							wxh_edit.setText(value(re, "weixin"));
							telephone_edit.setText(value(re, "tel"));
							email_edit.setText(value(re, "email"));
							addr_edit.setText(value(re, "address"));

						} catch (IOException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
					}
				});
	}

	/** 回复中缺少或为 null 的字段显示为空 */
	private static String value(Map<String, Object> re, String key) {
		// JSONObject.NULL.equals also returns true for a Java null, so a missing key and a JSON
		// null both give ""; any other value uses its string form, so a number 123 becomes "123".
		return JSONObject.NULL.equals(re.get(key)) ? "" : "" + re.get(key);
	}

	private void saveUserInfo() {
		// Prepending "" turns the Editable into a String; only a field with no characters fails,
		// so whitespace-only text passes.
		if (!TextUtils.isEmpty("" + zsxm_edit.getText())
				&& !TextUtils.isEmpty("" + phone_edit.getText())) {

			RequestParams params = new RequestParams();
			params.put("action_type", "mb_info_edit");
			params.put("nickname", "" + zsxm_edit.getText());
			params.put("idcard", "" + sfzhm_edit.getText());
			params.put("phone", "" + phone_edit.getText());
			params.put("tel", "" + telephone_edit.getText());
			params.put("email", "" + email_edit.getText());
			params.put("qq", "" + qq_edit.getText());
			params.put("weixin", "" + wxh_edit.getText());
			params.put("address", "" + addr_edit.getText());
			params.put("user_id", SpManager.getLString("user_id"));
			AsyHttpUtils.post("https://portal.example/phone_interface2.jsp", params,
					new IcallBackForHttp(this, true) {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							System.out.println("----->" + responseString);
							try {
								JSONObject jo = new JSONObject(responseString);
								// Only an explicit result of "false" counts as failure; a reply
								// with no result gives "" from optString and is treated as
								// success.
								if ("false".equals(jo.optString("result") + "")) {
									ToastUtil.showShort(UserInfoActivity.this,
											"保存失败，请重新保存");
								} else {
									// Caches the saved name under user_name before leaving the
									// screen.
									SpManager.setLString("user_name",
											zsxm_edit.getText() + "");
									onBackPressed();
								}
							} catch (Exception e) {
								ToastUtil.showShort(UserInfoActivity.this,
										"保存失败，请重新保存");
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							// On a network or HTTP failure the entered text stays in place, so the
							// user can retry.
							ToastUtil.showShort(UserInfoActivity.this,
									"保存失败，请重新保存");

						}
					});

		} else {
			ToastUtil.showShort(this, "真实姓名和手机号码不能为空！");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.save:
			saveUserInfo();
			break;
		}
	}
}
