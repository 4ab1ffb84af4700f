/*
 * Builds the queryKeyValue request against PortalKeyValueService.
 */
package com.zenvafen.app.network.business;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

/**
 * 查询网络配置（key/value），启动时尚未登录，account 可为空
 */
public class QueryKeyValue {

	public static class QueryKeyValueRequest extends RequestParamV3 {
		public QueryKeyValueRequest(String systemId, QueryKeyValueParam param) {
			super(systemId, "com.zenvafen.pitcher.portal.api.PortalKeyValueService", "queryKeyValue",
					AppApplication.getInstance().getAccount(), param);
		}
	}

	/**
	 * Has no fields, so the call sends an empty parameter object. Only the system id, service,
	 * method and account set it apart.
	 */
	public static class QueryKeyValueParam {
	}
}
