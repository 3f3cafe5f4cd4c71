package com.dalbeto.entry;

import java.io.Serializable;

/** Answer of views/weather for one city. */
public class Weather implements Serializable {
	private static final long serialVersionUID = 1L;

	private String city;
	private String weather;
	private String image;

	public String getCity() {
		return city;
	}

	public String getWeather() {
		return weather;
	}

	public String getImage() {
		return image;
	}
}
