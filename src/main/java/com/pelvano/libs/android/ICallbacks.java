/*
 * A callback that takes a value of type T and returns a result of type K.
 */
package com.pelvano.libs.android;

public interface ICallbacks<T, K> {
	K callback(T parameter);
}
