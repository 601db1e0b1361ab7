package com.Velrotra.komfovent_C5_app;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

	@Test
	public void takesTheAhuInUseFromTheConfigFileAndShowsConnecting() throws Exception {
		File cfg = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "Komfovent_config.cfg");
		FileOutputStream out = new FileOutputStream(cfg);
		out.write("0,First,127.0.0.1:1502,1,Second,127.0.0.2:1503".getBytes("UTF-8"));
		out.close();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals("127.0.0.2", GlobalData.getInstance().getAhuIP().getHostAddress());
		assertEquals(1503, GlobalData.getInstance().getAhuPort());
		assertEquals("CONNECTING", ((TextView) main.findViewById(R.id.tv_item_name)).getText().toString());
	}
}
