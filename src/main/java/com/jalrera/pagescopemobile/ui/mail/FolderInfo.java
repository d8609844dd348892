package com.jalrera.pagescopemobile.ui.mail;

/**
 * One mail folder as SyncFolderHierarchyRequest.parseFolders reads it.
 */
public class FolderInfo {
    public int order;
    public String folderId;
    public String changeKey;
    public int unreadCount;
    public String parentFolderId;
    public String parentChangeKey;
    /** The name, led by one tab per level below the top. */
    public String displayName;
    public int depth;
}
