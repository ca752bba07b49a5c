/*
 * Represents a system user with login data, contact details, an expiry time and the navigation
 * granted to them. setNavGroups stores the groups and builds an index from id to item over all
 * their nav items. getNavItem reads that index, so setNavGroups must run before any lookup.
 * setEmployeeModel keeps the employee id in step with the linked employee and uses 0 when none is
 * given.
 */
package com.fendavio.models.sys;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fendavio.models.basedata.EmployeeModel;

import hoq.core.models.CodifiedModel;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统用户对象
 *
 */
@SuppressWarnings("serial")
public class UserModel extends CodifiedModel {


    private int employee;
    private String pwd;
    private int manager;
    /**
     * Starts as an empty string rather than null.
     */
    private String managedEmployeeIds = "";

    /**
     * Index built by setNavGroups; it stays null until that setter runs.
     */
    Map<Integer, NavItemModel> mapNavItems;

    private ClientConfigModel clientConfig;
    private List<NavGroupModel> navGroups;
    private String qq;
    private String tel;
    private Date duetime;
    private String sessionid;
    private String introducer;

    private Date lastLoginTime;


    @JsonIgnore
    public boolean isDuetimed() {
        // True when no due time is set or the due time lies before the last login: due on day 10
        // with last login on day 12 gives true. When a due time is set, lastLoginTime must be
        // non-null, or Date.before throws.
        return this.duetime == null || this.duetime.before(this.getLastLoginTime());
    }

    @JsonIgnore
    public NavItemModel getNavItem(int id) {
        // Returns null for an id that is in none of the nav groups.
        return mapNavItems.get(id);
    }

    public int getEmployee() {
        return employee;
    }

    public void setEmployee(int employee) {
        this.employee = employee;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    private EmployeeModel employeeModel;

    public EmployeeModel getEmployeeModel() {
        return employeeModel;
    }

    public void setEmployeeModel(EmployeeModel employeeModel) {
        this.employeeModel = employeeModel;
        this.setEmployee(this.employeeModel != null ? employeeModel.getId() : 0);
    }

    public int getManager() {
        return manager;
    }

    public void setManager(int manager) {
        this.manager = manager;
    }

    public String getManagedEmployeeIds() {
        return managedEmployeeIds;
    }

    public void setManagedEmployeeIds(String managedEmployeeIds) {
        this.managedEmployeeIds = managedEmployeeIds;
    }

    public ClientConfigModel getClientConfig() {
        return clientConfig;
    }

    public void setClientConfig(ClientConfigModel clientConfig) {
        this.clientConfig = clientConfig;
    }

    public List<NavGroupModel> getNavGroups() {
        return navGroups;
    }

    public void setNavGroups(List<NavGroupModel> navGroups) {
        this.navGroups = navGroups;
        // The index is rebuilt from scratch on each call, so items from earlier groups drop out,
        // and when two items share an id the later one wins. A null list throws
        // NullPointerException in the loop.
        this.mapNavItems = new HashMap<>();
        for (NavGroupModel navGroup : navGroups) {
            for (NavItemModel navItem : navGroup.getNavItems()) {
                this.mapNavItems.put(navItem.getId(), navItem);
            }
        }
    }

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public Date getDuetime() {
		return duetime;
	}

	public void setDuetime(Date duetime) {
		this.duetime = duetime;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getIntroducer() {
		return introducer;
	}

	public void setIntroducer(String introducer) {
		this.introducer = introducer;
	}

	public Date getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(Date lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
    
    
    
    
}
