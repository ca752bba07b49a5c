package com.fendavio.models.basedata;

import hoq.core.models.BaseModel;

/**
 * 仓库单
 */
public class StoreRoomModel extends BaseModel {
}
