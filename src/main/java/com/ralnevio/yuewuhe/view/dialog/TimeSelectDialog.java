/*
 * Shows a list dialog of time texts, sized to three quarters of the screen width, and keeps one
 * selected index. The index comes from the constructor and decides which row the adapter marks as
 * selected. A click replaces the index, redraws the rows, calls the listener and closes the
 * dialog. Both the adapter and getItem read the same list, so a caller can turn a reported index
 * back into its text.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间选择框
 * <p>
 * A centred list of time texts with the selected one highlighted. Picking a row selects it,
 * reports its index to the OnTimeSelectedListener and closes the dialog; getItem gives the text of
 * an index.
 */
public class TimeSelectDialog extends Dialog {

    private final Context mContext;

    private final List<String> mTimes;

    private int mSelected;

    private OnTimeSelectedListener mCallback;

    private TimeAdapter mAdapter;

    /**
     * @param times    the texts to choose from; null is an empty list
     * @param selected index selected at first
     */
    public TimeSelectDialog(Context context, List<String> times, int selected) {
        super(context, R.style.red_dialog);
        mContext = context;
        // The caller's list is kept as given, so the adapter and getItem read whatever it holds
        // when they run. A null list becomes an empty one so that size checks never meet null.
        mTimes = times == null ? new ArrayList<String>() : times;
        // The index is not checked here. A value such as -1, or one past the end, leaves no row
        // highlighted, because no position equals it.
        mSelected = selected;
    }

    public void setTimeSelectCallback(OnTimeSelectedListener callback) {
        mCallback = callback;
    }

    /**
     * @return the time text at the index, null outside the list
     */
    public String getItem(int position) {
        // The bounds check makes a stale or -1 index give null instead of the
        // IndexOutOfBoundsException that List.get throws.
        return position >= 0 && position < mTimes.size() ? mTimes.get(position) : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_select_time_center_list);
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.llayout_parent);
        ListView listView = (ListView) findViewById(R.id.lv_select_time);
        // The container and the list get the same width. For example, a 1080 px screen gives 810
        // px.
        int contentWidth = DensityUtils.getScreenWidth(mContext) * 3 / 4;
        contentLayout.getLayoutParams().width = contentWidth;
        contentLayout.getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;
        listView.getLayoutParams().width = contentWidth;
        mAdapter = new TimeAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new TimeClickListener());
        // This brings the initially selected row into view. It is guarded because the index is an
        // unchecked constructor value.
        if (mSelected >= 0 && mSelected < mTimes.size()) {
            listView.setSelection(mSelected);
        }
    }

    private final class TimeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mTimes.size();
        }

        @Override
        public Object getItem(int position) {
            return mTimes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_host_search, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_host_searchname);
            textView.setText(mTimes.get(position));
            // The selected state is set on every bind, not only on inflate, because a recycled row
            // keeps the state of the row it showed before.
            textView.setSelected(position == mSelected);
            return convertView;
        }
    }

    private final class TimeClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSelected = position;
            mAdapter.notifyDataSetChanged();
            // The listener runs before dismiss, while the dialog is still showing. With no
            // listener, a click still closes the dialog.
            if (mCallback != null) {
                mCallback.onTimeSelected(position);
            }
            dismiss();
        }
    }
}
