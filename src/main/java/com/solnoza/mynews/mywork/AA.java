/*
 * Declares a public class with no fields, methods or constructors.
 */
package com.solnoza.mynews.mywork;

public class AA {
}
