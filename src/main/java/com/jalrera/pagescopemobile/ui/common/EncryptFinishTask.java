package com.jalrera.pagescopemobile.ui.common;

class EncryptFinishTask extends BaseRunnable {

    final EncryptTask task;

    EncryptFinishTask(EncryptTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Runs on the owner's handler. With no context no dialog is built, but end() is still
        // called.
        if (task.owner.context != null) {
            task.owner.progress = task.owner.new Progress(task.owner.context);
            // DecryptFinishTask passes 2 here. The second value is the number of paths, all sent
            // to the service.
            task.owner.progress.setup(1, task.paths.length);
            task.owner.progress.show();
        }

        super.end();
    }
}
