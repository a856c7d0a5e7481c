/*
 * Holds no members; the private constructor prevents instantiation.
 */
package com.norlanex.mdt.sdk.util;

public class ErrorCode {

	private ErrorCode() {
	}
}
