/*
 * Builds the request for the contact provider's frequent method, whose only argument is the
 * logged-in user's id.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class Frequent {

	private static final String TAG = Frequent.class.getSimpleName();

	public static class FrequentRequest extends RequestParamV3 {
		public FrequentRequest(String systemId, FrequentParam param) {
			super(systemId, "com.zenvafen.pitcher.plugin.appcontact.dubx.AppContactProvider", "frequent", AppApplication.getInstance().getAccount(), param);
		}
	}

	public static class FrequentParam {
		private String userId;

		public FrequentParam() {
			// The id is read from AppApplication's login data at construction; that data must
			// already be registered, as writeToCache or getCache do.
			userId = AppApplication.getInstance().getLoginData().getUserId();
		}

		@Override
		public String toString() {
			return "FrequentParam{" +
					"userId='" + userId + '\'' +
					'}';
		}
	}

}
