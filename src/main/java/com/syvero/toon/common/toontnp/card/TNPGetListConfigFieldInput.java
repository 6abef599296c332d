package com.syvero.toon.common.toontnp.card;

import java.io.Serializable;

/**
 * Request for the configurable card fields.
 */
public class TNPGetListConfigFieldInput implements Serializable {
}
