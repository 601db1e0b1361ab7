/*
 * Drives the connection settings screen against an AhuStandIn on a loopback port. Each test starts
 * the app with config file content made of flag,name,ip:port triples and opens the screen through
 * menu row 3, then its row 4. It then checks the listed units, the radio button of the unit in
 * use, adding, deleting, switching and the autoscan on port 502. After each change the test reads
 * the config file back to check what the screen saved.
 */
package com.Velrotra.komfovent_C5_app;

import static com.Velrotra.komfovent_C5_app.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.widget.ListView;
import android.widget.RadioButton;

import c5.AhuStandIn;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Before each test starts, AhuTestBase creates a fresh unit, and startWithConfig resets the app's
 * static state.
 */
public class ConnectivityTest extends AhuTestBase {

	private String address(AhuStandIn unit) {
		return "127.0.0.1:" + unit.getPort();
	}

	/**
	 * The 300 ms step lets the list rows lay out before the tests read them.
	 */
	private ConnectionSettings openConnectivity(String config) throws Exception {
		main = startWithConfig(config);
		assertTrue(until(() -> text(main, R.id.tv_item_name).equals("COMFORT 1"), 20000));
		openMenu(3);
		clickRow(list(top(MenuSettings.class), R.id.lv_items_gray_list), 4);
		ConnectionSettings connectivity = top(ConnectionSettings.class);
		step(300);
		return connectivity;
	}

	private static ListView ahus(ConnectionSettings c) {
		return list(c, R.id.lv_items_gray_list);
	}

	/**
	 * The row is a child index, so it matches the list position only while the list is not
	 * scrolled.
	 */
	private static void check(ConnectionSettings c, int row) {
		ahus(c).getChildAt(row).findViewById(R.id.radioButton1).performClick();
	}

	private static boolean checked(ConnectionSettings c, int row) {
		return ((RadioButton) ahus(c).getChildAt(row).findViewById(R.id.radioButton1)).isChecked();
	}

	/**
	 * Reads the file from the same folder that AppHost wrote it to, so the test sees what the app
	 * saved.
	 */
	private static String config() {
		return new FileManager(Defines.CFG_FILE_NAME, configFile().getParent()).readFromFile();
	}

	@Test
	public void listsTheAhusOfTheConfigFileWithTheOneInUseChecked() throws Exception {
		// The second triple has flag 1, so Home in row 1 is the row checked.
		ConnectionSettings c = openConnectivity("0,Office,127.0.0.9:1502,1,Home," + address(ahu));
		assertEquals(List.of("Office = 127.0.0.9:1502", "Home = " + address(ahu)), rows(ahus(c)));
		assertTrue(checked(c, 1));
		assertTrue(!checked(c, 0));
		assertTrue(GlobalData.getInstance().isConnectivityOpened());	// the main screen stops polling

		check(c, 0);
		assertTrue(checked(c, 0));
		assertTrue(!checked(c, 1));
	}

	@Test
	public void addsAnAhuWithDefaultsAndRefusesAWrongIp() throws Exception {
		ConnectionSettings c = openConnectivity("1,Home," + address(ahu));
		// The first try, 127.0.1, has only three parts, so it is refused with a toast and the list
		// keeps one row.
		click(c.getWindow().getDecorView(), R.id.fl_1_button);
		((android.widget.TextView) dialog(R.id.et_ahu_ip).findViewById(R.id.et_ahu_ip)).setText("127.0.1");
		ShadowToast.reset();
		click(dialog(R.id.et_ahu_ip), R.id.ib_button_save);
		assertEquals(c.getString(R.string.TXT_WRONG_IP_MSG), ShadowToast.getTextOfLatestToast());
		assertEquals(1, ahus(c).getCount());

		((android.widget.TextView) dialog(R.id.et_ahu_ip).findViewById(R.id.et_ahu_ip)).setText("127.0.0.5");
		click(dialog(R.id.et_ahu_ip), R.id.ib_button_save);
		step(300);
		// An added unit with no name and no port gets Unnamed and port 502, and its flag is 0.
		assertEquals(List.of("Home = " + address(ahu), "Unnamed = 127.0.0.5:502"), rows(ahus(c)));
		assertEquals("1,Home," + address(ahu) + ",0,Unnamed,127.0.0.5:502", config());

		click(c.getWindow().getDecorView(), R.id.fl_1_button);
		((android.widget.TextView) dialog(R.id.et_ahu_ip).findViewById(R.id.et_ahu_name)).setText("Lab, 2nd floor");
		enter(dialog(R.id.et_ahu_ip), R.id.et_ahu_ip, "127.0.0.6");
		// The comma typed in the name is dropped, which keeps the comma-separated triples of the
		// file in step.
		assertEquals("1,Home," + address(ahu) + ",0,Unnamed,127.0.0.5:502,0,Lab 2nd floor,127.0.0.6:502", config());
	}

	@Test
	public void deletesTheCheckedAhuButNeverTheLastOne() throws Exception {
		ConnectionSettings c = openConnectivity("1,Home," + address(ahu) + ",0,Office,127.0.0.9:1502,0,Lab,127.0.0.8:1502");
		click(c.getWindow().getDecorView(), R.id.fl_2_button);
		assertEquals(c.getString(R.string.TXT_DELETE_MSG), confirmation());
		click(dialog(R.id.tv_message), R.id.ib_button_save);
		step(300);
		// Deleting the checked Home row checks the new first row, Office, and gives it flag 1 in
		// the file.
		assertEquals(List.of("Office = 127.0.0.9:1502", "Lab = 127.0.0.8:1502"), rows(ahus(c)));
		assertTrue(checked(c, 0));
		assertEquals("1,Office,127.0.0.9:1502,0,Lab,127.0.0.8:1502", config());

		click(c.getWindow().getDecorView(), R.id.fl_2_button);
		click(dialog(R.id.tv_message), R.id.ib_button_save);
		step(300);
		ShadowToast.reset();
		// With only Lab left, delete shows a refusal toast and the file still holds Lab.
		click(c.getWindow().getDecorView(), R.id.fl_2_button);
		assertEquals(c.getString(R.string.TXT_DENAY_LAST_ADDRESS_MSG), ShadowToast.getTextOfLatestToast());
		assertEquals("1,Lab,127.0.0.8:1502", config());
	}

	@Test
	public void selectingAnotherAhuConnectsToIt() throws Exception {
		try (AhuStandIn other = new AhuStandIn("127.0.0.1", 0)) {
			// The other unit's register 20018 is set so that the switch shows on the main screen
			// as ECONOMY 2, which is different from COMFORT 1.
			other.set(20018, 0x0204);
			ConnectionSettings c = openConnectivity("1,Home," + address(ahu) + ",0,Office," + address(other));
			check(c, 1);
			// Leaving the screen while another unit is checked asks for confirmation before the
			// app connects.
			c.onBackPressed();
			assertEquals(c.getString(R.string.TXT_CONNECT_MSG), confirmation());
			click(dialog(R.id.tv_message), R.id.ib_button_save);

			assertTrue(until(() -> text(main, R.id.tv_item_name).equals("ECONOMY 2"), 30000));
			// The port in GlobalData shows that the app now talks to the other unit.
			assertEquals(other.getPort(), GlobalData.getInstance().getAhuPort());
		}
	}

	@Test
	public void autoscanFindsTheUnitOnTheWifiSubnetAndAddsIt() throws Exception {
		// The scan probes port 502, so the unit listens on 502 and the shadow Wi-Fi address is set
		// to loopback.
		try (AhuStandIn scanned = new AhuStandIn("127.0.0.1", 502)) {
			WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
			shadowOf(wifi.getConnectionInfo()).setInetAddress(InetAddress.getByName("127.0.0.1"));
			ConnectionSettings c = openConnectivity("1,Home," + address(ahu));

			// A press held past the long-press timeout starts the scan instead of opening the add
			// dialog.
			press(c.findViewById(R.id.fl_1_button));
			release(c.findViewById(R.id.fl_1_button));
			assertNull(dialog(R.id.et_ahu_ip));		// the long press opens no add dialog
			assertTrue(confirmation().endsWith("127.0.0.1"));
			click(dialog(R.id.tv_message), R.id.ib_button_save);

			// The scan can take a while, so the test waits up to 60 s for the second row.
			assertTrue(until(() -> ahus(c).getCount() == 2, 60000));
			step(300);
			assertEquals(List.of("Home = " + address(ahu), "C5 standin = 127.0.0.1:502"), rows(ahus(c)));
			assertEquals("1,Home," + address(ahu) + ",0,C5 standin,127.0.0.1:502", config());
		}
	}

	/**
	 * performLongClick starts the scan directly, without the touch events that press and release
	 * send.
	 */
	private static void autoscan(ConnectionSettings c, int entries) {
		c.findViewById(R.id.fl_1_button).performLongClick();
		click(dialog(R.id.tv_message), R.id.ib_button_save);
		assertTrue(until(() -> ahus(c).getCount() == entries, 30000));
		step(300);
	}

	@Test
	public void autoscanGetsPastAHostThatNeverAnswersAndAddsANamelessUnitOnce() throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi.getConnectionInfo()).setInetAddress(InetAddress.getByName("127.0.0.1"));
		ConnectionSettings c = openConnectivity("1,Home," + address(ahu));
		// A socket that accepts and never answers: the scan still finishes and adds one Unnamed
		// row, as the final list shows.
		try (ServerSocket silent = new ServerSocket(502, 50, InetAddress.getByName("127.0.0.1"))) {
			autoscan(c, 2);
		}
		try (AhuStandIn nameless = new AhuStandIn("127.0.0.1", 502)) {
			// Setting register 467 to 0 leaves the name empty, so this unit is also listed as
			// Unnamed.
			nameless.set(467, 0);
			autoscan(c, 3);
		}
		assertEquals(List.of("Home = " + address(ahu), "Unnamed = 127.0.0.1:502", "Unnamed = 127.0.0.1:502"), rows(ahus(c)));
	}

	@Test
	public void autoscanReadsANameThatFillsEveryRegisterOrArrivesInParts() throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi.getConnectionInfo()).setInetAddress(InetAddress.getByName("127.0.0.1"));
		ConnectionSettings c = openConnectivity("1,Home," + address(ahu));
		try (AhuStandIn named = new AhuStandIn("127.0.0.1", 502)) {
			for (int a = 467; a < 479; a++) named.set(a, 0x4142);	// "AB" in all 12 name registers, no zero after
			autoscan(c, 2);
		}
		// The proxy sends each reply as its first 5 bytes and then the rest 100 ms later, so the
		// scan has to join the parts to read the name.
		try (AhuStandIn unit = new AhuStandIn("127.0.0.1", 0); ServerSocket proxy = splittingProxy(502, unit.getPort())) {
			autoscan(c, 3);
		}
		assertEquals(List.of("Home = " + address(ahu), "ABABABABABABABABABABABAB = 127.0.0.1:502", "C5 standin = 127.0.0.1:502"),
				rows(ahus(c)));
	}

	@Test
	@Config(qualifiers = "h240dp")
	public void onAScrolledListDeleteAndBackTakeTheCheckedAhu() throws Exception {
		// Six units on a screen 240 dp tall make the list scroll.
		String others = "0,A,127.0.0.11:502,0,B,127.0.0.12:502,0,C,127.0.0.13:502,0,D,127.0.0.14:502,0,E,127.0.0.15:502";
		ConnectionSettings c = openConnectivity(others + ",1,Home," + address(ahu));
		ListView l = ahus(c);
		l.setSelection(5);
		step(300);
		assertTrue(l.getFirstVisiblePosition() > 0);
		// The child index is the position minus the first visible position, which reaches E at
		// position 4 on the scrolled list.
		l.getChildAt(4 - l.getFirstVisiblePosition()).findViewById(R.id.radioButton1).performClick();	// E, not in use
		click(c.getWindow().getDecorView(), R.id.fl_2_button);
		click(dialog(R.id.tv_message), R.id.ib_button_save);
		step(300);
		// Only E is gone and Home keeps flag 1, so delete took the checked row, not the row at the
		// same child index.
		assertEquals(others.replace(",0,E,127.0.0.15:502", "") + ",1,Home," + address(ahu), config());

		c.onBackPressed();		// the AHU in use is checked again: no question, the screen closes
		assertNull(dialog(R.id.tv_message));
		assertTrue(until(() -> c.isDestroyed(), 5000));
	}
}
