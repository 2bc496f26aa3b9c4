/*
 * Holder for one attribute group and its selectable values; the group and each Sub are
 * Serializable, each with its own fixed serialVersionUID.
 */
package com.ralnevio.yuewuhe.data.find;

import java.io.Serializable;
import java.util.List;

/**
 * 商品的一组规格属性（如颜色、尺码），sub 为该组可选的属性值。
 * 随商品详情（FindProdShopDetailsEntity）一起放进 Bundle，所以实现 Serializable。
 */
public class AttrNodeEntity implements Serializable {

	private static final long serialVersionUID = 4480316735502419126L;

	/**
	 * 属性组id
	 */
	private String id;
	/**
	 * 属性组名称
	 */
	private String name;
	/**
	 * 属性值列表
	 */
	private List<Sub> sub;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * May be null if the reply has no values; no empty list is substituted.
	 */
	public List<Sub> getSub() {
		return sub;
	}

	/**
	 * 一个属性值
	 */
	public static class Sub implements Serializable {

		private static final long serialVersionUID = -1742018634379209466L;

		/**
		 * 属性值id，加入购物车时提交
		 */
		public String id;
		/**
		 * 属性值名称
		 */
		public String name;

		/**
		 * Only id has a getter; name is read through the public field.
		 */
		public String getId() {
			return id;
		}
	}
}
