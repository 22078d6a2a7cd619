/*
 * Connects the preferences dialog to the stored preferences. The constructor builds the view with
 * this controller and takes the shared GEDPrefs instance. Each setter stores one value, and only
 * setFavTag also tells the archive controller that preferences changed.
 */
package ged.controller;

import ged.model.GEDPrefs;
import ged.view.GEDPreferencesView;

import java.awt.Frame;

public class GEDPreferencesController {

    private GEDPreferencesView prefsView = null;
    private GEDPrefs prefs = null;
    private GEDArchiveController archiveController = null;

    public GEDPreferencesController(Frame parent, GEDArchiveController archiveController) {
	this.archiveController = archiveController;
	prefsView = new GEDPreferencesView(parent, this);
	prefs = GEDPrefs.getPrefs();
    }

    public void showPreferencesView() {
	prefsView.setVisible(true);
    }

    public void closeArchiveWhenLeaving(Boolean close) {
	prefs.setCloseArchiveWhenLeaving(close);
    }

    public void setFavTag(String fav) {
	prefs.setFavTag(fav);
	archiveController.prefsModified();
    }
}
