/*
 * Declares StartActivity as a plain class with no members or supertype.
 */
package com.belvatia.view;

public class StartActivity  {
}
