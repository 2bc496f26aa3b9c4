/*
 * Maps each row of the product sort menu to a sort direction and a sort field, and fromPosition
 * turns a row index back into its constant.
 */
package com.ralnevio.yuewuhe.enums;

/**
 * 商品列表的排序方式，声明顺序即排序菜单的行顺序。
 * orderType 为排序方向（0 降序，1 升序），position 为排序字段（0 默认，1 销量，2 价格，3 上架时间，4 距离）。
 */
public enum FinderBySort {

	DEFAULT("默认排序", 0, 0),
	SALES("销量最高", 0, 1),
	/**
	 * PRICE_ASC and PRICE_DESC share field 2 and differ only in orderType.
	 */
	PRICE_ASC("价格最低", 1, 2),
	PRICE_DESC("价格最高", 0, 2),
	NEWEST("最新上架", 0, 3),
	DISTANCE("离我最近", 1, 4);

	private final String label;
	private final int orderType;
	private final int position;

	FinderBySort(String label, int orderType, int position) {
		this.label = label;
		this.orderType = orderType;
		this.position = position;
	}

	/**
	 * 按菜单行号取排序方式，超出范围时为默认排序
	 */
	public static FinderBySort fromPosition(int position) {
		FinderBySort[] sorts = values();
		// With six constants, row 6 or row -1 both land here instead of throwing
		// ArrayIndexOutOfBoundsException.
		if (position < 0 || position >= sorts.length) {
			return DEFAULT;
		}
		// The row index is the ordinal, so row 2 gives PRICE_ASC.
		return sorts[position];
	}

	public String getLabel() {
		return label;
	}

	public int getOrderType() {
		return orderType;
	}

	public int getPosition() {
		return position;
	}
}
