// Stand-in for the maker's MDM engine API: the engine's configuration context.
package com.garnolor.nme.core;

public interface INmeConfigContext {
}
