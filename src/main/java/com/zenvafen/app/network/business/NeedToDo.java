/*
 * Builds the request for the focus provider's needToDo method, whose param is a single user id.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class NeedToDo {

	private static final String TAG = NeedToDo.class.getSimpleName();

	public static class NeedToDoRequest extends RequestParamV3 {
		public NeedToDoRequest(String systemId, NeedToDoParam param) {
			// This request targets a different provider from the contact requests in this package.
			super(systemId,"com.zenvafen.pitcher.plugin.appfocus.dubx.api.AppfocusProvider",
					"needToDo",AppApplication.getInstance().getAccount(),param);
		}
	}

	public static class NeedToDoParam {
		private String userId;

		/**
		 * The no-arg form fills the id from the logged-in user's data, which must be set first;
		 * the other constructor accepts any id.
		 */
		public NeedToDoParam(){
			userId = AppApplication.getInstance().getLoginData().getUserId();
		}

		public NeedToDoParam(String userId) {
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
			return "NeedToDoParam{" +
					"userId='" + userId + '\'' +
					'}';
		}

	}

}
