// Stand-in for the host server framework: marks a class as a server component the host can load.
package com.garnolor.dqc.model.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServerComponent {

    ServerComponentCategory category();

    /**
     * Position of the component in its category.
     */
    int order();
}
