/*
 * Builds the request for the contact provider's queryAppGroup method, whose param carries only a
 * user id supplied by the caller.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class QueryAppGroup {

	private static final String TAG = QueryAppGroup.class.getSimpleName();

	public static class QueryAppGroupRequest extends RequestParamV3 {
		public QueryAppGroupRequest(String systemId, QueryAppGroupParam param) {
			// The account is read from AppApplication in this constructor.
			super(systemId, "com.zenvafen.pitcher.plugin.appcontact.dubx.AppContactProvider", "queryAppGroup", AppApplication.getInstance().getAccount(), param);
		}
	}

	public static class QueryAppGroupParam {
		private String userId;

		/**
		 * Leaves the id null until setUserId is called.
		 */
		public QueryAppGroupParam() {
		}

		public QueryAppGroupParam(String userId) {
			this.userId = userId;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		@Override
		public String toString() {
			return "QueryAppGroupParam{" +
					"userId='" + userId + '\'' +
					'}';
		}
	}

}
