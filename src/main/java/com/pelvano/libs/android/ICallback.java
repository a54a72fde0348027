/*
 * A callback that receives one value of type T and returns nothing.
 */
package com.pelvano.libs.android;

public interface ICallback<T> {
	void callback(T parameter);
}
