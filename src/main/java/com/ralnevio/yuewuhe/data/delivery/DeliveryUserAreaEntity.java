/*
 * One delivery area of a courier: its name and the time slots served there. Only getters exist, so
 * Gson fills the private fields by reflection.
 */
package com.ralnevio.yuewuhe.data.delivery;

import java.io.Serializable;
import java.util.List;

/**
 * 配送员的一个配送区域
 */
public class DeliveryUserAreaEntity implements Serializable {

    private static final long serialVersionUID = 1608129764421182612L;

    /** 区域名称 */
    private String name;
    /** 配送时段 */
    private List<DeliveryUserAreaTimeEntity> time;

    public String getName() {
        return name;
    }

    public List<DeliveryUserAreaTimeEntity> getTime() {
        return time;
    }
}
