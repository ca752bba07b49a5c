/*
 * A serializable, cloneable record carrying an integer id, a display name, a remark, creator and
 * editor employee, department and time stamps, and an integer state, plus in-memory flags for
 * selection, an arbitrary tag and editability. Static factories build id/name pairs for option
 * lists. The state field is read three ways: isEnabled compares it with STATE_NORMAL, isBoolState
 * treats any positive value as true, and getState returns it raw. Derived or UI-only accessors
 * carry JsonIgnore so Jackson leaves them out of JSON.
 */
package hoq.core.models;

import com.fasterxml.jackson.annotation.JsonIgnore;

import hoq.core.IModelBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unused")
public class BaseModel implements Serializable, IModelBase, Cloneable {

    /**
     * STATE_NORMAL is 0, the default int value, so a newly constructed instance reports
     * isEnabled() as true until state is changed.
     */
    public static final int STATE_DISABLED = 1;
    public static final int STATE_INVALID = 2;
    public static final int STATE_DELETE = 3;
    public static final int STATE_NORMAL = 0;


    private int id;
    private String name;
    private String remark;
    private int recEmployee;
    private int recDept;
    private Date recTime;
    private int editEmployee;
    private int editDept;
    private Date editTime;
    private int state;


    public static BaseModel create(int id, String name){
        BaseModel baseModel = new BaseModel();
        baseModel.setId(id);
        baseModel.setName(name);
        return baseModel;
    }
    /**
     * Ids are handed out consecutively from startId in argument order; for example
     * createOptions(5, "a", "b") yields 5:"a" and 6:"b". No params gives an empty list.
     */
    public static List<BaseModel> createOptions(int startId, String...params){
        int id = startId;
        List<BaseModel> options = new ArrayList<>();
        for(String item : params){
            BaseModel option = new BaseModel();
            option.setId(id++);
            option.setName(item);
            options.add(option);
        }
        return options;
    }

    /**
     * Numbering starts at 1 here, so createOptions("x", "y") yields 1:"x" and 2:"y".
     */
    public static List<BaseModel> createOptions(String...params){
        return createOptions(1, params);
    }

    /**
     * Returns the raw field, so unlike getName this can be null.
     */
    @JsonIgnore
    public String getFullName(){
        return name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int value) {
        id = value;
    }

    public boolean isEnabled(){
        return state == STATE_NORMAL;
    }

    public void setEnabled(boolean value){
        // Disabling stores -1 rather than one of the STATE_ constants; -1 makes both isEnabled and
        // isBoolState return false.
        setState(value ? STATE_NORMAL : -1);
    }

    @Override
    public String toString() {
        return name == null ? "" : name;
    }

    /**
     * A null name is reported as an empty string, here and in toString.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String value) {
        this.remark = value;
    }

    public int getRecEmployee() {
        return recEmployee;
    }

    public void setRecEmployee(int value) {
        this.recEmployee = value;
    }

    public int getRecDept() {
        return recDept;
    }

    public void setRecDept(int value) {
        this.recDept = value;
    }

    public Date getRecTime() {
        return recTime;
    }

    public void setRecTime(Date value) {
        this.recTime = value;
    }

    public int getEditEmployee() {
        return editEmployee;
    }

    public void setEditEmployee(int value) {
        this.editEmployee = value;
    }

    public int getEditDept() {
        return editDept;
    }

    public void setEditDept(int value) {
        this.editDept = value;
    }

    public Date getEditTime() {
        return editTime;
    }

    public void setEditTime(Date value) {
        this.editTime = value;
    }

    public int getState() {
        return state;
    }

    public void setState(int value){
            this.state = value ;
    }

    @JsonIgnore
    public boolean isBoolState(){
        return state > 0;
    }

    @JsonIgnore
    public void setBoolState(boolean value){
        // true stores 1, the same value as STATE_DISABLED, and false stores 0, the same as
        // STATE_NORMAL.
        setState(value? 1 : 0);
    }

    private boolean selected;

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean value) {
        selected = value;
    }


    private Object tag;

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public void setTag(Object value) {
        tag = value;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @JsonIgnore
    public boolean isCanEdit() {
        return canEdit;
    }

    @JsonIgnore
    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    private boolean canEdit;
}
