package com.nornelor.TotalRecall;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
