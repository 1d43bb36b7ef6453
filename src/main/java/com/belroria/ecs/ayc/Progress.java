package com.belroria.ecs.ayc;

public interface Progress<When> {
	void doStart();
	void doProgress(When when);
	void doEnd(boolean hasError);
}
