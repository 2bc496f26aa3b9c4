/*
 * Binds the one-yuan purchase section of the home list. The template chooses two or three grid
 * columns, and an adapter is created over this holder's own item list. The "more" button and cell
 * taps go to listeners that reach back into this holder.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.AppHomeTemplatesEntity;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingOpenBean;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一元购
 *
 */
class OneShopHolder extends RecyclerView.ViewHolder {

    final HomeTemplateAdapter homeAdapter;
    private View moreBtn;
    GridView gridView;
    OneShoppingAdapter adapter;
    private List<OneShoppingOpenBean> items;

	public OneShopHolder(final HomeTemplateAdapter homeAdapter,final Context context, AppHomeTemplatesEntity entity, View itemView) {
        super(itemView);
        this.homeAdapter=homeAdapter;
        moreBtn = itemView.findViewById(R.id.more_btn);
        moreBtn.setOnClickListener(new OneShopMoreListener(this,homeAdapter));

		gridView = (GridView) itemView.findViewById(R.id.oneshop_gridView);
        // Template 2 gives two columns, while template 1 and every other value give three.
        if(entity.getTemplate()==1){
            gridView.setNumColumns(3);
        } else if(entity.getTemplate()==2){
            gridView.setNumColumns(2);
        } else {
            gridView.setNumColumns(3);
        }
		// The list starts empty and the adapter is built on it; nothing in this constructor adds
		// items.
		items = new ArrayList<OneShoppingOpenBean>();
		adapter = new OneShoppingAdapter(context, items,entity.getTemplate());
       	gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OneShopItemClickListener(this,homeAdapter));
	}

}
