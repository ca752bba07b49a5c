/*
 * Checks that an idiom search shows at most 100 results for an ordinary member and all of them
 * once the login's due time lies in the future. The test adds 120 entries to the shared
 * DataService.mapChengYu and removes them in finally, so later tests see only the shipped idioms.
 */
package com.fendavio.ddstudy;

import static com.fendavio.ddstudy.ChengYuKuTest.openKu;
import static com.fendavio.ddstudy.ChengYuKuTest.search;
import static com.fendavio.ddstudy.ChengYuKuTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fendavio.ddstudy.actions.DataService;
import com.fendavio.ddstudy.actions.ServerAction;
import com.fendavio.ddstudy.models.ChengYuModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VipLimitTest extends AppTestBase {

	@Test
	public void longListShowsHundredForOrdinaryMemberAndAllWhenPaid() {
		ChengYuKuActivity ku = openKu(toMain());
		// The shipped idioms are fewer than 100: 120 more join the loaded ones for this test.
		List<String> added = new ArrayList<>();
		try {
			for (int i = 0; i < 120; i++) {
				ChengYuModel m = new ChengYuModel();
				// The shared prefix 百里挑 lets one search match these entries; containsAll below
				// confirms that only added names are shown.
				m.setName("百里挑" + i);
				m.setPinYin("bǎi lǐ tiāo");
				m.setJieShi("-");
				DataService.mapChengYu.put(m.getName(), m);
				added.add(m.getName());
			}
			search(ku, "百里挑");
			assertEquals(100, shown(ku).size());
			assertTrue(added.containsAll(shown(ku)));

			// Sets the due time one year ahead; 365L makes the product of milliseconds a long,
			// because 31,536,000,000 overflows an int.
			ServerAction.userLoginInfoModel.setDuetime(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
			search(ku, "百里挑");
			// The paid member sees all 120 results.
			assertEquals(120, shown(ku).size());
		} finally {
			added.forEach(DataService.mapChengYu::remove);
		}
	}
}
