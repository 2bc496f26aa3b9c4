/*
 * Binds a list of finished draw records to rows of the oneshop_orecord_item_end layout for a
 * ListView. getView reuses a recycled row when it is given one and looks up the row's child views.
 * It fills the product picture, the titled term and the counts, then fills the winner block from
 * the record's selcted entry or blanks it. Taps on the winner's name or avatar come back to this
 * adapter's onClick, which opens ForumSelfActivity for the winner stored in the view tag. Taps on
 * the look label go through EndedLookClickListener to the ItemActionListener set by
 * setActionListener.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.forum.ForumSelfActivity;
import com.ralnevio.yuewuhe.callback.ItemActionListener;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.oneshopping.OneShopMyAddRecordBean;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;
import com.ralnevio.yuewuhe.view.CircleImageView;

import java.util.List;

public class OneShopEndedRecordAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The list is held by reference and not copied, so changes to it show only after the caller
     * notifies the adapter.
     */
    private List<OneShopMyAddRecordBean> records;

    private ImageLoader imageLoader = new ImageLoader();

    /**
     * This field is package-visible so EndedLookClickListener can reach it. It must be set before
     * a look label is tapped, because the listener calls it without a null check.
     */
    ItemActionListener actionListener;

    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public OneShopEndedRecordAdapter(Context context, List<OneShopMyAddRecordBean> records) {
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
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.oneshop_orecord_item_end, parent, false);
        }
        // Child views are looked up on every bind through ViewHolderUtils.findCachedView instead
        // of through a holder kept in this class.
        ImageView headImage = (ImageView) ViewHolderUtils.findCachedView(convertView, R.id.orecord_head_iv);
        TextView shopName = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.orecord_shop_name);
        TextView needNumber = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.orecord_need_shop_number);
        TextView parNumber = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.par_number_tv);
        TextView winners = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.winners_tv);
        TextView winnerNumber = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.winner_number_tv);
        TextView buyNumber = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.buy_number_tv);
        TextView openTime = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.open_time_tv);
        CircleImageView winnerHeader = (CircleImageView) ViewHolderUtils.findCachedView(convertView, R.id.winner_header_iv);
        TextView lookNumber = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.orecord_look_number);

        OneShopMyAddRecordBean bean = records.get(position);
        OneShopMyAddRecordBean.Selcted selected = bean.selcted;
        imageLoader.display(headImage, bean.prod_picture);
        // The title is the term number inside the prefix, followed by the product name. For
        // example, term_no 12 and name Phone give (第12期)Phone.
        shopName.setText("(第" + bean.term_no + "期)" + bean.prod_name);
        needNumber.setText("总需:" + String.valueOf(bean.total_count));
        parNumber.setText(String.valueOf(bean.buy_count));
        if (selected != null) {
            winners.setText(PhoneValidator.maskPhone(selected.nickname));
            winnerNumber.setText(selected.open_number);
            buyNumber.setText(String.valueOf(selected.buy_count));
            openTime.setText(selected.end_time);
            imageLoader.display(winnerHeader, selected.headimage);
            // The winner is stored on both views so that onClick can read it from whichever one
            // was tapped.
            winnerHeader.setTag(R.id.selected_view, selected);
            winners.setTag(R.id.selected_view, selected);
            winners.setOnClickListener(this);
            winnerHeader.setOnClickListener(this);
        } else {
            // A recycled row may still show a former winner. Every winner field is reset, along
            // with the avatar, its R.id.imageloader_request tag, both selected_view tags and both
            // click listeners.
            winners.setText("");
            winnerNumber.setText("");
            buyNumber.setText("");
            openTime.setText("");
            winnerHeader.setTag(R.id.imageloader_request, null);
            winnerHeader.setImageDrawable(null);
            winnerHeader.setTag(R.id.selected_view, null);
            winners.setTag(R.id.selected_view, null);
            winners.setOnClickListener(null);
            winnerHeader.setOnClickListener(null);
        }
        // A new listener is created on each bind and replaces the one left on a recycled view, so
        // the position it reports belongs to this row.
        lookNumber.setOnClickListener(new EndedLookClickListener(this, position));
        return convertView;
    }


    @Override
    public void onClick(View v) {
        // Only tagged views get this listener, and they are tagged only when a winner exists, so
        // the tag read here is non-null.
        OneShopMyAddRecordBean.Selcted selected = (OneShopMyAddRecordBean.Selcted) v.getTag(R.id.selected_view);
        ForumSelfActivity.launcher(context, selected.userid,selected.nickname);

    }
}
