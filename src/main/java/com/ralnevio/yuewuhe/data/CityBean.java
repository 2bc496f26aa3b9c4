/*
 * Describes one city with its id, name, display name and district list; it and DistrictBean are
 * both Serializable, so a city can be serialized together with its districts.
 */
package com.ralnevio.yuewuhe.data;

import java.io.Serializable;
import java.util.List;

/**
 * 城市，包含下属区县(可能为null)
 */
public class CityBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    /**
     * 列表中显示的名称
     */
    private String fullName;

    private List<DistrictBean> districtList;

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

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public List<DistrictBean> getDistrictList() {
        return districtList;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getDistrictList.
     */
    public void setDistrictList(List<DistrictBean> districtList) {
        this.districtList = districtList;
    }
}
