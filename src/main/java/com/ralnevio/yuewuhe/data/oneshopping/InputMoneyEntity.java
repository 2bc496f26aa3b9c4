package com.ralnevio.yuewuhe.data.oneshopping;

import java.io.Serializable;

/**
 * 充值金额选项; status 为 0 时是可输入金额的一格
 */
public class InputMoneyEntity implements Serializable {

    private static final long serialVersionUID = 266940526736735212L;

    /** 金额 */
    public String money;
    /** 0 自定义金额 */
    public int status;
}
