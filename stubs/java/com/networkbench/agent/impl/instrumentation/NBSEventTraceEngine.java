package com.networkbench.agent.impl.instrumentation;

/**
 * Stand-in for the APM agent's event tracing (outside code): the hooks its build step put around
 * clicks and page events do nothing here.
 */
public final class NBSEventTraceEngine {

    private NBSEventTraceEngine() {
    }

    public static void onClickEventEnter(Object view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(Object view, int position, Object listener) {
    }

    public static void onItemClickExit() {
    }

    public static void onPageSelectedEnter(int position, Object listener) {
    }

    public static void onPageSelectedExit() {
    }

    public static void onPostCreateEvent(Object activity) {
    }

    public static void onPostResumeEvent(Object activity) {
    }
}
