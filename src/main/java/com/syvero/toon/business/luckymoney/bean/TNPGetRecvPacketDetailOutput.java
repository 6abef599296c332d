package com.syvero.toon.business.luckymoney.bean;

/**
 * Summary of the red packets received in a year, shown at the head of the received list: the
 * total in fen and how many, the same fields as the sent summary.
 */
public class TNPGetRecvPacketDetailOutput extends TNPGetSendPacketDetailOutput {
}
