/*
 * Builds the departments query for the contact provider's depts method, pairing the logged-in
 * user's id with a department id and type chosen by the caller.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class Depts {

	private static final String TAG = Depts.class.getSimpleName();

	public static class DeptsRequest extends RequestParamV3 {
		public DeptsRequest(String systemId, DeptsParam param) {
			super(systemId, "com.zenvafen.pitcher.plugin.appcontact.dubx.AppContactProvider", "depts", AppApplication.getInstance().getAccount(), param);
		}
	}

	public static class DeptsParam {

		private String userId;
		private String deptId;
		private String type;

		public DeptsParam(String deptId, String type) {
			// The user id comes from the login data held by AppApplication, so that data must be
			// set before this constructor runs.
			this.userId = AppApplication.getInstance().getLoginData().getUserId();
			this.deptId = deptId;
			this.type = type;
		}

		@Override
		public String toString() {
			return "DeptsParam{" +
					"userId='" + userId +
					"deptId='" + deptId +
					"type='" + type + '\'' +
					'}';
		}
	}

}
