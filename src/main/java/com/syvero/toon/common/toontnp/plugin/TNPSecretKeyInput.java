package com.syvero.toon.common.toontnp.plugin;

import java.io.Serializable;

/**
 * Request for a cypher text generated from a secret key.
 */
public class TNPSecretKeyInput implements Serializable {
}
