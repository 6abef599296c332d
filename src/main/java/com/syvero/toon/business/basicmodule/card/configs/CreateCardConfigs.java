package com.syvero.toon.business.basicmodule.card.configs;

/**
 * Settings of the create-card screen: the preset avatars a new card starts with, one picked at
 * random. Each is the public address of an image on the backend's image host, so it is stored
 * with the card as its avatar id like an uploaded one.
 */
public final class CreateCardConfigs {

    public static final String[] cardHeadAvatarId = {
            "http://img.app.example/cardAvatar/default_1.png",
            "http://img.app.example/cardAvatar/default_2.png",
            "http://img.app.example/cardAvatar/default_3.png",
            "http://img.app.example/cardAvatar/default_4.png",
            "http://img.app.example/cardAvatar/default_5.png",
            "http://img.app.example/cardAvatar/default_6.png"
    };

    private CreateCardConfigs() {
    }
}
