/*
 * Presents delivery slots in a full-width window pinned to the bottom of the screen and lets the
 * user pick one. getLabel builds each row's text from the slot's own next-day flag and the shop's
 * next-day rule. The adapter adds a fee text only for the delivery type. The selected index starts
 * at 0, so the earliest slot is highlighted until a row is clicked. A click moves the highlight
 * and hands the slot to the listener; cancel only closes the dialog.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwaySendTimeEntity;
import com.ralnevio.yuewuhe.utils.PriceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖送达时间选择框
 * <p>
 * Slides up from the bottom with the shop's delivery slots. For a shop that delivers the same day
 * (nextday_flag 0) the first slot reads "立即送达"; the others show their day and time. With type
 * TYPE_DELIVERY each row also shows the slot's delivery fee. Picking a row highlights it and
 * reports it to the OnSendTimeSelectListener, which closes the dialog when it has applied it.
 */
public class TransportTimeDialog extends Dialog {

    /** 配送订单：显示每个时段的运费 */
    public static final int TYPE_DELIVERY = 1;

    private final Activity mActivity;

    private final List<TakeAwaySendTimeEntity> mSendTimes;

    private final int mType;

    private final TakeAwayOutShopBean mShop;

    /**
     * Starts at 0, so the first slot is highlighted when the list first appears. Only a row click
     * changes it.
     */
    private int mSelected;

    private OnSendTimeSelectListener mListener;

    private SendTimeAdapter mAdapter;

    /**
     * @param sendTimes the slots, earliest first
     * @param type      TYPE_DELIVERY to show fees, anything else for times only
     * @param shop      the shop, for its same-day/next-day rule
     */
    public TransportTimeDialog(Activity activity, List<TakeAwaySendTimeEntity> sendTimes, int type,
                               TakeAwayOutShopBean shop) {
        super(activity, R.style.red_dialog);
        mActivity = activity;
        // A null list becomes an empty one so that getCount and the click handler never meet null.
        mSendTimes = sendTimes == null ? new ArrayList<TakeAwaySendTimeEntity>() : sendTimes;
        mType = type;
        mShop = shop;
    }

    public void setOnSendTimeSelectListener(OnSendTimeSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_transport_time);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width and gravity are set on the window after setContentView, so the list spans the
        // screen and sits at its bottom.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        ListView listView = (ListView) findViewById(R.id.transport_time_list);
        mAdapter = new SendTimeAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new SendTimeClickListener());
        findViewById(R.id.transport_time_cancel).setOnClickListener(new CancelClickListener());
    }

    /**
     * Text of a slot row: immediate delivery for the first same-day slot, otherwise day and time.
     */
    final String getLabel(int position) {
        TakeAwaySendTimeEntity entity = mSendTimes.get(position);
        // A missing shop is treated as a same-day shop.
        boolean sameDayShop = mShop == null || mShop.nextday_flag == 0;
        // For a same-day shop, position 0 always gives the immediate-delivery text with the slot's
        // time, whatever isNextDay says.
        if (position == 0 && sameDayShop) {
            return mActivity.getString(R.string.transport_time_now, entity.time);
        }
        String day;
        // For next-day shops the day words shift by one. isNextDay false means tomorrow instead of
        // today, and true means the day after tomorrow instead of tomorrow. For example,
        // nextday_flag 1 at position 0 with isNextDay false gives the tomorrow text, a space and
        // the time.
        if (sameDayShop) {
            day = entity.isNextDay ? mActivity.getString(R.string.transport_time_tomorrow)
                    : mActivity.getString(R.string.transport_time_today);
        } else {
            day = entity.isNextDay ? mActivity.getString(R.string.transport_time_after_tomorrow)
                    : mActivity.getString(R.string.transport_time_tomorrow);
        }
        return day + " " + entity.time;
    }

    private final class SendTimeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSendTimes.size();
        }

        @Override
        public Object getItem(int position) {
            return mSendTimes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_transport_time, parent, false);
            }
            TextView timeTv = (TextView) convertView.findViewById(R.id.transport_time_text);
            TextView feeTv = (TextView) convertView.findViewById(R.id.transport_time_fee);
            timeTv.setText(getLabel(position));
            // The fee view is shown or hidden explicitly in both branches, so the row layout's own
            // default visibility does not matter.
            if (mType == TYPE_DELIVERY) {
                feeTv.setVisibility(View.VISIBLE);
                feeTv.setText(mActivity.getString(R.string.transport_time_fee,
                        PriceUtils.formatPrice(mSendTimes.get(position).fee)));
            } else {
                feeTv.setVisibility(View.GONE);
            }
            // The row and both of its texts are flagged, so any selector drawable or colour on
            // them follows the selection. This is done on every bind because rows are recycled.
            convertView.setSelected(position == mSelected);
            timeTv.setSelected(position == mSelected);
            feeTv.setSelected(position == mSelected);
            return convertView;
        }
    }

    private final class SendTimeClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSelected = position;
            mAdapter.notifyDataSetChanged();
            // With a listener, the dialog stays open after a pick until the listener closes it.
            // Without one, a pick just closes the dialog.
            if (mListener != null) {
                mListener.onSelect(mSendTimes.get(position), position);
            } else {
                dismiss();
            }
        }
    }

    private final class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Cancel reports nothing to the listener.
            dismiss();
        }
    }
}
