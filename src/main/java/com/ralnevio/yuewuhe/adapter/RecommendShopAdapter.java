/*
 * Feeds a list of recommended shops. Each row shows the name, address, phone, collect and product
 * counts, a logo, a closed marker and up to three promotion lines. Row views are inflated once,
 * then reused through a ShopViewHolder kept in the view's tag. bindShopName renders the name last:
 * it appends text markers for shop flags and covers each marker with an icon span built once in
 * initIcons. The icon spans, the text builder and the spannable are fields shared by every row, so
 * rows must be bound one at a time.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.find.GiveEntity;
import com.ralnevio.yuewuhe.data.find.ReturnEntity;
import com.ralnevio.yuewuhe.data.home.AppRecommendedShopEntity;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;
import com.ralnevio.yuewuhe.widget.DrawableSpan;

import java.util.List;

public class RecommendShopAdapter extends BaseAdapter {
    private ImageLoader imageLoader;
    private LayoutInflater inflater;

    private Context context;
    private List<AppRecommendedShopEntity> shops;
    
    /**
     * Marker strings appended after the name and then covered by icon spans. indexOf finds the
     * first match, so a shop name that already contains one of these strings would take the icon
     * at that spot instead.
     */
    private final String groupBuyTag = "[groupbuy]";
    private final String recommendTag = "[recommed]";
    private final String fastBuyTag = "[fastbuy]";
    private final String limitBuyTag = "[limitbuy]";
    private final String takeAwayTag = "[takeaway]";
    
    /**
     * One span per icon, created in initIcons and reused for every row.
     */
    private DrawableSpan groupBuyIcon = null;
    private DrawableSpan recommendIcon = null;
    private DrawableSpan fastBuyIcon = null;
    private DrawableSpan limitBuyIcon = null;
    private DrawableSpan takeAwayIcon = null;
    
    /**
     * Shared scratch buffer for bindShopName, so a builder is not allocated per row.
     */
    private StringBuilder textBuilder = null;
    private SpannableString spannable = null;

    /**
     * Keeps the given list by reference, so later edits to it show only after notifyDataSetChanged
     * or setShops. initIcons must run here because bindShopName needs the spans and textBuilder.
     */
    public RecommendShopAdapter(Context context,
                                List<AppRecommendedShopEntity> shops) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.shops = shops;
        imageLoader = new ImageLoader();
        initIcons(context);
    }

    private void initIcons(Context context){
    	textBuilder = new StringBuilder();
    	Drawable tagIcon =null;
    	// Icon edge length in pixels, derived from 13dp by DensityUtils.
    	int iconSize = DensityUtils.dpToPx(context, 13f);

    	tagIcon = context.getResources().getDrawable(R.drawable.commodity_03);
    	// Each drawable gets the same square bounds before wrapping, so all five icons render at
    	// one size.
    	tagIcon.setBounds(0, 0, iconSize, iconSize);
    	groupBuyIcon = new DrawableSpan(tagIcon); 
    	
    	tagIcon = context.getResources().getDrawable(R.drawable.commodity_05);
    	tagIcon.setBounds(0, 0, iconSize, iconSize);
    	recommendIcon = new DrawableSpan(tagIcon); 
    	
    	tagIcon = context.getResources().getDrawable(R.drawable.commodity_13);
    	tagIcon.setBounds(0, 0, iconSize, iconSize);
    	fastBuyIcon = new DrawableSpan(tagIcon); 
    	
    	tagIcon = context.getResources().getDrawable(R.drawable.commodity_07);
    	tagIcon.setBounds(0, 0, iconSize, iconSize);
    	limitBuyIcon = new DrawableSpan(tagIcon); 
    	
    	tagIcon = context.getResources().getDrawable(R.drawable.business_12);
    	tagIcon.setBounds(0, 0, iconSize, iconSize);
    	takeAwayIcon = new DrawableSpan(tagIcon); 
    }

	/**
	 * Builds the displayed name: the name, then " [recommed]" when getRecommended() is 1, then "
	 * [takeaway]" when getType_id() is 1. It then covers each marker it finds with its icon.
	 * Example: "Cafe" with both flags gives "Cafe [recommed] [takeaway]", with spans on 5 to 15
	 * and 16 to 26.
	 */
	private void bindShopName(AppRecommendedShopEntity dish,String dishName, TextView shopNameView) {
		int startPosition = 0, endPosition = 0;
		
		// Clears the previous row's text; without this, names from earlier rows would accumulate.
		textBuilder.setLength(0);
		
		textBuilder.append(dishName);
		if(dish.getRecommended() == 1) {
			textBuilder.append(" ").append(recommendTag);
		}
		if(dish.getType_id()==1){
			textBuilder.append(" ").append(takeAwayTag);
		}
		// Built from the finished builder, so the offsets found below are positions in this same
		// text.
		spannable = new SpannableString(textBuilder);
		
		// indexOf returns -1 for an absent marker, and the guard skips it; the end is the start
		// plus the marker length. Only the recommend and takeaway markers are appended above, so
		// the other three blocks match only text already in the name.
		startPosition = textBuilder.indexOf(groupBuyTag);
		endPosition = startPosition + groupBuyTag.length();
		if(startPosition >= 0)
			spannable.setSpan(groupBuyIcon, startPosition, endPosition, 1);
		
		startPosition = textBuilder.indexOf(recommendTag);
		endPosition = startPosition + recommendTag.length();
		if(startPosition >= 0)
			spannable.setSpan(recommendIcon, startPosition, endPosition, 1);
		
		startPosition = textBuilder.indexOf(fastBuyTag);
		endPosition = startPosition + fastBuyTag.length();
		if(startPosition >= 0)
			spannable.setSpan(fastBuyIcon, startPosition, endPosition, 1);
		
		startPosition = textBuilder.indexOf(limitBuyTag);
		endPosition = startPosition + limitBuyTag.length();
		if(startPosition >= 0)
			spannable.setSpan(limitBuyIcon, startPosition, endPosition, 1);
		
		startPosition = textBuilder.indexOf(takeAwayTag);
		endPosition = startPosition + takeAwayTag.length();
		if(startPosition >= 0)
			spannable.setSpan(takeAwayIcon, startPosition, endPosition, 1);
		
		shopNameView.setText(spannable);
	}
    
    /**
     * Swaps the backing list and asks the view to redraw. The list must be non-null, because
     * getCount and getView read it directly.
     */
    public void setShops(List<AppRecommendedShopEntity> shops){
    	this.shops = shops;
    	notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ShopViewHolder viewHolder;
        AppRecommendedShopEntity entity = shops.get(position);

        // With no recycled row, inflate the layout and cache its children in a ShopViewHolder kept
        // as the view's tag. Otherwise reuse the holder from the tag.
        if (convertView == null) {
            viewHolder = new ShopViewHolder();
            convertView = inflater.inflate(R.layout.csl_activity_recommendshop_item, null);
            viewHolder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
            viewHolder.address = (TextView) convertView.findViewById(R.id.address);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
            viewHolder.productNum = (TextView) convertView.findViewById(R.id.shop);
            viewHolder.collectNum = (TextView) convertView.findViewById(R.id.shop_collection_num);
            viewHolder.shopImage = (ImageView) convertView.findViewById(R.id.shop_iv);
            viewHolder.closeIcon = (ImageView) convertView.findViewById(R.id.close_sotre_iv);
            
            viewHolder.reduceLayout = (LinearLayout) convertView.findViewById(R.id.reduce_ly);
            viewHolder.reduceText = (TextView) convertView.findViewById(R.id.reduce_txtview);
            viewHolder.giveLayout = (LinearLayout) convertView.findViewById(R.id.give_ly);
            viewHolder.giveText = (TextView) convertView.findViewById(R.id.give_txtview);
            viewHolder.backLayout = (LinearLayout) convertView.findViewById(R.id.back_ly);
            viewHolder.backText = (TextView) convertView.findViewById(R.id.back_txtview);
            viewHolder.dashLine = (View) convertView.findViewById(R.id.dash_line_view);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShopViewHolder) convertView.getTag();
        }
        viewHolder.shopName.setText(entity.getShopname());
        viewHolder.address.setText(entity.getAddress());
        viewHolder.phone.setText(entity.getPhone());

        viewHolder.collectNum.setText(ResourceStringFormatter.getString2(context,
                R.string.recommended_collect_num, new Object[]{entity.getCollect_count()}));
        viewHolder.productNum.setText(ResourceStringFormatter.getString2(context,
                R.string.recommended_goods_num, new Object[]{entity.getProduct_count()}));
        // Resets to the default picture before handing the view to ImageLoader, so a recycled row
        // starts without the previous shop's logo.
        viewHolder.shopImage.setImageResource(R.drawable.cs_pub_default_pic);
        imageLoader.displayImage(viewHolder.shopImage, entity.getLogoImage());
        
        // Recycled rows keep their last visibility, so the divider and promotion blocks start
        // hidden. Each branch below shows only what this shop has, and the divider shows when any
        // of the three promotions exists.
        viewHolder.dashLine.setVisibility(View.GONE);
    	viewHolder.reduceLayout.setVisibility(View.GONE);
    	viewHolder.giveLayout.setVisibility(View.GONE);
        // Only isClose equal to 1 shows the closed marker; any other value hides it.
        if(entity.isClose == 1){
        	viewHolder.closeIcon.setVisibility(View.VISIBLE);
        }else{
        	viewHolder.closeIcon.setVisibility(View.GONE);
        }
        // 满减
        if (entity.deduct != null && entity.deduct.size() > 0) {
        	viewHolder.dashLine.setVisibility(View.VISIBLE);
        	viewHolder.reduceLayout.setVisibility(View.VISIBLE);
        	StringBuilder tempSb = new StringBuilder();
        	// Lists every deduct rule, with ",\t" only between rules and not after the last. Two
        	// rules give "满A减B,\t满C减D", where each letter is the formatPrice text of that rule's
        	// cost or money.
        	for(int i = 0; i < entity.deduct.size(); i++){
        		tempSb.append("满"+ PriceUtils.formatPrice(""+entity.deduct.get(i).getCost())).append("减"+PriceUtils.formatPrice(""+entity.deduct.get(i).getMoney()));
        		if(i < entity.deduct.size()-1){
        			tempSb.append(",\t");
        		}
        	}
        	viewHolder.reduceText.setText(tempSb.toString());
        }else{
        	viewHolder.reduceLayout.setVisibility(View.GONE);
        }
        // 随单赠送
        if (entity.give != null && entity.give.size() > 0) {
        	viewHolder.dashLine.setVisibility(View.VISIBLE);
        	viewHolder.giveLayout.setVisibility(View.VISIBLE);
        	// Only the first gift rule is shown, even when the list holds more; the text is the
        	// threshold, the gift name and the count.
        	GiveEntity temp = entity.give.get(0);
        	StringBuilder tempSb = new StringBuilder();
        	tempSb.append("满"+PriceUtils.formatPrice(""+temp.getCost())).append("赠送"+temp.getName()).append(temp.getCount()+"份");
        	viewHolder.giveText.setText(tempSb.toString());
        }else{
        	viewHolder.giveLayout.setVisibility(View.GONE);
        }
        // 满返优惠券
        if (entity.retrunArr != null && entity.retrunArr.size() > 0) {
        	viewHolder.dashLine.setVisibility(View.VISIBLE);
        	viewHolder.backLayout.setVisibility(View.VISIBLE);
        	// Only the first return rule is shown: the spend threshold, the coupon amount and the
        	// cap, each passed through PriceUtils.formatPrice.
        	ReturnEntity entity2 =  entity.retrunArr.get(0);
        	StringBuilder tempSb = new StringBuilder();
        	tempSb.append("每满"+ PriceUtils.formatPrice(""+entity2.getCost())).append("元返"+PriceUtils.formatPrice(""+entity2.getMoney())).append("元优惠券, "+ PriceUtils.formatPrice(""+entity2.getMax_money()) +"元封顶");
        	viewHolder.backText.setText(tempSb.toString());
        }else{
        	viewHolder.backLayout.setVisibility(View.GONE);
        }
        // Runs last so the spanned name replaces the plain name set above.
        bindShopName(entity, entity.getShopname(), viewHolder.shopName);
        return convertView;
    }
}
