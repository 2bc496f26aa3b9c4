/*
 * Holder that pages through group products in a HackyViewPager with a circle indicator. It copies
 * the owner's group product list and builds the pager adapter from it, starting on page 0. Page
 * changes reach GroupPurchasePageChangeListener through the indicator. The more button opens the
 * group buying screen.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.View;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.AppHomeTemplatesEntity;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.view.imageviewpager.indicator.CirclePageIndicator;
import com.ralnevio.yuewuhe.view.imageviewpager.indicator.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

class GroupPurchasePagerHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    private View moreButton;
    private HackyViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    /**
     * Package-visible so the page change listener can reach the pager's adapter.
     */
    GroupPurchasePagerAdapter pagerAdapter;
    private List<FindProdListBean> productList;
    final HomeTemplateAdapter owner;

    public GroupPurchasePagerHolder(HomeTemplateAdapter owner, Context context,
                               AppHomeTemplatesEntity templatesEntity, View
                                       itemView) {
        super(itemView);
        this.owner = owner;
        moreButton = itemView.findViewById(R.id.more_btn);
        moreButton.setOnClickListener(new GroupPurchasePagerMoreClickListener(this,
                owner));
        pageIndicator = (CirclePageIndicator) itemView.findViewById(R.id
                .indicator);
        viewPager = (HackyViewPager) itemView.findViewById(R.id.pro_pager);
        // The list is copied into a new ArrayList, so the pager keeps its own snapshot. When
        // homeResult has no list, productList stays null and null reaches the adapter.
        if(owner.homeResult.getmGroupProductList() != null){
            productList = new ArrayList<>(owner.homeResult.getmGroupProductList());
        }
        pagerAdapter = new GroupPurchasePagerAdapter(owner.context,
                productList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // The indicator is bound only after the adapter and the starting page are set. Page change
        // callbacks are registered on the indicator, not directly on the pager.
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(new
                GroupPurchasePageChangeListener(this, owner));
    }
}
