/*
 * Holds one order with its product lines, each line's attribute groups and their chosen values,
 * nested as OrderBean, Sub, GoodsAttr and GoodsSub; parser turns a JSON array into a list of
 * orders. All four types implement Serializable, because putting an order in a Bundle serializes
 * the whole graph and any non-serializable element would make that fail. Amounts stay as text, so
 * callers parse them before arithmetic.
 */
package com.ralnevio.yuewuhe.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 我的订单里的一个订单：商铺、实付金额、运费和各商品行（sub）。
 * 评价时订单和所评价的商品行一起放进 Bundle，所以都实现 Serializable。
 */
public class OrderBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = -1460987402935413417L;

	/**
	 * 订单id
	 */
	public String orderid;
	/**
	 * 订单号
	 */
	public String order_no;
	/**
	 * 商铺id
	 */
	public String shopid;
	/**
	 * 订单状态：1 待付款，2 待发货/待消费，3 待收货，4 已完成，5 已取消
	 */
	public int status;
	/**
	 * 配送方式：0 送货上门，1 到店消费
	 */
	public int send_type;
	/**
	 * 下单时间
	 */
	public String add_time;
	/**
	 * 支付方式：alipay、weixin、cash
	 */
	public String pay_way;
	/**
	 * 还需在线支付的金额(实付金额减去用掉的余额)
	 */
	public String pay_money;
	/**
	 * 全部商品都评价过时为 1
	 */
	public int is_cmt;
	/**
	 * 收货人/到店联系人、电话
	 */
	public String contact;
	public String mobile;
	/**
	 * 收货地址(送货上门)
	 */
	public String address;
	/**
	 * 到店时间(到店消费，拼团为空)
	 */
	public String to_store_time;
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
	 * 订单列表：应答的 JSON 数组解析为 List&lt;OrderBean&gt;，空数组或不是数组时为 null
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		List<OrderBean> orders = null;
		// Only null is checked up front; "" and "[]" fall through but do not start with "[{", so
		// both still return null, as does a single object.
		if (t != null) {
			String result = t.toString();
			if (result.startsWith("[{")) {
				Type type = new TypeToken<List<OrderBean>>() {
				}.getType();
				// Gson fills the List fields with ArrayList, which is serializable, so parsed
				// orders can go into a Bundle as they are.
				orders = new Gson().fromJson(result, type);
			}
		}
		return (T) orders;
	}

	/**
	 * 订单里的一个商品行
	 */
	public static class Sub implements Serializable {

		/**
		 * Each nested class keeps its own version id; they are static, so they are created without
		 * an enclosing OrderBean.
		 */
		private static final long serialVersionUID = 2757304690211645283L;

		/**
		 * 商品行id，评价时提交
		 */
		public String lineid;
		/**
		 * 商品id
		 */
		public String goods_id;
		/**
		 * 已评价时为 1
		 */
		public int is_cmt;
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
