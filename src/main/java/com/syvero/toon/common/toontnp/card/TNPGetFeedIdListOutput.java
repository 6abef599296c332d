package com.syvero.toon.common.toontnp.card;

import java.io.Serializable;

/**
 * One card number resolved to its feed id.
 */
public class TNPGetFeedIdListOutput implements Serializable {
}
