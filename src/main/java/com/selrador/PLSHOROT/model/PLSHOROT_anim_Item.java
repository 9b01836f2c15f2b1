/*
 * Pairs a path with an availability flag, both set at construction and publicly mutable afterward.
 */
package com.selrador.PLSHOROT.model;

public class PLSHOROT_anim_Item {
    public String path;
    public boolean isAvailable;

    public PLSHOROT_anim_Item(String path, boolean isAvailable) {
        this.path = path;
        this.isAvailable = isAvailable;
    }
}
