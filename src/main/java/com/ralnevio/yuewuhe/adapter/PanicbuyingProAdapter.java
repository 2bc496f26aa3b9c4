/*
 * Binds flash-sale product rows for BaseListAdapter, which calls convert with the row's
 * ViewHolder, its item and a scrolling flag. The price line shows points for point items and the
 * sale price otherwise, and the original price is struck through. A sold-of-total bar and text
 * follow. The buy button is decided first by the open flag, which covers the whole list, then by
 * stock. The flag is read at bind time, so a change reaches only rows bound afterwards.
 */
package com.ralnevio.yuewuhe.adapter;

import android.graphics.Paint;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.core.adapter.BaseListAdapter;
import com.ralnevio.yuewuhe.core.adapter.ViewHolder;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.AppPaincProductEntity;
import com.ralnevio.yuewuhe.utils.TwoDecimalPriceFormatter;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;

import java.util.List;

/**
 * 抢购商品列表: 图片、名称、店铺、抢购价(积分商品为积分)、原价、已抢/总数；场次未开始时按钮显示“即将开始”
 */
public class PanicbuyingProAdapter extends BaseListAdapter<AppPaincProductEntity> {

    private final ImageLoader imageLoader = new ImageLoader();
    /**
     * 所选场次是否正在抢购
     */
    private boolean open = true;

    public PanicbuyingProAdapter(AbsListView listView, List<AppPaincProductEntity> list) {
        super(listView, list, R.layout.panicbuying_pro_list_item);
    }

    /**
     * This does not redraw anything, so a caller wanting the buttons to change at once must
     * refresh the list after it.
     */
    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public void convert(ViewHolder holder, AppPaincProductEntity item, boolean isScrolling) {
        ImageView imageView = holder.getView(R.id.panic_pro_img);
        TextView nameTv = holder.getView(R.id.panic_pro_name_tv);
        TextView shopTv = holder.getView(R.id.panic_pro_shop_tv);
        TextView priceTv = holder.getView(R.id.panic_pro_price_tv);
        TextView primeTv = holder.getView(R.id.panic_pro_primeprice_tv);
        ProgressBar progressBar = holder.getView(R.id.panic_pro_progressbar);
        TextView progressTv = holder.getView(R.id.panic_pro_progress_tv);
        TextView buyTv = holder.getView(R.id.panic_pro_buy_tv);

        // The two loader calls differ only in the default picture, which is passed while the list
        // is scrolling.
        if (isScrolling) {
            imageLoader.displayImage(imageView, item.getImage(), R.drawable.cs_pub_default_pic);
        } else {
            imageLoader.displayImage(imageView, item.getImage());
        }
        nameTv.setText(item.getName());
        shopTv.setText(item.getShopname());
        // 积分商品显示积分数，其余显示抢购价
        if (item.getJfbuy_type() == 1) {
            priceTv.setText(item.getJfcount() + AppSettings.pointsLabel);
        } else {
            priceTv.setText(ResourceStringFormatter.getCurrencyString(context,
                    TwoDecimalPriceFormatter.formatPrice(item.getPanic_buy_price())));
        }
        primeTv.setText(ResourceStringFormatter.getCurrencyString(context, TwoDecimalPriceFormatter.formatPrice(item.getPrice())));
        // setFlags replaces all paint flags with strike-through alone, which clears anti-aliasing,
        // so the next line turns it back on.
        primeTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        primeTv.getPaint().setAntiAlias(true);

        // Using the larger of total and sold keeps the bar full and the text consistent when more
        // were sold than planned. For example, total 10 with sold 12 shows 已抢12/12件, and total 10
        // with sold 4 shows 已抢4/10件.
        int total = Math.max(item.getTotal_count(), item.getSale_count());
        progressBar.setMax(total);
        progressBar.setProgress(item.getSale_count());
        progressTv.setText("已抢" + item.getSale_count() + "/" + total + "件");

        // Not open wins over sold out. Each branch sets both the text and the enabled state
        // because the row may be recycled from one in another state.
        if (!open) {
            buyTv.setText(R.string.panicbuying_not_open);
            buyTv.setEnabled(false);
        } else if (item.getSale_count() >= item.getTotal_count()) {
            buyTv.setText("已抢光");
            buyTv.setEnabled(false);
        } else {
            buyTv.setText(R.string.panicbuying_buy);
            buyTv.setEnabled(true);
        }
    }
}
