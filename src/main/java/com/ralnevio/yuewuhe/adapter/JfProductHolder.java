/*
 * Holder for the points product section. It titles the section with the configured points label
 * and shows the owner's score product list in a grid, sending taps to JifenProdClickListener. The
 * more button opens the points mall. The template number picks both the column count and the value
 * handed to the adapter.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.data.AppHomeTemplatesEntity;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;

import java.util.List;

class JfProductHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    private View moreButton;
    private TextView titleView;
    GridView gridView;
    FindProductAdapter adapter;
    private List<FindProdListBean> productList;
    final HomeTemplateAdapter owner;

    public JfProductHolder(HomeTemplateAdapter owner, Context context,
                               AppHomeTemplatesEntity templatesEntity, View
                                       itemView) {
        super(itemView);
        this.owner = owner;
        titleView = (TextView) itemView.findViewById(R.id.home_br_name);
        // The title string resource is formatted with AppSettings.pointsLabel as its single
        // argument.
        titleView.setText(ResourceStringFormatter.getString2(owner.context,
                R.string.home_jfproduct_title, new Object[]{AppSettings.pointsLabel}));
        moreButton = itemView.findViewById(R.id.more_btn);
        moreButton.setOnClickListener(new IntegralMallClickListener(this,
                owner));
        gridView = (GridView) itemView.findViewById(R.id.jfproduct_gridView);
        productList = owner.homeResult.getmScoreProductList();
        // Template 2 gives a two-column grid. Every other value, including unknown ones, falls
        // back to three columns.
        if (templatesEntity.getTemplate() == 2) {
            gridView.setNumColumns(2);
        } else {
            gridView.setNumColumns(3);
        }
        // The adapter also receives the raw template number.
        adapter = new FindProductAdapter(owner.context,
                productList, templatesEntity.getTemplate());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new JifenProdClickListener(this, owner));
    }
}
