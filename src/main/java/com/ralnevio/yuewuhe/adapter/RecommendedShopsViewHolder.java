/*
 * Holds the recommended-shops row of the home list: a more button and five fixed image slots. The
 * constructor wires all five slots to one shared ShopEntryClickListener and the more button to a
 * MoreShopsClickListener. bindData then fills the slots in list order. Each image is tagged with
 * its shop under R.id.selected_view, and its logo is loaded through the home adapter's shared
 * image loader.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.home.AppRecommendedShopEntity;

import java.util.List;

/**
 * 功能描述:推荐商家View Holder
 *
 */
class RecommendedShopsViewHolder extends RecyclerView.ViewHolder {

    ImageView businessImage1;
    ImageView businessImage2;
    ImageView businessImage3;
    ImageView businessImage4;
    ImageView businessImage5;
    private View moreButton;
    /**
     * A single instance serves all five slots, and each slot's shop travels with it as the
     * selected_view tag.
     */
    private ShopEntryClickListener imageClickListener;
    final HomeTemplateAdapter homeAdapter;


    public RecommendedShopsViewHolder(HomeTemplateAdapter adapter, Context context, View itemView) {
        super(itemView);
        homeAdapter = adapter;
        this.imageClickListener = new ShopEntryClickListener(adapter);
        // Views and listeners are bound once per holder, not on every bindData call.
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        moreButton = itemView.findViewById(R.id.more_btn);
        moreButton.setOnClickListener(new MoreShopsClickListener(this));
        businessImage1 = (ImageView) itemView.findViewById(R.id.Business_img_1);
        businessImage2 = (ImageView) itemView.findViewById(R.id.Business_img_2);
        businessImage3 = (ImageView) itemView.findViewById(R.id.Business_img_3);
        businessImage4 = (ImageView) itemView.findViewById(R.id.Business_img_4);
        businessImage5 = (ImageView) itemView.findViewById(R.id.Business_img_5);
        businessImage1.setOnClickListener(imageClickListener);
        businessImage2.setOnClickListener(imageClickListener);
        businessImage3.setOnClickListener(imageClickListener);
        businessImage4.setOnClickListener(imageClickListener);
        businessImage5.setOnClickListener(imageClickListener);

    }

    /**
     * Only the first min(size, 5) slots are touched, so unused slots keep any earlier tag and
     * image. For example, three shops set slots 1 to 3 and leave slots 4 and 5 as they were.
     */
    public void bindData(List<AppRecommendedShopEntity> shopList) {
        // A null list leaves every slot unchanged.
        if (shopList == null) {
            return;
        }

        // Shops past the fifth are ignored, because the row has exactly five image slots.
        for (int i = 0; i < shopList.size() && i < 5; i++) {
            AppRecommendedShopEntity shop = shopList.get(i);
            switch (i) {
                case 0:
                    businessImage1.setTag(R.id.selected_view, shop);
                    homeAdapter.imageLoader.displayImage(businessImage1, shop.getLogoImage());
                    break;
                case 1:
                    businessImage2.setTag(R.id.selected_view, shop);
                    homeAdapter.imageLoader.displayImage(businessImage2, shop.getLogoImage());
                    break;
                case 2:
                    businessImage3.setTag(R.id.selected_view, shop);
                    homeAdapter.imageLoader.displayImage(businessImage3, shop.getLogoImage());
                    break;
                case 3:
                    businessImage4.setTag(R.id.selected_view, shop);
                    homeAdapter.imageLoader.displayImage(businessImage4, shop.getLogoImage());
                    break;
                case 4:
                    businessImage5.setTag(R.id.selected_view, shop);
                    homeAdapter.imageLoader.displayImage(businessImage5, shop.getLogoImage());
                    break;
            }
        }


    }


}
