/*
 * Works through list.selectedVideos one file at a time and collects only the files actually
 * deleted, so the adapter removal and the count in the message match what left storage.
 */
package c1;

import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerVideoList;
import utils.ErrorToast;
import video.VideoItem;

/**
 * OK of the delete-selected dialog: deletes the selected files, drops them from the list and
 * leaves the action mode. A file that File.delete cannot remove (SD card) goes the document-tree
 * way through requestSdDelete.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final HDMXPlayerVideoList list;

    public DeleteConfirmListener(HDMXPlayerVideoList list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArrayList<VideoItem> deleted = new ArrayList<>();
        for (VideoItem item : list.selectedVideos) {
            File file = new File(item.path);
            if (file.delete()) {
                list.mediaNotifier.scanFile(item.path, list);
                deleted.add(item);
            } else if (file.exists()) {
                list.requestSdDelete(item.path);
            }
        }
        list.adapter.removeVideos(deleted);
        // For example, with three selected, two deleted and one handed to requestSdDelete, the
        // message shows 2.
        ErrorToast.showMessage(list, list.recyclerView, deleted.size() + " video is Deleted");
        list.exitActionMode();
    }
}
