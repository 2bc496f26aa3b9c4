package com.ralnevio.yuewuhe.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 二手接口(应用 data.helper.UsedRequestHelper)。数据来自种子文件 seed/used.json，加上应用发布和删除的信息。
 * 区域(district)和分类(used_sort)取自系统数据(stub-seed.json 的 system)。
 * <p>
 * 带图片发布的信息在图片上传完(bbsforumpublish，任务类型 3)前不显示(status 0)。
 */
class UsedOperations {

    /** 任务类型(应用 enums.TaskType)：二手 */
    static final int TASK_USED = 3;

    /** 发布奖励 */
    private static final int CREATE_JIFEN = 3;
    private static final int CREATE_EMPIRIC = 5;

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private final StubStore store;
    private final List<JsonObject> used;
    private int nextId;

    UsedOperations(StubStore store) {
        this(store, SeedRecords.loadSeed("used"));
    }

    UsedOperations(StubStore store, JsonObject seed) {
        this.store = store;
        used = SeedRecords.records(seed, "used");
        nextId = SeedRecords.maxId(used, "id") + 1;
    }

    /**
     * usedlist(page, userid, parent_id, type_id, max_price, min_price, district_id, identity，筛选条件空或分类为 "0" 时不限)：
     * 二手列表(UsedListItemBean)，新发布的在前。价格区间含下限不含上限。页号从 0 开始，每页 10 条。
     */
    JsonElement usedList(ApiRequest request) throws ApiException {
        int page = request.intParam("page", 0);
        String userid = request.optional("userid");
        // 分类 "0" 是"全部"，不限
        String parentId = allAsNull(request.optional("parent_id"));
        String typeId = allAsNull(request.optional("type_id"));
        String district = request.optional("district_id");
        String identity = request.optional("identity");
        double max = SeedRecords.doubleParam(request, "max_price", -1d);
        double min = SeedRecords.doubleParam(request, "min_price", -1d);
        JsonObject system = store.systemCopy();
        List<JsonObject> matched = new ArrayList<JsonObject>();
        synchronized (this) {
            for (JsonObject item : used) {
                if (SeedRecords.intOf(item, "status") != 1
                        || (userid != null && !userid.equals(SeedRecords.str(item, "userid")))
                        || (parentId != null && !parentId.equals(SeedRecords.str(item, "parent_id")))
                        || (typeId != null && !typeId.equals(SeedRecords.str(item, "type_id")))
                        || (district != null && !district.equals(SeedRecords.str(item, "district_id")))
                        || (identity != null && !identity.equals(SeedRecords.str(item, "identity")))) {
                    continue;
                }
                double price = SeedRecords.doubleOf(item, "price");
                if ((min >= 0d && price < min) || (max >= 0d && price >= max)) {
                    continue;
                }
                matched.add(item.deepCopy());
            }
        }
        sortNewest(matched);
        JsonArray result = new JsonArray();
        for (JsonObject item : SeedRecords.page(matched, page)) {
            result.add(listItem(item, system));
        }
        return result;
    }

    private static String allAsNull(String sortId) {
        return "0".equals(sortId) ? null : sortId;
    }

    private static void sortNewest(List<JsonObject> list) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byTime = SeedRecords.str(b, "created").compareTo(SeedRecords.str(a, "created"));
                return byTime != 0 ? byTime : SeedRecords.intOf(b, "id") - SeedRecords.intOf(a, "id");
            }
        });
    }

    /** 列表项(UsedListItemBean) */
    private static JsonObject listItem(JsonObject item, JsonObject system) {
        JsonObject result = new JsonObject();
        result.addProperty("id", SeedRecords.str(item, "id"));
        SeedRecords.copy(item, result, "title", "price", "old", "created");
        result.addProperty("identity", SeedRecords.intOf(item, "identity"));
        result.addProperty("district", districtName(system, SeedRecords.str(item, "district_id")));
        JsonArray images = SeedRecords.arrayOf(item, "images");
        result.addProperty("image", images.size() > 0
                ? SeedRecords.str(images.get(0).getAsJsonObject(), "thumb_url") : "");
        return result;
    }

    /**
     * 收藏列表里的一项(UsedListItemBean)，不存在或未发布时为 null
     */
    JsonObject item(String id) {
        JsonObject system = store.systemCopy();
        synchronized (this) {
            JsonObject item = SeedRecords.find(used, "id", id);
            return item == null || SeedRecords.intOf(item, "status") != 1 ? null : listItem(item, system);
        }
    }

    /**
     * useddetail(id, page)：二手详情(UsedDetailBean)。page 为应用附带的文章号，不影响结果。
     */
    JsonElement usedDetail(ApiRequest request) throws ApiException {
        String id = request.required("id");
        JsonObject system = store.systemCopy();
        synchronized (this) {
            JsonObject item = find(id);
            if (SeedRecords.intOf(item, "status") != 1) {
                throw SeedRecords.bad("二手信息还未发布");
            }
            JsonObject detail = item.deepCopy();
            detail.remove("status");
            detail.remove("add_jifen");
            detail.remove("add_empiric");
            detail.addProperty("id", SeedRecords.str(item, "id"));
            detail.addProperty("identity", SeedRecords.intOf(item, "identity"));
            detail.addProperty("district", districtName(system, SeedRecords.str(item, "district_id")));
            return detail;
        }
    }

    /**
     * useddelete(userId, id)：删除自己发布的二手信息
     */
    JsonElement usedDelete(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userId").get("id").getAsString();
        String id = request.required("id");
        synchronized (this) {
            JsonObject item = find(id);
            if (!userid.equals(SeedRecords.str(item, "userid"))) {
                throw SeedRecords.bad("不是您发布的信息");
            }
            used.remove(item);
        }
        return new JsonPrimitive("删除成功");
    }

    /**
     * usedcreate(userid, title, district_id, price, pre_price, old, parent_id, type_id, description, link_man,
     * mobile, identity, images)：发布二手信息，title/description/link_man 为 Base64 文本。
     * 应答 {"id","add_jifen","add_empiric"}；带图片时等图片上传完(bbsforumpublish)才显示。
     */
    JsonElement usedCreate(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        String title = SeedRecords.requiredText(request, "title");
        String price = money(request, "price", true);
        String prePrice = money(request, "pre_price", false);
        String old = request.optional("old");
        String districtId = request.required("district_id");
        String parentId = request.required("parent_id");
        String typeId = request.required("type_id");
        String description = SeedRecords.text(request, "description");
        String linkMan = SeedRecords.requiredText(request, "link_man");
        String mobile = request.required("mobile");
        if (!MOBILE.matcher(mobile).matches()) {
            throw SeedRecords.bad("请输入正确的手机号");
        }
        int identity = request.intParam("identity", 0);
        if (identity != 0 && identity != 1) {
            throw SeedRecords.bad("参数 identity 应为 0 或 1");
        }
        JsonObject system = store.systemCopy();
        if (districtName(system, districtId).isEmpty()) {
            throw SeedRecords.bad("区域不存在");
        }
        checkSort(system, parentId, typeId);
        JsonArray images = images(request);
        JsonObject item = new JsonObject();
        synchronized (this) {
            item.addProperty("id", nextId++);
        }
        item.addProperty("userid", userid);
        item.addProperty("title", title);
        item.addProperty("price", price);
        item.addProperty("pre_price", prePrice);
        item.addProperty("old", old == null ? "" : old);
        item.addProperty("district_id", districtId);
        item.addProperty("parent_id", parentId);
        item.addProperty("type_id", typeId);
        item.addProperty("description", description == null ? "" : description);
        item.addProperty("link_man", linkMan);
        item.addProperty("mobile", mobile);
        item.addProperty("identity", identity);
        item.addProperty("created", SeedRecords.now());
        item.addProperty("status", images.size() > 0 ? 0 : 1);
        item.add("images", images);
        JsonObject reward = SeedRecords.reward(store, userid, CREATE_JIFEN, CREATE_EMPIRIC);
        item.add("add_jifen", reward.get("add_jifen"));
        item.add("add_empiric", reward.get("add_empiric"));
        synchronized (this) {
            used.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", SeedRecords.str(item, "id"));
        answer.add("add_jifen", reward.get("add_jifen"));
        answer.add("add_empiric", reward.get("add_empiric"));
        return answer;
    }

    /**
     * 图片上传完(bbsforumpublish 任务类型 3)：显示该二手信息。返回的记录里有发布时的奖励。
     */
    synchronized JsonObject publish(String bbsforumid, String replyid, String userid) throws ApiException {
        JsonObject item = find(bbsforumid);
        if (userid != null && !userid.equals(SeedRecords.str(item, "userid"))) {
            throw SeedRecords.bad("不是您发布的信息");
        }
        item.addProperty("status", 1);
        return item.deepCopy();
    }

    private JsonObject find(String id) throws ApiException {
        JsonObject item = SeedRecords.find(used, "id", id);
        if (item == null) {
            throw SeedRecords.bad("二手信息不存在");
        }
        return item;
    }

    /** 金额参数：非负数字，原样保存 */
    static String money(ApiRequest request, String name, boolean required) throws ApiException {
        String value = required ? request.required(name) : request.optional(name);
        if (value == null) {
            return "";
        }
        if (SeedRecords.doubleParam(request, name, 0d) < 0d) {
            throw SeedRecords.bad("参数 " + name + " 不能小于0");
        }
        return value;
    }

    /**
     * 图片参数 images：[{"url","thumb_url","w","h"}]，上传路径换成本服务器地址；没有时为空数组
     */
    static JsonArray images(ApiRequest request) throws ApiException {
        JsonArray result = new JsonArray();
        JsonElement param = SeedRecords.jsonParam(request, "images");
        if (param == null) {
            return result;
        }
        if (!param.isJsonArray()) {
            throw SeedRecords.bad("参数 images 应为图片数组");
        }
        for (JsonElement element : param.getAsJsonArray()) {
            if (!element.isJsonObject() || !element.getAsJsonObject().has("url")) {
                throw SeedRecords.bad("参数 images 的图片缺少 url");
            }
            JsonObject in = element.getAsJsonObject();
            String url = in.get("url").getAsString();
            JsonObject image = new JsonObject();
            image.addProperty("url", SeedRecords.imageUrl(url));
            image.addProperty("thumb_url", SeedRecords.imageUrl(in.has("thumb_url")
                    ? in.get("thumb_url").getAsString() : url));
            image.addProperty("w", SeedRecords.intOf(in, "w"));
            image.addProperty("h", SeedRecords.intOf(in, "h"));
            result.add(image);
        }
        return result;
    }

    /** 系统数据里区域id的名称，没有时为 "" */
    static String districtName(JsonObject system, String districtId) {
        for (JsonElement element : SeedRecords.arrayOf(system, "district")) {
            JsonObject district = element.getAsJsonObject();
            if (districtId.equals(SeedRecords.str(district, "id"))) {
                return SeedRecords.str(district, "name");
            }
        }
        return "";
    }

    /** 分类须是系统二手分类里的一级分类及其二级分类 */
    private static void checkSort(JsonObject system, String parentId, String typeId) throws ApiException {
        for (JsonElement element : SeedRecords.arrayOf(system, "used_sort")) {
            JsonObject sort = element.getAsJsonObject();
            if (parentId.equals(SeedRecords.str(sort, "id"))) {
                for (JsonElement sub : SeedRecords.arrayOf(sort, "sub")) {
                    if (typeId.equals(SeedRecords.str(sub.getAsJsonObject(), "id"))) {
                        return;
                    }
                }
                throw SeedRecords.bad("二级分类不存在");
            }
        }
        throw SeedRecords.bad("分类不存在");
    }
}
