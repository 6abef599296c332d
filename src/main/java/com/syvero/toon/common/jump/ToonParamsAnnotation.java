package com.syvero.toon.common.jump;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The link parameter a provider method argument is read from. cardType -2 marks a plain string;
 * any other value an id that may come as a card or group number. classType is the element type of
 * a list argument.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ToonParamsAnnotation {
    String paramsName();

    int cardType() default -2;

    Class classType() default Object.class;
}
