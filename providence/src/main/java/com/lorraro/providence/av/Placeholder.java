/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.lorraro.providence.av;

public class Placeholder {}
