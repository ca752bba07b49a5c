/*
 * Adds three fields to CodifiedModel: an int pid, a float no and a hasChildren flag. Each is a
 * plain getter/setter pair with no checks.
 */
package com.fendavio.models;

import hoq.core.models.CodifiedModel;

public class BaseTreeModel extends CodifiedModel {
    private int pid;
    private float no;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public float getNo() {
        return no;
    }

    public void setNo(float no) {
        this.no = no;
    }

    /**
     * Stays false until setHasChildren is called.
     */
    private boolean hasChildren;

    public boolean isHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }
}
