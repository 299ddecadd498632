/*
 * The three search modes; their declaration order sets the seek-bar positions, NEW 0, ONLINE 1,
 * ALL 2, so reordering them changes the mapping.
 */
package com.galbeto.sdk.module.search.params;

public enum SearchMode {
    NEW, ONLINE, ALL;
}
