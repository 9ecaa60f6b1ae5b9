/*
 * When run, calls FlurryAgent.access$3600 with the stored agent and context only if the agent's w
 * is false, then always calls access$3700 with the flag.
 */
package com.flurry.android;

import android.content.Context;

final class d implements Runnable {
  private FlurryAgent c;
  
  private Context a;
  
  private boolean b;

  d(FlurryAgent agent, Context context, boolean restart) {
    this.c = agent;
    this.a = context;
    this.b = restart;
  }

  public final void run() {
    if (!c.w) {
      FlurryAgent.access$3600(c, a);
    }
    
    FlurryAgent.access$3700(c, a, b);
  }
}
