package com.syvero.toon.common.toontnp.plugin;

import java.io.Serializable;

/**
 * Request that grants an organization access to a registered app.
 */
public class TNPGrantAppOrgGrayInput implements Serializable {
}
