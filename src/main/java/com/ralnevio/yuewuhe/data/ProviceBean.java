/*
 * A plain holder for one province: its id, its name and its cities as CityBean items, with getters
 * and setters only. Because it is Serializable, an instance is written together with its city
 * list, which needs CityBean to be serializable too.
 */
package com.ralnevio.yuewuhe.data;

import java.io.Serializable;
import java.util.List;

/**
 * 省份，包含下属城市
 */
public class ProviceBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private List<CityBean> cityList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    /**
     * The list is stored as passed and not copied, so later changes the caller makes to it show
     * through getCityList.
     */
    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }
}
