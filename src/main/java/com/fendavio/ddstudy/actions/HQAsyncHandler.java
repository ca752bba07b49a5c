/*
 * Describes an abstract task run in steps: doTask runs for each loopIndex. The defaults give a
 * cancelable dialog with the title "提示" and the message "请稍候...", no progress bar, one step, no
 * parameters, and empty finish and progress callbacks.
 */
package com.fendavio.ddstudy.actions;

import android.content.Context;

import hoq.core.ActionResult;

public abstract class HQAsyncHandler {
    public abstract ActionResult doTask(final int loopIndex);

    public abstract Context getContext();

    //标题
    public String getTitle() {
        return "提示";
    }

    //信息
    public String getMessage() {
        return "请稍候...";
    }

    public boolean isCancelable() {
        return true;
    }

    public boolean showProgressBar() {
        return false;
    }

    public int getProgressCount() {
        return 1;
    }

    public void doFinish(ActionResult actionResult) {
    }

    public void doProgressUpdate(Integer value) {
    }

    public Object[] getParams() {
        return null;
    }
}
