/*
 * Keeps 0 to 99 as given; any other input, such as -5 or 150, becomes 100.
 */
package com.pelvano.libs.android;

public class Percents {
	public final int value;

	public Percents(int percents) {
		if (percents >= 0 && percents <= 99) {
			this.value = percents;
		} else {
			this.value = 100;
		}
	}
}
