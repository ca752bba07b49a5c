package com.fendavio.ddstudy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void splashShowsVersionAndOpensLoginWhenUpToDate() {
		SplashActivity splash = build(SplashActivity.class, new Intent());
		assertEquals("v1.0", ((TextView) splash.findViewById(R.id.textView_versionName)).getText().toString());
		MainActivity main = toMain();
		assertEquals(true, main.findViewById(R.id.linearLayout_modules) != null);
	}
}
