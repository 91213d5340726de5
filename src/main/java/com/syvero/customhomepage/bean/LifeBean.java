/*
 * Serializable holder of a city and its details: weather text, temperature, weather icon, air
 * quality and a limit number. All six are stored as strings behind plain accessors.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;

public class LifeBean implements Serializable {
    private String city;
    private String weather;
    /**
     * A string, so no unit or number format is enforced here.
     */
    private String temperature;
    private String weatherIcon;
    private String airQuality;
    /**
     * Kept as text like the rest; nothing here parses it.
     */
    private String limitNumber;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(String weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public String getAirQuality() {
        return airQuality;
    }

    public void setAirQuality(String airQuality) {
        this.airQuality = airQuality;
    }

    public String getLimitNumber() {
        return limitNumber;
    }

    public void setLimitNumber(String limitNumber) {
        this.limitNumber = limitNumber;
    }
}
