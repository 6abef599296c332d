package com.syvero.toon.business.gateway.contract;

/**
 * Gateway module entry point; the contact screen looks it up but calls nothing on it yet.
 */
public interface IGatewayProvider {
}
