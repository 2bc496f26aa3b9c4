/*
 * Loop thread for RedCountTimeService. About once per second it decrements every count in
 * BaseApplication.numberCache, drops entries that reach zero, and sends the service's count
 * broadcast.
 */
package com.ralnevio.yuewuhe.service;

import com.ralnevio.yuewuhe.base.BaseApplication;

import java.util.HashMap;
import java.util.Iterator;

class RedCountThread extends Thread {

	final RedCountTimeService service;

	volatile boolean running = true;

	RedCountThread(RedCountTimeService service) {
		this.service = service;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		// setRunning(false) ends the loop only after the current pass and its one-second sleep
		// have finished.
		while (running) {
			BaseApplication.getInstance();
			HashMap<String, Integer> numberCache = BaseApplication.numberCache;
			Iterator<String> it = numberCache.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				// Only an exact zero is removed, so a value already at zero or below becomes
				// negative and stays in the map.
				Integer value = numberCache.get(key) - 1;
				synchronized (numberCache) {
					if (value == 0) {
						it.remove();
					} else {
						numberCache.put(key, value);
					}
				}
			}
			try {
				service.sendBroadcast(service.countIntent);
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
