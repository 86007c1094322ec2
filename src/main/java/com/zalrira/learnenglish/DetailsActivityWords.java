/*
 * Declares an empty class with no fields or methods.
 */
package com.zalrira.learnenglish;

public class DetailsActivityWords {}
