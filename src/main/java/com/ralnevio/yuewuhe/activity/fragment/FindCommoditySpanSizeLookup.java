package com.ralnevio.yuewuhe.activity.fragment;

import android.support.v7.widget.GridLayoutManager;

class FindCommoditySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

  final FindCommodityFragment fragment;
  final GridLayoutManager gridSpan;

  FindCommoditySpanSizeLookup(FindCommodityFragment fragment, GridLayoutManager gridSpan) {
    this.fragment = fragment;
    this.gridSpan = gridSpan;
  }

  // Items of view type 0 take the whole row, all others a single cell.
  @Override
  public int getSpanSize(int i) {
    // With a span count of 2, a type-0 item returns 2 and fills the row, while the others return
    // 1.
    return fragment.mProductListAdapter.getItemViewType(i) == 0 ? gridSpan.getSpanCount() : 1;
  }
}
