/*
 * Declares an empty listener interface with no methods to implement.
 */
package com.selnevik.liby.adspace.base;

public interface MltAppDownloadListener {

}
