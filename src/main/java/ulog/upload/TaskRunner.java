/*
 * Adapts a BizUploadTask to Runnable so the executor can run its file upload.
 */
package ulog.upload;

class TaskRunner implements Runnable {
    final BizUploadTask task;

    TaskRunner(UploadClient client, BizUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.uploadFiles();
    }
}
