/*
 * Fills limited-time product grid cells through the shared list adapter base. convert receives a
 * ViewHolder and one product and sets the name, the discounted and original prices, the days left
 * and the sales count. The base supplies the layout and the context, and the boolean it passes
 * decides whether the image load is given a default picture.
 */
package com.ralnevio.yuewuhe.adapter.limittime;

import android.graphics.Paint;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.adapter.BaseListAdapter;
import com.ralnevio.yuewuhe.core.adapter.ViewHolder;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.TwoDecimalPriceFormatter;

import java.util.List;

public class LimitTimeProdAdapter extends BaseListAdapter<FindProdListBean> {

    private ImageLoader imageLoader = new ImageLoader();

    public LimitTimeProdAdapter(AbsListView gridView, List<FindProdListBean> data) {
        super(gridView, data, R.layout.limittime_list_item);
    }

    @Override
    public void convert(ViewHolder holder, FindProdListBean item, boolean bool) {

        ImageView iconView = (ImageView) holder.getView(R.id.shop_icon_iv);
        TextView nameView = (TextView) holder.getView(R.id.shop_name_tv);
        TextView discountView = (TextView) holder.getView(R.id.shop_discount_tv);
        TextView primePriceView = (TextView) holder.getView(R.id.shop_primepice_tv);
        TextView leftdayView = (TextView) holder.getView(R.id.shop_leftday_tv);
        TextView salecountView = (TextView) holder.getView(R.id.shop_salecount_tv);

        nameView.setText(item.name);
        // Both prices go through the two-decimal formatter, then the currency format string.
        discountView.setText(String.format(context.getString(R.string.public_currency), TwoDecimalPriceFormatter.formatPrice(item.time_price)));
        primePriceView.setText(String.format(context.getString(R.string.public_currency), TwoDecimalPriceFormatter.formatPrice(item.price)));
        // setFlags replaces every paint flag, so anti-aliasing has to be turned back on by the
        // next line.
        primePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        primePriceView.getPaint().setAntiAlias(true);

        // Zero or negative days show the end date itself; a positive count, such as 3, shows "3天".
        int leftDay = DateUtils.getDaysLeft(item.time_date);
        if (leftDay <= 0) {
            leftdayView.setText("优惠截止日期" + item.time_date);
        } else {
            leftdayView.setText("优惠截止还剩" + leftDay + "天");
        }

        salecountView.setText("已售" + item.sale_count);

        // When the flag is true the loader is given a default picture; otherwise it is called
        // without one.
        if (bool) {
            imageLoader.displayImage(iconView, item.image, R.drawable.cs_pub_default_pic);
        } else {
            imageLoader.displayImage(iconView, item.image);
        }

    }

}
