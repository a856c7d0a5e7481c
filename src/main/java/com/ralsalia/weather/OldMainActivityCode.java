/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.ralsalia.weather;

public class OldMainActivityCode {
}
