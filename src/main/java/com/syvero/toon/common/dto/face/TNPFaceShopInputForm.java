package com.syvero.toon.common.dto.face;

/**
 * Request for the face bags recommended in the face shop.
 */
public class TNPFaceShopInputForm {
}
