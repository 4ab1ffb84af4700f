/*
 * Defines the weatherInfo call and its result. Unlike the other requests here, WeatherInfoRequest
 * takes no system id argument and reads it from Settings.loginSystemIds() at construction. The
 * reply maps to WeatherInfoData: a PM2.5 string plus a list of WeatherData days. Each day keeps
 * its date, weather, wind and temperature as strings.
 */
package com.zenvafen.app.network.business;

import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.network.data.RequestParamV3;

import java.util.List;

public class WeatherInfo {

	private static final String TAG = WeatherInfo.class.getSimpleName();

	public static class WeatherInfoRequest extends RequestParamV3 {
		public WeatherInfoRequest(WeatherInfoParam param) {
			// The system id is fetched here, so the request uses whatever login system ids
			// Settings holds at the moment it is built.
			super(Settings.getInstance().loginSystemIds(), "com.zenvafen.pitcher.plugin.appfocus.dubx.api.AppfocusProvider",
					"weatherInfo", AppApplication.getInstance().getAccount(), param);
		}
	}

	public static class WeatherInfoParam {
		private String city;//城市拼音

		public WeatherInfoParam(String city) {
			this.city = city;
		}

		public String getCity() {
			return city;
		}

		@Override
		public String toString() {
			return "WeatherInfoParam{" +
					"city='" + city + '\'' +
					'}';
		}
	}

	public static class WeatherInfoData {
		/**
		 * Kept as a string, so any numeric use needs parsing by the caller.
		 */
		private String pm25;
		private List<WeatherData> weatherData;//第一项为今天

		public String getPm25() {
			return pm25;
		}

		public List<WeatherData> getWeatherData() {
			return weatherData;
		}
	}

	public static class WeatherData {
		private String date;//如 "周一 03月18日 (实时：25℃)"
		private String weather;
		private String wind;
		/**
		 * Holds a range as text; splitting it into low and high values is left to the caller.
		 */
		private String temperature;//如 "26 ~ 12℃"

		public String getDate() {
			return date;
		}

		public String getWeather() {
			return weather;
		}

		public String getWind() {
			return wind;
		}

		public String getTemperature() {
			return temperature;
		}
	}

}
