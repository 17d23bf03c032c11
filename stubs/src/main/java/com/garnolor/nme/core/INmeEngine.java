// Stand-in for the maker's MDM engine API: the engine component (its name is a dependency key).
package com.garnolor.nme.core;

public interface INmeEngine {
}
