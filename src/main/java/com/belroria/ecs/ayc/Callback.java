/*
 * Receives a task's outcome: doSucceed with its result, or doFailure with none.
 */
package com.belroria.ecs.ayc;

public interface Callback<T> {
	void doSucceed(T result);
	void doFailure();
}
