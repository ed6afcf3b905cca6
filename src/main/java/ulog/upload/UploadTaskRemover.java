package ulog.upload;

/**
 * Finish listener that removes a completed task from its client's running list, so the task no
 * longer causes conflicts.
 */
class UploadTaskRemover implements UploadTask.FinishListener {

    final UploadClient client;

    UploadTaskRemover(UploadClient client) {
        this.client = client;
    }

    @Override
    public void onFinish(UploadTask task) {
        UploadClient.removeTask(client, task);
    }
}
