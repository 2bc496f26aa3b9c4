package com.ralnevio.yuewuhe.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 收货地址接口(应用 data.helper.AddressRequestHelper)：列表、新增、修改、删除、设默认。
 * 数据来自种子文件 seed/address.json(没有时为空)，加上应用提交的地址。每个用户至多一个默认地址
 * (default_flag "1")；用户的第一个地址自动成为默认，删除默认地址后最早的另一个成为默认。
 */
class AddressOperations {

    private static final Pattern PHONE = Pattern.compile("1\\d{10}|\\d{3,4}-?\\d{7,8}");

    private final StubStore store;
    private final List<JsonObject> addresses;
    private int nextId;

    AddressOperations(StubStore store) {
        this(store, SeedRecords.loadSeed("address"));
    }

    AddressOperations(StubStore store, JsonObject seed) {
        this.store = store;
        addresses = SeedRecords.records(seed, "addresses");
        nextId = SeedRecords.maxId(addresses, "address_id") + 1;
    }

    /**
     * addresslist(userid)：用户的地址(AddressBean)，默认地址在前，其余按添加先后
     */
    synchronized JsonElement addressList(ApiRequest request) throws ApiException {
        String userid = userid(request);
        JsonArray array = new JsonArray();
        for (JsonObject address : mine(userid)) {
            if ("1".equals(SeedRecords.str(address, "default_flag"))) {
                array.add(address.deepCopy());
            }
        }
        for (JsonObject address : mine(userid)) {
            if (!"1".equals(SeedRecords.str(address, "default_flag"))) {
                array.add(address.deepCopy());
            }
        }
        return array;
    }

    /**
     * addressadd(userid, contact, mobile, province, city, district, 它们的 province_id, city_id, district_id 可选,
     * address, zipcode 可选, default_flag)：
     * 新增地址，应答该地址
     */
    synchronized JsonElement addressAdd(ApiRequest request) throws ApiException {
        String userid = userid(request);
        JsonObject address = new JsonObject();
        address.addProperty("address_id", String.valueOf(nextId++));
        address.addProperty("userId", Integer.parseInt(userid));
        fill(address, request);
        boolean first = mine(userid).isEmpty();
        addresses.add(address);
        if (first || request.intParam("default_flag", 0) == 1) {
            makeDefault(userid, address);
        } else {
            address.addProperty("default_flag", "0");
        }
        return address.deepCopy();
    }

    /**
     * addressupdate(userid, address_id, 其余同 addressadd)：修改地址，应答该地址
     */
    synchronized JsonElement addressUpdate(ApiRequest request) throws ApiException {
        String userid = userid(request);
        JsonObject address = myAddress(userid, request);
        fill(address, request);
        if (request.intParam("default_flag", 0) == 1) {
            makeDefault(userid, address);
        }
        return address.deepCopy();
    }

    /**
     * addressdelete(userid, address_id)
     */
    synchronized JsonElement addressDelete(ApiRequest request) throws ApiException {
        String userid = userid(request);
        JsonObject address = myAddress(userid, request);
        addresses.remove(address);
        if ("1".equals(SeedRecords.str(address, "default_flag"))) {
            List<JsonObject> rest = mine(userid);
            if (!rest.isEmpty()) {
                makeDefault(userid, rest.get(0));
            }
        }
        return new JsonPrimitive("删除成功");
    }

    /**
     * addressdefault(userid, address_id)：设为默认地址
     */
    synchronized JsonElement addressDefault(ApiRequest request) throws ApiException {
        String userid = userid(request);
        makeDefault(userid, myAddress(userid, request));
        return new JsonPrimitive("设置成功");
    }

    private String userid(ApiRequest request) throws ApiException {
        return SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
    }

    private List<JsonObject> mine(String userid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject address : addresses) {
            if (userid.equals(SeedRecords.str(address, "userId"))) {
                list.add(address);
            }
        }
        return list;
    }

    private JsonObject myAddress(String userid, ApiRequest request) throws ApiException {
        String id = request.required("address_id");
        for (JsonObject address : mine(userid)) {
            if (id.equals(SeedRecords.str(address, "address_id"))) {
                return address;
            }
        }
        throw SeedRecords.bad("地址不存在");
    }

    private void makeDefault(String userid, JsonObject target) {
        for (JsonObject address : mine(userid)) {
            address.addProperty("default_flag", address == target ? "1" : "0");
        }
    }

    /** 校验并写入地址字段 */
    private static void fill(JsonObject address, ApiRequest request) throws ApiException {
        String contact = request.required("contact");
        String mobile = request.required("mobile");
        if (!PHONE.matcher(mobile).matches()) {
            throw SeedRecords.bad("请输入正确的手机号码");
        }
        address.addProperty("contact", contact);
        address.addProperty("mobile", mobile);
        address.addProperty("province", request.required("province"));
        address.addProperty("province_id", request.optional("province_id"));
        address.addProperty("city", request.required("city"));
        address.addProperty("city_id", request.optional("city_id"));
        address.addProperty("district", request.required("district"));
        address.addProperty("district_id", request.optional("district_id"));
        address.addProperty("address", request.required("address"));
        String zipcode = request.optional("zipcode");
        address.addProperty("zipcode", zipcode == null ? "" : zipcode);
    }
}
