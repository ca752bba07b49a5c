/*
 * Holds one node in a tree of form links, carrying the ids of a form, a table and a field, an int
 * flag under "a", grid placement and a group index, with child nodes in a list. Jackson writes it
 * with short keys and ignores the resolved form, table and field objects, so only their ids
 * travel. Each object setter also copies that object's id into the matching id field. After
 * reading JSON the object references stay null until set, and toString needs both form and table.
 */
package com.fendavio.models.form;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fendavio.models.struct.FieldModel;
import com.fendavio.models.struct.TableModel;

import java.util.ArrayList;
import java.util.List;

public class FormLinkModel {

    private int tableId;
    private int formId;
    private int fieldId;
    private FormModel form;
    private TableModel table;
    private FieldModel field;
    private int actived;
    /**
     * Placement fields start at -1 and groupIndex at 1 unless JSON or a setter replaces them.
     */
    private int columnIndex = -1;
    private int rowIndex = -1;
    private int columnSpan = -1;
    private int rowSpan = -1;
    private int groupIndex = 1;
    /**
     * Serialized under "ls", the same key FormModel uses for its own link list, so links nest to
     * any depth.
     */
    private List<FormLinkModel> children;

    public FormLinkModel() {
        // A fresh link has an empty mutable child list; setChildren can swap it, including for
        // null.
        children = new ArrayList();
    }

    @Override
    public String toString() {
        // Uses the form's name when it is not null, else the table's name, and adds an arrow when
        // the table has link fields; for example a form with no name on table "Orders" that has
        // link fields gives "Orders ←".
        String t = form.getName() != null ? form.getName() : table.getName();
        return table.getLinkFields().isEmpty() ? t : t + " ←";
    }

    @JsonGetter("ls")
    public List<FormLinkModel> getChildren() {
        return children;
    }

    @JsonSetter("ls")
    public void setChildren(List<FormLinkModel> children) {
        this.children = children;
    }

    @JsonGetter("f")
    public int getFormId() {
        return formId;
    }

    @JsonSetter("f")
    public void setFormId(int formId) {
        this.formId = formId;
    }

    @JsonGetter("t")
    public int getTableId() {
        return tableId;
    }

    @JsonSetter("t")
    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    @JsonIgnore
    public TableModel getTable() {
        return table;
    }

    @JsonIgnore
    public void setTable(TableModel table) {
        this.table = table;
        // The table is stored before its id is read, so a null argument leaves table null, keeps
        // the old tableId and throws NullPointerException.
        this.tableId = table.getId();
    }

    @JsonIgnore
    public FormModel getForm() {
        return form;
    }

    @JsonIgnore
    public void setForm(FormModel form) {
        this.form = form;
        this.formId = form.getId();
    }

    @JsonGetter("a")
    public int getActived() {
        return actived;
    }

    @JsonSetter("a")
    public void setActived(int actived) {
        this.actived = actived;
    }

    @JsonGetter("e")
    public int getFieldId() {
        return fieldId;
    }

    @JsonSetter("e")
    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    @JsonIgnore
    public FieldModel getField() {
        return field;
    }

    @JsonIgnore
    public void setField(FieldModel field) {
        this.field = field;
        // As with setTable, a null argument clears field, keeps fieldId and then throws.
        this.fieldId = field.getId();
    }

    @JsonGetter("ci")
    public int getColumnIndex() {
        return columnIndex;
    }

    @JsonSetter("ci")
    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    @JsonGetter("ri")
    public int getRowIndex() {
        return rowIndex;
    }

    @JsonSetter("ri")
    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    @JsonGetter("cs")
    public int getColumnSpan() {
        return columnSpan;
    }

    @JsonSetter("cs")
    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    @JsonGetter("rs")
    public int getRowSpan() {
        return rowSpan;
    }

    @JsonSetter("rs")
    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    @JsonGetter("gi")
    public int getGroupIndex() {
        return groupIndex;
    }

    @JsonSetter("gi")
    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }
}
