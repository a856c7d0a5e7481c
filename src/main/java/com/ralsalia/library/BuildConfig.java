package com.ralsalia.library;

public final class BuildConfig {
}
