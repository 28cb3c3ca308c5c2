package cn.com.brarelio.http;

import zlc.season.rxdownload3.core.Mission;

/**
 * A video download that also keeps the video's cover image, for the cache list. Its tag is its save name (the
 * video's title and extension), which the cache list shows as the title.
 */
public class EyesMission extends Mission {
    private final String image;

    public EyesMission(String image, String url, String saveName, String savePath, boolean overwrite) {
        super(url, saveName, savePath, overwrite);
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    @Override
    public String getTag() {
        return getSaveName();
    }
}
