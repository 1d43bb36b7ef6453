/*
 * Follows one task's run: doStart first, any doProgress values, then doEnd with an error flag.
 */
package com.belroria.ecs.ayc;

public interface Progress<T> {
	void doStart();
	void doProgress(T value);
	void doEnd(boolean hasError);
}
