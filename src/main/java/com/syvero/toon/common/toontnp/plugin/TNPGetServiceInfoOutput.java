package com.syvero.toon.common.toontnp.plugin;

import java.io.Serializable;

/**
 * Service info of a namespace.
 */
public class TNPGetServiceInfoOutput implements Serializable {
}
