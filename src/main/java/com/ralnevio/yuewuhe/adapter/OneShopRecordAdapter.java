/*
 * Binds the user's draw records to a ListView using two row layouts chosen by record status:
 * statuses 0 and 1 use the in-progress layout, and any other status uses the finished layout.
 * getView inflates a row only when no recycled one is given. It caches the row's child views in a
 * ProgressRecordHolder or an EndedRecordHolder stored as the view tag, and reads them back on
 * reuse. The ListView hands back only rows of the same view type, so the cast of the tag matches
 * the branch. Append taps go to the ItemClickListener and look taps go to the ItemActionListener.
 * Taps on a winner's name or avatar go to onClick, which opens that winner's ForumSelfActivity
 * page.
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
import com.ralnevio.yuewuhe.activity.forum.ForumSelfActivity;
import com.ralnevio.yuewuhe.callback.ItemActionListener;
import com.ralnevio.yuewuhe.callback.ItemClickListener;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.oneshopping.OneShopMyAddRecordBean;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.view.CircleImageView;

import java.util.List;

public class OneShopRecordAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<OneShopMyAddRecordBean> records;

    private ImageLoader imageLoader = new ImageLoader();

    /**
     * This is off by default and decides whether status 0 rows show the append label.
     */
    private boolean appendEnabled;

    /**
     * These fields are package-visible so AppendClickListener, RecordLookClickListener and
     * EndedRecordClickListener can call them. Each of those classes calls without a null check.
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

    public OneShopRecordAdapter(Context context, List<OneShopMyAddRecordBean> records) {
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
    public int getItemViewType(int position) {
        // The status is used directly as the view type, so it must lie in 0 to 2 to fit
        // getViewTypeCount. For example, status 2 selects the finished layout.
        return records.get(position).status;
    }

    @Override
    public int getViewTypeCount() {
        // Statuses 0 and 1 count as separate types even though they share one layout, so a
        // recycled status 0 row is reused only for another status 0 row.
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder that matches the row type is assigned. The other stays null and is never
        // read in this call.
        EndedRecordHolder endedRecordHolder = null;
        ProgressRecordHolder progressRecordHolder = null;
        OneShopMyAddRecordBean bean = records.get(position);
        int type = getItemViewType(position);
        // Status 0 and 1 are still running; any other status is a finished draw
        if (type == 0 || type == 1) {
            // On the first bind of this view, the row is inflated, each child is found once and
            // kept in a holder that setTag attaches to the view.
            if (convertView == null) {
                progressRecordHolder = new ProgressRecordHolder(this);
                convertView = inflater.inflate(R.layout.oneshop_orecord_item_in, parent, false);
                progressRecordHolder.headImage = (ImageView) convertView.findViewById(R.id.orecord_head_iv);
                progressRecordHolder.shopName = (TextView) convertView.findViewById(R.id.orecord_shop_name);
                progressRecordHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.lottery_schedult_bar);
                progressRecordHolder.needNumber = (TextView) convertView.findViewById(R.id.need_number_tv);
                progressRecordHolder.residueNumber = (TextView) convertView.findViewById(R.id.residue_number_tv);
                progressRecordHolder.statusText = (TextView) convertView.findViewById(R.id.qrecord_status_tv);
                progressRecordHolder.parNumber = (TextView) convertView.findViewById(R.id.par_number_tv);
                progressRecordHolder.lookNumber = (TextView) convertView.findViewById(R.id.orecord_look_number);
                progressRecordHolder.winnerProb = (TextView) convertView.findViewById(R.id.winner_prob_tv);

                convertView.setTag(progressRecordHolder);
            } else {
                // This is a recycled view of the same type, so its tag is a ProgressRecordHolder.
                progressRecordHolder = (ProgressRecordHolder) convertView.getTag();

            }
        } else {
            if (convertView == null) {
                endedRecordHolder = new EndedRecordHolder(this);
                convertView = inflater.inflate(R.layout.oneshop_orecord_item_end, parent, false);
                endedRecordHolder.headImage = (ImageView) convertView.findViewById(R.id.orecord_head_iv);
                endedRecordHolder.shopName = (TextView) convertView.findViewById(R.id.orecord_shop_name);
                endedRecordHolder.needNumber = (TextView) convertView.findViewById(R.id.orecord_need_shop_number);
                endedRecordHolder.parNumber = (TextView) convertView.findViewById(R.id.par_number_tv);
                endedRecordHolder.winners = (TextView) convertView.findViewById(R.id.winners_tv);
                endedRecordHolder.winnerNumber = (TextView) convertView.findViewById(R.id.winner_number_tv);
                endedRecordHolder.buyNumber = (TextView) convertView.findViewById(R.id.buy_number_tv);
                endedRecordHolder.openTime = (TextView) convertView.findViewById(R.id.open_time_tv);
                endedRecordHolder.lookNumber = (TextView) convertView.findViewById(R.id.orecord_look_number);
                endedRecordHolder.winnerHeader = (CircleImageView) convertView.findViewById(R.id.winner_header_iv);
                convertView.setTag(endedRecordHolder);
            } else {
                // This is a recycled finished-type view, so its tag is an EndedRecordHolder.
                endedRecordHolder = (EndedRecordHolder) convertView.getTag();
            }
        }
        // This value is read for both branches but is only used for finished rows.
        OneShopMyAddRecordBean.Selcted selected = bean.selcted;
        if (type == 0 || type == 1) {
            imageLoader.display(progressRecordHolder.headImage, bean.prod_picture);
            progressRecordHolder.shopName.setText("(第" + bean.term_no + "期)" + bean.prod_name);
            progressRecordHolder.needNumber.setText("总需:" + String.valueOf(bean.total_count));
            // The remaining count is the total minus the amount taken, so 100 total and 37 taken
            // show 63.
            progressRecordHolder.residueNumber.setText(String.valueOf(bean.total_count - bean.actual_count));
            progressRecordHolder.parNumber.setText(String.valueOf(bean.buy_count));
            progressRecordHolder.progressBar.setProgress(bean.progress);
            progressRecordHolder.winnerProb.setText("您的中奖概率为" + PriceUtils.winnerProbability(bean.buy_count, bean.total_count) + "%");
            // Status 0 rows get an AppendClickListener for this position when append is enabled;
            // otherwise the label is removed from the layout with GONE. Status 1 rows only get the
            // fixed label text.
            switch (bean.status) {
                case 0:
                    if (appendEnabled) {
                        progressRecordHolder.statusText.setText("追加");
                        progressRecordHolder.statusText.setOnClickListener(new AppendClickListener(this, position));
                    } else {
                        progressRecordHolder.statusText.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    progressRecordHolder.statusText.setText("揭晓中");
                    break;
            }
            // A new listener is created on each bind and replaces the one on a recycled view, so
            // the action receives this row's position.
            progressRecordHolder.lookNumber.setOnClickListener(new RecordLookClickListener(this, position));

        } else {
            imageLoader.display(endedRecordHolder.headImage, bean.prod_picture);
            endedRecordHolder.shopName.setText("(第" + bean.term_no + "期)" + bean.prod_name);
            endedRecordHolder.needNumber.setText("总需:" + String.valueOf(bean.total_count));
            endedRecordHolder.parNumber.setText(String.valueOf(bean.buy_count));
            // The winner block is filled only when the record carries a selcted entry.
            if (selected != null) {
                endedRecordHolder.winners.setText(PhoneValidator.maskPhone(selected.nickname));
                endedRecordHolder.winnerNumber.setText(selected.open_number);
                endedRecordHolder.buyNumber.setText(String.valueOf(selected.buy_count));
                endedRecordHolder.openTime.setText(selected.end_time);
                imageLoader.display(endedRecordHolder.winnerHeader, selected.headimage);
                // Both winner views carry the entry, so onClick can read it from whichever one was
                // tapped.
                endedRecordHolder.winners.setTag(R.id.selected_view, selected);
                endedRecordHolder.winnerHeader.setTag(R.id.selected_view, selected);
                endedRecordHolder.winnerHeader.setOnClickListener(this);
                endedRecordHolder.winners.setOnClickListener(this);
            } else {
                // Every winner field is blanked, along with the avatar and its
                // R.id.imageloader_request tag, both tags and both listeners, so a recycled row
                // shows nothing from its former winner.
                endedRecordHolder.winners.setText("");
                endedRecordHolder.winnerNumber.setText("");
                endedRecordHolder.buyNumber.setText("");
                endedRecordHolder.openTime.setText("");
                endedRecordHolder.winnerHeader.setTag(R.id.imageloader_request, null);
                endedRecordHolder.winnerHeader.setImageDrawable(null);
                endedRecordHolder.winners.setTag(R.id.selected_view, null);
                endedRecordHolder.winnerHeader.setTag(R.id.selected_view, null);
                endedRecordHolder.winnerHeader.setOnClickListener(null);
                endedRecordHolder.winners.setOnClickListener(null);
            }
            // Finished rows send the look label through EndedRecordClickListener, which calls the
            // same ItemActionListener.
            endedRecordHolder.lookNumber.setOnClickListener(new EndedRecordClickListener(this, position));
        }
        return convertView;
    }


    @Override
    public void onClick(View v) {
        // The tag is set together with this listener only on rows that have a winner, so it is
        // non-null here.
        OneShopMyAddRecordBean.Selcted selected = (OneShopMyAddRecordBean.Selcted) v.getTag(R.id.selected_view);
        ForumSelfActivity.launcher(context, selected.userid, selected.nickname);
    }
}
