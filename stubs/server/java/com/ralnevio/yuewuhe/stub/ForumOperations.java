package com.ralnevio.yuewuhe.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 论坛接口(应用 data.helper.ForumRequestHelper)，以及图片上传完成后的发布接口 bbsforumpublish
 * (应用的 UploadImgService 和 ForumRequestHelper 都发)。数据来自种子文件 seed/forum.json，
 * 加上应用发的帖子、投票帖、点赞、版主操作。
 * <p>
 * 帖子 bbs_type: 1 主题帖，2 投票帖，3 活动帖。带图片的帖子在图片上传完(bbsforumpublish)前不显示(status 0)。
 * 版主：用户 moderator_status=1 且 bbs_type_id 等于帖子版块 type_id。
 * 回复 parent_id 0 为一层楼(floor 从 1 起)，否则是该楼下面的回复；带图片的回复在图片上传完
 * (bbsforumpublish 带 replyid)前不显示。投票帖 voters 记每人每天一次，活动帖 joins 记报名。
 */
class ForumOperations {

    /**
     * 图片上传完后发布一条信息(bbsforumpublish 的一种任务类型)
     */
    interface PublishTarget {
        /**
         * @param bbsforumid 信息id(评价时为订单/期id)
         * @param replyid    回复/评价id，可为 null
         * @param userid     发布人，可为 null(不校验)
         * @return 被发布的记录，其中的 add_jifen/add_empiric 为发布时给的奖励
         */
        JsonObject publish(String bbsforumid, String replyid, String userid) throws ApiException;
    }

    /** 任务类型(应用 enums.TaskType)：帖子 */
    static final int TASK_BBS_POST = 1;

    static final int BBS_THEME = 1;
    static final int BBS_VOTE = 2;
    static final int BBS_SPORT = 3;

    /** 发帖奖励 */
    private static final int POST_JIFEN = 5;
    private static final int POST_EMPIRIC = 10;
    /** 回复奖励 */
    private static final int REPLY_JIFEN = 1;
    private static final int REPLY_EMPIRIC = 2;

    private final StubStore store;
    private final List<JsonObject> types;
    private final JsonArray aadlist;
    private final JsonArray badlist;
    private final List<JsonObject> posts;
    private final List<JsonObject> replies;
    private final Map<Integer, JsonArray> forbids = new HashMap<Integer, JsonArray>();
    private final Map<Integer, PublishTarget> publishTargets = new HashMap<Integer, PublishTarget>();
    private int nextPostId;
    private int nextReplyId;
    /** 活动标签(id、标题)，发活动帖时按标题对应 */
    private final List<JsonObject> actTags;
    /** 举报原因 */
    private final JsonArray reportTypes;
    /** 收到的举报 */
    private final List<JsonObject> reports = new ArrayList<JsonObject>();

    ForumOperations(StubStore store) {
        this(store, SeedRecords.loadSeed("forum"));
    }

    ForumOperations(StubStore store, JsonObject seed) {
        this.store = store;
        types = SeedRecords.records(seed, "types");
        aadlist = seed.has("aadlist") ? seed.getAsJsonArray("aadlist").deepCopy() : new JsonArray();
        badlist = seed.has("badlist") ? seed.getAsJsonArray("badlist").deepCopy() : new JsonArray();
        posts = SeedRecords.records(seed, "posts");
        replies = SeedRecords.records(seed, "replies");
        for (JsonObject forbid : SeedRecords.records(seed, "forbids")) {
            forbids.put(SeedRecords.intOf(forbid, "type_id"), SeedRecords.arrayOf(forbid, "users"));
        }
        nextPostId = SeedRecords.maxId(posts, "id") + 1;
        nextReplyId = SeedRecords.maxId(replies, "id") + 1;
        actTags = SeedRecords.records(seed, "act_tags");
        reportTypes = seed.has("report_types") ? seed.getAsJsonArray("report_types").deepCopy() : new JsonArray();
        numberFloors();
        publishTargets.put(TASK_BBS_POST, new PublishTarget() {
            @Override
            public JsonObject publish(String bbsforumid, String replyid, String userid) throws ApiException {
                return publishPost(bbsforumid, replyid, userid);
            }
        });
    }

    /** 种子回复按时间给楼层号(每个帖子的一级回复从 1 起) */
    private void numberFloors() {
        List<JsonObject> sorted = new ArrayList<JsonObject>(replies);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return SeedRecords.str(a, "time").compareTo(SeedRecords.str(b, "time"));
            }
        });
        Map<String, Integer> floors = new HashMap<String, Integer>();
        for (JsonObject reply : sorted) {
            if (SeedRecords.intOf(reply, "parent_id") == 0 && !reply.has("floor")) {
                String forumId = SeedRecords.str(reply, "forum_id");
                Integer floor = floors.get(forumId);
                floor = floor == null ? 1 : floor + 1;
                floors.put(forumId, floor);
                reply.addProperty("floor", floor);
            }
        }
    }

    /**
     * 给 bbsforumpublish 加一种任务类型(应用 enums.TaskType 的值)的发布处理
     */
    synchronized void addPublishTarget(int taskType, PublishTarget target) {
        publishTargets.put(taskType, target);
    }

    // ---------------- 列表 ----------------

    /**
     * bbsindex()：论坛首页(ForumBBsIndexBean)：两组广告、置顶帖、全部版块最新帖子第一页
     */
    synchronized JsonElement bbsIndex(ApiRequest request) throws ApiException {
        JsonObject index = new JsonObject();
        index.add("aadlist", aadlist.deepCopy());
        index.add("badlist", badlist.deepCopy());
        JsonArray top = new JsonArray();
        List<JsonObject> visible = visiblePosts(0, 0);
        for (JsonObject post : visible) {
            if (SeedRecords.intOf(post, "isTop") == 1) {
                JsonObject item = new JsonObject();
                SeedRecords.copy(post, item, "id", "type_id", "title");
                top.add(item);
            }
        }
        index.add("topbbs", top);
        index.add("bbslist", listItems(SeedRecords.page(visible, 0)));
        return index;
    }

    /**
     * bbsforumlist(type_id, page, order, bbs_type 可选, login_userid 可选)：版块帖子列表(ForumBBsListBean)。
     * type_id 0 为全部版块；order: 0 最新发布，1 最多浏览，2 只看推荐，3 只看精华(isTop)；
     * bbs_type 0 全部，1 主题帖，2 投票帖，3 活动帖；带 login_userid 时 forbid_flag 为该用户在版块里是否被禁言。
     */
    synchronized JsonElement bbsForumList(ApiRequest request) throws ApiException {
        int typeId = request.intParam("type_id", 0);
        int order = request.intParam("order", 0);
        int bbsType = request.intParam("bbs_type", 0);
        if (typeId != 0 && type(typeId) == null) {
            throw SeedRecords.bad("版块不存在: " + typeId);
        }
        if (order < 0 || order > 3) {
            throw SeedRecords.bad("排序方式错误: " + order);
        }
        if (bbsType < 0 || bbsType > BBS_SPORT) {
            throw SeedRecords.bad("帖子类型错误: " + bbsType);
        }
        List<JsonObject> list = visiblePosts(typeId, order);
        if (bbsType != 0) {
            for (Iterator<JsonObject> it = list.iterator(); it.hasNext(); ) {
                if (SeedRecords.intOf(it.next(), "bbs_type") != bbsType) {
                    it.remove();
                }
            }
        }
        return listItems(SeedRecords.page(list, request.intParam("page", 0)), request.optional("login_userid"));
    }

    /** 已发布的帖子，按 order 排序 */
    private List<JsonObject> visiblePosts(int typeId, int order) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject post : posts) {
            if (SeedRecords.intOf(post, "status") != 1) {
                continue;
            }
            if (typeId != 0 && SeedRecords.intOf(post, "type_id") != typeId) {
                continue;
            }
            if (order == 2 && SeedRecords.intOf(post, "recommend") != 1) {
                continue;
            }
            if (order == 3 && SeedRecords.intOf(post, "isTop") != 1) {
                continue;
            }
            list.add(post);
        }
        final boolean byClicks = order == 1;
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if (byClicks) {
                    int c = Integer.compare(SeedRecords.intOf(b, "click_count"), SeedRecords.intOf(a, "click_count"));
                    if (c != 0) {
                        return c;
                    }
                }
                return SeedRecords.str(b, "creation_time").compareTo(SeedRecords.str(a, "creation_time"));
            }
        });
        return list;
    }

    private JsonArray listItems(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject post : list) {
            array.add(listItem(post));
        }
        return array;
    }

    /** 列表项，viewer 不为空时带上 forbid_flag(该用户在帖子版块里是否被禁言) */
    private JsonArray listItems(List<JsonObject> list, String viewer) {
        JsonArray array = new JsonArray();
        for (JsonObject post : list) {
            JsonObject item = listItem(post);
            if (viewer != null) {
                item.addProperty("forbid_flag", isForbidden(SeedRecords.intOf(post, "type_id"), viewer) ? 1 : 0);
            }
            array.add(item);
        }
        return array;
    }

    private JsonObject listItem(JsonObject post) {
        JsonObject item = SeedRecords.author(store, SeedRecords.str(post, "userid"));
        SeedRecords.copy(post, item, "id", "type_id", "bbs_type", "title", "content", "creation_time", "end_time",
                "click_count", "isTop", "recommend", "vote_type");
        int typeId = SeedRecords.intOf(post, "type_id");
        JsonObject type = type(typeId);
        item.addProperty("type_name", type == null ? "" : SeedRecords.str(type, "title"));
        item.addProperty("comment_count", replyCount(SeedRecords.str(post, "id")));
        JsonArray images = SeedRecords.arrayOf(post, "images");
        item.addProperty("img_count", images.size());
        item.add("images", images.deepCopy());
        item.addProperty("actual_count", actualCount(post));
        JsonArray choices = SeedRecords.arrayOf(post, "vote_choices");
        item.addProperty("choice_count", choices.size());
        item.addProperty("vote_count", SeedRecords.arrayOf(post, "voters").size());
        item.add("vote_choices", choices.deepCopy());
        item.addProperty("forbid_flag_owner", isForbidden(typeId, SeedRecords.str(post, "userid")) ? 1 : 0);
        return item;
    }

    // ---------------- 详情和回复 ----------------

    /**
     * bbsforumdetail(id, admin, order, userid 可选)：帖子详情(ForumDetailEntity)，浏览数加一。
     * 含第一页回复(order 1 楼层正序，0 倒序)；userid 给出时 good_flag/act_flag/forbid_flag 为该用户的。
     * admin=1 时 userid 须为该版块版主。未发布的帖子只有作者能看。
     */
    synchronized JsonElement bbsForumDetail(ApiRequest request) throws ApiException {
        JsonObject post = post(request.required("id"));
        String userid = request.optional("userid");
        if (userid != null && store.findUserById(userid) == null) {
            throw SeedRecords.bad("用户不存在或未登录");
        }
        if (SeedRecords.intOf(post, "status") != 1 && !SeedRecords.str(post, "userid").equals(userid)) {
            throw SeedRecords.bad("帖子不存在或已删除");
        }
        int typeId = SeedRecords.intOf(post, "type_id");
        if (request.intParam("admin", 0) == 1 && (userid == null || !isModerator(userid, typeId))) {
            throw SeedRecords.bad("您不是该版块版主");
        }
        int order = request.intParam("order", 1);
        post.addProperty("click_count", SeedRecords.intOf(post, "click_count") + 1);

        JsonObject detail = listItem(post);
        SeedRecords.copy(post, detail, "latitude", "longitude", "act_type", "act_time", "address", "max_count",
                "join_limit", "costs");
        synchronized (store) {
            JsonObject owner = store.findUserById(SeedRecords.str(post, "userid"));
            detail.addProperty("sex", SeedRecords.intOf(owner, "sex"));
        }
        JsonArray goods = goodUsers(post);
        detail.addProperty("good_count", goods.size());
        detail.addProperty("good_flag", userid != null && SeedRecords.contains(goods, userid) ? 1 : 0);
        detail.addProperty("collect_flag", "0");
        detail.addProperty("forbid_flag", userid != null && isForbidden(typeId, userid) ? 1 : 0);
        detail.addProperty("forbid_count", forbidUsers(typeId).size());
        detail.addProperty("act_flag", userid != null && hasActed(post, userid) ? 1 : 0);
        JsonArray joinList = new JsonArray();
        for (JsonElement joined : SeedRecords.arrayOf(post, "join_users")) {
            JsonObject user = SeedRecords.author(store, joined.getAsString());
            user.remove("medal_pic");
            joinList.add(user);
        }
        detail.add("join_list", joinList);
        detail.addProperty("shop_type", 0);
        detail.add("comments", replyItems(SeedRecords.str(post, "id"), 0, false, order, SeedRecords.str(post, "userid")));
        return detail;
    }

    /** 投票帖今天投过票，或活动帖已报名 */
    private static boolean hasActed(JsonObject post, String userid) {
        if (SeedRecords.intOf(post, "bbs_type") == BBS_VOTE) {
            String today = SeedRecords.now().substring(0, 10);
            for (JsonElement element : SeedRecords.arrayOf(post, "voters")) {
                JsonObject voter = element.getAsJsonObject();
                if (userid.equals(SeedRecords.str(voter, "userid")) && today.equals(SeedRecords.str(voter, "date"))) {
                    return true;
                }
            }
            return false;
        }
        return SeedRecords.contains(SeedRecords.arrayOf(post, "join_users"), userid);
    }

    /**
     * bbsreplylist(id, floor, owner, order)：帖子一级回复(CommentEntity)，每条带其下的回复。
     * order 1 按楼层正序取 floor 之后的 10 条；order 0 倒序取 floor 之前的(floor 0 为从最新开始)；
     * owner=1 只看楼主。
     */
    synchronized JsonElement bbsReplyList(ApiRequest request) throws ApiException {
        JsonObject post = post(request.required("id"));
        if (SeedRecords.intOf(post, "status") != 1) {
            throw SeedRecords.bad("帖子不存在或已删除");
        }
        int floor = request.intParam("floor", 0);
        boolean ownerOnly = request.intParam("owner", 0) == 1;
        int order = request.intParam("order", 1);
        return replyItems(SeedRecords.str(post, "id"), floor, ownerOnly, order, SeedRecords.str(post, "userid"));
    }

    private JsonArray replyItems(String forumId, final int floor, boolean ownerOnly, final int order, String owner) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject reply : replies) {
            if (!forumId.equals(SeedRecords.str(reply, "forum_id")) || SeedRecords.intOf(reply, "parent_id") != 0
                    || SeedRecords.intOf(reply, "status", 1) != 1) {
                continue;
            }
            if (ownerOnly && !owner.equals(SeedRecords.str(reply, "userid"))) {
                continue;
            }
            int f = SeedRecords.intOf(reply, "floor");
            if (order == 1 ? f <= floor : floor > 0 && f >= floor) {
                continue;
            }
            list.add(reply);
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Integer.compare(SeedRecords.intOf(a, "floor"), SeedRecords.intOf(b, "floor"));
                return order == 1 ? c : -c;
            }
        });
        JsonArray array = new JsonArray();
        for (int i = 0; i < list.size() && i < SeedRecords.PAGE_SIZE; i++) {
            JsonObject reply = list.get(i);
            JsonObject item = replyItem(reply);
            JsonArray children = new JsonArray();
            for (JsonObject child : replies) {
                if (SeedRecords.str(reply, "id").equals(SeedRecords.str(child, "parent_id"))
                        && SeedRecords.intOf(child, "status", 1) == 1) {
                    children.add(replyItem(child));
                }
            }
            item.addProperty("reply_count", children.size());
            item.add("comments", children);
            array.add(item);
        }
        return array;
    }

    private JsonObject replyItem(JsonObject reply) {
        JsonObject item = SeedRecords.author(store, SeedRecords.str(reply, "userid"));
        item.addProperty("id", SeedRecords.str(reply, "id"));
        item.addProperty("forumId", SeedRecords.str(reply, "forum_id"));
        String reuserid = SeedRecords.str(reply, "reuserid");
        if (!reuserid.isEmpty()) {
            item.addProperty("reuserid", reuserid);
            item.addProperty("renickname", SeedRecords.author(store, reuserid).get("nickname").getAsString());
        }
        item.addProperty("content", SeedRecords.str(reply, "content"));
        item.addProperty("time", SeedRecords.str(reply, "time"));
        item.addProperty("floor", SeedRecords.intOf(reply, "floor"));
        item.add("images", SeedRecords.arrayOf(reply, "images").deepCopy());
        return item;
    }

    private int replyCount(String forumId) {
        int count = 0;
        for (JsonObject reply : replies) {
            if (forumId.equals(SeedRecords.str(reply, "forum_id")) && SeedRecords.intOf(reply, "status", 1) == 1) {
                count++;
            }
        }
        return count;
    }

    // ---------------- 点赞、发帖 ----------------

    /**
     * bbsforumgood(id, userid, good)：good=1 点赞，0 取消；重复点赞/未赞取消时 502。应答 {"good_count"}
     */
    synchronized JsonElement bbsForumGood(ApiRequest request) throws ApiException {
        JsonObject post = visiblePost(request.required("id"));
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        int good = SeedRecords.requiredInt(request, "good");
        JsonArray goods = goodUsers(post);
        boolean liked = SeedRecords.contains(goods, userid);
        if (good == 1) {
            if (liked) {
                throw SeedRecords.conflict("您已经赞过了");
            }
            goods.add(userid);
        } else if (good == 0) {
            if (!liked) {
                throw SeedRecords.conflict("您还没有赞过");
            }
            SeedRecords.remove(goods, userid);
        } else {
            throw SeedRecords.bad("参数 good 应为0或1");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("good_count", goods.size());
        return answer;
    }

    private static JsonArray goodUsers(JsonObject post) {
        if (!post.has("good_users")) {
            post.add("good_users", new JsonArray());
        }
        return post.getAsJsonArray("good_users");
    }

    /**
     * bbsforumcreate(type_id, userid, title, content, latitude, longitude, address, images)：发主题帖。
     * title/content 为 Base64。有图片时帖子等图片上传完(bbsforumpublish)才显示。
     * 应答 {"id":帖子id,"add_jifen","add_empiric"}
     */
    synchronized JsonElement bbsForumCreate(ApiRequest request) throws ApiException {
        JsonObject post = newPost(request, BBS_THEME);
        JsonArray images = SeedRecords.images(request, "images");
        post.add("images", images);
        post.addProperty("status", images.size() > 0 ? 0 : 1);
        return addPost(post);
    }

    /**
     * bbsvotecreate(title, content, type_id, userid, latitude, longitude, address, end_time, vote_type,
     * choice_type, choices)：发投票帖。end_time 为截止时间(Unix 秒，须在以后)；vote_type 0 单选 1 多选；
     * choice_type 0 文字 1 图片；choices 为 [{"id","desc","pic","thumb_url","w","h"}](至少两项，图片投票每项要有 pic)。
     * 图片投票等图片上传完(bbsforumpublish)才显示。应答同 bbsforumcreate
     */
    synchronized JsonElement bbsVoteCreate(ApiRequest request) throws ApiException {
        JsonObject post = newPost(request, BBS_VOTE);
        long end;
        try {
            end = Long.parseLong(request.required("end_time")) * 1000L;
        } catch (NumberFormatException e) {
            throw SeedRecords.bad("截止时间格式错误");
        }
        if (end <= System.currentTimeMillis()) {
            throw SeedRecords.bad("截止时间须在现在之后");
        }
        int voteType = SeedRecords.requiredInt(request, "vote_type");
        int choiceType = SeedRecords.requiredInt(request, "choice_type");
        if ((voteType != 0 && voteType != 1) || (choiceType != 0 && choiceType != 1)) {
            throw SeedRecords.bad("投票类型错误");
        }
        JsonElement param = SeedRecords.jsonParam(request, "choices");
        if (param == null || !param.isJsonArray() || param.getAsJsonArray().size() < 2) {
            throw SeedRecords.bad("至少需要两个投票选项");
        }
        JsonArray choices = new JsonArray();
        int index = 1;
        for (JsonElement element : param.getAsJsonArray()) {
            JsonObject in = element.getAsJsonObject();
            String desc = SeedRecords.str(in, "desc").trim();
            String pic = SeedRecords.str(in, "pic");
            if (desc.isEmpty()) {
                throw SeedRecords.bad("第" + index + "项没有填写描述文字");
            }
            if (choiceType == 1 && pic.isEmpty()) {
                throw SeedRecords.bad("第" + index + "项没有图片");
            }
            JsonObject choice = new JsonObject();
            choice.addProperty("id", String.valueOf(index));
            choice.addProperty("desc", desc);
            choice.addProperty("count", 0);
            if (pic.isEmpty()) {
                choice.addProperty("pic", "");
                choice.addProperty("thbpic", "");
            } else {
                String thumb = SeedRecords.str(in, "thumb_url");
                JsonObject image = SeedRecords.image(pic, thumb.isEmpty() ? pic : thumb,
                        SeedRecords.intOf(in, "w"), SeedRecords.intOf(in, "h"));
                choice.add("pic", image.get("pic"));
                choice.add("thbpic", image.get("thbpic"));
            }
            choices.add(choice);
            index++;
        }
        post.addProperty("end_time", SeedRecords.format(end));
        post.addProperty("vote_type", voteType);
        post.addProperty("choice_type", choiceType);
        post.add("vote_choices", choices);
        post.add("voters", new JsonArray());
        post.add("images", new JsonArray());
        post.addProperty("status", choiceType == 1 ? 0 : 1);
        return addPost(post);
    }

    /** 新帖公共部分：发帖人、版块、标题、内容、位置；被禁言时 502 */
    private JsonObject newPost(ApiRequest request, int bbsType) throws ApiException {
        JsonObject user = SeedRecords.requireUser(store, request, "userid");
        String userid = user.get("id").getAsString();
        int typeId = SeedRecords.requiredInt(request, "type_id");
        if (type(typeId) == null) {
            throw SeedRecords.bad("版块不存在: " + typeId);
        }
        if (SeedRecords.intOf(user, "forbid") == 1 || isForbidden(typeId, userid)) {
            throw SeedRecords.conflict("您已被禁言，不能发帖");
        }
        String title = SeedRecords.requiredText(request, "title");
        String content = SeedRecords.text(request, "content");
        JsonObject post = new JsonObject();
        post.addProperty("type_id", typeId);
        post.addProperty("bbs_type", bbsType);
        post.addProperty("userid", userid);
        post.addProperty("title", title);
        post.addProperty("content", content == null ? "" : content);
        post.addProperty("creation_time", SeedRecords.now());
        post.addProperty("click_count", 0);
        post.addProperty("isTop", 0);
        post.addProperty("recommend", 0);
        post.addProperty("latitude", request.optional("latitude") == null ? "" : request.optional("latitude"));
        post.addProperty("longitude", request.optional("longitude") == null ? "" : request.optional("longitude"));
        String address = request.optional("address");
        post.addProperty("address", address == null ? "" : address);
        post.add("good_users", new JsonArray());
        return post;
    }

    private JsonObject addPost(JsonObject post) {
        post.addProperty("id", nextPostId++);
        JsonObject reward = SeedRecords.reward(store, SeedRecords.str(post, "userid"), POST_JIFEN, POST_EMPIRIC);
        post.add("add_jifen", reward.get("add_jifen"));
        post.add("add_empiric", reward.get("add_empiric"));
        posts.add(post);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", SeedRecords.intOf(post, "id"));
        answer.add("add_jifen", reward.get("add_jifen"));
        answer.add("add_empiric", reward.get("add_empiric"));
        return answer;
    }

    // ---------------- 发布 ----------------

    /**
     * bbsforumpublish(bbsforumid, replyid 可选, userid 可选, type)：图片上传完，发布该信息。
     * type 为应用 enums.TaskType 的值(1 帖子，4 商品评价，5 外卖评价，6 晒单...)，每种由登记的 PublishTarget 处理。
     * 应答 PublishSetBean {bbsforumid, replyid, userid, type, add_jifen, add_empiric}
     */
    JsonElement bbsForumPublish(ApiRequest request) throws ApiException {
        String bbsforumid = request.required("bbsforumid");
        String replyid = request.optional("replyid");
        String userid = request.optional("userid");
        int type = SeedRecords.requiredInt(request, "type");
        if (userid != null && store.findUserById(userid) == null) {
            throw SeedRecords.bad("用户不存在或未登录");
        }
        PublishTarget target;
        synchronized (this) {
            target = publishTargets.get(type);
        }
        if (target == null) {
            throw SeedRecords.bad("未知的发布类型: " + type);
        }
        JsonObject record = target.publish(bbsforumid, replyid, userid);
        JsonObject answer = new JsonObject();
        answer.addProperty("bbsforumid", bbsforumid);
        if (replyid != null) {
            answer.addProperty("replyid", replyid);
        }
        answer.addProperty("userid", SeedRecords.str(record, "userid"));
        answer.addProperty("type", type);
        answer.addProperty("add_jifen", SeedRecords.intOf(record, "add_jifen"));
        answer.addProperty("add_empiric", SeedRecords.intOf(record, "add_empiric"));
        return answer;
    }

    /** 帖子(或其回复)的图片上传完：显示出来 */
    private synchronized JsonObject publishPost(String bbsforumid, String replyid, String userid) throws ApiException {
        JsonObject post = post(bbsforumid);
        JsonObject record = post;
        if (replyid != null) {
            record = SeedRecords.find(replies, "id", replyid);
            if (record == null || !bbsforumid.equals(SeedRecords.str(record, "forum_id"))) {
                throw SeedRecords.bad("回复不存在");
            }
        }
        if (userid != null && !userid.equals(SeedRecords.str(record, "userid"))) {
            throw SeedRecords.bad("不是您发布的信息");
        }
        record.addProperty("status", 1);
        return record;
    }

    // ---------------- 版主和删除 ----------------

    /**
     * adminforbid(userid, forbid_userid, type_id, forbid)：版主在版块里禁言(forbid=1)/解禁(0)用户。
     * 应答 {"count":该版块被禁言的人数}
     */
    synchronized JsonElement adminForbid(ApiRequest request) throws ApiException {
        String admin = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        String target = request.required("forbid_userid");
        if (store.findUserById(target) == null) {
            throw SeedRecords.bad("被禁言的用户不存在");
        }
        int typeId = SeedRecords.requiredInt(request, "type_id");
        if (type(typeId) == null) {
            throw SeedRecords.bad("版块不存在: " + typeId);
        }
        if (!isModerator(admin, typeId)) {
            throw SeedRecords.bad("您不是该版块版主");
        }
        if (admin.equals(target)) {
            throw SeedRecords.bad("不能禁言自己");
        }
        int forbid = SeedRecords.requiredInt(request, "forbid");
        JsonArray users = forbidUsers(typeId);
        if (forbid == 1) {
            if (SeedRecords.contains(users, target)) {
                throw SeedRecords.conflict("该用户已被禁言");
            }
            users.add(target);
        } else if (forbid == 0) {
            if (!SeedRecords.contains(users, target)) {
                throw SeedRecords.conflict("该用户没有被禁言");
            }
            SeedRecords.remove(users, target);
        } else {
            throw SeedRecords.bad("参数 forbid 应为0或1");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", users.size());
        return answer;
    }

    /**
     * admincfgthread(userid, id, type, value)：版主设置帖子，type 1 推荐，2 置顶；value 1 设置 0 取消
     */
    synchronized JsonElement adminCfgThread(ApiRequest request) throws ApiException {
        String admin = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        JsonObject post = visiblePost(request.required("id"));
        if (!isModerator(admin, SeedRecords.intOf(post, "type_id"))) {
            throw SeedRecords.bad("您不是该版块版主");
        }
        int type = SeedRecords.requiredInt(request, "type");
        int value = SeedRecords.requiredInt(request, "value");
        if (value != 0 && value != 1) {
            throw SeedRecords.bad("参数 value 应为0或1");
        }
        String key;
        if (type == 1) {
            key = "recommend";
        } else if (type == 2) {
            key = "isTop";
        } else {
            throw SeedRecords.bad("参数 type 应为1(推荐)或2(置顶)");
        }
        post.addProperty(key, value);
        return new JsonPrimitive(value == 1 ? "设置成功" : "已取消");
    }

    /**
     * admindeletethread(userid, id, type)：版主删除帖子(type 1)或回复(type 2)
     */
    synchronized JsonElement adminDeleteThread(ApiRequest request) throws ApiException {
        return adminDelete(request);
    }

    /**
     * forumadmindelete(id, userid, type)：版主删除回复(type 2)或帖子(type 1)，同 admindeletethread
     */
    synchronized JsonElement forumAdminDelete(ApiRequest request) throws ApiException {
        return adminDelete(request);
    }

    private JsonElement adminDelete(ApiRequest request) throws ApiException {
        String admin = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        String id = request.required("id");
        int type = SeedRecords.requiredInt(request, "type");
        JsonObject post = type == 2 ? post(SeedRecords.str(reply(id), "forum_id")) : post(id);
        if (!isModerator(admin, SeedRecords.intOf(post, "type_id"))) {
            throw SeedRecords.bad("您不是该版块版主");
        }
        return delete(id, type);
    }

    /**
     * deletemyforum(userid, id, type)：删除自己的帖子(type 1)或回复(type 2)
     */
    synchronized JsonElement deleteMyForum(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        String id = request.required("id");
        int type = SeedRecords.requiredInt(request, "type");
        JsonObject record = type == 2 ? reply(id) : post(id);
        if (!userid.equals(SeedRecords.str(record, "userid"))) {
            throw SeedRecords.bad("只能删除自己发布的内容");
        }
        return delete(id, type);
    }

    /** 删帖子(连同回复)或删回复(连同其下的回复) */
    private JsonElement delete(String id, int type) throws ApiException {
        if (type == 1) {
            posts.remove(post(id));
            removeReplies("forum_id", id);
            return new JsonPrimitive("帖子已删除");
        }
        if (type == 2) {
            replies.remove(reply(id));
            removeReplies("parent_id", id);
            return new JsonPrimitive("回复已删除");
        }
        throw SeedRecords.bad("参数 type 应为1(帖子)或2(回复)");
    }

    private void removeReplies(String key, String value) {
        for (Iterator<JsonObject> it = replies.iterator(); it.hasNext(); ) {
            if (value.equals(SeedRecords.str(it.next(), key))) {
                it.remove();
            }
        }
    }

    // ---------------- 回复、投票、活动 ----------------

    /**
     * bbsforumreply(id, parent_id 可选, reuserid 可选, userid, content, images 可选)：回复帖子(parent_id 为空，
     * 成为新的一楼)或回复一层楼(parent_id 为该楼，reuserid 为被回复的人)。content 为 Base64，没有图片时必填。
     * 被禁言时 502。带图片时等图片上传完(bbsforumpublish 带 replyid)才显示。应答 {"id","add_jifen","add_empiric"}
     */
    synchronized JsonElement bbsForumReply(ApiRequest request) throws ApiException {
        JsonObject post = visiblePost(request.required("id"));
        JsonObject user = SeedRecords.requireUser(store, request, "userid");
        String userid = user.get("id").getAsString();
        int typeId = SeedRecords.intOf(post, "type_id");
        if (SeedRecords.intOf(user, "forbid") == 1 || isForbidden(typeId, userid)) {
            throw SeedRecords.conflict("您已被禁言,不能回复");
        }
        String content = SeedRecords.text(request, "content");
        JsonArray images = SeedRecords.images(request, "images");
        if ((content == null || content.isEmpty()) && images.size() == 0) {
            throw SeedRecords.bad("回复内容不能为空");
        }
        String forumId = SeedRecords.str(post, "id");
        JsonObject reply = new JsonObject();
        String parentId = request.optional("parent_id");
        if (parentId != null && !parentId.isEmpty() && !"0".equals(parentId)) {
            JsonObject parent = reply(parentId);
            if (!forumId.equals(SeedRecords.str(parent, "forum_id")) || SeedRecords.intOf(parent, "parent_id") != 0) {
                throw SeedRecords.bad("只能回复本帖的一层楼");
            }
            String reuserid = request.optional("reuserid");
            if (reuserid == null || reuserid.isEmpty()) {
                reuserid = SeedRecords.str(parent, "userid");
            } else if (store.findUserById(reuserid) == null) {
                throw SeedRecords.bad("被回复的用户不存在");
            }
            reply.addProperty("parent_id", SeedRecords.intOf(parent, "id"));
            reply.addProperty("reuserid", reuserid);
        } else {
            int floor = 0;
            for (JsonObject other : replies) {
                if (forumId.equals(SeedRecords.str(other, "forum_id")) && SeedRecords.intOf(other, "parent_id") == 0) {
                    floor = Math.max(floor, SeedRecords.intOf(other, "floor"));
                }
            }
            reply.addProperty("parent_id", 0);
            reply.addProperty("floor", floor + 1);
        }
        reply.addProperty("id", nextReplyId++);
        reply.addProperty("forum_id", SeedRecords.intOf(post, "id"));
        reply.addProperty("userid", userid);
        reply.addProperty("content", content == null ? "" : content);
        reply.addProperty("time", SeedRecords.now());
        reply.add("images", images);
        reply.addProperty("status", images.size() > 0 ? 0 : 1);
        replies.add(reply);
        JsonObject reward = SeedRecords.reward(store, userid, REPLY_JIFEN, REPLY_EMPIRIC);
        reply.add("add_jifen", reward.get("add_jifen"));
        reply.add("add_empiric", reward.get("add_empiric"));
        JsonObject answer = new JsonObject();
        answer.addProperty("id", SeedRecords.intOf(reply, "id"));
        answer.add("add_jifen", reward.get("add_jifen"));
        answer.add("add_empiric", reward.get("add_empiric"));
        return answer;
    }

    /**
     * bbsreplydetail(id)：一层楼和它下面的全部回复，[楼(comments 为下面的回复)]
     */
    synchronized JsonElement bbsReplyDetail(ApiRequest request) throws ApiException {
        JsonObject floor = reply(request.required("id"));
        if (SeedRecords.intOf(floor, "status", 1) != 1) {
            throw SeedRecords.bad("回复不存在或已删除");
        }
        JsonObject item = replyItem(floor);
        JsonArray children = new JsonArray();
        for (JsonObject child : replies) {
            if (SeedRecords.str(floor, "id").equals(SeedRecords.str(child, "parent_id"))
                    && SeedRecords.intOf(child, "status", 1) == 1) {
                children.add(replyItem(child));
            }
        }
        item.addProperty("reply_count", children.size());
        item.add("comments", children);
        JsonArray answer = new JsonArray();
        answer.add(item);
        return answer;
    }

    /**
     * bbsforumvote(id, userid, choices)：给投票帖投票，choices 为选项id的 JSON 数组(单选帖只能一个)。
     * 截止后、今天已投过时 502。应答 {"vote_count":参与人次}
     */
    synchronized JsonElement bbsForumVote(ApiRequest request) throws ApiException {
        JsonObject post = visiblePost(request.required("id"));
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        if (SeedRecords.intOf(post, "bbs_type") != BBS_VOTE) {
            throw SeedRecords.bad("不是投票帖");
        }
        long end = SeedRecords.parseTime(SeedRecords.str(post, "end_time"));
        if (end > 0 && end < System.currentTimeMillis()) {
            throw SeedRecords.conflict("投票已结束");
        }
        if (hasActed(post, userid)) {
            throw SeedRecords.conflict("您今天已经投过票了");
        }
        JsonElement param = SeedRecords.jsonParam(request, "choices");
        if (param == null || !param.isJsonArray() || param.getAsJsonArray().size() == 0) {
            throw SeedRecords.bad("请选择投票选项");
        }
        JsonArray chosen = new JsonArray();
        for (JsonElement element : param.getAsJsonArray()) {
            String id = element.getAsString();
            if (!SeedRecords.contains(chosen, id)) {
                chosen.add(id);
            }
        }
        if (SeedRecords.intOf(post, "vote_type") == 0 && chosen.size() > 1) {
            throw SeedRecords.bad("单选投票只能选一项");
        }
        JsonArray choices = SeedRecords.arrayOf(post, "vote_choices");
        JsonArray choiceIds = new JsonArray();
        for (JsonElement element : choices) {
            choiceIds.add(SeedRecords.str(element.getAsJsonObject(), "id"));
        }
        for (JsonElement id : chosen) {
            if (!SeedRecords.contains(choiceIds, id.getAsString())) {
                throw SeedRecords.bad("投票选项不存在: " + id.getAsString());
            }
        }
        for (JsonElement element : choices) {
            JsonObject choice = element.getAsJsonObject();
            if (SeedRecords.contains(chosen, SeedRecords.str(choice, "id"))) {
                choice.addProperty("count", SeedRecords.intOf(choice, "count") + 1);
            }
        }
        JsonObject voter = new JsonObject();
        voter.addProperty("userid", userid);
        voter.add("choices", chosen);
        voter.addProperty("date", SeedRecords.now().substring(0, 10));
        if (!post.has("voters")) {
            post.add("voters", new JsonArray());
        }
        post.getAsJsonArray("voters").add(voter);
        JsonObject answer = new JsonObject();
        answer.addProperty("vote_count", post.getAsJsonArray("voters").size());
        return answer;
    }

    /**
     * bbsactcreate(title, content, type_id, userid, latitude, longitude, address, act_type, act_time, end_time,
     * max_count, join_limit, costs, images)：发活动帖。title/content/address/act_type 为 Base64；act_type 为活动标签的标题；
     * end_time 为报名截止(Unix 秒，须在以后)；max_count 0 为不限；costs 为 [{"cost","count"}]。
     * 带图片时等图片上传完才显示。应答同 bbsforumcreate
     */
    synchronized JsonElement bbsActCreate(ApiRequest request) throws ApiException {
        JsonObject post = newPost(request, BBS_SPORT);
        String address = SeedRecords.requiredText(request, "address");
        String actType = SeedRecords.requiredText(request, "act_type");
        JsonObject tag = SeedRecords.find(actTags, "title", actType);
        if (tag == null) {
            throw SeedRecords.bad("活动标签不存在: " + actType);
        }
        String actTime = request.required("act_time");
        if (SeedRecords.parseTime(actTime) < 0) {
            throw SeedRecords.bad("活动时间格式错误");
        }
        long end;
        try {
            end = Long.parseLong(request.required("end_time")) * 1000L;
        } catch (NumberFormatException e) {
            throw SeedRecords.bad("报名截止时间格式错误");
        }
        if (end <= System.currentTimeMillis()) {
            throw SeedRecords.bad("报名截止时间须在现在之后");
        }
        int maxCount = request.intParam("max_count", 0);
        int joinLimit = request.intParam("join_limit", 1);
        if (maxCount < 0 || joinLimit < 1) {
            throw SeedRecords.bad("人数设置错误");
        }
        JsonArray costs = new JsonArray();
        JsonElement costParam = SeedRecords.jsonParam(request, "costs");
        if (costParam != null) {
            if (!costParam.isJsonArray()) {
                throw SeedRecords.bad("参数 costs 应为数组");
            }
            for (JsonElement element : costParam.getAsJsonArray()) {
                JsonObject in = element.getAsJsonObject();
                try {
                    Double.parseDouble(SeedRecords.str(in, "cost"));
                    Integer.parseInt(SeedRecords.str(in, "count"));
                } catch (NumberFormatException e) {
                    throw SeedRecords.bad("费用档次的费用或人数不是数字");
                }
                JsonObject cost = new JsonObject();
                cost.addProperty("cost", SeedRecords.str(in, "cost"));
                cost.addProperty("count", SeedRecords.str(in, "count"));
                costs.add(cost);
            }
        }
        JsonArray images = SeedRecords.images(request, "images");
        post.addProperty("address", address);
        post.addProperty("act_type", actType);
        post.addProperty("act_tag", SeedRecords.intOf(tag, "id"));
        post.addProperty("act_time", actTime);
        post.addProperty("end_time", SeedRecords.format(end));
        post.addProperty("max_count", maxCount);
        post.addProperty("join_limit", joinLimit);
        post.add("costs", costs);
        post.add("join_users", new JsonArray());
        post.add("joins", new JsonArray());
        post.add("images", images);
        post.addProperty("status", images.size() > 0 ? 0 : 1);
        return addPost(post);
    }

    /**
     * bbsactjoin(id, userid, name, mobile, count, cost_index, remark)：报名活动，name/remark 为 Base64，
     * count 为报名人数(1 到每人限报)。截止后、已报名、名额不足时 502。应答 {"actual_count"}
     */
    synchronized JsonElement bbsActJoin(ApiRequest request) throws ApiException {
        JsonObject post = visiblePost(request.required("id"));
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        if (SeedRecords.intOf(post, "bbs_type") != BBS_SPORT) {
            throw SeedRecords.bad("不是活动帖");
        }
        String name = SeedRecords.requiredText(request, "name");
        String mobile = request.required("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw SeedRecords.bad("手机号格式错误");
        }
        long end = SeedRecords.parseTime(SeedRecords.str(post, "end_time"));
        if (end > 0 && end < System.currentTimeMillis()) {
            throw SeedRecords.conflict("报名已结束");
        }
        if (SeedRecords.contains(SeedRecords.arrayOf(post, "join_users"), userid)) {
            throw SeedRecords.conflict("您已经报过名了");
        }
        int count = SeedRecords.requiredInt(request, "count");
        int joinLimit = Math.max(1, SeedRecords.intOf(post, "join_limit"));
        if (count < 1 || count > joinLimit) {
            throw SeedRecords.bad("每人最多报名" + joinLimit + "人");
        }
        int maxCount = SeedRecords.intOf(post, "max_count");
        int actual = actualCount(post);
        if (maxCount > 0 && actual + count > maxCount) {
            throw SeedRecords.conflict("名额不足,还剩" + Math.max(0, maxCount - actual) + "个名额");
        }
        int costIndex = request.intParam("cost_index", -1);
        if (costIndex >= SeedRecords.arrayOf(post, "costs").size()) {
            throw SeedRecords.bad("费用档次不存在");
        }
        JsonObject join = new JsonObject();
        join.addProperty("userid", userid);
        join.addProperty("name", name);
        join.addProperty("mobile", mobile);
        join.addProperty("count", count);
        join.addProperty("cost_index", costIndex);
        String remark = SeedRecords.text(request, "remark");
        join.addProperty("remark", remark == null ? "" : remark);
        join.addProperty("time", SeedRecords.now());
        if (!post.has("joins")) {
            post.add("joins", new JsonArray());
        }
        if (!post.has("join_users")) {
            post.add("join_users", new JsonArray());
        }
        post.getAsJsonArray("joins").add(join);
        post.getAsJsonArray("join_users").add(userid);
        JsonObject answer = new JsonObject();
        answer.addProperty("actual_count", actualCount(post));
        return answer;
    }

    /** 报名总人数：有报名记录的按记录的人数，没有记录的报名用户各算一人 */
    private static int actualCount(JsonObject post) {
        int total = 0;
        JsonArray joins = SeedRecords.arrayOf(post, "joins");
        JsonArray recorded = new JsonArray();
        for (JsonElement element : joins) {
            JsonObject join = element.getAsJsonObject();
            total += Math.max(1, SeedRecords.intOf(join, "count"));
            recorded.add(SeedRecords.str(join, "userid"));
        }
        for (JsonElement user : SeedRecords.arrayOf(post, "join_users")) {
            if (!SeedRecords.contains(recorded, user.getAsString())) {
                total++;
            }
        }
        return total;
    }

    /**
     * bbsjoinlist(id, userid 可选)：活动的报名记录 [{"userid","nickname","headimage","level_pic","count","time",
     * "name","mobile"}]，name/mobile 只有活动发起人(userid)看得到
     */
    synchronized JsonElement bbsJoinList(ApiRequest request) throws ApiException {
        JsonObject post = visiblePost(request.required("id"));
        if (SeedRecords.intOf(post, "bbs_type") != BBS_SPORT) {
            throw SeedRecords.bad("不是活动帖");
        }
        boolean owner = SeedRecords.str(post, "userid").equals(request.optional("userid"));
        JsonArray array = new JsonArray();
        JsonArray recorded = new JsonArray();
        for (JsonElement element : SeedRecords.arrayOf(post, "joins")) {
            JsonObject join = element.getAsJsonObject();
            JsonObject item = SeedRecords.author(store, SeedRecords.str(join, "userid"));
            item.addProperty("count", Math.max(1, SeedRecords.intOf(join, "count")));
            item.addProperty("time", SeedRecords.str(join, "time"));
            if (owner) {
                item.addProperty("name", SeedRecords.str(join, "name"));
                item.addProperty("mobile", SeedRecords.str(join, "mobile"));
            }
            recorded.add(SeedRecords.str(join, "userid"));
            array.add(item);
        }
        for (JsonElement user : SeedRecords.arrayOf(post, "join_users")) {
            if (!SeedRecords.contains(recorded, user.getAsString())) {
                JsonObject item = SeedRecords.author(store, user.getAsString());
                item.addProperty("count", 1);
                item.addProperty("time", SeedRecords.str(post, "creation_time"));
                array.add(item);
            }
        }
        return array;
    }

    /**
     * bbsactlist(type_id, end_type, act_tag, page, login_userid 可选)：活动帖列表，最新在前。
     * end_type 0 全部，1 报名中，2 已截止；act_tag 0 全部
     */
    synchronized JsonElement bbsActList(ApiRequest request) throws ApiException {
        int typeId = request.intParam("type_id", 0);
        int endType = request.intParam("end_type", 0);
        int actTag = request.intParam("act_tag", 0);
        if (typeId != 0 && type(typeId) == null) {
            throw SeedRecords.bad("版块不存在: " + typeId);
        }
        if (endType < 0 || endType > 2) {
            throw SeedRecords.bad("时间类型错误: " + endType);
        }
        long now = System.currentTimeMillis();
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject post : visiblePosts(typeId, 0)) {
            if (SeedRecords.intOf(post, "bbs_type") != BBS_SPORT) {
                continue;
            }
            if (actTag != 0 && tagOf(post) != actTag) {
                continue;
            }
            long end = SeedRecords.parseTime(SeedRecords.str(post, "end_time"));
            boolean ended = end > 0 && end < now;
            if ((endType == 1 && ended) || (endType == 2 && !ended)) {
                continue;
            }
            list.add(post);
        }
        return listItems(SeedRecords.page(list, request.intParam("page", 0)), request.optional("login_userid"));
    }

    /** 活动帖的标签id(种子帖按标题对应) */
    private int tagOf(JsonObject post) {
        if (post.has("act_tag")) {
            return SeedRecords.intOf(post, "act_tag");
        }
        JsonObject tag = SeedRecords.find(actTags, "title", SeedRecords.str(post, "act_type"));
        return tag == null ? 0 : SeedRecords.intOf(tag, "id");
    }

    /**
     * bbsmyactlist(userid, type, page)：type 1 我发起的活动(含等图片上传的)，2 我报名的活动
     */
    synchronized JsonElement bbsMyActList(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        int type = SeedRecords.requiredInt(request, "type");
        if (type != 1 && type != 2) {
            throw SeedRecords.bad("参数 type 应为1(发起)或2(报名)");
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject post : newestFirst(posts)) {
            if (SeedRecords.intOf(post, "bbs_type") != BBS_SPORT) {
                continue;
            }
            if (type == 1 ? userid.equals(SeedRecords.str(post, "userid"))
                    : SeedRecords.intOf(post, "status") == 1
                            && SeedRecords.contains(SeedRecords.arrayOf(post, "join_users"), userid)) {
                list.add(post);
            }
        }
        return listItems(SeedRecords.page(list, request.intParam("page", 0)));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> all) {
        List<JsonObject> list = new ArrayList<JsonObject>(all);
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return SeedRecords.str(b, "creation_time").compareTo(SeedRecords.str(a, "creation_time"));
            }
        });
        return list;
    }

    // ---------------- 搜索和用户 ----------------

    /**
     * bbssearch(keyword, page)：标题或内容含关键字的已发布帖子，最新在前
     */
    synchronized JsonElement bbsSearch(ApiRequest request) throws ApiException {
        String keyword = request.required("keyword").trim();
        if (keyword.isEmpty()) {
            throw SeedRecords.bad("请输入搜索内容");
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject post : visiblePosts(0, 0)) {
            if (SeedRecords.str(post, "title").contains(keyword) || SeedRecords.str(post, "content").contains(keyword)) {
                list.add(post);
            }
        }
        return listItems(SeedRecords.page(list, request.intParam("page", 0)));
    }

    /**
     * bbsuserforumlist(userid, page, login_userid 可选)：用户发的帖子，最新在前；看自己的(login_userid 相同)时
     * 含等图片上传的帖子
     */
    synchronized JsonElement bbsUserForumList(ApiRequest request) throws ApiException {
        String userid = request.required("userid");
        if (store.findUserById(userid) == null) {
            throw SeedRecords.bad("用户不存在");
        }
        boolean self = userid.equals(request.optional("login_userid"));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject post : newestFirst(posts)) {
            if (userid.equals(SeedRecords.str(post, "userid")) && (self || SeedRecords.intOf(post, "status") == 1)) {
                list.add(post);
            }
        }
        return listItems(SeedRecords.page(list, request.intParam("page", 0)), request.optional("login_userid"));
    }

    /**
     * bbsuserinfo(userid)：{"userid","nickname","headimage","level_pic","level_name","post_count","medals":[{"name","pic"}]}
     */
    synchronized JsonElement bbsUserInfo(ApiRequest request) throws ApiException {
        String userid = request.required("userid");
        JsonObject info = SeedRecords.author(store, userid);
        synchronized (store) {
            JsonObject user = store.findUserById(userid);
            if (user == null) {
                throw SeedRecords.bad("用户不存在");
            }
            info.addProperty("level_name", SeedRecords.str(user, "level_name"));
        }
        int count = 0;
        for (JsonObject post : posts) {
            if (userid.equals(SeedRecords.str(post, "userid")) && SeedRecords.intOf(post, "status") == 1) {
                count++;
            }
        }
        info.addProperty("post_count", count);
        JsonArray medals = new JsonArray();
        String medal = SeedRecords.str(info, "medal_pic");
        if (!medal.isEmpty()) {
            JsonObject item = new JsonObject();
            item.addProperty("name", "社区勋章");
            item.addProperty("pic", medal);
            medals.add(item);
        }
        info.add("medals", medals);
        return info;
    }

    /**
     * bbsadminstatus(userid)：{"moderator_type","moderator_status","bbs_type_id"}
     */
    synchronized JsonElement bbsAdminStatus(ApiRequest request) throws ApiException {
        JsonObject answer = new JsonObject();
        synchronized (store) {
            JsonObject user = SeedRecords.requireUser(store, request, "userid");
            answer.addProperty("moderator_type", SeedRecords.intOf(user, "moderator_type"));
            answer.addProperty("moderator_status", SeedRecords.intOf(user, "moderator_status"));
            answer.addProperty("bbs_type_id", SeedRecords.intOf(user, "bbs_type_id"));
        }
        return answer;
    }

    /**
     * adminforbidlist(userid, type_id)：版主查看版块里被禁言的用户 [{"userid","nickname","headimage"}]
     */
    synchronized JsonElement adminForbidList(ApiRequest request) throws ApiException {
        String admin = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        int typeId = SeedRecords.requiredInt(request, "type_id");
        if (type(typeId) == null) {
            throw SeedRecords.bad("版块不存在: " + typeId);
        }
        if (!isModerator(admin, typeId)) {
            throw SeedRecords.bad("您不是该版块版主");
        }
        JsonArray array = new JsonArray();
        for (JsonElement user : forbidUsers(typeId)) {
            JsonObject item = SeedRecords.author(store, user.getAsString());
            item.remove("level_pic");
            item.remove("medal_pic");
            array.add(item);
        }
        return array;
    }

    // ---------------- 举报 ----------------

    /**
     * reporttypelist()：举报原因 [{"type","title"}]
     */
    synchronized JsonElement reportTypeList(ApiRequest request) {
        return reportTypes.deepCopy();
    }

    /**
     * reportcreate(userid, id, from_type, type, content 可选)：举报一条信息(from_type 1 帖子)；同一人对同一条只能举报一次
     */
    synchronized JsonElement reportCreate(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        String id = request.required("id");
        int fromType = SeedRecords.requiredInt(request, "from_type");
        int type = SeedRecords.requiredInt(request, "type");
        if (fromType != 1) {
            throw SeedRecords.bad("不能举报的信息类型: " + fromType);
        }
        visiblePost(id);
        boolean known = false;
        for (JsonElement element : reportTypes) {
            if (SeedRecords.intOf(element.getAsJsonObject(), "type") == type) {
                known = true;
            }
        }
        if (!known) {
            throw SeedRecords.bad("举报原因不存在: " + type);
        }
        for (JsonObject report : reports) {
            if (userid.equals(SeedRecords.str(report, "userid")) && id.equals(SeedRecords.str(report, "id"))
                    && fromType == SeedRecords.intOf(report, "from_type")) {
                throw SeedRecords.conflict("您已经举报过了");
            }
        }
        JsonObject report = new JsonObject();
        report.addProperty("userid", userid);
        report.addProperty("id", id);
        report.addProperty("from_type", fromType);
        report.addProperty("type", type);
        String content = SeedRecords.text(request, "content");
        report.addProperty("content", content == null ? "" : content);
        report.addProperty("time", SeedRecords.now());
        reports.add(report);
        return new JsonPrimitive("举报成功");
    }

    // ---------------- 查找 ----------------

    private boolean isModerator(String userid, int typeId) {
        synchronized (store) {
            JsonObject user = store.findUserById(userid);
            return user != null && SeedRecords.intOf(user, "moderator_status") == 1
                    && SeedRecords.intOf(user, "moderator_type") > 0
                    && SeedRecords.intOf(user, "bbs_type_id") == typeId;
        }
    }

    private JsonArray forbidUsers(int typeId) {
        JsonArray users = forbids.get(typeId);
        if (users == null) {
            users = new JsonArray();
            forbids.put(typeId, users);
        }
        return users;
    }

    private boolean isForbidden(int typeId, String userid) {
        return SeedRecords.contains(forbidUsers(typeId), userid);
    }

    private JsonObject type(int typeId) {
        return SeedRecords.find(types, "id", String.valueOf(typeId));
    }

    private JsonObject post(String id) throws ApiException {
        JsonObject post = SeedRecords.find(posts, "id", id);
        if (post == null) {
            throw SeedRecords.bad("帖子不存在或已删除");
        }
        return post;
    }

    private JsonObject visiblePost(String id) throws ApiException {
        JsonObject post = post(id);
        if (SeedRecords.intOf(post, "status") != 1) {
            throw SeedRecords.bad("帖子不存在或已删除");
        }
        return post;
    }

    private JsonObject reply(String id) throws ApiException {
        JsonObject reply = SeedRecords.find(replies, "id", id);
        if (reply == null) {
            throw SeedRecords.bad("回复不存在或已删除");
        }
        return reply;
    }
}
