/*
 * Renders shop rows: a name with small icons drawn over marker strings, a logo, closed and level
 * badges, distance from the current location, follower and product counts, address, phone, and up
 * to three promotion lines. The four icon spans are built once in the constructor and reused by
 * every row. One StringBuilder field is cleared and refilled for each name. BaseListAdapter calls
 * convert once per row with a ViewHolder; because rows are recycled, convert sets or resets every
 * view it touches rather than relying on layout defaults.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.config.LocationCoords;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.adapter.BaseListAdapter;
import com.ralnevio.yuewuhe.core.adapter.ViewHolder;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.find.FindMerchantBean;
import com.ralnevio.yuewuhe.data.find.GiveEntity;
import com.ralnevio.yuewuhe.data.find.ReturnEntity;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;
import com.ralnevio.yuewuhe.widget.DrawableSpan;

import java.util.List;

/**
 * 推荐店铺adapter
 */
public class ShopListAdapter extends BaseListAdapter<FindMerchantBean> {
    
    /**
     * Marker strings whose first occurrence in a shop name is covered by the matching icon span;
     * only the recommend marker is ever appended here, so the others must already be in the title.
     */
    private final String groupBuyTag = "[groupbuy]";
    private final String recommendTag = "[recommed]";
    private final String fastBuyTag = "[fastbuy]";
    private final String limitBuyTag = "[limitbuy]";
    /**
     * One span object per marker, created in initIcons and set on every row's name.
     */
    private DrawableSpan groupBuyIcon = null;
    private DrawableSpan recommendIcon = null;
    private DrawableSpan fastBuyIcon = null;
    private DrawableSpan limitBuyIcon = null;
    
    /**
     * Reused across rows and emptied at the start of each bindShopName call; spannable holds the
     * latest result.
     */
    private StringBuilder textBuilder = null;
    private SpannableString spannable = null;
    
    private final ImageLoader imageLoader = new ImageLoader();

    public ShopListAdapter(Context context,AbsListView absListView,List<FindMerchantBean> shopList) {
        super(absListView,shopList,R.layout.csl_activity_recommendshop_item);
        // Assigns the inflater field inherited from BaseListAdapter.
        this.inflater = LayoutInflater.from(context);
        initIcons(context);
    }

    private void initIcons(Context context) {
        
        textBuilder = new StringBuilder();
        
        Drawable d0 = context.getResources().getDrawable(R.drawable.commodity_03);
        // All four drawables get the same square bounds, 13dp converted to pixels by dpToPx.
        int iconBound = DensityUtils.dpToPx(context, 13.0F);
        d0.setBounds(0, 0, iconBound, iconBound);
        groupBuyIcon = new DrawableSpan(d0);

        Drawable d1 = context.getResources().getDrawable(R.drawable.commodity_05);
        d1.setBounds(0, 0, iconBound, iconBound);
        recommendIcon = new DrawableSpan(d1);
        
        Drawable d2 = context.getResources().getDrawable(R.drawable.commodity_13);
        d2.setBounds(0, 0, iconBound, iconBound);
        fastBuyIcon = new DrawableSpan(d2);
        
        Drawable d3 = context.getResources().getDrawable(R.drawable.commodity_07);
        d3.setBounds(0, 0, iconBound, iconBound);
        limitBuyIcon = new DrawableSpan(d3);
    }
    
    /**
     * Builds the name from the title plus, for recommended shops, a space and the recommend
     * marker, then covers the first occurrence of each marker with its icon. Example: title "Tea"
     * with recommended 1 gives "Tea [recommed]", marker at 4, span from 4 to 14.
     */
    private void bindShopName(FindMerchantBean itemData,String title,TextView textView) {
        textBuilder.setLength(0);
        textBuilder.append(title);
        if(itemData.recommended == 1) {
            textBuilder.append(" ");
            textBuilder.append(recommendTag);
        }
        // A fresh SpannableString per call, so no span from an earlier row's name remains.
        spannable = new SpannableString(textBuilder);
        //set groupbuy span
        int p0s = textBuilder.indexOf(groupBuyTag);
        // With no marker, indexOf gives -1 and the end offset is meaningless; the check below
        // skips it.
        int p0e = p0s + groupBuyTag.length();
        if(p0s >= 0)
            spannable.setSpan(groupBuyIcon, p0s, p0e, 1);
        //set recommend span
        int p1s = textBuilder.indexOf(recommendTag);
        int p1e = p1s + recommendTag.length();
        if(p1s >= 0)
            spannable.setSpan(recommendIcon, p1s, p1e, 1);
        //fastbuy
        int p2s = textBuilder.indexOf(fastBuyTag);
        int p2e = p2s + fastBuyTag.length();
        if(p2s >= 0)
            spannable.setSpan(fastBuyIcon, p2s, p2e, 1);
        //limitbuy
        int p3s = textBuilder.indexOf(limitBuyTag);
        int p3e = p3s + limitBuyTag.length();
        if(p3s >= 0)
            spannable.setSpan(limitBuyIcon, p3s, p3e, 1);
        
        textView.setText(spannable);
    }
    
    @Override
    public void convert(ViewHolder holder, FindMerchantBean item, boolean scrolling) {

        TextView shopNameTv = (TextView) holder.getView(R.id.shop_name);// 店名
        TextView focusNumTv = (TextView) holder.getView(R.id.shop_collection_num);// 关注数
        ImageView shopImgIv = (ImageView)holder.getView(R.id.shop_iv);//店铺logo
        ImageView levelIv = (ImageView)holder.getView(R.id.shop_level_iv);
        
        TextView addressTv = (TextView) holder.getView(R.id.address);
        TextView phoneTv = (TextView) holder.getView(R.id.phone);
        TextView goodNumTv = (TextView) holder.getView(R.id.shop);
        TextView distanceTv = (TextView) holder.getView(R.id.shopdistance);
        View dashLineView = holder.getView(R.id.dash_line_view);
        
        ImageView closeImg = (ImageView) holder.getView(R.id.close_sotre_iv);
        
        LinearLayout reduceLinearLayout = (LinearLayout) holder.getView(R.id.reduce_ly);
        TextView reduceTextView = (TextView) holder.getView(R.id.reduce_txtview);
        LinearLayout giveLinearLayout = (LinearLayout) holder.getView(R.id.give_ly);
        TextView giveTextView = (TextView) holder.getView(R.id.give_txtview);
        LinearLayout backLinearLayout = (LinearLayout) holder.getView(R.id.back_ly);
        TextView backTextView = (TextView) holder.getView(R.id.back_txtview);
        
        
        // A closed flag of 1 shows the closed marker; any other value hides it.
        if (item.isClose == 1) {//歇业标注
            closeImg.setVisibility(View.VISIBLE);
        } else {
            closeImg.setVisibility(View.GONE);
        }
        
        // Reset to the default picture before loading, since a recycled row still shows the last
        // logo.
        shopImgIv.setImageResource(R.drawable.cs_pub_default_pic);
        imageLoader.displayImage(shopImgIv, item.logoImage);
        // Level ids 2, 3 and 4 select silver, golden and diamond badges; any other id hides the
        // badge.
        switch(item.levelid) {
            case 2:
                levelIv.setImageResource(R.drawable.cs_shop_silver);
                levelIv.setVisibility(View.VISIBLE);
                break;
            case 3:
                levelIv.setImageResource(R.drawable.cs_shop_golden);
                levelIv.setVisibility(View.VISIBLE);
                break;
            case 4:
                levelIv.setImageResource(R.drawable.cs_shop_diamond);
                levelIv.setVisibility(View.VISIBLE);
                break;
        default:
            levelIv.setVisibility(View.GONE);
            break;
        }
        // Distance shows only when the current latitude is above zero and the shop has non-blank
        // latitude and longitude strings. Those strings are parsed with Double.valueOf and passed
        // after the current point, longitude first.
        if (null == item || LocationCoords.latitude <= 0 || StringUtils.isBlank(item.latitude) || StringUtils.isBlank(item.longitude)) {
            distanceTv.setVisibility(View.GONE);
        } else {                                    //计算距离
            distanceTv.setVisibility(View.VISIBLE);
            distanceTv.setText(MiscUtils.formatDistance(LocationCoords.longitude, LocationCoords.latitude, Double.valueOf(item.longitude), Double.valueOf(item.latitude)));
        }
        focusNumTv.setText(ResourceStringFormatter.getFocusNumString(context, item.collect_count));
        addressTv.setText(item.address);
        phoneTv.setText(item.phone);
        goodNumTv.setText(ResourceStringFormatter.getGoodNumString(context, item.product_count));

        bindShopName(item, item.shopname , shopNameTv);
        // Promotions start hidden, and each non-empty list reveals its line and the dash line, so
        // a recycled row never keeps another shop's offers.
        dashLineView.setVisibility(View.GONE);
        reduceLinearLayout.setVisibility(View.GONE);
        giveLinearLayout.setVisibility(View.GONE);
        backLinearLayout.setVisibility(View.GONE);
        
        if (null != item.deduct && item.deduct.size() > 0) {
            dashLineView.setVisibility(View.VISIBLE);
            reduceLinearLayout.setVisibility(View.VISIBLE);

            // Lists every deduction as "spend X, take off Y" with formatted amounts, joined by a
            // comma and a tab with no separator after the last. Example: costs 100 and 200 with
            // reductions 10 and 30 give two entries and one separator.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < item.deduct.size(); i++) {
                builder.append("满" + PriceUtils.formatPrice("" + item.deduct.get(i).getCost()) + "减" + PriceUtils.formatPrice("" + item.deduct.get(i).getMoney()));
                if (i < (item.deduct.size() - 1)) {
                    builder.append(",\t");
                }
            }
            reduceTextView.setText(builder.toString());
        } else {
            reduceLinearLayout.setVisibility(View.GONE);
        }
        
        if (null != item.give && item.give.size() > 0) {
            dashLineView.setVisibility(View.VISIBLE);
            giveLinearLayout.setVisibility(View.VISIBLE);
            // Only the first gift entry is shown: spend the cost, receive the named item, in the
            // given number of portions.
            GiveEntity giveEntity = item.give.get(0);

            StringBuilder builder = new StringBuilder();
            builder.append("满" + PriceUtils.formatPrice("" + giveEntity.getCost()))
                    .append("赠送" + giveEntity.getName())
                    .append(giveEntity.getCount() + "份");
            giveTextView.setText(builder.toString());
        } else {
            giveLinearLayout.setVisibility(View.GONE);
        }
        
        if (null != item.retrunArr && item.retrunArr.size() > 0) {
            dashLineView.setVisibility(View.VISIBLE);
            backLinearLayout.setVisibility(View.VISIBLE);
            // Only the first return entry is shown: every cost spent returns a coupon of money,
            // capped at max money.
            ReturnEntity returnEntity = item.retrunArr.get(0);

            StringBuilder builder = new StringBuilder();
            builder.append("每满" + PriceUtils.formatPrice("" + returnEntity.getCost()))
                    .append("元返" + PriceUtils.formatPrice("" + returnEntity.getMoney()))
                    .append("元优惠券, " + PriceUtils.formatPrice("" + returnEntity.getMax_money()) + "元封顶");
            backTextView.setText(builder.toString());
        } else {
            backLinearLayout.setVisibility(View.GONE);
        }

    }
}
