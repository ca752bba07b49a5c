package com.fendavio.models;

import hoq.core.models.IdentityModel;

/**
 * Adds a linkman string to IdentityModel. It starts out null.
 */
public class OrganizationModel extends IdentityModel {
    private String linkman;

    public OrganizationModel() {
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }
}
