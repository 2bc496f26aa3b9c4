/*
 * Shows up to three recommended shop logos in a home page row, with a "more" button that opens the
 * full recommended shop list. bind stores each shop entity on its image under the
 * R.id.selected_view tag key. The shared ShopEntryClickListener reads that tag on tap to choose
 * the destination screen.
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
 * 功能 首页推荐店铺 viewholder
 */
class RecommendedShopViewHolder extends RecyclerView.ViewHolder {


    /**
     * Package-visible image slots for the first three shops of the list, in order.
     */
    ImageView firstShopImage;
    ImageView secondShopImage;
    ImageView thirdShopImage;
    private View moreButton;
    private ShopEntryClickListener shopClickListener;
    final HomeTemplateAdapter parentAdapter;

    public RecommendedShopViewHolder(HomeTemplateAdapter adapter, Context context, View itemView) {
        super(itemView);
        parentAdapter = adapter;

        // One listener instance serves all three images because it takes the shop from the tapped
        // view's tag, not from its own state.
        shopClickListener = new ShopEntryClickListener(adapter);
        bindViews(itemView);
    }

    private void bindViews(View view) {
        moreButton = view.findViewById(R.id.more_btn);
        moreButton.setOnClickListener(new ShopMoreClickListener(this));

        firstShopImage = (ImageView) view.findViewById(R.id.Business_img_1);
        secondShopImage = (ImageView) view.findViewById(R.id.Business_img_2);
        thirdShopImage = (ImageView) view.findViewById(R.id.Business_img_3);
        firstShopImage.setOnClickListener(shopClickListener);
        secondShopImage.setOnClickListener(shopClickListener);
        thirdShopImage.setOnClickListener(shopClickListener);
    }

    public void bind(List<AppRecommendedShopEntity> recommendList) {
        if (recommendList != null) {
            // The loop stops at the list's size or at three, whichever is smaller. With five
            // shops, indices 0–2 are bound. With two shops, the third image's tag and picture are
            // not touched by this call.
            for (int i = 0; i < recommendList.size()&&i<3; i++) {
                AppRecommendedShopEntity mAppRecommendedShopEntity = recommendList.get(i);
                switch (i) {
                    case 0:
                        // The keyed tag is what ShopEntryClickListener reads. Storing the entity
                        // under any other key would make the tap do nothing.
                        firstShopImage.setTag(R.id.selected_view, mAppRecommendedShopEntity);
                        parentAdapter.imageLoader.displayImage(firstShopImage, mAppRecommendedShopEntity.getLogoImage());
                        break;
                    case 1:
                        secondShopImage.setTag(R.id.selected_view, mAppRecommendedShopEntity);
                        parentAdapter.imageLoader.displayImage(secondShopImage, mAppRecommendedShopEntity.getLogoImage());
                        break;
                    case 2:
                        thirdShopImage.setTag(R.id.selected_view, mAppRecommendedShopEntity);
                        parentAdapter.imageLoader.displayImage(thirdShopImage, mAppRecommendedShopEntity.getLogoImage());
                        break;
                }
            }
        }
    }

}
