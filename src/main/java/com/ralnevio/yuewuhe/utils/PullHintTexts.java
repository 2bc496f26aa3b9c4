/*
 * Two constant arrays of Chinese text, one of pull-down hint lines and one of idle joke lines,
 * with no logic of their own.
 */
package com.ralnevio.yuewuhe.utils;

public class PullHintTexts {
    
    public static final String[] pullHints = { "再往下拉点，就能看到不一样的内容", 
                                               "下拉刷新",
                                               "新的内容，总是在不断的变化",
                                               "世界这么大，我想看看不一样的内容" };
    
    public static final String[] idleJokes = { "您也太无聊了吧", "掉下来很累的，去看看博客吧", "多大的人了，怎么还喜欢玩" };
}
