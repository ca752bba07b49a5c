/*
 * Describes a table structure: its fields, a list of link fields, the forms built on it, summary
 * formats, and paging and trade settings. Fields, link fields and forms start as empty lists. The
 * public JsonIgnore strings are never assigned in this class and are excluded from JSON.
 * getNewFieldId derives the next field id from the current fields, and setTradeModel keeps the
 * trade id in step with its model.
 */
package com.fendavio.models.struct;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fendavio.models.form.FormModel;

import hoq.core.models.BaseModel;
import hoq.core.models.CodifiedModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class TableModel extends CodifiedModel implements Cloneable {

    private int trade = 0;
    private boolean newTable = false;
    private boolean paging = true;
    private List<FieldModel> fields = new ArrayList<>();
    private List<FieldModel> linkFields = new ArrayList<>();
    private List<FormModel> forms = new ArrayList<>();
    private String sumFormat, summaryFormat;
    private boolean singleSummaryItem;
    private BaseModel tradeModel;

    @JsonIgnore
    public String uniqueWhereSQL;
    @JsonIgnore
    public String uniqueNames;
    @JsonIgnore
    public String summarySQL;
    @JsonIgnore
    public String summaryFieldSQL;

    @Override
    @JsonIgnore
    public String getFullName() {
        // With a code, the name gets a bracketed prefix: code T01 and name Orders give
        // "[T01]Orders"; without a code, only the name is returned.
        return getCode() == null ? getName() : String.format("[%s]%s", getCode(), getName());
    }

    @JsonIgnore
    public String getNewFieldId() {
        // Ids of 0 or below are skipped, so field ids 3, 0 and 7 give "8", and a list with no
        // positive ids gives "1". The loop reads the fields list directly rather than through
        // getFields, so it expects that list to be non-null.
        int id = 0;
        for (FieldModel field : this.fields) {
            if (field.getId() > 0) {
                id = Math.max(id, field.getId());
            }
        }
        return "" + (id + 1);
    }

    @Override
    public String toString() {
        // The arrow is added when linkFields is empty and omitted once any link field exists.
        return String.format("%s %s", getName(), linkFields.isEmpty() ? "→" : "");
    }

    public List<FieldModel> getFields() {
        // setFields may store null, so the getter puts an empty list in its place before
        // returning.
        if (fields == null) {
            fields = new ArrayList<>();
        }
        return fields;
    }

    public void setFields(List<FieldModel> fields) {
        this.fields = fields;
    }

    public void setSumFormat(String value) {
        this.sumFormat = value;
    }

    public String getSumFormat() {
        return this.sumFormat;
    }

    public void setSummaryFormat(String value) {
        this.summaryFormat = value;
    }

    public String getSummaryFormat() {
        return this.summaryFormat;
    }

    @JsonIgnore
    public boolean isNewTable() {
        return this.newTable;
    }

    @JsonIgnore
    public void setNewTable(boolean newTable) {
        this.newTable = newTable;
    }

    @JsonIgnore
    public List<FormModel> getForms() {
        return this.forms;
    }

    @JsonIgnore
    public void setForms(List<FormModel> forms) {
        this.forms = forms;
    }

    @JsonIgnore
    public List<FieldModel> getLinkFields() {
        return this.linkFields;
    }

    @JsonIgnore
    public void setLinkFields(List<FieldModel> linkFields) {
        this.linkFields = linkFields;
    }

    @JsonIgnore
    public boolean isSingleSummaryItem() {
        return singleSummaryItem;
    }

    @JsonIgnore
    public void setSingleSummaryItem(boolean singleSummaryItem) {
        this.singleSummaryItem = singleSummaryItem;
    }
    
	@JsonIgnore
	public boolean isPaging() {
		return paging;
	}

	@JsonIgnore	
	public void setPaging(boolean paging) {
		this.paging = paging;
	}

	private boolean updated;
	
	public void setUpdated(boolean value) {
		this.updated = value;
	}
	
	public boolean isUpdated() {
		return this.updated;
	}

	public int getTrade() {
		return trade;
	}
	public void setTrade(int trade) {
		this.trade = trade;
	}

	@JsonIgnore
	public BaseModel getTradeModel() {
		return this.tradeModel;
	}
	@JsonIgnore
	public void setTradeModel(BaseModel tradeModel) {
		this.tradeModel = tradeModel;
		// The argument must be non-null; trade becomes its id.
		setTrade(this.tradeModel.getId());
	}

}
