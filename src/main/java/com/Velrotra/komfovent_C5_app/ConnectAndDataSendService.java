/*
 * Runs a one-shot Android service that opens a TCP connection to the air handling unit at the
 * address held in GlobalData, sends each byte-array request carried in the start intent's extras,
 * and decodes the replies into the static DataStructures holders. onStartCommand hands the work to
 * a background thread and stops the service at once. That thread connects, or reuses a leftover
 * socket, and calls workWithRequest, which for every extra writes the request, waits for the
 * reply, takes the exact-length frame with readBytes and splits it into fields with
 * putDataToStructures. Replies follow Modbus TCP framing: nine header bytes, with the function
 * code at index 7 and the data byte count at index 8, then two bytes per register. Connection
 * health is shared through GlobalData counters and flags, and the alarm history arrives in two
 * requests that meet in a static array, so the first half must be decoded before the second.
 */
package com.Velrotra.komfovent_C5_app;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.Velrotra.komfovent_C5_app.DataStructures.AHUOnOffStateData;
import com.Velrotra.komfovent_C5_app.DataStructures.ActualAlarmsData;
import com.Velrotra.komfovent_C5_app.DataStructures.AlarmsHistoryData;
import com.Velrotra.komfovent_C5_app.DataStructures.ControlPanelData_1;
import com.Velrotra.komfovent_C5_app.DataStructures.ControlPanelData_2;
import com.Velrotra.komfovent_C5_app.DataStructures.FunctionsData;
import com.Velrotra.komfovent_C5_app.DataStructures.HolidayData;
import com.Velrotra.komfovent_C5_app.DataStructures.ModeData;
import com.Velrotra.komfovent_C5_app.DataStructures.MonitoringData_1;
import com.Velrotra.komfovent_C5_app.DataStructures.MonitoringData_2;
import com.Velrotra.komfovent_C5_app.DataStructures.OperationProgramData;
import com.Velrotra.komfovent_C5_app.DataStructures.RecirculationData;
import com.Velrotra.komfovent_C5_app.DataStructures.ServiceData;
import com.Velrotra.komfovent_C5_app.DataStructures.SettingsData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Iterator;

/**
 * Works only as a started service; the intent's extras map request names to complete request
 * frames, and may also hold an int extra named TIMEOUT.
 */
public class ConnectAndDataSendService extends Service {

	/**
	 * Streams over mSocket, wrapped anew for each connection and, for input, for each request; dis
	 * is closed together with the socket after the last request.
	 */
	private InputStream in;
	private DataInputStream dis;
	private OutputStream out;
	private DataOutputStream dos;
	/**
	 * Extras of the current intent: each key is a request name tested in readBytes and
	 * putDataToStructures, and each value is the raw frame to write.
	 */
	private Bundle requestsBundle;
	/**
	 * Null while no connection is open; every path that closes the socket also sets it back to
	 * null, and the worker thread opens a new connection only when it finds it null.
	 */
	private Socket mSocket;
	/**
	 * Shared singleton through which this service reports connection state, counters and
	 * per-request result flags.
	 */
	private GlobalData gData = GlobalData.getInstance();
	/**
	 * Limit for GlobalData's connection counter: while the counter is below it, a failed connect
	 * only increments it, and once it is reached the failure is reported as a lost connection. A
	 * non-zero int extra named TIMEOUT replaces this value, not the TIMEOUT field below.
	 */
	private int MAX_REPEAT_TIME = 10;				// connection attempts max time
	/**
	 * Connect timeout in milliseconds passed to Socket.connect.
	 */
	private int TIMEOUT = 3000;						// default connection timeout

	/**
	 * Holds the alarm history across both history requests: alarm_history_1 fills it from index 0
	 * and alarm_history_2 from index 124. Being static, it keeps the first half until a later
	 * start decodes the second; 250 slots give room for 50 records of five values.
	 */
	private static int[] tempAlarmsArray = new int[250];

	/**
	 * Starts a worker thread for the network exchange and returns at once. stopSelf only ends the
	 * service lifecycle; the thread already started runs to completion. START_NOT_STICKY keeps the
	 * system from recreating the service after it is killed. The intent must carry extras, because
	 * getExtras() is dereferenced before anything else.
	 */
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {

		//*** if TIMEOUT was setup outside
		if (intent.getExtras().getInt("TIMEOUT") != 0) MAX_REPEAT_TIME = intent.getExtras().getInt("TIMEOUT");
		//***
		Thread h = new Thread(new Runnable() {
						public void run() {

							// A null socket means no connection is open, so a new one is made; a
							// socket left over from an earlier run goes straight to
							// workWithRequest in the else branch.
							if (mSocket == null) {

								mSocket = new Socket();

								try {
									// Throws SocketTimeoutException if the unit does not accept
									// within TIMEOUT ms; other connect failures arrive as
									// IOException.
									mSocket.connect(new InetSocketAddress(gData.getAhuIP(), gData.getAhuPort()), TIMEOUT);

									// Exceptions thrown while sending or decoding also land in the
									// catches below and count as a failed connection attempt.
									workWithRequest(intent);

								}
								catch (SocketTimeoutException e) {
									// SocketTimeoutException is a subclass of IOException, so this
									// catch must stay before the IOException catch to be reached
									// at all.
									System.err.println("SocketTimeoutException: " + e.getMessage());

									// The counter lives in GlobalData and persists across service
									// starts. This thread makes no new attempt itself; it only
									// counts this failure and discards the socket.
									if (gData.GET_CONNECTION_COUNTER() < MAX_REPEAT_TIME) {

										gData.INCREASE_CONN_TIMEOUT_COUNTER();

										//*** SHOW STATUS
										if (gData.isDebugEnabled())
											System.out.println("\n[DEBUG] Try Connection " + gData.GET_CONNECTION_COUNTER());
									} else {
										// Retry limit reached: marks the connection as down and
										// raises the break-wait and stop-update flags in
										// GlobalData.
										gData.setBreakWaitForResult(true);
										gData.setConnectionState(false);
										gData.setStopUpdate(true);

										//*** SHOW STATUS
										if (gData.isDebugEnabled())
											System.out.println("\n[DEBUG] Connection state ---- FALSE ----");
									}
									try {
										// A failed socket is not reused: it is closed and nulled
										// so that the next start builds a new one, and the 3 s
										// sleep holds only this worker thread before it ends.
										mSocket.close();
										mSocket = null;                                        // clear socket
										sleep(3000);
									} catch (IOException e1) {
										e1.printStackTrace();
									}
								}
								catch (IOException e) {
									// Same handling as a timeout: either count the attempt or, at
									// the limit, report the connection as down.
									System.err.println("IOException: " + e.getMessage());

									if (gData.GET_CONNECTION_COUNTER() < MAX_REPEAT_TIME) {

										gData.INCREASE_CONN_TIMEOUT_COUNTER();
										//*** SHOW STATUS
										if (gData.isDebugEnabled())
											System.out.println("\n[DEBUG] Try Connection " + gData.GET_CONNECTION_COUNTER());
									} else {    //*** all connection attempts were done and fault

										gData.setBreakWaitForResult(true);
										gData.setConnectionState(false);
										gData.setStopUpdate(true);
										//*** SHOW Message FAULT
										if (gData.isDebugEnabled())
											System.out.println("\n[DEBUG] ---- CONNECTION LOST AT ALL ----");
									}
									try {
										mSocket.close();
										mSocket = null;                                        // clear socket
										sleep(3000);
									} catch (IOException e1) {
										e1.printStackTrace();
									}
								}
								catch (Exception e) {
									// Catches any other exception from connecting, sending or
									// decoding and treats it like the two cases above; the message
									// is printed only in debug mode.
									if (gData.isDebugEnabled()) System.err.println("Exception: " + e.getMessage());
									if (gData.GET_CONNECTION_COUNTER() < MAX_REPEAT_TIME) {

										gData.INCREASE_CONN_TIMEOUT_COUNTER();
										//*** SHOW STATUS
										if (gData.isDebugEnabled())
											System.out.println("\n[DEBUG] Try Connection " + gData.GET_CONNECTION_COUNTER());
									} else {    //*** all connection attempts were done and fault

										gData.setBreakWaitForResult(true);
										gData.setConnectionState(false);
										gData.setStopUpdate(true);
										//*** SHOW Message FAULT
										if (gData.isDebugEnabled())
											System.out.println("\n[DEBUG] ---- CONNECTION LOST AT ALL ----");
									}
									try {
										mSocket.close();
										mSocket = null;                                        // clear socket
										sleep(3000);
									} catch (IOException e1) {
										e1.printStackTrace();
									}
								}
							}
							else
							{
								// Reuse branch: only IOException is caught here. On that error the
								// socket is closed and nulled without touching the connection
								// counter.
								try {

									workWithRequest(intent);

								} catch (IOException e) {
									e.printStackTrace();

									try {
										mSocket.close();
										mSocket = null;                                        // clear socket
										sleep(3000);
									} catch (IOException e1) {
										e1.printStackTrace();
									}
								}
							}
						}
					});
					h.start();

					stopSelf();
		return START_NOT_STICKY;
	}

	/**
	 * Runs one full exchange on the open socket. Every extra except TIMEOUT is written as a
	 * request, and its reply is awaited and decoded before the next request goes out. Afterwards
	 * the socket is closed and nulled. The method throws only IOException from writing or closing;
	 * read errors inside readBytes are caught there.
	 */
	private void workWithRequest(final Intent intent) throws IOException {

		if (mSocket.isConnected())
		{
			// Logs the recovery only on the change from the down state, then marks the connection
			// as up.
			if (gData.getConnectionState() == false) {
				if (gData.isDebugEnabled()) System.out.println("\n[DEBUG] ---- CONNECTION AVAILABLE ----");
			}
			gData.setConnectionState(true);

			if (gData.isDebugEnabled()) System.out.println("\n[DEBUG] " + gData.getAhuIP() + " -> Connected");

			// The output stream is wrapped once per connection and reused for every request in the
			// loop.
			out = mSocket.getOutputStream();
			dos = new DataOutputStream(out);

			// The same extras that held TIMEOUT are read again here, which is why that key must be
			// skipped in the loop.
			requestsBundle = intent.getExtras();

			if (requestsBundle != null) {

				// Requests go out one at a time, in the key set's iteration order.
				Iterator<String> i = requestsBundle.keySet().iterator();

				while (i.hasNext()) {

					String rqName = i.next();

					// With a plain literal, matches works as an exact equality test, so only a key
					// spelled exactly TIMEOUT is skipped.
					if (rqName.matches("TIMEOUT")) continue;    //*** inform message about possible ">TIMEOUT<" in iterator key

					// The value is sent unchanged, so it must be a complete request frame; the
					// expected reply length below is read from bytes 7 and 11 of the same array.
					dos.write(requestsBundle.getByteArray(rqName));
					dos.flush();

					if (gData.isDebugEnabled()) System.out.println("[DEBUG] " + rqName + " data send");

					in = mSocket.getInputStream();
					// DataInputStream adds no buffering of its own, so wrapping the socket stream
					// anew for each request loses no bytes already received.
					dis = new DataInputStream(in);

					boolean goOut = true;
					// Start time for the reply deadline below.
					long curTime = System.currentTimeMillis();

					//*** waiting ~ 1 sec for the whole reply: a read (function 3) has 2 bytes a register after 9, a write's has 12
					byte[] request = requestsBundle.getByteArray(rqName);
					// For a read of 30 registers (request[11] = 30), replyLength is 9 + 60 = 69,
					// the size readBytes expects for mode_data. Any other function code, such as a
					// register write, expects the 12-byte reply.
					int replyLength = request[7] == 3 ? 9 + 2 * request[11] : 12;
					// Busy-waits without sleeping, polling available() until the whole reply is
					// buffered or the deadline clears goOut.
					while (dis.available() < replyLength && goOut) {        //*** when in.available == 0, maybe is "bound of DEVICE" or "no data"

						// Gives up 400 * 3 = 1200 ms after curTime; the loop then exits with
						// whatever has arrived.
						if ((curTime + (400 * 3)) < System.currentTimeMillis()) goOut = false;
					}
					// More than the nine header bytes means the unit sent data. readBytes still
					// consumes it only when the count equals the length expected for the key;
					// otherwise it returns a zero-filled array, which putDataToStructures rejects
					// because byte 8 is zero.
					if (dis.available() > 9) {

							putDataToStructures(rqName, readBytes(rqName, dis));

					// Any reply that carries data resets the run of empty replies.
					gData.setNoDataCounter(0);
					} else {

						// Counts consecutive replies of nine bytes or fewer across exchanges; the
						// tenth in a row marks the connection down, the same way an exhausted
						// retry limit does.
						gData.setNoDataCounter(gData.getNoDataCounter() + 1);

						//*** breaks cycle if connection was lost
						if (gData.getNoDataCounter() >= 10)
						{
							gData.setBreakWaitForResult(true);
							gData.setConnectionState(false);
							gData.setStopUpdate(true);
						}
					}
				}

				// Closing a socket's input stream already closes the socket; the explicit close
				// and the null make sure the next start connects afresh.
				dis.close();
				mSocket.close();
				mSocket = null;                                        // clear socket

				if (gData.isDebugEnabled())
					System.out.println("\n[DEBUG] " + gData.getAhuIP() + ":" + gData.getAhuPort() + " -> Connected Closed");

				// While GlobalData's counter is below 1, a completed exchange calls UpdateCounter;
				// once it is 1 or more, each completed exchange marks all data as collected.
				if (gData.getCounter() < 1) {
					gData.UpdateCounter();
				} else {
					gData.setAllDataCollected(true);
				}

				// Holds the worker thread for 2 s after a completed exchange before it ends.
				sleep(2000);
			}
		}
		else
		{
			// A socket that is not connected is discarded without sending anything.
			mSocket.close();
			mSocket = null;
		}
	}

	/**
	 * Takes the reply for one request key from dis, but only when exactly the expected number of
	 * bytes is waiting. It then sets that key's result flag in GlobalData and, for some keys,
	 * clears its high-priority request. For a known key the array is sized to available(), so on a
	 * length mismatch the caller gets an all-zero array and nothing is consumed; an unknown key
	 * returns null. Each read length is 9 plus twice the register count.
	 */
	public byte[] readBytes(String key, DataInputStream dis) throws IOException {

		byte[] data = null;

		try {
			// These keys contain no regex metacharacters, so each matches call is an exact string
			// comparison; branches are tried in order and the first match wins.
			if (key.matches("mode_data")) {
				if (dis != null) {
					int available = dis.available();
					data = new byte[available];
					// 69 = 9 + 2 * 30 registers. Only a complete mode_data reply resets the
					// connection counter that failed connects raise; no other key clears it.
					if (available == 69) {
						//*** CLEAR CONNECTION COUNTER == we have data
						gData.DEL_CONNECTION_COUNTER();

						dis.readFully(data, 0, 69);
					}
				}
			} else if (key.matches("monitoring_data_1")) {
				if (dis != null) {
					int available = dis.available();
					data = new byte[available];
					// 77 = 9 + 2 * 34 registers; no result flag is set for this key.
					if (available == 77)
						dis.readFully(data, 0, 77);
				}
			} else if (key.matches("monitoring_data_2")) {
				if (dis != null) {
					int available = dis.available();
					data = new byte[available];
					// 57 = 9 + 2 * 24 registers.
					if (available == 57) {
						dis.readFully(data, 0, 57);

						gData.setResultReceived(Defines.MONITORING_DATA_2_ID, true);
					}
				}
			} else if (key.matches("operation_program")) {
				if (dis != null) {
					int available = dis.available();
					data = new byte[available];
					// 169 = 9 + 160 data bytes, which is room for 20 operation programs of 8 bytes
					// in putDataToStructures.
					if (available == 169) {
						dis.readFully(data, 0, 169);

						gData.setResultReceived(Defines.OPERATION_PROGRAM_DATA_ID, true);
					}
				}
			} else if (key.matches("holiday_scheduler")) {
				if (dis != null) {
					int available = dis.available();
					data = new byte[available];
					// 109 = 9 + 100 data bytes, which is room for 10 holiday entries of 10 bytes.
					if (available == 109) {
						dis.readFully(data, 0, 109);

						gData.setResultReceived(Defines.HOLIDAY_SCHEDULER_DATA_ID, true);
					}
				}
			} else if (key.matches("recirculation_scheduler")) {
				if (dis != null) {
					int available = dis.available();
					data = new byte[available];
					// 49 = 9 + 40 data bytes, which is room for 5 recirculation programs of 8
					// bytes.
					if (available == 49) {
						dis.readFully(data, 0, 49);

						gData.setResultReceived(Defines.RECIRC_SCHEDULER_DATA_ID, true);
					}
				}
			} else if (key.matches("ahu_state_check")) {
				if (dis != null) {
					int available = dis.available();
					data = new byte[available];
					// 11 = 9 + 2: a single register holding the on/off state.
					if (available == 11)
						dis.readFully(data, 0, 11);
				}
			} else if (key.matches("actual_alarms")) {
				if (dis != null) {
					int available = dis.available();
					data = new byte[available];
					// 31 = 9 + 22: one count register plus ten alarm registers.
					if (available == 31) {
						dis.readFully(data, 0, 31);

						gData.clearHighPriorityRq("actual_alarms");
						gData.setResultReceived(Defines.ACTUAL_ALARMS_DATA_ID, true);
					}
				}
			} else if (key.matches("alarm_history_1")) {
				if (dis != null) {
					int available = dis.available();
					data = new byte[available];
					// 259 = 9 + 250 bytes, i.e. 125 registers. Only the high-priority request is
					// cleared here; the ALARM_HISTORY_1_ID flag is set by putDataToStructures
					// after decoding.
					if (available == 259) {
						dis.readFully(data, 0, 259);

						gData.clearHighPriorityRq("alarm_history_1");
					}
				}
			} else if (key.matches("alarm_history_2")) {
				if (dis != null) {
					int available = dis.available();
					data = new byte[available];
					// Same size as the first half; the ALARM_HISTORY_2_ID flag is set only after
					// putDataToStructures rebuilds the list.
					if (available == 259) {
						dis.readFully(data, 0, 259);

						gData.clearHighPriorityRq("alarm_history_2");
					}
				}
			} else if (key.matches("control_panel_1")) {
				if (dis != null) {
					int available = dis.available();
					data = new byte[available];
					// 51 = 9 + 2 * 21 registers; no result flag is set for this key.
					if (available == 51)
						dis.readFully(data, 0, 51);
				}
			} else if (key.matches("control_panel_2")) {
				if (dis != null) {
					int available = dis.available();
					data = new byte[available];
					// 27 = 9 + 2 * 9 registers.
					if (available == 27) {
						dis.readFully(data, 0, 27);

						gData.setResultReceived(Defines.CONTROL_PANEL_2_ID, true);
					}
				}
			} else if (key.matches("change_single_val")) {
				if (dis != null) {
					int available = dis.available();
					data = new byte[available];
					// 12 bytes is the reply to a register write, matching the non-read case of
					// replyLength; putDataToStructures has no branch for write keys, so nothing is
					// decoded.
					if (available == 12) {
						dis.readFully(data, 0, 12);

						gData.clearHighPriorityRq("change_single_val");
						gData.setResultReceived(Defines.CHANGE_SINGLE_PARAM_RQ, true);
					}
				}
			} else if (key.matches("additional_single_rq")) {
				if (dis != null) {
					int available = dis.available();
					data = new byte[available];
					// Reports under the same CHANGE_SINGLE_PARAM_RQ flag as change_single_val.
					if (available == 12) {
						dis.readFully(data, 0, 12);

						gData.clearHighPriorityRq("additional_single_rq");
						gData.setResultReceived(Defines.CHANGE_SINGLE_PARAM_RQ, true);
					}
				}
			} else if (key.matches("functions")) {
				if (dis != null) {
					int available = dis.available();
					data = new byte[available];
					// 87 = 9 + 2 * 39 registers.
					if (available == 87) {
						dis.readFully(data, 0, 87);

						gData.setResultReceived(Defines.FUNCTIONS_DATA_ID, true);
						gData.clearHighPriorityRq("functions");
					}
				}
			} else if (key.matches("change_first_val")) {
				if (dis != null) {
					int available = dis.available();
					data = new byte[available];
					// This write sets no result flag; only its high-priority request is cleared.
					if (available == 12) {
						dis.readFully(data, 0, 12);

						gData.clearHighPriorityRq("change_first_val");
					}
				}
			} else if (key.matches("change_second_val")) {
				if (dis != null) {
					int available = dis.available();
					data = new byte[available];
					// CHANGE_MULTI_PARAM_RQ is set only by this second write.
					if (available == 12) {
						dis.readFully(data, 0, 12);

						gData.clearHighPriorityRq("change_second_val");
						gData.setResultReceived(Defines.CHANGE_MULTI_PARAM_RQ, true);
					}
				}
			} else if (key.matches("change_four_val")) {
				if (dis != null) {
					int available = dis.available();
					data = new byte[available];
					// Both four-value keys, this one and additional_4_val_rq, report under
					// CHANGE_4_VALUES_ATONCE.
					if (available == 12) {
						dis.readFully(data, 0, 12);

						gData.clearHighPriorityRq("change_four_val");
						gData.setResultReceived(Defines.CHANGE_4_VALUES_ATONCE, true);
					}
				}
			} else if (key.matches("additional_4_val_rq")) {
				if (dis != null) {
					int available = dis.available();
					data = new byte[available];
					if (available == 12) {
						dis.readFully(data, 0, 12);

						gData.clearHighPriorityRq("additional_4_val_rq");
						gData.setResultReceived(Defines.CHANGE_4_VALUES_ATONCE, true);
					}
				}
			} else if (key.matches("alarm_history_1")) {
				if (dis != null) {
					int available = dis.available();
					data = new byte[available];
					if (available == 259) {
						dis.readFully(data, 0, 259);

						gData.setResultReceived(Defines.ALARM_HISTORY_1_ID, true);
					}
				}
			} else if (key.matches("alarm_history_2")) {
				if (dis != null) {
					int available = dis.available();
					data = new byte[available];
					if (available == 259) {
						dis.readFully(data, 0, 259);

						gData.setResultReceived(Defines.ALARM_HISTORY_2_ID, true);
					}
				}
			} else if (key.matches("settings")) {
				if (dis != null) {
					int available = dis.available();
					data = new byte[available];
					// 57 = 9 + 2 * 24 registers; no result flag is set for settings.
					if (available == 57)
						dis.readFully(data, 0, 57);
				}
			} else if (key.matches("service")) {
				if (dis != null) {
					int available = dis.available();
					data = new byte[available];
					// 21 = 9 + 2 * 6 registers.
					if (available == 21) {
						dis.readFully(data, 0, 21);

						gData.setResultReceived(Defines.SERVICE_ID, true);
					}
				}
			}
		} catch (IOException e) {
			// A read failure is only printed, and data is returned as allocated, possibly only
			// partly filled.
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Splits a reply into 16-bit (two-byte) and 32-bit (four-byte) fields through
	 * Mathematics.byteArrayToInt and stores them with the static setters of the DataStructures
	 * holders. Fields start at index 9, right after the header, and follow the register order of
	 * the request, so offsets move in steps of two or four. Schedule, program and alarm replies
	 * are parsed as fixed-size records in loops.
	 */
	private void putDataToStructures(String key, byte[] answer) {

		// Byte 8 is the reply's data byte count. A zero there covers both an empty reply and the
		// zero-filled array readBytes returns on a length mismatch, so stored values are never
		// overwritten with zeros.
		if (answer != null && answer[8] != 0) {
			// Header length: the first data register starts at answer[9].
			final int preambole = 9;

			//******
			if (key.matches("mode_data")) {
				// The first value takes bytes 9 and 10; the next, a 4-byte flow, spans bytes 11 to
				// 14, and so on register by register.
				ModeData.setOpModeSelection(Mathematics.byteArrayToInt(new byte[]{answer[preambole + 0], answer[preambole + 1]}));
				ModeData.setComfort1SupplyFlow(Mathematics.byteArrayToInt(new byte[]{answer[11], answer[12], answer[13], answer[14]}));
				ModeData.setComfort1ExtrctFlow(Mathematics.byteArrayToInt(new byte[]{answer[15], answer[16], answer[17], answer[18]}));
				ModeData.setComfort1SetPointTemperature(Mathematics.byteArrayToInt(new byte[]{answer[19], answer[20]}));
				ModeData.setComfort2SupplyFlow(Mathematics.byteArrayToInt(new byte[]{answer[21], answer[22], answer[23], answer[24]}));
				ModeData.setComfort2ExtrctFlow(Mathematics.byteArrayToInt(new byte[]{answer[25], answer[26], answer[27], answer[28]}));
				ModeData.setComfort2SetPointTemperature(Mathematics.byteArrayToInt(new byte[]{answer[29], answer[30]}));
				ModeData.setEconomy1SupplyFlow(Mathematics.byteArrayToInt(new byte[]{answer[31], answer[32], answer[33], answer[34]}));
				ModeData.setEconomy1ExtractFlow(Mathematics.byteArrayToInt(new byte[]{answer[35], answer[36], answer[37], answer[38]}));
				ModeData.setEconomy1SetPointTemperature(Mathematics.byteArrayToInt(new byte[]{answer[39], answer[40]}));
				ModeData.setEconomy2SupplyFlow(Mathematics.byteArrayToInt(new byte[]{answer[41], answer[42], answer[43], answer[44]}));
				ModeData.setEconomy2ExtractFlow(Mathematics.byteArrayToInt(new byte[]{answer[45], answer[46], answer[47], answer[48]}));
				ModeData.setEconomy2SetPointTemperature(Mathematics.byteArrayToInt(new byte[]{answer[49], answer[50]}));
				ModeData.setSpecialSupplyFlow(Mathematics.byteArrayToInt(new byte[]{answer[51], answer[52], answer[53], answer[54]}));
				ModeData.setSpecialExtractFlow(Mathematics.byteArrayToInt(new byte[]{answer[55], answer[56], answer[57], answer[58]}));
				ModeData.setSpecialSetPointTemperature(Mathematics.byteArrayToInt(new byte[]{answer[59], answer[60]}));
				ModeData.setSpecialConfiguration(Mathematics.byteArrayToInt(new byte[]{answer[61], answer[62]}));
				ModeData.setFlowCtrlMode(Mathematics.byteArrayToInt(new byte[]{answer[63], answer[64]}));
				ModeData.setTemperatureCtrlMode(Mathematics.byteArrayToInt(new byte[]{answer[65], answer[66]}));
				// The last field ends at byte 68, the final byte of the 69-byte reply.
				ModeData.setVavSatusCalibration(Mathematics.byteArrayToInt(new byte[]{answer[67], answer[68]}));
			}
			//******
			else if (key.matches("monitoring_data_1")) {
				// Fields run from byte 9 to byte 76, covering the whole 77-byte reply.
				MonitoringData_1.setStartStopStatus(Mathematics.byteArrayToInt(new byte[]{answer[9], answer[10]}));
				MonitoringData_1.setCurrentMode(Mathematics.byteArrayToInt(new byte[]{answer[11], answer[12]}));
				MonitoringData_1.setCurrentSupplyFlow(Mathematics.byteArrayToInt(new byte[]{answer[13], answer[14], answer[15], answer[16]}));
				MonitoringData_1.setCurrentExhaustFlow(Mathematics.byteArrayToInt(new byte[]{answer[17], answer[18], answer[19], answer[20]}));
				MonitoringData_1.setCurrentSupplyTemperature(Mathematics.byteArrayToInt(new byte[]{answer[21], answer[22]}));
				MonitoringData_1.setCurrentExtractTemperature(Mathematics.byteArrayToInt(new byte[]{answer[23], answer[24]}));
				MonitoringData_1.setCurrentOutdoorTemperature(Mathematics.byteArrayToInt(new byte[]{answer[25], answer[26]}));
				MonitoringData_1.setCurrentExhaustTemperature(Mathematics.byteArrayToInt(new byte[]{answer[27], answer[28]}));
				MonitoringData_1.setCurrentReturnWaterTemperature(Mathematics.byteArrayToInt(new byte[]{answer[29], answer[30]}));
				MonitoringData_1.setSupplyAirPressure(Mathematics.byteArrayToInt(new byte[]{answer[31], answer[32]}));
				MonitoringData_1.setExtractAirPressure(Mathematics.byteArrayToInt(new byte[]{answer[33], answer[34]}));
				MonitoringData_1.setAirQualitySensorType(Mathematics.byteArrayToInt(new byte[]{answer[35], answer[36]}));
				MonitoringData_1.setCurrentAirQualityLevel(Mathematics.byteArrayToInt(new byte[]{answer[37], answer[38]}));
				MonitoringData_1.setCurrentSupplyAirHumidity(Mathematics.byteArrayToInt(new byte[]{answer[39], answer[40]}));
				MonitoringData_1.setWaterHeaterLevel(Mathematics.byteArrayToInt(new byte[]{answer[41], answer[42]}));
				MonitoringData_1.setWaterCoolerLevel(Mathematics.byteArrayToInt(new byte[]{answer[43], answer[44]}));
				MonitoringData_1.setHumidityControlLevel(Mathematics.byteArrayToInt(new byte[]{answer[45], answer[46]}));
				MonitoringData_1.setHeatExchangerLevel(Mathematics.byteArrayToInt(new byte[]{answer[47], answer[48]}));
				MonitoringData_1.setRecirculationLevel(Mathematics.byteArrayToInt(new byte[]{answer[49], answer[50]}));
				MonitoringData_1.setSupplyFanLevel(Mathematics.byteArrayToInt(new byte[]{answer[51], answer[52]}));
				MonitoringData_1.setExhaustFanLevel(Mathematics.byteArrayToInt(new byte[]{answer[53], answer[54]}));
				MonitoringData_1.setOutdoorAirDamperActuatorLevel(Mathematics.byteArrayToInt(new byte[]{answer[55], answer[56]}));
				MonitoringData_1.setExhaustAirDamperActuatorLevel(Mathematics.byteArrayToInt(new byte[]{answer[57], answer[58]}));
				MonitoringData_1.setElectricHeaterLevel(Mathematics.byteArrayToInt(new byte[]{answer[59], answer[60]}));
				MonitoringData_1.setHeatPumpLevel(Mathematics.byteArrayToInt(new byte[]{answer[61], answer[62]}));
				MonitoringData_1.setDXLevel(Mathematics.byteArrayToInt(new byte[]{answer[63], answer[64]}));
				MonitoringData_1.setOVRInputs(Mathematics.byteArrayToInt(new byte[]{answer[65], answer[66]}));
				MonitoringData_1.setFireSystemInput(Mathematics.byteArrayToInt(new byte[]{answer[67], answer[68]}));
				MonitoringData_1.setExternalStopInput(Mathematics.byteArrayToInt(new byte[]{answer[69], answer[70]}));
				MonitoringData_1.setControlInput(Mathematics.byteArrayToInt(new byte[]{answer[71], answer[72]}));
				MonitoringData_1.setCurrentTemperatureSetpoint(Mathematics.byteArrayToInt(new byte[]{answer[73], answer[74]}));
				MonitoringData_1.setCurrentSupplyAirTemperatureSetpoint(Mathematics.byteArrayToInt(new byte[]{answer[75], answer[76]}));
			}
			//******
			else if (key.matches("monitoring_data_2")) {
				MonitoringData_2.setCountersEfficienciesConfiguration(Mathematics.byteArrayToInt(new byte[]{answer[9], answer[10]}));
				MonitoringData_2.setHeatExchangerThermalEfficiency(Mathematics.byteArrayToInt(new byte[]{answer[11], answer[12]}));
				MonitoringData_2.setEnergySaving(Mathematics.byteArrayToInt(new byte[]{answer[13], answer[14]}));
				// Values marked as 4-byte here take two registers, and every later offset shifts
				// by four instead of two.
				MonitoringData_2.setHeatExchangerRecovery(Mathematics.byteArrayToInt(new byte[]{answer[15], answer[16], answer[17], answer[18]}));
				MonitoringData_2.setSupplySFP(Mathematics.byteArrayToInt(new byte[]{answer[19], answer[20]}));
				MonitoringData_2.setExhaustSFP(Mathematics.byteArrayToInt(new byte[]{answer[21], answer[22]}));
				MonitoringData_2.setOutdoorAirFilterImpurityLevel(Mathematics.byteArrayToInt(new byte[]{answer[23], answer[24]}));
				MonitoringData_2.setExhaustAirFilterImpurityLevel(Mathematics.byteArrayToInt(new byte[]{answer[25], answer[26]}));
				MonitoringData_2.setAirHeaterOperation(Mathematics.byteArrayToInt(new byte[]{answer[27], answer[28], answer[29], answer[30]}));
				MonitoringData_2.setSupplyFanOperation(Mathematics.byteArrayToInt(new byte[]{answer[31], answer[32], answer[33], answer[34]}));
				MonitoringData_2.setExhaustFanOperation(Mathematics.byteArrayToInt(new byte[]{answer[35], answer[36], answer[37], answer[38]}));
				MonitoringData_2.setCurrentSupplyFanPower(Mathematics.byteArrayToInt(new byte[]{answer[39], answer[40]}));
				MonitoringData_2.setCurrentExhaustFanPower(Mathematics.byteArrayToInt(new byte[]{answer[41], answer[42]}));
				MonitoringData_2.setActiveFunctions(Mathematics.byteArrayToInt(new byte[]{answer[43], answer[44]}));
				MonitoringData_2.setAirCoolerOperation(Mathematics.byteArrayToInt(new byte[]{answer[45], answer[46], answer[47], answer[48]}));
				MonitoringData_2.setHeatExchangerOperation(Mathematics.byteArrayToInt(new byte[]{answer[49], answer[50], answer[51], answer[52]}));
				MonitoringData_2.setAirHeaterOperationkWh(Mathematics.byteArrayToInt(new byte[]{answer[53], answer[54], answer[55], answer[56]}));
			}
			//******
			else if (key.matches("holiday_scheduler")) {

				// Called before parsing, so a slot skipped below is left as the reset leaves it,
				// not as a previous reply set it.
				HolidayData.resetHolyProgramBundles();

				int j = 0;

				// Each holiday entry takes five registers (10 bytes), and j is its byte offset, so
				// entry i starts at answer[9 + 10 * i]; for example, i = 3 reads bytes 39 to 48.
				for (int i = 0; i < Defines.MAX_HOLIDAYS; i++) {
					// An entry counts as empty when its second, fourth and fifth values are zero;
					// the first and third values are not checked.
					if (
							(Mathematics.byteArrayToInt(new byte[]{answer[preambole + j + 2], answer[preambole + j + 3]}) == 0)
									&&
									(Mathematics.byteArrayToInt(new byte[]{answer[preambole + j + 6], answer[preambole + j + 7]}) == 0)
									&&
									(Mathematics.byteArrayToInt(new byte[]{answer[preambole + j + 8], answer[preambole + j + 9]}) == 0)
											) {
						// j advances for skipped entries too, which keeps the byte offset in step
						// with the index i.
						j = j + 10;
						continue;
					} else {
						HolidayData.setHolidayProgram(i,
								Mathematics.byteArrayToInt(new byte[]{answer[preambole + j + 0], answer[preambole + j + 1]}),
								Mathematics.byteArrayToInt(new byte[]{answer[preambole + j + 2], answer[preambole + j + 3]}),
								Mathematics.byteArrayToInt(new byte[]{answer[preambole + j + 4], answer[preambole + j + 5]}),
								Mathematics.byteArrayToInt(new byte[]{answer[preambole + j + 6], answer[preambole + j + 7]}),
								Mathematics.byteArrayToInt(new byte[]{answer[preambole + j + 8], answer[preambole + j + 9]}));
						j = j + 10;
					}
				}
			}
			//******
			else if (key.matches("recirculation_scheduler")) {

				RecirculationData.resetRecircProgramBundles();

				int j = 0;

				// Recirculation programs take four registers (8 bytes) each; for example, i = 2
				// reads bytes 25 to 32. A program is skipped only when all four of its values are
				// zero.
				for (int i = 0; i < Defines.MAX_RECIRC_PROGRAMS; i++) {
					if (
							(Mathematics.byteArrayToInt(new byte[]{answer[preambole + j + 2], answer[preambole + j + 3]}) == 0)
									&&
									(Mathematics.byteArrayToInt(new byte[]{answer[preambole + j + 4], answer[preambole + j + 5]}) == 0)
									&&
									(Mathematics.byteArrayToInt(new byte[]{answer[preambole + j + 0], answer[preambole + j + 1]}) == 0)
									&&
									(Mathematics.byteArrayToInt(new byte[]{answer[preambole + j + 6], answer[preambole + j + 7]}) == 0)
											) {
						j = j + 8;
						continue;
					} else {
						RecirculationData.setRecircProgram(i,
								Mathematics.byteArrayToInt(new byte[]{answer[preambole + j + 0], answer[preambole + j + 1]}),
								Mathematics.byteArrayToInt(new byte[]{answer[preambole + j + 2], answer[preambole + j + 3]}),
								Mathematics.byteArrayToInt(new byte[]{answer[preambole + j + 4], answer[preambole + j + 5]}),
								Mathematics.byteArrayToInt(new byte[]{answer[preambole + j + 6], answer[preambole + j + 7]}));
						j = j + 8;
					}
				}
			}
			//******
			else if (key.matches("operation_program")) {

				OperationProgramData.resetOpProgramBundles();

				int j = 0;

				// Same 8-byte layout as the recirculation programs; for example, i = 19 reads
				// bytes 161 to 168, the last of the 169-byte reply.
				for (int i = 0; i < Defines.MAX_OP_PROGRAMS; i++) {
					if (
							(Mathematics.byteArrayToInt(new byte[]{answer[preambole + j + 2], answer[preambole + j + 3]}) == 0)
									&&
									(Mathematics.byteArrayToInt(new byte[]{answer[preambole + j + 4], answer[preambole + j + 5]}) == 0)
									&&
									(Mathematics.byteArrayToInt(new byte[]{answer[preambole + j + 0], answer[preambole + j + 1]}) == 0)
									&&
									(Mathematics.byteArrayToInt(new byte[]{answer[preambole + j + 6], answer[preambole + j + 7]}) == 0)
											) {
						j = j + 8;
						continue;
					} else {
						OperationProgramData.setOpProgram(i,
								Mathematics.byteArrayToInt(new byte[]{answer[preambole + j + 0], answer[preambole + j + 1]}),
								Mathematics.byteArrayToInt(new byte[]{answer[preambole + j + 2], answer[preambole + j + 3]}),
								Mathematics.byteArrayToInt(new byte[]{answer[preambole + j + 4], answer[preambole + j + 5]}),
								Mathematics.byteArrayToInt(new byte[]{answer[preambole + j + 6], answer[preambole + j + 7]}));
						j = j + 8;
					}
				}
			}
			//******
			else if (key.matches("service")) {
				// Six single-register values filling bytes 9 to 20 of the 21-byte reply.
				ServiceData.setUserPaswordReset(Mathematics.byteArrayToInt(new byte[]{answer[9], answer[10]}));
				ServiceData.setUserSettingsReset(Mathematics.byteArrayToInt(new byte[]{answer[11], answer[12]}));
				ServiceData.setCleanAirFiltersCalibration(Mathematics.byteArrayToInt(new byte[]{answer[13], answer[14]}));
				ServiceData.setCounterReset(Mathematics.byteArrayToInt(new byte[]{answer[15], answer[16]}));
				ServiceData.setControllerFirmwareVersion(Mathematics.byteArrayToInt(new byte[]{answer[17], answer[18]}));
				ServiceData.setServiceTimeCounter(Mathematics.byteArrayToInt(new byte[]{answer[19], answer[20]}));
			}
			//******
			else if (key.matches("settings")) {
				// Each setting is one register, except the IP address and the serial number, which
				// take two registers each.
				SettingsData.setSettingsTime(Mathematics.byteArrayToInt(new byte[]{answer[9], answer[10]}));
				SettingsData.setSettingsSeconds(Mathematics.byteArrayToInt(new byte[]{answer[11], answer[12]}));
				SettingsData.setSettingsDayOfWeek(Mathematics.byteArrayToInt(new byte[]{answer[13], answer[14]}));
				SettingsData.setSettingsDate(Mathematics.byteArrayToInt(new byte[]{answer[15], answer[16]}));
				SettingsData.setSettingsYear(Mathematics.byteArrayToInt(new byte[]{answer[17], answer[18]}));
				SettingsData.setSettingsLanguage(Mathematics.byteArrayToInt(new byte[]{answer[19], answer[20]}));
				SettingsData.setSettingsModbusAddress(Mathematics.byteArrayToInt(new byte[]{answer[21], answer[22]}));
				SettingsData.setSettingsIpAddress(Mathematics.byteArrayToInt(new byte[]{answer[23], answer[24], answer[25], answer[26]}));
				SettingsData.setSettingsFlowUnits(Mathematics.byteArrayToInt(new byte[]{answer[27], answer[28]}));
				SettingsData.setSettingsSN(Mathematics.byteArrayToInt(new byte[]{answer[29], answer[30], answer[31], answer[32]}));
			}
			//******
			else if (key.matches("alarm_history_1")) {

				// prepareDataForHolding(answer) is evaluated three times here. Index 0 of its
				// result is stored as the number of alarms in history, and the remaining elements
				// are copied into tempAlarmsArray from index 0, waiting for alarm_history_2 to
				// complete them.
				java.lang.System.arraycopy(Mathematics.prepareDataForHolding(answer), 1, tempAlarmsArray, 0, Mathematics.prepareDataForHolding(answer).length - 1);
						AlarmsHistoryData.setNumberOfAlarmsInHIstory(Mathematics.prepareDataForHolding(answer)[0]);

				//***
				gData.setResultReceived(Defines.ALARM_HISTORY_1_ID, true);
			}
			//******
			else if (key.matches("alarm_history_2")) {

				// The list is cleared and rebuilt from tempAlarmsArray, whose first part holds
				// what the last alarm_history_1 decode copied there, or zeros if none has run yet.
				AlarmsHistoryData.clearAlarmHistoryList();

				// Copies the whole prepared second reply from index 124 on, directly after the
				// values alarm_history_1 placed from index 0.
				if (tempAlarmsArray != null) {
					//*** take data from 124 position
					java.lang.System.arraycopy(Mathematics.prepareDataForHolding(answer), 0, tempAlarmsArray, 124, Mathematics.prepareDataForHolding(answer).length);
				}

				int j = 0;

				// Records are five ints each, and record i starts at tempAlarmsArray[5 * i]; for
				// example, i = 4 reads indexes 20 to 24. An all-zero record is skipped while j
				// still advances.
				for (int i = 0; i < Defines.MAX_HIS_ALRM_COUNT; i++) {
					if ((tempAlarmsArray[j] == 0) &&
							(tempAlarmsArray[j + 1] == 0) &&
							(tempAlarmsArray[j + 2] == 0) &&
							(tempAlarmsArray[j + 3] == 0) &&
							(tempAlarmsArray[j + 4] == 0)) {
						j = j + 5;
						continue;
					} else {
						AlarmsHistoryData.setAlarmsHistory(i, tempAlarmsArray[j], tempAlarmsArray[j + 1], tempAlarmsArray[j + 2], tempAlarmsArray[j + 3], tempAlarmsArray[j + 4]);
						j = j + 5;
					}
				}
				// Set only after the whole list has been rebuilt.
				gData.setResultReceived(Defines.ALARM_HISTORY_2_ID, true);
			}
			//******
			else if (key.matches("actual_alarms")) {

				// j starts at 2 because the first register is the alarm count. Alarm i is read
				// from bytes 11 + 2 * i and 12 + 2 * i; for example, alarm 0 comes from bytes 11
				// and 12.
				int j = 2;

				ActualAlarmsData.setNumberOfActualAlarms(Mathematics.byteArrayToInt(new byte[]{answer[preambole], answer[preambole + 1]}));

				// Every slot up to MAX_ACT_ALRM_COUNT is written, zero values included, whatever
				// count the first register reports.
				for (int i = 0; i < Defines.MAX_ACT_ALRM_COUNT; i++) {
					ActualAlarmsData.setActualAlarm(i, Mathematics.byteArrayToInt(new byte[]{answer[preambole + j], answer[preambole + j + 1]}));
					j = j + 2;
				}
			}
			//******
			else if (key.matches("configuration")) {

			}
	        //******
	        else if(key.matches("ahu_state_check")) {
		        // The state is the single register at bytes 9 and 10.
		        AHUOnOffStateData.setState(Mathematics.byteArrayToInt(new byte[]{answer[9], answer[10]}));
	        }
	        //******
			else if (key.matches("control_panel_1")) {
				// Sixteen two-byte fields and two 4-byte flows fill bytes 9 to 48; bytes 49 and 50
				// of the 51-byte reply are not read.
				ControlPanelData_1.setTime(Mathematics.byteArrayToInt(new byte[]{answer[9], answer[10]}));
				ControlPanelData_1.setDate(Mathematics.byteArrayToInt(new byte[]{answer[11], answer[12]}));
				ControlPanelData_1.setYearDayTime(Mathematics.byteArrayToInt(new byte[]{answer[13], answer[14]}));
				ControlPanelData_1.setLanguage(Mathematics.byteArrayToInt(new byte[]{answer[15], answer[16]}));
				ControlPanelData_1.setAhuConfiguration(Mathematics.byteArrayToInt(new byte[]{answer[17], answer[18]}));
				ControlPanelData_1.setCurrentSupplyFlow(Mathematics.byteArrayToInt(new byte[]{answer[19], answer[20], answer[21], answer[22]}));
				ControlPanelData_1.setCurrentExhoustFlow(Mathematics.byteArrayToInt(new byte[]{answer[23], answer[24], answer[25], answer[26]}));
				ControlPanelData_1.setCurrentSupplyTemp(Mathematics.byteArrayToInt(new byte[]{answer[27], answer[28]}));
				ControlPanelData_1.setCurrentExtractTemp(Mathematics.byteArrayToInt(new byte[]{answer[29], answer[30]}));
				ControlPanelData_1.setCurrentOutdoorTemp(Mathematics.byteArrayToInt(new byte[]{answer[31], answer[32]}));
				ControlPanelData_1.setCurrentAirQuality(Mathematics.byteArrayToInt(new byte[]{answer[33], answer[34]}));
				ControlPanelData_1.setCurrentSupplyAirHumidity(Mathematics.byteArrayToInt(new byte[]{answer[35], answer[36]}));
				ControlPanelData_1.setStatus(Mathematics.byteArrayToInt(new byte[]{answer[37], answer[38]}));
				ControlPanelData_1.setActiveAlarmsHistoryCount(Mathematics.byteArrayToInt(new byte[]{answer[39], answer[40]}));
				ControlPanelData_1.setStatus2(Mathematics.byteArrayToInt(new byte[]{answer[41], answer[42]}));
				ControlPanelData_1.setAhuConfiguration2(Mathematics.byteArrayToInt(new byte[]{answer[43], answer[44]}));
				ControlPanelData_1.setLockCode(Mathematics.byteArrayToInt(new byte[]{answer[45], answer[46]}));
				ControlPanelData_1.setCurrentStatusAndMode(Mathematics.byteArrayToInt(new byte[]{answer[47], answer[48]}));
			}
			//******
			else if (key.matches("control_panel_2")) {
				// The IP address is taken as one 4-byte value from bytes 9 to 12; the fields end
				// at byte 26, the last of the 27-byte reply.
				ControlPanelData_2.setIpAdress(Mathematics.byteArrayToInt(new byte[]{answer[9], answer[10], answer[11], answer[12]}));
				ControlPanelData_2.setModes(Mathematics.byteArrayToInt(new byte[]{answer[13], answer[14]}));
				ControlPanelData_2.setFunctions(Mathematics.byteArrayToInt(new byte[]{answer[15], answer[16]}));
				ControlPanelData_2.setSupplyMaxAirFlow(Mathematics.byteArrayToInt(new byte[]{answer[17], answer[18], answer[19], answer[20]}));
				ControlPanelData_2.setExhaustMaxAirFlow(Mathematics.byteArrayToInt(new byte[]{answer[21], answer[22], answer[23], answer[24]}));
				ControlPanelData_2.setControlPanelFWVersion(Mathematics.byteArrayToInt(new byte[]{answer[25], answer[26]}));
			}
			//******
			else if (key.matches("functions")) {
				// Each function setting is one register, in order from byte 9 up to byte 86, the
				// last byte of the 87-byte reply.
				FunctionsData.setAirQualityCtrlSwitch(Mathematics.byteArrayToInt(new byte[]{answer[9], answer[10]}));
				FunctionsData.setAQC_Setpoint_1(Mathematics.byteArrayToInt(new byte[]{answer[11], answer[12]}));
				FunctionsData.setAQC_Mode_1(Mathematics.byteArrayToInt(new byte[]{answer[13], answer[14]}));
				FunctionsData.setAQC_Setpoint_2(Mathematics.byteArrayToInt(new byte[]{answer[15], answer[16]}));
				FunctionsData.setAQC_Mode_2(Mathematics.byteArrayToInt(new byte[]{answer[17], answer[18]}));
				FunctionsData.setOutdoorCompVentilationSwitch(Mathematics.byteArrayToInt(new byte[]{answer[19], answer[20]}));
				FunctionsData.setOCV_WinterCompStop(Mathematics.byteArrayToInt(new byte[]{answer[21], answer[22]}));
				FunctionsData.setOCV_WinterCompStart(Mathematics.byteArrayToInt(new byte[]{answer[23], answer[24]}));
				FunctionsData.setOCV_SummerCompStart(Mathematics.byteArrayToInt(new byte[]{answer[25], answer[26]}));
				FunctionsData.setOCV_SummerCompStop(Mathematics.byteArrayToInt(new byte[]{answer[27], answer[28]}));
				FunctionsData.setMinTemperatureControlSwitch(Mathematics.byteArrayToInt(new byte[]{answer[29], answer[30]}));
				FunctionsData.setMTC_Setpoint(Mathematics.byteArrayToInt(new byte[]{answer[31], answer[32]}));
				FunctionsData.setOverrideFunctionSwitch(Mathematics.byteArrayToInt(new byte[]{answer[33], answer[34]}));
				FunctionsData.setOVRF_Type(Mathematics.byteArrayToInt(new byte[]{answer[35], answer[36]}));
				FunctionsData.setOVRF_Mode(Mathematics.byteArrayToInt(new byte[]{answer[37], answer[38]}));
				FunctionsData.setSummerNightCoolingSwitch(Mathematics.byteArrayToInt(new byte[]{answer[39], answer[40]}));
				FunctionsData.setSNC_StartTemperature(Mathematics.byteArrayToInt(new byte[]{answer[41], answer[42]}));
				FunctionsData.setOperationOnDemandSwitch(Mathematics.byteArrayToInt(new byte[]{answer[43], answer[44]}));
				FunctionsData.setOOD_Setpoint(Mathematics.byteArrayToInt(new byte[]{answer[45], answer[46]}));
				FunctionsData.setRecirculationCtrlSwitch(Mathematics.byteArrayToInt(new byte[]{answer[47], answer[48]}));
				FunctionsData.setRC_Setpoint_1(Mathematics.byteArrayToInt(new byte[]{answer[49], answer[50]}));
				FunctionsData.setRC_MinFreshAir_1(Mathematics.byteArrayToInt(new byte[]{answer[51], answer[52]}));
				FunctionsData.setRC_WinterRecirculationEnd(Mathematics.byteArrayToInt(new byte[]{answer[53], answer[54]}));
				FunctionsData.setRC_WinterRecirculationStart(Mathematics.byteArrayToInt(new byte[]{answer[55], answer[56]}));
				FunctionsData.setRC_SummerRecirculationStart(Mathematics.byteArrayToInt(new byte[]{answer[57], answer[58]}));
				FunctionsData.setRC_SummerRecirculationEnd(Mathematics.byteArrayToInt(new byte[]{answer[59], answer[60]}));
				FunctionsData.setRC_DefaultRecirculation(Mathematics.byteArrayToInt(new byte[]{answer[61], answer[62]}));
				FunctionsData.setRC_ActivatedRecirculation(Mathematics.byteArrayToInt(new byte[]{answer[63], answer[64]}));
				FunctionsData.setHumidityCtrlSwitch(Mathematics.byteArrayToInt(new byte[]{answer[65], answer[66]}));
				FunctionsData.setHC_Setpoint_1(Mathematics.byteArrayToInt(new byte[]{answer[67], answer[68]}));
				FunctionsData.setHC_Mode_1(Mathematics.byteArrayToInt(new byte[]{answer[69], answer[70]}));
				FunctionsData.setHC_Setpoint_2(Mathematics.byteArrayToInt(new byte[]{answer[71], answer[72]}));
				FunctionsData.setHC_Mode_2(Mathematics.byteArrayToInt(new byte[]{answer[73], answer[74]}));

				FunctionsData.setRC_Mode_1(Mathematics.byteArrayToInt(new byte[]{answer[75], answer[76]}));
				FunctionsData.setRC_Setpoint_2(Mathematics.byteArrayToInt(new byte[]{answer[77], answer[78]}));
				FunctionsData.setRC_Mode_2(Mathematics.byteArrayToInt(new byte[]{answer[79], answer[80]}));
				FunctionsData.setRC_MinFreshAir_2(Mathematics.byteArrayToInt(new byte[]{answer[81], answer[82]}));
				FunctionsData.setSNC_StopTemperature(Mathematics.byteArrayToInt(new byte[]{answer[83], answer[84]}));

				FunctionsData.setInspectionLightingSwitch(Mathematics.byteArrayToInt(new byte[]{answer[85], answer[86]}));
			}
		} else {
			// Reached for a null answer, as returned for an unknown key, and for a reply whose
			// byte count is zero, which includes the zero-filled array from a length mismatch.
			if (gData.isDebugEnabled()) System.err.println("[NOT DATA] " + key + "; Answer lenght:" + (answer == null ? 0 : answer.length));
		}
	}

	/**
	 * Returns null, so the service cannot be bound and is reached only through start intents.
	 */
	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Blocks the calling thread. It is called only from the worker thread, so the main thread is
	 * never held; an interrupt ends the sleep early and is only logged.
	 */
	void sleep(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			if (gData.isDebugEnabled()) System.err.println("Sleep was unsuccessfull !");
			e.printStackTrace();
		}
	}
}
