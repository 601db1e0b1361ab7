/*
 * Holds app-wide state in one lazily created instance that every caller reaches through
 * getInstance. It keeps the unit's address and port, the list of configured units, counters, a
 * pending-request Bundle and a set of state flags. The flags that other threads may read are
 * volatile. The request Bundle is guarded by the instance lock in its set, get and clear methods.
 * The other fields are plain and unsynchronized, so a caller that needs more than single reads and
 * writes on them must coordinate itself.
 */
package com.Velrotra.komfovent_C5_app;

import android.os.Bundle;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/***********
 * SINGLTON *
 ***********/
public class GlobalData {
	private static GlobalData instance = null;

	public boolean[] resultReceived = new boolean[50];	// indexed by request id
	/**
	 * Index 0 holds the width and index 1 the height, in the order setScrrenSize stores them.
	 */
	public int[] screenSize = new int[2];
	public volatile boolean OnResumeApear;
	public boolean mDebugEnable;
	public int userSelectedMode;

	/**
	 * Maps a key to the bytes of a request. The reference is final, so the lock-guarded methods
	 * always act on this same Bundle.
	 */
	private final Bundle highPriorityRq = new Bundle();
	private List<String> ahuConnectivitySettings = new ArrayList<String>();
	private InetAddress ahuIP;
	private int ahuPort;
	private int connectionCounter;
	private int noDataCounter;
	private int counter;
	/**
	 * Volatile, so a flag set on one thread is seen by a loop on another thread without locking.
	 */
	private volatile boolean appStart;
	private volatile boolean stopUpdate;
	private volatile boolean connectionState;
	private volatile boolean allDataCollected;
	private volatile boolean connectivityOpened;
	private volatile boolean applicationWorking;
	private volatile boolean vavCalibratingStarted;
	private volatile boolean breakWaitForResult;
	private String configFilePath;
	private long lastAlarmHistoryVisitTime;

	/**
	 * Synchronized, so two threads that call this at the same time cannot each create an instance
	 * and end up with different state.
	 */
	public static synchronized GlobalData getInstance() {
		if (instance == null) {
			instance = new GlobalData();
		}
		return instance;
	}

	/**
	 * The id must be 0 to 49. The array has 50 entries, so a negative or larger byte throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setResultReceived(byte id, boolean state) {
		resultReceived[id] = state;
	}

	public synchronized void setHighPriorityRq(String key, byte[] request) {
		highPriorityRq.putByteArray(key, request);
	}

	// a copy: service threads clear keys while the main thread reads it
	public synchronized Bundle getHighPriorityRq() {
		return new Bundle(highPriorityRq);
	}

	public synchronized void clearHighPriorityRq(String key) {
		highPriorityRq.remove(key);
	}

	/**
	 * Replaces the array instead of writing into it, so a caller that kept the old array still
	 * sees the old size.
	 */
	public void setScrrenSize(int width, int height) {
		screenSize = new int[]{width, height};
	}

	public void setOnResumeState(boolean state) {
		OnResumeApear = state;
	}

	public void debugEnable(boolean state) {
		mDebugEnable = state;
	}

	public boolean isDebugEnabled() {
		return mDebugEnable;
	}

	public void setUserSelectedMode(int mode) {
		userSelectedMode = mode;
	}

	public List<String> getAhuConnectivitySettings() {
		return ahuConnectivitySettings;
	}

	/**
	 * Stores the caller's list itself, not a copy. Later changes to that list, and
	 * AhuConnectivitySettingsClear, both act on the same list.
	 */
	public void setAhuConnectivitySettings(List<String> settings) {
		ahuConnectivitySettings = settings;
	}

	public void AhuConnectivitySettingsClear() {
		ahuConnectivitySettings.clear();
	}

	// state of each function: bit i of bits
	public int[] getActyveFunctionsArray(int count, int bits) {
		// Example: count 4 and bits 0b1010 give [0, 1, 0, 1]. Bits at or above count are ignored,
		// and count 0 gives an empty array.
		int[] states = new int[count];
		for (int i = 0; i < count; i++) {
			states[i] = (bits >> i) & 1;
		}
		return states;
	}

	public InetAddress getAhuIP() {
		return ahuIP;
	}

	public void setAhuIP(InetAddress ip) {
		ahuIP = ip;
	}

	public int getAhuPort() {
		return ahuPort;
	}

	public void setAhuPort(int port) {
		ahuPort = port;
	}

	public int GET_CONNECTION_COUNTER() {
		return connectionCounter;
	}

	/**
	 * Counts connection timeouts until DEL_CONNECTION_COUNTER sets the count back to zero.
	 */
	public void INCREASE_CONN_TIMEOUT_COUNTER() {
		connectionCounter++;
	}

	public void DEL_CONNECTION_COUNTER() {
		connectionCounter = 0;
	}

	public int getNoDataCounter() {
		return noDataCounter;
	}

	public void setNoDataCounter(int count) {
		noDataCounter = count;
	}

	public int getCounter() {
		return counter;
	}

	public void UpdateCounter() {
		counter++;
	}

	public boolean getAppStart() {
		return appStart;
	}

	public void setAppStart(boolean state) {
		appStart = state;
	}

	public boolean getStopUpdate() {
		return stopUpdate;
	}

	public void setStopUpdate(boolean state) {
		stopUpdate = state;
	}

	public boolean getConnectionState() {
		return connectionState;
	}

	public void setConnectionState(boolean state) {
		connectionState = state;
	}

	public boolean isAllDataCollected() {
		return allDataCollected;
	}

	public void setAllDataCollected(boolean state) {
		allDataCollected = state;
	}

	public boolean isConnectivityOpened() {
		return connectivityOpened;
	}

	public void setConnectivityOpened(boolean state) {
		connectivityOpened = state;
	}

	public boolean isApplicationWorking() {
		return applicationWorking;
	}

	public void setApplicationState(boolean state) {
		applicationWorking = state;
	}

	public boolean isVavCalibratingStarted() {
		return vavCalibratingStarted;
	}

	public void setVavCalibratingStarted(boolean state) {
		vavCalibratingStarted = state;
	}

	public boolean isWaitForResultBraeked() {
		return breakWaitForResult;
	}

	public void setBreakWaitForResult(boolean state) {
		breakWaitForResult = state;
	}

	public String getConfigFilePath() {
		return configFilePath;
	}

	public void setConfigFilePath(String path) {
		configFilePath = path;
	}

	public long getLastAlarmHistoryVisitTime() {
		return lastAlarmHistoryVisitTime;
	}

	public void setLastAlarmHistoryVisitTime(long time) {
		lastAlarmHistoryVisitTime = time;
	}
}
