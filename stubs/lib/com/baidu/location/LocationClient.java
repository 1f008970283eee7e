/*
 * Stand-in for Baidu location's LocationClient (com.baidu.location). There is no location device
 * here: a started client reports no fix at all.
 * Test hook: testFix(latitude, longitude) sets a GPS fix; every started client (and each one
 * started later) then posts it once to its listeners on the main Looper. clearTestFix() removes it.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static BDLocation testLocation = null;
	private static final List<LocationClient> started = new ArrayList<LocationClient>();

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;

	public LocationClient(Context context) {
	}

	/** Test hook: the device position, as a GPS fix. */
	public static void testFix(double latitude, double longitude) {
		BDLocation location = new BDLocation(BDLocation.TypeGpsLocation, latitude, longitude, 10f);
		List<LocationClient> clients;
		synchronized (LocationClient.class) {
			testLocation = location;
			clients = new ArrayList<LocationClient>(started);
		}
		for (LocationClient client : clients) {
			client.deliver(location);
		}
	}

	public static synchronized void clearTestFix() {
		testLocation = null;
	}

	public void registerLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	/**
	 * The option is stored but never read here, while the real client applies it to its location
	 * requests.
	 */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * Each start posts the test fix once, whatever scan span the option sets, while the real
	 * client keeps reporting every scanSpan milliseconds while started.
	 */
	public void start() {
		BDLocation location;
		synchronized (LocationClient.class) {
			if (started.contains(this)) {
				return;
			}
			started.add(this);
			location = testLocation;
		}
		if (location != null) {
			deliver(location);
		}
	}

	public void stop() {
		synchronized (LocationClient.class) {
			started.remove(this);
		}
	}

	private void deliver(final BDLocation location) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				synchronized (LocationClient.class) {
					if (!started.contains(LocationClient.this)) {
						return;
					}
				}
				List<BDLocationListener> copy;
				synchronized (listeners) {
					copy = new ArrayList<BDLocationListener>(listeners);
				}
				for (BDLocationListener listener : copy) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
