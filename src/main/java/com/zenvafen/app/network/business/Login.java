/*
 * Holds the login request and the logged-in user's profile. LoginRequest sends a LoginParam to the
 * portal user service's checkLogin method. LoginData is a shared instance whose fields are filled
 * after login. writeToCache pushes that instance into AppApplication and persists it in the
 * user_info preferences, getCache restores it from there, and clearCache wipes the session. Other
 * request params in this package read the user id from the login data registered here.
 */
package com.zenvafen.app.network.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Login {

	private static final String TAG = Login.class.getSimpleName();

	public static class LoginRequest extends RequestParamV3 {
		public LoginRequest(String systemId, LoginParam param) {
			// The account is taken from the param rather than from AppApplication, so the request
			// does not depend on any earlier session state.
			super(systemId, "com.zenvafen.pitcher.portal.api.PortalUserInfoService", "checkLogin", param.getAccount(), param);
		}
	}

	public static class LoginParam {
		private String account;
		private String password;

		public LoginParam() {
		}

		public LoginParam(String account, String password) {
			this.account = account;
			this.password = password;
		}

		public String getAccount() {
			return account;
		}

		public void setAccount(String account) {
			this.account = account;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		@Override
		public String toString() {
			return "LoginParam{" +
					"account='" + account + '\'' +
					", password='" + password + '\'' +
					'}';
		}
	}

	public static class LoginData {

		/**
		 * Eagerly created shared instance; writeToCache and getCache register whichever instance
		 * they are called on as AppApplication's login data.
		 */
		private static LoginData ourInstance = new LoginData();

		public static LoginData getInstance() {
			return ourInstance;
		}

		private String realName;
		private String deptId;
		private String deptName;
		private String readerNumber;
		private String userCode;
		private String userId;
		/**
		 * Starts as an empty list, but setRoles may replace it with null, and getCache may replace
		 * it with the fixed-size list from Arrays.asList.
		 */
		private List<String> roles = new ArrayList<>();
		private Integer sex;
		private Integer userType;

		public String getRealName() {
			return realName;
		}

		public void setRealName(String realName) {
			this.realName = realName;
		}

		public String getDeptId() {
			return deptId;
		}

		public void setDeptId(String deptId) {
			this.deptId = deptId;
		}

		public String getDeptName() {
			return deptName;
		}

		public void setDeptName(String deptName) {
			this.deptName = deptName;
		}

		public String getReaderNumber() {
			return readerNumber;
		}

		public void setReaderNumber(String readerNumber) {
			this.readerNumber = readerNumber;
		}

		public String getUserCode() {
			return userCode;
		}

		public void setUserCode(String userCode) {
			this.userCode = userCode;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public List<String> getRoles() {
			return roles;
		}

		public void setRoles(List<String> roles) {
			this.roles = roles;
		}

		public Integer getSex() {
			return sex;
		}

		public void setSex(Integer sex) {
			this.sex = sex;
		}

		public Integer getUserType() {
			return userType;
		}

		public void setUserType(Integer userType) {
			this.userType = userType;
		}

		@Override
		public String toString() {
			return "LoginData{" +
					"realName='" + realName + '\'' +
					", deptId='" + deptId + '\'' +
					", deptName='" + deptName + '\'' +
					", readerNumber='" + readerNumber + '\'' +
					", userCode='" + userCode + '\'' +
					", userId='" + userId + '\'' +
					", roles=" + roles +
					", sex=" + sex +
					", userType=" + userType +
					'}';
		}

		//将登录用户信息保存至缓存
		public void writeToCache(Context context, String account, String password, String systemId) {
			// When the context is the application itself it is used directly; any other context
			// falls back to the AppApplication singleton, which receives the same four values.
			if (context instanceof AppApplication) {
				((AppApplication) context).setAccount(account);
				((AppApplication) context).setPassword(password);
				((AppApplication) context).setLoginData(this);
				((AppApplication) context).setLogin(true);
			} else {
				AppApplication.getInstance().setAccount(account);
				AppApplication.getInstance().setPassword(password);
				AppApplication.getInstance().setLoginData(this);
				AppApplication.getInstance().setLogin(true);
			}
			// Each profile field is written under a user_info key that getCache reads back, so key
			// names must match in both methods.
			SharedPreferences.Editor editor = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
			editor.putBoolean("user_islogin", true);
			editor.putString("user_account", account);
			editor.remove("user_password"); // 密码不落盘，只留在内存
			editor.putString("user_realname", realName);
			editor.putString("user_deptid", deptId);
			editor.putString("user_deptname", deptName);
			editor.putString("user_readernumber", readerNumber);
			editor.putString("user_usercode", userCode);
			editor.putString("user_userid", userId);
			editor.putString("systemId", systemId);
			// A null list is stored as an empty string, which getCache treats as no roles, leaving
			// the current list in place.
			if (roles != null) {
				// stored comma-separated so getCache can split it back
				editor.putString("user_roles", TextUtils.join(",", roles));
			} else {
				editor.putString("user_roles", "");
			}
			// A null sex or user type is saved as -1, so after a round trip through getCache a
			// null comes back as -1.
			editor.putInt("user_sex", sex != null ? sex : -1);
			editor.putInt("user_usertype", userType != null ? userType : -1);
			// commit writes synchronously and reports success, unlike apply.
			editor.commit();
		}

		/**
		 * Logs out by clearing the login flag, account and password in AppApplication and removing
		 * every key in user_info. The fields of this LoginData object are left as they are.
		 */
		public void clearCache(Context context) {
			AppApplication.getInstance().setLogin(false);
			AppApplication.getInstance().setAccount("");
			AppApplication.getInstance().setPassword("");
			SharedPreferences.Editor editor = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
			editor.clear();
			editor.commit();
		}

		//从缓存获取登录用户信息
		public void getCache(Context context) {
			// Reads the keys that writeToCache stores; a missing string becomes null.
			SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			Boolean isLogin = preferences.getBoolean("user_islogin", false);
			String account = preferences.getString("user_account", null);
			String password = preferences.getString("user_password", null);
			String systemId = preferences.getString("systemId", null);
			realName = preferences.getString("user_realname", null);
			deptId = preferences.getString("user_deptid", null);
			deptName = preferences.getString("user_deptname", null);
			readerNumber = preferences.getString("user_readernumber", null);
			userCode = preferences.getString("user_usercode", null);
			userId = preferences.getString("user_userid", null);
			String roleStr = preferences.getString("user_roles", null);
			// Only a non-empty roles string replaces the list. For example, "a,b" gives [a, b],
			// while a missing or empty value keeps the previous roles. The resulting list is
			// fixed-size, so adding or removing roles later throws.
			if (!TextUtils.isEmpty(preferences.getString("user_roles", null))) {
				roles = Arrays.asList(roleStr.split(","));
			}
			// A missing int defaults to -1, which matches what writeToCache stores for null.
			sex = preferences.getInt("user_sex", -1);
			userType = preferences.getInt("user_usertype", -1);
			// Pushes the restored values into the application as writeToCache does, adding the
			// login flag read from disk and the system id.
			if (context instanceof AppApplication) {
				((AppApplication) context).setAccount(account);
				((AppApplication) context).setPassword(password);
				((AppApplication) context).setLoginData(this);
				((AppApplication) context).setLogin(isLogin);
				((AppApplication) context).setSystemId(systemId);
			} else {
				AppApplication.getInstance().setAccount(account);
				AppApplication.getInstance().setPassword(password);
				AppApplication.getInstance().setLoginData(this);
				AppApplication.getInstance().setLogin(isLogin);
				AppApplication.getInstance().setSystemId(systemId);
			}
			Log.i(TAG, " getCache realName: " + realName);
		}

	}

}
