package com.flurry.android;

/** Stand-in for a hook of Flurry's catalog: a is its id. */
final class w {
	long a;
}
