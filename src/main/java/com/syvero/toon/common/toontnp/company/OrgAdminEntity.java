package com.syvero.toon.common.toontnp.company;

import java.io.Serializable;

/**
 * An organisation card as its administrator sees it; handed to the organisation and app screens.
 */
public class OrgAdminEntity implements Serializable {
}
