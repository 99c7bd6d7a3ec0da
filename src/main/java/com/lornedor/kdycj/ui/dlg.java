/*
 * Declares an empty public class that has no fields or methods.
 */
package com.lornedor.kdycj.ui;

public class dlg {
}
