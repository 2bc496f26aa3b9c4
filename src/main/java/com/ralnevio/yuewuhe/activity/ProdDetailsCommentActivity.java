/*
 * Lists a product's reviews in pages under an optional score header. initData takes the product id
 * and the product entity from the intent. initWidget builds the header and the adapter and loads
 * page 0, and dispatchNetResponse merges each reply into mCommentList. mPage is shared with
 * CommentRefreshListener: pulling down resets it to 0 so the next reply replaces the list, a full
 * page of 10 advances it, and pulling up requests the current value.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.find.ProdCommentAdapter;
import com.ralnevio.yuewuhe.adapter.find.QualityServeAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.find.FindProdShopDetailsEntity;
import com.ralnevio.yuewuhe.data.find.ProdDetailsCommentEntity;
import com.ralnevio.yuewuhe.data.helper.FindRequestHelper;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.JsonUtils;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.IGridView;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品评价: 头部是评分标签和评价数(取自商品详情)，下面分页显示全部评价，下拉刷新、上拉加载
 */
public class ProdDetailsCommentActivity extends BaseActivity {

    @BindView(id = R.id.prod_comment_list)
    private PullToRefreshListView mPullListView;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    private ListView mListView;
    private ProdCommentAdapter mCommentAdapter;
    final List<ProdDetailsCommentEntity> mCommentList = new ArrayList<ProdDetailsCommentEntity>();
    private String mProdId;
    /**
     * 商品详情页带来的商品，用来显示评分；可能没有
     */
    private FindProdShopDetailsEntity mProdEntity;
    /** 下一次请求的页号 */
    int mPage = 0;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_prod_comment);
    }

    @Override
    public void initData() {
        super.initData();
        mProdId = getIntent().getStringExtra("prod_id");
        // The extra is cast as it comes; if it is missing, mProdEntity is null and addHeadView
        // adds no header.
        mProdEntity = (FindProdShopDetailsEntity) getIntent().getSerializableExtra("comment_head_type");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createNamedTitleBar(this, getString(R.string.prod_details_comment_title));
        mListView = mPullListView.getRefreshableView();
        // The header is added before setAdapter, as ListView requires on older Android versions.
        addHeadView();
        // 评价图片四张一行
        mCommentAdapter = new ProdCommentAdapter(mListView, mCommentList,
                (mAppcation.screenWidth - DensityUtils.dpToPx(mContext, 50)) / 4);
        // The image size given to the adapter is (screenWidth - dpToPx(50)) / 4; e.g. a width of
        // 1080 and a dpToPx result of 150 give 232.
        mListView.setAdapter(mCommentAdapter);
        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullListView.setOnRefreshListener(new CommentRefreshListener(this));
        // Only this first load shows a progress dialog; later loads rely on the pull indicator.
        showProgressDialog();
        loadComments();
    }

    /**
     * 头部: 质量、服务态度、性价比、物流速度的平均分和评价总数
     */
    private void addHeadView() {
        // Without the product there is nothing to show, so the list gets no header.
        if (mProdEntity == null) {
            return;
        }
        View head = LayoutInflater.from(mContext).inflate(R.layout.csl_prod_comment_head, null);
        TextView countTv = (TextView) head.findViewById(R.id.comment_count_tv);
        IGridView scoreGrid = (IGridView) head.findViewById(R.id.comment_score_grid);
        countTv.setText(getString(R.string.prod_details_comment_title) + "(" + mProdEntity.getComment_count() + ")");
        List<String> scores = new ArrayList<String>();
        FindProdShopDetailsEntity.CommentScores commentScores = mProdEntity.getComment_scores();
        // Without scores the grid gets an empty list, while the count line still shows.
        if (commentScores != null) {
            scores.add("质量不错(" + PriceUtils.formatPrice(commentScores.getQuality()) + ")");
            scores.add("服务态度好(" + PriceUtils.formatPrice(commentScores.getService()) + ")");
            scores.add("性价比(" + PriceUtils.formatPrice(commentScores.getPerformance()) + ")");
            scores.add("物流速度快(" + PriceUtils.formatPrice(commentScores.getLogistics()) + ")");
        }
        scoreGrid.setAdapter(new QualityServeAdapter(scores, mContext));
        // Passing false makes the header unselectable.
        mListView.addHeaderView(head, null, false);
    }

    final void loadComments() {
        // Always requests mPage as it stands; a reload must set it to 0 first, as the pull-down
        // handler does.
        FindRequestHelper.getProdCommentList(this, mProdId, mPage);
    }

    @Override
    protected void dispatchNetResponse(String code, int what, String json, Object data) {
        // Replies with other request codes are ignored.
        if (what != 4132) {
            return;
        }
        cancelProgressDialog();
        // Ends the pull indicator for both outcomes.
        mPullListView.onRefreshComplete();
        // "500" is treated as success; msg holds the review list.
        if ("500".equals(code)) {
            List<ProdDetailsCommentEntity> list = null;
            try {
                list = JsonUtils.fromJson(new JSONObject(json).getString("msg"),
                        new TypeToken<List<ProdDetailsCommentEntity>>() {
                        }.getType());
            } catch (JSONException e) {
                // A parse error leaves list null, which is handled like an empty page.
                e.printStackTrace();
            }
            // Page 0 replaces the list; later pages append.
            if (mPage == 0) {
                mCommentList.clear();
            }
            if (list != null) {
                mCommentList.addAll(list);
            }
            // 满一页(10条)才可能还有下一页
            if (list != null && list.size() >= 10) {
                // Example: 10 reviews on page 0 set mPage to 1 and enable pull-up; 4 reviews keep
                // mPage and leave only pull-down.
                mPage++;
                mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            mCommentAdapter.notifyDataSetChanged();
            // The empty state is judged on the whole list, so the no-comment text shows only when
            // nothing at all has loaded.
            ListNoDataHelper.showEmptyState(mPullListView, mEmptyLayout, mCommentList.isEmpty()
                    ? ListNoDataHelper.EmptyDataState.NODATA : ListNoDataHelper.EmptyDataState.HIDE_LAYOUT,
                    getString(R.string.prod_details_no_comment));
        } else {
            if (data instanceof String) {
                ViewInject.toast((String) data);
            }
            // A failure keeps reviews already loaded; the error state replaces only an empty list.
            if (mCommentList.isEmpty()) {
                ListNoDataHelper.showEmptyState(mPullListView, mEmptyLayout,
                        ListNoDataHelper.EmptyDataState.NETWORK_ERROR, null);
            }
        }
    }

    /**
     * 下拉从第一页重新加载，上拉加载下一页
     */
    static class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        final ProdDetailsCommentActivity activity;

        CommentRefreshListener(ProdDetailsCommentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The last-updated label is set before reloading from page 0.
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getRefreshTimeLabel(activity));
            activity.mPage = 0;
            activity.loadComments();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Uses mPage as the last full page already advanced it, e.g. 1 after the first 10.
            // Pull-up is offered only in BOTH mode, which that same advance turns on.
            activity.loadComments();
        }
    }
}
