package com.ralnevio.yuewuhe.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 替身接口服务器(ApiServer)持有的数据：种子文件 stub-seed.json 的内容加上应用提交的数据。
 * 所有读写都在这个对象上同步。
 */
public class StubStore {

    /** 种子文件路径的系统属性 */
    public static final String SEED_PROPERTY = "yuewuhe.stub.seed";

    private static final String SEED_RESOURCE = "/stub-seed.json";
    private static final String SEED_FILE = "stubs/server/resources/stub-seed.json";

    /** 验证码有效期 */
    static final long CODE_VALID_MILLIS = 10 * 60 * 1000L;
    /** 同一手机号两次请求验证码的最短间隔 */
    static final long CODE_INTERVAL_MILLIS = 60 * 1000L;

    private final JsonObject system;
    private final JsonObject newUserTemplate;
    private final List<JsonObject> users = new ArrayList<JsonObject>();
    private final Map<String, SmsCode> codes = new HashMap<String, SmsCode>();
    private final Map<String, SmsCode> verified = new HashMap<String, SmsCode>();
    private final Map<String, Integer> adViews = new HashMap<String, Integer>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId;

    /**
     * 一条短信/语音验证码
     */
    static class SmsCode {
        final String mobile;
        final String type;
        final String code;
        final long time;

        SmsCode(String mobile, String type, String code, long time) {
            this.mobile = mobile;
            this.type = type;
            this.code = code;
            this.time = time;
        }
    }

    public StubStore(JsonObject seed) {
        system = seed.has("system") ? seed.getAsJsonObject("system").deepCopy() : new JsonObject();
        newUserTemplate = seed.has("new_user") ? seed.getAsJsonObject("new_user").deepCopy() : new JsonObject();
        int maxId = 0;
        if (seed.has("users")) {
            for (JsonElement element : seed.getAsJsonArray("users")) {
                JsonObject user = element.getAsJsonObject().deepCopy();
                users.add(user);
                maxId = Math.max(maxId, Integer.parseInt(user.get("id").getAsString()));
            }
        }
        nextUserId = maxId + 1;
    }

    // ---------------- 种子 ----------------

    public static StubStore loadDefaultSeed() {
        String path = System.getProperty(SEED_PROPERTY);
        if (path != null && !path.trim().isEmpty()) {
            return loadSeedFile(path.trim());
        }
        InputStream in = StubStore.class.getResourceAsStream(SEED_RESOURCE);
        if (in != null) {
            return load(in, SEED_RESOURCE);
        }
        return loadSeedFile(SEED_FILE);
    }

    public static StubStore loadSeedFile(String path) {
        try {
            return load(new FileInputStream(new File(path)), path);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + path, e);
        }
    }

    private static StubStore load(InputStream in, String name) {
        try {
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            try {
                return new StubStore(JsonParser.parseReader(reader).getAsJsonObject());
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + name, e);
        }
    }

    // ---------------- 系统数据 ----------------

    synchronized JsonObject systemCopy() {
        return system.deepCopy();
    }

    /** 记录一次启动广告展示 */
    synchronized void countAdView(String adid) {
        Integer count = adViews.get(adid);
        adViews.put(adid, count == null ? 1 : count + 1);
    }

    /** 启动广告被展示的次数(应用请求 systeminfo 时带上的 adid) */
    public synchronized int adViews(String adid) {
        Integer count = adViews.get(adid);
        return count == null ? 0 : count;
    }

    // ---------------- 用户 ----------------

    synchronized JsonObject findUserById(String id) {
        for (JsonObject user : users) {
            if (id.equals(user.get("id").getAsString())) {
                return user;
            }
        }
        return null;
    }

    synchronized JsonObject findUserByMobile(String mobile) {
        for (JsonObject user : users) {
            if (user.has("mobile") && mobile.equals(user.get("mobile").getAsString())) {
                return user;
            }
        }
        return null;
    }

    /** 按用户名或手机号找用户 */
    synchronized JsonObject findUserByLoginName(String name) {
        for (JsonObject user : users) {
            if ((user.has("username") && name.equals(user.get("username").getAsString()))
                    || (user.has("mobile") && name.equals(user.get("mobile").getAsString()))) {
                return user;
            }
        }
        return null;
    }

    synchronized JsonObject findUserByInviteCode(String inviteCode) {
        for (JsonObject user : users) {
            if (user.has("invite_code") && inviteCode.equalsIgnoreCase(user.get("invite_code").getAsString())) {
                return user;
            }
        }
        return null;
    }

    /**
     * 新建用户：新用户模板加上手机号、密码，昵称为手机号
     */
    synchronized JsonObject addUser(String mobile, String password, String invitedBy) {
        JsonObject user = newUserTemplate.deepCopy();
        String id = String.valueOf(nextUserId++);
        user.addProperty("id", id);
        user.addProperty("username", mobile);
        user.addProperty("mobile", mobile);
        user.addProperty("password", password.toLowerCase());
        user.addProperty("nickname", mobile);
        user.addProperty("invite_code", "YW" + id);
        if (invitedBy != null) {
            user.addProperty("invited_by", invitedBy);
        }
        users.add(user);
        return user;
    }

    public synchronized int userCount() {
        return users.size();
    }

    /** 用户的资料(不含密码)，即登录接口返回的内容 */
    synchronized JsonObject profile(JsonObject user) {
        JsonObject profile = user.deepCopy();
        profile.remove("password");
        return profile;
    }

    // ---------------- 验证码 ----------------

    /**
     * 生成并保存一个6位验证码；距上次请求不足60秒时返回 null
     */
    synchronized SmsCode newCode(String mobile, String type, long now) {
        SmsCode last = codes.get(mobile);
        if (last != null && now - last.time < CODE_INTERVAL_MILLIS) {
            return null;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        SmsCode smsCode = new SmsCode(mobile, type, code, now);
        codes.put(mobile, smsCode);
        return smsCode;
    }

    /**
     * 验证码是否正确且未过期；type 为 null 时不限类型
     */
    synchronized boolean checkCode(String mobile, String type, String code, long now) {
        SmsCode smsCode = codes.get(mobile);
        return smsCode != null && smsCode.code.equals(code) && now - smsCode.time <= CODE_VALID_MILLIS
                && (type == null || type.equals(smsCode.type));
    }

    synchronized SmsCode code(String mobile) {
        return codes.get(mobile);
    }

    synchronized void consumeCode(String mobile) {
        codes.remove(mobile);
        verified.remove(mobile);
    }

    /** 记下手机号已通过验证码验证 */
    synchronized void markVerified(SmsCode smsCode, long now) {
        verified.put(smsCode.mobile, new SmsCode(smsCode.mobile, smsCode.type, smsCode.code, now));
    }

    /** 手机号是否在有效期内通过了该类型验证码的验证 */
    synchronized boolean isVerified(String mobile, String type, long now) {
        SmsCode smsCode = verified.get(mobile);
        return smsCode != null && type.equals(smsCode.type) && now - smsCode.time <= CODE_VALID_MILLIS;
    }

    /** 最近发给该手机号的验证码(短信的替身：测试和控制台用它代替收短信)，没有时为 null */
    public synchronized String lastCode(String mobile) {
        SmsCode smsCode = codes.get(mobile);
        return smsCode == null ? null : smsCode.code;
    }
}
