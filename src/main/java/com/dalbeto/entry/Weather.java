/*
 * Parsed by HttpParseUtils.parseWeather from the data member only, with the weather kept as a
 * single string.
 */
package com.dalbeto.entry;

/** Answer of views/weather for one city. */
public class Weather {
	private String weather;

	public String getWeather() {
		return weather;
	}
}
