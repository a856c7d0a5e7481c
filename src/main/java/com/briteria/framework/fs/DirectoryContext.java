/*
 * Declares an abstract class with no fields, constructors or methods.
 */
package com.briteria.framework.fs;

public abstract class DirectoryContext {

}
