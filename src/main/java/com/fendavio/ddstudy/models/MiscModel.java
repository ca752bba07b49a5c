/*
 * Adds nothing to BaseItemInfoModel and only gives this item kind its own type.
 */
package com.fendavio.ddstudy.models;

public class MiscModel extends BaseItemInfoModel {
}
