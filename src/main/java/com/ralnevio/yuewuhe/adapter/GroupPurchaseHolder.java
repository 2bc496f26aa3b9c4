/*
 * Holder for the group-purchase section, which shows the owner's group product list in either a
 * ListView or a GridView. Template 2 uses the list and any other template uses the grid. The view
 * not in use is hidden, so only one shows. Each view gets its own item click listener, and both
 * listeners read the tapped product from this holder's adapter field. The more button opens the
 * group buying screen.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.AppHomeTemplatesEntity;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;

import java.util.List;

class GroupPurchaseHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    private View moreButton;
    private GridView gridView;
    private ListView listView;
    /**
     * Package-visible so the item click listeners can look up tapped products through it.
     */
    GroupPurchaseAdapter adapter;
    private List<FindProdListBean> productList;
    final HomeTemplateAdapter owner;

    public GroupPurchaseHolder(HomeTemplateAdapter owner, Context context,
                               AppHomeTemplatesEntity templatesEntity, View
                                       itemView) {
        super(itemView);
        this.owner = owner;
        moreButton = itemView.findViewById(R.id.more_btn);
        moreButton.setOnClickListener(new GroupPurchaseMoreClickListener(this,
                owner));
        gridView = (GridView) itemView.findViewById(R.id.grouppurchase_gridView);
        listView = (ListView) itemView.findViewById(R.id.grouppurchase_listView);
        // Read from the owner's homeResult, which must already be loaded when this holder is
        // built.
        productList = owner.homeResult.getmGroupProductList();
        adapter = new GroupPurchaseAdapter(owner.context, productList, templatesEntity.getTemplate());
        //模板2使用listView
        if (templatesEntity.getTemplate() == 2) {
            listView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new
                    GroupPurchaseListItemClickListener(this,
                    owner));
        } else {
            gridView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new
                    GroupPurchaseGridItemClickListener(this, owner));
        }
        adapter = new GroupPurchaseAdapter(context, productList, 1);
        gridView.setAdapter(adapter);
    }
}
