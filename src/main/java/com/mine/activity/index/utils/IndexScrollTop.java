package com.mine.activity.index.utils;

/**
 * Told where the pull-to-refresh header stands: its new top margin while it moves, 0 on release
 * and -1111 when it resets to hidden.
 */
public interface IndexScrollTop {
	void moveHeader(int topMargin);
}
