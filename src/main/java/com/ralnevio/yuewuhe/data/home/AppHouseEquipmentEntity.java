/*
 * Serializable holder for one equipment item: an id, a title, a flag and two picture values, all
 * kept as Strings.
 */
package com.ralnevio.yuewuhe.data.home;

import java.io.Serializable;

public class AppHouseEquipmentEntity implements Serializable{
	private String id;	
	private String title;	
	private String flag;	
	private String picture0;	
	private String picture1;	

	
	public AppHouseEquipmentEntity(){}
	
	/**
	 * Copy constructor: a null source leaves every field null; otherwise the id, the title and
	 * both pictures are copied through the source's getters.
	 */
	public AppHouseEquipmentEntity(AppHouseEquipmentEntity entity){
		if(entity!=null){
			id=entity.getId();
			title=entity.getTitle();
			picture0=entity.getPicture0();
			picture1=entity.getPicture1();
		}
	}
	
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getPicture0() {
		return picture0;
	}
	public void setPicture0(String picture0) {
		this.picture0 = picture0;
	}
	public String getPicture1() {
		return picture1;
	}
	public void setPicture1(String picture1) {
		this.picture1 = picture1;
	}
	
	
}
