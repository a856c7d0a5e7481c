/*
 * Holds one empty nested permission class and no other members.
 */
package com.ralsalia.weather;

public final class Manifest {

    public static final class permission {
    }
}
