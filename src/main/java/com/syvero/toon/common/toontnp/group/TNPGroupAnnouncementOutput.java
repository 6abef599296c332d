package com.syvero.toon.common.toontnp.group;

import java.util.List;

/**
 * Answer to an announcement list request: the group's announcements, newest first.
 */
public class TNPGroupAnnouncementOutput {

    private List<Announcement> list;

    public List<Announcement> getList() {
        return list;
    }

    /** One announcement: its text and the name of the card that posted it. */
    public static class Announcement {

        private String content;
        private String cardName;

        public String getContent() {
            return content;
        }

        public String getCardName() {
            return cardName;
        }
    }
}
