/*
 * Pages through group-purchase products. Each page shows an image, a name, a discounted price, a
 * struck-through original price, and a progress bar of units sold against the total. Views are
 * appended to mItemViewsList as they are instantiated. When the cache already has an entry at the
 * requested index, that view is rebound instead of inflating a new one. Each page is tagged with
 * its product and clicks go to a ProductDetailClickListener. setItems only swaps the list.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.utils.TwoDecimalPriceFormatter;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;

import java.util.ArrayList;
import java.util.List;

public class GroupPurchasePagerAdapter extends PagerAdapter {
    private List<FindProdListBean> recommendLists;
    Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * A view is appended on every instantiateItem call, and a view is reused by its index in this
     * list.
     */
    private ArrayList<View> mItemViewsList = new ArrayList<View>();
    private ImageLoader mImageLoader = new ImageLoader();

    public GroupPurchasePagerAdapter(Context context, List<FindProdListBean> recommendLists) {
        super();
        this.context = context;
        mLayoutInflater = LayoutInflater.from(this.context);
        this.recommendLists = recommendLists;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page from the pager, but the view stays in mItemViewsList.
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return recommendLists == null ? 0 : recommendLists.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FindProdListBean prodListBean = recommendLists.get(position);
        View view = null;
        if (mItemViewsList.size() <= position) {
            view = LayoutInflater.from(context).inflate(R.layout.home_grouppurchase_vitem, null);
        } else {
            view = mItemViewsList.get(position);
        }
        ImageView goodsIV = (ImageView) view
                .findViewById(R.id.pro_img);
        TextView goodsDesTV = (TextView) view
                .findViewById(R.id.pro_title);
        TextView couponTV = (TextView) view
                .findViewById(R.id.pro_coupon_price);
        TextView priceTV = (TextView) view.findViewById(R.id.pro_price);
        ProgressBar progressBar = (ProgressBar) view
                .findViewById(R.id.pro_progressbar);
        TextView progressLabelTV = (TextView) view
                .findViewById(R.id.pro_label);
        TextView buyNow = (TextView) view.findViewById(R.id.pro_buy_btn);
        mImageLoader.displayImage(goodsIV, prodListBean.middle_image);
        goodsDesTV.setText(prodListBean.name);
        couponTV.setText(ResourceStringFormatter.getCurrencyString(context, TwoDecimalPriceFormatter.format(prodListBean.discount_price)));
        // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the paint's existing flags and adds the
        // strike-through.
        priceTV.getPaint().setFlags(priceTV.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        priceTV.setText(ResourceStringFormatter.getCurrencyString(context, TwoDecimalPriceFormatter.format(prodListBean.price)));
        // A negative onhand is replaced by 9999. The bar maximum is units sold plus the remainder.
        // Example: sale_count 30 with onhand 70 gives max 100 and the label "30/100". With onhand
        // -1 it gives "30/10029".
        int progress = prodListBean.onhand < 0 ? 9999 : (int) prodListBean.onhand;
        progressBar.setMax(prodListBean.sale_count + progress);
        progressBar.setProgress(prodListBean.sale_count);
        progressLabelTV.setText(prodListBean.sale_count + "/" + (prodListBean.sale_count + progress));
        mItemViewsList.add(view);
        view.setTag(prodListBean);
        view.setOnClickListener(new ProductDetailClickListener(this));
        container.addView(view);
        return view;


    }

    /**
     * instantiateItem returns the page view itself, so an identity check is enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object arg1) {
        return view == arg1;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller has to tell the pager about the new list.
     */
    public void setItems(List<FindProdListBean> recommendLists) {
        this.recommendLists = recommendLists;
    }


}
