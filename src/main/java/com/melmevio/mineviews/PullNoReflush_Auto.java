package com.melmevio.mineviews;

/** Told of each pull-down move (noReflus) and of a release that starts a refresh (yesReflush). */
public interface PullNoReflush_Auto {
	void noReflus();

	void yesReflush();
}
