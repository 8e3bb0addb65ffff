// Stand-in for PictureSelector's constants (com.luck.picture.lib).
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
}
