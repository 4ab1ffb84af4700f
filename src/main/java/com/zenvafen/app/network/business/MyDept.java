/*
 * Builds the request for the contact provider's getMyDept method, taking the user id from the
 * caller rather than from the login data.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class MyDept {

	private static final String TAG = MyDept.class.getSimpleName();

	public static class MyDeptRequest extends RequestParamV3 {
		public MyDeptRequest(String systemId, MyDeptParam param) {
			super(systemId, "com.zenvafen.pitcher.plugin.appcontact.dubx.AppContactProvider", "getMyDept", AppApplication.getInstance().getAccount(), param);
		}
	}

	public static class MyDeptParam {
		private String userId;

		public MyDeptParam() {
		}

		/**
		 * Unlike DeptsParam, nothing here is filled from AppApplication; the no-arg form leaves
		 * the user id null until setUserId is called.
		 */
		public MyDeptParam(String userId) {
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
			return "MyDeptParam{" +
					"userId='" + userId + '\'' +
					'}';
		}
	}

}
