/*
 * Builds the request for the contact provider's queryBaseUserInfoByUserId method, pairing the
 * logged-in user's id with the id of the user being looked up.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class QueryBaseUserInfoByUserId {

	private static final String TAG = QueryBaseUserInfoByUserId.class.getSimpleName();

	public static class QueryBaseUserInfoByUserIdRequest extends RequestParamV3 {
		public QueryBaseUserInfoByUserIdRequest(String systemId, QueryBaseUserInfoByUserIdParam param) {
			super(systemId, "com.zenvafen.pitcher.plugin.appcontact.dubx.AppContactProvider", "queryBaseUserInfoByUserId", AppApplication.getInstance().getAccount(), param);
		}
	}

	public static class QueryBaseUserInfoByUserIdParam {
		private String myUserId;
		private String targetUserId;

		public QueryBaseUserInfoByUserIdParam() {
		}

		public QueryBaseUserInfoByUserIdParam(String targetUserId) {
			// The caller's own id comes from AppApplication's login data at construction, so that
			// data must exist; the no-arg form leaves both ids null.
			this.myUserId = AppApplication.getInstance().getLoginData().getUserId();
			this.targetUserId = targetUserId;
		}

		@Override
		public String toString() {
			return "QueryBaseUserInfoByUserIdParam{" +
					"myUserId='" + myUserId +
					"targetUserId='" + targetUserId + '\'' +
					'}';
		}
	}

}
