/*
 * Builds the request that sends a list of user ids and a group id to the contact provider's
 * saveAppGroupFriend method. The param mirrors DelAppGroupFriendParam and adds getters and
 * setters.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

import java.util.List;

public class SaveAppGroupFriend {

	private static final String TAG = SaveAppGroupFriend.class.getSimpleName();

	public static class SaveAppGroupFriendRequest extends RequestParamV3 {
		public SaveAppGroupFriendRequest(String systemId, SaveAppGroupFriendParam param) {
			// The account is read from AppApplication in this constructor.
			super(systemId, "com.zenvafen.pitcher.plugin.appcontact.dubx.AppContactProvider", "saveAppGroupFriend", AppApplication.getInstance().getAccount(), param);
		}
	}

	public static class SaveAppGroupFriendParam {

		private List<String> userIds;
		private String groupId;

		public SaveAppGroupFriendParam() {
		}

		/**
		 * The list is kept by reference, not copied, so changes the caller makes to it later show
		 * up in the param too.
		 */
		public SaveAppGroupFriendParam(List<String> userIds, String groupId) {
			this.userIds = userIds;
			this.groupId = groupId;
		}

		public List<String> getUserIds() {
			return userIds;
		}

		public void setUserIds(List<String> userIds) {
			this.userIds = userIds;
		}

		public String getGroupId() {
			return groupId;
		}

		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}

		@Override
		public String toString() {
			return "SaveAppGroupFriendParam{" +
					"userIds='" + userIds +
					"groupId='" + groupId + '\'' +
					'}';
		}
	}

}
