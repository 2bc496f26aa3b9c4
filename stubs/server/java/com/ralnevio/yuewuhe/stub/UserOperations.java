package com.ralnevio.yuewuhe.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.regex.Pattern;

/**
 * 用户接口(应用 data.helper.UserRemoteRequestHelper)。密码参数都是 md5 后的小写十六进制。
 * 验证码类型 code_type: 1 注册，2 找回密码，3 更换手机号。
 */
class UserOperations {

    static final String TYPE_REGISTER = "1";
    static final String TYPE_RESET_PASSWORD = "2";
    static final String TYPE_RESET_MOBILE = "3";

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private final StubStore store;

    UserOperations(StubStore store) {
        this.store = store;
    }

    /**
     * memberlogin(username, userpass)：用户名或手机号登录，返回用户资料(LoginBean)
     */
    JsonElement memberLogin(ApiRequest request) throws ApiException {
        String username = request.required("username");
        String userpass = request.required("userpass");
        JsonObject user = store.findUserByLoginName(username);
        if (user == null) {
            throw new ApiException(ApiServer.CODE_BAD_REQUEST, "用户不存在");
        }
        if (!userpass.equalsIgnoreCase(user.get("password").getAsString())) {
            throw new ApiException(ApiServer.CODE_BAD_REQUEST, "密码错误");
        }
        return store.profile(user);
    }

    /**
     * memberregister(username=手机号, userpass, validate_code, invite_code 可选)：
     * 用注册验证码注册，返回新用户资料(LoginBean)
     */
    JsonElement memberRegister(ApiRequest request) throws ApiException {
        String mobile = mobile(request, "username");
        String userpass = request.required("userpass");
        String code = request.required("validate_code");
        String inviteCode = request.optional("invite_code");
        synchronized (store) {
            if (store.findUserByMobile(mobile) != null) {
                throw new ApiException(ApiServer.CODE_CONFLICT, "该手机号已注册");
            }
            if (!store.checkCode(mobile, TYPE_REGISTER, code, System.currentTimeMillis())) {
                throw new ApiException(ApiServer.CODE_BAD_REQUEST, "验证码错误或已过期");
            }
            String invitedBy = null;
            if (inviteCode != null) {
                JsonObject inviter = store.findUserByInviteCode(inviteCode);
                if (inviter == null) {
                    throw new ApiException(ApiServer.CODE_BAD_REQUEST, "邀请码无效");
                }
                invitedBy = inviter.get("id").getAsString();
            }
            JsonObject user = store.addUser(mobile, userpass, invitedBy);
            store.consumeCode(mobile);
            return store.profile(user);
        }
    }

    /**
     * requestmsgcode(mobile, code_type)：发短信验证码(打印在服务器控制台，StubStore.lastCode 可取)
     */
    JsonElement requestMsgCode(ApiRequest request) throws ApiException {
        return sendCode(request, "短信");
    }

    /**
     * requestvoicecode(mobile, code_type)：发语音验证码，规则同短信
     */
    JsonElement requestVoiceCode(ApiRequest request) throws ApiException {
        return sendCode(request, "语音");
    }

    private JsonElement sendCode(ApiRequest request, String channel) throws ApiException {
        String mobile = mobile(request, "mobile");
        String type = request.required("code_type");
        synchronized (store) {
            boolean registered = store.findUserByMobile(mobile) != null;
            if (TYPE_REGISTER.equals(type)) {
                if (registered) {
                    throw new ApiException(ApiServer.CODE_CONFLICT, "该手机号已注册");
                }
            } else if (TYPE_RESET_PASSWORD.equals(type)) {
                if (!registered) {
                    throw new ApiException(ApiServer.CODE_BAD_REQUEST, "该手机号未注册");
                }
            } else if (TYPE_RESET_MOBILE.equals(type)) {
                if (registered) {
                    throw new ApiException(ApiServer.CODE_CONFLICT, "该手机号已被使用");
                }
            } else {
                throw new ApiException(ApiServer.CODE_BAD_REQUEST, "验证码类型错误: " + type);
            }
            StubStore.SmsCode code = store.newCode(mobile, type, System.currentTimeMillis());
            if (code == null) {
                throw new ApiException(ApiServer.CODE_CONFLICT, "验证码已发送，请60秒后再试");
            }
            System.out.println("[stub-sms] " + channel + "验证码 " + mobile + " (type " + type + "): " + code.code);
        }
        return new JsonPrimitive(channel + "验证码已发送");
    }

    /**
     * validatemsgcode(mobile, validate_code)：校验验证码，通过后该手机号可在有效期内重置密码
     */
    JsonElement validateMsgCode(ApiRequest request) throws ApiException {
        String mobile = mobile(request, "mobile");
        String code = request.required("validate_code");
        long now = System.currentTimeMillis();
        synchronized (store) {
            StubStore.SmsCode smsCode = store.code(mobile);
            if (smsCode == null) {
                throw new ApiException(ApiServer.CODE_BAD_REQUEST, "请先获取验证码");
            }
            if (!store.checkCode(mobile, null, code, now)) {
                throw new ApiException(ApiServer.CODE_BAD_REQUEST, "验证码错误或已过期");
            }
            store.markVerified(smsCode, now);
        }
        return new JsonPrimitive("验证成功");
    }

    /**
     * resetpassword(mobile, new_pass)：找回密码，手机号须先用找回密码验证码通过 validatemsgcode
     */
    JsonElement resetPassword(ApiRequest request) throws ApiException {
        String mobile = mobile(request, "mobile");
        String newPass = request.required("new_pass");
        synchronized (store) {
            JsonObject user = store.findUserByMobile(mobile);
            if (user == null) {
                throw new ApiException(ApiServer.CODE_BAD_REQUEST, "该手机号未注册");
            }
            if (!store.isVerified(mobile, TYPE_RESET_PASSWORD, System.currentTimeMillis())) {
                throw new ApiException(ApiServer.CODE_BAD_REQUEST, "请先验证手机号");
            }
            user.addProperty("password", newPass.toLowerCase());
            store.consumeCode(mobile);
        }
        return new JsonPrimitive("密码已重置");
    }

    /**
     * changepassword(userid, old_pass, new_pass)：修改密码
     */
    JsonElement changePassword(ApiRequest request) throws ApiException {
        String userid = request.required("userid");
        String oldPass = request.required("old_pass");
        String newPass = request.required("new_pass");
        synchronized (store) {
            JsonObject user = store.findUserById(userid);
            if (user == null) {
                throw new ApiException(ApiServer.CODE_BAD_REQUEST, "用户不存在");
            }
            if (!oldPass.equalsIgnoreCase(user.get("password").getAsString())) {
                throw new ApiException(ApiServer.CODE_BAD_REQUEST, "原密码错误");
            }
            user.addProperty("password", newPass.toLowerCase());
        }
        return new JsonPrimitive("密码已修改");
    }

    /**
     * resetmobile(userid, mobile, msgcode)：用更换手机号验证码把用户手机号(及用户名)改为新号码
     */
    JsonElement resetMobile(ApiRequest request) throws ApiException {
        String userid = request.required("userid");
        String mobile = mobile(request, "mobile");
        String code = request.required("msgcode");
        synchronized (store) {
            JsonObject user = store.findUserById(userid);
            if (user == null) {
                throw new ApiException(ApiServer.CODE_BAD_REQUEST, "用户不存在");
            }
            JsonObject owner = store.findUserByMobile(mobile);
            if (owner != null && owner != user) {
                throw new ApiException(ApiServer.CODE_CONFLICT, "该手机号已被使用");
            }
            if (!store.checkCode(mobile, TYPE_RESET_MOBILE, code, System.currentTimeMillis())) {
                throw new ApiException(ApiServer.CODE_BAD_REQUEST, "验证码错误或已过期");
            }
            String oldMobile = user.has("mobile") ? user.get("mobile").getAsString() : null;
            if (oldMobile != null && user.has("username") && oldMobile.equals(user.get("username").getAsString())) {
                user.addProperty("username", mobile);
            }
            user.addProperty("mobile", mobile);
            store.consumeCode(mobile);
        }
        return new JsonPrimitive("手机号已修改");
    }

    /**
     * memberupdate(userid, nickname, sex, city 可选)：修改个人资料，返回新的用户资料(LoginBean)
     */
    JsonElement memberUpdate(ApiRequest request) throws ApiException {
        String userid = request.required("userid");
        String nickname = request.required("nickname").trim();
        String sex = request.required("sex");
        String city = request.optional("city");
        if (nickname.isEmpty() || nickname.length() > 16) {
            throw new ApiException(ApiServer.CODE_BAD_REQUEST, "昵称为1-16个字");
        }
        if (!"0".equals(sex) && !"1".equals(sex) && !"2".equals(sex)) {
            throw new ApiException(ApiServer.CODE_BAD_REQUEST, "性别错误: " + sex);
        }
        synchronized (store) {
            JsonObject user = store.findUserById(userid);
            if (user == null) {
                throw new ApiException(ApiServer.CODE_BAD_REQUEST, "用户不存在");
            }
            user.addProperty("nickname", nickname);
            user.addProperty("sex", Integer.parseInt(sex));
            user.addProperty("city", city == null ? "" : city.trim());
            return store.profile(user);
        }
    }

    private static String mobile(ApiRequest request, String name) throws ApiException {
        String mobile = request.required(name);
        if (!MOBILE.matcher(mobile).matches()) {
            throw new ApiException(ApiServer.CODE_BAD_REQUEST, "请输入正确的手机号");
        }
        return mobile;
    }
}
