/*
 * Sends the account requests: SMS or voice verification codes, code checks, registration, login,
 * and changes to the password or phone number. Most methods first show a progress dialog, then
 * build a Param named for the server action and call the activity's sendRemoteProto with their own
 * request code. Register and login also pass LoginBean as the result class. Every password
 * argument goes through MiscUtils.md5 before it is added, so the raw text is never put into the
 * parameters.
 */
package com.ralnevio.yuewuhe.data.helper;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.utils.MiscUtils;

/**
 * 用户相关
 */
public class UserRemoteRequestHelper {

	/**
	 * 获取验证码
	 */
	public static void getValidateCode(BaseActivity activity, String mobile, int code_type) {
		activity.showProgressDialog(activity.getString(R.string.progress_user_get_validate));
		
		Param params = new Param("requestmsgcode");
		params.add("mobile", mobile);
		// code_type is turned into text by concatenation, so 2 is sent as "2"; the voice variant
		// below does the same with another action and code.
		params.add("code_type", code_type+"");
		activity.sendRemoteProto(1283, false,
				params.getParams());
	}
	
	/**
	 * 语音验证码
	 * @param activity
	 * @param mobile
	 * @param code_type
	 */
	public static void getValidateCodeByVoice(BaseActivity activity, String mobile, int code_type) {
		activity.showProgressDialog(activity.getString(R.string.progress_user_get_validate));
		
		Param params = new Param("requestvoicecode");
		params.add("mobile", mobile);
		params.add("code_type", code_type+"");
		activity.sendRemoteProto(1287, false,
				params.getParams());
	}

	/**
	 * 校验验证码
	 */
	public static void vaildateCode(BaseActivity activity, String mobile, String validate_code) {
		activity.showProgressDialog(activity.getString(R.string.progress_user_check_validate));
		
		Param params = new Param("validatemsgcode");
		params.add("mobile", mobile);
		params.add("validate_code", validate_code);
		activity.sendRemoteProto(1285, false,
				params.getParams());
	}

	/**
	 * 注册
	 */
	public static void register(BaseActivity activity, String username, String userpass, String validate_code, String invite_code) {
		activity.showProgressDialog(activity.getString(R.string.progress_user_register_ing));
		
		Param params = new Param("memberregister");
		params.add("username", username);
		// The password is hashed here, so callers pass the password exactly as typed.
		params.add("userpass", MiscUtils.md5(userpass));
		params.add("validate_code", validate_code);
		params.add("invite_code", invite_code);
		activity.sendRemoteProto(1284, false,
				params.getParams(), LoginBean.class, false);
	}

	/**
	 * 登录
	 */
	public static void login(BaseActivity activity, String username, String userpass, boolean keepprivacy) {
		// A dialog is shown only when keepprivacy is true, and then without a message, unlike the
		// other calls here.
		if(keepprivacy) {
			activity.showProgressDialog();			
		}
		Param params = new Param("memberlogin");
		params.add("username", username);
		params.add("userpass", MiscUtils.md5(userpass));
		activity.sendRemoteProto(1281, false, params.getParams(), LoginBean.class, false);
	}

	/**
	 * 重置密码
	 */
	public static void resetPassword(BaseActivity activity, String mobile, String new_pass) {
		activity.showProgressDialog(activity.getString(R.string.progress_user_reset_password));
		
		Param params = new Param("resetpassword");
		params.add("mobile", mobile);
		// Only the new password is sent; unlike changPassword, no old password is included.
		params.add("new_pass", MiscUtils.md5(new_pass));
		activity.sendRemoteProto(1286, false,
				params.getParams());
	}

	/**
	 * 重置手机号
	 */
	public static void resetPhoneNumber(BaseActivity activity, String userid, String mobile, String msgcode) {
		activity.showProgressDialog(activity.getString(R.string.progress_user_reset_phonenumber));
		
		Param params = new Param("resetmobile");
		params.add("userid", userid);
		params.add("mobile", mobile);
		params.add("msgcode", msgcode);
		activity.sendRemoteProto(1288, false,
				params.getParams());
	}

	/**
	 * 修改密码
	 */
	public static void changPassword(BaseActivity activity, String userid, String old_pass, String new_pass) {
		// No progress dialog is shown for this call, and both passwords are hashed the same way
		// before sending.
		Param params = new Param("changepassword");
		params.add("userid", userid);
		params.add("old_pass", MiscUtils.md5(old_pass));
		params.add("new_pass", MiscUtils.md5(new_pass));
		activity.sendRemoteProto(1282, false,
				params.getParams());
	}


}
