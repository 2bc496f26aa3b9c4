/*
 * Runs the flash-sale screen: a row of session tabs with a countdown on top and a paged product
 * list below, all filled from one server reply. getProList sends the request with the selected
 * session timestamp and page. dispatchNetResponse takes the reply, adopts the server's session
 * time, rebuilds the tabs, restarts the countdown and merges the products into proList, which the
 * adapter shows. timestamp and page are the shared state. A tab click or the end of the countdown
 * resets page to 0 so the next reply replaces the list, and a full page advances page for the next
 * pull-up.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.PanicbuyingProAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.AppPaincProductEntity;
import com.ralnevio.yuewuhe.data.AppPaincProductTimesEntity;
import com.ralnevio.yuewuhe.data.helper.FindRequestHelper;
import com.ralnevio.yuewuhe.utils.CountDownHelper;
import com.ralnevio.yuewuhe.utils.CountdownCallback;
import com.ralnevio.yuewuhe.utils.CountdownEndCallback;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.JsonUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 限时抢购: 上面是场次(正在抢购的一场和之后两场)和本场倒计时，下面是所选场次的抢购商品，
 * 点商品进入商品详情(带上场次时间)
 */
public class PanicbuyingProListActivity extends BaseActivity {

    @BindView(id = R.id.panic_pro_list)
    private PullToRefreshListView mPullListView;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.panic_times_layout)
    private LinearLayout mTimesLayout;
    @BindView(id = R.id.panic_count_hint_tv)
    private TextView mCountHintTv;
    @BindView(id = R.id.panic_hour_tv)
    TextView hourTv;
    @BindView(id = R.id.panic_minute_tv)
    TextView minuteTv;
    @BindView(id = R.id.panic_second_tv)
    TextView secondTv;

    private ListView mListView;
    private PanicbuyingProAdapter mProAdapter;
    /**
     * 所选场次的抢购商品；列表第0行是下拉头，所以第 position 行是 proList[position - 1]
     */
    final List<AppPaincProductEntity> proList = new ArrayList<AppPaincProductEntity>();
    /**
     * 所选场次开始的时间戳(秒)，null 为当前场次；打开商品详情时作为抢购场次传过去
     */
    String timestamp;
    /** 下一次请求的页号 */
    int page = 0;
    /**
     * At most one countdown is kept here; startCountDown stops this one before replacing it, and
     * onDestroy stops the last one.
     */
    private CountDownHelper mCountDown;

    @Override
    public void setRootView() {
        setContentView(R.layout.panicbuying_prolist_activity);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createNamedTitleBar(this, getString(R.string.panicbuying_title));
        mListView = mPullListView.getRefreshableView();
        mProAdapter = new PanicbuyingProAdapter(mListView, proList);
        mListView.setAdapter(mProAdapter);
        // The list starts with pull-down only; pull-up is turned on only after a reply returns a
        // full page.
        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullListView.setOnRefreshListener(new PanicbuyingRefreshListener(this));
        mListView.setOnItemClickListener(new PanicbuyingItemClickListener(this));
        // First load: timestamp is still null and page is 0, and a progress dialog is shown.
        getProList(true);
    }

    /**
     * 请求所选场次的抢购商品(第 page 页)
     */
    final void getProList(boolean showDialog) {
        if (showDialog) {
            showProgressDialog();
        }
        FindRequestHelper.getPaincProList(this, timestamp, page);
    }

    @Override
    protected void dispatchNetResponse(String code, int what, String json, Object data) {
        // Replies with any other request code are not for this list; they return before touching
        // the dialog or the refresh state.
        if (what != 4131) {
            return;
        }
        cancelProgressDialog();
        // Both success and failure end the pull-to-refresh indicator, so a failed pull does not
        // keep spinning.
        mPullListView.onRefreshComplete();
        // Here "500" is the success code. Anything else shows data as a toast when it is a String,
        // and shows the network-error state only if nothing is listed yet, so an existing list
        // stays on screen.
        if (!"500".equals(code)) {
            if (data instanceof String) {
                ViewInject.toast((String) data);
            }
            if (proList.isEmpty()) {
                ListNoDataHelper.showEmptyState(mPullListView, mEmptyLayout,
                        ListNoDataHelper.EmptyDataState.NETWORK_ERROR, null);
            }
            return;
        }
        List<AppPaincProductEntity> list = null;
        try {
            JSONObject msg = new JSONObject(json).getJSONObject("msg");
            List<AppPaincProductTimesEntity> times = JsonUtils.fromJson(msg.getString("times"),
                    new TypeToken<List<AppPaincProductTimesEntity>>() {
                    }.getType());
            list = JsonUtils.fromJson(msg.getString("list"), new TypeToken<List<AppPaincProductEntity>>() {
            }.getType());
            // The server's session time replaces timestamp before showTimes and startCountDown
            // run. The highlighted tab and the countdown therefore follow the session actually
            // returned, even when the request was sent with a null timestamp.
            timestamp = String.valueOf(msg.getLong("time"));
            boolean open = msg.getInt("open") == 1;
            mProAdapter.setOpen(open);
            showTimes(times);
            // count_down arrives in seconds; startCountDown turns it into milliseconds.
            startCountDown(open, msg.getLong("count_down"));
        } catch (JSONException e) {
            // On a parse error list stays null, so page 0 is just cleared and the no-data state
            // shows. Fields set before the failing key keep their new values.
            e.printStackTrace();
        }
        // Page 0 means a new session or a reload, so old products are dropped; later pages append.
        if (page == 0) {
            proList.clear();
        }
        if (list != null) {
            proList.addAll(list);
        }
        // 满一页(10条)才可能还有下一页
        if (list != null && list.size() >= 10) {
            // Example: page 0 returning 10 items sets page to 1 and allows pull-up to ask for page
            // 1; a reply of 7 items keeps page as it is and leaves only pull-down.
            page++;
            mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        mProAdapter.notifyDataSetChanged();
        // The empty state is judged on the whole list, not on this reply, so an empty later page
        // keeps earlier items visible.
        ListNoDataHelper.showEmptyState(mPullListView, mEmptyLayout, proList.isEmpty()
                ? ListNoDataHelper.EmptyDataState.NODATA : ListNoDataHelper.EmptyDataState.HIDE_LAYOUT, null);
    }

    /**
     * 场次栏: 每场一格“时:分 抢购中/即将开始”，所选的一场高亮，点别的场次换成那一场的商品
     */
    private void showTimes(List<AppPaincProductTimesEntity> times) {
        // Tabs are rebuilt from scratch on every reply; a null times list leaves the bar empty.
        mTimesLayout.removeAllViews();
        if (times == null) {
            return;
        }
        for (final AppPaincProductTimesEntity time : times) {
            TextView tv = new TextView(mContext);
            // Session times are in seconds; multiplying by 1000L gives the milliseconds Date
            // expects.
            String start = DateUtils.formatDate(new Date(time.getTime() * 1000L), "HH:mm");
            tv.setText(start + "\n" + getString(time.getOpen() == 1 ? R.string.panicbuying_open
                    : R.string.panicbuying_not_open));
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setBackgroundResource(R.drawable.prod_session_selector);
            // A tab is highlighted when its time, as a decimal string, equals timestamp, which the
            // reply has just set.
            tv.setSelected(String.valueOf(time.getTime()).equals(timestamp));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the tab already shown does nothing. Another tab resets page to 0 so
                    // its reply replaces the list instead of appending.
                    if (!String.valueOf(time.getTime()).equals(timestamp)) {
                        timestamp = String.valueOf(time.getTime());
                        page = 0;
                        getProList(true);
                    }
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the bar.
            mTimesLayout.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * 正在抢购的场次倒数到结束，未开始的场次倒数到开始；到点后重新加载当前场次
     */
    private void startCountDown(boolean open, long seconds) {
        // Stopping the old countdown first keeps two timers from both writing the digits and both
        // firing the reload.
        if (mCountDown != null) {
            mCountDown.stop();
        }
        mCountHintTv.setText(open ? R.string.panicbuying_end_hint : R.string.panicbuying_start_hint);
        // The total is seconds * 1000L milliseconds, ticking every 1000 ms; e.g. count_down 90
        // gives 90000.
        mCountDown = new CountDownHelper(seconds * 1000L, 1000, timestamp, 2);
        mCountDown.setTickListener(new CountdownCallback() {
            @Override
            public void onTick(String hour, String minute, String second) {
                hourTv.setText(hour);
                minuteTv.setText(minute);
                secondTv.setText(second);
            }
        });
        mCountDown.setFinishedCallback(new CountdownEndCallback() {
            @Override
            public void onFinished(String endedTime) {
                // Clearing timestamp asks for whatever session is current once this one starts or
                // ends. page 0 makes the reply replace the list, and no dialog is shown for this
                // automatic reload.
                timestamp = null;
                page = 0;
                getProList(false);
            }
        });
        mCountDown.start();
    }

    @Override
    protected void onDestroy() {
        // The last countdown is stopped here too, the same way startCountDown stops one before
        // replacing it.
        if (mCountDown != null) {
            mCountDown.stop();
        }
        super.onDestroy();
    }
}
