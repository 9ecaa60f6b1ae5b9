/*
 * Vertical layout with a fixed header view and, below it, a cached list of z views that are shown
 * only while the expanded flag is set. Every redraw goes through the private a(List, boolean),
 * which rebuilds all children; a() toggles the flag and reuses the cache.
 */
package com.flurry.android;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class x extends LinearLayout {
  private CatalogActivity d;
  
  /**
   * Expanded flag: it starts true and only a() flips it.
   */
  private boolean c;

  private View a;
  
  private List b;

  public x(CatalogActivity activity, Context context) {
    super(context);
    
    b = new ArrayList();
    c = true;

    this.d = activity;
    setOrientation(LinearLayout.VERTICAL);
    setGravity(Gravity.TOP);

    a = new s(activity, context);
    a.setId(10002);
    a.setOnClickListener(activity);

    a(a(context), c);
  }

  /**
   * Asks the activity's e for views named Flurry_Canvas_Hook_1 to _3, passing a null id when d.f
   * or its c is null; every result must be a z.
   */
  final List a(Context context) {
    List resources = new ArrayList();
    for (int i = 1; i <= 3; i++) {
      resources.add("Flurry_Canvas_Hook_" + i);
    }

    w hook;
    if (d.f == null) {
      hook = null;
    } else {
      hook = d.f.c;
    }
    
    Long hookId;
    if (hook != null) {
      hookId = hook.a;
    } else {
      hookId = null;
    }

    List hooks = d.e.a(context, resources, hookId, 1, true);
    for (Iterator iter = hooks.iterator(); iter.hasNext();) {
      z hv = (z) iter.next();
      hv.setOnClickListener(d);
    }
    return hooks;
  }

  final void a() {
    // Passing null keeps the cached views, so collapsing and expanding needs no refetch.
    c = !c;
    a(null, c);
  }

  final void a(List items) {
    a(items, c);
  }

  private void a(List items, boolean expanded) {
    removeAllViews();

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.setMargins(0, 0, 0, 0);
    addView(a, params);

    if (items != null) {
      b.clear();
      b.addAll(items);
    }

    if (expanded) {
      for (Iterator iter = b.iterator(); iter.hasNext();) {
        z hi = (z) iter.next();
        addView(hi, params);
        
        hi.a().a(new f((byte) 3, CatalogActivity.access$3700(d)));
      }

    }
    refreshDrawableState();
  }

  /**
   * Returns the live cache, not a copy.
   */
  final List b() {
    return b;
  }
}
