package com.ralnevio.yuewuhe.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 黄页接口(应用 data.helper.YellowPageRequestHelper)：商家列表/搜索/详情、纠错、拨打计数，
 * 以及评论(submitcomments/commentlist，黄页 type 2 和资讯 type 3 共用)。
 * 数据来自种子文件 seed/yellowpage.json，加上应用提交的评论、纠错和拨打记录。
 * 收藏数来自收藏接口(CollectOperations)，分享数来自分享接口(CommonOperations，分享类型 4)。
 */
class YellowPageOperations {

    /** 评论对象类型：黄页商家 */
    static final String COMMENT_YELLOWPAGE = "2";
    /** 评论对象类型：资讯 */
    static final String COMMENT_NEWS = "3";

    /** 分享类型(应用 ShareHelper 的 tableId)：黄页商家 */
    static final int SHARE_TABLE_YELLOWPAGE = 4;

    /** 详情里带的最新评论条数 */
    private static final int DETAIL_COMMENTS = 3;

    private final StubStore store;
    private final NewsOperations news;
    private final CollectOperations collects;
    private final CommonOperations common;
    private final List<JsonObject> shops;
    private final List<JsonObject> comments;
    private final List<JsonObject> corrections;
    private final List<JsonObject> calls = new ArrayList<JsonObject>();
    private int nextCommentId;

    YellowPageOperations(StubStore store, NewsOperations news, CollectOperations collects, CommonOperations common) {
        this(store, news, collects, common, SeedRecords.loadSeed("yellowpage"));
    }

    YellowPageOperations(StubStore store, NewsOperations news, CollectOperations collects, CommonOperations common,
            JsonObject seed) {
        this.store = store;
        this.news = news;
        this.collects = collects;
        this.common = common;
        shops = SeedRecords.records(seed, "shops");
        comments = SeedRecords.records(seed, "comments");
        corrections = SeedRecords.records(seed, "corrections");
        nextCommentId = SeedRecords.maxId(comments, "id") + 1;
    }

    // ---------------- 列表 ----------------

    /**
     * yellowlist(page, ytype 可选, isTop 可选, keyword 可选, latitude, longitude)：商家列表(YellowPageBean)。
     * ytype 为分类id，空或 0 为全部；isTop=1 只要推荐商家；keyword 按名称、简介、地址搜索，
     * 搜索结果第一项的 scount 为结果总数。有坐标时按距离由近到远，否则推荐在前、按入驻时间倒序。
     * 页号从 0 开始，每页 10 条。
     */
    JsonElement yellowList(ApiRequest request) throws ApiException {
        int page = request.intParam("page", 0);
        String ytype = request.optional("ytype");
        boolean topOnly = request.intParam("isTop", 0) == 1;
        String keyword = request.optional("keyword");
        final double lat = SeedRecords.doubleParam(request, "latitude", 0d);
        final double lng = SeedRecords.doubleParam(request, "longitude", 0d);
        List<JsonObject> matched = new ArrayList<JsonObject>();
        synchronized (this) {
            for (JsonObject shop : shops) {
                if (ytype != null && !"0".equals(ytype) && !ytype.equals(SeedRecords.str(shop, "category_id"))) {
                    continue;
                }
                if (topOnly && SeedRecords.intOf(shop, "is_top") != 1) {
                    continue;
                }
                if (keyword != null && !matches(shop, keyword)) {
                    continue;
                }
                matched.add(shop.deepCopy());
            }
        }
        if (lat != 0d || lng != 0d) {
            Collections.sort(matched, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
                }
            });
        } else {
            Collections.sort(matched, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    int top = SeedRecords.intOf(b, "is_top") - SeedRecords.intOf(a, "is_top");
                    return top != 0 ? top
                            : SeedRecords.str(b, "creation_time").compareTo(SeedRecords.str(a, "creation_time"));
                }
            });
        }
        List<JsonObject> pageItems = SeedRecords.page(matched, page);
        JsonArray result = new JsonArray();
        for (JsonObject shop : pageItems) {
            JsonObject item = listItem(shop);
            if (keyword != null && result.size() == 0) {
                item.addProperty("scount", matched.size());
            }
            result.add(item);
        }
        return result;
    }

    private static boolean matches(JsonObject shop, String keyword) {
        String word = keyword.toLowerCase(Locale.ROOT);
        return SeedRecords.str(shop, "shop_name").toLowerCase(Locale.ROOT).contains(word)
                || SeedRecords.str(shop, "description").toLowerCase(Locale.ROOT).contains(word)
                || SeedRecords.str(shop, "address").toLowerCase(Locale.ROOT).contains(word);
    }

    private static double distance(JsonObject shop, double lat, double lng) {
        return SeedRecords.distance(lat, lng, SeedRecords.doubleOf(shop, "latitude"),
                SeedRecords.doubleOf(shop, "longitude"));
    }

    /** 列表项(YellowPageBean)：商家信息加评论/收藏/分享数 */
    private JsonObject listItem(JsonObject shop) {
        String shopid = SeedRecords.str(shop, "shopid");
        JsonObject item = new JsonObject();
        item.addProperty("shopid", SeedRecords.intOf(shop, "shopid"));
        SeedRecords.copy(shop, item, "shop_name", "telephone", "description", "logo_pic", "creation_time",
                "latitude", "longitude");
        item.addProperty("comment_count", String.valueOf(commentCount(COMMENT_YELLOWPAGE, shopid)));
        item.addProperty("collect_count",
                String.valueOf(collects.count(CollectOperations.TYPE_YELLOWPAGE, shopid)));
        item.addProperty("share_count", String.valueOf(common.shareCount(SHARE_TABLE_YELLOWPAGE, shopid)));
        return item;
    }

    /**
     * 收藏列表里的一项(YellowPageBean)，商家不存在时为 null
     */
    JsonObject item(String shopid) {
        JsonObject shop;
        synchronized (this) {
            shop = SeedRecords.find(shops, "shopid", shopid);
            shop = shop == null ? null : shop.deepCopy();
        }
        return shop == null ? null : listItem(shop);
    }

    // ---------------- 详情 ----------------

    /**
     * yellowdetail(shopid)：商家详情(YellowPageDetailBean)，带最新 3 条评论。
     * 请求里没有用户，collect_flag 为 "0"。
     */
    JsonElement yellowDetail(ApiRequest request) throws ApiException {
        String shopid = request.required("shopid");
        JsonObject shop;
        List<JsonObject> latest;
        synchronized (this) {
            shop = shop(shopid).deepCopy();
            latest = commentsOf(COMMENT_YELLOWPAGE, shopid);
        }
        JsonObject detail = new JsonObject();
        SeedRecords.copy(shop, detail, "shop_name", "telephone", "address", "description", "logo_pic", "bg_pic",
                "creation_time", "latitude", "longitude");
        detail.addProperty("shopid", shopid);
        detail.addProperty("collect_flag", "0");
        detail.addProperty("collect_count", collects.count(CollectOperations.TYPE_YELLOWPAGE, shopid));
        detail.addProperty("comment_count", latest.size());
        detail.addProperty("share_count", common.shareCount(SHARE_TABLE_YELLOWPAGE, shopid));
        JsonArray list = new JsonArray();
        for (int i = 0; i < latest.size() && i < DETAIL_COMMENTS; i++) {
            list.add(commentItem(latest.get(i), latest.size() - i));
        }
        detail.add("comments", list);
        return detail;
    }

    // ---------------- 纠错、拨打 ----------------

    /**
     * yellowcorrect(comid, name_error, address_error, phone_error, content 可选 Base64, contact 可选)：
     * 商家信息纠错，三项错误至少选一项
     */
    synchronized JsonElement yellowCorrect(ApiRequest request) throws ApiException {
        String comid = request.required("comid");
        shop(comid);
        int nameError = flag(request, "name_error");
        int addressError = flag(request, "address_error");
        int phoneError = flag(request, "phone_error");
        if (nameError + addressError + phoneError == 0) {
            throw SeedRecords.bad("请选择要纠错的选项");
        }
        JsonObject correction = new JsonObject();
        correction.addProperty("id", corrections.size() + 1);
        correction.addProperty("comid", comid);
        correction.addProperty("name_error", nameError);
        correction.addProperty("address_error", addressError);
        correction.addProperty("phone_error", phoneError);
        String content = SeedRecords.text(request, "content");
        correction.addProperty("content", content == null ? "" : content);
        String contact = request.optional("contact");
        correction.addProperty("contact", contact == null ? "" : contact);
        correction.addProperty("time", SeedRecords.now());
        corrections.add(correction);
        return new JsonPrimitive("纠错信息已提交");
    }

    private static int flag(ApiRequest request, String name) throws ApiException {
        int value = request.intParam(name, 0);
        if (value != 0 && value != 1) {
            throw SeedRecords.bad("参数 " + name + " 应为 0 或 1");
        }
        return value;
    }

    /** 纠错记录数(测试和控制台用) */
    synchronized int correctionCount(String comid) {
        int count = 0;
        for (JsonObject correction : corrections) {
            count += comid.equals(SeedRecords.str(correction, "comid")) ? 1 : 0;
        }
        return count;
    }

    /**
     * submitcallcount(shopid, userid 可选)：拨打商家电话计数，应答 {"call_count":拨打次数}
     */
    synchronized JsonElement submitCallCount(ApiRequest request) throws ApiException {
        JsonObject shop = shop(request.required("shopid"));
        String userid = request.optional("userid");
        if (userid != null && store.findUserById(userid) == null) {
            throw SeedRecords.bad("用户不存在或未登录");
        }
        int count = SeedRecords.intOf(shop, "call_count") + 1;
        shop.addProperty("call_count", count);
        JsonObject call = new JsonObject();
        call.addProperty("shopid", SeedRecords.str(shop, "shopid"));
        call.addProperty("userid", userid == null ? "" : userid);
        call.addProperty("time", SeedRecords.now());
        calls.add(call);
        JsonObject answer = new JsonObject();
        answer.addProperty("call_count", count);
        return answer;
    }

    // ---------------- 评论 ----------------

    /**
     * submitcomments(member_id, subject_id, type, message Base64)：评论黄页商家(type 2)或资讯(type 3)。
     * 未登录(member_id 0/不存在) 501，被禁言的用户 504。
     */
    JsonElement submitComments(ApiRequest request) throws ApiException {
        String userid = request.required("member_id");
        JsonObject user = store.findUserById(userid);
        if (user == null) {
            throw SeedRecords.bad("请先登录");
        }
        if (SeedRecords.intOf(user, "forbid") == 1) {
            throw new ApiException("504", "您已被禁止评论");
        }
        String type = request.required("type");
        String subjectId = request.required("subject_id");
        String message = SeedRecords.requiredText(request, "message");
        checkSubject(type, subjectId);
        synchronized (this) {
            JsonObject comment = new JsonObject();
            comment.addProperty("id", nextCommentId++);
            comment.addProperty("type", type);
            comment.addProperty("subject_id", subjectId);
            comment.addProperty("userid", userid);
            comment.addProperty("content", message);
            comment.addProperty("time", SeedRecords.now());
            comments.add(comment);
        }
        return new JsonPrimitive("评论成功");
    }

    /**
     * commentlist(subjectid, type, page)：评论列表(CommentEntity)，新的在前，页号从 0 开始每页 10 条
     */
    JsonElement commentList(ApiRequest request) throws ApiException {
        String type = request.required("type");
        String subjectId = request.required("subjectid");
        int page = request.intParam("page", 0);
        checkSubject(type, subjectId);
        List<JsonObject> list;
        synchronized (this) {
            list = commentsOf(type, subjectId);
        }
        int total = list.size();
        List<JsonObject> pageItems = SeedRecords.page(list, page);
        JsonArray result = new JsonArray();
        for (int i = 0; i < pageItems.size(); i++) {
            result.add(commentItem(pageItems.get(i), total - page * SeedRecords.PAGE_SIZE - i));
        }
        return result;
    }

    /** 评论对象须存在：黄页商家或资讯 */
    private void checkSubject(String type, String subjectId) throws ApiException {
        if (COMMENT_YELLOWPAGE.equals(type)) {
            synchronized (this) {
                shop(subjectId);
            }
        } else if (COMMENT_NEWS.equals(type)) {
            if (news.item(subjectId) == null) {
                throw SeedRecords.bad("资讯不存在");
            }
        } else {
            throw SeedRecords.bad("不支持的评论类型: " + type);
        }
    }

    /** 某对象的评论，新的在前(副本) */
    private List<JsonObject> commentsOf(String type, String subjectId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject comment : comments) {
            if (type.equals(SeedRecords.str(comment, "type"))
                    && subjectId.equals(SeedRecords.str(comment, "subject_id"))) {
                list.add(comment.deepCopy());
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byTime = SeedRecords.str(b, "time").compareTo(SeedRecords.str(a, "time"));
                return byTime != 0 ? byTime : SeedRecords.intOf(b, "id") - SeedRecords.intOf(a, "id");
            }
        });
        return list;
    }

    private synchronized int commentCount(String type, String subjectId) {
        return commentsOf(type, subjectId).size();
    }

    /** 评论项(CommentEntity)：评论人摘要、内容、时间、楼层 */
    private JsonObject commentItem(JsonObject comment, int floor) {
        JsonObject item = SeedRecords.author(store, SeedRecords.str(comment, "userid"));
        item.addProperty("id", SeedRecords.str(comment, "id"));
        item.addProperty("forumId", SeedRecords.str(comment, "subject_id"));
        item.addProperty("content", SeedRecords.str(comment, "content"));
        item.addProperty("time", SeedRecords.str(comment, "time"));
        item.addProperty("floor", floor);
        item.addProperty("reply_count", 0);
        item.add("comments", new JsonArray());
        item.add("images", new JsonArray());
        return item;
    }

    private JsonObject shop(String shopid) throws ApiException {
        JsonObject shop = SeedRecords.find(shops, "shopid", shopid);
        if (shop == null) {
            throw SeedRecords.bad("商家不存在");
        }
        return shop;
    }
}
