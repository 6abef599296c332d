/*
 * Callback handed a Connection; Connection stores these in one static set.
 */
package com.solvotec.im.connect;

public interface ConnectionCreationListener {

    void connectionCreated(Connection connection);
}
