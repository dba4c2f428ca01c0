/*
 * Holds the weather section of the response as sixteen strings, copied from the JSON keys by
 * BzyAdResponse.fromJsonObject through the setters. No value is parsed into a number or date, so
 * temperatures and times keep whatever text the server sent. The class has no getters, so its data
 * is read back only through toString.
 */
package com.daldevel.universe.omb.adbean;

public class WeatherBean {
    private String distance;
    /**
     * Receives tem2, while temperatureHigh receives tem1; this mapping is fixed in BzyAdResponse,
     * not here.
     */
    private String temperatureLow;
    private String windState;
    private String temperatureHigh;
    private String timeAt;
    private String currentTemperature;
    private String updatedAt;
    private String humidity;
    private String stateDetailed;
    private String pinyinCity;
    private String pinyinProvince;
    private String cityName;
    private String createdAt;
    private String cityCode;
    private String provinceName;
    /**
     * Filled from the camel-case key timeNow, unlike the snake-case keys of the other fields, and
     * kept apart from time_at.
     */
    private String timeNow;

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setTemperatureLow(String temperatureLow) {
        this.temperatureLow = temperatureLow;
    }

    public void setWindState(String windState) {
        this.windState = windState;
    }

    public void setTemperatureHigh(String temperatureHigh) {
        this.temperatureHigh = temperatureHigh;
    }

    public void setTimeAt(String timeAt) {
        this.timeAt = timeAt;
    }

    public void setCurrentTemperature(String currentTemperature) {
        this.currentTemperature = currentTemperature;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setStateDetailed(String stateDetailed) {
        this.stateDetailed = stateDetailed;
    }

    public void setPinyinCity(String pinyinCity) {
        this.pinyinCity = pinyinCity;
    }

    public void setPinyinProvince(String pinyinProvince) {
        this.pinyinProvince = pinyinProvince;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setTimeNow(String timeNow) {
        this.timeNow = timeNow;
    }

    /**
     * Prints each value under its JSON key rather than the field name, so tem1 and tem2 appear
     * instead of high and low. A field never set, as when the weather section is absent, prints as
     * null, while a key missing from a present section prints as empty.
     */
    @Override
    public String toString() {
        return "WeatherBean{" +
                "distance='" + distance + '\'' +
                ", tem2='" + temperatureLow + '\'' +
                ", wind_state='" + windState + '\'' +
                ", tem1='" + temperatureHigh + '\'' +
                ", time_at='" + timeAt + '\'' +
                ", tem_now='" + currentTemperature + '\'' +
                ", updated_at='" + updatedAt + '\'' +
                ", humidity='" + humidity + '\'' +
                ", state_detailed='" + stateDetailed + '\'' +
                ", py_city='" + pinyinCity + '\'' +
                ", py_province='" + pinyinProvince + '\'' +
                ", city_name='" + cityName + '\'' +
                ", created_at='" + createdAt + '\'' +
                ", city_code='" + cityCode + '\'' +
                ", province_name='" + provinceName + '\'' +
                ", timeNow='" + timeNow + '\'' +
                '}';
    }
}
