package com.fendavio.models.sys;

import hoq.core.models.BaseModel;

/**
 * 导航项
 */
@SuppressWarnings("serial")
public class NavItemModel extends BaseModel {
}
