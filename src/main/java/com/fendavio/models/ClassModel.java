package com.fendavio.models;

/**
 * 映射类模型（FormRepresentModel 所持有）
 */
public class ClassModel {
}
