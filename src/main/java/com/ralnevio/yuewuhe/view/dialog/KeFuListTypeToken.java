/*
 * Subclass of TypeToken so getType() keeps the full generic type List<KeFuBean> for JsonUtils.
 */
package com.ralnevio.yuewuhe.view.dialog;

import com.ralnevio.yuewuhe.data.KeFuBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class KeFuListTypeToken extends TypeToken<List<KeFuBean>>{
	final KeFuHandler handler;
	KeFuListTypeToken(KeFuHandler handler){
		this.handler=handler;
	}
}
