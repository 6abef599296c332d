package com.syvero.toon.common.toontnp.plugin;

import java.io.Serializable;

/**
 * Request for the service info of a namespace.
 */
public class TNPGetServiceInfoInput implements Serializable {
}
