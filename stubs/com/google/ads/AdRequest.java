package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for the AdMob SDK's ad request: it holds the devices that get test ads. */
public class AdRequest {

	final Set<String> testDevices = new LinkedHashSet<String>();

	public void addTestDevice(String device) {
		testDevices.add(device);
	}
}
