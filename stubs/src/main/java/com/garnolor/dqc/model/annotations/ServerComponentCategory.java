// Stand-in for the host server framework: the category a server component is listed under.
package com.garnolor.dqc.model.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ServerComponentCategory {

    /**
     * The message key of the category name.
     */
    String value();
}
