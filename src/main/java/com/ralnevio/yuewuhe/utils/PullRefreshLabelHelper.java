/*
 * Sets the pull, refreshing and release texts on a pull-to-refresh view's header and footer from
 * string resource ids. The constructor keeps the view's context and, through bindRefreshLayouts,
 * fetches separate header-only and footer-only loading-layout proxies for whichever supported
 * widget type the view is. setLabels then resolves the six ids and applies them, and
 * setNewCommentLabels is a ready-made set for comment screens. A view of any other type leaves
 * both proxies null, so setLabels does nothing for it.
 */
package com.ralnevio.yuewuhe.utils;

import android.content.Context;
import android.view.View;

import com.ralnevio.yuewuhe.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class PullRefreshLabelHelper {
    /**
     * Used only to resolve label strings from resources.
     */
    private Context context;
    
    /**
     * getLoadingLayoutProxy(true, false) covers only the start (header) layout, and (false, true)
     * covers only the end (footer) layout, so the two can be labelled differently.
     */
    private ILoadingLayout headerLayout = null;
    private ILoadingLayout footerLayout = null;
    
    /**
     * The only usable constructor takes a view, so context is set and the layouts are bound before
     * any label is applied.
     */
    private PullRefreshLabelHelper(){}
    
    public PullRefreshLabelHelper(View view) {
        this.context = view.getContext();
        bindRefreshLayouts(view);
    }
    
    private void bindRefreshLayouts(View view) {
        // The checks stop at the first matching type. Each branch casts to its own class because
        // these widget types are handled one by one here.
        if(view instanceof PullToRefreshListView) {
            headerLayout = ((PullToRefreshListView)view).getLoadingLayoutProxy(true, false);
            footerLayout = ((PullToRefreshListView)view).getLoadingLayoutProxy(false, true);
        } else if (view instanceof PullToRefreshGridView) {
            headerLayout = ((PullToRefreshGridView)view).getLoadingLayoutProxy(true, false);
            footerLayout = ((PullToRefreshGridView)view).getLoadingLayoutProxy(false, true);
        } else if(view instanceof PullToRefreshRecyclerView) {
            headerLayout = ((PullToRefreshRecyclerView)view).getLoadingLayoutProxy(true, false);
            footerLayout = ((PullToRefreshRecyclerView)view).getLoadingLayoutProxy(false, true);
        } else if(view instanceof PullToRefreshExpandableListView) {
            headerLayout = ((PullToRefreshExpandableListView)view).getLoadingLayoutProxy(true, false);
            footerLayout = ((PullToRefreshExpandableListView)view).getLoadingLayoutProxy(false, true);
        } else if(view instanceof com.handmark.pulltorefresh.library.PullToRefreshHorizontalScrollView) {
            headerLayout = ((com.handmark.pulltorefresh.library.PullToRefreshHorizontalScrollView)view).getLoadingLayoutProxy(true, false);
            footerLayout = ((com.handmark.pulltorefresh.library.PullToRefreshHorizontalScrollView)view).getLoadingLayoutProxy(false, true);
        }
        else if(view instanceof PullToRefreshScrollView) {
            headerLayout = ((PullToRefreshScrollView)view).getLoadingLayoutProxy(true, false);
            footerLayout = ((PullToRefreshScrollView)view).getLoadingLayoutProxy(false, true);
        } else if(view instanceof com.handmark.pulltorefresh.library.PullToRefreshWebView) {
            headerLayout = ((com.handmark.pulltorefresh.library.PullToRefreshWebView)view).getLoadingLayoutProxy(true, false);
            footerLayout = ((com.handmark.pulltorefresh.library.PullToRefreshWebView)view).getLoadingLayoutProxy(false, true);
        }
    }
    
    /**
     * 新的评论界面
     */
    public void setNewCommentLabels() {
        // Arguments go header pull, header refreshing, header release, then the same three for the
        // footer.
        setLabels(R.string.pull_to_head_new_comment_label, R.string.pull_to_head_new_comment_loading_label, R.string.pull_to_head_new_comment_ready_label, 
                R.string.pull_to_footer_new_comment_label, R.string.pull_to_footer_new_comment_loading_label, R.string.pull_to_footer_new_comment_ready_label);
    }
    
    /**
     * 传资源的Id，然后交给本类根据context来获取实际的值
     */
    public void setLabels(int pullHeaderReadyLabel, int pullHeaderRefreshingLabel, int pullHeaderSetedLabel,
                                             int pullFooterReadyLabel, int pullFooterRefreshingLabel, int pullFooterSetedLabel) {
        // A parameter named "Ready" feeds the pull label and one named "Seted" feeds the release
        // label. Resources.getString throws NotFoundException for an id that does not exist.
        if(headerLayout != null) {
            headerLayout.setPullLabel(context.getResources().getString(pullHeaderReadyLabel));
            headerLayout.setRefreshingLabel(context.getResources().getString(pullHeaderRefreshingLabel));
            headerLayout.setReleaseLabel(context.getResources().getString(pullHeaderSetedLabel));
        }
        if(footerLayout != null) {
            footerLayout.setPullLabel(context.getResources().getString(pullFooterReadyLabel));
            footerLayout.setRefreshingLabel(context.getResources().getString(pullFooterRefreshingLabel));
            footerLayout.setReleaseLabel(context.getResources().getString(pullFooterSetedLabel));
        }
    }
}
