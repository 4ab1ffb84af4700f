/*
 * Builds the request that removes users from an app group. DelAppGroupFriendParam carries a user
 * id list and a group id. DelAppGroupFriendRequest wraps that param with the contact provider
 * path, the method name delAppGroupFriend and the account read from AppApplication.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

import java.util.List;

public class DelAppGroupFriend {

	private static final String TAG = DelAppGroupFriend.class.getSimpleName();

	public static class DelAppGroupFriendRequest extends RequestParamV3 {
		/**
		 * The account is read in this constructor, so it reflects whoever is logged in when the
		 * request is built.
		 */
		public DelAppGroupFriendRequest(String systemId, DelAppGroupFriendParam param) {
			super(systemId, "com.zenvafen.pitcher.plugin.appcontact.dubx.AppContactProvider", "delAppGroupFriend", AppApplication.getInstance().getAccount(), param);
		}
	}

	public static class DelAppGroupFriendParam {
		private List<String> userIds;
		private String groupId;

		public DelAppGroupFriendParam() {
		}

		public DelAppGroupFriendParam(List<String> userIds, String groupId) {
			this.userIds = userIds;
			this.groupId = groupId;
		}

		@Override
		public String toString() {
			return "DelAppGroupFriendParam{" +
					"userIds='" + userIds +
					"groupId='" + groupId + '\'' +
					'}';
		}
	}

}
