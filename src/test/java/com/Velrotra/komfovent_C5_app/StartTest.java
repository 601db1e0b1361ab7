package com.Velrotra.komfovent_C5_app;

import static com.Velrotra.komfovent_C5_app.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import c5.AhuStandIn;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private AhuStandIn ahu;

	@After
	public void stopAhu() throws Exception {
		if (ahu != null) ahu.close();
	}

	@Test
	public void takesTheAhuInUseFromTheConfigFileAndShowsConnecting() throws Exception {
		resetState();
		writeConfig("0,First,127.0.0.1:1502,1,Second,127.0.0.2:1503");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals("127.0.0.2", GlobalData.getInstance().getAhuIP().getHostAddress());
		assertEquals(1503, GlobalData.getInstance().getAhuPort());
		// Nothing listens at that address, so the screen stays at CONNECTING.
		assertEquals("CONNECTING", text(main, R.id.tv_item_name));
	}

	@Test
	public void anAddressWithoutPortResetsTheConfigFile() throws Exception {
		resetState();
		writeConfig("1,Unit,127.0.0.1");

		Robolectric.buildActivity(MainActivity.class).setup();

		// The file is read back from where `configFile` keeps it and must now hold
		// `Defines.DEFAULT_CONNECTION`.
		assertEquals(Defines.DEFAULT_CONNECTION, new FileManager(Defines.CFG_FILE_NAME, configFile().getParent()).readFromFile());
	}

	@Test
	public void readsRepliesThatArriveInParts() throws Exception {
		// Port 0 lets the system pick a free port, which `getPort` then returns.
		ahu = new AhuStandIn("127.0.0.1", 0);
		try (ServerSocket proxy = splittingProxy(0, ahu.getPort())) {
			MainActivity main = startWithConfig("1,Unit,127.0.0.1:" + proxy.getLocalPort());
			assertTrue(until(() -> text(main, R.id.tv_item_name).equals("COMFORT 1"), 20000));
		}
	}

	@Test
	public void liveScreenFollowsTheUnit() throws Exception {
		ahu = new AhuStandIn("127.0.0.1", 0);
		MainActivity main = start(ahu);

		assertTrue(until(() -> text(main, R.id.tv_item_name).equals("COMFORT 1"), 20000));
		assertEquals(1150, com.Velrotra.komfovent_C5_app.DataStructures.ServiceData.ControllerFirmwareVersion);
		assertEquals("12:31", text(main, R.id.tv_time));
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_heating).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.iv_cooling).getVisibility());

		ahu.set(20018, 0x0203);		// on, Economy 1
		ahu.set(20013, 0x0042);		// fan and cooling
		// Hour is the high byte and minute the low byte as a binary number: 0x090C shows as 09:12.
		ahu.set(19999, 0x0905);		// 09:05
		assertTrue(until(() -> text(main, R.id.tv_item_name).equals("ECONOMY 1"), 15000));
		assertTrue(until(() -> main.findViewById(R.id.iv_cooling).getVisibility() == View.VISIBLE, 5000));
		assertEquals(View.GONE, main.findViewById(R.id.iv_heating).getVisibility());
		assertEquals("09:05", text(main, R.id.tv_time));
		ahu.set(19999, 0x090C);
		assertTrue(until(() -> text(main, R.id.tv_time).equals("09:12"), 15000));

		ahu.set(20018, 0x0264);		// on, mode code 100
		assertTrue(until(() -> text(main, R.id.tv_item_name).equals("ON"), 15000));

		ahu.set(20018, 0);
		assertTrue(until(() -> text(main, R.id.tv_item_name).equals("OFF"), 15000));
	}

	@Test
	public void oldFirmwareShowsTheUpdateNoticeAndTheAppGoesOn() throws Exception {
		ahu = new AhuStandIn("127.0.0.1", 0);
		ahu.set(18003, 1100);
		MainActivity main = start(ahu);

		assertEquals(main.getString(R.string.TXT_UPDATE_FIRMWARE_MSG), confirmation());
		click(dialog(R.id.tv_message), R.id.ib_button_save);
		assertTrue(until(() -> text(main, R.id.tv_item_name).equals("COMFORT 1"), 20000));
	}

	@Test
	public void showsDisconnectedWhenTheUnitStopsAnswering() throws Exception {
		ahu = new AhuStandIn("127.0.0.1", 0);
		MainActivity main = start(ahu);
		assertTrue(until(() -> text(main, R.id.tv_item_name).equals("COMFORT 1"), 20000));

		ahu.close();
		// The long wait leaves room for the app to give up on the closed connection before it
		// shows DISCONNECTED.
		assertTrue(until(() -> text(main, R.id.tv_item_name).equals("DISCONNECTED"), 90000));
	}
}
