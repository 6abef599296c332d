package com.syvero.toon.common.toontnp.plugin;

import java.io.Serializable;

/**
 * Request that deletes a registered app.
 */
public class TNPDeleteRegisterAppInput implements Serializable {
}
