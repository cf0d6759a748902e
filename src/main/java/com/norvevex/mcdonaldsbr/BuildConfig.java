package com.norvevex.mcdonaldsbr;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
