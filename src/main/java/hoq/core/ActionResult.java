/*
 * Carries the outcome of an operation as an ActionState plus a free-form data value, which on
 * failure is a message. Instances come only from the static factories, which all funnel into
 * create(ActionState, Object). The typed getters and toJsonString then read the stored data back.
 */
package hoq.core;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.io.JsonStringEncoder;

import java.io.Serializable;

/**
 * 执行结果对象
 * 
 */
@SuppressWarnings("serial")
public class ActionResult implements Serializable {

    private ActionResult() {}

    public String toJsonString() {
        // Only Successful maps to state 1; Timeout, Warn and Unknown all map to 0. The data's text is
        // escaped as a JSON string; null data renders as "data":"null".
        return String.format("{\"state\":%d,\"data\":\"%s\"}", this.state == ActionState.Successful ? 1 : 0,
                new String(JsonStringEncoder.getInstance().quoteAsString(String.valueOf(this.data))));
    }

    private ActionState state;
    private Object data;

    public static ActionResult create(boolean state, Object successData, String failMsg) {
        // On true, the success data is stored with state Successful; otherwise failMsg is stored
        // with state Unsuccessful.
        return state ? success(successData) : fail(failMsg);
    }

    public static ActionResult create(ActionState state, Exception ex) {
        // The exception's message gets a fixed error-text prefix and is stored as the data; the
        // string argument resolves to create(ActionState, Object), not back to this overload.
        return create(state, "本次执行出错：" + ex.getMessage());
    }

    @JsonIgnore
    public String getDataAsString() {
        return this.data.toString();
    }

    @JsonIgnore
    public int getDataAsInt() {
        // Parses the data's text, so the data must be non-null and numeric: 42 or "42" give 42,
        // while "4.2" throws NumberFormatException.
        return Integer.parseInt(this.data.toString());
    }

    @JsonIgnore
    public double getDataAsDouble() {
        return Double.parseDouble(this.data.toString());
    }

    public static ActionResult success(Object data) {
        return create(ActionState.Successful, data);
    }

    public static ActionResult fail(Exception ex) {
        // Resolves to the Exception overload, so the data is the prefixed message, not the
        // exception object.
        return create(ActionState.Unsuccessful, ex);
    }

    public static ActionResult fail(String msg) {
        return create(ActionState.Unsuccessful, msg);
    }

    public static ActionResult fail(String format, Object... params) {
        return create(ActionState.Unsuccessful, String.format(format, params));
    }

    public static ActionResult create(ActionState state, Object data) {
        ActionResult r = new ActionResult();
        r.setState(state);
        r.setData(data);
        return r;
    }


    public ActionState getState() {
        return state;
    }

    @JsonIgnore
    public boolean isSuccessful() {
        return this.state == ActionState.Successful;
    }

    @JsonIgnore
    public boolean isUnsuccessful() {
        return this.state == ActionState.Unsuccessful;
    }

    public void setState(ActionState state) {
        this.state = state;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
