/*
 * Employee record that keeps its department both as an object and as its integer id.
 */
package com.fendavio.models.basedata;

import hoq.core.models.BaseModel;

/**
 * 员工档案
 */
public class EmployeeModel extends BaseModel {
	private int dept;
	private DeptModel deptModel;

	public int getDept() {
		return dept;
	}

	public void setDept(int value) {
		dept = value;
	}

	public DeptModel getDeptModel() {
		return deptModel;
	}

	public void setDeptModel(DeptModel value) {
		deptModel = value;
		// Copies the department id, so a null value throws here.
		dept = deptModel.getId();
	}
}
