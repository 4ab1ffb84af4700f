/*
 * Builds the request for the contact provider's saveGroup method, sending a group name together
 * with the logged-in user's id.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class SaveGroup {

	private static final String TAG = SaveGroup.class.getSimpleName();

	public static class SaveGroupRequest extends RequestParamV3 {
		public SaveGroupRequest(String systemId, SaveGroupParam param) {
			super(systemId, "com.zenvafen.pitcher.plugin.appcontact.dubx.AppContactProvider", "saveGroup", AppApplication.getInstance().getAccount(), param);
		}
	}

	public static class SaveGroupParam {

		private String userId;
		private String groupName;

		public SaveGroupParam() {
		}

		public SaveGroupParam(String groupName) {
			// The user id is read from AppApplication's login data, so this constructor needs that
			// data to be set. The no-arg form leaves both fields null for the setters to fill.
			this.userId = AppApplication.getInstance().getLoginData().getUserId();
			this.groupName = groupName;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getGroupName() {
			return groupName;
		}

		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}

		@Override
		public String toString() {
			return "SaveGroupParam{" +
					"userId='" + userId +
					"groupName='" + groupName + '\'' +
					'}';
		}
	}

}
