/*
 * Checks RangeItemModel and FilterRangeModel by their observable results. The first two tests
 * drive one range through limit changes, value changes, reset and JSON, reading getLowValue and
 * getHighValue after each step. The third copies one FilterRangeModel into another, then walks
 * every getRange getter by reflection, and finally round-trips the target through Java
 * serialization.
 */
package com.fendavio.models;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Test;

public class ModelsTest {

	@Test
	public void rangeLimitsClampingAndReset() {
		// The three-argument form sets limits 0 to 100; with no values set, the getters answer the
		// limits themselves, so low and high follow each later setRangeLimit.
		RangeItemModel<Integer> r = new RangeItemModel<>("%d ~ %d", 0, 100);
		assertEquals(0, (int) r.getLowValue());
		assertEquals(100, (int) r.getHighValue());
		assertFalse(r.isAdjusted());
		r.setRangeLimit(10, 50);
		assertEquals(10, (int) r.getLowValue());
		assertEquals(50, (int) r.getHighValue());
		assertFalse(r.isAdjusted());

		// Both values lie outside the limits 10 to 50, so each is clamped to its limit; the range
		// then equals its limits and isAdjusted stays false.
		r.setRangeValues(5, 80);
		assertEquals("10 ~ 50", String.format(r.getTitleFormat(), r.getLowValue(), r.getHighValue()));
		assertFalse(r.isAdjusted());
		// Here 20 lies inside the limits, so only 80 is clamped (to 50), and the range now counts
		// as adjusted.
		r.setRangeValues(20, 80);
		assertTrue(r.isAdjusted());
		assertEquals(20, (int) r.getLowValue());
		assertEquals(50, (int) r.getHighValue());
		r.setRangeValues(15, 40);
		// Raising the limits to 30..100 pulls the stored low of 15 up to 30, while the high of 40
		// already fits and is kept.
		r.setRangeLimit(30, 100);
		assertEquals(30, (int) r.getLowValue());
		assertEquals(40, (int) r.getHighValue());
		// Null values fall back to the limits, 30 and 100, yet the test expects isAdjusted to stay
		// true.
		r.setRangeValues(null, null);
		assertEquals(30, (int) r.getLowValue());
		assertEquals(100, (int) r.getHighValue());
		assertTrue(r.isAdjusted());

		// With only a title format there are no limits, so nothing is clamped, not even 1e9.
		RangeItemModel<Float> open = new RangeItemModel<>("%.2f");
		open.setRangeValues(-3f, 1e9f);
		assertEquals(-3f, open.getLowValue(), 0);
		assertEquals(1e9f, open.getHighValue(), 0);
		RangeItemModel<Integer> fresh = new RangeItemModel<>("", 1, 9);
		fresh.setRangeValues(2, 5);
		// After reset the range is no longer adjusted and shows its limits again, so the next
		// setRangeLimit moves both values with it, to 0 and 20.
		fresh.reset();
		assertFalse(fresh.isAdjusted());
		assertEquals(9, (int) fresh.getHighValue());
		fresh.setRangeLimit(0, 20);
		assertEquals(0, (int) fresh.getLowValue());
		assertEquals(20, (int) fresh.getHighValue());
	}

	@Test
	public void rangeJson() throws Exception {
		// The five-argument form takes the title, the limits 0..10, then the values 2 and 8 that
		// toJSON writes.
		RangeItemModel<Integer> r = new RangeItemModel<>("", 0, 10, 2, 8);
		JSONObject json = r.toJSON();
		assertEquals(2, json.getInt("low"));
		assertEquals(8, json.getInt("high"));
		// A range holding no values writes an empty JSON object.
		assertEquals(0, new RangeItemModel<Integer>("").toJSON().length());

		RangeItemModel<Integer> back = new RangeItemModel<>("", 0, 10);
		back.fromJSON(new JSONObject(json.toString()));
		assertEquals(2, back.getLowValue().intValue());
		assertEquals(8, back.getHighValue().intValue());
		// The test expects fromJSON to set the values without marking the range adjusted.
		assertFalse(back.isAdjusted());
		// A key left out keeps its current value: only low changes here, and high stays 8.
		back.fromJSON(new JSONObject("{\"low\":40}"));
		assertEquals(40, back.getLowValue().intValue());
		assertEquals(8, back.getHighValue().intValue());

		RangeItemModel<Float> price = new FilterRangeModel().getRangeJiaGe();
		price.fromJSON(new JSONObject("{\"low\":2,\"high\":9.5}"));
		// Assigning to Float makes Java check the runtime type, so this line also fails if
		// fromJSON kept the JSON integer 2 as an Integer.
		Float low = price.getLowValue(), high = price.getHighValue();
		assertEquals(9.5f, high, 0);
		assertTrue(String.format(price.getTitleFormat(), low, high).startsWith("价格"));
	}

	@Test
	public void filterRangeSetValuesClampsToOwnLimits() throws Exception {
		FilterRangeModel target = new FilterRangeModel();
		FilterRangeModel source = new FilterRangeModel();
		// A new FilterRangeModel starts selected.
		assertTrue(target.isSelected());
		target.getRangeShiZhi().setRangeLimit(10, 1000);
		target.getRangeJiaGe().setRangeLimit(1f, 100f);
		target.getRangeMACD().setRangeLimit(-5, 5);
		source.getRangeShiZhi().setRangeValues(5, 500);
		source.getRangeJiaGe().setRangeValues(2.5f, 300f);
		source.getRangeMACD().setRangeValues(-2, 3);
		source.setXLineKind(3);
		source.setName("preset");
		source.setId(8);
		source.setSelected(false);

		// setValues copies the range values and the line kind only; name, id and the selected flag
		// keep the target's own values, as the assertions below expect.
		target.setValues(source);
		// Each copied value is clamped to the target's limits. ShiZhi's 5 becomes 10 (limits
		// 10..1000) and 500 stays. JiaGe's 300 becomes 100 and 2.5 stays. The max limit remains
		// 1000.
		assertEquals(10, (int) target.getRangeShiZhi().getLowValue());
		assertEquals(500, (int) target.getRangeShiZhi().getHighValue());
		assertEquals(1000, (int) target.getRangeShiZhi().getMaxValue());
		assertEquals(2.5f, target.getRangeJiaGe().getLowValue(), 0);
		assertEquals(100f, target.getRangeJiaGe().getHighValue(), 0);
		assertEquals(-2, (int) target.getRangeMACD().getLowValue());
		assertEquals(3, target.getXLineKind());
		assertNull(target.getName());
		assertEquals(0, target.getId());
		assertTrue(target.isSelected());
		// The target keeps its own range objects rather than sharing the source's.
		assertNotSame(source.getRangeShiZhi(), target.getRangeShiZhi());
		assertNull(target.getRangeDDX().getLowValue());

		int ranges = 0;
		// getMethods lists every public method, inherited ones too, so the count of 15 covers
		// every getRange getter the class exposes.
		for (Method m : FilterRangeModel.class.getMethods()) {
			if (m.getName().startsWith("getRange")) {
				RangeItemModel<?> r = (RangeItemModel<?>) m.invoke(target);
				// Float ranges get a float and the others an Integer, because a %f conversion
				// given an Integer throws IllegalFormatConversionException; each title format must
				// accept two values of its range's type.
				Number v = m.getGenericReturnType().getTypeName().contains("Float") ? (Number) 1.5f : (Number) 2;
				assertFalse(m.getName(), String.format(r.getTitleFormat(), v, v).isEmpty());
				ranges++;
			}
		}
		assertEquals(15, ranges);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// writeObject throws NotSerializableException if the model or any range it holds is not
		// Serializable.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(target);
		}
		FilterRangeModel copy = (FilterRangeModel) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(500, (int) copy.getRangeShiZhi().getHighValue());
	}
}
