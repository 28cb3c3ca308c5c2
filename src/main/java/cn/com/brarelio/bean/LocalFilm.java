package cn.com.brarelio.bean;

/**
 * A video file found on the device; duration in milliseconds.
 */
public class LocalFilm {
    private String filmTitle;
    private String path;
    private long duration;

    public LocalFilm(String filmTitle, String path, long duration) {
        this.filmTitle = filmTitle;
        this.path = path;
        this.duration = duration;
    }

    public String getFilmTitle() { return filmTitle; }
    public String getPath() { return path; }
    public long getDuration() { return duration; }
}
