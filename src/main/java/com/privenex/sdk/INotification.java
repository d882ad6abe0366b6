/*
 * An empty interface that declares no methods to implement.
 */
package com.privenex.sdk;

public interface INotification {
}
