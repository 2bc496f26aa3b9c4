package com.ralnevio.yuewuhe.data;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单里的一个订单：商铺、实付金额、运费和各商品行（sub）。
 * 评价时订单和所评价的商品行一起放进 Bundle，所以都实现 Serializable。
 */
public class OrderBean implements Serializable {

	private static final long serialVersionUID = -1460987402935413417L;

	/**
	 * 订单id
	 */
	public String orderid;
	/**
	 * 商铺名称
	 */
	public String shop_name;
	/**
	 * 实付金额
	 */
	public String actual_fee;
	/**
	 * 运费
	 */
	public String shipping_fee;
	/**
	 * 订单里的商品行
	 */
	public List<Sub> sub;

	/**
	 * 订单里的一个商品行
	 */
	public static class Sub implements Serializable {

		private static final long serialVersionUID = 2757304690211645283L;

		/**
		 * 商品行id，评价时提交
		 */
		public String lineid;
		/**
		 * 商品名称
		 */
		public String goods_name;
		/**
		 * 商品图片
		 */
		public String picture1;
		/**
		 * 单价
		 */
		public String goods_price;
		/**
		 * 数量
		 */
		public int goods_number;
		/**
		 * 所选规格属性
		 */
		public List<GoodsAttr> goods_attr;
	}

	/**
	 * 商品行的一组规格属性（如颜色），sub 为所选的值
	 */
	public static class GoodsAttr implements Serializable {

		private static final long serialVersionUID = -8818416025427203337L;

		/**
		 * 属性组名称
		 */
		public String name;
		/**
		 * 所选属性值
		 */
		public List<GoodsSub> sub;
	}

	/**
	 * 一个所选的属性值
	 */
	public static class GoodsSub implements Serializable {

		private static final long serialVersionUID = 4040385312227706954L;

		/**
		 * 属性值名称
		 */
		public String name;
	}
}
