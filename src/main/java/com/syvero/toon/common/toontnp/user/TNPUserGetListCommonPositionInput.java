package com.syvero.toon.common.toontnp.user;

/**
 * Input for listing the user's common positions.
 */
public class TNPUserGetListCommonPositionInput {
}
