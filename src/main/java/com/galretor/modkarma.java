/*
 * Declares a public class with no members.
 */
package com.galretor;

public class modkarma {
}
