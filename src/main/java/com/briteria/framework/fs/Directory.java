package com.briteria.framework.fs;

/**
 * Main directory
 *
 */
public final class Directory {

}
