package com.syvero.toon.common.dto.plugin;

import java.io.Serializable;

/**
 * An ongoing activity of a group.
 */
public class TNPAvailableActivitiesOfGroupResult extends TNPActivitiesDetail implements Serializable {
}
