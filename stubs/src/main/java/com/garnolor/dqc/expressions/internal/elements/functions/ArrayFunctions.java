// Stand-in for the maker's expression library: the array functions and their function shapes.
package com.garnolor.dqc.expressions.internal.elements.functions;

public class ArrayFunctions {

    /**
     * A function of three arguments.
     */
    @FunctionalInterface
    public interface TriFunction<A, B, C, R> {
        R apply(A a, B b, C c);
    }
}
