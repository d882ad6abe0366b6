package com.privenex.sdk;

/**
 * Lets the host hand out its own system services (a managed clipboard, for one).
 */
public interface ICustomService {
	Object getSystemService(String name);
}
