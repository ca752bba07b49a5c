/*
 * Tests the hoq.core types: ActionResult's factories, data readers and two JSON forms, the short
 * JSON keys of CMDModel, HModelList's search, selection and id helpers, BaseModel's options and
 * state flags, and ModelBase.createList with its JSON. Expected failures are checked through a
 * local assertThrows, which runs a lambda and expects a throwable of a given type.
 */
package hoq.core;

import static org.junit.Assert.*;

import com.fendavio.android.utils.JsonUtil;

import hoq.core.models.BaseModel;
import hoq.core.models.ModelBase;
import hoq.core.util.HModelList;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class CoreTest {

	/**
	 * The fail call sits after the try, so it runs only when the lambda returns normally; a
	 * throwable of another type fails the assertTrue, with that throwable's text as the message.
	 */
	private static void assertThrows(Class<? extends Throwable> type, Runnable r) {
		try {
			r.run();
		} catch (Throwable t) {
			assertTrue(t.toString(), type.isInstance(t));
			return;
		}
		fail("expected " + type.getSimpleName());
	}

	@Test
	public void actionResultFactoriesJsonFormAndData() {
		ActionResult ok = ActionResult.success("42");
		assertTrue(ok.isSuccessful());
		assertFalse(ok.isUnsuccessful());
		assertEquals(42, ok.getDataAsInt());
		assertEquals(42.0, ok.getDataAsDouble(), 0);
		// toJsonString writes the state as a number, 1 for success, while JsonUtil writes the enum
		// name "Successful"; the JsonUtil form reads back into the same state and data.
		assertEquals("{\"state\":1,\"data\":\"42\"}", ok.toJsonString());
		assertEquals("{\"state\":\"Successful\",\"data\":\"42\"}", JsonUtil.objectToJsonString(ok));
		ActionResult back = JsonUtil.jsonStringToObject(JsonUtil.objectToJsonString(ok), ActionResult.class);
		assertEquals(ActionState.Successful, back.getState());
		assertEquals("42", back.getDataAsString());

		// A single message is not passed through String.format: "100% wrong" would throw there, as
		// "% w" is no valid conversion.
		assertEquals("100% wrong", ActionResult.fail("100% wrong").getData());
		// With arguments the message is formatted: 3 and "x" give "3 tries of x".
		ActionResult formatted = ActionResult.fail("%d tries of %s", 3, "x");
		assertTrue(formatted.isUnsuccessful());
		assertEquals("3 tries of x", formatted.getData());
		ActionResult ex = ActionResult.fail(new IllegalStateException("boom"));
		assertTrue(ex.isUnsuccessful());
		// An exception becomes an unsuccessful result whose data is a fixed prefix followed by the
		// exception's message; create with a state and an exception does the same for Timeout.
		assertEquals("本次执行出错：boom", ex.getDataAsString());
		assertEquals("本次执行出错：late", ActionResult.create(ActionState.Timeout, new Exception("late")).getData());

		// create(boolean, ...) picks the second argument on true and the third on false.
		assertEquals("ok", ActionResult.create(true, "ok", "bad").getData());
		ActionResult no = ActionResult.create(false, "ok", "bad");
		assertTrue(no.isUnsuccessful());
		assertEquals("{\"state\":0,\"data\":\"bad\"}", no.toJsonString());

		// Timeout is neither successful nor unsuccessful, yet toJsonString writes it as 0, the
		// same as a failure.
		ActionResult timeout = ActionResult.create(ActionState.Timeout, "t");
		assertFalse(timeout.isSuccessful() || timeout.isUnsuccessful());
		assertEquals("{\"state\":0,\"data\":\"t\"}", timeout.toJsonString());
		// Null data is written as the text "null" inside quotes.
		assertEquals("{\"state\":1,\"data\":\"null\"}", ActionResult.success(null).toJsonString());
		String quoted = "本次执行出错：\"a\\b\"\n";
		// toJsonString must escape the quotes, the backslash and the newline so that parsing gives
		// back the exact string.
		assertEquals(quoted, JsonUtil.jsonStringToObject(ActionResult.fail(quoted).toJsonString(), java.util.Map.class).get("data"));
		// getDataAsInt parses the data string, so null data throws NullPointerException and "4x"
		// throws NumberFormatException.
		assertThrows(NullPointerException.class, () -> ActionResult.success(null).getDataAsInt());
		assertThrows(NumberFormatException.class, () -> ActionResult.success("4x").getDataAsInt());
	}

	@Test
	public void cmdModelJsonKeys() {
		CMDModel cmd = new CMDModel();
		cmd.setCmd("login");
		cmd.setData("13800000000");
		cmd.setAppId(7);
		// The cmd and data fields go under "c" and "d", appId keeps its name, and the session id
		// is read from "s".
		String json = JsonUtil.objectToJsonString(cmd);
		assertTrue(json, json.contains("\"c\":\"login\"") && json.contains("\"d\":\"13800000000\"")
				&& json.contains("\"appId\":7"));
		assertFalse(json, json.contains("cmd") || json.contains("\"data\""));
		CMDModel back = JsonUtil.jsonStringToObject("{\"c\":\"sql\",\"d\":\"x\",\"s\":\"S1\",\"appId\":3}", CMDModel.class);
		assertEquals("sql", back.getCmd());
		assertEquals("x", back.getData());
		assertEquals("S1", back.getSessionid());
		assertEquals(3, back.getAppId());
	}

	@Test
	public void hModelListFindSelectedIdsAndMap() {
		BaseModel a = BaseModel.create(3, "a"), b = BaseModel.create(7, "b"), c = BaseModel.create(5, "c"),
				d = BaseModel.create(7, "d");
		HModelList<BaseModel> list = new HModelList<>(Arrays.asList(a, b, c, d));
		// find answers the first match in list order (b rather than d) and null when nothing
		// matches; findList keeps every match, in order.
		assertSame(b, list.find(m -> m.getId() == 7));
		assertNull(list.find(m -> m.getId() == 9));
		HModelList<BaseModel> sevens = list.findList(m -> m.getId() == 7);
		assertEquals(2, sevens.size());
		assertSame(b, sevens.get(0));
		assertSame(d, sevens.get(1));
		// A predicate answering null instead of a Boolean throws NullPointerException.
		assertThrows(NullPointerException.class, () -> list.find(m -> null));

		assertEquals("", list.getSelectedIds());
		d.setSelected(true);
		a.setSelected(true);
		// Selected ids come in list order, 3 before 7, even though d was selected first; the
		// one-argument form takes the separator.
		assertEquals("3,7", list.getSelectedIds());
		assertEquals("3-7", list.getSelectedIds("-"));
		assertEquals(Arrays.asList(3, 7), list.getSelectedIdList());
		assertEquals(Arrays.asList(a, d), list.getSelectedItems());
		// getIds lists every id, duplicates included, and an empty list gives "".
		assertEquals("3,7,5,7", list.getIds());
		assertEquals("", new HModelList<BaseModel>().getIds());
		// getMap keys by id, so the later 7 (d) replaces b, and the map holds 3 entries for 4
		// items.
		assertSame(d, list.getMap().get(7));
		assertEquals(3, list.getMap().size());
		assertEquals(list, HModelList.create(list));
	}

	@Test
	public void baseModelOptionsAndStates() {
		// Options are numbered from 1, or from the given start, giving 5 and 6 here; no names give
		// an empty list.
		assertEquals("1,2", new HModelList<>(BaseModel.createOptions("甲", "乙")).getIds());
		List<BaseModel> options = BaseModel.createOptions(5, "x", "y");
		assertEquals(5, options.get(0).getId());
		assertEquals("y", options.get(1).getName());
		assertEquals(6, options.get(1).getId());
		assertTrue(BaseModel.createOptions(3).isEmpty());

		// A new model has an empty name and a null full name, is enabled, and has a false
		// boolState.
		BaseModel m = new BaseModel();
		assertEquals("", m.getName());
		assertEquals("", m.toString());
		assertNull(m.getFullName());
		assertTrue(m.isEnabled());
		assertFalse(m.isBoolState());
		// Disabling sets state -1, which leaves boolState false. setBoolState(true) then sets
		// STATE_DISABLED and the model stays disabled. setEnabled(true) returns it to
		// STATE_NORMAL.
		m.setEnabled(false);
		assertEquals(-1, m.getState());
		assertFalse(m.isEnabled());
		assertFalse(m.isBoolState());
		m.setBoolState(true);
		assertEquals(BaseModel.STATE_DISABLED, m.getState());
		assertTrue(m.isBoolState());
		assertFalse(m.isEnabled());
		m.setEnabled(true);
		assertEquals(BaseModel.STATE_NORMAL, m.getState());
		// STATE_DELETE also counts as boolState and as not enabled.
		m.setState(BaseModel.STATE_DELETE);
		assertTrue(m.isBoolState());
		assertFalse(m.isEnabled());
	}

	@Test
	public void modelBaseCreateListAndJson() {
		// Each string is parsed as an id; a non-number or null throws NumberFormatException.
		HModelList<ModelBase> list = ModelBase.createList(Arrays.asList("4", "9"));
		assertEquals("4,9", list.getIds());
		assertEquals("9", list.get(1).toString());
		assertTrue(ModelBase.createList(Collections.emptyList()).isEmpty());
		assertThrows(NumberFormatException.class, () -> ModelBase.createList(Arrays.asList("1", "x")));
		assertThrows(NumberFormatException.class, () -> ModelBase.createList(Arrays.asList("1", null)));

		list.get(0).setSelected(true);
		list.get(0).setTag("t");
		// Only the id is written, under "i"; the selected flag and the tag are left out.
		assertEquals("[{\"i\":4},{\"i\":9}]", JsonUtil.objectToJsonString(list));
		assertEquals(9, JsonUtil.jsonStringToObjectList("[{\"i\":9}]", ModelBase.class).get(0).getId());
	}
}
