package com.syvero.toon.common.toontnp.card;

import java.io.Serializable;

/**
 * One configurable card field, as listed by ICardProvider.getListConfigField.
 */
public class TNPConfigFieldListBean implements Serializable {
}
