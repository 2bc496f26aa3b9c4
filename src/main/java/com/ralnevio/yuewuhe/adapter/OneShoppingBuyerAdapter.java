/*
 * Binds buyer entries to rows of the oneshop_buyer_list_item layout. An entry with a blank id
 * shows only a separator line, and any other entry shows the buyer block. The buyer block shows
 * the avatar, a level picture, an optional medal, and the name passed through
 * PhoneValidator.maskPhone. It also shows a bought-count phrase built by MiscUtils.buildHtmlText
 * and the creation time. Taps on the avatar or the name come back to onClick, which opens
 * ForumSelfActivity for the bean stored in the tapped view's tag.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.forum.ForumSelfActivity;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingBuyerBean;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;
import com.ralnevio.yuewuhe.view.CircleImageView;

import java.util.List;

public class OneShoppingBuyerAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<OneShoppingBuyerBean> buyers;

    private ImageLoader imageLoader = new ImageLoader();

    /**
     * This returns the live backing list, so a caller that changes it must notify the adapter
     * itself.
     */
    public List<OneShoppingBuyerBean> getBuyers() {
        return buyers;
    }

    public OneShoppingBuyerAdapter(Context context, List<OneShoppingBuyerBean> buyers) {
        this.context = context;
        this.buyers = buyers;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return buyers.size();
    }

    @Override
    public Object getItem(int position) {
        return buyers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.oneshop_buyer_list_item, parent, false);
        }
        OneShoppingBuyerBean bean = buyers.get(position);
        View line = ViewHolderUtils.findCachedView(convertView, R.id.line);
        View main = ViewHolderUtils.findCachedView(convertView, R.id.main_content);
        // A blank id marks a separator row. Both branches set both visibilities, so a recycled row
        // of the other kind is switched over completely.
        if (!StringUtils.isBlank(bean.getId())) {
            line.setVisibility(View.GONE);
            main.setVisibility(View.VISIBLE);
            CircleImageView header = (CircleImageView) ViewHolderUtils.findCachedView(convertView, R.id.onshop_buyer_item_headiv);
            TextView name = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.onshop_buyer_item_nickname);
            TextView num = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.onshop_buyer_item_num);
            TextView time = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.onshop_buyer_item_time);
            ImageView level = (ImageView) ViewHolderUtils.findCachedView(convertView, R.id.onshop_buyer_item_level_img);
            ImageView motrol = (ImageView) ViewHolderUtils.findCachedView(convertView, R.id.onshop_buyer_item_motrol_img);
            // The default picture is set before imageLoader.display is called, so the previous
            // buyer's avatar is replaced right away on a recycled row.
            header.setImageResource(R.drawable.cs_pub_default_pic);
            imageLoader.display(header, bean.getHeadimage());
            imageLoader.display(level, bean.getLevel_pic());
            // The medal view is hidden when there is no medal picture, rather than being left with
            // a recycled image.
            if (!StringUtils.isBlank(bean.getMedal_pic())) {
                motrol.setVisibility(View.VISIBLE);
                imageLoader.display(motrol, bean.getMedal_pic());
            } else {
                motrol.setVisibility(View.GONE);
            }
            name.setText(PhoneValidator.maskPhone(bean.getNickname()));
            // The count phrase is built as HTML text with the by_count_green colour resolved from
            // resources, then parsed back into styled text with Html.fromHtml.
            CharSequence ns = MiscUtils.buildHtmlText("参与了", bean.getBuy_count(), "次", context.getResources().getColor(R.color.by_count_green));
            num.setText(Html.fromHtml(ns.toString()));
            // The creation time is shown in its raw String.valueOf form, with no date formatting.
            time.setText(String.valueOf(bean.getCreation_time()));
            // The bean is tagged on both tappable views so that onClick knows which buyer was
            // tapped.
            header.setTag(R.id.selected_view, bean);
            name.setTag(R.id.selected_view, bean);
            header.setOnClickListener(this);
            name.setOnClickListener(this);

        } else {
            // On a separator row only the line shows. The buyer block is hidden, which also keeps
            // its recycled listeners out of reach.
            line.setVisibility(View.VISIBLE);
            main.setVisibility(View.GONE);
        }
        return convertView;
    }


    @Override
    public void onClick(View v) {
        // Only the header and name views get this listener, and each is tagged with its bean
        // first, so the cast here receives a bean.
        OneShoppingBuyerBean bean = (OneShoppingBuyerBean) v.getTag(R.id.selected_view);
        ForumSelfActivity.launcher(context, bean.getUserid(),bean.getNickname());

    }
}
