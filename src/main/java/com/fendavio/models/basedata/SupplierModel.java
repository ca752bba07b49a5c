package com.fendavio.models.basedata;

import com.fendavio.models.OrganizationModel;

/**
 * 供应商档案
 */
public class SupplierModel extends OrganizationModel {
}
