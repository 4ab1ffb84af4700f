/*
 * Builds the request that fetches face info for an account and app key from the face info
 * service's getFaceInfoByAccountAndAppkey method.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class GetFaceInfo {

	public static class GetFaceInfoRequest extends RequestParamV3 {
		public GetFaceInfoRequest(GetFaceInfoParam param) {
			// The system id is fixed here rather than passed in, and the account in the param may
			// differ from the sending account read from AppApplication.
			super("YZ", "com.zenvafen.archipelago.dubbo.server.face.api.FaceInfoService", "getFaceInfoByAccountAndAppkey", AppApplication.getInstance().getAccount(), param);
		}
	}

	public static class GetFaceInfoParam {
		private String account;
		private String appkey;

		public GetFaceInfoParam(String account, String appkey) {
			this.account = account;
			this.appkey = appkey;
		}

		public String getAccount() {
			return account;
		}

		public void setAccount(String account) {
			this.account = account;
		}

		public String getAppkey() {
			return appkey;
		}

		public void setAppkey(String appkey) {
			this.appkey = appkey;
		}
	}
}
