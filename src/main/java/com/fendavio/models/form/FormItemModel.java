/*
 * Design-time description of one form element. It binds a table field to a control type and
 * records whether the element is shown in lists, queries, sums or edits. It also carries layout
 * spans, positions and list column width and alignment. Several links keep an object and an
 * integer id side by side: setting the field, form, control type or alignment object copies that
 * object's id into the matching int. Many accessors are marked @JsonIgnore, so Jackson persists
 * mostly the ints and flags, not the linked objects. Items form a tree through children and
 * parent. create plus the chaining align and width methods build list columns in code.
 */
package com.fendavio.models.form;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fendavio.models.BaseTreeModel;
import com.fendavio.models.design.AssociatedModel;
import com.fendavio.models.design.CalcModel;
import com.fendavio.models.struct.FieldModel;

import hoq.core.models.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单项目
 */
public class FormItemModel extends BaseTreeModel implements Cloneable {
	//简单字段项
	private static int KIND_FIELD = 1;
	//自定义生成列
	private static int KIND_CUSTOM = 2;
	//高级列表专用(通过CONTINUE继续加行形成选项)
	private static int KIND_SUMMARY = 3;

	/**
	 * These static setters change the kind values for every instance. They also change the default
	 * kind of items constructed afterward.
	 */
	public static int getKIND_FIELD() {
		return KIND_FIELD;
	}

	public static void setKIND_FIELD(int KIND_FIELD) {
		FormItemModel.KIND_FIELD = KIND_FIELD;
	}

	public static int getKIND_CUSTOM() {
		return KIND_CUSTOM;
	}

	public static void setKIND_CUSTOM(int KIND_CUSTOM) {
		FormItemModel.KIND_CUSTOM = KIND_CUSTOM;
	}

	public static int getKIND_SUMMARY() {
		return KIND_SUMMARY;
	}

	public static void setKIND_SUMMARY(int KIND_SUMMARY) {
		FormItemModel.KIND_SUMMARY = KIND_SUMMARY;
	}

	//左对齐
	public static int ALIGN_LEFT = 1;
	//中间对齐
	public static int ALIGN_CENTER = 2;
	//右对齐
	public static int ALIGN_RIGHT = 3;

	/**
	 * Returns this so calls chain, as in create("qty", "Qty").alignRight().width(80).
	 */
	public FormItemModel alignLeft() {
		this.setListItemAlign(ALIGN_LEFT);
		return this;
	}

	/**
	 * Builds an item with BRIEF level and left alignment. Its table, field, control type and spans
	 * stay 0 until set elsewhere.
	 */
	public static FormItemModel create(String code, String name) {
		FormItemModel fim = new FormItemModel();
		fim.setCode(code);
		fim.setName(name);
		fim.setLevel(FormItemLevel.BRIEF);
		fim.alignLeft();
		return fim;
	}

	public FormItemModel alignRight() {
		this.setListItemAlign(ALIGN_RIGHT);
		return this;
	}

	public FormItemModel alignCenter() {
		this.setListItemAlign(ALIGN_CENTER);
		return this;
	}

	/**
	 * Sets the list column width only. columnWidth and reportWidth are separate fields that stay
	 * unchanged.
	 */
	public FormItemModel width(int value) {
		this.setListItemWidth(value);
		return this;
	}

	/**
	 * Integer id of the owning form, copied from the form object in setFormModel when one is
	 * given.
	 */
	private int form;// 所属表单
	private int table;// 所属表
	private int field;// 字段
	private FieldModel fieldModel;// 字段
	private AssociatedModel associatedModel;// 关联字段

	private String data;// 控件初始化参数
	private int ctrlType;// 控件类型
	/**
	 * Control type object, whose id is mirrored into ctrlType by setCtrlTypeModel.
	 */
	private BaseModel ctrlTypeModel;// 控件类型
	private boolean queryItem;// 是否为查询
	private String queryName;// 查询中的字段名
	private boolean rapidSearchItem;// 是否快速查询项
	private boolean uniqueItem;// 是否为唯一
	private boolean sumItem;// 是否为合计
	private boolean listItem;// 是否为列表项
	private boolean lockListItem;// 是否为锁定列表
	private boolean editItem;// 是否为可编辑项
	private int rowSpan;// 跨行数量
	private int coloumnSpan;// 跨列数量
	private FormItemLevel level;// 显示层级：概述、简要、详细

	private List<FormItemModel> team;
	private FormModel formModel;

	private int mode;

	private boolean onlySummaryItems = false;//只显示总计

	@Override
	public String toString() {
		return this.getName();
	}

	@Override
	@JsonIgnore
	public int getId() {
		return super.getId();
	}

	@Override
	@JsonIgnore
	public void setId(int value) {
		super.setId(value);
	}

	private String calcFormat; // 计算字段格式
	private CalcModel calcModel; // 计算字段

	public int getForm() {
		return form;
	}

	public void setForm(int value) {
		form = value;
	}

	public void setCalcFormat(String value) {
		calcFormat = value;
	}

	public String getCalcFormat() {
		return calcFormat;
	}

	/**
	 * The parsed calculation object is kept out of JSON, while calcFormat, the text form, is
	 * serialized.
	 */
	@JsonIgnore
	public CalcModel getCalcModel() {
		return calcModel;
	}

	@JsonIgnore
	public void setCalcModel(CalcModel value) {
		calcModel = value;
	}

	@JsonIgnore
	public AssociatedModel getAssociatedModel() {
		return associatedModel;
	}

	@JsonIgnore
	public void setAssociatedModel(AssociatedModel value) {
		associatedModel = value;
	}

	public void setTable(int value) {
		table = value;
	}

	public int getTable() {
		return table;
	}

	public void setField(int value) {
		field = value;
	}

	public int getField() {
		return field;
	}

	public void setCtrlType(int value) {
		ctrlType = value;
	}

	public int getCtrlType() {
		return ctrlType;
	}

	/**
	 * Copies the model's id into ctrlType, so a null model throws a NullPointerException.
	 */
	@JsonIgnore
	public void setCtrlTypeModel(BaseModel value) {
		ctrlTypeModel = value;
		setCtrlType(ctrlTypeModel.getId());
	}

	@JsonIgnore
	public BaseModel getCtrlTypeModel() {
		return ctrlTypeModel;
	}

	public void setData(String value) {
		data = value;
	}

	public String getData() {
		return data;
	}

	public void setRowSpan(int value) {
		rowSpan = value;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	/**
	 * Writes the same field as setColoumnSpan, so either name may be used.
	 */
	public void setColumnSpan(int value) {
		coloumnSpan = value;
	}

	public int getColumnSpan() {
		return coloumnSpan;
	}

	private int listItemWidth;// 列表定义时列宽
	private BaseModel listItemAlignModel;// 列表定义时对齐枚举对象
	private int listItemAlign;// 列表定义时对齐

	public void setListItemWidth(int value) {
		listItemWidth = value;
	}

	public int getListItemWidth() {
		return listItemWidth;
	}

	public void setListItemAlign(int value) {
		listItemAlign = value;
	}

	public int getListItemAlign() {
		return listItemAlign;
	}

	/**
	 * Copies the model's id into listItemAlign. Whichever of this, setListItemAlign or the align
	 * methods runs last decides the alignment.
	 */
	@JsonIgnore
	public void setListItemAlignModel(BaseModel value) {
		listItemAlignModel = value;
		setListItemAlign(listItemAlignModel.getId());
	}

	@JsonIgnore
	public BaseModel getListItemAlignModel() {
		return listItemAlignModel;
	}

	/**
	 * Binds this item to a field. It first registers the item in the field's formItems, then
	 * copies the field's id, name, code and owning table into this item.
	 */
	public void putFieldModel(FieldModel fieldModel) {
		fieldModel.getFormItems().add(this);
		// setFieldModel already writes field, name and code, so the next lines and setField below
		// store the same values again.
		setFieldModel(fieldModel);
		setCode(fieldModel.getCode());
		setName(fieldModel.getName());

		setTable(fieldModel.getOwnTable());
		setField(fieldModel.getId());
		// 控件类型与字段类型取值一致
		switch (fieldModel.getType()) {
			// Control type follows the field type for 1 to 4. Type 3 gives ctrlType 3 with
			// ALIGN_RIGHT. Type 1 keeps the current alignment. Any other type leaves both ctrlType
			// and alignment untouched.
			case 1:
				setCtrlType(1);
				break;
			case 2:
				setCtrlType(2);
				setListItemAlign(ALIGN_RIGHT);
				break;
			case 3:
				setCtrlType(3);
				setListItemAlign(ALIGN_RIGHT);
				break;
			case 4:
				setCtrlType(4);
				setListItemAlign(ALIGN_CENTER);
				break;
		}
	}

	private List<FormItemModel> children;

	/**
	 * Created lazily, so the result is never null. After setChildren(null), the next call returns
	 * a fresh empty list.
	 */
	public List<FormItemModel> getChildren() {
		if (children == null) {
			children = new ArrayList<FormItemModel>();
		}
		return children;
	}

	public void setChildren(List<FormItemModel> value) {
		children = value;
	}

	private String fieldAlias;// 字段别名
	private String fieldSQL;// SQL语句中字段

	@JsonIgnore
	public String getFieldAlias() {
		return fieldAlias;
	}

	/**
	 * Lower-cases the alias, and null throws. setFieldSQL below keeps the original case, unlike
	 * AssociatedModel, which lower-cases both values.
	 */
	@JsonIgnore
	public void setFieldAlias(String fieldAlias) {
		this.fieldAlias = fieldAlias.toLowerCase();
	}

	@JsonIgnore
	public String getFieldSQL() {
		return fieldSQL;
	}

	@JsonIgnore
	public void setFieldSQL(String fieldSQL) {
		this.fieldSQL = fieldSQL;
	}

	@JsonIgnore
	public String getQueryName() {
		return queryName;
	}

	@JsonIgnore
	public void setQueryName(String name) {
		this.queryName = name;
	}

	@JsonIgnore
	public FieldModel getFieldModel() {
		return fieldModel;
	}

	/**
	 * Dereferences the field at once, so null throws. It does not add this item to the field's
	 * formItems; putFieldModel does that.
	 */
	@JsonIgnore
	public void setFieldModel(FieldModel fieldModel) {
		this.fieldModel = fieldModel;
		this.setField(this.fieldModel.getId());
		this.setName(this.fieldModel.getName());
		this.setCode(this.fieldModel.getCode());
		if (this.fieldModel.getFormItems()
				.contains(this) == false) {
		}
	}

	@JsonIgnore
	public FormModel getFormModel() {
		return formModel;
	}

	/**
	 * A null form clears the object but keeps the previous form id. For example, an item with form
	 * 5 still reports getForm() == 5.
	 */
	@JsonIgnore
	public void setFormModel(FormModel formModel) {
		this.formModel = formModel;
		if (this.formModel != null) {
			this.setForm(this.formModel.getId());
		}
	}

	@JsonIgnore
	public List<FormItemModel> getTeam() {
		return team;
	}

	@JsonIgnore
	public void setTeam(List<FormItemModel> value) {
		team = value;
	}

	private int columnWidth;

	public int getColumnWidth() {
		return columnWidth;
	}

	public void setColumnWidth(int value) {
		columnWidth = value;
	}

	/**
	 * The parent link is excluded from JSON, so serialization walks the tree only downward through
	 * children.
	 */
	private FormItemModel parent;

	@JsonIgnore
	public FormItemModel getParent() {
		return parent;
	}

	@JsonIgnore
	public void setParent(FormItemModel value) {
		parent = value;
	}

	@JsonIgnore
	public int getMode() {
		return mode;
	}

	@JsonIgnore
	public void setMode(int value) {
		mode = value;
	}

	@JsonIgnore
	public boolean isOnlySummaryItems() {
		return onlySummaryItems;
	}

	@JsonIgnore
	public void setOnlySummaryItems(boolean onlySumary) {
		onlySummaryItems = onlySumary;
	}

	private int columnOrder;

	public int getColumnOrder() {
		return columnOrder;
	}

	public void setColumnOrder(int columnOrder) {
		this.columnOrder = columnOrder;
	}

	/**
	 * Reads the static KIND_FIELD when each instance is built, so a changed static value affects
	 * only items created later.
	 */
	private int kind = KIND_FIELD;

	@JsonIgnore
	public int getKind() {
		return kind;
	}

	@JsonIgnore
	public void setKind(int value) {
		kind = value;
	}

	/**
	 * Stays 0 until set. No method shown here derives it from the other widths.
	 */
	private int reportWidth = 0;

	public int getReportWidth() {
		return reportWidth;
	}

	public void setReportWidth(int value) {
		reportWidth = value;
	}

	//这个字段是用来明确哪些字段可以打印
	private boolean canPrint;

	public void setCanPrint(boolean value) {
		canPrint = value;
	}

	/**
	 * Same value as isCanPrint; both getters read canPrint.
	 */
	public boolean getCanPrint() {
		return canPrint;
	}

	private int rowPos;

	public void setRowPos(int value) {
		rowPos = value;
	}

	public int getRowPos() {
		return rowPos;
	}

	private int columnPos;

	public void setColumnPos(int value) {
		columnPos = value;
	}

	public int getColumnPos() {
		return columnPos;
	}

	/**
	 * The level is kept out of JSON, so the BRIEF level that create assigns is not persisted by
	 * Jackson.
	 */
	@JsonIgnore
	public void setLevel(FormItemLevel value) {
		level = value;
	}

	@JsonIgnore
	public FormItemLevel getLevel() {
		return level;
	}

	public boolean isSumItem() {
		return sumItem;
	}

	public void setSumItem(boolean sumItem) {
		this.sumItem = sumItem;
	}

	public boolean isEditItem() {
		return editItem;
	}

	public void setEditItem(boolean editItem) {
		this.editItem = editItem;
	}

	public boolean isQueryItem() {
		return queryItem;
	}

	public void setQueryItem(boolean queryItem) {
		this.queryItem = queryItem;
	}

	public boolean isUniqueItem() {
		return uniqueItem;
	}

	public void setUniqueItem(boolean uniqueItem) {
		this.uniqueItem = uniqueItem;
	}

	public boolean isRapidSearchItem() {
		return rapidSearchItem;
	}

	public void setRapidSearchItem(boolean value) {
		this.rapidSearchItem = value;
	}

	public boolean isListItem() {
		return listItem;
	}

	public void setListItem(boolean value) {
		this.listItem = value;
	}

	public boolean isLockListItem() {
		return lockListItem;
	}

	public void setLockListItem(boolean value) {
		this.lockListItem = value;
	}

	/**
	 * Reads the same field as getColumnSpan.
	 */
	public int getColoumnSpan() {
		return coloumnSpan;
	}

	public void setColoumnSpan(int value) {
		this.coloumnSpan = value;
	}

	public boolean isCanPrint() {
		return canPrint;
	}
}
