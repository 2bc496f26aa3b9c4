/*
 * One facility entry with a name, an icon and a text flag. The flag is compared as a string, so
 * only "0" marks the facility absent and null does not equal "0".
 */
package com.ralnevio.yuewuhe.data.house;

import java.io.Serializable;

/**
 * 房源的一项配套设施
 */
public class HouseEquipmentBean implements Serializable {

    private static final long serialVersionUID = 707610468219469472L;

    /** 名称 */
    private String name;
    /** 图标 */
    private String picture;
    /** "0" 表示没有该设施 */
    private String flag;

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getFlag() {
        return flag;
    }
}
