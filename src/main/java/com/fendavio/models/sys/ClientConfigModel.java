package com.fendavio.models.sys;

/**
 * 客户端配置（UserModel 所持有）
 */
public class ClientConfigModel {
}
