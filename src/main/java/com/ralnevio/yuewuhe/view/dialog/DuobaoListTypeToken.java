/*
 * Subclass of TypeToken so getType() keeps the full generic type List<BuyNoBean> for Gson.
 */
package com.ralnevio.yuewuhe.view.dialog;

import com.ralnevio.yuewuhe.data.BuyNoBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class DuobaoListTypeToken extends TypeToken<List<BuyNoBean>> {
	final DuobaoHandler handler;
	DuobaoListTypeToken(DuobaoHandler handler){
		this.handler=handler;
	}
}
