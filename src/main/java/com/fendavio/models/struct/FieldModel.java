/*
 * Holds the definition of one column of a table structure: its type, size, default value,
 * validation pattern, required and unique flags, display level, and the table it belongs to and
 * the table it refers to. Each link is kept twice: once as an int id that Jackson serializes, and
 * once as a model object whose accessors are marked JsonIgnore. The model setters copy the
 * object's id into the int field, so setting the model keeps both in step, while setting the int
 * alone leaves the model object untouched. The list of form items is created lazily on first read.
 */
package com.fendavio.models.struct;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fendavio.models.form.FormItemModel;

import hoq.core.models.BaseModel;
import hoq.core.models.CodifiedModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格结构域对象
 * 
 */
public class FieldModel extends CodifiedModel implements Cloneable {

    private int type;
    /**
     * Package-private, so same-package code can read or replace it without going through
     * setTypeModel and its id copy.
     */
    BaseModel typeModel;

    //字段大小
    private String size;
    private String defaultValue;
    private String verifyRegex;
    private String customItem;
    private boolean requiredItem;
    private boolean uniqueItem;

    /**
     * Id of the table this field refers to; 0 means no reference, and toString then omits the
     * arrow.
     */
    private int associatedTable;
    private int displayLevel;

    private TableModel ownTableModel;
    private TableModel associatedTableModel;

    private boolean summaryItem;

    private List<FormItemModel> formItems;
    
    
	@Override
    public String toString() {
        // For example, a field named Customer with associatedTable 5 renders as "Customer →", and
        // with 0 as "Customer " with a trailing space.
        return String.format("%s %s", getName(), getAssociatedTable() != 0 ? "→" : "");
    }

    public void setType(int value) {
        this.type = value;
    }

    public int getType() {
        return this.type;
    }
    
    @JsonIgnore
    public void setTypeModel(BaseModel value) {
    	this.typeModel = value;
    	// The argument must be non-null, since its id is read immediately; afterwards type equals
    	// that model's id.
    	setType(this.typeModel.getId());
    }
    
    @JsonIgnore
    public BaseModel getTypeModel() {
    	return this.typeModel;
    }

    public void setSize(String value) {
        this.size = value;
    }

    public String getSize() {
        return this.size;
    }

    public void setDefaultValue(String value) {
        this.defaultValue = value;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public void setVerifyRegex(String value) {
        this.verifyRegex = value;
    }

    public String getVerifyRegex() {
        return this.verifyRegex;
    }

    public void setCustomItem(String value) {
        this.customItem = value;
    }

    public String getCustomItem() {
        return this.customItem;
    }

    public void setRequiredItem(boolean value) {
        this.requiredItem = value;
    }

    public boolean isRequiredItem() {
        return this.requiredItem;
    }
    
    public void setUniqueItem(boolean value) {
        this.uniqueItem = value;
    }

    public boolean isUniqueItem() {
        return this.uniqueItem;
    }

    public void setAssociatedTable(int value) {
        this.associatedTable = value;
    }

    public int getAssociatedTable() {
        return this.associatedTable;
    }

    public void setDisplayLevel(int value) {
        this.displayLevel = value;
    }

    public int getDisplayLevel() {
        return this.displayLevel;
    }

    @JsonIgnore
    public TableModel getOwnTableModel() {
        return this.ownTableModel;
    }
    @JsonIgnore
    public void setOwnTableModel(TableModel ownTableModel) {
        this.ownTableModel = ownTableModel;
        // A null table clears the model but leaves ownTable at its previous id.
        if (this.ownTableModel != null) {
            this.setOwnTable(this.ownTableModel.getId());
        }
    }

    @JsonIgnore
    public TableModel getAssociatedTableModel() {
        return this.associatedTableModel;
    }
    @JsonIgnore
    public void setAssociatedTableModel(TableModel associatedTableModel) {
        this.associatedTableModel = associatedTableModel;
        // The argument must be non-null, because its id is copied into associatedTable at once.
        this.setAssociatedTable(this.associatedTableModel.getId());
    }
    
    @JsonIgnore
    public List<FormItemModel> getFormItems() {
    	// Creates and stores an empty list on first access, so callers can add items directly;
    	// after setFormItems(null), the next read installs a fresh empty list.
    	if(this.formItems == null) {
    		this.formItems = new ArrayList<>();
    	}
    	return this.formItems;
    }
    @JsonIgnore
    public void setFormItems(List<FormItemModel> formItems) {
		this.formItems = formItems;
	}
	

	@JsonIgnore
	public boolean isSummaryItem() {
		return summaryItem;
	}
	@JsonIgnore
	public void setSummaryItem(boolean value) {
		this.summaryItem = value;
	}

    private int ownTable;
    public int getOwnTable() {
        return ownTable;
    }
    public void setOwnTable(int ownTable) {
        this.ownTable = ownTable;
    }

	
	
}
