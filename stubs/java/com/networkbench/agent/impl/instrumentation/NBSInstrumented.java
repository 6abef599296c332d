package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the APM agent's marker of instrumented classes (outside code); it means nothing here.
 */
@Retention(RetentionPolicy.CLASS)
public @interface NBSInstrumented {
}
