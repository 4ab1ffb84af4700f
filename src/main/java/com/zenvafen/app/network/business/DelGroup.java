/*
 * Builds the request that deletes groups by id: DelGroupParam holds the id list, and
 * DelGroupRequest sends it to the contact provider's delGroup method under the current account.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

import java.util.List;

public class DelGroup {

	private static final String TAG = DelGroup.class.getSimpleName();

	public static class DelGroupRequest extends RequestParamV3 {
		public DelGroupRequest(String systemId, DelGroupParam param) {
			super(systemId, "com.zenvafen.pitcher.plugin.appcontact.dubx.AppContactProvider", "delGroup", AppApplication.getInstance().getAccount(), param);
		}
	}

	public static class DelGroupParam {
		private List<String> groupIds;

		public DelGroupParam() {
		}

		/**
		 * The list is stored by reference, not copied, so changes the caller makes to it
		 * afterwards show up in the param.
		 */
		public DelGroupParam(List<String> groupIds) {
			this.groupIds = groupIds;
		}

		public List<String> getGroupIds() {
			return groupIds;
		}

		public void setGroupIds(List<String> groupIds) {
			this.groupIds = groupIds;
		}

		@Override
		public String toString() {
			return "DelGroupParam{" +
					"groupIds='" + groupIds + '\'' +
					'}';
		}
	}

}
