/*
 * Groups the forum home reply into four public lists: carousel ads, shortcut ads, pinned posts and
 * the first page of posts. parser fills all of them in one Gson pass.
 */
package com.ralnevio.yuewuhe.data.forum;

import com.ralnevio.yuewuhe.data.BaseBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 论坛首页应答: 广告、置顶帖与第一页帖子
 */
public class ForumBBsIndexBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 3442850815866731146L;

    /** 轮播广告 */
    public List<ForumBBsOneBean> aadlist;
    /** 快捷入口广告 */
    public List<ForumBBsAdBean> badlist;
    /** 置顶帖 */
    public List<ForumTopBBsEntity> topbbs;
    /** 帖子列表 */
    public List<ForumBBsListBean> bbslist;

    /**
     * 对象应答 "{...}": 返回新建的 ForumBBsIndexBean, 本对象不变; null、"" 或 "[]" 时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        ForumBBsIndexBean bean = null;
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            // There is no prefix check here, so array text other than "[]" reaches Gson and throws
            // JsonSyntaxException instead of yielding null. A list missing from the JSON stays
            // null.
            bean = new Gson().fromJson(t.toString(), ForumBBsIndexBean.class);
        }
        return (T) bean;
    }
}
