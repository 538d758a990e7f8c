/*
 * A single shared instance holds the album pick type, HEAD until set. AppActivity reads it when an
 * album result arrives to choose head or complaint handling.
 */
package cn.solteto.xlddz;

/** Remembers which album tool started the pending pick. */
public class PhotoAlbumMgr {
    public enum enum_Type { HEAD, COMPLAINT }

    private static final PhotoAlbumMgr instance = new PhotoAlbumMgr();
    private enum_Type type = enum_Type.HEAD;

    public static PhotoAlbumMgr getInstance() {
        return instance;
    }

    public void setType(enum_Type type) {
        this.type = type;
    }

    public enum_Type getType() {
        return type;
    }
}
