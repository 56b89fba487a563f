package com.alvatra.secretvault.hidealltypesoffiles.pro.updatecheker;

/**
 * Data object that contains update information.
 *
 */
public class expert_UpdateObj {
    /**
     * Android compatible version number (integer).
     * Newer releases must have a higher version number.
     */
    public int version;

    /**
     * Title to display in dialogs.
     */
    public String title;

    /**
     * Message in dialog explaining what the user should do.
     */
    public String message;

    /**
     * URL where the latest version can be downloaded.
     */
    public String downloadLink;

    /**
     * Text for download button in dialog.
     */
    public String button1;

    /**
     * Text for cancel button in dialog.
     */
    public String button2;
}
