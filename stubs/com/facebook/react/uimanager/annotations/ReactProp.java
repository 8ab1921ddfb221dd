// Stand-in for React Native's ReactProp (the host program, not available here): marks a setter of
// a view prop that JavaScript sets.
package com.facebook.react.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lacks React Native's defaultBoolean, defaultDouble and customType.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactProp {

    String name();

    int defaultInt() default 0;

    float defaultFloat() default 0f;
}
