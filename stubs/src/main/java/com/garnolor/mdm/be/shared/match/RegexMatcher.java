// Stand-in for the maker's MDM back-end shared library: the placeholder matcher handed to ReplacementProcessor (no members are called).
package com.garnolor.mdm.be.shared.match;

public class RegexMatcher {
}
