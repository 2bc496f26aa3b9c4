/*
 * Models one job posting and converts a JSON array reply into a List of RecruitBean via parser,
 * leaving the receiving instance untouched. Its private fields have getters only, so Gson
 * reflection or deserialization sets them.
 */
package com.ralnevio.yuewuhe.data.recruit;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnevio.yuewuhe.data.BaseBean;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 招聘信息列表的一项（首页招聘模块、招聘列表 joblist）。随首页数据 HomeResultBean 序列化缓存，所以实现 Serializable。
 */
public class RecruitBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = -8160741285513408671L;

	/**
	 * 招聘信息id
	 */
	private String id;
	/**
	 * 职位名称
	 */
	private String title;
	/**
	 * 招聘单位
	 */
	private String company;
	/**
	 * 工作地址
	 */
	private String address;
	/**
	 * 配图
	 */
	private String image;
	/**
	 * 置顶：0否
	 */
	private int isTop;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCompany() {
		return company;
	}

	public String getAddress() {
		return address;
	}

	public String getImage() {
		return image;
	}

	/**
	 * An absent isTop key leaves the int at 0, which reads the same as an explicit not-pinned
	 * value.
	 */
	public int getIsTop() {
		return isTop;
	}

	/**
	 * 列表应答 "[{...}]": 返回 List<RecruitBean>, 本对象不变; null、""、"[]" 或不以 "[{" 开头时返回 null
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T> T parser(T t) {
		List<RecruitBean> list = null;
		// Null, "" and "[]" all end with null, so an empty job list reaches callers as null, not
		// as an empty List.
		if (t == null || t.equals("[]") || t.equals("")) {
		} else {
			String result = t.toString();
			// Parsing needs the exact "[{" prefix. The anonymous TypeToken subclass captures
			// List<RecruitBean> so Gson creates RecruitBean elements, and malformed JSON throws
			// JsonSyntaxException.
			if (result.startsWith("[{")) {
				Type type = new TypeToken<List<RecruitBean>>() {
				}.getType();
				list = new Gson().fromJson(result, type);
			}
		}
		return (T) list;
	}
}
