/*
 * Declares an interface with no methods, so implementing it adds no members or behavior.
 */
package com.ralsalia.weather.ui.fragment.InterFace;

public interface FragmentBackHandler {
}
