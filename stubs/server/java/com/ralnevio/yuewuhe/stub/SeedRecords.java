package com.ralnevio.yuewuhe.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 替身接口服务器(ApiServer)里论坛、发现、外卖、一元购、配送几组接口共用的小工具：
 * 读各组自己的种子文件 seed/组名.json，分页，Base64 文本参数，图片参数，时间，用户摘要和发布奖励。
 * <p>
 * 约定(与应用 data.helper 里这几组 RequestHelper 一致):
 * <ul>
 * <li>页号 page 从 0 开始，每页 {@link #PAGE_SIZE} 条；</li>
 * <li>标题、内容、备注等自由文本由应用做 Base64(Android Base64.DEFAULT) 后发送；</li>
 * <li>图片参数 images 是 JSON 数组 [{"url":上传路径,"thumb_url":缩略图上传路径,"w":宽,"h":高}]，
 *     上传路径换成 "{base}/img/文件名"(由本服务器的 /img/ 提供)。</li>
 * </ul>
 */
final class SeedRecords {

    /** 列表每页条数 */
    static final int PAGE_SIZE = 10;

    /** 数据里的时间格式 */
    static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** 种子目录的系统属性(可选)，缺省从类路径 /seed/ 读，再从 stubs/server/resources/seed/ 读 */
    static final String SEED_DIR_PROPERTY = "yuewuhe.stub.seed.dir";

    private static final String SEED_FILE_DIR = "stubs/server/resources/seed";

    /** 缩略图宽度 */
    private static final int THUMB_WIDTH = 200;

    private SeedRecords() {
    }

    // ---------------- 种子 ----------------

    /**
     * 读一组接口的种子文件 seed/family.json
     */
    static JsonObject loadSeed(String family) {
        String name = family + ".json";
        String dir = System.getProperty(SEED_DIR_PROPERTY);
        try {
            if (dir != null && !dir.trim().isEmpty()) {
                return read(new FileInputStream(new File(dir.trim(), name)));
            }
            InputStream in = SeedRecords.class.getResourceAsStream("/seed/" + name);
            if (in != null) {
                return read(in);
            }
            return read(new FileInputStream(new File(SEED_FILE_DIR, name)));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + name, e);
        }
    }

    private static JsonObject read(InputStream in) throws IOException {
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        try {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
    }

    /**
     * 种子里的一个对象数组，逐项深拷贝(没有时为空表)
     */
    static List<JsonObject> records(JsonObject seed, String key) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        if (seed.has(key) && seed.get(key).isJsonArray()) {
            for (JsonElement element : seed.getAsJsonArray(key)) {
                list.add(element.getAsJsonObject().deepCopy());
            }
        }
        return list;
    }

    /** 记录列表里 key 的最大整数值(用来接着编号) */
    static int maxId(List<JsonObject> list, String key) {
        int max = 0;
        for (JsonObject record : list) {
            if (record.has(key)) {
                try {
                    max = Math.max(max, Integer.parseInt(record.get(key).getAsString()));
                } catch (NumberFormatException e) {
                    // 非数字编号不参与
                }
            }
        }
        return max;
    }

    /** 按 key 的文本值找记录，没有时为 null */
    static JsonObject find(List<JsonObject> list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject record : list) {
            if (record.has(key) && value.equals(record.get(key).getAsString())) {
                return record;
            }
        }
        return null;
    }

    // ---------------- 分页 ----------------

    /**
     * 第 page 页(从 0 开始)，每页 PAGE_SIZE 条
     */
    static <T> List<T> page(List<T> all, int page) throws ApiException {
        if (page < 0) {
            throw bad("页号不能小于0: " + page);
        }
        int from = page * PAGE_SIZE;
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject item : list) {
            array.add(item);
        }
        return array;
    }

    // ---------------- 参数 ----------------

    /**
     * Base64 文本参数，解码为 UTF-8 文本；没有时为 null，不是 Base64 时 501
     */
    static String text(ApiRequest request, String name) throws ApiException {
        String value = request.optional(name);
        if (value == null) {
            return null;
        }
        try {
            return new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            throw bad("参数 " + name + " 不是 Base64 文本");
        }
    }

    /** 必填的 Base64 文本参数 */
    static String requiredText(ApiRequest request, String name) throws ApiException {
        String value = text(request, name);
        if (value == null || value.isEmpty()) {
            throw bad("缺少参数 " + name);
        }
        return value;
    }

    /** 小数参数，没有时用缺省值，不是数字时 501 */
    static double doubleParam(ApiRequest request, String name, double defaultValue) throws ApiException {
        String value = request.optional(name);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw bad("参数 " + name + " 不是数字: " + value);
        }
    }

    /** 必填整数参数 */
    static int requiredInt(ApiRequest request, String name) throws ApiException {
        request.required(name);
        return request.intParam(name, 0);
    }

    /** JSON 参数(数组或对象)，没有时为 null，格式不对时 501 */
    static JsonElement jsonParam(ApiRequest request, String name) throws ApiException {
        String value = request.optional(name);
        if (value == null) {
            return null;
        }
        try {
            return JsonParser.parseString(value);
        } catch (JsonParseException e) {
            throw bad("参数 " + name + " 不是 JSON");
        }
    }

    /**
     * 图片参数 [{"url","thumb_url","w","h"}] 转为数据里的图片 [{pic,thbpic,pw,ph,tw,th}]；没有时为空数组
     */
    static JsonArray images(ApiRequest request, String name) throws ApiException {
        JsonArray result = new JsonArray();
        JsonElement param = jsonParam(request, name);
        if (param == null) {
            return result;
        }
        if (!param.isJsonArray()) {
            throw bad("参数 " + name + " 应为图片数组");
        }
        for (JsonElement element : param.getAsJsonArray()) {
            if (!element.isJsonObject() || !element.getAsJsonObject().has("url")) {
                throw bad("参数 " + name + " 的图片缺少 url");
            }
            JsonObject in = element.getAsJsonObject();
            String url = in.get("url").getAsString();
            String thumb = in.has("thumb_url") ? in.get("thumb_url").getAsString() : url;
            result.add(image(url, thumb, intOf(in, "w"), intOf(in, "h")));
        }
        return result;
    }

    /** 一张图片：上传路径换成本服务器地址，缩略图按宽 200 等比 */
    static JsonObject image(String url, String thumbUrl, int w, int h) {
        JsonObject image = new JsonObject();
        image.addProperty("pic", imageUrl(url));
        image.addProperty("thbpic", imageUrl(thumbUrl));
        image.addProperty("pw", w);
        image.addProperty("ph", h);
        int tw = w > 0 ? Math.min(w, THUMB_WIDTH) : THUMB_WIDTH;
        image.addProperty("tw", tw);
        image.addProperty("th", w > 0 ? h * tw / w : tw);
        return image;
    }

    /** 上传路径(如 upload/165/share/a.png)在本服务器的地址 {base}/img/a.png */
    static String imageUrl(String uploaded) {
        if (uploaded.startsWith("{base}/") || uploaded.startsWith("http://") || uploaded.startsWith("https://")) {
            return uploaded;
        }
        String name = uploaded.substring(uploaded.lastIndexOf('/') + 1);
        return "{base}/img/" + name;
    }

    /** 图片数组里的 key 字段列表，如 pictures / thb_pictures */
    static JsonArray imageField(JsonArray images, String key) {
        JsonArray result = new JsonArray();
        if (images != null) {
            for (JsonElement element : images) {
                result.add(element.getAsJsonObject().get(key).getAsString());
            }
        }
        return result;
    }

    // ---------------- 时间 ----------------

    static String now() {
        return format(System.currentTimeMillis());
    }

    static String format(long millis) {
        return new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).format(new Date(millis));
    }

    /** 解析 "yyyy-MM-dd HH:mm:ss"(或只有日期)，无法解析时为 -1 */
    static long parseTime(String time) {
        if (time == null || time.trim().isEmpty()) {
            return -1L;
        }
        String pattern = time.trim().length() <= 10 ? "yyyy-MM-dd" : TIME_PATTERN;
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim()).getTime();
        } catch (ParseException e) {
            return -1L;
        }
    }

    // ---------------- 用户 ----------------

    /** 登录用户(userid 必填，不存在时 501) */
    static JsonObject requireUser(StubStore store, ApiRequest request, String name) throws ApiException {
        String userid = request.required(name);
        JsonObject user = store.findUserById(userid);
        if (user == null) {
            throw bad("用户不存在或未登录");
        }
        return user;
    }

    /** 用户在列表里显示的摘要：userid, nickname, headimage, level_pic, medal_pic */
    static JsonObject author(StubStore store, String userid) {
        JsonObject author = new JsonObject();
        author.addProperty("userid", userid);
        synchronized (store) {
            JsonObject user = userid == null ? null : store.findUserById(userid);
            author.addProperty("nickname", user != null && user.has("nickname")
                    ? user.get("nickname").getAsString() : "用户" + userid);
            author.addProperty("headimage", user != null && user.has("headimage")
                    ? user.get("headimage").getAsString() : "{base}/img/head_default.png");
            author.addProperty("level_pic", user != null && user.has("level_pic")
                    ? user.get("level_pic").getAsString() : "");
            author.addProperty("medal_pic", user != null && user.has("medal_pic")
                    ? user.get("medal_pic").getAsString() : "");
        }
        return author;
    }

    /**
     * 发布奖励：把积分(用户记录的 score)和经验(empiric)加到用户身上，返回 {add_jifen, add_empiric}
     */
    static JsonObject reward(StubStore store, String userid, int jifen, int empiric) {
        JsonObject result = new JsonObject();
        synchronized (store) {
            JsonObject user = store.findUserById(userid);
            if (user != null) {
                user.addProperty("score", intOf(user, "score") + jifen);
                user.addProperty("empiric", intOf(user, "empiric") + empiric);
            }
        }
        result.addProperty("add_jifen", jifen);
        result.addProperty("add_empiric", empiric);
        return result;
    }

    /** 用户余额(用户记录的 balance，没有时 0) */
    static double balance(StubStore store, String userid) {
        synchronized (store) {
            JsonObject user = store.findUserById(userid);
            return user == null ? 0d : doubleOf(user, "balance");
        }
    }

    /** 改用户余额(加上 delta，可为负)，返回新余额 */
    static double addBalance(StubStore store, String userid, double delta) {
        synchronized (store) {
            JsonObject user = store.findUserById(userid);
            double value = round2(doubleOf(user, "balance") + delta);
            user.addProperty("balance", value);
            return value;
        }
    }

    // ---------------- JSON 取值 ----------------

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int intOf(JsonObject o, String key) {
        return intOf(o, key, 0);
    }

    /** 整数字段，没有或不是整数时为缺省值 */
    static int intOf(JsonObject o, String key, int defaultValue) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return defaultValue;
        }
        try {
            return o.get(key).getAsInt();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    static double doubleOf(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return 0d;
        }
        try {
            return o.get(key).getAsDouble();
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    static JsonArray arrayOf(JsonObject o, String key) {
        if (o == null || !o.has(key) || !o.get(key).isJsonArray()) {
            return new JsonArray();
        }
        return o.getAsJsonArray(key);
    }

    /** 复制 from 的这些字段到 to(没有的字段不复制) */
    static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            if (from.has(key)) {
                to.add(key, from.get(key).deepCopy());
            }
        }
    }

    static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (value.equals(element.getAsString())) {
                return true;
            }
        }
        return false;
    }

    static void remove(JsonArray array, String value) {
        for (int i = array.size() - 1; i >= 0; i--) {
            if (value.equals(array.get(i).getAsString())) {
                array.remove(i);
            }
        }
    }

    static double round2(double value) {
        return Math.round(value * 100d) / 100d;
    }

    /** 两点距离(米) */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000d;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---------------- 失败 ----------------

    static ApiException bad(String message) {
        return new ApiException(ApiServer.CODE_BAD_REQUEST, message);
    }

    static ApiException conflict(String message) {
        return new ApiException(ApiServer.CODE_CONFLICT, message);
    }
}
