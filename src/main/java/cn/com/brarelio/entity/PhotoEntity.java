/*
 * Marks a device picture as media type 0 and exposes its url under the name path.
 */
package cn.com.brarelio.entity;

public class PhotoEntity extends MultiMediaEntity {

    public PhotoEntity(String path, long date) {
        super(0, path, date);
    }

    public String getPath() {
        return getUrl();
    }
}
