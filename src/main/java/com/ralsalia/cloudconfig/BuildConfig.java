package com.ralsalia.cloudconfig;

public final class BuildConfig {
}
