package com.privenex.sdk;

/**
 * The host's store for the viewer's own data files (clipboard contents and the like).
 */
public interface IUserStoreData {
	boolean fileExists(String path);

	int getLength(String path);

	void deleteFile(String path);
}
