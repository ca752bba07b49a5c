/*
 * Describes a form bound to a table by id, with its items, its links, a detail pane switch and
 * width, grid placement and a summary column width and format. Jackson maps most properties to
 * short keys, while tableModel is ignored so only the id under "t" is written; setTableModel
 * copies the model's id into that field. addItem appends to the current item list and returns this
 * for chaining, and getCanPrintedFormItems filters that list. toString gives the name from
 * getName.
 */
package com.fendavio.models.form;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fendavio.models.struct.TableModel;

import hoq.core.models.CodifiedModel;

import java.util.ArrayList;
import java.util.List;

public class FormModel extends CodifiedModel implements Cloneable {

    private int table;
    private boolean mainModule;
    private TableModel tableModel;
    private boolean showDetailPane;
    /**
     * Defaults: the detail pane width starts at 0.5, placement fields at -1, groupIndex at 1 and
     * summaryColWidth at 150.
     */
    private double detailPaneWidth = 0.5;
    private int columnIndex = -1;
    private int rowIndex = -1;
    private int columnSpan = -1;
    private int rowSpan = -1;
    private int groupIndex = 1;
    private int summaryColWidth = 150;
    private String summaryFormat;
    private List<FormItemModel> formItems;
    private List<FormLinkModel> formLinks;

    public FormModel() {
        super();
        // Both lists start empty, so addItem and getCanPrintedFormItems work on a new form without
        // setup.
        this.formItems = new ArrayList();
        this.formLinks = new ArrayList();
    }

    @JsonSetter("t")
    public void setTable(int value) {
        this.table = value;
    }

    @JsonGetter("t")
    public int getTable() {
        return this.table;
    }

    public FormModel addItem(FormItemModel item) {
        // Goes through getFormItems, so it adds to whichever list setFormItems last stored; a null
        // list throws. Chaining works as form.addItem(a).addItem(b).
        this.getFormItems().add(item);
        return this;
    }

    @Override
    public String toString() {
        return this.getName();
    }

    @JsonGetter("is")
    public List<FormItemModel> getFormItems() {
        return formItems;
    }

    @JsonGetter("is")
    public void setFormItems(List<FormItemModel> formItems) {
        this.formItems = formItems;
    }

    @JsonIgnore
    public TableModel getTableModel() {
        return tableModel;
    }

    @JsonIgnore
    public void setTableModel(TableModel tableModel) {
        this.tableModel = tableModel;
        // tableModel is assigned before its id is read, so a null argument stores null and then
        // throws NullPointerException without changing table.
        this.setTable(this.tableModel.getId());
    }

    /**
     * The links are FormLinkModel nodes whose own "ls" lists hold further nodes.
     */
    @JsonGetter("ls")
    public List<FormLinkModel> getFormLinks() {
        return formLinks;
    }

    @JsonSetter("ls")
    public void setFormLinks(List<FormLinkModel> formLinks) {
        this.formLinks = formLinks;
    }

    @JsonGetter("w")
    public double getDetailPaneWidth() {
        return detailPaneWidth;
    }

    @JsonSetter("w")
    public void setDetailPaneWidth(double detailPaneWidth) {
        this.detailPaneWidth = detailPaneWidth;
    }

    @JsonGetter("s")
    public boolean getShowDetailPane() {
        return showDetailPane;
    }

    @JsonSetter("s")
    public void setShowDetailPane(boolean showDetailPane) {
        this.showDetailPane = showDetailPane;
    }

    @JsonSetter("p")
    public void setMainModule(boolean value) {
        this.mainModule = value;
    }

    @JsonGetter("p")
    public boolean getMainModule() {
        return this.mainModule;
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
    
    @JsonGetter("cw")
    public int getSummaryColWidth() {
        return summaryColWidth;
    }

    @JsonSetter("cw")
    public void setSummaryColWidth(int v) {
        summaryColWidth = v;
    }

    public ArrayList<FormItemModel> getCanPrintedFormItems() {
        // Builds a new list each call, keeping item order and sharing the same item objects; items
        // A (printable), B (not) and C (printable) give [A, C], and a null item list throws.
        ArrayList<FormItemModel> printable = new ArrayList();
        for (FormItemModel formItemModel : formItems) {
            if (formItemModel.getCanPrint()) {
                printable.add(formItemModel);
            }
        }
        return printable;
    }

    /**
     * @return the summaryFormat
     */
    public String getSummaryFormat() {
        return summaryFormat;
    }

    /**
     * @param summaryFormat the summaryFormat to set
     */
    public void setSummaryFormat(String summaryFormat) {
        this.summaryFormat = summaryFormat;
    }
}
