/*
 * The decision rests only on the URI's authority and its tree document id; no storage is accessed.
 */
package utils;

import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * Tells whether a tree URI picked in the system file picker is the root of a removable
 * volume (SD card): the callers walk trees assuming the root is /storage/&lt;volume&gt;.
 */
public class StorageChecker {

    public boolean isSdCardUri(Uri treeUri) {
        if (treeUri == null || !"com.android.externalstorage.documents".equals(treeUri.getAuthority())) {
            return false;
        }
        String documentId;
        try {
            documentId = DocumentsContract.getTreeDocumentId(treeUri);
        } catch (IllegalArgumentException e) {
            return false;
        }
        // A volume root id ends in a colon: "1A2B-3C4D:" passes, while "primary:" (internal
        // storage) and "1A2B-3C4D:Movies" (a subfolder) fail.
        return documentId.endsWith(":") && !documentId.equals("primary:");
    }

    public boolean isValidTree(Uri treeUri) {
        return isSdCardUri(treeUri);
    }
}
