/*
 * Empty implementation of MarkerInterface2 that declares no members of its own.
 */
package com.privenex.office.baseframe;

import unnamed.MarkerInterface2;

public final class PlaceholderListener implements MarkerInterface2 {
}
