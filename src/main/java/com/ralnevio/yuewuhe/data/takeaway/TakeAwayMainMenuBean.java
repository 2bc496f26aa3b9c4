/*
 * Serializable holder of a single public title string, null until set. It carries no parsing
 * logic.
 */
package com.ralnevio.yuewuhe.data.takeaway;

import java.io.Serializable;

/**
 * 外卖首页菜单项
 */
public class TakeAwayMainMenuBean implements Serializable {

    private static final long serialVersionUID = 2515754881632098073L;

    /** 名称 */
    public String title;
}
