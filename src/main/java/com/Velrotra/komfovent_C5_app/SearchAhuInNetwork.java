/*
 * Scans the 254 host addresses that share the first three parts of a given IP for devices
 * answering on TCP port 502, and records each one's name and address. onPreExecute replaces the
 * caller's dialog with a progress dialog and clears SettingsData.AhuNameList. doInBackground then
 * probes the hosts in turn and adds "name,address" entries. onPostExecute appends them to the
 * GlobalData connectivity list, saves that list and redraws the ConnectionSettings window. The
 * addr field is written by the background loop and read on progress updates.
 */
package com.Velrotra.komfovent_C5_app;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.Velrotra.komfovent_C5_app.DataStructures.SettingsData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class SearchAhuInNetwork extends AsyncTask<Void, String, Boolean> {

	private Context mContext;
	private Socket sock;

	private TextView text;
	private Dialog mainDlg, dlg;
	private String TXT_MSG_SCAN;
	private String ITEM_NAME_UNNAMED;
	private String addr;
	private String ipString;
	private String[] myIPArray;
	private String compleateString = "";
	private GlobalData globalData = GlobalData.getInstance();

	static private String TITLE_CONNECTIVITY;

	/**
	 * mContext must be a ConnectionSettings, since onPostExecute casts it, and ip needs at least
	 * three dot-separated parts.
	 */
	public SearchAhuInNetwork(Context cntxt, String ip, Dialog d){
		mContext = cntxt;
		ipString = ip;
		mainDlg = d;

		TXT_MSG_SCAN = cntxt.getResources().getString(R.string.TXT_SCAN);
		ITEM_NAME_UNNAMED = cntxt.getResources().getString(R.string.TXT_UNNAMED);
		TITLE_CONNECTIVITY = cntxt.getResources().getString(R.string.TXT_CONNECTIVITY);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		mainDlg.dismiss();
		dlg = new FireDialog().ConfirmDialog(TXT_MSG_SCAN, mContext);
		dlg.show();
		dlg.setCancelable(false);
		((ImageButton) dlg.findViewById(R.id.ib_button_save)).setVisibility(View.GONE);
		((ImageButton) dlg.findViewById(R.id.ib_button_cancel)).setVisibility(View.GONE);

		text = (TextView) (dlg.findViewById(R.id.tv_message));
		myIPArray = ipString.split("\\."); 						 // splitting IP string
		SettingsData.AhuNameList.clear();						// clear list of neraby AHU before new search
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		// publishProgress passes no values, so the label shows the addr field last set by the
		// background loop.
		text.setText(TXT_MSG_SCAN + " \n" + addr);
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		for (int i = 1; i < 255; i++) {

			addr = myIPArray[0] + "." + myIPArray[1] + "." + myIPArray[2]+ "." + Integer.toString(i);
			sock = new Socket();
			
			try {
				// A refused or timed-out connect throws IOException, which skips the rest of this
				// host, so it gets no list entry.
				sock.connect(new InetSocketAddress(addr, 502), 100); 					// connectint to specified IP address
				if(sock.isConnected()){

					Log.d("PING", addr+" OK");

					OutputStream out = sock.getOutputStream();
					DataOutputStream dos = new DataOutputStream(out);
					dos.write(new Requests().getAhuName(), 0, 12);
					dos.flush();

					InputStream in = sock.getInputStream();
					DataInputStream dis = new DataInputStream(in);
					byte data[] = new byte[33];

					// -----------------------------------------------------------------------
					// read DAT and process string
					// -----------------------------------------------------------------------
					long curTime = System.currentTimeMillis();
					// Busy-waits until all 33 reply bytes are buffered or 1200 ms have passed,
					// whichever comes first.
					while(dis.available() < data.length && (curTime + (400 * 3)) >= System.currentTimeMillis()){}

					int total_chars = Math.min(dis.available(), data.length); //how many bytes to read
					dis.read(data, 0, total_chars); //reading the data

					if (total_chars == 33) { //if we received all data
						int int_count = 0; //integer helper
						// int_count grows with i2, so word i2 is bytes 9 + 2*i2 and 10 + 2*i2,
						// giving 12 words from byte 9 to byte 32 and skipping the first nine
						// bytes.
						for (int i2 = 0; i2 < (total_chars - 9) / 2; i2++)
						{   //reading data and creates a string
							int currentInt2 = Mathematics.byteArrayToInt(new byte[]{data[i2 + 9 + int_count], data[i2 + 9 + int_count + 1]});
							String currentHexString2 = Mathematics.convertIntToHexString(currentInt2);
							// For a four-digit hex string such as "4142", EndOfList is "41" and
							// BeginOfList is "42", appended in that order as two characters.
							String EndOfList = trimLast(currentHexString2);
							String BeginOfList = trimBegin(currentHexString2);

							// A zero first word gives the unnamed label, while a later zero word
							// just ends the name.
							if (currentInt2 == 0 && i2 == 0) {
								compleateString = ITEM_NAME_UNNAMED;
								break;  //first position is null
							}
							if (currentInt2 == 0) break; //if null exit loop

							compleateString += Character.toString((char) (Integer.parseInt(EndOfList, 16)));
							compleateString += Character.toString((char) (Integer.parseInt(BeginOfList, 16)));

							int_count += 1;
						}
						// Commas are removed from the name because a comma separates name from
						// address in the entry; the buffer is then reset for the next host.
						SettingsData.setAhuNameList(compleateString.replace(",", "") + "," + addr);
						compleateString = "";
					}else {
						SettingsData.setAhuNameList(ITEM_NAME_UNNAMED + "," + addr);
						Log.d("PING", addr+" FAIL");
					}
				}else {
					SettingsData.setAhuNameList(ITEM_NAME_UNNAMED + "," + addr);
					Log.d("PING", addr +" FAIL");
				}

				sock.close();

			} catch (IOException e) {} // nothing to do
			publishProgress();
		}
		return null;
	}


	@Override
	protected void onPostExecute(Boolean result) {

		super.onPostExecute(result);
		dlg.dismiss();

		int itemCount = SettingsData.AhuNameList.size();
		int currentListSize = globalData.getAhuConnectivitySettings().size();
		List<String> currentList = new ArrayList<String>();
		for (int i = 0; i < currentListSize; i++)
			currentList.add(globalData.getAhuConnectivitySettings().get(i));


		// Each find is stored as "0,name,address:502"; with no finds nothing is saved or redrawn.
		if (itemCount != 0){
			for (int i = 0; i < itemCount; i++)
				currentList.add("0,"+SettingsData.AhuNameList.get(i)+":502");

			globalData.setAhuConnectivitySettings(currentList);
			String fullConfig ="";

			for (int i = 0; i < currentList.size(); i++)
				if (i + 1 < currentList.size())
					fullConfig += globalData.getAhuConnectivitySettings().get(i) + ",";
				else
					fullConfig += globalData.getAhuConnectivitySettings().get(i);

			FileManager confFile2 = new FileManager(Defines.CFG_FILE_NAME, globalData.getConfigFilePath());

			confFile2.writeFile(fullConfig);

			((ConnectionSettings) mContext).prepareWin(TITLE_CONNECTIVITY);
		}
	}

	/**
	 * A non-empty string must be at least two characters long, or substring throws; trimBegin has
	 * the same rule.
	 */
	public String trimLast(String str) {
		if (str.length() > 0) return str.substring(0, str.length() - 2);
		return str;
	}
	public String trimBegin(String str) {
		if (str.length() > 0) return str.substring(2);
		return str;
	}
}
