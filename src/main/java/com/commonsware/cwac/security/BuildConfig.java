package com.commonsware.cwac.security;

public final class BuildConfig {
}
