// Stand-in for the maker's MDM shared library: encodes a value to its transport form and back.
package com.garnolor.mdm.shared.codec;

public interface ITypedValueCodec<T, E> {

    E encode(T value);

    T decode(E encoded);
}
