/*
 * Defines the teacherSign call. TeacherSignParam captures longitude and latitude and takes the
 * user id from the app's login data. TeacherSignData holds the returned time as a string.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

/**
 * 教师定位签到
 */
public class TeacherSign {

	public static class TeacherSignRequest extends RequestParamV3 {
		public TeacherSignRequest(String systemId, TeacherSignParam param) {
			super(systemId, "com.zenvafen.pitcher.plugin.appsign.dubx.api.AppSignProvider", "teacherSign",
					AppApplication.getInstance().getAccount(), param);
		}
	}

	public static class TeacherSignParam {
		private String userId;
		/**
		 * Longitude comes before latitude in the constructor. Swapped arguments still compile but
		 * send swapped coordinates.
		 */
		private double longitude;
		private double latitude;

		public TeacherSignParam(double longitude, double latitude) {
			// Reads login data at construction, so this param can only be built once login data is
			// set; getLoginData must return non-null here.
			this.userId = AppApplication.getInstance().getLoginData().getUserId();
			this.longitude = longitude;
			this.latitude = latitude;
		}
	}

	/**
	 * 签到结果：服务器记下的签到时间
	 */
	public static class TeacherSignData {
		private String signTime;

		public String getSignTime() {
			return signTime;
		}
	}
}
