/*
 * Empty marker interface; implementing it adds no members or behavior.
 */
package com.tellazo.ads;

public interface AdMarker {
}
