package com.briteria.common;

public final class BuildConfig {
}
