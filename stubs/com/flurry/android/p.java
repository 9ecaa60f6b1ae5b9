package com.flurry.android;

/** Stand-in for an offer of Flurry's catalog: c is its hook. */
final class p {
	w c;
}
