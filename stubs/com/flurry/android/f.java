package com.flurry.android;

/** Stand-in for an event of Flurry's SDK: its type and when it happened. */
final class f {
	final byte a;
	final long b;

	f(byte type, long time) {
		this.a = type;
		this.b = time;
	}
}
