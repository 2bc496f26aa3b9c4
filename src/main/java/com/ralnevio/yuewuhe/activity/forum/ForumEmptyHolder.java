package com.ralnevio.yuewuhe.activity.forum;

class ForumEmptyHolder {
}
