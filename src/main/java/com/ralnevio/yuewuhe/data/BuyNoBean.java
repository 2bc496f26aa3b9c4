/*
 * Serializable holder for a single public int, buy_no, which defaults to 0.
 */
package com.ralnevio.yuewuhe.data;

import java.io.Serializable;

public class BuyNoBean implements Serializable{

    public int buy_no;

}
