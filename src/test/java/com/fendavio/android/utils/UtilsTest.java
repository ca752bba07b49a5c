/*
 * Unit tests for the shared helpers ModelUtil, TimeUtil, HttpUtil, FormatUtil and JsonUtil, each
 * test feeding one helper fixed inputs and checking known outputs. The HTTP test runs a JDK
 * HttpServer on a free loopback port that serves a text reply, a 404 and serialized ActionResults,
 * so HttpUtil's string, callback and object reads go over real sockets; the server is stopped in
 * finally. The format test builds its expected strings from the default locale's separators so it
 * holds in any locale.
 */
package com.fendavio.android.utils;

import static org.junit.Assert.*;

import com.fendavio.models.struct.FieldModel;

import com.sun.net.httpserver.HttpServer;

import hoq.core.ActionResult;
import hoq.core.ActionState;
import hoq.core.CMDModel;
import hoq.core.models.BaseModel;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class UtilsTest {

	private static FieldModel field(int id, String name, int type) {
		FieldModel f = new FieldModel();
		f.setId(id);
		f.setName(name);
		f.setType(type);
		return f;
	}

	@Test
	public void modelUtilIdsNamesFindAndFillModel() {
		// Types 2, 9 and 1 make each predicate below pick differently: above 5 matches only 乙,
		// above 9 nothing, above 1 both 甲 and 乙.
		List<FieldModel> fields = Arrays.asList(field(1, "甲", 2), field(2, "乙", 9), field(3, "丙", 1));
		assertEquals("1,2,3", ModelUtil.getModelIds(fields));
		// With nothing selected yet, the selected-only variants give empty strings, not null.
		assertEquals("", ModelUtil.getModelIds(fields, true));
		assertEquals("", ModelUtil.getModelNames(fields, true));
		fields.get(0).setSelected(true);
		fields.get(2).setSelected(true);
		assertEquals("1,3", ModelUtil.getModelIds(fields, true));
		assertEquals("甲、乙、丙", ModelUtil.getModelNames(fields));
		assertEquals("甲、丙", ModelUtil.getModelNames(fields, true));
		assertSame(fields.get(1), ModelUtil.find(fields, f -> f.getType() > 5));
		assertNull(ModelUtil.find(fields, f -> f.getType() > 9));
		assertEquals(Arrays.asList(fields.get(0), fields.get(1)), ModelUtil.findList(fields, f -> f.getType() > 1));
		assertSame(fields.get(2), ModelUtil.getMap(fields).get(3));

		List<BaseModel> types = BaseModel.createOptions("文本", "数字", "日期");
		// fillModel matches each field's type value against the options' ids: type 2 finds the
		// second option and type 1 the first, while type 9 has no option and leaves typeModel
		// null.
		ModelUtil.fillModel(fields, "type", types);
		assertSame(types.get(1), fields.get(0).getTypeModel());
		assertNull(fields.get(1).getTypeModel());
		assertSame(types.get(0), fields.get(2).getTypeModel());
		// A property without a ...Model setter is logged, not thrown.
		ModelUtil.fillModel(fields, "displayLevel", types);
		// An unknown property name is tolerated as well, and the typeModel set earlier is left as
		// it was.
		ModelUtil.fillModel(fields, "nothing", types);
		assertSame(types.get(1), fields.get(0).getTypeModel());
	}

	private static Date day(int y, int m, int d) {
		Calendar c = Calendar.getInstance();
		// clear() drops the time of day so the result equals a date parsed at midnight; Calendar
		// months are zero-based, hence m - 1.
		c.clear();
		c.set(y, m - 1, d);
		return c.getTime();
	}

	@Test
	public void timeUtilDateNumbersWeekdaysAndSpans() {
		// Date numbers are yyMMdd read as an int, so a year with a leading zero loses it: 50315
		// still means 2005-03-15.
		assertEquals("2015-03-15", TimeUtil.dateNumberToDateString(150315));
		assertEquals("2005-03-15", TimeUtil.dateNumberToDateString(50315));
		Date d = TimeUtil.dateNumberToDate(150315);
		assertEquals(day(2015, 3, 15), d);
		assertEquals(150315, TimeUtil.getDateNumber(d));
		assertEquals(2015, TimeUtil.getYear(d));
		assertEquals(3, TimeUtil.getMonth(d));
		assertEquals(15, TimeUtil.getDay(d));
		// 15 March 2015 was a Sunday, which gives 日 and week number 0; Saturday 21 March gives 六.
		assertEquals('日', TimeUtil.getWeekOfDate(d));
		assertEquals(0, TimeUtil.getWeekNumOfDate(d));
		assertEquals('六', TimeUtil.getWeekOfDate(day(2015, 3, 21)));

		Date july = day(2021, 7, 1);
		// Both plusDate and the offset form of getDateString count in days; -1 from 1 July crosses
		// into June.
		assertEquals("2021-07-11", TimeUtil.getDateString(TimeUtil.plusDate(july, 10)));
		assertEquals("2021-06-30", TimeUtil.getDateString(july, -1));
		assertEquals(10, TimeUtil.getDayCount(july, day(2021, 7, 11)));
		assertEquals(day(2020, 2, 29), TimeUtil.getDateFromStrings("2020", "02", "29"));
		assertEquals(day(2021, 7, 1), TimeUtil.parseDateString("2021-07-01"));
		// Text that cannot be parsed still yields a date, not null or an exception.
		assertNotNull(TimeUtil.parseDateString("no date"));
		assertEquals("2021-07-01 00:00:00", TimeUtil.getDateTimeString(july.getTime()));
		assertEquals("20210701000000", TimeUtil.getShortDateTimeString(july.getTime()));
		assertTrue(TimeUtil.getDateTimeString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// A range is a count plus a unit: 1m starts on the first of this month, and 2y starts on 1
		// January of last year, covering this year and the one before.
		Date[] month = TimeUtil.getDateRange("1m");
		assertEquals(TimeUtil.getDateString().substring(0, 8) + "01", TimeUtil.getDateString(month[0]));
		Date[] year = TimeUtil.getDateRange("2y");
		assertEquals((TimeUtil.getYear() - 1) + "-01-01", TimeUtil.getDateString(year[0]));
		assertFalse(year[0].after(year[1]));
		// On a Sunday too the week starts on a Monday no later than today.
		Date[] week = TimeUtil.getDateRange("1w");
		assertEquals(1, TimeUtil.getWeekNumOfDate(week[0]));
		assertFalse(week[0].after(week[1]));
	}

	@Test
	public void httpUtilReadsWholeRepliesAndOnlyActionResults() throws Exception {
		// Port 0 asks for any free port; the real one is read back from getAddress for the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (path.equals("/text")) {
				body.write("#甲\n\n一\n".getBytes(StandardCharsets.UTF_8));
			} else if (!path.equals("/missing")) {
				try (ObjectOutputStream out = new ObjectOutputStream(body)) {
					out.writeObject(ActionResult.success(path.equals("/date") ? new Date(0) : "ok"));
				}
			}
			// An empty body becomes a 404 with length -1, which the JDK server sends with no body;
			// any other body goes out with its exact length.
			ex.sendResponseHeaders(body.size() == 0 ? 404 : 200, body.size() == 0 ? -1 : body.size());
			try (OutputStream out = ex.getResponseBody()) {
				body.writeTo(out);
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort();
			assertEquals("#甲\n\n一\n", HttpUtil.readStringFromGet(url + "/text"));
			// A 404 makes readStringFromGet return null instead of throwing.
			assertNull(HttpUtil.readStringFromGet(url + "/missing"));
			// The reply is handed over through a one-slot blocking queue and awaited for up to 10
			// seconds, so the test does not rely on the callback running before readContentFromGet
			// returns.
			BlockingQueue<ActionResult> got = new ArrayBlockingQueue<>(1);
			HttpUtil.readContentFromGet(url + "/text", r -> {
				got.add(r);
				return null;
			});
			// The text reply is no ActionResult, yet the callback gets one whose data is the whole
			// text, blank line and trailing newline included.
			assertEquals("#甲\n\n一\n", got.poll(10, TimeUnit.SECONDS).getData());

			assertEquals("ok", HttpUtil.readContentFromGet(url + "/ok").getData());
			assertEquals("ok", HttpUtil.sendObject(url + "/ok", new CMDModel()).getData());
			// A reply holding other classes than an ActionResult's own is refused.
			assertTrue(HttpUtil.readContentFromGet(url + "/date").isUnsuccessful());
			assertTrue(HttpUtil.sendObject(url + "/date", new CMDModel()).isUnsuccessful());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void formatUtilPatternsRoundHalfEven() {
		DecimalFormatSymbols s = DecimalFormatSymbols.getInstance();
		String g = String.valueOf(s.getGroupingSeparator()), p = String.valueOf(s.getDecimalSeparator());
		// IntFormat rounds half to even: 1234.5 goes down to 1234 and 1235.5 up to 1236.
		assertEquals("1,234".replace(",", g), FormatUtil.IntFormat.format(1234.5));
		assertEquals("1,236".replace(",", g), FormatUtil.IntFormat.format(1235.5));
		assertEquals("0", FormatUtil.IntFormat.format(0));
		// 1234567.125 and 0.125 are exact in binary, so half-even rounding really sees a tie and
		// keeps the even 2; the # placeholder stops the grouping and decimal replacements from
		// clobbering each other.
		assertEquals("1,234,567.12".replace(",", "#").replace(".", p).replace("#", g),
				FormatUtil.DecimalFormat2Digits.format(1234567.125));
		assertEquals("0.12".replace(".", p), FormatUtil.DecimalFormat2Digits1.format(0.125));
		assertEquals("1.000".replace(".", p), FormatUtil.DecimalFormat3Digits.format(1));
		assertEquals("-0.5000".replace(".", p), FormatUtil.DecimalFormat4Digits.format(-0.5));
	}

	@Test
	public void jsonUtilZipRoundTripAndFailures() {
		String zip = JsonUtil.objectToZipJsonString(ActionResult.success("成语接龙"));
		String json = StringUtil.gunzip(zip);
		// Swapping the first 13 characters of the zipped text for a fixed prefix must not change
		// what gunzip returns.
		assertEquals(json, StringUtil.gunzip("H4sIAAAAAAAAA" + zip.substring(13)));
		assertTrue(json, json.toLowerCase().contains("\\u6210\\u8bed") && json.chars().allMatch(ch -> ch < 0x80));
		ActionResult back = JsonUtil.zipJsonStringToObject(zip, ActionResult.class);
		assertEquals(ActionState.Successful, back.getState());
		assertEquals("成语接龙", back.getData());

		List<BaseModel> models = BaseModel.createOptions("一心一意", "三心二意");
		models.get(0).setRemark(null);
		String zipList = JsonUtil.objectToZipJsonString(models);
		// A null property is left out of the JSON entirely rather than written as null.
		assertFalse(StringUtil.gunzip(zipList).contains("remark"));
		List<BaseModel> list = JsonUtil.zipJsonStringToObjectList(zipList, BaseModel.class);
		assertEquals(2, list.get(1).getId());
		assertEquals("三心二意", list.get(1).getName());

		// Each failing decode returns null instead of throwing: plain JSON where zipped text is
		// expected, text that is not zipped, malformed JSON, and an object where a list is
		// expected.
		assertNull(JsonUtil.zipJsonStringToObject("{\"state\":\"Successful\"}", ActionResult.class));
		assertNull(JsonUtil.zipJsonStringToObjectList("not zipped", BaseModel.class));
		assertNull(JsonUtil.jsonStringToObject("{broken", ActionResult.class));
		assertNull(JsonUtil.jsonStringToObjectList("{\"id\":1}", BaseModel.class));
		// An object with no bean properties serializes to an empty JSON object.
		assertEquals("{}", JsonUtil.objectToJsonString(new Object()));
	}
}
