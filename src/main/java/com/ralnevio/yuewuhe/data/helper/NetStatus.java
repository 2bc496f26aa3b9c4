package com.ralnevio.yuewuhe.data.helper;

/**
 * 一次请求的结果，由 HttpHelper 放在 Message.obj 里发给调用方的 Handler。
 * <ul>
 * <li>info：返回码，"500" 成功，"501"/"502"... 服务器返回的失败码，"-1" 无网络，"-2" 请求失败(连不上/应答无法解析)</li>
 * <li>reponseTag：发请求时的任务号(uiRequestType)</li>
 * <li>json：服务器应答的完整 JSON 文本 {"code":..,"msg":..}；请求失败时是本地生成的同格式文本</li>
 * <li>object：成功时是 beanClass 解析出的对象(没有 beanClass 时是 msg 的文本)，失败时是错误信息文本</li>
 * </ul>
 */
public class NetStatus {

	public String info;

	public int reponseTag;

	public String json;

	public Object object;

	public NetStatus() {
	}

	public NetStatus(String info, int reponseTag, String json, Object object) {
		this.info = info;
		this.reponseTag = reponseTag;
		this.json = json;
		this.object = object;
	}

	public boolean isSuccess() {
		return "500".equals(info);
	}

	@Override
	public String toString() {
		return "NetStatus [info=" + info + ", reponseTag=" + reponseTag + ", json=" + json + "]";
	}
}
