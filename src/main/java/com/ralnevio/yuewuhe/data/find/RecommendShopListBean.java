/*
 * Holds no data of its own and serves only as the parser that turns a JSON array of recommended
 * shops into a list of entities.
 */
package com.ralnevio.yuewuhe.data.find;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnevio.yuewuhe.data.BaseBean;
import com.ralnevio.yuewuhe.data.home.AppRecommendedShopEntity;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 推荐商家列表的解析：返回 List&lt;AppRecommendedShopEntity&gt;；输入为空或不是 "[{" 开头时返回 null。
 */
public class RecommendShopListBean extends BaseBean {

	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		List<AppRecommendedShopEntity> shops = null;
		// An empty string or "[]" needs no special case, since neither starts with "[{".
		if (t != null && t.toString().startsWith("[{")) {
			Type type = new TypeToken<List<AppRecommendedShopEntity>>() {
			}.getType();
			shops = new Gson().fromJson(t.toString(), type);
		}
		return (T) shops;
	}
}
