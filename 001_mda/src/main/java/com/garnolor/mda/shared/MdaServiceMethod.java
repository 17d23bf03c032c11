/*
 * Runtime-retained marker for MDA remote service methods, inherited, carrying an optional
 * read-only flag.
 */
package com.garnolor.mda.shared;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotates MDA RPC remote service methods.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Inherited
public @interface MdaServiceMethod {

    /**
     * Defaults to false when the element is omitted.
     */
    boolean readOnly() default false;
}
