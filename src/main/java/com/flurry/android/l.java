/*
 * When run, passes the stored b's fields b and a to FlurryAgent.access$4000.
 */
package com.flurry.android;

final class l implements Runnable {
  private b a;

  l(b state) {
    this.a = state;
  }

  public final void run() {
    FlurryAgent.access$4000(a.b, a.a);
  }
}
