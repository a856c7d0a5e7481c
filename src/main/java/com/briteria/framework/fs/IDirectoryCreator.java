/*
 * Interface with no methods, implemented by DirectoryManager.
 */
package com.briteria.framework.fs;

public interface IDirectoryCreator {

}
