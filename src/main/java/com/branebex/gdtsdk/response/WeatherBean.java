/*
 * Holds the sixteen string values BzyResponse copies from the weather object, each with a setter
 * and only a few with getters. Nothing is converted, so temperatures, humidity and timestamps stay
 * as text exactly as the JSON gave them. When the weather object is absent the bean is still
 * created but every field stays null. When the object is present, a missing key gives the empty
 * string from optString.
 */
package com.branebex.gdtsdk.response;

public class WeatherBean {

    public String distance;
    /**
     * temp2 and temp1 are filled from the tem2 and tem1 keys.
     */
    public String temp2;
    public String windState;
    public String temp1;
    public String timeAt;
    public String tempNow;
    public String updatedAt;
    public String humidity;
    public String stateDetailed;
    public String pyCity;
    public String pyProvince;
    public String cityName;
    public String createdAt;
    public String cityCode;
    public String provinceName;
    /**
     * timeNow is the one weather key read in camelCase, while the others use snake_case, and
     * toString prints it under that same name.
     */
    public String timeNow;

    public void setDistance( String distance ) {
        this.distance = distance;
    }

    public void setTemp2( String temp2 ) {
        this.temp2 = temp2;
    }

    public void setWindState( String windState ) {
        this.windState = windState;
    }

    public void setTemp1( String temp1 ) {
        this.temp1 = temp1;
    }

    public void setTimeAt( String timeAt ) {
        this.timeAt = timeAt;
    }

    public String getTempNow() {
        return tempNow;
    }

    public void setTempNow( String tempNow ) {
        this.tempNow = tempNow;
    }

    public void setUpdatedAt( String updatedAt ) {
        this.updatedAt = updatedAt;
    }

    public void setHumidity( String humidity ) {
        this.humidity = humidity;
    }

    public String getStateDetailed() {
        return stateDetailed;
    }

    public void setStateDetailed( String stateDetailed ) {
        this.stateDetailed = stateDetailed;
    }

    public void setPyCity( String pyCity ) {
        this.pyCity = pyCity;
    }

    public void setPyProvince( String pyProvince ) {
        this.pyProvince = pyProvince;
    }

    public void setCityName( String cityName ) {
        this.cityName = cityName;
    }

    public void setCreatedAt( String createdAt ) {
        this.createdAt = createdAt;
    }

    public void setCityCode( String cityCode ) {
        this.cityCode = cityCode;
    }

    public void setProvinceName( String provinceName ) {
        this.provinceName = provinceName;
    }

    public void setTimeNow( String timeNow ) {
        this.timeNow = timeNow;
    }

    /**
     * Labels every value with the JSON key it was parsed from, such as tem_now rather than
     * tempNow, so the output can be compared against the raw weather object.
     */
    @Override
    public String toString() {
        return "WeatherBean{" +
                "distance='" + distance + '\'' +
                ", tem2='" + temp2 + '\'' +
                ", wind_state='" + windState + '\'' +
                ", tem1='" + temp1 + '\'' +
                ", time_at='" + timeAt + '\'' +
                ", tem_now='" + tempNow + '\'' +
                ", updated_at='" + updatedAt + '\'' +
                ", humidity='" + humidity + '\'' +
                ", state_detailed='" + stateDetailed + '\'' +
                ", py_city='" + pyCity + '\'' +
                ", py_province='" + pyProvince + '\'' +
                ", city_name='" + cityName + '\'' +
                ", created_at='" + createdAt + '\'' +
                ", city_code='" + cityCode + '\'' +
                ", province_name='" + provinceName + '\'' +
                ", timeNow='" + timeNow + '\'' +
                '}';
    }
}
