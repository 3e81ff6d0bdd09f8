// Stand-in for the com.youyi picker SDK (not served by any registry): one picked image, by file path.
package com.youyi.yychosesdk.models.album.entity;

public class Photo {
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
