package com.fendavio.models.sys;

import hoq.core.models.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航组. The item list starts empty, and JSON fills it through the getter.
 */
@SuppressWarnings("serial")
public class NavGroupModel extends BaseModel {

    private List<NavItemModel> navItems = new ArrayList<>();

    public List<NavItemModel> getNavItems() {
        return navItems;
    }
}
