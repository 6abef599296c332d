package com.syvero.toon.message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the kind of message a message-type constant stands for (such as "[图片]"); read at run
 * time by MessageDescUtils.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MessageAnnotation {

    String messageName();
}
