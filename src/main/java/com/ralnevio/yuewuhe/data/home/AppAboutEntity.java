/*
 * Holds the app-level settings and contact details as one Serializable object. These cover the
 * name, description, logo, contact channels, feature flags, display names for points and money,
 * sharing text, server addresses, registration options and a location. Every field is public and
 * most also have a getter and setter, so code may read or write the values either way.
 */
package com.ralnevio.yuewuhe.data.home;

import java.io.Serializable;

public class AppAboutEntity implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * changes to the fields.
	 */
	private static final long serialVersionUID = -92787146416859749L;

	public int id;
	public String name;
	public String description;
	public String logoImageUrl;
	public String phone;
	public String email;
	public String officialWebsite;
	public String address;
	/**
	 * The flag fields are plain ints and stay 0 until they are set.
	 */
	public int balance_flag;
	public int house_flag;
	public int oneyuan_flag;
	public String out_server;
	public String jifen_name;
	public String money_name;
	public String folder;
	public String share_url;
	public String share_content;
	public String server;
	public int register_code_flag;
	/**
	 * Unlike register_code_flag, this registration setting is held as a String.
	 */
	public String register_msg_required;
	/**
	 * Coordinates are kept as text, so they must be parsed to numbers before any calculation.
	 */
	public String latitude;
	public String longitude;

	public int getId() {
		return id;
	}

	/**
	 * The parameter is named iId but simply replaces id.
	 */
	public void setId(int iId) {
		id = iId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLogoImageUrl() {
		return logoImageUrl;
	}

	public void setLogoImageUrl(String logoImageUrl) {
		this.logoImageUrl = logoImageUrl;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getOfficialWebsite() {
		return officialWebsite;
	}

	public void setOfficialWebsite(String officialWebsite) {
		this.officialWebsite = officialWebsite;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * The getters and setters only read and write the matching public field; none of them
	 * validates or converts values.
	 */
	public int getBalance_flag() {
		return balance_flag;
	}

	public void setBalance_flag(int balance_flag) {
		this.balance_flag = balance_flag;
	}
	
	public int getOneyuan_flag() {
		return oneyuan_flag;
	}

	public void setOneyuan_flag(int oneyuan_flag) {
		this.oneyuan_flag = oneyuan_flag;
	}


	public String getJifen_name() {
		return jifen_name;
	}

	public void setJifen_name(String jifen_name) {
		this.jifen_name = jifen_name;
	}

	public String getMoney_name() {
		return money_name;
	}
	
	public void setMoney_name(String money_name) {
		this.money_name = money_name;
	}

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public int getRegister_code_flag() {
		return register_code_flag;
	}

	public void setRegister_code_flag(int register_code_flag) {
		this.register_code_flag = register_code_flag;
	}

	public String getRegister_msg_required() {
		return register_msg_required;
	}

	public void setRegister_msg_required(String register_msg_required) {
		this.register_msg_required = register_msg_required;
	}
	
    public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

}
