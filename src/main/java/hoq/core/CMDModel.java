/*
 * Carries a command, its data payload, a session id and an application id, with Jackson mapping
 * the first three to the short keys c, d and s.
 */
package hoq.core;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * 控制信息
 *
 */
@SuppressWarnings("serial")
public class CMDModel implements Serializable {

    private String cmd;
    private String data;
    private String sessionid;

    @JsonGetter("c")
    public String getCmd() {
        return cmd;
    }

    @JsonSetter("c")
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    @JsonGetter("d")
    public String getData() {
        return data;
    }

    @JsonSetter("d")
    public void setData(String data) {
        this.data = data;
    }

    /**
     * Has no JsonGetter, so it is read from key s but written under the default name sessionid.
     */
    public String getSessionid() {
        return sessionid;
    }

    @JsonSetter("s")
    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

	private int appId;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}
    
    
}
