/*
 * Lets a view ask whether the tag with a given name is enabled.
 */
package ged.controller;

public interface GEDTagListModel {

    public Boolean isEnabled(String name);
}
