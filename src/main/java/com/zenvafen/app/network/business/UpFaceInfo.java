/*
 * Builds the request that sends an account, app key and image URL to the face info service's
 * saveFaceInfo method.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

public class UpFaceInfo {

	public static class UpFaceInfoResultRequest extends RequestParamV3 {
		public UpFaceInfoResultRequest(UpFaceInfoParam param) {
			// As in GetFaceInfo, the system id is fixed here rather than passed in by the caller.
			super("YZ", "com.zenvafen.archipelago.dubbo.server.face.api.FaceInfoService", "saveFaceInfo", AppApplication.getInstance().getAccount(), param);
		}
	}

	public static class UpFaceInfoParam {
		private String account;
		private String appkey;
		private String imgUrl;

		public UpFaceInfoParam(String account, String appkey, String imgUrl) {
			this.imgUrl = imgUrl;
			this.account = account;
			this.appkey = appkey;
		}
	}
}
