package com.ralnevio.yuewuhe.data.takeaway;

import java.io.Serializable;

/**
 * 分时段运费: from 到 to (HH:mm) 之间送达收 fee
 */
public class SendTimeAndMoneyEntity implements Serializable {

    private static final long serialVersionUID = 3084487983328656110L;

    /** 开始时间 HH:mm */
    public String from;
    /** 结束时间 HH:mm */
    public String to;
    /** 运费 */
    public double fee;
}
