// Stand-in for the maker's utility library: names the path protocols a file name property must not use.
package com.garnolor.dqc.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DisableProtocol {

    /**
     * True when class-path resources are not allowed.
     */
    boolean resource() default false;
}
