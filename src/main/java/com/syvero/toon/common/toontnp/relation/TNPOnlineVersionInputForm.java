package com.syvero.toon.common.toontnp.relation;

/**
 * Input of a version check: the installed version code, the channel number and the platform.
 */
public class TNPOnlineVersionInputForm {
    private String version;

    private String chNO;

    private String platform;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setChNO(String chNO) {
        this.chNO = chNO;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
