// Stand-in for TakePhoto's TImage (TakePhoto library, not served by any registry).
package org.devio.takephoto.model;

/** One picked or shot picture: the original's path and, once compressed, the copy's path. */
public class TImage {
    public enum FromType { CAMERA, OTHER }

    private final String originalPath;
    private final FromType fromType;
    private String compressPath;

    private TImage(String originalPath, FromType fromType) {
        this.originalPath = originalPath;
        this.fromType = fromType;
    }

    public static TImage of(String originalPath, FromType fromType) { return new TImage(originalPath, fromType); }

    public String getOriginalPath() { return originalPath; }

    public FromType getFromType() { return fromType; }

    public String getCompressPath() { return compressPath; }

    public void setCompressPath(String compressPath) { this.compressPath = compressPath; }
}
