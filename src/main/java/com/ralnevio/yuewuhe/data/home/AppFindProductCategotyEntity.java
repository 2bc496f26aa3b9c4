/*
 * A Serializable two-level product category tree. Each top-level entry holds its own id, title and
 * icon address plus a list of ProductCategotySub children. The fields are public and also mirrored
 * by getters.
 */
package com.ralnevio.yuewuhe.data.home;

import java.io.Serializable;
import java.util.List;

/**
 * 发现-商品分类(一级)，sub 为二级分类；id为"0"的是"全部"
 */
public class AppFindProductCategotyEntity implements Serializable {

	private static final long serialVersionUID = 5213391418702368310L;

	public String id;
	public String title;
	/**
	 * 分类图标地址
	 */
	public String pic;
	public List<ProductCategotySub> sub;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

	public List<ProductCategotySub> getSub() {
		return sub;
	}

	/**
	 * 商品二级分类
	 */
	public static class ProductCategotySub implements Serializable {

		private static final long serialVersionUID = -4357860233651931209L;

		public String id;
		public String title;
		/**
		 * 界面状态：二级分类列表是否已展开全部(第9项"更多"被点过)，不来自服务器
		 */
		public transient boolean isMore;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public boolean isMore() {
			return isMore;
		}

		/**
		 * Because isMore is transient, Java serialization drops it, so a copy read back from a
		 * stream always starts with false.
		 */
		public void setIsMore(boolean isMore) {
			this.isMore = isMore;
		}
	}
}
