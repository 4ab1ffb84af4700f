/*
 * Serializable holder that pairs a FileInfo and a MovieInfo with the file server address and an
 * integer upload status. It has only plain getters and setters. When it is serialized, any
 * non-null FileInfo or MovieInfo must be Serializable too.
 */
package com.zenvafen.app.data;

import java.io.Serializable;

public class UploadMovieInfo implements Serializable {

    private FileInfo fileInfo;
    private MovieInfo movieInfo;

    private String hostUrl; //文件服务器地址
    /**
     * Starts at 0 until setUploadStatus changes it.
     */
    private int uploadStatus = 0;  //上传状态

    public String getHostUrl() {
        return hostUrl;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public MovieInfo getMovieInfo() {
        return movieInfo;
    }

    public void setMovieInfo(MovieInfo movieInfo) {
        this.movieInfo = movieInfo;
    }
}
