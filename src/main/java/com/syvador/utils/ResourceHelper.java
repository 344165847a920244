/*
 * Resolves resource names written like R constants at run time, within the context's own package.
 */
package com.syvador.utils;

import android.content.Context;

public final class ResourceHelper {
	/**
	 * Looks up a resource of the context's package by its R name, such as "R.layout.ml_tt_login".
	 * Returns 0 when there is no such resource.
	 */
	public static int getIdentifier(Context context, String name) {
		// "R.drawable.ml_tt_reg_1" splits into R, drawable, ml_tt_reg_1, giving type drawable and
		// name ml_tt_reg_1. Fewer than three parts throws; extra parts are ignored.
		String[] parts = name.split("\\.");
		return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
	}
}
