// Stand-in for the maker's MDM back-end shared library: receives each reported message.
package com.garnolor.mdm.be.shared.messages;

public interface IMessageAppender<T> {

    void message(T message);

    void close();
}
