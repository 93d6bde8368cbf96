/*
 * Runtime field annotation for a foreign link: an optional current column name and a required
 * string that names the foreign table and column.
 */
package com.bralarex.framework.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Foreign {
    /**
     * 当前列
     *
     * @return
     */
    String column() default "";


    /**
     * 关联的外表:列
     *
     * @return
     */
    String foreign();
}
