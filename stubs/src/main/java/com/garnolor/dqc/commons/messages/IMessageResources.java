// Stand-in for the maker's utility library: the localized messages of a web console page.
package com.garnolor.dqc.commons.messages;

public interface IMessageResources {
}
