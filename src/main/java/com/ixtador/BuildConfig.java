package com.ixtador;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
