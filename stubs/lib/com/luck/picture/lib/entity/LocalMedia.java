// Stand-in for PictureSelector's picked item (com.luck.picture.lib).
package com.luck.picture.lib.entity;

public class LocalMedia {
    /**
     * Holds only the compressed path, unlike the library's item, which also carries the original
     * path and type.
     */
    private final String compressPath;

    public LocalMedia(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
