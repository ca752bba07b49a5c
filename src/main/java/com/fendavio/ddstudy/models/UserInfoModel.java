package com.fendavio.ddstudy.models;

/**
 * 用户信息（ServerAction.userInfoModel）
 */
public class UserInfoModel {
}
