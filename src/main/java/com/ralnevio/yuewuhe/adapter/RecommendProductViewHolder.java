/*
 * Shows one recommended product per home page row: its image, tagged title, sales count,
 * struck-through original price, coupon line, shop name and a delivery flag. bind resets the image
 * to a placeholder and then fills every view from the entity. The container is tagged with the
 * entity and uses the adapter's viewHelper as click listener. Titles share the adapter's
 * StringBuilder and icon spans.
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

/**
 * 功能 首页推荐商品 viewholder
 */
class RecommendProductViewHolder extends RecyclerView.ViewHolder {
    private ImageView image;
    private TextView titleText;
    private TextView saleCountText;
    private TextView couponPriceText;
    private TextView priceText;
    private TextView shopNameText;
    private TextView flagText;
    private View container;

    final HomeTemplateAdapter parentAdapter;

    private SpannableString title = null;

    public RecommendProductViewHolder(HomeTemplateAdapter adapter, View itemView) {
        super(itemView);
        parentAdapter = adapter;

        container = itemView.findViewById(R.id.recommend_ly);
        container.setOnClickListener(adapter.viewHelper);
        image = (ImageView) itemView.findViewById(R.id.recommend_img);
        titleText = (TextView) itemView.findViewById(R.id.fav_shop_title);
        saleCountText = (TextView) itemView.findViewById(R.id.fav_shop_sale_num);
        couponPriceText = (TextView) itemView.findViewById(R.id.fav_shop_coupon_price);
        priceText = (TextView) itemView.findViewById(R.id.fav_shop_price);
        shopNameText = (TextView) itemView.findViewById(R.id.fav_shop_name);

        flagText = (TextView) itemView.findViewById(R.id.tv_flag);
    }

    /**
     * Builds the name followed by one bracketed marker per flag that equals 1, then overlays each
     * marker with its icon span. For example, "Rice" with recommended 1 and panic_buy 1 becomes
     * "Rice [recommed] [fastbuy]", with spans covering 5–15 and 16–25.
     */
    private void bindTitle(AppRecommendProductEntity data, String name, TextView text){
        // The adapter's builder is shared with other holders, so it is emptied before each use.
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
        // A copy is taken here, so the spans stay attached to this text even after the builder is
        // reused.
        title = new SpannableString(parentAdapter.builder);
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
        text.setText(title);
    }
    /**
     * With null data only the image is reset. The texts, the tag and the flag keep whatever an
     * earlier binding set.
     */
    public void bind(AppRecommendProductEntity data) {
        image.setImageResource(R.drawable.cs_pub_default_pic);
        if (data != null){
            container.setTag(data);
            // Uses the entity's plain image, not the middle image used by the pair holder.
            parentAdapter.imageLoader.displayImage(image, data.getImage());
            bindTitle(data,data.getName(),titleText);
            //商品销量
            String saleCount = ResourceStringFormatter.getSaleNumString(parentAdapter.context, data.getSale_count());
            saleCountText.setText(saleCount);
            //原价（删除线）
            priceText.getPaint().setFlags(priceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            String price = ResourceStringFormatter.getCurrencyString(parentAdapter.context, new Object[]{PriceUtils.formatPrice(TwoDecimalPriceFormatter.parsePrice(data.getPrice()))});
            priceText.setText(price);
            // 积分或优惠价
            if (data.getJfbuy_type() == 1) {
                couponPriceText.setText(PriceFormatter.buildUnitSpannable(parentAdapter.context, "" + data.getJfcount()));

            } else {
                couponPriceText.setText(PriceFormatter.buildPriceSpannable(parentAdapter.context, data.getDiscount_price()));
            }
            // Evaluated last, so a time_buy product always shows its time price on the coupon
            // line.
            if (data.getTime_buy() == 1) {
                couponPriceText.setText(PriceFormatter.buildPriceSpannable(parentAdapter.context, data.getTime_price() + ""));
            }
            shopNameText.setText(data.getShopname());

            // A send type of 1 shows "到店体验" (in-store experience) whatever the shipping fee is.
            // Otherwise the flag reads "免费配送" (free delivery) only when the fee is 0, and is GONE
            // for any other fee.
            if (Integer.valueOf(data.getSend_type()) == 1) {
                flagText.setText("到店体验");
                flagText.setVisibility(View.VISIBLE);
            } else {
                if (data.getShipping_fee() == 0) {
                    flagText.setText("免费配送");
                    flagText.setVisibility(View.VISIBLE);
                }else{
                    flagText.setVisibility(View.GONE);
                }
            }
        }
    }

}
