package com.ralnevio.yuewuhe.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 房屋接口(应用 data.helper.HouseRequestHelper)。数据来自种子文件 seed/house.json(小区、房源)，
 * 加上应用发布的房源。区域(district)和配套设施(furniture)取自系统数据(stub-seed.json 的 system)。
 * <p>
 * 带图片发布的房源在图片上传完(bbsforumpublish，任务类型 2)前不显示(status 0)。
 */
class HouseOperations {

    /** 任务类型(应用 enums.TaskType)：房屋 */
    static final int TASK_HOUSE = 2;

    /** 小区列表每页条数 */
    static final int VILLAGE_PAGE_SIZE = 50;

    /** 户型筛选 "5" 表示五室及以上 */
    private static final int ROOM_MANY = 5;

    /** 发布奖励 */
    private static final int CREATE_JIFEN = 3;
    private static final int CREATE_EMPIRIC = 5;

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private final StubStore store;
    private final List<JsonObject> villages;
    private final List<JsonObject> houses;
    private int nextId;

    HouseOperations(StubStore store) {
        this(store, SeedRecords.loadSeed("house"));
    }

    HouseOperations(StubStore store, JsonObject seed) {
        this.store = store;
        villages = SeedRecords.records(seed, "villages");
        houses = SeedRecords.records(seed, "houses");
        nextId = SeedRecords.maxId(houses, "id") + 1;
    }

    // ---------------- 列表 ----------------

    /**
     * houselist(page, userid, max_rent, min_rent, room, hall, identity, rental_type, from，筛选条件空时不限)：
     * 房源列表(HouseListItemBean)，新发布的在前。租金区间含下限不含上限；room 为 5 时是五室及以上；
     * identity/from 为来源(0 个人，1 中介)；rental_type 只筛有出租方式的房源。页号从 0 开始，每页 10 条。
     */
    JsonElement houseList(ApiRequest request) throws ApiException {
        int page = request.intParam("page", 0);
        String userid = request.optional("userid");
        double max = SeedRecords.doubleParam(request, "max_rent", -1d);
        double min = SeedRecords.doubleParam(request, "min_rent", -1d);
        String room = request.optional("room");
        String hall = request.optional("hall");
        String identity = request.optional("identity");
        String from = request.optional("from");
        String rentalType = request.optional("rental_type");
        JsonObject system = store.systemCopy();
        List<JsonObject> matched = new ArrayList<JsonObject>();
        synchronized (this) {
            for (JsonObject house : houses) {
                if (SeedRecords.intOf(house, "status") != 1
                        || (userid != null && !userid.equals(SeedRecords.str(house, "userid")))
                        || (room != null && !roomMatches(house, room))
                        || (hall != null && !hall.equals(SeedRecords.str(house, "hall")))
                        || (identity != null && !identity.equals(SeedRecords.str(house, "from")))
                        || (from != null && !from.equals(SeedRecords.str(house, "from")))
                        || (rentalType != null && !"0".equals(rentalType) && hasRentalType(house)
                                && !rentalType.equals(SeedRecords.str(house, "rental_type")))) {
                    continue;
                }
                double rent = SeedRecords.doubleOf(house, "rent");
                if ((min >= 0d && rent < min) || (max >= 0d && rent >= max)) {
                    continue;
                }
                matched.add(house.deepCopy());
            }
        }
        sortNewest(matched);
        JsonArray result = new JsonArray();
        for (JsonObject house : SeedRecords.page(matched, page)) {
            result.add(listItem(house, system));
        }
        return result;
    }

    private static boolean roomMatches(JsonObject house, String room) {
        if (String.valueOf(ROOM_MANY).equals(room)) {
            return SeedRecords.intOf(house, "room") >= ROOM_MANY;
        }
        return room.equals(SeedRecords.str(house, "room"));
    }

    private static boolean hasRentalType(JsonObject house) {
        String type = SeedRecords.str(house, "rental_type");
        return !type.isEmpty() && !"0".equals(type);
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

    /** 列表项(HouseListItemBean)；address 为 "区域 小区" */
    private JsonObject listItem(JsonObject house, JsonObject system) {
        JsonObject item = new JsonObject();
        item.addProperty("id", SeedRecords.str(house, "id"));
        SeedRecords.copy(house, item, "title", "rent", "room", "housing_area");
        JsonArray images = SeedRecords.arrayOf(house, "images");
        item.addProperty("image", images.size() > 0
                ? SeedRecords.str(images.get(0).getAsJsonObject(), "thumb_url") : "");
        JsonObject village = village(SeedRecords.str(house, "village_id"));
        String district = village == null ? ""
                : UsedOperations.districtName(system, SeedRecords.str(village, "district_id"));
        String name = village == null ? "" : SeedRecords.str(village, "name");
        item.addProperty("address", (district + " " + name).trim());
        return item;
    }

    /**
     * 收藏列表里的一项(HouseListItemBean)，不存在或未发布时为 null
     */
    JsonObject item(String id) {
        JsonObject system = store.systemCopy();
        synchronized (this) {
            JsonObject house = SeedRecords.find(houses, "id", id);
            return house == null || SeedRecords.intOf(house, "status") != 1 ? null : listItem(house, system);
        }
    }

    // ---------------- 详情 ----------------

    /**
     * housedetail(id, page)：房源详情(HouseDetailBean)：房源、图片、全部配套设施(flag 1 有，0 没有)，
     * 以及第 page 页(从 0 开始，每页 10 条)其他房源(同小区的在前)。请求里没有用户，collect_flag 为 "0"。
     */
    JsonElement houseDetail(ApiRequest request) throws ApiException {
        String id = request.required("id");
        int page = request.intParam("page", 0);
        JsonObject system = store.systemCopy();
        synchronized (this) {
            JsonObject house = find(id);
            if (SeedRecords.intOf(house, "status") != 1) {
                throw SeedRecords.bad("房源还未发布");
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("id", SeedRecords.str(house, "id"));
            SeedRecords.copy(house, detail, "userid", "title", "rent", "room", "hall", "bathroom", "housing_area",
                    "the_floor", "highest_floor", "orientation", "renovation_type", "housing_type", "bet", "pay",
                    "rental_type", "from", "village_id", "description", "link_man", "mobile", "created", "images");
            JsonObject village = village(SeedRecords.str(house, "village_id"));
            detail.addProperty("village", village == null ? "" : SeedRecords.str(village, "name"));
            detail.addProperty("district", village == null ? ""
                    : UsedOperations.districtName(system, SeedRecords.str(village, "district_id")));
            detail.addProperty("address", village == null ? "" : SeedRecords.str(village, "address"));
            detail.addProperty("collect_flag", "0");
            JsonArray has = SeedRecords.arrayOf(house, "equipment");
            JsonArray equipment = new JsonArray();
            for (JsonElement element : SeedRecords.arrayOf(system, "furniture")) {
                JsonObject furniture = element.getAsJsonObject();
                boolean owned = SeedRecords.contains(has, SeedRecords.str(furniture, "id"));
                JsonObject bean = new JsonObject();
                bean.addProperty("name", SeedRecords.str(furniture, "title"));
                bean.addProperty("picture", SeedRecords.str(furniture, owned ? "picture1" : "picture0"));
                bean.addProperty("flag", owned ? "1" : "0");
                equipment.add(bean);
            }
            detail.add("equipment", equipment);

            final String villageId = SeedRecords.str(house, "village_id");
            List<JsonObject> others = new ArrayList<JsonObject>();
            for (JsonObject other : houses) {
                if (other != house && SeedRecords.intOf(other, "status") == 1) {
                    others.add(other);
                }
            }
            sortNewest(others);
            Collections.sort(others, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    boolean sameA = villageId.equals(SeedRecords.str(a, "village_id"));
                    boolean sameB = villageId.equals(SeedRecords.str(b, "village_id"));
                    return sameA == sameB ? 0 : sameA ? -1 : 1;
                }
            });
            JsonArray list = new JsonArray();
            for (JsonObject other : SeedRecords.page(others, page)) {
                list.add(listItem(other, system));
            }
            detail.add("houses", list);
            return detail;
        }
    }

    // ---------------- 小区 ----------------

    /**
     * villagelist(page, keyword 可选)：小区列表(HouseVillageBean)，按名称关键字筛选。页号从 0 开始，每页 50 条。
     */
    JsonElement villageList(ApiRequest request) throws ApiException {
        int page = request.intParam("page", 0);
        if (page < 0) {
            throw SeedRecords.bad("页号不能小于0: " + page);
        }
        String keyword = request.optional("keyword");
        JsonObject system = store.systemCopy();
        List<JsonObject> matched = new ArrayList<JsonObject>();
        synchronized (this) {
            for (JsonObject village : villages) {
                if (keyword == null || SeedRecords.str(village, "name").toLowerCase(Locale.ROOT)
                        .contains(keyword.toLowerCase(Locale.ROOT))) {
                    matched.add(village);
                }
            }
            JsonArray result = new JsonArray();
            for (int i = page * VILLAGE_PAGE_SIZE; i < matched.size() && i < (page + 1) * VILLAGE_PAGE_SIZE; i++) {
                JsonObject village = matched.get(i);
                JsonObject bean = new JsonObject();
                bean.addProperty("id", SeedRecords.str(village, "id"));
                bean.addProperty("name", SeedRecords.str(village, "name"));
                bean.addProperty("district",
                        UsedOperations.districtName(system, SeedRecords.str(village, "district_id")));
                result.add(bean);
            }
            return result;
        }
    }

    // ---------------- 发布 ----------------

    /**
     * housecreate(userid, title, village_id, rent, room, hall, bathroom, description, bet, pay, orientation,
     * renovation_type, housing_type, housing_area, the_floor, highest_floor, equipment, type, link_man, mobile,
     * from, rental_type, images)：发布房源，title/description/link_man 为 Base64 文本，equipment 为设施id数组。
     * 应答 {"id","add_jifen","add_empiric"}；带图片时等图片上传完(bbsforumpublish)才显示。
     */
    JsonElement houseCreate(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        String title = SeedRecords.requiredText(request, "title");
        String villageId = request.required("village_id");
        String rent = UsedOperations.money(request, "rent", true);
        String room = request.required("room");
        String description = SeedRecords.requiredText(request, "description");
        String linkMan = SeedRecords.requiredText(request, "link_man");
        String mobile = request.required("mobile");
        if (!MOBILE.matcher(mobile).matches()) {
            throw SeedRecords.bad("请输入正确的手机号");
        }
        for (String name : new String[] {"hall", "bathroom", "bet", "pay", "housing_area", "the_floor",
                "highest_floor"}) {
            if (SeedRecords.doubleParam(request, name, 0d) < 0d) {
                throw SeedRecords.bad("参数 " + name + " 不能小于0");
            }
        }
        JsonObject system = store.systemCopy();
        JsonArray equipment = equipment(request, system);
        JsonArray images = UsedOperations.images(request);
        synchronized (this) {
            if (village(villageId) == null) {
                throw SeedRecords.bad("小区不存在");
            }
        }
        JsonObject house = new JsonObject();
        synchronized (this) {
            house.addProperty("id", nextId++);
        }
        house.addProperty("userid", userid);
        house.addProperty("title", title);
        house.addProperty("village_id", villageId);
        house.addProperty("rent", rent);
        house.addProperty("room", room);
        for (String name : new String[] {"hall", "bathroom", "bet", "pay", "orientation", "renovation_type",
                "housing_type", "housing_area", "the_floor", "highest_floor", "type", "from", "rental_type"}) {
            String value = request.optional(name);
            house.addProperty(name, value == null ? "" : value);
        }
        house.add("equipment", equipment);
        house.addProperty("description", description);
        house.addProperty("link_man", linkMan);
        house.addProperty("mobile", mobile);
        house.addProperty("created", SeedRecords.now());
        house.addProperty("status", images.size() > 0 ? 0 : 1);
        house.add("images", images);
        JsonObject reward = SeedRecords.reward(store, userid, CREATE_JIFEN, CREATE_EMPIRIC);
        house.add("add_jifen", reward.get("add_jifen"));
        house.add("add_empiric", reward.get("add_empiric"));
        synchronized (this) {
            houses.add(house);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", SeedRecords.str(house, "id"));
        answer.add("add_jifen", reward.get("add_jifen"));
        answer.add("add_empiric", reward.get("add_empiric"));
        return answer;
    }

    /** 设施参数 equipment：系统设施id数组，没有时为空数组 */
    private static JsonArray equipment(ApiRequest request, JsonObject system) throws ApiException {
        JsonArray result = new JsonArray();
        JsonElement param = SeedRecords.jsonParam(request, "equipment");
        if (param == null) {
            return result;
        }
        if (!param.isJsonArray()) {
            throw SeedRecords.bad("参数 equipment 应为设施id数组");
        }
        JsonArray known = new JsonArray();
        for (JsonElement element : SeedRecords.arrayOf(system, "furniture")) {
            known.add(SeedRecords.str(element.getAsJsonObject(), "id"));
        }
        for (JsonElement element : param.getAsJsonArray()) {
            String id = element.getAsString();
            if (!SeedRecords.contains(known, id)) {
                throw SeedRecords.bad("设施不存在: " + id);
            }
            if (!SeedRecords.contains(result, id)) {
                result.add(id);
            }
        }
        return result;
    }

    /**
     * 图片上传完(bbsforumpublish 任务类型 2)：显示该房源。返回的记录里有发布时的奖励。
     */
    synchronized JsonObject publish(String bbsforumid, String replyid, String userid) throws ApiException {
        JsonObject house = find(bbsforumid);
        if (userid != null && !userid.equals(SeedRecords.str(house, "userid"))) {
            throw SeedRecords.bad("不是您发布的信息");
        }
        house.addProperty("status", 1);
        return house.deepCopy();
    }

    private JsonObject find(String id) throws ApiException {
        JsonObject house = SeedRecords.find(houses, "id", id);
        if (house == null) {
            throw SeedRecords.bad("房源不存在");
        }
        return house;
    }

    private JsonObject village(String id) {
        return SeedRecords.find(villages, "id", id);
    }
}
