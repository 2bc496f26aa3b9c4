/*
 * One delivery time slot, held as two text times for start and end; no parsing or range check
 * happens here.
 */
package com.ralnevio.yuewuhe.data.delivery;

import java.io.Serializable;

/**
 * 配送时段
 */
public class DeliveryUserAreaTimeEntity implements Serializable {

    private static final long serialVersionUID = 2097344188851296705L;

    /** 开始 HH:mm */
    private String from;
    /** 结束 HH:mm */
    private String to;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
