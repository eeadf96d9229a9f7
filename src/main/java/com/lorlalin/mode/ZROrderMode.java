/*
 * Order model that adds only a fixed serialization version to MSCOrderMode.
 */
package com.lorlalin.mode;

import klr.mode.MSCOrderMode;

public class ZROrderMode extends MSCOrderMode {

	private static final long serialVersionUID = 1L;
}
