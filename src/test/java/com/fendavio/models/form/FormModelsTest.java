/*
 * Exercises the form design models: DesignModel's lookups of tables, fields, forms and form items,
 * id numbering in addForm, the links that FieldModel, FormItemModel, FormModel and TableModel set
 * on each other, and the JSON form written and read by JsonUtil. Two helpers build the fixtures.
 * One makes tables whose fields point back to their table. The other makes items whose name is the
 * upper-cased code, so item "b" is named "B" in the lookups below.
 */
package com.fendavio.models.form;

import static org.junit.Assert.*;

import com.fendavio.android.utils.JsonUtil;
import com.fendavio.models.design.DesignModel;
import com.fendavio.models.struct.FieldModel;
import com.fendavio.models.struct.TableModel;

import hoq.core.models.BaseModel;

import org.junit.Test;

public class FormModelsTest {

	/**
	 * Builds a table holding one field per id, each named "f" plus its id and linked to the table
	 * through setOwnTableModel.
	 */
	private static TableModel table(int id, String code, String name, int... fieldIds) {
		TableModel t = new TableModel();
		t.setId(id);
		t.setCode(code);
		t.setName(name);
		for (int f : fieldIds) {
			FieldModel field = new FieldModel();
			field.setId(f);
			field.setName("f" + f);
			field.setOwnTableModel(t);
			t.getFields().add(field);
		}
		return t;
	}

	/**
	 * The name given to create is the code upper-cased, which later assertions match against.
	 */
	private static FormItemModel item(int id, String code) {
		FormItemModel i = FormItemModel.create(code, code.toUpperCase());
		i.setId(id);
		return i;
	}

	@Test
	public void designLookupsAndAddForm() {
		DesignModel design = new DesignModel();
		assertNull(design.findTable(1));
		assertNull(design.findForm(1));
		design.getTables().add(table(1, "T01", "Orders", 3, 7));
		design.getTables().add(table(2, "T02", "Goods", 7));
		// A second table with id 2 is added on purpose; findTable(2) must still answer the first
		// one, "Goods".
		design.getTables().add(table(2, "T03", "Dup"));
		assertEquals("Goods", design.findTable(2).getName());
		// Fields are looked up within the given table, so id 7, present in tables 1 and 2, answers
		// the field of the table asked for. Field 3 exists only in table 1 and table 9 does not
		// exist, so both give null.
		assertEquals("f7", design.findField(2, 7).getName());
		assertEquals(1, design.findField(1, 7).getOwnTable());
		assertNull(design.findField(2, 3));
		assertNull(design.findField(9, 3));

		// addForm numbers forms from 1 in the order they are added, which findForm(2) relies on to
		// reach "form1".
		for (int n = 0; n < 3; n++) {
			FormModel form = new FormModel();
			form.setName("form" + n);
			design.addForm(form);
			assertEquals(n + 1, form.getId());
		}
		FormModel second = design.findForm(2);
		assertEquals("form1", second.toString());
		// addItem returns its form, so calls chain.
		assertSame(second, second.addItem(item(10, "a")).addItem(item(11, "b")));
		assertEquals("B", design.findFormItem(2, 11).getName());
		assertNull(design.findFormItem(2, 12));
		assertNull(design.findFormItem(4, 10));
		// Lookups do not guard against a null table list; the search throws NullPointerException.
		design.setTables(null);
		try {
			design.findTable(1);
			fail("a null table list cannot be searched");
		} catch (NullPointerException expected) {
		}
	}

	@Test
	public void createFluentSettersAndModelIds() {
		// create gives the BRIEF level, left alignment and width 0; width and the align methods
		// return the item itself.
		FormItemModel item = FormItemModel.create("qty", "数量");
		assertEquals(FormItemLevel.BRIEF, item.getLevel());
		assertEquals(FormItemModel.ALIGN_LEFT, item.getListItemAlign());
		assertEquals(0, item.getListItemWidth());
		assertSame(item, item.width(80).alignRight());
		assertEquals(80, item.getListItemWidth());
		assertEquals(FormItemModel.ALIGN_RIGHT, item.getListItemAlign());
		assertEquals(FormItemModel.ALIGN_CENTER, item.alignCenter().getListItemAlign());
		// The alias is stored lower-cased.
		item.setFieldAlias("Qty_Total");
		assertEquals("qty_total", item.getFieldAlias());

		// The field ids 3, 7 and -1 make getNewFieldId answer "8", one past the highest id, as a
		// string; a table without fields answers "1".
		TableModel orders = table(4, "T01", "Orders", 3, 7, -1);
		assertEquals("[T01]Orders", orders.getFullName());
		assertEquals("8", orders.getNewFieldId());
		assertEquals("1", new TableModel().getNewFieldId());
		// Without a code, getFullName drops the bracketed code and gives only the name.
		orders.setCode(null);
		assertEquals("Orders", orders.getFullName());
		assertTrue(orders.toString().endsWith("→"));
		// Index 1 is field 7, the second id passed to table.
		FieldModel date = orders.getFields().get(1);
		date.setCode("D");
		date.setType(4);
		FormItemModel fromField = new FormItemModel();
		// putFieldModel copies the table id 4, the field id 7, the code and the type (as control
		// type). It centres the item for this type and adds the item to the field's own item list.
		fromField.putFieldModel(date);
		assertEquals(4, fromField.getTable());
		assertEquals(7, fromField.getField());
		assertEquals("D", fromField.getCode());
		assertEquals(4, fromField.getCtrlType());
		assertEquals(FormItemModel.ALIGN_CENTER, fromField.getListItemAlign());
		assertSame(fromField, date.getFormItems().get(0));

		// Clearing the table model keeps the table id already taken from it.
		date.setOwnTableModel(null);
		assertEquals(4, date.getOwnTable());
		// toString ends in an arrow only once an associated table is set.
		assertEquals("f7 ", date.toString());
		date.setAssociatedTableModel(table(9, "T09", "Link"));
		assertEquals(9, date.getAssociatedTable());
		assertEquals("f7 →", date.toString());
		// setTypeModel takes the type from the model's id, 2.
		date.setTypeModel(BaseModel.create(2, "数字"));
		assertEquals(2, date.getType());

		FormModel form = new FormModel();
		form.setId(5);
		form.setTableModel(orders);
		assertEquals(4, form.getTable());
		fromField.setFormModel(form);
		// As with the table, dropping the form model keeps form id 5.
		fromField.setFormModel(null);
		assertEquals(5, fromField.getForm());
		item.setCanPrint(true);
		form.addItem(fromField).addItem(item);
		assertEquals(1, form.getCanPrintedFormItems().size());
		assertSame(item, form.getCanPrintedFormItems().get(0));
		// getCanPrintedFormItems yields a list of its own: only the printable item appears in it,
		// and clearing it leaves both form items in place.
		form.getCanPrintedFormItems().clear();
		assertEquals(2, form.getFormItems().size());
	}

	@Test
	public void jsonRoundTripUnderShortKeys() {
		DesignModel design = new DesignModel();
		design.setMaximize(true);
		design.getTables().add(table(1, "T01", "Orders", 3));
		FormModel form = new FormModel();
		form.setCode("F1");
		form.setTable(1);
		form.setMainModule(true);
		form.setShowDetailPane(true);
		form.setDetailPaneWidth(0.3);
		form.setColumnIndex(2);
		form.setRowSpan(3);
		form.setGroupIndex(4);
		form.setSummaryColWidth(90);
		FormItemModel parent = item(10, "a");
		FormItemModel child = item(11, "b");
		child.setParent(parent);
		child.setCanPrint(true);
		parent.getChildren().add(child);
		form.addItem(parent);
		design.addForm(form);

		String json = JsonUtil.objectToJsonString(design);
		// Every listed short key must appear in the written JSON, and the long names below must
		// not. An item's id and a child's parent are not written, so after reading, the item id is
		// 0 and the parent is null.
		for (String key : new String[] { "ts", "fs", "m", "cs", "t", "is", "ls", "w", "s", "p", "ci", "ri", "rs", "gi", "cw" }) {
			assertTrue(key + " in " + json, json.contains("\"" + key + "\":"));
		}
		for (String key : new String[] { "tables", "forms", "maximize", "formItems", "detailPaneWidth", "id\":10", "parent" }) {
			assertFalse(key + " in " + json, json.contains("\"" + key));
		}

		DesignModel back = JsonUtil.jsonStringToObject(json, DesignModel.class);
		assertTrue(back.getMaximize());
		assertEquals("f3", back.findField(1, 3).getName());
		FormModel f = back.findForm(1);
		assertEquals("F1", f.getCode());
		assertEquals(1, f.getTable());
		assertTrue(f.getMainModule() && f.getShowDetailPane());
		assertEquals(0.3, f.getDetailPaneWidth(), 0);
		assertEquals(2, f.getColumnIndex());
		// The row index was never set, so -1 comes from the default.
		assertEquals(-1, f.getRowIndex());
		assertEquals(3, f.getRowSpan());
		assertEquals(4, f.getGroupIndex());
		assertEquals(90, f.getSummaryColWidth());
		FormItemModel a = f.getFormItems().get(0);
		assertEquals(0, a.getId());
		// The level read back is null, not the BRIEF that create gave.
		assertNull(a.getLevel());
		assertEquals("B", a.getChildren().get(0).getName());
		assertTrue(a.getChildren().get(0).getCanPrint());
		assertNull(a.getChildren().get(0).getParent());

		FormRepresentModel represent = new FormRepresentModel();
		represent.setDetailSQL("select * from t where id=?");
		represent.setDeleteSQL("delete from t where id=?");
		FormRepresentModel representBack = JsonUtil.jsonStringToObject(JsonUtil.objectToJsonString(represent), FormRepresentModel.class);
		assertEquals("select * from t where id=?", representBack.getDetailSQL());
		assertEquals("delete from t where id=?", representBack.getDeleteSQL());

		// An empty object gives the defaults: pane width 0.5, column index and span -1, group
		// index 1, summary width 150 and an empty, non-null item list.
		FormModel empty = JsonUtil.jsonStringToObject("{}", FormModel.class);
		assertEquals(0.5, empty.getDetailPaneWidth(), 0);
		assertEquals(-1, empty.getColumnIndex());
		assertEquals(-1, empty.getColumnSpan());
		assertEquals(1, empty.getGroupIndex());
		assertEquals(150, empty.getSummaryColWidth());
		assertTrue(empty.getFormItems().isEmpty());
	}
}
