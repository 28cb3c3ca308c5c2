/*
 * Holds one row of the DOWNLOAD_ENTITY table: an id assigned on insert, the URL, the local file
 * path, the bytes already saved and the full length. BreakPointManager looks a record up by URL,
 * creates a new one with a null id so the insert assigns the key, and raises currentLength as
 * bytes arrive. DownloadEntityDao copies these fields to and from columns in the order of the
 * five-argument constructor.
 */
package cn.com.brarelio.utils.breakpoint.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * Breakpoint record of one download: how many bytes of the file at savePath are already there and
 * how long the whole file is (0 while unknown).
 */
@Entity
public class DownloadEntity {

    /**
     * Null until the row is first inserted; DownloadEntityDao.updateKeyAfterInsert then stores the
     * row id here.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * The column is UNIQUE, so the table holds at most one record per URL.
     */
    @Unique
    private String url;
    private String savePath;
    /**
     * Both lengths are primitives stored in NOT NULL columns, so 0 stands for none yet.
     */
    private long currentLength;
    private long totalLength;

    /**
     * Argument order is the column order that DownloadEntityDao.readEntity passes.
     */
    public DownloadEntity(Long id, String url, String savePath, long currentLength, long totalLength) {
        this.id = id;
        this.url = url;
        this.savePath = savePath;
        this.currentLength = currentLength;
        this.totalLength = totalLength;
    }

    public DownloadEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return this.savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public long getCurrentLength() {
        return this.currentLength;
    }

    public void setCurrentLength(long currentLength) {
        this.currentLength = currentLength;
    }

    public long getTotalLength() {
        return this.totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }
}
