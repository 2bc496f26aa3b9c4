/*
 * Shows two recommended products side by side in one home page row. bind takes a list and fills
 * both slots, only the first, or neither, depending on the list's size. Each slot's container is
 * tagged with its product and uses the adapter's viewHelper as click listener. Titles are
 * assembled in the adapter's shared StringBuilder with bracketed markers, which are then overlaid
 * with the adapter's icon spans. Each slot shows its original price struck through and a coupon
 * line that is chosen from the points count, the discount price or the time price.
 */
package com.ralnevio.yuewuhe.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.home.AppRecommendProductEntity;
import com.ralnevio.yuewuhe.utils.PriceFormatter;
import com.ralnevio.yuewuhe.utils.TwoDecimalPriceFormatter;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;

import java.util.List;

/**
 * 功能 首页推荐商品pair viewholder
 */
class RecommendProductPairViewHolder extends RecyclerView.ViewHolder {

    /**
     * Views of the left slot, looked up once in the constructor and reused on every bind.
     */
    private ImageView firstImage;
    private TextView firstTitleText;
    private TextView firstSaleCountText;
    private TextView firstCouponPriceText;
    private TextView firstPriceText;
    private View firstContainer;

    /**
     * Views of the right slot, mirroring the left slot's views with the "1"-suffixed ids.
     */
    private ImageView secondImage;
    private TextView secondTitleText;
    private TextView secondSaleCountText;
    private TextView secondCouponPriceText;
    private TextView secondPriceText;
    private View secondContainer;
    /**
     * Holds the title built by the latest bindTitle call, whichever slot it was for.
     */
    private SpannableString title = null;

    final HomeTemplateAdapter parentAdapter;

    public RecommendProductPairViewHolder(HomeTemplateAdapter adapter, View itemView) {
        super(itemView);
        parentAdapter = adapter;

        firstContainer = itemView.findViewById(R.id.recommend_ly);
        firstContainer.setOnClickListener(adapter.viewHelper);
        firstImage = (ImageView) itemView.findViewById(R.id.recommend_img);
        // Both images are resized only when the adapter supplies an item size; otherwise the
        // layout's own dimensions stay in effect.
        if (adapter.itemSize != null) {
            firstImage.getLayoutParams().width = adapter.itemSize.getWidth();
            firstImage.getLayoutParams().height = adapter.itemSize.getHeight();
        }
        firstTitleText = (TextView) itemView.findViewById(R.id.fav_shop_title);
        firstSaleCountText = (TextView) itemView.findViewById(R.id.fav_shop_sale_num);
        firstCouponPriceText = (TextView) itemView.findViewById(R.id.fav_shop_coupon_price);
        firstPriceText = (TextView) itemView.findViewById(R.id.fav_shop_price);
        secondContainer = itemView.findViewById(R.id.recommend_ly1);
        secondContainer.setOnClickListener(adapter.viewHelper);
        secondImage = (ImageView) itemView.findViewById(R.id.recommend_img1);
        if (adapter.itemSize != null) {
            secondImage.getLayoutParams().width = adapter.itemSize.getWidth();
            secondImage.getLayoutParams().height = adapter.itemSize.getHeight();
        }

        secondTitleText = (TextView) itemView.findViewById(R.id.fav_shop_title1);
        secondSaleCountText = (TextView) itemView.findViewById(R.id.fav_shop_sale_num1);
        secondCouponPriceText = (TextView) itemView.findViewById(R.id.fav_shop_coupon_price1);
        secondPriceText = (TextView) itemView.findViewById(R.id.fav_shop_price1);
    }

    /**
     * Fills the left slot. Null data leaves the slot INVISIBLE, as bind left it.
     */
    private void bindFirst(AppRecommendProductEntity data) {
        if (data != null) {

            firstContainer.setTag(data);
            firstContainer.setVisibility(View.VISIBLE);
            // Uses the middle-sized image, whereas the single-product holder uses getImage().
            parentAdapter.imageLoader.displayImage(firstImage, data.getMiddle_image());
            bindTitle(data,data.getName(),firstTitleText);
            //商品销量
            String saleCount = ResourceStringFormatter.getSaleNumString(parentAdapter.context, data.getSale_count());
            firstSaleCountText.setText(saleCount);
            //原价（删除线）
            firstPriceText.getPaint().setFlags(firstPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The raw price is parsed by TwoDecimalPriceFormatter, formatted by PriceUtils, and
            // inserted as the single argument of the currency resource string.
            String price = ResourceStringFormatter.getCurrencyString(parentAdapter.context, new Object[]{PriceUtils.formatPrice(TwoDecimalPriceFormatter.parsePrice(data.getPrice()))});
            firstPriceText.setText(price);
            // 积分或优惠价
            if (data.getJfbuy_type() == 1) {
                firstCouponPriceText.setText(PriceFormatter.buildUnitSpannable(parentAdapter.context, "" + data.getJfcount()));

            } else {
                firstCouponPriceText.setText(PriceFormatter.buildPriceSpannable(parentAdapter.context, data.getDiscount_price()));
            }
            // This check runs after the branch above, so for a product with time_buy 1 the time
            // price replaces whatever coupon text was just set.
            if (data.getTime_buy() == 1) {
                firstCouponPriceText.setText(PriceFormatter.buildPriceSpannable(parentAdapter.context, data.getTime_price() + ""));
            }
        }

    }
    /**
     * Appends a space and a marker for each flag equal to 1, in a fixed order, and then covers
     * each marker with its icon span. For example, with name "Tea", group_buy 1 and time_buy 1,
     * the text is "Tea [groupbuy] [limitbuy]": the group-buy span covers 4–14 and the limit span
     * covers 15–25.
     */
    private void bindTitle(AppRecommendProductEntity data, String name, TextView text){
        // The builder belongs to the adapter and is reused by every holder, so it must be cleared
        // before each title is built.
        parentAdapter.builder.setLength(0);
        parentAdapter.builder.append(name);
        if (data.getGroup_buy() == 1) {
            parentAdapter.builder.append(" ");
            parentAdapter.builder.append("[groupbuy]");
        }
        if (data.getRecommended() == 1) {
            parentAdapter.builder.append(" ");
            parentAdapter.builder.append("[recommed]");
        }
        if (data.getPanic_buy() == 1) {
            parentAdapter.builder.append(" ");
            parentAdapter.builder.append("[fastbuy]");
        }
        if (data.getTime_buy() == 1) {
            parentAdapter.builder.append(" ");
            parentAdapter.builder.append("[limitbuy]");
        }
        // The SpannableString copies the builder's current characters, so later reuse of the
        // builder does not alter this title.
        title = new SpannableString(parentAdapter.builder);
        // indexOf returns -1 for an absent marker. The end index is still computed, but the span
        // is applied only when the position is 0 or more.
        int positionSuper = parentAdapter.builder.indexOf("[groupbuy]");
        int endSuper = positionSuper + "[groupbuy]".length();
        if (positionSuper >= 0) {
            title.setSpan(parentAdapter.tagIcon03, positionSuper, endSuper, 1);
        }
        int poisionRecom = parentAdapter.builder.indexOf("[recommed]");
        int endRecom = poisionRecom + "[recommed]".length();
        if (poisionRecom >= 0) {
            title.setSpan(parentAdapter.tagIcon05, poisionRecom, endRecom, 1);
        }
        int poisionFastBuy = parentAdapter.builder.indexOf("[fastbuy]");
        int endFastBuy = poisionFastBuy + "[fastbuy]".length();
        if (poisionFastBuy >= 0) {
            title.setSpan(parentAdapter.tagIcon13, poisionFastBuy, endFastBuy, 1);
        }
        int poisionLimit = parentAdapter.builder.indexOf("[limitbuy]");
        int endLimit = poisionLimit + "[limitbuy]".length();
        if (poisionLimit >= 0) {
            title.setSpan(parentAdapter.tagIcon07, poisionLimit, endLimit, 1);
        }
        // Sets the spanned title on whichever slot's TextView was passed in.
        text.setText(title);
    }
    /**
     * Fills the right slot exactly as bindFirst fills the left one, including the time-price
     * override.
     */
    private void bindSecond(AppRecommendProductEntity data) {
        if (data != null) {
            secondContainer.setTag(data);
            secondContainer.setVisibility(View.VISIBLE);
            parentAdapter.imageLoader.displayImage(secondImage, data.getMiddle_image());
            bindTitle(data,data.getName(),secondTitleText);
            //商品销量
            String saleCount = ResourceStringFormatter.getSaleNumString(parentAdapter.context, data.getSale_count());
            secondSaleCountText.setText(saleCount);
            //原价（删除线）
            secondPriceText.getPaint().setFlags(secondPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            String price = ResourceStringFormatter.getCurrencyString(parentAdapter.context, new Object[]{PriceUtils.formatPrice(TwoDecimalPriceFormatter.parsePrice(data.getPrice()))});
            secondPriceText.setText(price);
            // 积分或优惠价
            if (data.getJfbuy_type() == 1) {
                secondCouponPriceText.setText(PriceFormatter.buildUnitSpannable(parentAdapter.context, "" + data.getJfcount()));

            } else {
                secondCouponPriceText.setText(PriceFormatter.buildPriceSpannable(parentAdapter.context, data.getDiscount_price()));
            }
            // Again checked last, so the time price wins over both the points text and the
            // discount text.
            if (data.getTime_buy() == 1) {
                secondCouponPriceText.setText(PriceFormatter.buildPriceSpannable(parentAdapter.context, data.getTime_price() + ""));
            }
        }

    }

    /**
     * Both slots are reset to the placeholder image and INVISIBLE before binding, so a recycled
     * row does not show the previous products. INVISIBLE rather than GONE keeps an empty slot's
     * space in the layout.
     */
    public void bind(List<AppRecommendProductEntity> datas) {
        firstImage.setImageResource(R.drawable.cs_pub_default_pic);
        secondImage.setImageResource(R.drawable.cs_pub_default_pic);

        firstContainer.setVisibility(View.INVISIBLE);
        secondContainer.setVisibility(View.INVISIBLE);

        // Only lists of size 1 or 2 bind anything. A null list, an empty list or a list of three
        // or more leaves both slots hidden.
        if (datas != null) {
            if (datas.size() == 2) {
                bindFirst(datas.get(0));
                bindSecond(datas.get(1));
            } else if (datas.size() == 1) {
                bindFirst(datas.get(0));
            }

        }
    }

}
