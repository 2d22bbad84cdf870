/*
 * Declares an empty public class with no fields or methods.
 */
package com.valdania.Shot.utils;

public class ToXML_XStream {}
