/*
 * Empty class with no members or behaviour.
 */
package com.tellazo.ads;

public class Placeholder {
}
