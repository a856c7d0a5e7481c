package com.ralsalia.ad;

public final class BuildConfig {
}
