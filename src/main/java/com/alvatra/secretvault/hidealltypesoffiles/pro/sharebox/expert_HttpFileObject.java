/*
 * Holds a remote file's URLs, size and upload time as public fields.
 */
package com.alvatra.secretvault.hidealltypesoffiles.pro.sharebox;

public class expert_HttpFileObject {
    public String fileDownloadUrl;
    public String fileThumbnailUrl;
    public Long fileSize;
    public Long uploadTime;
}
