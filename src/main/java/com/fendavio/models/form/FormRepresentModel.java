/*
 * Carries the generated SQL text for a form, covering brief listing, totals, rapid search
 * conditions, insert, update, delete, detail, an all-data view and a summary, along with a map
 * class code, a total format, a rapid search title and a ClassModel. It holds no logic: each
 * getter and setter reads or replaces one field, and every field starts null because the
 * constructor sets nothing. Ten properties carry single-letter Jackson keys, while classModel,
 * allDataViewSQL and summarySQL have no annotations and so are named by their bean property names.
 */
package com.fendavio.models.form;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fendavio.models.ClassModel;

public class FormRepresentModel {

    private String mapClassCode;
    private String briefSQL;
    private String totalSQL;
    private String totalFormat;
    private String rapidSearchConditionsSQL;
    private String insertSQL;
    private String deleteSQL;
    private String updateSQL;
    private String detailSQL;
    private String rapidSearchTitle;
    /**
     * Has no Jackson annotation, so it is written under "classModel" with whatever properties
     * ClassModel exposes.
     */
    private ClassModel classModel;
    private String allDataViewSQL;
    private String summarySQL;

    public FormRepresentModel() {

    }
    
    @JsonGetter("m")
    public String getMapClassCode() {
        return mapClassCode;
    }

    @JsonSetter("m")
    public void setMapClassCode(String mapClassCode) {
        this.mapClassCode = mapClassCode;
    }

    @JsonGetter("l")
    public String getBriefSQL() {
        return briefSQL;
    }

    @JsonSetter("l")
    public void setBriefSQL(String briefSQL) {
        this.briefSQL = briefSQL;
    }

    /**
     * Key "s" holds totalSQL and "f" totalFormat; these letters mean other things in FormModel, so
     * each class's keys must be read on their own.
     */
    @JsonGetter("s")
    public String getTotalSQL() {
        return totalSQL;
    }

    @JsonSetter("s")
    public void setTotalSQL(String totalSQL) {
        this.totalSQL = totalSQL;
    }

    @JsonGetter("f")
    public String getTotalFormat() {
        return totalFormat;
    }

    @JsonSetter("f")
    public void setTotalFormat(String totalFormat) {
        this.totalFormat = totalFormat;
    }

    @JsonGetter("r")
    public String getRapidSearchConditionsSQL() {
        return rapidSearchConditionsSQL;
    }

    @JsonSetter("r")
    public void setRapidSearchConditionsSQL(String rapidSearchConditionsSQL) {
        this.rapidSearchConditionsSQL = rapidSearchConditionsSQL;
    }

    @JsonGetter("d")
    public String getDetailSQL() {
        return detailSQL;
    }

    /**
     * detailSQL owns key "d", so deleteSQL below uses "e"; swapping the keys would load stored
     * JSON into the wrong field.
     */
    @JsonSetter("d")
    public void setDetailSQL(String detailSQL) {
        this.detailSQL = detailSQL;
    }

    @JsonGetter("i")
    public String getInsertSQL() {
        return insertSQL;
    }

    @JsonSetter("i")
    public void setInsertSQL(String insertSQL) {
        this.insertSQL = insertSQL;
    }

    @JsonGetter("u")
    public String getUpdateSQL() {
        return updateSQL;
    }

    @JsonSetter("u")
    public void setUpdateSQL(String updateSQL) {
        this.updateSQL = updateSQL;
    }

    @JsonGetter("e")
    public String getDeleteSQL() {
        return deleteSQL;
    }

    @JsonSetter("e")
    public void setDeleteSQL(String deleteSQL) {
        this.deleteSQL = deleteSQL;
    }

    /**
     * Key "t" here holds the rapid search title, a string, unlike the table id stored under "t" in
     * FormModel and FormLinkModel.
     */
    @JsonGetter("t")
    public String getRapidSearchTitle() {
        return rapidSearchTitle;
    }

    @JsonSetter("t")
    public void setRapidSearchTitle(String rapidSearchTitle) {
        this.rapidSearchTitle = rapidSearchTitle;
    }

    /**
     * @return the classModel
     */
    public ClassModel getClassModel() {
        return classModel;
    }

    /**
     * @param classModel the classModel to set
     */
    public void setClassModel(ClassModel classModel) {
        this.classModel = classModel;
    }

    /**
     * @return the allDataViewSQL
     */
    public String getAllDataViewSQL() {
        return allDataViewSQL;
    }

    /**
     * @param allDataViewSQL the allDataViewSQL to set
     */
    public void setAllDataViewSQL(String allDataViewSQL) {
        // With no annotation this and summarySQL are written as "allDataViewSQL" and "summarySQL",
        // so renaming the methods changes the JSON keys.
        this.allDataViewSQL = allDataViewSQL;
    }

    /**
     * @return the summarySQL
     */
    public String getSummarySQL() {
        return summarySQL;
    }

    /**
     * @param summarySQL the summarySQL to set
     */
    public void setSummarySQL(String summarySQL) {
        this.summarySQL = summarySQL;
    }
}
