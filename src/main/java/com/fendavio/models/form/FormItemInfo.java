/*
 * Layout node for rendering a form, tagged by FormItemType. A Single node wraps one FormItemModel.
 * A Group node wraps child nodes laid out in columnCount columns. Separator and Blank nodes carry
 * no content. Nodes are built only through the static factories, and the type is fixed at
 * construction. Row and column positions start at 0 and are filled in later through setRow and
 * setCol.
 */
package com.fendavio.models.form;

/**
 * 表单项信息
 */
public class FormItemInfo {
	private String id;
	private String caption;
	private int row;
	private int col;
	private int rowSpan;
	private int colSpan;

	private FormItemType itemType;
	private FormItemModel formItem;
	private FormItemInfo[] formItemInfos;
	private int columnCount;

	/**
	 * Separators get a row span of 1, while their column span stays 0.
	 */
	public static FormItemInfo createSeparator() {
		FormItemInfo formItemInfo = new FormItemInfo(FormItemType.Separator);
		formItemInfo.setRowSpan(1);
		return formItemInfo;
	}

	/**
	 * A blank keeps every span, position, id and caption at its default of 0 or null.
	 */
	public static FormItemInfo createBlank() {
		return new FormItemInfo(FormItemType.Blank);
	}

	/**
	 * The type has no setter, so it cannot change after a factory creates the node.
	 */
	private FormItemInfo(FormItemType itemType) {
		this.itemType = itemType;
	}

	private FormItemInfo(String id, String caption, int rowSpan, int colSpan, FormItemModel formItem) {
		this.itemType = FormItemType.Single;
		this.formItem = formItem;
		this.id = id;
		this.caption = caption;
		this.rowSpan = rowSpan;
		this.colSpan = colSpan;
	}

	private FormItemInfo(String id, String caption, int rowSpan, int colSpan, int columnCount,
			FormItemInfo[] formItemInfos) {
		this.itemType = FormItemType.Group;
		this.formItemInfos = formItemInfos;
		this.id = id;
		this.caption = caption;
		this.rowSpan = rowSpan;
		this.colSpan = colSpan;
		this.columnCount = columnCount;
	}

	public static FormItemInfo create(String id, String caption, int rowSpan, int colSpan, FormItemModel formItem) {
		return new FormItemInfo(id, caption, rowSpan, colSpan, formItem);
	}


	public static FormItemInfo create(String id, String caption, FormItemModel formItem) {
		return new FormItemInfo(id, caption, 1, 1, formItem);
	}

	/**
	 * Overloads are told apart by how many ints precede the children. create("g", "G", 2, 1, 3, a,
	 * b) spans two rows and one column, with 3 columns inside.
	 */
	public static FormItemInfo create(String id, String caption, int rowSpan, int colSpan, int columnCount,
			FormItemInfo... formItemInfos) {
		return new FormItemInfo(id, caption, rowSpan, colSpan, columnCount, formItemInfos);
	}

	/**
	 * Group shorthand with both spans set to 1. create("g", "G", 2, a, b) lays children a and b
	 * out in 2 columns.
	 */
	public static FormItemInfo create(String id, String caption, int columnCount, FormItemInfo... formItemInfos) {
		return new FormItemInfo(id, caption, 1, 1, columnCount, formItemInfos);
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * Row and column are never set by the factories, so they stay 0 until layout code assigns
	 * them.
	 */
	public int getRow() {
		return row;
	}

	public void setRow(int value) {
		this.row = value;
	}

	public int getCol() {
		return col;
	}

	public void setCol(int value) {
		col = value;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int value) {
		rowSpan = value;
	}

	public int getColSpan() {
		return colSpan;
	}

	public void setColSpan(int value) {
		colSpan = value;
	}

	public FormItemModel getFormItem() {
		return formItem;
	}

	/**
	 * Returns the stored array itself, so changes to it are seen by this node. The result is null
	 * for Single, Separator and Blank nodes.
	 */
	public FormItemInfo[] getFormItemInfos() {
		return formItemInfos;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int value) {
		columnCount = value;
	}

	public FormItemType getItemType() {
		return itemType;
	}
}
