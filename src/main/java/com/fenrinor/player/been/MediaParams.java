/*
 * Room entity describing one media file. Its path is the primary key, set by the caller rather
 * than generated, and width, height and length are stored beside it, with the length in a column
 * named video_length.
 */
package com.fenrinor.player.been;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class MediaParams {
    /**
     * Rows are found by path, and inserting a second record with the same path fails.
     */
    @NonNull
    @PrimaryKey(autoGenerate = false)
    private String path;

    private int width;

    private int height;

    @ColumnInfo(name = "video_length")
    private long videoLength;

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
    }
}
