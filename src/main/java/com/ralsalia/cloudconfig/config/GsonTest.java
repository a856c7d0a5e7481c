/*
 * Declares an empty class named GsonTest with no fields or methods.
 */
package com.ralsalia.cloudconfig.config;

public class GsonTest {}
