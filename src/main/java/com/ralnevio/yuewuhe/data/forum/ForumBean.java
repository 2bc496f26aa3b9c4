/*
 * Reuses every field of ForumBBsListBean and adds two accessors plus a parser whose items are
 * ForumBean. Lists parsed here can therefore be handed to code that expects the subclass.
 */
package com.ralnevio.yuewuhe.data.forum;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 收藏的帖子：论坛列表里的帖子，列表用 ForumPostAdapter 显示
 */
public class ForumBean extends ForumBBsListBean implements Serializable {

    private static final long serialVersionUID = 1706553718070653901L;

    /** 帖子id */
    public String getId() {
        // The int id becomes its decimal text, so a missing id reads as "0" rather than null.
        return String.valueOf(id);
    }

    public String getTitle() {
        return title;
    }

    /**
     * 列表应答 "[{...}]": 返回 List<ForumBean>, 本对象不变; null、""、"[]" 或不以 "[{" 开头时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<ForumBean> list = null;
        if (t == null || t.equals("[]") || t.equals("")) {
        } else {
            String result = t.toString();
            if (result.startsWith("[{")) {
                // The TypeToken names ForumBean, not the parent class, so Gson creates subclass
                // instances.
                Type type = new TypeToken<List<ForumBean>>() {
                }.getType();
                list = new Gson().fromJson(result, type);
            }
        }
        return (T) list;
    }
}
