/*
 * Single-method callback that is handed a SwipeMenu to act on.
 */
package com.fenrarix;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
