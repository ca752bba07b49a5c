/*
 * Client for a remote database service reached over HTTP. Each instance keeps the service path, a
 * session id and an app id, and each request wraps them together with a command name and a data
 * string into a CMDModel. The SQL helpers go through send with the command "sql" and a data string
 * whose prefix names the operation, such as update_, selectone_ or selectlist_ followed by a class
 * name. On success they decode the compressed payload of the ActionResult. Exceptions inside the
 * send methods are logged and turned into a failed ActionResult.
 */
package com.fendavio.android.utils;

import hoq.core.ActionResult;
import hoq.core.ActionState;
import hoq.core.CMDModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RDBUtil implements Serializable {
    String remoteDBPath, sessionid;
    int appId;

    /**
     * Private, so instances come only from create.
     */
    private RDBUtil(String remoteDBPath, String sessionid,int appId) {
        this.remoteDBPath = remoteDBPath;
        this.sessionid = sessionid;
        this.appId = appId;
    }

    public static RDBUtil create(String remoteDBPath, String sessionid,int appId) {
        return new RDBUtil(remoteDBPath, sessionid,appId);
    }

    public String getCreateTableSQL(String tableName) {
        // Returns an empty string on failure rather than null.
        ActionResult r = this.send("CreateTableSQL", tableName);
        return r.isSuccessful() ? r.getDataAsString() : "";
    }

    public ActionResult send(String cmd) {
        return this.send(cmd, "");
    }

    /**
     * Posts the command object through HttpUtil.sendObject, which yields the ActionResult
     * directly; send0 and send1 instead read a string reply and decode it.
     */
    public ActionResult send(String cmd, String data) {
        ActionResult result;
        try {
            CMDModel cmdModel = new CMDModel();
            cmdModel.setAppId(this.appId);
            cmdModel.setSessionid(this.sessionid);
            cmdModel.setCmd(cmd);
            cmdModel.setData(data);
            result = HttpUtil.sendObject(this.remoteDBPath, cmdModel);
        } catch (Exception e) {
            LogUtil.error(e);
            result = ActionResult.fail("远程服务请求失败");
        }
        return result;
    }


    public ActionResult send0(String cmd, String data) {
        ActionResult result;
        try {
            CMDModel cmdModel = new CMDModel();
            cmdModel.setAppId(this.appId);
            cmdModel.setSessionid(this.sessionid);
            cmdModel.setCmd(cmd);
            cmdModel.setData(data);
            String s = HttpUtil.send(this.remoteDBPath, cmdModel);
            // The reply is compressed JSON and is decoded here into an ActionResult.
            result = JsonUtil.zipJsonStringToObject(s, ActionResult.class);
        } catch (Exception e) {
            LogUtil.error(e);
            result = ActionResult.fail("远程服务请求失败");
        }
        return result;
    }

    public ActionResult send1(String cmd, String data) {
        ActionResult result;
        try {
            CMDModel cmdModel = new CMDModel();
            cmdModel.setAppId(this.appId);
            cmdModel.setSessionid(this.sessionid);
            cmdModel.setCmd(cmd);
            //空数据以 "-" 代替后压缩发送
            cmdModel.setData(StringUtil.gzip(data == null ? "-" : (data.isEmpty() ? "-" : data)));
            // The whole command is turned into compressed JSON and passed to a GET request, rather
            // than posted as an object.
            String s = HttpUtil.readStringFromGet(this.remoteDBPath,JsonUtil.objectToZipJsonString(cmdModel));
            result = JsonUtil.zipJsonStringToObject(s, ActionResult.class);
        } catch (Exception e) {
            LogUtil.error(e);
            result = ActionResult.fail("远程服务请求失败");
        }
        return result;
    }

    public ActionResult batchUpdate(List<String> sqlStrings) {
        // The whole list of statements goes in one request, as compressed JSON after the
        // batchUpdate_ prefix.
        return this.send("sql", "batchUpdate_" + JsonUtil.objectToZipJsonString(sqlStrings));
    }

    public ActionResult update(String sql, Object... values) {
        // The values are substituted with String.format before sending, so sql uses specifiers
        // such as %s and %d, and a literal percent sign must be written as %%.
        sql = String.format(sql, values);
        return this.update(sql);
    }

    public ActionResult update(String sql) {
        return this.send("sql", "update_" + sql);
    }
    public int getMaxId(String tableName) {
        String s = this.getValue("select max(id) from " + tableName);
        // A failed query yields 1. A successful reply that is not an integer string makes parseInt
        // throw.
        return s==null?1:Integer.parseInt(s);
    }
    public <T> T getObject(String sql, Class<T> clazz) {
        // The class name goes into the command, so for class C and query S the data is select_,
        // then C's fully qualified name, an underscore, and S. Returns null on failure.
        ActionResult ar = this.send("sql", String.format("%s_%s_%s", "select", clazz.getName(), sql));
        return ar.getState() == ActionState.Successful ? JsonUtil.zipJsonStringToObject(ar.getData().toString(), clazz) : null;
    }

    public String getValue(String sql) {
        ActionResult ar = this.send("sql", String.format("%s_%s", "selectone", sql));
        // The single value comes back gzipped and is only gunzipped to plain text, not parsed as
        // JSON like the list results.
        return ar.getState() == ActionState.Successful ? StringUtil.gunzip(ar.getData().toString()) : null;
    }

    public List<Double> getDoubles(String sql) {
        ActionResult ar = this.send("sql", String.format("%s_%s", "selectdoublelist", sql));
        // The typed list getters return an empty list on failure, so callers can iterate without a
        // null check.
        return ar.getState() == ActionState.Successful ? JsonUtil.zipJsonStringToObjectList(ar.getData().toString(), Double.class) : new ArrayList<>();
    }

    public List<Integer> getIntegers(String sql) {
        ActionResult ar = this.send("sql", String.format("%s_%s", "selectintlist", sql));
        return ar.getState() == ActionState.Successful ? JsonUtil.zipJsonStringToObjectList(ar.getData().toString(), Integer.class) : new ArrayList<>();
    }

    public List<String> getStrings(String sql) {
        ActionResult ar = this.send("sql", String.format("%s_%s", "selectstringlist", sql));
        return ar.getState() == ActionState.Successful ? JsonUtil.zipJsonStringToObjectList(ar.getData().toString(), String.class) : new ArrayList<>();
    }

    public <T> List<T> getObjectList(String sql, Class<T> clazz) {
        ActionResult ar = this.send("sql", String.format("%s_%s_%s", "selectlist", clazz.getName(), sql));
        // Unlike the typed list getters, a failure here returns null, not an empty list.
        return ar.getState() == ActionState.Successful ? JsonUtil.zipJsonStringToObjectList(ar.getData().toString(), clazz) : null;
    }

}
