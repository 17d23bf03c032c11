// Stand-in for the maker's expression library: an object whose fields expressions can read.
package com.garnolor.dqc.expressions.model.data;

public interface IObject {
}
