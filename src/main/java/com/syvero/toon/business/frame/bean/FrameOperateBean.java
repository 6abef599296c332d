package com.syvero.toon.business.frame.bean;

import java.io.Serializable;

/**
 * What the frame operator screen is opened with.
 */
public class FrameOperateBean implements Serializable {
}
