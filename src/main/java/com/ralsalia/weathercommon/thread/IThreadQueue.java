/*
 * Empty marker interface with no methods.
 */
package com.ralsalia.weathercommon.thread;

public interface IThreadQueue {
}
