/*
 * Tells whether a TypedValue holds a dimension given in raw pixels by decoding the unit bits
 * packed into its data field.
 */
package com.pelmevia.widget.utils;

import android.util.TypedValue;

public class DimenUtils {

	/**
	 * Shifts the packed value down and masks it, leaving only the unit to compare against the
	 * COMPLEX_UNIT_* constants.
	 */
	private static int getComplexUnit(int data) {
		return (data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK;
	}

	public static boolean isPxVal(TypedValue value) {
		// Stays false for a null value.
		boolean result = false;
		if (null != value) {
			result = TypedValue.TYPE_DIMENSION == value.type
				&& DimenUtils.getComplexUnit(value.data) == TypedValue.COMPLEX_UNIT_PX;
		}
		return result;
	}
}
