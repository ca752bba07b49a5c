package com.fendavio.models.basedata;

import com.fendavio.models.OrganizationModel;

/**
 * 客户档案
 */
public class ConsumerModel extends OrganizationModel {
}
