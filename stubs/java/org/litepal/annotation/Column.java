/*
 * Small replacement of LitePal written for this project (LitePal is served by no registry).
 * Only what the app uses: @Column(ignore = true) keeps a field out of the table.
 */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	boolean ignore() default false;
}
