/*
 * Defines the queryAppGroupFriend call, which lists the contacts of one group. The request wraps a
 * groupId param with the system id, the provider and method names and the current account.
 * GroupFriendData models each returned contact as a user id and a name, plus a checked flag set
 * locally.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class QueryAppGroupFriend {

	private static final String TAG = QueryAppGroupFriend.class.getSimpleName();

	public static class QueryAppGroupFriendRequest extends RequestParamV3 {
		public QueryAppGroupFriendRequest(String systemId, QueryAppGroupFriendParam param) {
			super(systemId, "com.zenvafen.pitcher.plugin.appcontact.dubx.AppContactProvider", "queryAppGroupFriend", AppApplication.getInstance().getAccount(), param);
		}
	}

	public static class QueryAppGroupFriendParam {
		private String groupId;

		/**
		 * Leaves groupId null.
		 */
		public QueryAppGroupFriendParam() {
		}

		public QueryAppGroupFriendParam(String groupId) {
			this.groupId = groupId;
		}

		@Override
		public String toString() {
			return "QueryAppGroupFriendParam{" +
					"groupId='" + groupId + '\'' +
					'}';
		}
	}

	/**
	 * 组内联系人
	 */
	public static class GroupFriendData {
		private String userId;
		private String name;
		/**
		 * transient keeps this flag out of the object's serialized form. It holds state set only
		 * through setChecked.
		 */
		private transient boolean checked;

		public String getUserId() {
			return userId;
		}

		public String getName() {
			return name;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}
	}

}
