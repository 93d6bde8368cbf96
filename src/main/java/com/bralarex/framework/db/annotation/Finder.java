/*
 * Runtime field annotation with two required strings naming a value column and a target column.
 */
package com.bralarex.framework.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * finder注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Finder {
    String valueColumn();

    String targetColumn();
}
