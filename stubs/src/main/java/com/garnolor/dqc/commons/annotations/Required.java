// Stand-in for the maker's utility library: marks a bean property that a configuration file must set.
package com.garnolor.dqc.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on a getter (or setter); {@link com.garnolor.dqc.commons.util.reflect.BeanUtil} fails when the
 * property is absent from the file.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Required {
}
