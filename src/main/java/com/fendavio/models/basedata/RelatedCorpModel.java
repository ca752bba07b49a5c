package com.fendavio.models.basedata;

import hoq.core.models.BaseModel;

/**
 * 关联企业
 */
public class RelatedCorpModel extends BaseModel {
}
