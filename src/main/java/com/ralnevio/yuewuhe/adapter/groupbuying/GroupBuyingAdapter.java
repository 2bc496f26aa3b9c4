/*
 * Binds group-buying product rows through BaseListAdapter's convert callback, which supplies the
 * row's ViewHolder, its FindProdListBean and whether the list is scrolling. Each bind fills in the
 * name, the formatted discount and original prices, and the sale count. It then loads the product
 * image and wires the buy button to open that product's details.
 */
package com.ralnevio.yuewuhe.adapter.groupbuying;

import android.graphics.Paint;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.adapter.BaseListAdapter;
import com.ralnevio.yuewuhe.core.adapter.ViewHolder;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.utils.TwoDecimalPriceFormatter;

import java.util.List;

public class GroupBuyingAdapter extends BaseListAdapter<FindProdListBean> {

    private ImageLoader imageLoader = new ImageLoader();

    public GroupBuyingAdapter(AbsListView listView,
                              List<FindProdListBean> listDatas) {
        super(listView, listDatas, R.layout.groupbuying_item_main_list);
    }

    @Override
    public void convert(ViewHolder viewHolder, FindProdListBean data,
                        boolean isScrolling) {

        ImageView shopLogoImg = viewHolder.findViewById(R.id.shop_icon_iv);
        TextView shopNameTv = viewHolder.findViewById(R.id.shop_name_tv);
        TextView shopPriceTv = viewHolder.findViewById(R.id.shop_discount_tv);
        TextView shopLasttmpPriceTv = viewHolder
                .findViewById(R.id.shop_primepice_tv);
        TextView shopAttendNumTv = viewHolder
                .findViewById(R.id.shop_buycount_tv);
        TextView buyTv = viewHolder.findViewById(R.id.buy_btn_tv);

        shopNameTv.setText(data.name);
        shopPriceTv
                .setText(TwoDecimalPriceFormatter.formatPrice(data.discount_price));
        shopLasttmpPriceTv.setText(TwoDecimalPriceFormatter.formatPrice(data.price));
        // setFlags replaces the whole flag set with strike-through alone, which clears
        // anti-aliasing, so the next line turns it back on.
        shopLasttmpPriceTv.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG);
        //抗锯齿
        shopLasttmpPriceTv.getPaint().setAntiAlias(true);
        shopAttendNumTv.setText("已团购" + data.sale_count + "件");

        // While scrolling, the default picture is passed as an extra argument to the loader; when
        // idle, the two-argument call is used.
        if (isScrolling) {
            imageLoader.displayImage(shopLogoImg, data.image,
                    R.drawable.cs_pub_default_pic);
        } else {
            imageLoader.displayImage(shopLogoImg, data.image);
        }

        // A new listener is created on each bind and captures this row's bean, so a recycled row
        // opens the product it currently shows.
        buyTv.setOnClickListener(new BuyClickListener(this, data));
    }

}
