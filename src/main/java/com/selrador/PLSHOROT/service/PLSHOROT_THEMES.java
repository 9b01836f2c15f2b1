/*
 * Describes a fixed set of slideshow themes, one per enum constant, and gives each of them three
 * values. getTheme builds a fresh list of transition effects from PLSHOROT_FinalMaskBitmap.EFFECT.
 * getThemeDrawable returns a preview drawable id, and getThemeMusic returns a raw audio resource
 * id. Each constant also carries a display name that is passed to the constructor and read back
 * through getName. No state is shared between constants and none is mutated after construction, so
 * the methods can be called in any order and as often as needed.
 */
package com.selrador.PLSHOROT.service;

import com.selrador.videomakerwithsongphototovideo.R;

import java.util.ArrayList;

/**
 * values() returns the constants in declaration order, so moving, inserting or removing a constant
 * changes both the iteration order and the ordinal() of every constant after it.
 */
public enum PLSHOROT_THEMES {

    /**
     * Preview ids do not follow declaration order: this first constant uses thumb_6, while thumb_1
     * belongs to Fire_Zoom_In further down.
     */
    Bubble("Bubble") {
        // A new ArrayList is built on every call, so a caller may add, remove or reorder entries
        // without affecting the result of later calls or of other constants.
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Bubble);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_6;
        }

        // Every constant in this enum returns this same raw resource, so changing the music for
        // one theme means editing that constant's override alone.
        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * Single-effect theme: its list has exactly one entry, the effect whose name matches the
     * constant.
     */
    Flip_Page_Right("Flip_Page_Right") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Flip_Page_Right);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_2;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * Single-effect theme mapped to the EFFECT with the same name, using preview thumb_3.
     */
    Curved_down("Curved_down") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Curved_down);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_3;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * Single-effect theme using preview thumb_4.
     */
    Cross_In("Cross_In") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Cross_In);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_4;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * Single-effect theme using preview thumb_5.
     */
    Pixel_effect("Pixel_effect") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Pixel_effect);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_5;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * Single-effect theme; thumb_1 belongs to this constant even though it is declared sixth.
     */
    Fire_Zoom_In("Fire_Zoom_In") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Fire_Zoom_In);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_1;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * Single-effect theme using preview thumb_8; thumb_7 is assigned later to Cross_Shutter_heart.
     */
    Erase("Erase") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Erase);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_8;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * The lowercase first letter is part of the constant's name and must match the EFFECT constant
     * of the same spelling.
     */
    smoke_Zoom_In("smoke_Zoom_In") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.smoke_Zoom_In);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_10;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * Single-effect theme using preview thumb_11.
     */
    Multi_Shades("Multi_Shades") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Multi_Shades);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_11;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * Single-effect theme using preview thumb_12.
     */
    Rain("Rain") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Rain);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_12;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * Single-effect theme that takes thumb_7, out of sequence with its neighbours.
     */
    Cross_Shutter_heart("Cross_Shutter_heart") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Cross_Shutter_heart);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_7;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * One of the multi-effect themes: getTheme returns a list of two effects instead of one.
     */
    Tilt_Drift_mix1("Tilt_Drift_mix1") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            // ArrayList keeps insertion order, so for this theme index 0 is always Tilt_Drift_mix1
            // and index 1 is always Tilt_Drift_mix2; swapping these lines swaps what callers see
            // at each index.
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Tilt_Drift_mix1);
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Tilt_Drift_mix2);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_9;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * Single-effect theme using preview thumb_13.
     */
    Butterfly("Butterfly") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Butterfly);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_13;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * Distinct from the first constant, Bubble: this one maps to EFFECT.Bubbles and uses thumb_14.
     */
    Bubbles("Bubbles") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Bubbles);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_14;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * Single-effect theme using preview thumb_15.
     */
    Bar("Bar") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Bar);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_15;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * Single-effect theme using preview thumb_16.
     */
    Rays("Rays") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Rays);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_16;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * The constant and its display name say Zoom_In, but its one list entry is
     * EFFECT.Circles_Zoom_Out, so code that picks an effect from the name would not get what this
     * list holds.
     */
    Circles_Zoom_In("Circles_Zoom_In") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Circles_Zoom_Out);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_17;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * Single-effect theme using preview thumb_18.
     */
    RollInTurn_TB("RollInTurn_TB") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.RollInTurn_TB);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_18;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * Two-effect theme: index 0 is Tilt_Drift_new and index 1 is Tilt_Drift, in that order.
     */
    Tilt_Drift_new("Tilt_Drift_new") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Tilt_Drift_new);
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Tilt_Drift);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_19;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * Two-effect theme holding the Rect_Zoom_In effect followed by the Rect_Zoom_Out effect, so a
     * list size of 2 is expected here.
     */
    Rect_Zoom_In("Rect_Zoom_In") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Rect_Zoom_In);
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Rect_Zoom_Out);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_20;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * Two-effect theme built like Rect_Zoom_In: the Star_Zoom_In effect first, then Star_Zoom_Out.
     */
    Star_Zoom_In("Star_Zoom_In") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Star_Zoom_In);
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Star_Zoom_Out);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_21;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * Like Circles_Zoom_In, this constant lists only the Zoom_Out effect, EFFECT.Flower_Zoom_Out,
     * despite its name.
     */
    Flower_Zoom_In("Flower_Zoom_In") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Flower_Zoom_Out);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_22;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * Single-effect theme using preview thumb_23.
     */
    Crossfade("Crossfade") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Crossfade);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_23;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * Single-effect theme using preview thumb_24.
     */
    Cross_Shutter_1("Cross_Shutter_1") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Cross_Shutter_1);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_24;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * Lowercase constant; it maps to EFFECT.filter_color with the same spelling.
     */
    filter_color("filter_color") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.filter_color);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_25;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * Single-effect theme using preview thumb_26.
     */
    Spark("Spark") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Spark);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_26;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    },
    /**
     * Last constant. The semicolon that closes its body ends the constant list, and Java requires
     * it before the field and method declarations below.
     */
    Dip_to_blue("Dip_to_blue") {
        public ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme() {
            ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> t = new ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT>();
            t.add(PLSHOROT_FinalMaskBitmap.EFFECT.Dip_to_blue);
            return t;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.thumb_27;
        }

        @Override
        public int getThemeMusic() {
            return R.raw._1;
        }
    };
    /**
     * The empty-string default is overwritten by the constructor for every constant. The field is
     * neither final nor private, so code in the same package could still reassign it.
     */
    String name = "";

    /**
     * Enum constructors are implicitly private and run once per constant when the class is
     * initialised. Each constant here passes a string identical to its identifier, so getName
     * currently equals name().
     */
    PLSHOROT_THEMES(String s) {
        name = s;
    }

    /**
     * Returns the stored field, not Enum.name(). The two agree today, but they would diverge if a
     * constant were given a different display string.
     */
    public String getName() {
        return name;
    }

    /**
     * Abstract, so every constant must supply a body; adding a constant without overriding all
     * three abstract methods fails to compile. Callers receive a list of one or two effects, never
     * empty in the shown constants.
     */
    public abstract ArrayList<PLSHOROT_FinalMaskBitmap.EFFECT> getTheme();

    /**
     * Across the 27 constants, the ids thumb_1 through thumb_27 are each used exactly once.
     */
    public abstract int getThemeDrawable();

    /**
     * Returns an Android raw resource id, which the caller resolves; every constant currently
     * returns R.raw._1.
     */
    public abstract int getThemeMusic();

}
