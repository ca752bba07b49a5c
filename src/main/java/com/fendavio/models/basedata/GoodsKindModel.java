package com.fendavio.models.basedata;

import hoq.core.models.BaseModel;

/**
 * 货物类型
 */
public class GoodsKindModel extends BaseModel {
}
