/*
 * Binds in-progress draw records to rows of the oneshop_orecord_item_in layout. getView fills the
 * picture, the title, the total, remaining and bought counts, a progress bar, and a win chance
 * from PriceUtils.winnerProbability. It then sets the status label by record status. Status 0
 * offers the append action only after setAppendEnabled(true) has been called, and status 1 shows a
 * fixed label that does nothing when tapped. Append taps reach the ItemClickListener through
 * ProgressAppendClickListener, and look taps reach the ItemActionListener through
 * ProgressLookClickListener.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.callback.ItemActionListener;
import com.ralnevio.yuewuhe.callback.ItemClickListener;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.oneshopping.OneShopMyAddRecordBean;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

public class OneShopProgressRecordAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<OneShopMyAddRecordBean> records;

    private ImageLoader imageLoader = new ImageLoader();

    /**
     * This defaults to false, so the status 0 label is hidden until setAppendEnabled(true) is
     * called.
     */
    private boolean appendEnabled;

    /**
     * These fields are package-visible for the click listener classes. Those classes call them
     * without null checks, so both must be set before the user can tap.
     */
    ItemClickListener itemClickListener;
    ItemActionListener actionListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setAppendEnabled(boolean appendEnabled) {
        this.appendEnabled = appendEnabled;
    }

    public OneShopProgressRecordAdapter(Context context, List<OneShopMyAddRecordBean> records) {
        this.context = context;
        this.records = records;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.oneshop_orecord_item_in, parent, false);
        }
        ImageView headImage = (ImageView) ViewHolderUtils.findCachedView(convertView, R.id.orecord_head_iv);
        TextView shopName = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.orecord_shop_name);
        ProgressBar progressBar = (ProgressBar) ViewHolderUtils.findCachedView(convertView, R.id.lottery_schedult_bar);
        TextView needNumber = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.need_number_tv);
        TextView residueNumber = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.residue_number_tv);
        TextView statusText = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.qrecord_status_tv);
        TextView parNumber = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.par_number_tv);
        TextView lookNumber = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.orecord_look_number);
        TextView winnerProb = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.winner_prob_tv);

        OneShopMyAddRecordBean bean = records.get(position);
        imageLoader.display(headImage, bean.prod_picture);
        shopName.setText("(第" + bean.term_no + "期)" + bean.prod_name);
        needNumber.setText("总需:" + String.valueOf(bean.total_count));
        // The remaining count is the total minus the amount already taken. For example,
        // total_count 100 and actual_count 37 show 63.
        residueNumber.setText(String.valueOf(bean.total_count - bean.actual_count));
        parNumber.setText(String.valueOf(bean.buy_count));
        // bean.progress is passed unchanged and is read against the maximum set in the layout.
        progressBar.setProgress(bean.progress);
        winnerProb.setText("您的中奖概率为" + PriceUtils.winnerProbability(bean.buy_count, bean.total_count) + "%");
        // A status other than 0 or 1 leaves the status label as the recycled row had it.
        switch (bean.status) {
            case 0:
                if (appendEnabled) {
                    statusText.setText("追加");
                    statusText.setOnClickListener(new ProgressAppendClickListener(this, position));
                } else {
                    statusText.setVisibility(View.GONE);
                }
                break;
            case 1:
                statusText.setText("揭晓中");
                // Visibility is restored here because a recycled row bound as status 0 with append
                // disabled may have hidden the label.
                statusText.setVisibility(View.VISIBLE);
                // This clears any append listener left from a recycled status 0 row, so tapping
                // this label does nothing.
                statusText.setOnClickListener(null);
                break;
        }
        // A new listener is created on each bind, so it carries this row's position rather than
        // one from a recycled row.
        lookNumber.setOnClickListener(new ProgressLookClickListener(this, position));

        return convertView;
    }

}
