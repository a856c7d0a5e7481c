package com.ralsalia.news;

public final class BuildConfig {
}
