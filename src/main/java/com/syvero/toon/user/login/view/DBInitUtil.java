package com.syvero.toon.user.login.view;

import com.syvero.toon.common.dao.ToonDB;

/**
 * Opens the signed-in user's database ahead of its first use.
 */
public class DBInitUtil {

    public DBInitUtil() {
        ToonDB.getDatabase();
    }
}
