/*
 * Describes the editGroup call. EditGroupRequest wraps an EditGroupParam together with the system
 * id, the provider name, the method name and the account AppApplication currently holds. The param
 * carries a group id and a name, and its toString formats both.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class EditGroup {

	private static final String TAG = EditGroup.class.getSimpleName();

	public static class EditGroupRequest extends RequestParamV3 {
		public EditGroupRequest(String systemId, EditGroupParam param) {
			super(systemId, "com.zenvafen.pitcher.plugin.appcontact.dubx.AppContactProvider", "editGroup", AppApplication.getInstance().getAccount(), param);
		}
	}

	public static class EditGroupParam {
		private String groupId;
		private String groupName;

		/**
		 * Leaves both groupId and groupName null.
		 */
		public EditGroupParam() {
		}

		public EditGroupParam(String groupId, String groupName) {
			this.groupId = groupId;
			this.groupName = groupName;
		}

		@Override
		public String toString() {
			return "EditGroupParam{" +
					"groupId='" + groupId +
					"groupName='" + groupName + '\'' +
					'}';
		}
	}

}
