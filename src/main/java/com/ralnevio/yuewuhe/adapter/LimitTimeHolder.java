/*
 * Binds the limited-time product section of the home list. The template picks the grid's column
 * count, the grid is filled from the home result's limited-time list, and the "more" button and
 * cell taps are wired to listeners that hold this holder.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.AppHomeTemplatesEntity;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * 限时商品
 *
 */
class LimitTimeHolder extends RecyclerView.ViewHolder {

    final HomeTemplateAdapter homeAdapter;
    private View moreBtn;
    private GridView gridView;
    LimitTimeAdapter adapter;
    private List<FindProdListBean> prods;

	public LimitTimeHolder(final HomeTemplateAdapter homeAdapter,final Context context, AppHomeTemplatesEntity entity, View itemView) {
        super(itemView);
        this.homeAdapter=homeAdapter;
        moreBtn = itemView.findViewById(R.id.more_btn);
        moreBtn.setOnClickListener(new LimitTimeMoreListener(this,homeAdapter));
        gridView = (GridView) itemView.findViewById(R.id.limittime_gridView);
		prods = homeAdapter.homeResult.getmLimittimeProductList();
        // Template 2 gives two columns, while template 1 and any other value give three.
        if(entity.getTemplate()==1){
            gridView.setNumColumns(3);
        } else if(entity.getTemplate()==2){
            gridView.setNumColumns(2);
        } else {
            gridView.setNumColumns(3);
        }
		// The template value also goes to the adapter. The item click listener reads this adapter
		// field back on every tap.
		adapter = new LimitTimeAdapter(homeAdapter.context, prods,entity.getTemplate());
       	gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new LimitTimeItemClickListener(this,homeAdapter));
	}

}
