/*
 * Builds the password change request for the portal user service's updatePassword method, carrying
 * the old password, the new one and the current account.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class ModifyPassword {

	private static final String TAG = ModifyPassword.class.getSimpleName();

	public static class ModifyPasswordParam {

		private String oldPassword;// 原密码
		private String password;// 新密码
		private String account;//用户名

		public ModifyPasswordParam(String oldPassword, String password) {
			this.oldPassword = oldPassword;
			this.password = password;
			// The account is copied from AppApplication when the param is built, so a later
			// account change does not alter it.
			this.account = AppApplication.getInstance().getAccount();
		}

	}

	public static class ModifyPasswordRequest extends RequestParamV3 {
		public ModifyPasswordRequest(String systemId, ModifyPasswordParam param) {
			super(systemId, "com.zenvafen.pitcher.portal.api.PortalUserInfoService", "updatePassword",
					AppApplication.getInstance().getAccount(), param);
		}
	}

	public static class ModifyPasswordData {

	}

}
