/*
 * Final class implementing IDirectoryCreator that declares no members of its own.
 */
package com.briteria.framework.fs;

public final class DirectoryManager implements IDirectoryCreator {

}
