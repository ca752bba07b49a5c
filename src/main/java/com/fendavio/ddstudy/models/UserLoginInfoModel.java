/*
 * Login record holding the last login time, code, pwd, session id, a version-check date and a due
 * time, plus two derived checks. Both checks are marked JsonIgnore so Jackson does not write them
 * as boolean properties. The UserModel constructor copies only the session id, due time and last
 * login time, so code, pwd and checkVersionDate stay null.
 */
package com.fendavio.ddstudy.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fendavio.models.sys.UserModel;

import java.util.Date;

public class UserLoginInfoModel {
	private Date lastLoginTime;
	private String code;
	private String pwd;
	private String sessionid;
	private String checkVersionDate;
	private Date duetime;

	public UserLoginInfoModel() {
	}

	public UserLoginInfoModel(UserModel userModel) {
		super();
		setSessionid(userModel.getSessionid());
		setDuetime(userModel.getDuetime());
		setLastLoginTime(userModel.getLastLoginTime());
	}

	@JsonIgnore
	public boolean isDuetimed() {
		// True when duetime falls before lastLoginTime, and both must be non-null or this throws
		// NullPointerException.
		return duetime.before(lastLoginTime);
	}

	@JsonIgnore
	public boolean isLoginDuetimed() {
		// True when there is no login time or more than 24 hours (86,400,000 ms) have passed since
		// it, and the l suffix makes the product a long.
		return lastLoginTime == null
				|| new Date().getTime() - lastLoginTime.getTime() > 24 * 60 * 60l * 1000;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public Date getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(Date lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getCheckVersionDate() {
		return checkVersionDate;
	}

	public void setCheckVersionDate(String checkVersionDate) {
		this.checkVersionDate = checkVersionDate;
	}

	public Date getDuetime() {
		return duetime;
	}

	public void setDuetime(Date duetime) {
		this.duetime = duetime;
	}
}
