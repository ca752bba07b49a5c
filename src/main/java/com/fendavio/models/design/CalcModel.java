package com.fendavio.models.design;

/**
 * 计算字段模型（FormItemModel 所持有，不参与 JSON）
 */
public class CalcModel {
}
