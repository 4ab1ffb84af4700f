/*
 * Defines queryBaseUserInfoByName, a paged search for users by name. The request bundles the
 * system id, the provider and method names, the current account and a param with page, size and
 * name; toString prints all three param fields.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class QueryBaseUserInfoByName {

	private static final String TAG = QueryBaseUserInfoByName.class.getSimpleName();

	public static class QueryBaseUserInfoByNameRequest extends RequestParamV3 {
		public QueryBaseUserInfoByNameRequest(String systemId, QueryBaseUserInfoByNameParam param) {
			super(systemId, "com.zenvafen.pitcher.plugin.appcontact.dubx.AppContactProvider", "queryBaseUserInfoByName", AppApplication.getInstance().getAccount(), param);
		}
	}

	public static class QueryBaseUserInfoByNameParam {
		private int page;
		private int size;
		private String name;

		public QueryBaseUserInfoByNameParam() {
		}

		/**
		 * No checks are made: zero or negative page and size values are stored as given.
		 */
		public QueryBaseUserInfoByNameParam(int page, int size, String name) {
			this.page = page;
			this.size = size;
			this.name = name;
		}

		@Override
		public String toString() {
			return "QueryBaseUserInfoByNameParam{" +
					"page=" + page +
					", size=" + size +
					", name='" + name + '\'' +
					'}';
		}
	}

}
