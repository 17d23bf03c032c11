// Stand-in for the maker's utility library: the shared owner of a group of caches.
package com.garnolor.dqc.commons.cache;

/**
 * Caches built with the same mediator belong together.
 */
public class CacheMediator {
}
