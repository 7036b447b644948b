/*
 * Holds one notice in a message list: id, title, content, creation time and a read flag, all as
 * strings.
 */
package com.dalbetia.trainticket.entity;

/**
 * 消息列表实体类
 */
public class SysMessage {
	/**
	 * Unlike most entities here, this class does not implement Serializable, so it cannot be
	 * written with Java serialization as it stands.
	 */
	private String id;
	private String notice_name;         //通知的标题 
	private String notice_content;  //通知内容
	private String notice_time;  //通知创建时间
	/**
	 * Kept as a String rather than a boolean. Callers must compare it against whatever text the
	 * data source uses.
	 */
	private String isRead;
	
	
	public String getId() {
		return id;
	}
	public String getIsRead() {
		return isRead;
	}
	public String getNotice_content() {
		return notice_content;
	}
	public String getNotice_name() {
		return notice_name;
	}
	public String getNotice_time() {
		return notice_time;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
	public void setNotice_content(String notice_content) {
		this.notice_content = notice_content;
	}
	public void setNotice_name(String notice_name) {
		this.notice_name = notice_name;
	}
	public void setNotice_time(String notice_time) {
		this.notice_time = notice_time;
	}
}
