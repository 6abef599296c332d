/*
 * Decides which welcome page the start screen shows, from image files kept under the app's private
 * files directory, and can remove them. loadData picks the image and tells the view,
 * deleteWelcomePage clears the folder, and both do nothing once onDestroyPresenter has dropped the
 * view.
 */
package com.syvero.toon.user.login.presenter;

import com.syvero.toon.user.login.contract.WelcomeContract;

import java.io.File;

/**
 * Finds the welcome page stored in the app's "welcome" folder: welcome.gif or welcome.png, shown
 * over background.png. With neither image there is no page.
 */
public class WelcomePresenter implements WelcomeContract.Presenter {

    static final String DIR_NAME = "welcome";
    static final String GIF_NAME = "welcome.gif";
    static final String PNG_NAME = "welcome.png";
    static final String BACKGROUND_NAME = "background.png";

    private WelcomeContract.View mView;

    public WelcomePresenter(WelcomeContract.View view) {
        mView = view;
        // The presenter registers itself with the view as soon as it is built.
        view.setPresenter(this);
    }

    @Override
    public void loadData() {
        // A local copy keeps the null check and the calls below on the same view.
        WelcomeContract.View view = mView;
        if (view == null) {
            return;
        }
        File dir = welcomeDir(view);
        // The background path is passed whether or not that file exists; only the two welcome
        // images are checked.
        File background = new File(dir, BACKGROUND_NAME);
        File gif = new File(dir, GIF_NAME);
        File png = new File(dir, PNG_NAME);
        // The gif wins when both images exist.
        if (gif.isFile()) {
            view.showSpecificPage(gif.getAbsolutePath(), background.getAbsolutePath(), "gif");
        } else if (png.isFile()) {
            view.showSpecificPage(png.getAbsolutePath(), background.getAbsolutePath(), "png");
        } else {
            view.setNoPage();
        }
    }

    @Override
    public void deleteWelcomePage() {
        WelcomeContract.View view = mView;
        if (view == null) {
            return;
        }
        // listFiles gives null when the folder is missing, so nothing is deleted then; only the
        // folder's entries are removed, and File.delete fails on a non-empty subfolder.
        File[] files = welcomeDir(view).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File welcomeDir(WelcomeContract.View view) {
        return new File(view.getContext().getFilesDir(), DIR_NAME);
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
