/*
 * Declares a public class with no fields, constructors or methods.
 */
package org.webrtc.haima;

public class EmptyHolder {
}
