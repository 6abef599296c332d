package com.networkbench.agent.impl.api.v2;

/**
 * Stand-in for the APM agent's marker of traced screens (outside code); it means nothing here.
 */
public interface TraceFieldInterface {
}
