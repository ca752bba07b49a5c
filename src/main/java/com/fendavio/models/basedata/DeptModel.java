package com.fendavio.models.basedata;

import com.fendavio.models.BaseTreeModel;

/**
 * 部门单
 */
public class DeptModel extends BaseTreeModel {
}
